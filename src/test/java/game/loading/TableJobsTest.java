/*
 * Plays the table end to end through the shown tables' own input: the deal, the sort button, a
 * card bounce and throws, the trick's scoring and arrow, round end, the score board during play
 * and the in-game menu. Each test reaches a dealt table with startToTable, and reads seats through
 * TestGame's reflection. Scores live in GameScreen's static boardGrid and cellCount, which tests
 * set and check directly.
 */
package game.loading;

import static game.loading.TestGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

import app.rummy.CardActor;
import app.rummy.PlayerHand;
import screens.GameScreen;

public class TableJobsTest {
    @Test
    public void dealGivesThirteenEachSortedWithYourFaceUp() {
        game.loading.GameScreen table = startToTable();
        Set<Integer> ids = new HashSet<>();
        for (PlayerHand seat : seats(table)) {
            assertEquals(13, seat.cards.size());
            for (CardActor card : seat.cards) {
                // The id suit * 13 + rank - 1 is unique per card, so 52 distinct ids mean a full
                // deck with no duplicate.
                ids.add(card.suit * 13 + card.rank - 1);
                // A card's drawable can be either kind, so both are unwrapped before comparing
                // with its face or back.
                Object shown = card.getDrawable() instanceof SpriteDrawable
                        ? ((SpriteDrawable) card.getDrawable()).getSprite()
                        : ((TextureRegionDrawable) card.getDrawable()).getRegion();
                // Seat 0, yours, shows faces; every other seat shows backs.
                assertSame(seat.ruleId == 0 ? card.faceTexture : card.backTexture, shown);
            }
        }
        assertEquals(52, ids.size());
        assertTrue(table.controlGroup.findActor("sort0").isVisible());
        assertNotNull(table.controlGroup.findActor("back"));
        // The first round has a back button but no score button.
        assertNull(table.controlGroup.findActor("score"));
        // The host was told to hide the banner at the start, on the menu and on the table.
        assertEquals(3, adCalls.stream().filter("banner false"::equals).count());
    }

    @Test
    public void sortButtonCyclesThroughThreeOrders() {
        game.loading.GameScreen table = startToTable();
        PlayerHand you = seats(table)[0];
        Actor sort = table.controlGroup.findActor("sort0");

        // Each tap renames the button to the next order, and twenty frames let the cards move.
        tap(table.stage, sort);
        frames(20);
        assertEquals("sort1", sort.getName());
        for (int i = 1; i < 13; i++)
            assertTrue(you.cards.get(i - 1).rank <= you.cards.get(i).rank);
        assertLaidOutInOrder(you);

        tap(table.stage, sort);
        frames(20);
        assertEquals("sort2", sort.getName());
        for (int i = 1; i < 13; i++)
            assertTrue(you.cards.get(i - 1).suit <= you.cards.get(i).suit);
        assertLaidOutInOrder(you);

        // The suit order is kept so autoSort can be rerun on it below.
        List<CardActor> bySuit = new ArrayList<>(you.cards);
        tap(table.stage, sort);
        frames(20);
        assertEquals("sort0", sort.getName());
        List<CardActor> auto = new ArrayList<>(you.cards);
        you.cards.clear();
        you.cards.addAll(bySuit);
        // The third order must equal autoSort applied to the suit order it started from.
        you.autoSort(false);
        assertEquals(you.cards, auto);
    }

    private static void assertLaidOutInOrder(PlayerHand hand) {
        for (int i = 1; i < hand.cards.size(); i++)
            assertTrue(hand.cards.get(i - 1).getX() < hand.cards.get(i).getX());
    }

    @Test
    public void yourCardBouncesAndATableTapThrowsThenOthersThrowAndTheWinnerScores() {
        game.loading.GameScreen table = startToTable();
        PlayerHand[] seats = seats(table);
        CardActor last = seats[0].cards.get(12);
        float y = last.getY();
        // Tapping your last card's centre marks it yellow and bounces it.
        tapAt(table.stage, last.localToStageCoordinates(new Vector2(last.getWidth() / 2, last.getHeight() / 2)));
        assertEquals(Color.YELLOW, last.getColor());
        frames(4);
        // Four frames, 0.2 s, in, the card is above its place; ten frames later it is back.
        assertTrue(last.getY() > y);
        frames(10);
        assertEquals(y, last.getY(), 0.01f);
        // A card tap alone throws nothing.
        assertEquals(13, seats[0].cards.size());

        List<CardActor> first3 = new ArrayList<>(seats[0].cards.subList(0, 3));
        // A tap on the table centre throws the hand's first three cards, in order.
        tapAt(table.stage, new Vector2(640, 360));
        assertEquals(first3, seats[0].discards);
        assertEquals(10, seats[0].cards.size());

        // Right, Top and Left throw by themselves.
        runUntil(() -> table.trickCount == 4, 200);
        for (PlayerHand seat : seats) {
            assertEquals(3, seat.discards.size());
            assertEquals(10, seat.cards.size());
        }
        Actor arrow = table.controlGroup.findActor("arrow");
        runUntil(arrow::isVisible, 30);
        PlayerHand winner = table.winningSeat;
        int points = 0;
        // All twelve thrown cards' points go to the winner's cell in the first row.
        for (PlayerHand seat : seats)
            for (CardActor card : seat.discards)
                points += card.pointValue;
        assertEquals(points, GameScreen.boardGrid[0][winner.ruleId]);
        // The arrow turns 90 degrees per seat, so seat 2, Top, would give 180.
        assertEquals(winner.ruleId * 90, arrow.getRotation(), 0);
        assertEquals(Color.YELLOW, winner.discards.get(0).getColor());

        // Tapping the arrow clears the trick, removes the cards from the scene and gives the next
        // turn to the winner.
        tap(table.stage, arrow);
        frames(20);
        for (PlayerHand seat : seats)
            assertTrue(seat.discards.isEmpty());
        assertNull(first3.get(0).getParent());
        assertEquals(1, table.roundIndex);
        assertEquals(winner.ruleId, GameScreen.turnSeat);
        assertFalse(arrow.isVisible());
    }

