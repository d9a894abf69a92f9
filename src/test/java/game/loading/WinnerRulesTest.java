/*
 * Deals fixed throws to four seats and checks which seat findWinner picks, and also checks isRun's
 * suit check and scores and isFlush. Each array passed to winner goes to the seat with the same
 * index, so every expected value is a seat index.
 */
package game.loading;

import static game.loading.TestGame.*;
import static org.junit.Assert.*;

import org.junit.Test;

import app.rummy.PlayerHand;

/** findWinner's tiers and tie-breaks, isRun's scores and isFlush. Cards are suit, rank pairs. */
public class WinnerRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own table and seats.
     */
    private final GameScreen table = tableWithSeats();
    private final PlayerHand[] seats = seats(table);

    /**
     * Needs four arrays, one per seat in order.
     */
    private int winner(int[]... throwsBySeat) {
        for (int i = 0; i < 4; i++)
            thrown(seats[i], throwsBySeat[i]);
        return table.findWinner().ruleId;
    }

    @Test
    public void highestTroyBeatsEveryOtherSet() {
        // Three 9s at seat 2 must beat three 1s at seat 1 and seat 0's same-suit 13, 12, 11.
        assertEquals(2, winner(new int[]{0, 13, 0, 12, 0, 11}, new int[]{0, 1, 1, 1, 2, 1},
                new int[]{0, 9, 1, 9, 3, 9}, new int[]{1, 5, 1, 6, 2, 10}));
    }

    @Test
    public void colourRunsRankAceKingQueenThenAceTwoThreeThenByFirstCard() {
        // Seat 0's run 13, 12, 11 beats seat 1's 13, 1, 2; isRun below scores these 14 and 13.
        assertEquals(0, winner(new int[]{0, 13, 0, 12, 0, 11}, new int[]{1, 13, 1, 1, 1, 2},
                new int[]{2, 12, 2, 11, 2, 10}, new int[]{3, 9, 0, 9, 1, 4}));
    }

    @Test
    public void aSingleColourRunBeatsHigherPlainRuns() {
        assertEquals(3, winner(new int[]{0, 10, 1, 9, 2, 8}, new int[]{1, 13, 2, 12, 3, 11},
                new int[]{2, 9, 2, 5, 2, 2}, new int[]{3, 4, 3, 3, 3, 2}));
    }

    @Test
    public void plainRunBeatsAFlushAndTheHigherRunWins() {
        assertEquals(2, winner(new int[]{0, 9, 0, 5, 0, 2}, new int[]{1, 6, 2, 5, 3, 4},
                new int[]{0, 11, 1, 10, 3, 9}, new int[]{1, 13, 2, 7, 3, 1}));
    }

    @Test
    public void flushesCompareCardByCard() {
        // Seats 0 and 1 tie on 11, then 9 beats 8.
        assertEquals(1, winner(new int[]{0, 11, 0, 8, 0, 2}, new int[]{1, 11, 1, 9, 1, 3},
                new int[]{2, 13, 3, 13, 1, 5}, new int[]{3, 12, 2, 7, 0, 1}));
    }

    @Test
    public void pairsRankByThePairNotTheOddCard() {
        assertEquals(1, winner(new int[]{0, 5, 1, 5, 2, 9}, new int[]{0, 7, 3, 7, 1, 2},
                new int[]{2, 13, 3, 10, 0, 4}, new int[]{3, 12, 1, 8, 2, 1}));
    }

    @Test
    public void twoPairsInTheLastTrickRankByTheHigherPair() {
        // Seat 0's 9s beat seat 1's 7s, although seat 0's other pair, 5s, is lower.
        assertEquals(0, winner(new int[]{0, 5, 1, 5, 2, 9, 3, 9}, new int[]{0, 7, 3, 7, 1, 2, 2, 3},
                new int[]{2, 13, 3, 10, 0, 4, 1, 6}, new int[]{3, 12, 1, 8, 2, 1, 0, 11}));
    }

    @Test
    public void highCardComparesPositionByPosition() {
        // Seats 0, 1 and 3 tie on 13, seats 1 and 3 tie on 8, then 3 beats 1.
        assertEquals(3, winner(new int[]{0, 13, 1, 6, 2, 2}, new int[]{1, 13, 2, 8, 3, 1},
                new int[]{2, 12, 3, 6, 0, 3}, new int[]{3, 13, 0, 8, 1, 3}));
    }

    @Test
    public void highCardComparesFromTheTopCardWhateverTheThrownOrder() {
        // Seat 0 threw its 12 last yet wins, since the highest card is compared first.
        assertEquals(0, winner(new int[]{0, 2, 1, 7, 3, 12}, new int[]{2, 11, 3, 6, 1, 1},
                new int[]{1, 10, 2, 5, 0, 3}, new int[]{3, 9, 0, 4, 2, 2}));
    }

    @Test
    public void isRunScoresAndChecksTheSuit() {
        PlayerHand hand = seats[0];
        int[][] runs = {{0, 13, 0, 12, 0, 11}, {0, 11, 0, 12, 0, 13}, {0, 13, 0, 1, 0, 2}, {0, 1, 0, 2, 0, 13},
                {0, 9, 0, 8, 0, 7}, {0, 7, 0, 8, 0, 9}};
        int[] scores = {14, 14, 13, 13, 9, 9};
        for (int i = 0; i < runs.length; i++) {
            hand.discards.clear();
            thrown(hand, runs[i]);
            assertTrue(table.isRun(hand, true));
            assertEquals(scores[i], hand.runRank);
        }
        hand.discards.clear();
        thrown(hand, 0, 9, 0, 7, 0, 5);
        assertFalse(table.isRun(hand, false));
        hand.discards.clear();
        // The suit-1 last card fails only the one-suit check.
        thrown(hand, 0, 9, 0, 8, 1, 7);
        assertFalse(table.isRun(hand, true));
        assertTrue(table.isRun(hand, false));
    }

    @Test
    public void isFlushNeedsEveryCardInTheFirstCardsSuit() {
        PlayerHand hand = seats[0];
        assertTrue(table.isFlush(hand));
        thrown(hand, 2, 9, 2, 4, 2, 1);
        assertTrue(table.isFlush(hand));
        // thrown appends, so this suit-0 card joins the three suit-2 cards and breaks the flush.
        thrown(hand, 0, 3);
        assertFalse(table.isFlush(hand));
    }
}
