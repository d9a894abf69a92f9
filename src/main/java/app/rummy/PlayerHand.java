/*
 * Holds one player's cards, reorders them and animates them into a horizontal row. The constructor
 * picks base coordinates from ruleId. sortByCard, sortByRank and autoSort reorder the cards list
 * in place and then call arrange, sortByCard always and the other two only when asked.
 * animateLayout lays out the current order and can flip the cards face up. autoSort fills the
 * remaining, melds and run lists from cards and then rebuilds cards from them, so those lists
 * reflect only the latest call.
 */
package app.rummy;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

import screens.GameScreen;

public class PlayerHand {

    /**
     * The list order is the left-to-right order used by both layout methods, and also the order in
     * which cards are re-added to their parent.
     */
    public ArrayList<CardActor> cards;
    public float baseX, baseY;
    public byte troyRank;
    public byte pairRank;
    public boolean colorRun;
    public byte pairSize, ruleId;
    public boolean flush;
    public boolean paired;
    public int runRank;
    public String name;
    /**
     * remaining and melds are cleared and refilled by each autoSort call; run keeps the last
     * candidate built by autoSort's gapped-run stage.
     */
    public ArrayList<CardActor> discards, remaining, melds, run;
    /**
     * Recomputed from the current card count on every layout call, so nothing carries over between
     * calls.
     */
    private float startX, startY;
    private float spacing;
    /**
     * Counter shared by both passes of autoSort's three-of-a-rank stage; it is reset before each
     * rank and each pass.
     */
    byte matchCount;

    /**
     * rule_id 0 to 3 selects one of four base positions on the design area; any other value leaves
     * baseX and baseY at 0. For example, with rule_id 0, design width 1000 and card width 100,
     * baseX is 450 and baseY is 0.
     */
    public PlayerHand(byte rule_id, String name) {
        ruleId = rule_id;
        this.name = name;
        cards = new ArrayList<>();
        remaining = new ArrayList<CardActor>();
        melds = new ArrayList<CardActor>();
        run = new ArrayList<CardActor>();
        discards = new ArrayList<>();
        if (rule_id == 0) {
            baseX = GameScreen.designWidth * 0.5f - GameScreen.cardSize.width / 2;
            baseY = GameScreen.designHeight * 0.00f;
        } else if (rule_id == 1) {
            baseX = GameScreen.designWidth - GameScreen.cardSize.width;
            baseY = GameScreen.designHeight * 0.5f - GameScreen.cardSize.height / 2;
        } else if (rule_id == 2) {
            baseX = GameScreen.designWidth * 0.5f - GameScreen.cardSize.width / 2;
            baseY = GameScreen.designHeight * 0.875f - GameScreen.cardSize.height;
        } else if (rule_id == 3) {
            baseX = 0;
            baseY = GameScreen.designHeight * 0.5f - GameScreen.cardSize.height / 2;
        }
    }

    /**
     * Always leaves a 9% margin on each side, so cards overlap once they no longer fit. Each move
     * keeps the card's current y.
     */
    private void arrange() {
        startX = GameScreen.designWidth * 0.09f;
        startY = 0f;
        spacing = (GameScreen.designWidth - startX * 2) / cards.size();
        // The correction shrinks the step so the last card's right edge lands near the right
        // margin. With width 1000, card width 100 and 10 cards: startX is 90, spacing is 820/10 =
        // 82, then 82 - 18/10 = 80.2. The last card starts at 811.8 and ends at 911.8.
        spacing = spacing - (GameScreen.cardSize.width - spacing) / cards.size();
        float x = startX;
        byte i = 0;
        for (CardActor card : cards) {
            // Detaching and re-adding each card in list order re-stacks them, so later cards draw
            // over earlier ones. With no cards the divisions above give infinity or NaN, but this
            // loop never runs.
            card.remove();
            card.parent.addActor(card);
            card.addAction(Actions.parallel(Actions.moveTo(x + (spacing * i), card.getY(), 0.5f, Interpolation.pow2Out)));
            i++;
        }
    }

    /**
     * Linear scan that returns the first card matching both rank and colorCode, or null if none
     * matches.
     */
    public CardActor findCardByColor(ArrayList<CardActor> cards, byte rank, byte color) {
        for (byte i = 0; i < cards.size(); i++) {
            CardActor card = cards.get(i);
            if (card.rank == rank && card.colorCode == color) {
                return card;
            }
        }
        return null;
    }

