/*
 * Checks PlayerHand's two orderings and the values CardActor derives from a card id, without
 * running the game. Cards are built by TestGame.card into seat 0 of an unshown table made by
 * tableWithSeats, and read back in hand order as suit:rank strings. autoSort is called with false
 * throughout.
 */
package game.loading;

import static game.loading.TestGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.rummy.CardActor;
import app.rummy.PlayerHand;

/** PlayerHand.autoSort's phases and CardActor's values. Cards are suit, rank pairs. */
public class HandRulesTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with fresh, empty
     * seats.
     */
    private final PlayerHand[] seats = seats(tableWithSeats());

    /** Deals cards given as suit, rank pairs into seat 0's hand. */
    private PlayerHand dealt(int... suitRank) {
        PlayerHand hand = seats[0];
        // The pairs are read two at a time, so an odd count would fail on the last index.
        for (int i = 0; i < suitRank.length; i += 2)
            hand.cards.add(card(hand, suitRank[i], suitRank[i + 1]));
        return hand;
    }

    /** The hand's order as suit:rank. */
    private static List<String> order(PlayerHand hand) {
        List<String> order = new ArrayList<>();
        for (CardActor card : hand.cards)
            order.add(card.suit + ":" + card.rank);
        return order;
    }

    @Test
    public void autoSortTakesTroysColourRunsColourCodeRunsSuitTriplesThenLeftoversDescending() {
        // Fourteen cards, given as 28 numbers.
        PlayerHand hand = dealt(1, 2, 2, 3, 3, 12, 1, 6, 2, 5, 0, 11, 2, 1, 1, 8, 0, 5, 0, 13, 3, 7, 2, 10, 0, 12, 1, 5);
        hand.autoSort(false);
        // Read as groups, the expected order is the three rank-5 cards, then suit 0's 13, 12 and
        // 11, then 8, 7 and 6 from suits 1, 3 and 1, then suit 2's 10, 3 and 1, and last the
        // leftovers 3:12 and 1:2.
        int[] expected = {2, 5, 0, 5, 1, 5, 0, 13, 0, 12, 0, 11, 1, 8, 3, 7, 1, 6, 2, 10, 2, 3, 2, 1, 3, 12, 1, 2};
        List<String> wanted = new ArrayList<>();
        for (int i = 0; i < expected.length; i += 2)
            wanted.add(expected[i] + ":" + expected[i + 1]);
        assertEquals(wanted, order(hand));
    }

    @Test
    public void sortByCardGroupsSuitsEachInRankOrder() {
        PlayerHand hand = dealt(1, 2, 0, 4, 1, 9, 0, 6, 3, 1, 1, 5);
        hand.sortByCard();
        // Suits come out ascending, and within suit 1 the ranks 2, 5 and 9 ascend whatever order
        // they were dealt in.
        assertEquals(List.of("0:4", "0:6", "1:2", "1:5", "1:9", "3:1"), order(hand));
    }

    @Test
    public void cardIdGivesSuitRankColourPointsAndOnlyYourCardsTakeTouch() {
        // Id 1 * 13 + 13 - 1 = 25.
        CardActor aceOfHearts = card(seats[0], 1, 13);
        assertEquals(1, aceOfHearts.suit);
        assertEquals(13, aceOfHearts.rank);
        assertEquals(1, aceOfHearts.colorCode);
        assertEquals(10, aceOfHearts.pointValue);
        // Only seat 0's cards take touch; seat 1's card below is disabled.
        assertEquals(Touchable.enabled, aceOfHearts.getTouchable());

        CardActor lowClub = card(seats[1], 2, 1);
        assertEquals(2, lowClub.suit);
        assertEquals(1, lowClub.rank);
        assertEquals(0, lowClub.colorCode);
        assertEquals(5, lowClub.pointValue);
        assertEquals(Touchable.disabled, lowClub.getTouchable());

        // Rank 8 is worth 5 points and rank 9 is worth 10, as are rank 13 and rank 1 above.
        assertEquals(5, card(seats[0], 0, 8).pointValue);
        assertEquals(10, card(seats[0], 0, 9).pointValue);
    }
}
