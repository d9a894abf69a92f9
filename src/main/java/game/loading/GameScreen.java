/*
 * Plays one round of a four-seat card game on a scene2d stage. show builds the table, the seats
 * and a shuffled 52-card deck, wires the listeners, and then calls dealCards, which animates the
 * deal and calls startTurn. On each turn the first 3 cards (4 from roundIndex 3 on) of the seat in
 * turnSeat move to its discards: seat 0 throws on a tap, and the other seats throw after a delay.
 * arrangeHand lays those cards out, and after four throws findWinner picks a seat that is credited
 * with all of the trick's points. A tap on the arrow runs collectTrick, which gives that seat the
 * lead and, after the fourth trick, opens the score board. The menu and the score board are
 * overlay groups that keep inputLocked set until they close.
 */
package game.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.rummy.ActorFactory;
import app.rummy.CardActor;
import app.rummy.PlayerHand;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;
import static screens.GameScreen.*;

public class GameScreen extends InputAdapter implements Screen {


    /**
     * Every screen this one opens (MenuScreen or a fresh GameScreen) gets this same stage and
     * asset manager, so dispose removes only this screen's own groups from the stage.
     */
    public Stage stage;
    public AssetManager assets;

    /**
     * Drawn lowest of the stage groups because it is added first. It is disabled while a menu is
     * open, and it hosts the delay actions of the deal and of the other seats' turns.
     */
    Group playerGroup;
    /**
     * Parent of every CardActor and of the full-screen "zero" tap target. Its touchability decides
     * whether seat 0 can throw: startTurn enables it only on seat 0's turn, and each throw
     * disables it again.
     */
    Group handGroup;
    /**
     * Indexed by seat: 0 "You", 1 "Right", 2 "Top", 3 "Left". Elsewhere a seat's ruleId serves
     * both as its index here and as its column in boardGrid.
     */
    private PlayerHand[] seats;
    /**
     * Face sprites by card number 0..51; card i is loaded from (i + 1).png.
     */
    private Sprite[] cardImages;

    private Sprite cardBack;

    /**
     * Card numbers 0..51 in shuffled order; the deal hands out deckOrder[dealCount] for dealCount
     * 0..51.
     */
    private ArrayList<Byte> deckOrder;

    /**
     * Lives on overlayStage, which render draws before stage, so the background stays under every
     * card and control.
     */
    private Group tableGroup;

    /**
     * Its name cycles sort0, sort1, sort2 and back, and the name picks which sort the next tap
     * applies. It is hidden until the deal ends and hidden again after seat 0's first throw.
     */
    private Image sortButton;

    /**
     * Hidden centred arrow. It shows after findWinner picks a seat, points and bobs toward that
     * seat, and runs collectTrick when tapped. arrangeHand reads its visibility to tell whether it
     * is already armed.
     */
    private Image arrowImage;

    /**
     * Holds the side labels, the turn label, the arrow and the buttons. One listener dispatches
     * taps by actor name and keeps the group disabled until the chosen action finishes.
     */
    Group controlGroup;

    /**
     * Has no children; it only hosts the 0.5 s delay that follows each throw.
     */
    Group trickGroup;
    /**
     * Pulsing "X Turn" label, placed and rotated toward the seat whose turn it is.
     */
    Container turnLabel;



    /**
     * Winner of the current trick as returned by findWinner, which also writes this field while it
     * searches. collectTrick reads its ruleId and then clears it.
     */
    PlayerHand winningSeat;

    /**
     * Number of seats that have thrown in the current trick. The fourth throw triggers findWinner,
     * and collectTrick resets it to 0.
     */
    byte trickCount;

    /**
     * Number of tricks collected this round. Tricks 0 to 2 throw 3 cards each and trick 3 throws
     * 4, so each seat's 13 cards are spent (3 + 3 + 3 + 4 = 13). When the value reaches 4, the
     * score board opens.
     */
    byte roundIndex;

    /**
     * Deal cursor: dealSeat cycles 0..3 while dealCount walks 0..51 through deckOrder, so card k
     * goes to seat k % 4 and every seat gets 13 cards.
     */
    byte dealSeat;
    byte dealCount;

    /**
     * Where collectTrick sends the discards, set from the winner's side of the table.
     */
    float targetX;
    float targetY;

    /**
     * Null while the menu is closed; the null check in showGameMenu keeps a second copy from
     * opening.
     */
    Group gameMenuGroup;

    /**
     * Null while the board is closed; ScoreBoardClickTask clears it on close so the board can be
     * opened again.
     */
    Group scoreBoardGroup;

    /**
     * Set by pause and cleared by resume; while it is set, render keeps drawing but advances no
     * actions.
     */
    boolean paused;
    /**
     * True while a deal, an animation or an overlay is in progress; keyDown opens the menu only
     * when it is false.
     */
    boolean inputLocked;
    /**
     * Set when the board opens at round end and cleared by the board's close button.
     */
    boolean roundOver;


    /**
     * Stage children draw in the order they are added, so these groups stack playerGroup,
     * handGroup, controlGroup and trickGroup from bottom to top, with tableGroup on overlayStage
     * beneath them all. The remaining actors and the seats are built in show.
     */
    public GameScreen(Stage stage, AssetManager assets) {
        this.stage = stage;
        this.assets = assets;
        playerGroup = new Group();
        this.stage.addActor(playerGroup);
        handGroup = new Group();
        this.stage.addActor(handGroup);
        // Cards cannot be tapped until startTurn enables this group for seat 0.
        handGroup.setTouchable(Touchable.disabled);
        tableGroup = new Group();
        overlayStage.addActor(tableGroup);
        controlGroup = new Group();
        this.stage.addActor(controlGroup);
        trickGroup = new Group();
        this.stage.addActor(trickGroup);
    }

    /**
     * Runs when another screen replaces this one; dispose strips this screen's groups off the
     * shared stage so the next screen does not inherit them.
     */
    @Override
    public void hide() {
        resetState();
        inputLocked = false;
        dispose();
    }

