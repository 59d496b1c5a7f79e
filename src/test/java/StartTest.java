/*
 * From state 0, waits past the logo to the sound choice, where RIGHT turns sound off and LEFT on;
 * FIRE then opens the menu with music playing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest extends GameHarness {

    @Test
    public void logoSoundChoiceAndMainMenu() throws Exception {
        start();
        assertEquals(0, num("gameState"));
        await("the sound choice", 20, () -> num("logoCount") > 20);
        press(RIGHT);
        assertFalse(flag("isMusic"));
        press(LEFT);
        assertTrue(flag("isMusic"));
        press(FIRE);
        awaitState(10);
        assertEquals(STARTED, playerState());
    }
}
