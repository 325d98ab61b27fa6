package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.esotericsoftware.spine.SkeletonBounds;

import com.taltavik.animation.Storage;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.boss.MagicianBoss;
import com.taltavik.newgameproject.boss.OwlBoss;
import com.taltavik.newgameproject.boss.ScaarObject;
import com.taltavik.newgameproject.boss.UrakaBoss;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.hud.HudManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each boss level opened from the stage picker; the hero hurts the boss by play (stones thrown by
 * the keys), and Uraka is beaten to the next level's unlock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class BossFightTest {
    private final GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream(), true));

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
                PlayHelper.press(host, KeyEvent.KEYCODE_DPAD_UP);
            }
            if (frame % 10 == 0 && Player.facingRight == faceRight && ScoreManager.getCount() > 0 && Math.abs(x - hero) < distance + 130) {
                PlayHelper.press(host, KeyEvent.KEYCODE_A);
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

    /**
     * Plays a round as the start's input file for Uraka does: steps left against the wall under
     * the spawner, turns right, then throws eight stones, jumping for the spawner's stones or
     * health before every other one. Uraka's rise, which comes up under the hero, brings it into
     * reach.
     */
    private void throwStonesFromTheWall() {
        PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_LEFT, 500);
        PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_RIGHT, 30);
        for (int i = 0; i < 8; i++) {
            if (i % 2 == 0) {
                PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_UP, 100);
                host.waitMs(900);
            }
            PlayHelper.press(host, KeyEvent.KEYCODE_A);
            host.waitMs(750);
        }
    }

    @Test
    public void urakaIsBeatenWithStonesAndW2L1P1Unlocks() throws Exception {
        PlayHelper.playStage(host, 1, 6, 1);
        UrakaBoss boss = (UrakaBoss) MapWorld.entityByName.get("Uraka");
        // A lost life starts the fight again from 40: runs took 7 to 19 rounds, with up to three lives lost.
        for (int i = 0; i < 50 && boss.layer > 0; i++) {
            throwStonesFromTheWall();
        }
        // The bar may be gone already: the finish can end the level within the last round.
        assertEquals(0, boss.layer);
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

    /**
     * The hero stands frozen wherever he is while the shark dies, and a health pickup taken under water ends his finish:
     * at the strip's right end, where he throws, none reaches him; at the wall one does, and no other comes while he stays.
     */
    @Test
    public void theSharkLevelsHealthIsTakenAtTheWallOnceAVisitAndNotWhereTheHeroThrows() throws Exception {
        PlayHelper.playStage(host, 2, 6, 1);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PlayHelper.copyLog(printed);
        // He starts at the right end; he swims up as he does to throw.
        for (int i = 0; i < 6; i++) {
            PlayHelper.press(host, KeyEvent.KEYCODE_DPAD_UP);
            host.waitMs(1000);
        }
        assertEquals(0, PlayHelper.timesPrinted(printed, "[INFO] health "));
        // The spawner gives one a second, but not while he is in its reach.
        PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_LEFT, 1000);
        host.waitMs(6000);
        assertEquals(1, PlayHelper.timesPrinted(printed, "[INFO] health "));
        PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_RIGHT, 1000);
        host.waitMs(2000);
        PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_LEFT, 1000);
        host.waitMs(2000);
        assertEquals(2, PlayHelper.timesPrinted(printed, "[INFO] health "));
        host.finish();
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
            PlayHelper.press(host, toward);
            PlayHelper.press(host, KeyEvent.KEYCODE_A);
            for (int j = 0; j < 60 && HudManager.bossBar.scale == 1f; j++) {
                host.frame();
            }
        }
    }

    /** Jumps, jumps again near the top, and throws a stone toward the boss so that it leaves the hand at the top of the second jump; then waits for it to land. */
    private void jumpTwiceAndThrowAt(Enemy boss) {
        int toward = boss.position.x < GameController.player.position.x ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        PlayHelper.holdUntil(host, toward, 1, () -> false);
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_UP, 15, () -> false);
        host.frame();
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_UP, 1, () -> false);
        for (int j = 0; j < 40 && GameController.player.velocity.y < -6; j++) {
            host.frame();
        }
        int before = boss.health;
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_A, 1, () -> false);
        for (int j = 0; j < 60 && boss.health == before; j++) {
            host.frame();
        }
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
        // Its flight is random: it may be a while before it comes low in front of him.
        for (int i = 0; i < 1500 && HudManager.bossBar.scale == 1; i++) {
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
