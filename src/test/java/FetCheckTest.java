import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class FetCheckTest extends GameHarness {

    /** a download date past the 31 days refuses, and the refusal is kept */
    @Test
    public void aDownloadDateLongPastRefuses() throws Exception {
        start("--propertiesjad", jad("fet-test.jad", "TYPE: FET", "DL_DATE: 20200101",
                "URL_WAP: http://localhost/wap"));
        List<String> shown = refusal();
        assertTrue(shown.contains("去月租網"));
        // The refusal shows the 去月租網 command without 取消, and the game's canvas is not the shown
        // screen.
        assertFalse(shown.contains("取消"));
        assertNotSame(canvas, current());
        assertEquals("refusal kept", 2, checkRecord()[2]);
    }
}
