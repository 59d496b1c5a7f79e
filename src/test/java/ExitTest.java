/*
 * Checks that the main menu's last item opens a one-item form with the 離開 and 確定 commands, and
 * that 離開 ends the MIDlet.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameHarness {

    @Test
    public void lastMenuItemShowsTheExitFormWhoseExitCommandEndsTheGame() throws Exception {
        start();
        toMenu();
        // One UP from where the menu opens must land on item 5, the last.
        press(UP);
        assertEquals(5, num("menuChange"));
        press(FIRE);
        await("the exit form", 10, () -> current() instanceof Form);
        Form form = (Form) current();
        assertEquals("More Fun Game!", form.getTitle());
        assertEquals(1, form.size());
        assertTrue(commands(form).contains("離開"));
        assertTrue(commands(form).contains("確定"));
        command("離開");
        // The MIDlet counts as ended once the bridge reports a current MIDlet other than the one
        // start() recorded.
        await("the MIDlet destroyed", 10, () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
