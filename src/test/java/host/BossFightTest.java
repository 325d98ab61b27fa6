package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.esotericsoftware.spine.SkeletonBounds;

import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.SkeletonCollider;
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

    /** Presses a key and lets it go in the same frame. */
    private void press(int code) {
        host.key(KeyEvent.ACTION_DOWN, code);
        host.key(KeyEvent.ACTION_UP, code);
    }

    /**
     * Opens the boss level W<world>L6P1 from the stage picker and plays it until the boss's health
     * falls: the hero keeps the given distance from the boss's hit box, facing it, throws a stone
     * every 10 frames while it is in reach, swims up (under water) while it is above him, and when
     * he has no stones goes back to the spawner and jumps for them.
     */
    private Enemy playUntilAStoneHits(int world, String name, float distance) throws ReflectiveOperationException {
        PlayHelper.playStage(host, world, 6, 1);
        Enemy boss = (Enemy) MapWorld.entityByName.get(name);
        int health = boss.layer;
        int held = 0;
        for (int frame = 0; frame < 1500 && boss.layer == health; frame++) {
            SkeletonBounds box = ((SkeletonCollider) boss.behaviour).bounds;
            float x = (box.getMinX() + box.getMaxX()) / 2;
            float hero = GameController.player.position.x;
            float target = ScoreManager.getCount() == 0 ? MapWorld.entityByName.get("objectSpawner.000").position.x
                    : x > 400 ? x - distance : x + distance;
            target = Math.max(40, Math.min(760, target));
            boolean faceRight = x > hero;
            int key = Math.abs(target - hero) > 25 ? (target > hero ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT)
                    : Player.facingRight != faceRight ? (faceRight ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT) : 0;
            if (key != held) {
                if (held != 0) {
                    host.key(KeyEvent.ACTION_UP, held);
                }
                if (key != 0) {
                    host.key(KeyEvent.ACTION_DOWN, key);
                }
                held = key;
            }
            boolean atSpawner = ScoreManager.getCount() == 0 && Math.abs(target - hero) <= 25;
            if (frame % 10 == 5 && (atSpawner || Player.isGravityInverted && (box.getMinY() + box.getMaxY()) / 2 < GameController.player.position.y - 40)) {
                press(KeyEvent.KEYCODE_DPAD_UP);
            }
            if (frame % 10 == 0 && Player.facingRight == faceRight && ScoreManager.getCount() > 0 && Math.abs(x - hero) < distance + 130) {
                press(KeyEvent.KEYCODE_A);
            }
            host.frame();
        }
        // The bar follows in the boss's next update.
        host.frame();
        return boss;
    }

    @Test
    public void urakaLosesHealthToAThrownStone() throws Exception {
        // The hero enters with no stones: the spawner a jump above the floor at the left wall gives him ten.
        Enemy boss = playUntilAStoneHits(1, "Uraka", 290);
        assertEquals(39, boss.layer);
        assertEquals(39 / 40f, HudManager.bossBar.scale, 0.001f);
        host.finish();
    }

    /** Holds a key down for the given time. */
    private void hold(int code, int ms) {
        host.key(KeyEvent.ACTION_DOWN, code);
        host.waitMs(ms);
        host.key(KeyEvent.ACTION_UP, code);
    }

    /**
     * Plays a round as the start's input file for Uraka does: steps left against the wall under
     * the spawner, turns right, then throws eight stones, jumping for the spawner's stones or
     * health before every other one. Uraka's rise, which comes up under the hero, brings it into
     * reach.
     */
    private void throwStonesFromTheWall() {
        hold(KeyEvent.KEYCODE_DPAD_LEFT, 500);
        hold(KeyEvent.KEYCODE_DPAD_RIGHT, 30);
        for (int i = 0; i < 8; i++) {
            if (i % 2 == 0) {
                hold(KeyEvent.KEYCODE_DPAD_UP, 100);
                host.waitMs(900);
            }
            press(KeyEvent.KEYCODE_A);
            host.waitMs(750);
        }
    }

    @Test
    public void urakaIsBeatenWithStonesAndW2L1P1Unlocks() throws Exception {
        PlayHelper.playStage(host, 1, 6, 1);
        UrakaBoss boss = (UrakaBoss) MapWorld.entityByName.get("Uraka");
        for (int i = 0; i < 25 && boss.layer > 0; i++) {
            throwStonesFromTheWall();
        }
        assertEquals(0f, HudManager.bossBar.scale, 0f);
        // Its defeat hands the baby to the hero, whose finish dance ends the level.
        for (int i = 0; i < 1500 && !"DONE".equals(Storage.getString("W2L1P1")); i++) {
            host.frame();
        }
        assertEquals("BABY", String.valueOf(PlayHelper.field(boss, "bossState")));
        assertEquals("DONE", Storage.getString("W2L1P1"));
        host.finish();
    }

    @Test
    public void theSharkLosesHealthToAThrownStone() throws Exception {
        // Under water there is no stomp: a stone costs it 1 (6 while it is stunned).
        Enemy boss = playUntilAStoneHits(2, "BossShark", 250);
        assertTrue(boss.layer < 70);
        assertEquals(boss.layer / 70f, HudManager.bossBar.scale, 0.001f);
        host.finish();
    }

    @Test
    public void scaarIsBeaten() throws Exception {
        ScaarObject boss = (ScaarObject) open("W3L6P1", 490, 361, "Scaar", true);
        firstHit(boss, 500, 0.99f);
        beat(boss, () -> (Float) PlayHelper.field(boss, "hitPoints") > 0);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("phase 4", "phase 14", "phase 15")) && (seen.contains("phase 8") || seen.contains("phase 10") || seen.contains("phase 11")));
        next("W4L1P1");
    }

    @Test
    public void theOwlIsBeatenAndHandsOverItsBaby() throws Exception {
        OwlBoss boss = (OwlBoss) open("W4L6P1", 610, 461, "owlBoss", true);
        // A plain hit costs 1, or 2 while the owl is stunned (its attack picker is random).
        frames(boss, 400);
        int cost = "STUNNED".equals(String.valueOf(PlayHelper.field(boss, "currentState"))) ? 2 : 1;
        boss.setAttacking(true);
        barShows(boss, (80 - cost) / 80f);
        assertEquals(80 - cost, boss.health);
        // A hit of 8 hurts it and is the one that can end it.
        for (int i = 0; i < 40 && boss.health > 0; i++) {
            boss.onAnimationEvent(8);
            frames(boss, 60);
        }
        frames(boss, 300);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("RESET", "HURT", "DEAD", "BABY")) && seen.size() > 4);
        next("W5L1P1");
    }

    @Test
    public void theDragonIsBeaten() throws Exception {
        DinoBoss boss = (DinoBoss) open("W5L6P1", 730, 561, "DragonBoss", false);
        frames(boss, 400);
        assertNotNull(HudManager.bossBar);
        // A thrown stone that has landed (not collidable) deals its state, 1; the dragon ignores it while it chases or is hurt.
        for (int i = 0; i < 300 && boss.health == 110; i++) {
            boss.collidesWith(new BouncingProjectile2(boss.position.x, boss.position.y, 0));
            frames(boss, 1);
        }
        barShows(boss, 109 / 110f);
        for (int i = 0; i < 400 && boss.health > 0; i++) {
            boss.collidesWith(new BouncingProjectile2(boss.position.x, boss.position.y, 0));
            frames(boss, 2);
        }
        frames(boss, 200);
        // aiState: 0 idle, 2 fire, 3 fist, 4 boulders, 5 bombs, 6 laugh, 8 dying, 9 dead.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("aiState 0", "aiState 8", "aiState 9")) && seen.size() > 3);
        // W5L7 (562) is stored under the world's L5 key.
        next("W5L5P1");
        assertEquals(562, LevelManager.getLevelCode());
    }

    @Test
    public void theMagicianIsBeaten() throws Exception {
        MagicianBoss boss = (MagicianBoss) open("W5L7P1", 850, 562, "Wizard", true);
        frames(boss, 400);
        assertNotNull(HudManager.bossBar);
        // Hits of 1 through the boss's damage call (ignored while it clones); the last one starts its hurt and defeat.
        for (int i = 0; i < 300 && boss.layer == 110; i++) {
            boss.onAnimationEvent(1);
            frames(boss, 1);
        }
        barShows(boss, 109 / 110f);
        for (int i = 0; i < 400 && boss.layer > 0; i++) {
            boss.onAnimationEvent(1);
            frames(boss, 2);
        }
        frames(boss, 300);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("HURT", "DIE")) && seen.size() > 3);
        next("W5L5P1");
        assertEquals(563, LevelManager.getLevelCode());
    }
}
