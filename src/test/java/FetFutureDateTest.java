/*
 * Gives the descriptor a download date still to come and expects a refusal: the check form with
 * 去月租網 instead of the canvas, and 2 in byte 2 of the check record.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FetFutureDateTest extends GameHarness {

    /** a download date still to come refuses too */
    @Test
    public void aDownloadDateStillToComeRefuses() throws Exception {
        start("--propertiesjad", jad("fet-future-test.jad", "TYPE: FET", "DL_DATE: 20991231",
                "URL_WAP: http://localhost/wap"));
        assertTrue(refusal().contains("去月租網"));
        assertNotSame(canvas, current());
        assertEquals("refusal kept", 2, checkRecord()[2]);
    }
}
