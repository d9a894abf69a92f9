/*
 * Checks the score board that showScoreBoard(true) builds from GameScreen's static boardGrid and
 * cellCount. Each test writes two rounds of seat scores straight into the grid, shows the board on
 * a table from startToTable, and reads the labels it adds to scoreBoardGroup. The first test
 * checks totals, the lead and the round count; the second checks the end at 1000 points, where the
 * board is cleared.
 */
package game.loading;

import static game.loading.TestGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import screens.GameScreen;

/** The round-end score board: totals, the Lead and the 1000-point end. */
public class ScoreBoardRulesTest {
    private static List<String> texts(game.loading.GameScreen table) {
        List<String> texts = new ArrayList<>();
        for (Actor actor : table.scoreBoardGroup.getChildren())
            if (actor instanceof Label)
                texts.add(((Label) actor).getText().toString().trim());
        return texts;
    }

    @Test
    public void totalsAndLeadAfterTheSecondRoundThenEndGoesToMenu() {
        game.loading.GameScreen table = startToTable();
        GameScreen.boardGrid[0] = new int[]{100, 60, 120, 80};
        GameScreen.boardGrid[1] = new int[]{50, 90, 40, 180};
        // With cellCount 1 the board counts two rounds, and after showing it cellCount is 2.
        GameScreen.cellCount = 1;
        table.showScoreBoard(true);
        List<String> texts = texts(table);
        // Totals per seat: 100 + 50 = 150, 60 + 90 = 150, 120 + 40 = 160 and 80 + 180 = 260.
        assertTrue(texts.toString(), texts.containsAll(List.of("Total", "150", "160", "260", "Round 2 Completed")));
        Actor lead = null;
        for (Actor actor : table.scoreBoardGroup.getChildren())
            if (actor instanceof Label && "Lead".contentEquals(((Label) actor).getText()))
                lead = actor;
        // Under the Left column, the fourth seat's.
        assertEquals(GameScreen.designWidth * (0.210f + 4 * 0.132f), lead.getX(), 0.01f);
        assertEquals(2, GameScreen.cellCount);

        frames(20);
        // Twenty frames earlier let the board's buttons take taps.
        tap(table.stage, table.scoreBoardGroup.findActor("end game"));
        runUntil(() -> game.getScreen() instanceof MenuScreen, 30);
    }

    @Test
    public void aThousandPointsNamesTheHighestWinnerAndClearsTheBoard() {
        game.loading.GameScreen table = startToTable();
        GameScreen.boardGrid[0] = new int[]{500, 600, 100, 0};
        // Totals 1000, 1100, 100 and 100: two seats reach 1000, and Right, with 1100, is named.
        GameScreen.boardGrid[1] = new int[]{500, 500, 0, 100};
        GameScreen.cellCount = 1;
        table.showScoreBoard(true);
        List<String> texts = texts(table);
        assertTrue(texts.toString(), texts.contains("WINNER IS RIGHT"));
        assertFalse(texts.contains("Lead"));
        assertNotNull(table.scoreBoardGroup.findActor("go to menu"));
        assertNotNull(table.scoreBoardGroup.findActor("start new"));
        assertEquals(0, GameScreen.cellCount);
        for (int[] row : GameScreen.boardGrid)
            assertArrayEquals(new int[4], row);

        frames(20);
        tap(table.stage, table.scoreBoardGroup.findActor("start new"));
        // "start new" replaces this table with another table instead of going to the menu.
        runUntil(() -> game.getScreen() != table, 30);
        assertTrue(game.getScreen() instanceof game.loading.GameScreen);
    }
}