    /**
     * Same scan as findCardByColor, but it matches on suit instead of colorCode.
     */
    public CardActor findCardBySuit(ArrayList<CardActor> cards, byte rank, byte suit) {
        for (byte i = 0; i < cards.size(); i++) {
            CardActor card = cards.get(i);
            if (card.rank == rank && card.suit == suit) {
                return card;
            }
        }
        return null;
    }

    /**
     * True exactly when findCardByColor with the same arguments would return a card.
     */
    public boolean hasCardByColor(ArrayList<CardActor> cards, byte rank, byte color) {
        for (byte i = 0; i < cards.size(); i++) {
            CardActor card = cards.get(i);
            if (card.rank == rank && card.colorCode == color) {
                return true;
            }
        }
        return false;
    }

    /**
     * True exactly when findCardBySuit with the same arguments would return a card.
     */
    public boolean hasCardBySuit(ArrayList<CardActor> cards, byte rank, byte suit) {
        for (byte i = 0; i < cards.size(); i++) {
            CardActor card = cards.get(i);
            if (card.rank == rank && card.suit == suit) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the cards fit, it centres them. In that case the spacing always equals the card width,
     * because the spare width is n times the card width, which makes the correction term zero.
     */
    public void animateLayout(boolean flip) {
        float width = cards.size() * GameScreen.cardSize.width;
        float totalWidth = GameScreen.designWidth;
        // Example: design width 1000, card width 100, 5 cards. The total card width is 500, which
        // is below 900, so startX is (1000 - 500) / 2 = 250 and the cards sit edge to edge from
        // 250 to 750.
        if (width >= totalWidth * 0.9f) {
            startX = GameScreen.designWidth * 0.09f;
        } else {
            startX = totalWidth * 0f + (totalWidth * 1f - GameScreen.cardSize.width * cards.size()) * 0.5f;
        }
        startY = 0f;
        spacing = (GameScreen.designWidth - startX * 2) / cards.size();
        spacing = spacing - (GameScreen.cardSize.width - spacing) / cards.size();
        float x = startX;
        byte i = 0;
        for (final CardActor card : cards) {
            card.remove();
            card.parent.addActor(card);
            if (flip) {
                // The flip squashes the card to zero x-scale over 0.25 s and shows its face at
                // that midpoint, then restores the scale over 0.25 s. This matches the 0.5 s move.
                card.addAction(Actions.parallel(Actions.moveTo(x + (spacing * i), card.getY(), 0.5f, Interpolation.pow2Out),
                        Actions.sequence(Actions.scaleTo(0, 1, 0.25f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                card.showFace();
                            }
                        }), Actions.scaleTo(1, 1, 0.25f))));
            } else {
                card.addAction(Actions.moveTo(x + (spacing * i), card.getY(), 0.5f, Interpolation.sineOut));
            }
            i++;
        }
    }

    /**
     * Swap sort by ascending rank, then groups the cards by suit 0 to 3, each group keeping that
     * rank order. Cards whose suit is outside 0 to 3 end up after all the grouped ones.
     */
    public void sortByCard() {
        // Each later card of lower rank is swapped into position i, and card1 tracks the new
        // occupant. When the pass ends, position i holds the smallest rank left.
        for (byte i = 0; i < cards.size(); i++) {
            CardActor card1 = cards.get(i);
            for (byte j = i; j < cards.size(); j++) {
                CardActor card2 = cards.get(j);
                if (card2.rank < card1.rank) {
                    CardActor temp = card1;
                    cards.set(i, card2);
                    cards.set(j, temp);
                    card1 = card2;
                }
            }
        }
        byte index = 0;
        // index marks where the ungrouped cards begin. Each suit's matches are pulled forward, in
        // rank order, to directly after the previous suit's group.
        for (byte i = 0; i < 4; i++) {
            byte startIndex = index;
            for (byte j = index; j < cards.size(); j++) {
                CardActor card = cards.get(j);
                if (card.suit == i) {
                    // Moved, not swapped, so the cards it passes keep their rank order.
                    cards.add(startIndex, cards.remove(j));
                    startIndex++;
                }
            }
            index = startIndex;
        }
        System.out.println(" after sorting by card" + this.cards);
        // Unlike the other sort methods, this one always animates.
        arrange();
    }