    /** Plays one trick from whoever leads, your throw made by a tap on the table. */
    private static void playTrick(game.loading.GameScreen table) {
        // Waits until your hand takes touches, which marks your turn.
        runUntil(() -> table.handGroup.getTouchable() == Touchable.childrenOnly, 200);
        tapAt(table.stage, new Vector2(640, 360));
        Actor arrow = table.controlGroup.findActor("arrow");
        runUntil(arrow::isVisible, 200);
        tap(table.stage, arrow);
    }

    @Test
    public void roundEndsOnTheBoardAndNextRoundKeepsScores() {
        game.loading.GameScreen table = startToTable();
        // Every nextInt now returns 1, so the other seats' choices repeat from run to run.
        GameScreen.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        };
        // Four tricks end the round.
        for (int trick = 0; trick < 4; trick++)
            playTrick(table);
        runUntil(() -> table.scoreBoardGroup != null, 30);
        frames(20);
        assertTrue(adCalls.contains("interstitial"));
        assertEquals(1, GameScreen.cellCount);
        int[] round = GameScreen.boardGrid[0].clone();
        // Every point thrown in the round ends up in one of the four cells.
        assertEquals(360, round[0] + round[1] + round[2] + round[3]);

        // The next round is a new table; the finished round's row stays on the board.
        tap(table.stage, table.scoreBoardGroup.findActor("next round"));
        runUntil(() -> game.getScreen() != table, 30);
        game.loading.GameScreen next = (game.loading.GameScreen) game.getScreen();
        runUntil(() -> next.controlGroup.findActor("back") != null, 400);
        // With one round on the board, the score button now shows.
        assertNotNull(next.controlGroup.findActor("score"));
        assertArrayEquals(round, GameScreen.boardGrid[0]);
        assertEquals(13, seats(next)[0].cards.size());
    }

    @Test
    public void scoreButtonShowsFinishedRoundsAndCloseResumes() {
        MenuScreen menu = startToMenu();
        // One finished round is on the board.
        GameScreen.cellCount = 1;
        GameScreen.boardGrid[0] = new int[]{100, 60, 120, 80};
        tap(menu.stage, menu.mainGroup.findActor("play"));
        runUntil(() -> game.getScreen() instanceof game.loading.GameScreen, 30);
        game.loading.GameScreen table = (game.loading.GameScreen) game.getScreen();
        runUntil(() -> table.controlGroup.findActor("score") != null, 400);

        // You lead; the other three throw while the board is open, and the trick goes to round 2.
        tapAt(table.stage, new Vector2(640, 360));
        tap(table.stage, table.controlGroup.findActor("score"));
        assertNotNull(table.scoreBoardGroup);
        runUntil(() -> table.winningSeat != null, 200);
        assertArrayEquals(new int[]{100, 60, 120, 80}, GameScreen.boardGrid[0]);
        // The trick's points go to the second row, the one cellCount names, not the finished
        // first.
        assertTrue(GameScreen.boardGrid[1][table.winningSeat.ruleId] > 0);
        frames(20);
        tap(table.stage, table.scoreBoardGroup.findActor("close"));
        assertNull(table.scoreBoardGroup);
        // Closing during play leaves the round count alone and gives input back.
        assertEquals(1, GameScreen.cellCount);
        assertEquals(Touchable.childrenOnly, table.controlGroup.getTouchable());
        assertFalse(table.inputLocked);
    }

    @Test
    public void inGameMenuGoesBackResetsAndEnds() {
        game.loading.GameScreen table = startToTable();
        playTrick(table);
        frames(20);
        // The back button opens the in-game menu, whose own back closes it again.
        tap(table.stage, table.controlGroup.findActor("back"));
        frames(20);
        tap(table.stage, table.gameMenuGroup.findActor("back"));
        assertNull(table.gameMenuGroup);
        assertEquals(Touchable.childrenOnly, table.controlGroup.getTouchable());

        // Escape and the system back key each open the same menu.
        table.keyDown(Input.Keys.ESCAPE);
        frames(20);
        tap(table.stage, table.gameMenuGroup.findActor("close"));
        assertNull(table.gameMenuGroup);

        table.keyDown(Input.Keys.BACK);
        frames(20);
        // Reset round makes a new table with a fresh deal.
        tap(table.stage, table.gameMenuGroup.findActor("reset round"));
        runUntil(() -> game.getScreen() != table, 30);
        game.loading.GameScreen reset = (game.loading.GameScreen) game.getScreen();
        runUntil(() -> reset.controlGroup.findActor("back") != null, 400);
        assertEquals(13, seats(reset)[0].cards.size());
        // The aborted round's trick no longer counts.
        assertArrayEquals(new int[4], GameScreen.boardGrid[0]);

        reset.keyDown(Input.Keys.BACK);
        frames(20);
        // End game leaves the table for the menu.
        tap(reset.stage, reset.gameMenuGroup.findActor("end game"));
        runUntil(() -> game.getScreen() instanceof MenuScreen, 30);
    }
}