    /**
     * turnSeat holds the seat whose turn it is, and nextTurn advances it with a wrap from 3 back to
     * 0. turnLabel is created in show, so show must run first.
     */
    public void startTurn(boolean nextTurn) {
        if (nextTurn)
            turnSeat++;
        if (turnSeat > 3)
            turnSeat = 0;
        // Stops the previous seat's endless pulse before a new one is added below; otherwise the
        // scale actions would stack. setScale(1) undoes any size left over from mid-pulse.
        turnLabel.clearActions();
        turnLabel.setScale(1);
        // Disabled for every seat first, then re-enabled below only when the turn is seat 0's.
        handGroup.setTouchable(Touchable.disabled);
        PlayerHand hand = seats[turnSeat];
        Label label = (Label) turnLabel.getActor();
        label.setColor(Color.YELLOW);
        // Seat 0 is named "You", so its label reads "Your Turn"; the others read, for example,
        // "Top Turn".
        label.setText((hand.name.equalsIgnoreCase("you") ? "Your" : hand.name) + " Turn");
        // Seats 0 and 2 get 0 degrees, seat 1 gets 90 and seat 3 gets 270.
        turnLabel.setRotation(turnSeat % 2 == 0 ? 0 : turnSeat == 1 ? 90 : 270);
        // Even seats sit on the vertical centre line, seat 0 at 0.225 of the height and seat 2 at
        // 0.67. Odd seats sit at mid-height, seat 1 at 0.88 of the width and seat 3 at 0.1.
        if (turnSeat % 2 == 0)
            turnLabel.setPosition(designWidth * 0.485F, designHeight * (turnSeat == 0 ? 0.225f : 0.67f));
        else
            turnLabel.setPosition(designWidth * ((turnSeat == 1 ? 0.88f : 0.1f)), designHeight * 0.485f);

        // Grows to 1.1 and back over 0.4 s, endlessly, until the next startTurn clears it.
        turnLabel.addAction(forever(sequence(scaleTo(1.1f, 1.1f, 0.2F), scaleTo(1, 1, 0.2F))));

        // Seat 0 waits for a tap handled in addCardTouchListener. Every other seat throws
        // automatically after 0.5 s, on an action hosted by playerGroup.
        if (isLocalSeat(turnSeat)) {
            handGroup.setTouchable(Touchable.childrenOnly);
        } else {
            playerGroup.addAction(sequence(delay(0.5F),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // seats[turnSeat] is read when the delay ends, so turnSeat must not
                            // change during those 0.5s. The loop also needs at least 3 or 4 cards
                            // left in the hand.
                            for (int i = 0; i < (roundIndex >= 3 ? 4 : 3); i++) {
                                PlayerHand thisHand = seats[turnSeat];
                                CardActor actor = thisHand.cards.get(0);
                                thisHand.discards.add(actor);
                                thisHand.cards.remove(actor);
                            }
                            // arrangeHand counts the throw and schedules either the next startTurn
                            // or the ranking, so the automatic seats chain turn after turn with no
                            // input.
                            arrangeHand(seats[turnSeat]);
                        }
                    })));
        }
    }

    /**
     * True when every discard has the first card's suit. An empty list also returns true, because
     * a count of 0 is not below a size of 0.
     */
    public boolean isFlush(PlayerHand hand) {
        ArrayList<CardActor> cards = hand.discards;
        byte count = 0;
        CardActor actor1 = null;
        for (byte i = 0; i < cards.size(); i++) {
            CardActor actor = cards.get(i);
            if (i == 0) {
                count++;
                actor1 = actor;
            } else {
                if (actor.suit == actor1.suit)
                    count++;
            }
        }
        return count >= cards.size();
    }

    /**
     * Looks only at the first three discards. It stores the run's strength in hand.runRank:
     * 13-12-11 and 11-12-13 give 14, 13-1-2 and 1-2-13 give 13, and otherwise the top card's rank
     * is used, so 9-8-7 and 7-8-9 both give 9.
     */
    public boolean isRun(PlayerHand hand, boolean dependSuit) {
        if (hand != null) {
            ArrayList<CardActor> cards = hand.discards;
            if (cards.size() >= 3) {
                CardActor actor0 = cards.get(0);
                CardActor actor1 = cards.get(1);
                CardActor actor2 = cards.get(2);
                // With dependSuit, only cards 0 and 2 are compared for suit; findWinner's
                // colour-run tier checks every suit before it calls with true. This test runs
                // before the plain descending one, which would otherwise score 13-12-11 as 13.
                if (((actor2.suit == actor0.suit && dependSuit) || (!dependSuit)) && (actor0.rank == 13 &&
                        actor1.rank == 12 && actor2.rank == 11)) {
                    hand.runRank = 14;
                    return true;
                }
                if (((actor2.suit == actor0.suit && dependSuit) || (!dependSuit)) && (actor0.rank == 13 &&
                        actor1.rank == 1 && actor2.rank == 2 || actor0.rank == 1 && actor1.rank == 2 && actor2.rank == 13)) {
                    hand.runRank = 13;
                    return true;
                }
                // Descending by one: for 9-8-7, 8 == 9 - 1 and 7 == 9 - 2, so runRank is 9.
                if (((actor2.suit == actor0.suit && dependSuit) || (!dependSuit)) && (actor1.rank == (actor0.rank - 1) && actor2.rank == (actor0.rank - 2))) {
                    hand.runRank = actor0.rank;
                    return true;
                }
                // Ascending by one and scored by the third card, so 7-8-9 gives 9.
                if (((actor2.suit == actor0.suit && dependSuit) || (!dependSuit)) && (actor1.rank == (actor0.rank + 1) && actor2.rank == (actor0.rank + 2))) {
                    hand.runRank = actor2.rank == 13 ? 14 : actor2.rank;
                    return true;
                }

            }
        }

        return false;
    }


    /**
     * Ranks seats in tiers: all same rank (highest rank wins), then same-suit runs, then plain
     * runs among non-flush seats, then flushes, then pairs, then high card. Returns null when no
     * tier picks a seat. It writes troyRank, colorRun, runRank, flush, pairRank, pairSize and
     * paired on the seats, and collectTrick resets them.
     */
    public PlayerHand findWinner() {

        // This local shadows the winningSeat field for the first tier only. The later tiers write
        // this.winningSeat, so the field holds provisional picks while the search runs.
        PlayerHand winningSeat = null;

        byte count = 0;
        byte rank = 0;
        // For each seat, counts how many discards share the first discard's rank; rank keeps that
        // first rank.
        for (byte i = 0; i < seats.length; i++) {
            PlayerHand seat = seats[i];
            ArrayList<CardActor> cards = seat.discards;
            count = 0;
            CardActor actor1 = null;
            for (byte j = 0; j < cards.size(); j++) {
                CardActor actor = cards.get(j);
                if (actor1 == null) {
                    rank = actor.rank;
                    count++;
                    actor1 = actor;
                } else {
                    if (actor1.rank == actor.rank)
                        count++;
                }
            }
            // When all discards are equal, as in 7-7-7 (count 3 of 3), troyRank becomes 7. A
            // higher troyRank replaces the current pick, and an equal one keeps the earlier seat
            // because the test is strict.
            if (count >= cards.size()) {
                seat.troyRank = rank;
                if (winningSeat == null || (winningSeat.troyRank < rank)) {
                    winningSeat = seat;
                }
            }
        }

        if (winningSeat != null) {
            System.out.println(" troy winner found   " + winningSeat);
            return winningSeat;
        } else {
            System.out.println(" no troy winner exist now check for color run ");
            //if none found then check for color run
            this.winningSeat = null;
            // Counts the seats whose discards are all one suit and also form a run. Each such seat
            // is flagged colorRun, and isRun sets its runRank.
            byte colorRunSeatFound = 0;
            for (byte i = 0; i < seats.length; i++) {
                PlayerHand seat = seats[i];
                ArrayList<CardActor> cards = seat.discards;
                count = 0;
                CardActor actor1 = null;
                for (byte j = 0; j < cards.size(); j++) {
                    CardActor actor = cards.get(j);
                    if (actor1 == null) {
                        count++;
                        actor1 = actor;
                    } else {
                        if (actor1.suit == actor.suit) {
                            count++;
                        }
                    }

                }
                if (count >= cards.size()) {
                    if (isRun(seat, true)) {
                        seat.colorRun = true;
                        colorRunSeatFound++;
                        this.winningSeat = seat;
                    }
                }
            }

            // A lone colour run wins outright.
            if (colorRunSeatFound == 1) {
                System.out.println(" only 1 colour run found and it is the most highest  " + this.winningSeat);
                return this.winningSeat;
            } else if (colorRunSeatFound > 1) {
                //then check for the most high rank
                System.out.println(" more than 1 colour run found ");
                this.winningSeat = null;
                // With several colour runs, the highest runRank wins and a tie keeps the earlier
                // seat. isRun runs again here only to rewrite runRank, and it sets the same value
                // as before.
                for (byte i = 0; i < seats.length; i++) {
                    PlayerHand seat = seats[i];
                    if (seat != null && seat.colorRun) {
                        if (isRun(seat, true)) {
                            if (this.winningSeat == null)
                                this.winningSeat = seat;
                            else if (this.winningSeat != null && this.winningSeat.runRank < seat.runRank) {
                                this.winningSeat = seat;
                            }
                        }
                    }

                }
                if (this.winningSeat != null) {
                    System.out.println(" found winner from multiple color run " + this.winningSeat);
                    return this.winningSeat;
                } else {
                    return null;
                }
            } else if (colorRunSeatFound == 0) {
                //now check whether there is any flush
                System.out.println(" no troy no colour run  checking run ");
                for (byte i = 0; i < seats.length; i++) {
                    PlayerHand seat = seats[i];
                    if (seat != null) {
                        // Marks each flush, for the run and flush tiers below.
                        seat.flush = isFlush(seat);
                    }
                }

                this.winningSeat = null;
                // Plain runs ignore suit; for example, 9-8-7 (runRank 9) beats 5-6-7 (runRank 7).
                // Flush seats are skipped here and ranked in the flush tier instead.
                for (byte i = 0; i < seats.length; i++) {
                    PlayerHand thisSeat = seats[i];
                    if (thisSeat != null && !(thisSeat.flush)) {
                        if (isRun(thisSeat, false)) {
                            if (this.winningSeat == null) {
                                this.winningSeat = thisSeat;
                            } else if (this.winningSeat != null && this.winningSeat.runRank < thisSeat.runRank) {
                                this.winningSeat = thisSeat;
                            }
                        }
                    }
                }

                if (this.winningSeat != null) {
                    System.out.println(" found only run " + this.winningSeat);
                    return this.winningSeat;
                } else {
                    this.winningSeat = null;
                    System.out.println(" no run found so checking for colour ");
                    // Highest card first, so the colour and high-card ties below compare from the
                    // top card down.
                    for (PlayerHand seat : seats)
                        seat.discards.sort((a, b) -> b.rank - a.rank);
                    //if nothing then check for colour
                    byte checkCol = 0;
                    // Counts the flushes; with exactly one, that seat wins.
                    for (byte i = 0; i < seats.length; i++) {
                        PlayerHand thisSeat = seats[i];
                        if (thisSeat != null) {
                            if (thisSeat.flush) {
                                this.winningSeat = thisSeat;
                                checkCol++;
                            }
                        }
                    }

                    if (checkCol == 1) {
                        return this.winningSeat;
                    } else if (checkCol > 1) {
                        // With several flushes, the first flush seat is the baseline, and each
                        // later flush seat replaces it only if it wins the card-by-card comparison
                        // below. A full tie keeps the earlier seat.
                        this.winningSeat = null;
                        //check for the most high ranked card now
                        for (byte i = 0; i < seats.length; i++) {
                            PlayerHand thisSeat = seats[i];
                            if (thisSeat != null && thisSeat.flush) {
                                if (this.winningSeat == null) {
                                    this.winningSeat = thisSeat;
                                }
                                // Compares discards position by position, highest first, and the
                                // first differing rank decides. This relies on every seat having
                                // thrown the same number of cards.
                                if (this.winningSeat != thisSeat) {
                                    ArrayList<CardActor> winnerCards = this.winningSeat.discards;
                                    ArrayList<CardActor> seatCards = thisSeat.discards;
                                    for (byte u = 0; u < winnerCards.size(); u++) {
                                        CardActor a = winnerCards.get(u);
                                        CardActor b = seatCards.get(u);
                                        if (a.rank < b.rank) {
                                            this.winningSeat = thisSeat;
                                            break;
                                        } else if (a.rank > b.rank) {
                                            break;
                                        } else if (a.rank == b.rank) {
                                            continue;
                                        }
                                    }
                                }
                            }
                        }
                        if (this.winningSeat != null)
                            return this.winningSeat;
                        else
                            return null;
                    } else if (checkCol == 0) {

                        // With no run and no flush, looks for the largest group of equal ranks in
                        // each seat.
                        this.winningSeat = null;
                        //now check whether there are any meld

                        for (byte i = 0; i < seats.length; i++) {
                            PlayerHand hand1 = seats[i];
                            ArrayList<CardActor> cards = hand1.discards;
                            byte meld = 0;
                            // Each card k is counted against every card, itself included, so meld
                            // is the number of cards that share its rank. With discards sorted
                            // 9-5-5, the 9 gives meld 1 and is skipped, and each 5 gives meld 2,
                            // leaving pairSize 2 and pairRank 5.
                            for (byte k = 0; k < cards.size(); k++) {
                                CardActor actor1 = cards.get(k);
                                meld = 0;
                                for (byte m = 0; m < cards.size(); m++) {
                                    CardActor actor2 = cards.get(m);
                                    if (actor1.rank == actor2.rank) {
                                        meld++;
                                    }
                                }
                                // pairSize keeps the largest group size found and pairRank its
                                // highest rank, and paired marks seats with a pair or better.
                                if (meld > 1 && (meld > hand1.pairSize || (meld == hand1.pairSize && actor1.rank > hand1.pairRank))) {
                                    hand1.paired = true;
                                    hand1.pairSize = meld;
                                    hand1.pairRank = actor1.rank;
                                }

                            }
                        }

                        this.winningSeat = null;
                        // The largest pairSize wins, then the higher pairRank; a seat equal on
                        // both keeps the earlier pick.
                        for (byte i = 0; i < seats.length; i++) {
                            PlayerHand thisHand = seats[i];
                            if (thisHand.paired) {
                                if (thisHand != this.winningSeat) {
                                    if (this.winningSeat == null)
                                        this.winningSeat = thisHand;
                                    else if (this.winningSeat != null && thisHand.pairSize > this.winningSeat.pairSize) {
                                        this.winningSeat = thisHand;
                                    } else if (this.winningSeat != null && thisHand.pairSize == this.winningSeat.pairSize) {
                                        if (thisHand.pairRank > this.winningSeat.pairRank) {
                                            this.winningSeat = thisHand;
                                        }
                                    }
                                }
                            }
                        }

                        if (this.winningSeat != null) //found highest meld
                        {
                            return this.winningSeat;
                        } else {
                            this.winningSeat = null;
                            // Nobody paired, so the high card decides. The first seat is the
                            // baseline, and later seats replace it through the same highest-first
                            // comparison used for flushes.
                            for (byte i = 0; i < seats.length; i++) {
                                PlayerHand hand1 = seats[i];
                                if (hand1 != null) {
                                    if (this.winningSeat == null)
                                        this.winningSeat = hand1;

                                    if (this.winningSeat != hand1) {
                                        ArrayList<CardActor> winnerCards = this.winningSeat.discards;
                                        ArrayList<CardActor> seatCards = hand1.discards;
                                        for (byte u = 0; u < winnerCards.size(); u++) {
                                            CardActor a = winnerCards.get(u);
                                            CardActor b = seatCards.get(u);
                                            if (a.rank < b.rank) {
                                                this.winningSeat = hand1;
                                                break;
                                            } else if (a.rank > b.rank) {
                                                break;
                                            } else if (a.rank == b.rank) {
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }

                            //found the only highest one
                            if (this.winningSeat != null) {
                                System.out.println(" indie winner found " + this.winningSeat);
                                return this.winningSeat;
                            } else {
                                System.out.println(" no winner in this round ");
                                // final else nobody wins in this round
                                return null;
                            }

                        }
                    } else {
                        return null;
                    }
                }
            } else {
                return null;
            }

        }
    }

    public void resetState() {
    }

    /**
     * Builds the in-game menu off-screen to the left, slides it in over 0.51 s, and only then sets
     * its touch to childrenOnly. While the menu is open, inputLocked is set and the player and
     * control groups are disabled. Its buttons close the menu, end the game or restart the round.
     */
    public void showGameMenu() {
        if (gameMenuGroup == null) {
            inputLocked = true;
            gameMenuGroup = new Group();
            stage.addActor(gameMenuGroup);
            controlGroup.setTouchable(Touchable.disabled);
            playerGroup.setTouchable(Touchable.disabled);
            // Starts one zoomed design width to the left; the moveTo(0, 0) below slides it in.
            gameMenuGroup.setPosition(-designWidth * zoomFactor, 0);
            if (instance.host != null)
                instance.host.showBanner(false, false);

            // Unnamed full-screen shield, twice the zoomed design size and offset to negative
            // coordinates. It is made visible after the slide, and its null name makes the
            // listener ignore taps on it.
            Image transparentImg = ActorFactory.newNamedImage(gameMenuGroup, assetFolder + "transparent.png", -designWidth * zoomFactor, -designHeight * zoomFactor, designWidth * (zoomFactor * 2), designHeight * (zoomFactor * 2), 1, false, Touchable.enabled, null, assets);

            ActorFactory.newTintedImage(gameMenuGroup, assetFolder + bgImage, Color.WHITE, designWidth * 0.2f, designHeight * 0.3f, designWidth * 0.6f, designWidth * 0.25f, 1, true, Touchable.disabled, null, assets);

            ActorFactory.newScaledImage(gameMenuGroup, assetFolder + "trans.png", designWidth * 0.275f, designHeight * 0.60f, designWidth * 0.45f, designWidth * 0.05f, 1, true, Touchable.disabled, assets);

            ActorFactory.newSquareLabel(gameMenuGroup, " Lose Current Progress ? ".toUpperCase(), bodyFont, Color.WHITE, designWidth * 0.47f, designHeight * 0.600f, designWidth * 0.05f, 1, true, Touchable.disabled);

            // Named "close"; its label container is stored as the user object so the listener can
            // pulse the label and the button together.
            Image closeButton = ActorFactory.newNamedImage(gameMenuGroup, assetFolder + "playbtn.png", designWidth * 0.72f, designHeight * 0.725f, designWidth * 0.08f, designWidth * 0.045f, 1, true, Touchable.enabled, "close", assets);

            Container userObject = ActorFactory.newNamedContainer(gameMenuGroup, "Close".toUpperCase(), tinyFont, Color.WHITE, closeButton.getX() + closeButton.getWidth() * 0.175f, closeButton.getY() + closeButton.getHeight() * 0.075f, designWidth * 0.05f, true, Touchable.disabled, false, 2, "");

            closeButton.setUserObject(userObject);



            // Each button is named with its text in lower case ("end game", "reset round" and
            // "back"), and the listener matches those names.
            String[] texts = {"End Game", "Reset Round", "Back"};

            Image buttonImg = null;
            for (byte i = 0; i < 3; i++) {
                // The buttons sit 0.2 of the width apart, at x = 0.225, 0.425 and 0.625 of the
                // width.
                buttonImg = ActorFactory.newNamedImage(gameMenuGroup, assetFolder + "playbtn.png", designWidth * 0.225f + (i * (designWidth * 0.2f)), designHeight * 0.350f, designWidth * 0.15f, designWidth * 0.07f, 1, true, Touchable.enabled, texts[i].toLowerCase(), assets);

                userObject = ActorFactory.newNamedContainer(gameMenuGroup, texts[i], smallFont, Color.WHITE, buttonImg.getX() + buttonImg.getWidth() * 0.33f
                        , buttonImg.getY() + buttonImg.getHeight() * 0.250f, designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
                buttonImg.setUserObject(userObject);
            }


            gameMenuGroup.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Only the first pointer acts; a second finger is ignored.
                    if (pointer == 0) {
                        Actor hit = gameMenuGroup.hit(x, y, true);
                        if (hit != null && (hit.getName() != null)) {

                            // Disabled after the first named hit, so one press is handled per
                            // opening. The close branch removes the whole group, and the next
                            // opening builds a new one.
                            gameMenuGroup.setTouchable(Touchable.disabled);
                            if (!soundOn) {
                                clickSound.play();
                            }
                            Container userObject = (Container) hit.getUserObject();
                            if (userObject != null)
                                userObject.addAction(sequence(scaleTo(0.95f, 0.95F, 0.1F), scaleTo(1F, 1F, 0.1F)));

                            hit.addAction(sequence(scaleTo(0.95F, 0.95F, 0.1F), scaleTo(1F, 1F, 0.1F), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Close and back both dismiss the menu and give touch back to
                                    // the player and control groups; handGroup keeps whatever
                                    // state startTurn left it in.
                                    if ("close".equalsIgnoreCase(hit.getName()) || "back".equalsIgnoreCase(hit.getName())) {
                                        //close
                                        if (gameMenuGroup != null) {
                                            gameMenuGroup.clear();
                                            gameMenuGroup.remove();
                                            gameMenuGroup = null;
                                        }
                                        inputLocked = false;
                                        playerGroup.setTouchable(Touchable.childrenOnly);
                                        controlGroup.setTouchable(Touchable.childrenOnly);
                                    } else if ("end game".equalsIgnoreCase(hit.getName())) {
                                        // The stage fades out, the screen is swapped while it is
                                        // dark, and the same stage fades back in showing the new
                                        // screen.
                                        stage.addAction(sequence(fadeOut(0.35F), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                inputLocked = false;
                                                instance.setScreen(new MenuScreen(stage, assets));
                                            }
                                        }), fadeIn(0.35F)));
                                    } else if ("reset round".equalsIgnoreCase(hit.getName())) {
                                        stage.addAction(sequence(fadeOut(0.35F), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                inputLocked = false;
                                                // A fresh screen on the same stage reshuffles and
                                                // redeals. cellCount and boardGrid are not fields of
                                                // this screen, so the finished rounds carry over; the
                                                // aborted round's row starts again from 0.
                                                Arrays.fill(boardGrid[cellCount], 0);
                                                instance.setScreen(new GameScreen(stage, assets));
                                            }
                                        }), fadeIn(0.35F)));
                                    }

                                }
                            })));
                        }
                    }

                    // Returning false means this listener gets no touchUp or drag for the touch.
                    return false;
                }
            });
            gameMenuGroup.addAction(sequence(moveTo(0, 0, 0.51F, Interpolation.sineOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    transparentImg.setVisible(true);
                    gameMenuGroup.setTouchable(Touchable.childrenOnly);
                }
            })));
        }
    }

    /**
     * Does nothing unless arrangeHand stored a winner. Otherwise it sends every discard toward the
     * winner's edge, shrinking each card to nothing and removing it, and hides the arrow. After
     * 0.5 s it resets the trick state, gives the lead to the winner, and either starts that seat's
     * turn or, after the fourth trick, opens the score board.
     */
    public void collectTrick() {
        if (winningSeat != null) {
            // Seat 0's cards exit below the bottom edge, seat 1's past the right edge and seat 3's
            // past the left edge; seat 2's go to 0.80 of the height.
            if (winningSeat.ruleId == 0) {
                targetX = designWidth * 0.5f - cardSize.width / 2;
                targetY = 0 - cardSize.height;
            } else if (winningSeat.ruleId == 2) {
                targetX = designWidth * 0.5f - cardSize.width / 2;
                targetY = designHeight * 0.80f;
            } else if (winningSeat.ruleId == 1) {
                targetX = designWidth;
                targetY = designHeight * 0.5f - cardSize.height / 2;
            } else if (winningSeat.ruleId == 3) {
                targetX = 0 - cardSize.width;
                targetY = designHeight * 0.5f - cardSize.height / 2;
            }

            // Returns the arrow to a hidden, unrotated spot at the centre, so arrangeHand's
            // visibility check arms it again for the next trick.
            if (arrowImage != null) {
                arrowImage.setVisible(false);
                arrowImage.clearActions();
                arrowImage.setRotation(0);
                arrowImage.setPosition(designWidth * 0.46f, designHeight * 0.42f);
            }

            for (byte i = 0; i < seats.length; i++) {
                PlayerHand seat = seats[i];
                for (byte j = 0; j < seat.discards.size(); j++) {
                    // A 0.5 s move with a 0.45 s shrink, after which removeActor takes the card
                    // off handGroup.
                    seat.discards.get(j).addAction(sequence(parallel(moveTo(targetX, targetY, 0.5f), scaleTo(0, 0, 0.45f)), removeActor()));
                }
            }
            if (!soundOn)
                passSound.play();
            handGroup.addAction(sequence(delay(0.50F), Actions.run(new Runnable() {
                @Override
                public void run() {
                    inputLocked = false;
                    controlGroup.setTouchable(Touchable.childrenOnly);
                    System.out.println(" enabling group extra touch ");
                    trickCount = 0;
                    roundIndex++;
                    // The winner leads: turnSeat becomes its ruleId, and the startTurn(false)
                    // below keeps it.
                    turnSeat = winningSeat.ruleId;
                    winningSeat = null;
                    // Clears every ranking field findWinner set. Stale values such as pairSize or
                    // paired would otherwise skew the next round's ranking.
                    for (byte i = 0; i < seats.length; i++) {
                        PlayerHand hand = seats[i];
                        hand.discards.clear();
                        hand.troyRank = 0;
                        hand.colorRun = false;
                        hand.flush = false;
                        hand.runRank = 0;
                        hand.paired = false;
                        hand.pairSize = 0;
                        hand.pairRank = 0;
                    }

                    // roundIndex counts collected tricks. After the fourth trick it is 4, every
                    // seat has thrown 3 + 3 + 3 + 4 = 13 cards, and the round ends.
                    if (roundIndex > 3)
                        showScoreBoard(true);
                    else
                        startTurn(false);
                }
            })));
        }
    }

    /**
     * Animates the deal as 52 steps 0.05 s apart, about 2.6 s in all; each step creates one card
     * at the table centre and flies it to its seat. One second later the hands are sorted and seat
     * 0's hand is laid out. 0.5 s after that the controls appear and the first turn starts.
     */
    public void dealCards() {
        dealSeat = 0;
        dealCount = 0;
        playerGroup.addAction(sequence(
                repeat(52, sequence(delay(0.05F), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        PlayerHand hand = seats[dealSeat];
                        // Each card is built in handGroup at the centre from its face sprite and
                        // its card number deckOrder[dealCount], and is owned by hand.
                        CardActor actor = new CardActor(handGroup, cardBack, cardImages[deckOrder.get(dealCount)], hand, deckOrder.get(dealCount), designWidth * 0.5f - cardSize.width / 2, designHeight * 0.5f - cardSize.height / 2, cardSize.width, cardSize.height, true);
                        hand.cards.add(actor);
                        // Plays once, on the eleventh card, because dealCount is checked before it
                        // increments.
                        if (dealCount == 10) {
                            if (!soundOn)
                                shuffleSound.play();
                        }
                        dealCount++;
                        // The seat advances with every card and wraps after 3, so cards go to
                        // seats 0, 1, 2, 3, 0 and so on; card 5 goes to seat 1.
                        dealSeat++;
                        if (dealSeat > 3)
                            dealSeat = 0;
                        // The card lands at the seat's base position over 0.5 s.
                        actor.addAction(sequence(moveTo(hand.baseX, hand.baseY, 0.5F)));
                    }
                }))), delay(1.0f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Seats 1 to 3 are sorted without animation; seat 0 is sorted the same way
                        // and then laid out with animation.
                        for (byte i = 1; i < seats.length; i++)
                            seats[i].autoSort(false);
                        PlayerHand player = seats[0];
                        player.autoSort(false);
                        player.animateLayout(true);
                        playerGroup.addAction(sequence(delay(0.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // The sort label is the button's user object and is shown with it.
                                sortButton.setVisible(true);
                                ((Container) sortButton.getUserObject()).setVisible(true);
                                inputLocked = false;
                                System.out.println(" card distribution finished ");
                                // The back button and the score button are created here, not in
                                // show, so they cannot be pressed during the deal.
                                Image back = ActorFactory.newNamedImage(controlGroup, assetFolder + "playbtn.png", designWidth * 0.0f, designHeight * 0.68f, designWidth * 0.07f, designWidth * 0.04F, 1, true, Touchable.enabled, "back", assets);
                                Container userObject1 = ActorFactory.newNamedContainer(controlGroup, "Back", smallFont, Color.WHITE, back.getX() + back.getWidth() * 0.20f, back.getY() + back.getHeight() * 0.15f, designWidth * 0.04F, true, Touchable.disabled, false, 2, "");
                                back.setUserObject(userObject1);

                                // cellCount is the row of the round now playing, so the score
                                // button appears only from the second round on, once at least one
                                // finished row exists.
                                if (cellCount > 0) {
                                    Image scoreButton = ActorFactory.newNamedImage(controlGroup, assetFolder + "playbtn.png", designWidth * 0.87f, designHeight * 0.7f, designWidth * 0.12f, designWidth * 0.047F, 1, true, Touchable.enabled, "score", assets);
                                    userObject1 = ActorFactory.newNamedContainer(controlGroup, "ScoreBoard", tinyFont, Color.WHITE, scoreButton.getX() + scoreButton.getWidth() * 0.29f, scoreButton.getY() + scoreButton.getHeight() * 0.080f, designWidth * 0.05F, true, Touchable.disabled, false, 2, "");
                                    scoreButton.setUserObject(userObject1);
                                }

                                // turnSeat is not advanced, so the first turn goes to whichever seat
                                // turnSeat already holds.
                                startTurn(false);
                            }
                        })));
                    }
                })));
    }

    /**
     * Only seat 0 is played by taps; startTurn plays every other seat automatically.
     */
    public boolean isLocalSeat(byte seat) {
        return seat == 0;
    }

    /**
     * roundOver is true at round end and false when opened from the score button. Opened mid-game,
     * only the finished rows show, and the row in play keeps taking points while it is open.
     */
    public void showScoreBoard(boolean roundOver) {
        if (scoreBoardGroup == null) {
            if (instance.host != null)
                instance.host.showBanner(false, false);
            scoreBoardGroup = new Group();
            stage.addActor(scoreBoardGroup);
            scoreBoardGroup.setPosition(-designWidth * zoomFactor, 0);
            inputLocked = true;
            // Row cellCount belongs to the round in progress. At round end that row is complete
            // and is shown. Opened mid-game, the row is left out: with cellCount 2, rows 0 and 1
            // (rounds 1 and 2) are drawn.
            int lastRow = cellCount;
            if (!roundOver) {
                lastRow--;
            } else {
                this.roundOver = true;
            }
            // Unnamed shield as in showGameMenu, shown after the slide-in; ScoreBoardClickTask
            // hides it again when any button is pressed.
            Image transparentImg = ActorFactory.newNamedImage(scoreBoardGroup, assetFolder + "transparent.png", -designWidth * zoomFactor, -designHeight * zoomFactor, designWidth * (zoomFactor * 2), designHeight * (zoomFactor * 2), 1, false, Touchable.enabled, null, assets);
            ActorFactory.newTintedImage(scoreBoardGroup, assetFolder + bgImage, Color.WHITE, designWidth * 0.150f, designHeight * 0.000f, designWidth * 0.700f, designWidth * 0.55f, 1, true, Touchable.disabled, null, assets);
            // Header row: column 0 reads "Round" and columns 1 to 4 hold the seat names in seat
            // order, spaced 0.132 of the width apart starting at 0.21.
            for (byte k = 0; k < 5; k++) {
                ActorFactory.newSquareLabel(scoreBoardGroup, k == 0 ? "Round" : seats[k - 1].name, tinyFont, Color.WHITE, designWidth * 0.210f + (k * (designWidth * 0.132f)), designHeight * 0.700f, designWidth * 0.05f, 1, true, Touchable.disabled);
            }

            // Rows 0..lastRow of boardGrid are drawn, each labelled with its round number (row + 1).
            for (byte i = 0; i <= lastRow; i++) {
                for (byte k = 0; k < 5; k++) {
                    // Each row sits 0.06 of the height below the one above it; row 1, for example,
                    // is at 0.70 - 0.12 = 0.58 of the height.
                    ActorFactory.newSquareLabel(scoreBoardGroup, k == 0 ? (i + 1) + "" : boardGrid[i][k - 1] + "", tinyFont, Color.WHITE, designWidth * 0.210f + (k * (designWidth * 0.132f)), designHeight * 0.700f - ((i + 1) * (designHeight * 0.06f)), designWidth * 0.05f, 1, true, Touchable.disabled);
                }
            }

            // One rule sits above each text row: the header, the lastRow + 1 score rows and the
            // total row, lastRow + 3 rules in all.
            for (byte i = 0; i < (3 + lastRow); i++) {
                ActorFactory.newTintedImage(
                        scoreBoardGroup,
                        assetFolder + "line.png",
                        Color.WHITE,
                        designWidth * 0.150f,
                        designHeight * 0.77f - (i * (designHeight * 0.06f)),
                        designWidth * 0.700f,
                        designWidth * 0.01f,
                        1, true, Touchable.disabled, null, assets);
            }

            // total is reset for each column, and column 0 stays at 0, so it never qualifies.
            // highest starts at 0, so the Lead label needs a positive total. A value of -1 in
            // highestAll or totalLead means no seat.
            int total = -1;
            int highest = 0;

            int totalAll = 0;
            int highestAll = -1;

            int totalLead = -1;
            // Totals and the 1000-point check run only when lastRow > 0, so a single row never ends
            // the match.
            if (lastRow > 0) {
                for (byte k = 0; k < 5; k++) {
                    total = 0;
                    if (k > 0) {
                        for (byte t = 0; t <= lastRow; t++) {
                            total += boardGrid[t][k - 1];
                        }
                    }

                    // A seat at 1000 points or more ends the match. Among several such seats the
                    // highest total wins, and a tie keeps the earlier seat; with totals of 1020
                    // and 1100, the 1100 seat wins.
                    if (total >= 1000) {
                        if (totalLead == -1) //first time
                        {
                            totalLead = k - 1;
                            totalAll = total;
                        } else if (totalLead > -1) {
                            if (total > totalAll) {
                                totalLead = k - 1;
                                totalAll = total;
                            }
                        }
                    }


                    // Tracks the highest total so far for the Lead label; the test is strict, so a
                    // tie keeps the earlier seat.
                    if (total > highest) {
                        highestAll = k - 1;
                        highest = total;
                    }

                    // The total row sits one row below the last score row, lastRow + 2 steps down.
                    ActorFactory.newSquareLabel(scoreBoardGroup, k == 0 ? "Total" : total + "", tinyFont, Color.WHITE, designWidth * 0.210f + (k * (designWidth * 0.132F)), designHeight * 0.700f - ((lastRow + 2) * (designHeight * 0.06f)), designWidth * 0.05f, 1, true, Touchable.disabled);
                }

                // The match is over, so the grid is zeroed and cellCount is set to -1; at round
                // end the cellCount++ below brings the next match back to row 0. The labels
                // already hold their text, so the board still shows the final scores.
                if (totalLead > -1) {
                    cellCount = -1;
                    for (byte i = 0; i < boardGrid.length; i++) {
                        for (byte j = 0; j < boardGrid[i].length; j++) {
                            boardGrid[i][j] = 0;
                        }
                    }
                }

                // Lead is shown over the leader's column only when no one has reached 1000 points,
                // and it blinks every 0.4 s.
                if (highestAll > -1 && totalLead < 0) {
                    ActorFactory.newSquareLabel(scoreBoardGroup, "Lead", smallFont, Color.YELLOW, designWidth * 0.210f + ((highestAll + 1) * (designWidth * 0.132F)), designHeight * 0.670f - ((lastRow + 2) * (designHeight * 0.06f)), designWidth * 0.05f, 1, true, Touchable.disabled).addAction(forever(sequence(fadeOut(0.2F), fadeIn(0.2F))));
                }
            }


            if (!roundOver)
                ActorFactory.newSquareLabel(scoreBoardGroup, " Score Board ", bodyFont, Color.WHITE, designWidth * 0.470f, designHeight * 0.780f, designWidth * 0.05f, 1, true, Touchable.disabled);
            else {
                if (totalLead < 0) {
                    // lastRow equals cellCount here, so the title names the round just played,
                    // counted from 1.
                    ActorFactory.newSquareLabel(scoreBoardGroup, " Round " + (lastRow + 1) + " Completed ", bodyFont, Color.WHITE, designWidth * 0.470f, designHeight * 0.775f, designWidth * 0.05f, 1, true, Touchable.disabled);

                } else {
                    ActorFactory.newSquareLabel(scoreBoardGroup, (" Winner is " + seats[totalLead].name).toUpperCase(), bodyFont, Color.YELLOW, designWidth * 0.470f, designHeight * 0.775f, designWidth * 0.05f, 1, true, Touchable.disabled).addAction(forever(sequence(fadeOut(0.30F), fadeIn(0.3F))));
                }
            }

            ActorFactory.newTintedImage(scoreBoardGroup, assetFolder + "linev.png", Color.WHITE, designWidth * 0.160f, -designHeight * 0.085f, designWidth * 0.020f, designWidth * 0.500f, 1, true, Touchable.disabled, null, assets);
            ActorFactory.newTintedImage(scoreBoardGroup, assetFolder + "linev.png", Color.WHITE, designWidth * 0.820f, -designHeight * 0.085f, designWidth * 0.020F, designWidth * 0.500f, 1, true, Touchable.disabled, null, assets);
            for (byte k = 1; k < 5; k++) {
                ActorFactory.newTintedImage(scoreBoardGroup, assetFolder + "linev.png", Color.WHITE, designWidth * 0.160f + (k * (designWidth * 0.132f)), -designHeight * 0.085f, designWidth * 0.020f, designWidth * 0.500f, 1, true, Touchable.disabled, null, assets);
            }

            Image buttonImg = null;

            Container userObject = null;
            if (roundOver) {
                // The buttons are named with their texts in lower case: "end game" or "go to menu"
                // on the left, and "next round" or "start new" on the right. ScoreBoardClickTask
                // opens a fresh GameScreen for either right-hand name and returns to the menu for
                // any other name except "close".
                String[] texts = {(totalLead < 0 ? "End Game" : "Go To Menu"), totalLead < 0 ? "Next Round" : "Start New"};
                for (byte i = 0; i < texts.length; i++) {
                    buttonImg = ActorFactory.newNamedImage(scoreBoardGroup, assetFolder + "playbtn.png", designWidth * 0.01f + (i * (designWidth * 0.83f)), designHeight * 0.020f, designWidth * 0.15f, designWidth * 0.075f, 1, true, Touchable.enabled, texts[i].toLowerCase(), assets);
                    userObject = ActorFactory.newNamedContainer(scoreBoardGroup, texts[i].toUpperCase(), tinyFont, Color.WHITE, buttonImg.getX() + buttonImg.getWidth() * 0.33f
                            , buttonImg.getY() + buttonImg.getHeight() * 0.250f, designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
                    buttonImg.setUserObject(userObject);
                }

                // Moves on to the row for the next round, and the next screen's round label shows
                // cellCount + 1. After a match reset this takes -1 back to 0.
                cellCount++;
            } else {
                // Mid-game the only button is close, which removes the board and gives the
                // controls back.
                buttonImg = ActorFactory.newNamedImage(scoreBoardGroup, assetFolder + "playbtn.png", designWidth * 0.900f, designHeight * 0.020f, designWidth * 0.08f, designWidth * 0.045F, 1, true, Touchable.enabled, "close", assets);
                userObject = ActorFactory.newNamedContainer(scoreBoardGroup, "Close".toUpperCase(), tinyFont, Color.WHITE, buttonImg.getX() + buttonImg.getWidth() * 0.175f, buttonImg.getY() + buttonImg.getHeight() * 0.075f, designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
                buttonImg.setUserObject(userObject);
            }

            // The listener keeps roundOver as roundEnded, which ScoreBoardClickTask checks on
            // close.
            scoreBoardGroup.addListener(new ScoreBoardListener(this, transparentImg, roundOver));
            scoreBoardGroup.addAction(sequence(moveTo(0, 0, 0.51F, Interpolation.sineOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    transparentImg.setVisible(true);
                    scoreBoardGroup.setTouchable(Touchable.childrenOnly);
                    if (roundOver) {
                        // nextInt(4) == 1 holds for one value in four, so the interstitial is
                        // requested after about a quarter of completed rounds.
                        if (instance.host != null && random.nextInt(4) == 1) {
                            instance.host.showInterstitial();
                        }
                    }
                }
            })));

        }
    }

    /**
     * Lays out the seat's newly thrown discards in front of it at 0.7 scale and counts the throw.
     * Seat 0's cards are not flipped here, while the other seats' cards are turned up with
     * showFace. After 0.5 s it either starts the next seat's turn or, on the fourth throw, ranks
     * the trick, credits the winner's points and arms the arrow.
     */
    public void arrangeHand(PlayerHand hand) {
        if (hand.ruleId == 0) {
            trickCount++;
            //at down
            for (byte i = 0; i < hand.discards.size(); i++) {
                CardActor actor = hand.discards.get(i);
                // Seat 0's pile starts at 0.39 of the width and steps 0.05 per card, at 0.26 of
                // the height.
                actor.addAction(parallel(moveTo(0.390F * designWidth + (i * (designWidth * 0.05f)), 0.26F * designHeight, 0.5f), scaleTo(0.7f, 0.7f, 0.5f)));
            }
        } else if (hand.ruleId == 2) {
            trickCount++;
            //at top
            for (byte i = 0; i < hand.discards.size(); i++) {
                CardActor actor = hand.discards.get(i);
                actor.showFace();
                actor.addAction(parallel(moveTo(0.390F * designWidth + (i * (designWidth * 0.05f)), 0.5f * designHeight, 0.5f), scaleTo(0.7f, 0.7f, 0.5f)));
            }
        } else if (hand.ruleId == 1) {
            trickCount++;
            //at right
            for (byte i = 0; i < hand.discards.size(); i++) {
                CardActor actor = hand.discards.get(i);
                actor.showFace();
                // Once tricks are 4 cards (roundIndex 3), the right pile starts at 0.55 of the
                // width instead of 0.52, and the left pile at 0.2 instead of 0.26.
                actor.addAction(parallel(moveTo((roundIndex < 3 ? 0.520F : 0.55f) * designWidth + (i * (designWidth * 0.05f)), 0.38F * designHeight, 0.5f), scaleTo(0.7f, 0.7f, 0.5f)));
            }
        } else if (hand.ruleId == 3) {
            trickCount++;
            System.out.println("hand count is " + roundIndex);
            //at left
            for (byte i = 0; i < hand.discards.size(); i++) {
                CardActor actor = hand.discards.get(i);
                actor.showFace();
                actor.addAction(parallel(moveTo((roundIndex < 3 ? 0.26F : 0.2F) * designWidth + (i * (designWidth * 0.05f)), 0.38F * designHeight, 0.5f), scaleTo(0.7f, 0.7f, 0.5f)));
            }
        }
        if (!soundOn)
            throwSound.play();
        // The 0.5 s delay matches the 0.5 s move above, so the next step waits until the cards
        // have landed.
        trickGroup.addAction(sequence(delay(0.5F), Actions.run(new Runnable() {
            @Override
            public void run() {
                // With fewer than four throws, play advances to the next seat.
                if (trickCount < 4) {
                    startTurn(true);
                } else {
                    System.out.println(" check the hand winner ");
                    ((Label) turnLabel.getActor()).setText("");
                    // A non-null winner is kept in the field, where collectTrick reads it when the
                    // arrow is tapped.
                    winningSeat = findWinner();
                    if (winningSeat != null) {
                        for (byte i = 0; i < seats.length; i++) {
                            PlayerHand seat = seats[i];
                            for (byte j = 0; j < seat.discards.size(); j++) {
                                CardActor actor = seat.discards.get(j);
                                // Only the winner's cards turn yellow and pulse.
                                if (seat == winningSeat) {
                                    actor.setColor(Color.YELLOW);
                                    actor.addAction(forever(sequence(alpha(0.50F, 0.25F), alpha(0.95f, 0.25f))));
                                }
                                // Every discard of every seat adds its pointValue to the winner's
                                // cell in the current round's row, so a 3-card trick credits the
                                // points of all 12 cards to one seat.
                                boardGrid[cellCount][winningSeat.ruleId] += actor.pointValue;
                            }
                        }
                        System.out.println(" score you get " + boardGrid[cellCount][winningSeat.ruleId]);
                        if (arrowImage != null) {
                            // The arrow is armed only while it is hidden, so a second call cannot
                            // stack bobbing actions; collectTrick hides it again.
                            if (!arrowImage.isVisible()) {
                                arrowImage.setVisible(true);
                                // The rotation is ruleId times 90: 0 degrees for seat 0, 90 for
                                // seat 1, 180 for seat 2 and 270 for seat 3.
                                arrowImage.setRotation(winningSeat.ruleId * 90);
                                // The arrow bobs by unitScale toward the winner and back every 0.5
                                // s: +x for seat 1, -x for seat 3, +y for seat 2 and -y for seat
                                // 0.
                                arrowImage.addAction(forever(sequence(moveBy(winningSeat.ruleId == 1 ? unitScale : (winningSeat.ruleId == 3 ? -unitScale : 0), winningSeat.ruleId == 2 ? unitScale : (winningSeat.ruleId == 0 ? -unitScale : 0), 0.25F), moveBy(winningSeat.ruleId == 1 ? -unitScale : (winningSeat.ruleId == 3 ? unitScale : 0), winningSeat.ruleId == 2 ? -unitScale : (winningSeat.ruleId == 0 ? unitScale : 0), 0.25F))));
                            }
                        }
                    }

                }
            }
        })));
    }

    /**
     * A tap on a card only bounces and highlights it. A tap on any other named actor in handGroup,
     * such as the full-screen "zero" image, throws the first 3 or 4 cards of the seat turnSeat.
     */
    public void addCardTouchListener() {
        handGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    Actor hit = handGroup.hit(x, y, true);
                    // A card tap locks input and handGroup for the 0.304 s bounce and then
                    // restores both; it throws no cards.
                    if (hit != null && (hit instanceof CardActor)) {
                        inputLocked = true;
                        handGroup.setTouchable(Touchable.disabled);
                        System.out.println(" touch on card " + hit);
                        hit.setColor(Color.YELLOW);
                        hit.addAction(sequence(
                                moveBy(0, cardSize.height * 0.15F, 0.152F),
                                moveBy(0, -cardSize.height * 0.15F, 0.152F),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        hit.setColor(Color.WHITE);
                                        inputLocked = false;
                                        handGroup.setTouchable(Touchable.childrenOnly);
                                    }
                                })));
                    } else if (hit != null && hit.getName() != null) {
                        System.out.println(" touch on screen ");
                        handGroup.setTouchable(Touchable.disabled);
                        // Sorting is offered only before seat 0's first throw; dealCards is the
                        // only place that shows the button again.
                        if (sortButton != null) {
                            if (sortButton.isVisible()) {
                                sortButton.setVisible(false);
                                ((Container) sortButton.getUserObject()).setVisible(false);
                            }
                        }
                        // The same throw as the automatic seats: the first 3 cards, or 4 once
                        // roundIndex is 3. handGroup was disabled just above, so one tap throws
                        // only once.
                        for (byte i = 0; i < (roundIndex >= 3 ? 4 : 3); i++) {
                            PlayerHand hand = seats[turnSeat];
                            CardActor actor = hand.cards.get(0);
                            hand.discards.add(actor);
                            hand.cards.remove(actor);
                        }
                        arrangeHand(seats[turnSeat]);
                        // Lays out the cards left in the hand again.
                        seats[turnSeat].animateLayout(false);
                    }
                }
                return false;
            }

        });
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }


    @Override
    public void show() {
        // Locked for the deal; dealCards unlocks input when it finishes.
        inputLocked = true;
        if (instance.host != null)
            instance.host.showBanner(false, false);
        ActorFactory.newImage(tableGroup, assetFolder + bgImage, 0, 0, designWidth, designHeight, 1, 1, true, Touchable.disabled, assets);
        // A full-screen, named tap target added before any card, so cards draw above it and are
        // hit first; a tap that misses the cards lands here and throws.
        ActorFactory.newNamedScaledImage(handGroup, assetFolder + "zero.png", 0, 0, designWidth, designHeight, 1, true, Touchable.enabled, assets, "zero");

        // Translucent plates behind the four side labels, in the order bottom, top, left and
        // right.
        ActorFactory.newImage(controlGroup, assetFolder + "transparent.png", designWidth * 0.45f, designHeight * 0.000f, designWidth * 0.1f, designWidth * 0.04F, 1, 1, true, Touchable.disabled, assets);
        ActorFactory.newImage(controlGroup, assetFolder + "transparent.png", designWidth * 0.45f, designHeight * 0.730f, designWidth * 0.1f, designWidth * 0.04F, 1, 1, true, Touchable.disabled, assets);
        ActorFactory.newImage(controlGroup, assetFolder + "transparent.png", designWidth * 0.000f, designHeight * 0.410f, designWidth * 0.04F, designWidth * 0.1f, 1, 1, true, Touchable.disabled, assets);
        ActorFactory.newImage(controlGroup, assetFolder + "transparent.png", designWidth * 0.960f, designHeight * 0.410f, designWidth * 0.04F, designWidth * 0.1f, 1, 1, true, Touchable.disabled, assets);


        ActorFactory.newRotatedContainer(controlGroup, "Left".toUpperCase(), bodyFont, Color.WHITE, designWidth * 0.0100f, designHeight * 0.485F, designWidth * 0.015f, true, Touchable.disabled, false, 2, 270);
        ActorFactory.newRotatedContainer(controlGroup, "Right".toUpperCase(), bodyFont, Color.WHITE, designWidth * 0.970f, designHeight * 0.485F, designWidth * 0.015f, true, Touchable.disabled, false, 2, 90);
        ActorFactory.newRotatedContainer(controlGroup, "Top".toUpperCase(), bodyFont, Color.WHITE, designWidth * 0.490f, designHeight * 0.750F, designWidth * 0.015f, true, Touchable.disabled, false, 2, 180);
        ActorFactory.newRotatedContainer(controlGroup, "You".toUpperCase(), bodyFont, Color.WHITE, designWidth * 0.490f, designHeight * 0.025F, designWidth * 0.015f, true, Touchable.disabled, false, 2, 0);
        // Stays empty until startTurn fills, rotates and places it.
        turnLabel = ActorFactory.newRotatedContainer(controlGroup, "", bodyFont, Color.WHITE, designWidth * 0.0100f, designHeight * 0.485F, designWidth * 0.015f, true, Touchable.disabled, false, 2, 0);

        ActorFactory.newImage(controlGroup, assetFolder + "transparent.png", designWidth * 0.028f, designHeight * 0.792f, designWidth * 0.120f, designWidth * 0.040F, 1, 1, true, Touchable.disabled, assets);

        // cellCount is the zero-based row of this round, so row 0 shows "Round :- 1".
        ActorFactory.newRotatedContainer(controlGroup, "Round :-  " + (cellCount + 1), tinyFont, Color.WHITE, designWidth * 0.078f, designHeight * 0.817F, designWidth * 0.015f, true, Touchable.disabled, false, 2, 0);

        seats = new PlayerHand[4];
        for (byte i = 0; i < seats.length; i++) {
            // Seat i is built with index i, and the names run counter-clockwise from the bottom:
            // You, Right, Top, Left.
            seats[i] = new PlayerHand(i, i == 0 ? "You" : (i == 1 ? "Right" : (i == 2 ? "Top" : "Left")));
        }

        cardImages = new Sprite[52];
        for (byte i = 0; i < cardImages.length; i++) {
            cardImages[i] = ActorFactory.loadRegion(assetFolder + (i + 1) + ".png", assets);
        }

        deckOrder = new ArrayList<Byte>();
        for (byte i = 0; i < cardImages.length; i++) {
            deckOrder.add(i);
        }

        // Shuffled once per screen, so every new GameScreen deals a new order.
        Collections.shuffle(deckOrder);
        cardBack = ActorFactory.loadRegion(assetFolder + backImage, assets);
        // dealCards only schedules actions, which first run on a later act, so the arrow and sort
        // button created below exist before the deal touches them.
        dealCards();

        // Hidden until arrangeHand finds a winner; a tap on it runs collectTrick.
        arrowImage = ActorFactory.newNamedImage(controlGroup, assetFolder + "newar.png", designWidth * 0.460f, designHeight * 0.420f, designWidth * 0.050f, designWidth * 0.050f, 1, false, Touchable.enabled, "arrow", assets);

        sortButton = ActorFactory.newNamedImage(controlGroup, assetFolder + "playbtn.png", designWidth * 0.92f, designHeight * 0.025f, designWidth * 0.07F, designWidth * 0.045F, 1, false, Touchable.enabled, "sort0", assets);
        // The label copies the hidden button's visibility, and dealCards shows both together.
        Container userObject1 = ActorFactory.newNamedContainer(controlGroup, "Sort".toUpperCase(), smallFont, Color.WHITE, sortButton.getX() + sortButton.getWidth() * 0.400f, sortButton.getY() + sortButton.getHeight() * 0.450f, designWidth * 0.015f, sortButton.isVisible(), Touchable.disabled, false, 2, "");
        sortButton.setUserObject(userObject1);
        controlGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    Actor hit = controlGroup.hit(x, y, true);
                    if (hit != null && (hit.getName() != null)) {
                        // Any named hit locks input and disables controlGroup until its action
                        // ends. The sort branches re-enable it after 0.5 s, collectTrick does so
                        // after its own delay, and the score board and the menu do so when they
                        // close.
                        inputLocked = true;

                        controlGroup.setTouchable(Touchable.disabled);
                        Container userObject1 = (Container) hit.getUserObject();
                        if (userObject1 != null)
                            userObject1.addAction(sequence(scaleTo(0.95f, 0.95F, 0.1F), scaleTo(1F, 1F, 0.1F)));
                        if (!soundOn) {
                            // The arrow plays no click sound, because collectTrick plays its own
                            // pass sound.
                            if (!"arrow".equals(hit.getName()))
                                clickSound.play();
                        }
                        hit.addAction(sequence(scaleTo(0.95F, 0.95F, 0.1F), scaleTo(1F, 1F, 0.1F), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                if ("play".equals(hit.getName())) {
                                    stage.addAction(sequence(fadeOut(0.5F), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            inputLocked = false;
                                            instance.setScreen(new MenuScreen(stage, assets));
                                        }
                                    }), fadeIn(0.5F)));
                                } else if ("sort0".equals(hit.getName())) {
                                    // The name moves on before the sort runs, so successive taps
                                    // cycle through rank sort, card sort and automatic sort.
                                    hit.setName("sort1");
                                    seats[0].sortByRank(true);
                                    controlGroup.addAction(sequence(delay(0.5F), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            inputLocked = false;
                                            controlGroup.setTouchable(Touchable.childrenOnly);
                                        }
                                    })));
                                } else if ("sort1".equals(hit.getName())) {
                                    hit.setName("sort2");
                                    seats[0].sortByCard();
                                    controlGroup.addAction(sequence(delay(0.5F), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            inputLocked = false;
                                            controlGroup.setTouchable(Touchable.childrenOnly);
                                        }
                                    })));
                                } else if ("sort2".equals(hit.getName())) {
                                    hit.setName("sort0");
                                    seats[0].autoSort(true);
                                    controlGroup.addAction(sequence(delay(0.5F), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            inputLocked = false;
                                            controlGroup.setTouchable(Touchable.childrenOnly);
                                        }
                                    })));
                                } else if ("arrow".equalsIgnoreCase(hit.getName())) {
                                    // Collects the trick and later re-enables the controls.
                                    collectTrick();
                                } else if ("score".equals(hit.getName())) {
                                    showScoreBoard(false);
                                }

                                // Checked apart from the chain above; back opens the in-game menu,
                                // whose close restores touch.
                                if ("back".equalsIgnoreCase(hit.getName())) {
                                    //show menu
                                    showGameMenu();
                                }
                            }
                        })));
                    }
                }
                return false;
            }
        });

        // Listens for card and table taps; it acts only while startTurn leaves handGroup enabled.
        addCardTouchListener();

        // route input to this screen and the stage
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
        // Catching BACK stops the platform from handling the key, so keyDown turns it into the
        // menu.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }


    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 640.0F;
        stage.getCamera().position.y = 360.0F;
        stage.getCamera().update();
    }

    /**
     * Clears and detaches every group this screen built. Each group is checked for null first,
     * since how many exist depends on how far the screen got.
     */
    public void dispose() {
        if (null != playerGroup) {
            playerGroup.clear();
            playerGroup.remove();
        }
        if (null != scoreBoardGroup) {
            scoreBoardGroup.clear();
            scoreBoardGroup.remove();
        }
        if (null != handGroup) {
            handGroup.clear();
            handGroup.remove();
        }
        if (null != tableGroup) {
            tableGroup.clear();
            tableGroup.remove();
        }
        if (null != controlGroup) {
            controlGroup.clear();
            controlGroup.remove();
        }
        if (null != trickGroup) {
            trickGroup.clear();
            trickGroup.remove();
        }

        if (null != gameMenuGroup) {
            gameMenuGroup.clear();
            gameMenuGroup.remove();
        }
    }

    /**
     * Clears to black and advances both stages only when not paused. It always draws them,
     * overlayStage first, so the table sits under the game.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (!paused) {
            overlayStage.act();
            stage.act();
        }
        overlayStage.draw();
        stage.draw();
    }


    /**
     * BACK or ESCAPE opens the menu unless input is locked. Returning false lets the multiplexer
     * pass the key on to the stage.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            if (!inputLocked) {
                showGameMenu();
            }
        }
        return false;
    }

}
