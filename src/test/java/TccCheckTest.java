/*
 * Starts SubscriptionServer by reflection with 0 and points the descriptor's check and WAP URLs at
 * the port it returns. The test then expects the form to show the reply retcode=0, 去月租網 but not
 * 取消, and byte 1 of the check record left 0.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

public class TccCheckTest extends GameHarness {

    @Test
    public void theServerRefusesAndTheCheckFormShowsItsReply() throws Exception {
        Method server = Class.forName("SubscriptionServer").getDeclaredMethod("start", int.class);
        server.setAccessible(true);
        int port = (Integer) server.invoke(null, 0);
        start("--propertiesjad", jad("tcc-test.jad", "TYPE: TCC",
                "URL_CHECK: http://localhost:" + port + "/check", "gameid: 7",
                "URL_WAP: http://localhost:" + port + "/wap"));

        List<String> shown = refusal();
        assertEquals("retcode=0", shown.get(0));
        assertTrue(shown.contains("去月租網"));
        assertFalse(shown.contains("取消"));
        assertNotSame(canvas, current());
        assertEquals("no success recorded", 0, checkRecord()[1]);
    }
}
