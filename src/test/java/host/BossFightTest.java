package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.newgameproject.BouncingProjectile2;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.StoryScreen;
import com.taltavik.newgameproject.boss.DinoBoss;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.boss.MagicianBoss;
import com.taltavik.newgameproject.boss.OwlBoss;
import com.taltavik.newgameproject.boss.ScaarObject;
import com.taltavik.newgameproject.boss.SharkBoss;
import com.taltavik.newgameproject.boss.UrakaBoss;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.hud.HudManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each boss level opened from the level select through its story; the fight runs until the boss
 * is beaten. Hits go through the boss's own collidesWith, with a thrown stone the game makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class BossFightTest {
    private final GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream(), true));
    private final Set<String> seen = new TreeSet<>();

    private void tap(int x, int y) {
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        host.touch(MotionEvent.ACTION_UP, x, y);
    }

    /** From the start to the boss level: menu, level select, its hotspot, its story if it has one (skipped), the load. */
    private Enemy open(String level, int x, int code, String token, boolean story) {
        host.start();
        host.waitMs(6000);
        Storage.putString(level, "DONE");
        tap(400, 240);
        host.waitMs(1000);
        tap(400, 200);
        host.waitMs(1500);
        tap((int) GeometryUtils.worldToScreenX(x), (int) GeometryUtils.worldToScreenY(550));
        assertEquals(story, GameManager.currentCanvas instanceof StoryScreen);
        assertEquals(code, LevelManager.getLevelCode());
        if (story) {
            tap(80, 408);
        }
        for (int i = 0; i < 1500 && !(GameManager.currentCanvas instanceof GameController && GameController.currentState == null); i++) {
            host.frame();
        }
        assertTrue(GameManager.currentCanvas instanceof GameController);
        Enemy boss = (Enemy) MapWorld.entityByName.get(token);
        assertNotNull(boss);
        host.waitMs(500);
        return boss;
    }

    /** Hits the boss with a thrown stone until its health (layer) falls, waiting out its hurt reaction. */
    private void hit(Enemy boss) throws ReflectiveOperationException {
        int before = boss.layer;
        for (int i = 0; i < 200 && boss.layer == before; i++) {
            boss.collidesWith(new BouncingProjectile2(boss.position.x, boss.position.y, 0));
            frames(boss, 1);
        }
    }

    /**
     * Lets n frames run, noting each state the boss shows. The player is kept in its recovering
     * spell (the game's own guard after a hit), so the boss's attacks cannot end the run in a
     * restart that puts the boss back to full health.
     */
    private void frames(Enemy boss, int n) throws ReflectiveOperationException {
        for (int i = 0; i < n; i++) {
            Player.isRecovering = true;
            host.frame();
            seen.add(boss instanceof DinoBoss ? "aiState " + PlayHelper.field(boss, "aiState")
                    : boss instanceof ScaarObject ? "phase " + PlayHelper.field(boss, "phase") : String.valueOf(PlayHelper.field(boss, boss instanceof SharkBoss ? "mode" : boss instanceof OwlBoss ? "currentState" : boss instanceof MagicianBoss ? "currentAttack" : "bossState")));
        }
    }

    /** Lets the fight run n frames, then deals one hit through the boss's setAttacking; the bar falls to fill. */
    private void firstHit(Enemy boss, int n, float fill) throws ReflectiveOperationException {
        frames(boss, n);
        assertNotNull(HudManager.bossBar);
        boss.setAttacking(true);
        barShows(boss, fill);
    }

    /** Hits the boss through setAttacking every other frame while it stands, then lets its defeat play. */
    private void beat(Enemy boss, Callable<Boolean> standing) throws Exception {
        for (int i = 0; i < 3000 && standing.call(); i++) {
            boss.setAttacking(true);
            frames(boss, 2);
        }
        frames(boss, 200);
    }

    /** Lets the game run until the boss bar shows the given fill (a frame need not hold a 16 ms step). */
    private void barShows(Enemy boss, float fill) throws ReflectiveOperationException {
        for (int i = 0; i < 300 && Math.abs(HudManager.bossBar.scale - fill) > 0.001f; i++) {
            frames(boss, 1);
        }
        assertEquals(fill, HudManager.bossBar.scale, 0.001f);
    }

    /** Lets the game run until the level after is unlocked, the player still kept from harm. */
    private void next(String level) {
        for (int i = 0; i < 1000 && !"DONE".equals(Storage.getString(level)); i++) {
            Player.isRecovering = true;
            host.frame();
        }
        assertEquals("DONE", Storage.getString(level));
        host.finish();
    }

    @Test
    public void urakaIsBeatenAndHandsOverItsBaby() throws Exception {
        UrakaBoss boss = (UrakaBoss) open("W1L6P1", 250, 161, "Uraka", true);
        frames(boss, 400);
        assertNotNull(HudManager.bossBar);
        assertEquals(1f, HudManager.bossBar.scale, 0.01f);
        hit(boss);
        barShows(boss, 39 / 40f);
        while (boss.layer > 0) {
            int before = boss.layer;
            hit(boss);
            assertTrue(boss.layer < before);
        }
        frames(boss, 100);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("IDLE", "HURT", "DIE", "BABY")) && (seen.contains("ATTACK_SLAP") || seen.contains("ATTACK_RISE") || seen.contains("ATTACK_DANCE")));
        assertEquals("BABY", String.valueOf(PlayHelper.field(boss, "bossState")));
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < 1000 && !"DONE".equals(Storage.getString("W2L1P1")); i++) {
            host.frame();
        }
        host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("DONE", Storage.getString("W2L1P1"));
        // The next level's HUD has no boss bar.
        PlayHelper.load(host);
        assertEquals(211, LevelManager.getLevelCode());
        assertNull(HudManager.bossBar);
        host.finish();
    }

    @Test
    public void theSharkIsBeatenUnderwaterAndHandsOverItsBaby() throws Exception {
        SharkBoss boss = (SharkBoss) open("W2L6P1", 370, 261, "BossShark", true);
        frames(boss, 700);
        boss.setAttacking(true);
        // A hit costs 1, or 6 in the stunned loop.
        assertTrue(boss.layer == 69 || boss.layer == 64);
        barShows(boss, boss.layer / 70f);
        beat(boss, () -> boss.layer > 0);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("IDLE", "HURT", "DIE", "BABY"))
                && (seen.contains("SPAWN_SWORDFISH") || seen.contains("START_BODY_ATTACK")));
        assertEquals("BABY", String.valueOf(PlayHelper.field(boss, "mode")));
        next("W3L1P1");
    }

    @Test
    public void scaarLosesHealthToAStoneThrownByTheHero() throws Exception {
        PlayHelper.playStage(host, 3, 6, 1);
        ScaarObject boss = (ScaarObject) MapWorld.entityByName.get("Scaar");
        // The hero comes in with no stones and lands on the arena's first pickup of ten.
        host.waitMs(500);
        assertEquals(10, ScoreManager.getCount());
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 100, () -> GameController.player.position.x > 330);
        throwStonesAtUntilTheBarFalls(boss, 5);
        assertEquals(0.99f, HudManager.bossBar.scale, 0.001f);
        assertEquals(99f, (Float) PlayHelper.field(boss, "hitPoints"), 0f);
        host.finish();
    }

    @Test
    public void theOwlLosesHealthToAStoneThrownByTheHero() throws Exception {
        PlayHelper.playStage(host, 4, 6, 1);
        OwlBoss boss = (OwlBoss) MapWorld.entityByName.get("owlBoss");
        host.waitMs(500);
        assertEquals(10, ScoreManager.getCount());
        // The owl flies high: when it is at the height of a double jump, the hero steps to 220 from it and throws at the
        // top of the jump.
        for (int i = 0; i < 600 && boss.health == 80; i++) {
            float spot = Math.max(100, Math.min(700, boss.position.x + (boss.position.x < 400 ? 220 : -220)));
            float from = GameController.player.position.x;
            if (Math.abs(boss.position.y - 480) > 90) {
                host.frame();
            } else if (Math.abs(from - spot) > 100) {
                PlayHelper.holdUntil(host, spot < from ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, 30,
                        () -> Math.abs(GameController.player.position.x - spot) < 60);
            } else {
                jumpTwiceAndThrowAt(boss);
            }
        }
        // A stone costs 1, or 2 while the owl is stunned; the bar shows it on the owl's next update.
        host.frame();
        int cost = "STUNNED".equals(String.valueOf(PlayHelper.field(boss, "currentState"))) ? 2 : 1;
        assertEquals(80 - cost, boss.health);
        assertEquals((80 - cost) / 80f, HudManager.bossBar.scale, 0.001f);
        host.finish();
    }

    /** Turns the hero toward the boss by a tap of the arrow key and throws a stone, at most n times, until the boss bar falls. */
    private void throwStonesAtUntilTheBarFalls(Enemy boss, int n) {
        for (int i = 0; i < n && HudManager.bossBar.scale == 1f; i++) {
            int toward = boss.position.x < GameController.player.position.x ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
            host.key(KeyEvent.ACTION_DOWN, toward);
            host.key(KeyEvent.ACTION_UP, toward);
            host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
            host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
            for (int j = 0; j < 60 && HudManager.bossBar.scale == 1f; j++) {
                host.frame();
            }
        }
    }

    /** Jumps, jumps again near the top, and throws a stone toward the boss so that it leaves the hand at the top of the second jump; then waits for it to land. */
    private void jumpTwiceAndThrowAt(Enemy boss) {
        int toward = boss.position.x < GameController.player.position.x ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        pressFor(toward, 1);
        pressFor(KeyEvent.KEYCODE_DPAD_UP, 15);
        host.frame();
        pressFor(KeyEvent.KEYCODE_DPAD_UP, 1);
        for (int j = 0; j < 40 && GameController.player.velocity.y < -6; j++) {
            host.frame();
        }
        int before = boss.health;
        pressFor(KeyEvent.KEYCODE_A, 1);
        for (int j = 0; j < 60 && boss.health == before; j++) {
            host.frame();
        }
    }

    /** Holds the key for the given frames. */
    private void pressFor(int key, int frames) {
        host.key(KeyEvent.ACTION_DOWN, key);
        for (int i = 0; i < frames; i++) {
            host.frame();
        }
        host.key(KeyEvent.ACTION_UP, key);
    }

    @Test
    public void theDragonLosesHealthToAThrownBigStone() throws Exception {
        // The hero lands on the first of the arena's big stones, turns to the dragon on his left and
        // throws one.
        PlayHelper.playStage(host, 5, 6, 1);
        host.waitMs(500);
        assertEquals(10, ScoreManager.getCount());
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_LEFT, 30, () -> !Player.facingRight);
        assertEquals(1f, HudManager.bossBar.scale, 0);
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_A, 120, () -> HudManager.bossBar.scale < 1);
        // A big stone costs it 2 of its 110.
        assertEquals(108 / 110f, HudManager.bossBar.scale, 0.001f);
        host.finish();
    }

    @Test
    public void theMagicianLosesHealthToAThrownBigStone() throws Exception {
        // The hero lands on the arena's big stones and keeps near the Magician's flight, throwing when
        // it comes low in front of him.
        PlayHelper.playStage(host, 5, 7, 1);
        MagicianBoss boss = (MagicianBoss) MapWorld.entityByName.get("Wizard");
        host.waitMs(500);
        assertTrue(ScoreManager.getCount() >= 10);
        assertEquals(1f, HudManager.bossBar.scale, 0);
        for (int i = 0; i < 300 && HudManager.bossBar.scale == 1; i++) {
            float dx = boss.position.x - GameController.player.position.x;
            if (Math.abs(dx) > 150 || dx > 0 != Player.facingRight) {
                PlayHelper.holdUntil(host, dx > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, 2, () -> false);
            } else if (boss.position.y > 600) {
                PlayHelper.holdUntil(host, KeyEvent.KEYCODE_A, 2, () -> false);
            } else {
                host.frame();
            }
        }
        // A big stone costs it 2 of its 110.
        assertEquals(108 / 110f, HudManager.bossBar.scale, 0.001f);
        host.finish();
    }
}
