/*
 * Plays real stages in one MIDlet started once for the class: stage setup, the hero's zone, shots
 * and scores, power-ups, lives, stage and mission progress, and the boss with its saved score.
 * Tests steer the game by pausing it, placing bullets and monsters through the canvas's own
 * addBullet and addNpc, and setting fields by reflection. They then resume and poll for the
 * result. Most tests start with freshStage(), so one test's stage does not carry into the next.
 */
import static org.junit.Assert.*;

import java.util.Random;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest extends GameHarness {

    @BeforeClass
    public static void toMainMenu() throws Exception {
        start();
        toMenu();
    }

    /** puts bullets into a monster while the game stands still, then lets it run; the score won */
    static int shoot(Object monster, int bullets) throws Exception {
        int before = num("record");
        for (int k = 0; k < bullets; k++) {
            // Bullets sit inside the monster's bottom edge, each 8 px further across and 4 px
            // higher. A monster at x 50, y 100 with h 30 gets shots at 56, 125, then 64, 121.
            call("addBullet", num(monster, "x") + 6 + 8 * k, num(monster, "y") + num(monster, "h") - 5 - 4 * k, 0, 0);
        }
        // The caller must have paused: resume() walks the in-game menu to its first item and waits
        // for state 30.
        resume();
        await("the monster gone", 10, () -> !vec("npc").contains(monster));
        return num("record") - before;
    }

    /** the first monster of the kind that stands on the screen */
    static Object onScreen(int kind) throws Exception {
        for (Object m : vec("npc")) {
            if (num(m, "walkType") == kind && num(m, "x") >= 0 && num(m, "y") >= 0) {
                return m;
            }
        }
        return null;
    }

    static Object added(int kind, int mode) throws Exception {
        // The new monster is taken as the npc vector's last element; callers add it while paused,
        // so nothing else arrives in between.
        call("addNpc", kind, mode);
        return vec("npc").lastElement();
    }

    @Test
    public void aStageStartsWithItsObstaclesHeroAndMonsters() throws Exception {
        // Unlike freshStage(), this leaves isFire alone and stops at the hint, so the test can
        // inspect the stage before play.
        backToMenu();
        set("mission", (short) 1);
        set("smallMiss", (short) 1);
        choose(0);
        press(FIRE);
        await("the stage and its hint", 20, () -> num("gameState") == 30 && flag("tishi"));
        // Row 0 of propArray is matched row by row to the prop vector as pictureType, x and y.
        int[][] obstacles = ((int[][][]) get("propArray"))[0];
        Vector props = vec("prop");
        assertEquals(obstacles.length, props.size());
        for (int i = 0; i < obstacles.length; i++) {
            assertEquals(obstacles[i][0], num(props.get(i), "pictureType"));
            assertEquals(obstacles[i][1], num(props.get(i), "x"));
            assertEquals(obstacles[i][2], num(props.get(i), "y"));
        }
        assertEquals(108, heroX());
        assertEquals(260, heroY());
        assertEquals(12, num("foe"));
        assertEquals(0, vec("npc").size());

        press(FIRE);
        assertFalse(flag("tishi"));
        await("the monsters filed in", 10, () -> vec("npc").size() == 12);
        await("the first on the screen", 10, () -> onScreen(1) != null);
    }

    /** holds the key until the hero stands at the edge of its zone, and there it stays */
    static void holdToEdge(int key, String axis, int edge) throws Exception {
        hold(key);
        await("the edge " + edge, 10, () -> (axis.equals("x") ? heroX() : heroY()) == edge);
        ticks(3);
        assertEquals(edge, axis.equals("x") ? heroX() : heroY());
        release(key);
    }

    /** a short hold moves the hero; on release it stops. Returns where it stopped. */
    static int stepAndStop(int key, String axis) throws Exception {
        hold(key);
        ticks(2);
        release(key);
        ticks(1);
        int at = axis.equals("x") ? heroX() : heroY();
        ticks(3);
        assertEquals("stops on release", at, axis.equals("x") ? heroX() : heroY());
        return at;
    }

    @Test
    public void theHeroMovesWhileAKeyIsHeldAndStaysInItsZone() throws Exception {
        freshStage();
        invincible();
        // The zone expected is x 12 to 220 and y 244 to 292; SIX, FOUR, TWO and EIGHT move the
        // hero like RIGHT, LEFT, UP and DOWN.
        holdToEdge(RIGHT, "x", 220);
        holdToEdge(FOUR, "x", 12);
        holdToEdge(UP, "y", 244);
        holdToEdge(EIGHT, "y", 292);
        assertTrue(stepAndStop(SIX, "x") > 12);
        assertTrue(stepAndStop(TWO, "y") < 292);
        holdToEdge(LEFT, "x", 12);
        holdToEdge(DOWN, "y", 292);
    }

    @Test
    public void shotsKillMonstersForTheirScoreAndLeaveTheScreen() throws Exception {
        freshStage();
        invincible();
        press(FIRE);
        assertTrue(flag("isFire"));
        await("the hero's shots", 10, () -> vec("bullet").size() > 0);
        press(FIVE);
        assertFalse(flag("isFire"));

        // A shot placed at y 3 must be dropped once it passes the top, and then every shot must
        // run out.
        call("addBullet", 230, 3, 0, 0);
        Object high = vec("bullet").lastElement();
        await("the shot dropped off the top", 10, () -> !vec("bullet").contains(high));
        await("all shots spent", 10, () -> vec("bullet").isEmpty());

        await("a monster on the screen", 20, () -> onScreen(1) != null);
        pause();
        int foe = num("foe");
        // Expected worth: a kind-1 monster gives 5 and one foe fewer; added kinds 3, 2, 4 and 5
        // give 8, 6, 9 and 10 after three, two, one and one shots.
        assertEquals(5, shoot(onScreen(1), 1));
        assertEquals(foe - 1, num("foe"));

        pause();
        assertEquals(8, shoot(added(3, 1), 3));
        pause();
        assertEquals(6, shoot(added(2, 0), 2));
        pause();
        assertEquals(9, shoot(added(4, 1), 1));
        pause();
        assertEquals(10, shoot(added(5, 0), 1));
    }

    @Test
    public void aBrokenObstacleDropsAPowerUpThatWorksForItsTime() throws Exception {
        freshStage();
        invincible();
        set("random", new Random() {
            public int nextInt() {
                return 1; // every roll drops, and drops kind 1
            }
        });
        Object rock = null;
        for (Object p : vec("prop")) {
            // The obstacle at 123, 198 is the one worn down, by shots placed at 121, 199.
            if (num(p, "x") == 123 && num(p, "y") == 198) {
                rock = p;
            }
        }
        final Object obstacle = rock;
        // Each hit raises picIndex by one; after the third the obstacle is marked isThrough,
        // leaves the prop vector and drops one kind-1 power-up.
        for (int wear = 1; wear <= 3; wear++) {
            final int w = wear;
            pause();
            call("addBullet", 121, 199, 0, 0);
            resume();
            await("the obstacle worn", 10, () -> num(obstacle, "picIndex") == w);
        }
        assertTrue((Boolean) get(obstacle, "isThrough"));
        await("the power-up", 10, () -> vec("food").size() == 1);
        assertFalse(vec("prop").contains(obstacle));
        Object power = vec("food").get(0);
        assertEquals(1, num(power, "picType"));

        // The test waits for count 3, then a shot 2 px left of and 12 px above the power-up
        // collects it.
        await("the power-up ready", 10, () -> num(power, "count") == 3);
        pause();
        call("addBullet", num(power, "x") - 2, num(power, "y") - 12, 0, 0);
        resume();
        await("the strong bullet", 10, () -> num("bulType") == 1);
        assertTrue(vec("food").isEmpty());
        // The newest count entry times the taken power-up: index 0 matches its kind, 1, and
        // raising index 1 to 400 makes it end.
        int[] time = (int[]) vec("count").get(vec("count").size() - 1);
        assertEquals(1, time[0]);

        pause();
        time[1] = 400;
        resume();
        await("its time out", 10, () -> num("bulType") == 0);

        pause();
        // A food built through the MIDlet's own class loader, with 123, 198, 0, 0, acts as the
        // fire-rate power-up; once taken, it must set speed to 7, where 8 is usual.
        Object faster = canvas.getClass().getClassLoader().loadClass("food")
                .getConstructors()[0].newInstance(123, 198, 0, 0);
        vec("food").addElement(faster);
        resume();
        await("the fire-rate power-up ready", 10, () -> num(faster, "count") == 3);
        pause();
        call("addBullet", 121, 186, 0, 0);
        resume();
        await("the fire-rate power-up taken", 10, () -> vec("food").isEmpty());
        ticks(2);
        assertEquals("fires faster for its time", 7, num("speed"));
    }

    @Test
    public void livesAreLostToTouchAndTheAlarmLineAndWonEvery500Points() throws Exception {
        freshStage();
        await("a monster on the screen", 20, () -> onScreen(1) != null);
        pause();
        set("record", 495);
        assertEquals(5, shoot(onScreen(1), 1));
        assertEquals(4, num("life"));

        pause();
        set("controlBullet", (byte) 1);
        vec("count").addElement(new int[] {1, 0});
        set("speed", 7);
        vec("count").addElement(new int[] {0, 0});
        // A kind-2 monster placed 10 px above the hero touches it, costing a life and ending the
        // stage.
        Object monster = added(2, 3);
        set(monster, "y", heroY() - 10);
        resume();
        await("the stage lost", 20, () -> num("gameState") == 50);
        assertEquals(3, num("life"));
        press(FIRE);
        await("the stage again", 10, () -> num("gameState") == 30 && flag("tishi"));
        assertTrue(vec("count").isEmpty());
        assertEquals(0, vec("food").size());
        press(FIRE);
        ticks(1);
        assertEquals("no power-ups", 0, num("bulType"));
        assertEquals("the usual fire rate", 8, num("speed"));

        await("a monster on the screen", 20, () -> onScreen(1) != null);
        pause();
        set(onScreen(1), "y", 230);
        resume();
        await("the stage lost", 20, () -> num("gameState") == 50);
        assertEquals(2, num("life"));
        assertTrue(flag("isWin"));
    }

    /** once all monsters are in, the game's own deleteNpc takes them off: the stage is won */
    static void winStage() throws Exception {
        // Waits for isRestrict to go false, once all monsters have entered, then removes index 0
        // until the npc vector is empty.
        await("all monsters in", 10, () -> !flag("isRestrict"));
        pause();
        while (!vec("npc").isEmpty()) {
            call("deleteNpc", 0);
        }
        resume();
        await("the stage won", 20, () -> num("gameState") == 50);
    }

    @Test
    public void aStageWonLoadsTheNextAndTheFourthTheNextMission() throws Exception {
        freshStage();
        winStage();
        assertTrue(flag("isWin"));
        press(FIRE);
        await("stage 1-2", 10, () -> num("gameState") == 30 && flag("tishi"));
        assertEquals(1, num("mission"));
        assertEquals(2, num("smallMiss"));
        assertEquals(13, num("foe"));
        assertEquals(((int[][][]) get("propArray"))[1].length, vec("prop").size());

        set("smallMiss", (short) 4);
        press(FIRE);
        winStage();
        press(FIRE);
        await("mission 2", 10, () -> num("gameState") == 30 && flag("tishi"));
        assertEquals(2, num("mission"));
        assertEquals(1, num("smallMiss"));
        assertEquals(((int[][][]) get("propArray"))[4].length, vec("prop").size());
        await("mission 2's map", 10, () -> pixel(237, 150) == 0x202040);
    }

    @Test
    public void theBossFiresAndIsBeatenAndTheScoreIsRecorded() throws Exception {
        backToMenu();
        set("mission", (short) 3);
        set("smallMiss", (short) 4);
        choose(0);
        newGame();
        invincible();
        await("the boss", 10, () -> onScreen(6) != null);
        Object boss = onScreen(6);
        await("the boss's shots", 20, () -> {
            for (Object b : vec("bullet")) {
                if (num(b, "bulletType") == 3) {
                    return true;
                }
            }
            return false;
        });
        // Shots go one at a time at the boss's x+20, y+25, each waited out, up to 60 or until
        // isBossDie.
        for (int i = 0; i < 60 && !(Boolean) get(boss, "isBossDie"); i++) {
            call("addBullet", num(boss, "x") + 20, num(boss, "y") + 25, 0, 0);
            Object shot = vec("bullet").lastElement();
            await("the shot spent", 10, () -> !vec("bullet").contains(shot));
        }
        assertTrue((Boolean) get(boss, "isBossDie"));
        await("the end screen", 20, () -> num("gameState") == 50);
        int score = num("record");
        assertTrue(score >= 200);
        press(FIRE);
        await("the main menu", 10, () -> num("gameState") == 10 && flag("mainMenu"));
        set("memory", new int[8]);
        callOn(rms(), "read");
        assertEquals(score, ((int[]) get("memory"))[7]);
    }
}
