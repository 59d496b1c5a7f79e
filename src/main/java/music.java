/*
 * Wraps a single MMAPI Player for MIDI resources. init replaces any existing player with one built
 * from a classpath resource, and play starts it once or looping. stop halts it and close releases
 * it. Errors in each step are caught and printed.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class music implements PlayerListener {
	Player player = null;
	static final String MIDI = "audio/midi";
	InputStream is;

	public void init(String FileName) {
		try {
			// Any earlier player is stopped and closed first, so only one is ever held.
			if (player != null) {
				player.stop();
				player.close();
				player = null;
				is = null;
			}
			is = getClass().getResourceAsStream(FileName);
			player = Manager.createPlayer(is, MIDI);
			is.reset();
		} catch (Exception ex) {
			System.out.println("midi init fail");
		}
	}

	public void play(boolean loop) {
		try {
			// A loop count of -1 repeats without end. If init failed, player is null and the
			// resulting exception is caught below.
			player.setLoopCount(loop ? -1 : 1);
			if (loop)
				player.prefetch();
			player.start();
		} catch (Exception ex) {
			System.out.println("midi play fail");
			ex.printStackTrace();
		}
	}

	public void stop() {
		if (player == null)
			return;
		try {
			player.stop();
		} catch (Exception ex) {
			System.out.println("midi stop fail");
			ex.printStackTrace();
		}
	}

	public void close() {
		try {
			if (player == null)
				return;
			player.stop();
			player.close();
			player = null;
		} catch (Exception ex) {
		}
	}

	public void playerUpdate(Player mp, String event, Object eventdata) {
	}
}
