/*
 * Checks the main menu on one MIDlet that all its tests share: wrap-around with both key sets,
 * help and BACK, the sound toggle by pixel and player state, and a paused game continued from the
 * menu intact. Each test first moves the marker with choose(), because another test may leave it
 * elsewhere.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest extends GameHarness {
    /**
     * The grey the tests expect at pixel 140, 210 while sound is off.
     */
    static final int SOUND_OFF_MARK = 0x808080; // 3.png

    @BeforeClass
    public static void toMainMenu() throws Exception {
        start();
        toMenu();
    }

    @Test
    public void upAndDownWrapOverTheSixItems() throws Exception {
        choose(0);
        press(UP);
        assertEquals(5, num("menuChange"));
        // EIGHT acts as DOWN and TWO as UP here: from 5, EIGHT wraps to 0, and from 1, TWO goes
        // back to 0.
        press(EIGHT);
        assertEquals(0, num("menuChange"));
        press(DOWN);
        assertEquals(1, num("menuChange"));
        press(TWO);
        assertEquals(0, num("menuChange"));
    }

    @Test
    public void helpShowsTheAboutFormAndBackReturnsToTheMenu() throws Exception {
        choose(2);
        press(FIRE);
        await("the help screen", 10, () -> current() instanceof Form);
        Form about = (Form) current();
        assertEquals("ABOUT", about.getTitle());
        String text = ((javax.microedition.lcdui.StringItem) about.get(0)).getText();
        assertTrue(text.contains("Keys:") && text.contains("Rules:") && text.contains("Story"));
        command("BACK");
        await("the canvas", 10, () -> current() == canvas);
        assertTrue(flag("isMenu"));
        assertEquals(10, num("gameState"));
    }

    @Test
    public void theFourthItemTurnsSoundOffAndOn() throws Exception {
        choose(3);
        press(FIRE);
        assertFalse(flag("isMusic"));
        // playerState() gives -1 when there is no player, so this also passes once the player is
        // gone.
        assertNotEquals(STARTED, playerState());
        await("the sound-off mark", 10, () -> pixel(140, 210) == SOUND_OFF_MARK);
        press(FIRE);
        assertTrue(flag("isMusic"));
        assertEquals(STARTED, playerState());
        await("the mark gone", 10, () -> pixel(140, 210) != SOUND_OFF_MARK);

        // After Music's close(), two presses turn sound off and on again, and the player must be
        // started anew.
        callOn(get("Music"), "close");
        press(FIRE);
        press(FIRE);
        assertEquals("music again after close()", STARTED, playerState());
    }

    @Test
    public void theInGameMenuPausesAndContinueReturnsToTheSameStage() throws Exception {
        choose(1);
        press(FIRE);
        assertEquals("Continue before any game", 10, num("gameState"));

        choose(0);
        newGame();
        await("monsters", 20, () -> ((Vector) get("npc")).size() > 2);
        press(LEFT_SOFT);
        assertEquals(10, num("gameState"));
        assertFalse(flag("mainMenu"));
        Object monsters = get("npc");
        int count = ((Vector) monsters).size();
        int ticks = num("npcCount");

        // FIRE here resumes play at state 30 on the very same npc vector, so nothing was rebuilt
        // while paused.
        press(FIRE);
        assertEquals(30, num("gameState"));
        assertSame(monsters, get("npc"));
        assertTrue(num("npcCount") >= ticks);

        // Pause again and plant a score of 77; then the third item, two DOWN presses away, goes to
        // the main menu with isGaming still true and the tick count frozen.
        press(LEFT_SOFT);
        set("record", 77);
        count = ((Vector) monsters).size();
        ticks = num("npcCount");
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertTrue(flag("mainMenu"));
        assertTrue(flag("isGaming"));
        assertEquals(10, num("gameState"));
        assertEquals(ticks, num("npcCount"));

        choose(1);
        press(FIRE);
        assertEquals(30, num("gameState"));
        assertSame(monsters, get("npc"));
        assertEquals(count, ((Vector) get("npc")).size());
        assertEquals(77, num("record"));

        press(LEFT_SOFT);
        press(FIRE);
        assertTrue(flag("mainMenu"));
    }
}
