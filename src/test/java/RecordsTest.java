/*
 * Checks the high-score table kept through the game's rms class: a lost first game enters its
 * score, the fifth menu item toggles the table view, and save() admits only a score above the
 * lowest, keeping eight ascending slots.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordsTest extends GameHarness {

    @BeforeClass
    public static void startGame() throws Exception {
        start();
        toMenu();
    }

    @Test
    public void aGameLostOnTheFirstStageIsRecordedAndShown() throws Exception {
        set("memory", new int[8]);
        newGame();
        set("life", 0);
        set("record", 123);
        call("addNpc", 2, 3);
        await("the game over", 60, () -> num("gameState") == 50);
        assertFalse(flag("isWin"));
        press(FIRE);
        awaitState(10);

        set("memory", new int[8]);
        callOn(rms(), "read");
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 123}, (int[]) get("memory"));

        for (int i = 0; i < 4; i++) {
            press(DOWN);
        }
        assertEquals(4, num("menuChange"));
        press(FIRE);
        assertFalse(flag("isMenu"));
        press(FIRE);
        assertTrue(flag("isMenu"));
    }

    @Test
    public void aScoreEntersOnlyAboveTheLowestAndStaysSorted() throws Exception {
        int[] kept = {10, 20, 30, 40, 50, 60, 70, 80};
        set("memory", kept.clone());
        set("record", 5);
        // 5 is below the lowest, 10, so the table stays; 45 then drops 10 and slides in between 40
        // and 50.
        callOn(rms(), "save");
        assertArrayEquals(kept, (int[]) get("memory"));

        set("record", 45);
        callOn(rms(), "save");
        set("memory", new int[8]);
        callOn(rms(), "read");
        assertArrayEquals(new int[] {20, 30, 40, 45, 50, 60, 70, 80}, (int[]) get("memory"));
    }
}
