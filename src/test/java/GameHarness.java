import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless runner, as a phone would,
 * presses keys as the device sends them and reads the game's fields by reflection.
 */
public class GameHarness {
    // device key codes
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6;
    /**
     * Canvas.KEY_NUM2 to KEY_NUM8: each key's code is its digit's character code, '2' being 50.
     */
    static final int TWO = 50, FOUR = 52, FIVE = 53, SIX = 54, EIGHT = 56;
    /**
     * The value of MMAPI's Player.STARTED, which playerState() returns while music plays.
     */
    static final int STARTED = 400;

    static MIDlet midlet;
    static Object canvas;

    /** starts the MIDlet with the given extra arguments and waits until it shows something */
    static void start(String... extra) throws Exception {
        // Six slots for the device arguments below, after the extra options; if that array changes
        // length, this six must change too.
        String[] args = new String[extra.length + 6];
        System.arraycopy(extra, 0, args, 0, extra.length);
        String[] device = {"--resizableDevice", "240", "320", "--appclasspath", "target/classes", "midlet"};
        System.arraycopy(device, 0, args, extra.length, device.length);
        Headless.main(args);
        long end = System.currentTimeMillis() + 30000;
        // current() gives null until the emulator has a MIDlet and a display, so the loop can
        // begin before either exists; it gives up after 30 s.
        while (current() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the MIDlet never showed a screen");
            }
            Thread.sleep(20);
        }
        // Read only once a screen shows, when the MIDlet access is set; canvas is the MIDlet's
        // field of that name.
        midlet = MIDletBridge.getMIDletAccess().midlet;
        canvas = get(midlet, "canvas");
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess() == null || display() == null ? null : display().getCurrent();
    }

    static void press(int code) throws Exception {
        // Each half is synced, so the game has handled the press before the release arrives.
        hold(code);
        release(code);
    }

    static void hold(int code) throws Exception {
        display().keyPressed(code);
        sync();
    }

    static void release(int code) throws Exception {
        display().keyReleased(code);
        sync();
    }

    /** waits until the device's event thread has handled all that came before */
    static void sync() throws Exception {
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // callSerially runs the latch after the events already queued, so reaching it means those
        // were handled.
        display().getDisplay().callSerially(done::countDown);
        if (!done.await(10, java.util.concurrent.TimeUnit.SECONDS)) {
            throw new AssertionError("the device's event thread is stuck");
        }
    }

    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static Object get(String name) throws Exception {
        return get(canvas, name);
    }

    static void set(String name, Object value) throws Exception {
        set(canvas, name, value);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    static int num(Object target, String name) throws Exception {
        return ((Number) get(target, name)).intValue();
    }

    static java.util.Vector vec(String name) throws Exception {
        return (java.util.Vector) get(name);
    }

    static int num(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    static boolean flag(String name) throws Exception {
        return ((Boolean) get(name)).booleanValue();
    }

    static Field field(Object target, String name) throws Exception {
        // getDeclaredField sees one class's own fields only, so the search climbs the
        // superclasses; the first match wins, and setAccessible opens a private one.
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** calls one of the canvas's own methods, on the game's lock */
    static Object call(String name, Object... args) throws Exception {
        // getMethods lists public methods only; overloads are told apart by argument count alone,
        // so two of the same count give whichever comes first.
        for (Method m : canvas.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                return m.invoke(canvas, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** polls until the condition holds, failing after the given seconds */
    static void await(String what, int seconds, Condition c) throws Exception {
        // Long multiplication, so no int overflow: 20 gives 20000 ms. An exception from the
        // condition ends the wait at once.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    /**
     * In these tests gameState 10 is a menu (the main one when mainMenu is set, the in-game one
     * otherwise), 30 is play and 50 the end screen.
     */
    static void awaitState(int state) throws Exception {
        await("gameState " + state, 20, () -> num("gameState") == state);
    }

    static int playerState() throws Exception {
        Object player = get(get("Music"), "player");
        // -1 matches none of Player's states, so no player never counts as STARTED.
        return player == null ? -1 : ((javax.microedition.media.Player) player).getState();
    }

    /** from the logo to the main menu, sound on */
    static void toMenu() throws Exception {
        await("the sound choice", 20, () -> num("logoCount") > 20);
        press(FIRE);
        awaitState(10);
    }

    /** the commands a screen shows */
    static java.util.Vector<javax.microedition.lcdui.Command> commandsOf(Displayable d) throws Exception {
        // getCommands is not in MIDP's public Displayable, so it is reached by reflection.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (java.util.Vector<javax.microedition.lcdui.Command>) m.invoke(d);
    }

    /** the commands a screen shows, by label */
    static java.util.List<String> commands(Displayable d) throws Exception {
        // A fresh, mutable list: refusal() adds to it.
        java.util.List<String> labels = new java.util.ArrayList<String>();
        for (javax.microedition.lcdui.Command c : commandsOf(d)) {
            labels.add(c.getLabel());
        }
        return labels;
    }

    /** the device's soft key on the shown screen's command with this label */
    static void command(String label) throws Exception {
        Displayable d = current();
        for (javax.microedition.lcdui.Command c : commandsOf(d)) {
            if (c.getLabel().equals(label)) {
                // The first command with exactly this label; when none matches, this throws.
                display().commandAction(c, d);
                sync();
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /** the main menu's first item, then fire past the stage hint */
    static void newGame() throws Exception {
        press(FIRE);
        await("the stage and its hint", 20, () -> num("gameState") == 30 && flag("tishi"));
        press(FIRE);
    }

    /** a new rms on the game's canvas, from the MIDlet's own classes */
    static Object rms() throws Exception {
        // The constructor's parameter must be the canvas's exact class, so rms is loaded through
        // the same class loader.
        return canvas.getClass().getClassLoader().loadClass("rms")
                .getConstructor(canvas.getClass()).newInstance(canvas);
    }

    static void callOn(Object target, String name) throws Exception {
        target.getClass().getMethod(name).invoke(target);
    }

    /** moves the main menu's marker down to the item */
    static void choose(int item) throws Exception {
        // The menu has six items and wraps, so six presses reach any of them from anywhere.
        for (int i = 0; i < 6 && num("menuChange") != item; i++) {
            press(DOWN);
        }
        if (num("menuChange") != item) {
            throw new AssertionError("the menu marker does not move");
        }
    }

    /** the colour the device's screen shows at x, y */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        ((org.microemu.device.impl.DeviceDisplayImpl) org.microemu.device.DeviceFactory.getDevice()
                .getDeviceDisplay()).getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off, so compare with a 0xRRGGBB value.
        return rgb[0] & 0xffffff;
    }

    /** the in-game menu: the game stands still */
    static void pause() throws Exception {
        press(LEFT_SOFT);
        if (num("gameState") != 10 || flag("mainMenu")) {
            throw new AssertionError("the in-game menu did not open");
        }
    }

    /** the in-game menu's first item: back to play */
    static void resume() throws Exception {
        for (int i = 0; i < 3 && num("gamingmenu") != 0; i++) {
            press(UP);
        }
        press(FIRE);
        awaitState(30);
    }

    /** from wherever the game stands to the main menu */
    static void backToMenu() throws Exception {
        // The end screen leaves on FIRE; in play, the in-game menu's item 2 leads to the main
        // menu.
        if (num("gameState") == 50) {
            press(FIRE);
        }
        if (num("gameState") == 30) {
            pause();
            for (int i = 0; i < 3 && num("gamingmenu") != 2; i++) {
                press(DOWN);
            }
            press(FIRE);
        }
        await("the main menu", 20, () -> num("gameState") == 10 && flag("mainMenu") && flag("isMenu"));
    }

    /** a new game on stage 1-1, past its hint */
    static void freshStage() throws Exception {
        // mission and smallMiss are shorts, so they are set as Short: Field.set widens but never
        // narrows, and an Integer would throw. isFire is cleared so steady fire does not carry
        // over.
        backToMenu();
        set("mission", (short) 1);
        set("smallMiss", (short) 1);
        set("isFire", false);
        choose(0);
        newGame();
    }

    static int heroX() throws Exception {
        Object hero = get("hero");
        return (Integer) hero.getClass().getMethod("getX").invoke(hero);
    }

    static int heroY() throws Exception {
        Object hero = get("hero");
        return (Integer) hero.getClass().getMethod("getY").invoke(hero);
    }

    /** waits for n of the game's ticks */
    static void ticks(int n) throws Exception {
        // npcCount serves as the tick counter; the target is fixed before waiting, and >= lets
        // skipped counts pass.
        int end = num("npcCount") + n;
        await(n + " ticks", 20, () -> num("npcCount") >= end);
    }

    /** the strong power-up's state: monsters and their shots pass through the hero */
    static void invincible() throws Exception {
        set("controlStrong", (byte) 1);
    }

    /** a copy of target/game.jad with the carrier's attributes added; its path */
    static String jad(String name, String... attributes) throws Exception {
        // Overwrites target/<name> each time; each attribute must be a whole "Name: value" line.
        // readAllLines and write both use UTF-8.
        java.nio.file.Path copy = java.nio.file.Paths.get("target", name);
        java.util.List<String> lines = new java.util.ArrayList<String>(
                java.nio.file.Files.readAllLines(java.nio.file.Paths.get("target", "game.jad")));
        lines.addAll(java.util.Arrays.asList(attributes));
        java.nio.file.Files.write(copy, lines);
        return copy.toString();
    }

    /** the carrier check's form, once it shows its end: the text, then the commands */
    static java.util.List<String> refusal() throws Exception {
        // The form can show before the check ends; the 離開 command marks its end.
        await("the check's end", 20, () -> current() instanceof javax.microedition.lcdui.Form
                && commands(current()).contains("離開"));
        javax.microedition.lcdui.Form form = (javax.microedition.lcdui.Form) current();
        java.util.List<String> shown = commands(form);
        // The first item must be a StringItem; its text goes in front of the labels.
        shown.add(0, ((javax.microedition.lcdui.StringItem) form.get(0)).getText());
        return shown;
    }

    /** the record kept in the RMS store "check" */
    static byte[] checkRecord() throws Exception {
        // With false, a missing store throws instead of being made. Record ids start at 1, so this
        // is the first record added.
        javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("check", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }
}