    /**
     * Uses the same ascending swap sort as the first half of sortByCard; arrange runs only when
     * animate is true.
     */
    public void sortByRank(boolean animate) {
        System.out.println(" before sorting " + cards);
        for (byte i = 0; i < cards.size(); i++) {
            CardActor card1 = cards.get(i);
            for (byte j = i; j < cards.size(); j++) {
                CardActor card2 = cards.get(j);
                if (card2.rank < card1.rank) {
                    CardActor temp = card1;
                    cards.set(i, card2);
                    cards.set(j, temp);
                    card1 = card2;
                }
            }
        }
        System.out.println(" after sorting " + this.cards);
        if (animate) {
            arrange();
        }
    }

    /**
     * Takes melds in four greedy stages, each removing cards from remaining before the next stage
     * sees them. The stages are three of a rank, same-suit runs, same-colour runs, then gapped
     * same-suit runs. Leftovers follow the melds in descending rank.
     */
    public void autoSort(boolean animate) {
        remaining.clear();
        melds.clear();
        System.out.println();
        System.out.println(" sorting card by throw rule whose id is " + ruleId);
        for (byte j = 0; j < cards.size(); j++) {
            remaining.add(cards.get(j));
        }
        // Ranks are tried from 13 down to 0, and each rank gives at most one set of three. A
        // fourth card of that rank stays in remaining.
        for (byte rank = 13; rank >= 0; rank--) {
            matchCount = 0;
            for (byte i = 0; i < remaining.size(); i++) {
                CardActor card = remaining.get(i);
                if (card.rank == rank) {
                    matchCount++;
                }
                // The count stops at 3, so the test below is true only when at least three cards
                // share this rank.
                if (matchCount == 3) {
                    break;
                }
            }
            if (matchCount > 2) {
                matchCount = 0;
                for (byte i = 0; i < remaining.size(); i++) {
                    CardActor card = remaining.get(i);
                    if (card.rank == rank) {
                        if (matchCount < 3) {
                            matchCount++;
                            melds.add(card);
                            remaining.remove(card);
                            // the next card has moved into this index
                            i--;
                        }
                    }
                }
            }
        }
        System.out.println(" after sorting by troy rule " + melds);
        // the index only advances when no meld was taken from it
        for (int i = 0; i < remaining.size(); ) {
            CardActor card = remaining.get(i);
            // Besides the plain descending run, rank 13 may also join ranks 1 and 2. For example,
            // 13, 1 and 2 of one suit are taken together as a meld.
            if (card.rank == 13 && (hasCardBySuit(remaining, (byte) 12, card.suit) && hasCardBySuit(remaining, (byte) 11, card.suit))) {
                CardActor card1 = findCardBySuit(remaining, (byte) 12, card.suit);
                CardActor card2 = findCardBySuit(remaining, (byte) 11, card.suit);
                if (card1 != null && card2 != null) {
                    melds.add(card);
                    melds.add(card1);
                    melds.add(card2);
                    remaining.remove(card);
                    remaining.remove(card1);
                    remaining.remove(card2);
                }
            } else if (card.rank == 13 && (hasCardBySuit(remaining, (byte) 1, card.suit) && hasCardBySuit(remaining, (byte) 2, card.suit))) {
                CardActor card1 = findCardBySuit(remaining, (byte) 1, card.suit);
                CardActor card2 = findCardBySuit(remaining, (byte) 2, card.suit);
                if (card1 != null && card2 != null) {
                    melds.add(card);
                    melds.add(card1);
                    melds.add(card2);
                    remaining.remove(card);
                    remaining.remove(card1);
                    remaining.remove(card2);
                }
            } else if (hasCardBySuit(remaining, (byte) (card.rank - 1), card.suit) && hasCardBySuit(remaining, (byte) (card.rank - 2), card.suit)) {
                CardActor card1 = findCardBySuit(remaining, (byte) (card.rank - 1), card.suit);
                CardActor card2 = findCardBySuit(remaining, (byte) (card.rank - 2), card.suit);
                if (card1 != null && card2 != null) {
                    melds.add(card);
                    melds.add(card1);
                    melds.add(card2);
                    remaining.remove(card);
                    remaining.remove(card1);
                    remaining.remove(card2);
                }
            } else {
                i++;
            }
        }
        System.out.println(" sorting after  by color run same suit rule " + melds);
        // Repeats the run search on colorCode instead of suit, so a run can mix suits that share a
        // colour code.
        for (int i = 0; i < remaining.size(); ) {
            CardActor card = remaining.get(i);
            if (card.rank == 13 && (hasCardByColor(remaining, (byte) 12, card.colorCode) && hasCardByColor(remaining, (byte) 11, card.colorCode))) {
                CardActor card1 = findCardByColor(remaining, (byte) 12, card.colorCode);
                CardActor card2 = findCardByColor(remaining, (byte) 11, card.colorCode);
                if (card1 != null && card2 != null) {
                    melds.add(card);
                    melds.add(card1);
                    melds.add(card2);
                    remaining.remove(card);
                    remaining.remove(card1);
                    remaining.remove(card2);
                }
            } else if (card.rank == 13 && (hasCardByColor(remaining, (byte) 1, card.colorCode) && hasCardByColor(remaining, (byte) 2, card.colorCode))) {
                CardActor card1 = findCardByColor(remaining, (byte) 1, card.colorCode);
                CardActor card2 = findCardByColor(remaining, (byte) 2, card.colorCode);
                if (card1 != null && card2 != null) {
                    melds.add(card);
                    melds.add(card1);
                    melds.add(card2);
                    remaining.remove(card);
                    remaining.remove(card1);
                    remaining.remove(card2);
                }
            } else if (hasCardByColor(remaining, (byte) (card.rank - 1), card.colorCode) && hasCardByColor(remaining, (byte) (card.rank - 2), card.colorCode)) {
                CardActor card1 = findCardByColor(remaining, (byte) (card.rank - 1), card.colorCode);
                CardActor card2 = findCardByColor(remaining, (byte) (card.rank - 2), card.colorCode);
                if (card1 != null && card2 != null) {
                    melds.add(card);
                    melds.add(card1);
                    melds.add(card2);
                    remaining.remove(card);
                    remaining.remove(card1);
                    remaining.remove(card2);
                }
            } else {
                i++;
            }
        }

        System.out.println(" sorting after not same suit by only run rule " + melds);
        // Runs here may have gaps. For each rank from 13 down, the first card of that rank that
        // can collect two lower cards of its suit, at any lower ranks, forms a meld. For example,
        // suit cards 9, 6 and 2 become the meld 9, 6, 2.
        for (byte rank = 13; rank >= 0; rank--) {
            for (byte i = 0; i < remaining.size(); i++) {
                CardActor card = remaining.get(i);
                if (card.rank == rank) {
                    run.clear();
                    run.add(card);
                    // Scans downward and takes the nearest lower rank present in the suit first,
                    // stopping at three cards.
                    for (byte j = (byte) (rank - 1); j >= 0; j--) {
                        if (hasCardBySuit(remaining, j, card.suit)) {
                            CardActor card1 = findCardBySuit(remaining, j, card.suit);
                            if (card1 != null) {
                                run.add(card1);
                                if (run.size() >= 3) {
                                    break;
                                }
                            }
                        }
                    }
                    if (run.size() >= 3) {
                        for (byte m = 0; m < run.size(); m++) {
                            card = run.get(m);
                            melds.add(card);
                            remaining.remove(card);
                        }
                        // Leaves the card loop once a meld is taken, so each rank starts at most
                        // one gapped run.
                        break;
                    }
                }
            }
        }
        System.out.println(" list after colour  " + melds);
        // Uses the same swap sort with the comparison reversed, so the leftovers end in descending
        // rank.
        for (byte i = 0; i < remaining.size(); i++) {
            CardActor card1 = remaining.get(i);
            for (byte j = i; j < remaining.size(); j++) {
                CardActor card2 = remaining.get(j);
                if (card2.rank > card1.rank) {
                    CardActor temp = card1;
                    remaining.set(i, card2);
                    remaining.set(j, temp);
                    card1 = card2;
                }
            }
        }
        // cards is rebuilt as all melds in the order they were found, followed by the sorted
        // leftovers; the count is unchanged.
        cards.clear();
        for (byte i = 0; i < melds.size(); i++) {
            cards.add(melds.get(i));
        }
        for (byte i = 0; i < remaining.size(); i++) {
            cards.add(remaining.get(i));
        }
        System.out.println(" final list of after rule " + cards);
        if (animate) {
            arrange();
        }
    }

    @Override
    public String toString() {
        // Prints the name, the rule id and the discards list.
        return name + "  " + ruleId + " " + discards;
    }
}
