/*
 * The tests reach level 1, or a stage on the picker, through PlayHelper, and check the map, the
 * camera, and how the hero moves under input. Input comes from the four touch buttons along the
 * bottom row, the arrow and A keys, and pad buttons. Results are read from static state:
 * GameController.player and level, Player's static fields, CameraManager, ScoreManager,
 * GlideContainer and the HUD's attack button. Timing is set with host.waitMs, or with frame loops
 * capped so a failing case still ends. Host output goes to a buffer that no test reads.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltavik.cache.GameManager;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.newgameproject.BouncingProjectile2;
import com.taltavik.newgameproject.DoorTrigger;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.controls.HudControls;
import com.taltavik.newgameproject.gamestate.ActionState;
import com.taltavik.newgameproject.gamestate.CooldownState;
import com.taltavik.newgameproject.gamestate.GameState;
import com.taltavik.newgameproject.gamestate.IdleState;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.gamestate.SwingState;
import com.taltavik.newgameproject.hud.GlideContainer;
import com.taltavik.newgameproject.restart.PauseScreen2;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Level 1 from the start: its map, and the hero under the on-screen buttons, the keys and the pad. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class PlayTest {
    /**
     * Screen x of the left, right, shoot and jump buttons. All four lie on the row at y 440.
     */
    private static final int LEFT = 80, RIGHT = 240, SHOOT = 550, JUMP = 725, ROW = 440;

    private final GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream(), true));

    /**
     * Presses the button at x on the bottom row, keeps it down for ms, then lets go.
     */
    private void hold(int x, int ms) {
        host.touch(MotionEvent.ACTION_DOWN, x, ROW);
        host.waitMs(ms);
        host.touch(MotionEvent.ACTION_UP, x, ROW);
    }

    private static Player hero() {
        return GameController.player;
    }

    /**
     * Reads the private shootButton of the HUD mode in use. The path of its first frame tells
     * which icon the button shows, attack or throw.
     */
    private static String shootImage() throws ReflectiveOperationException {
        Field field = HudControls.class.getDeclaredField("shootButton");
        field.setAccessible(true);
        return ((SpriteFrame) field.get(GameStateManager.currentMode)).frames[0].path;
    }

    /**
     * Counts the BouncingProjectile2 entities now in the level. A count above zero means a throw
     * produced a projectile.
     */
    private static int projectiles() {
        int n = 0;
        for (int i = 0; i < GameController.level.entities.size(); i++) {
            if (GameController.level.entities.get(i) instanceof BouncingProjectile2) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theLevelIsBuiltFromItsMap() {
        PlayHelper.playFirstLevel(host);
        MapWorld level = GameController.level;
        // A null lastError means the map file was read without error.
        assertNull(MapWorld.lastError);
        // 1600 units wide: two screens of 800 at zoom 1.
        assertEquals(1600, level.worldBounds.getWidth(), 0.1f);
        assertEquals(1, level.colliders.size());
        assertEquals("ground1", level.colliders.get(0).name);
        assertEquals("camNode1", CameraManager.getCurrentNode().nodeName);
        // The CAMRECT frames 800 units of the map: zoom 1.
        assertEquals(800, CameraManager.getViewportWidth(), 0.1f);
        assertTrue(MapWorld.entityByName.get("Door") instanceof DoorTrigger);
        assertEquals(200, hero().position.x, 0.1f);
        host.waitMs(500);
        // The hero falls from its start onto the floor at y 800.
        assertTrue(hero().position.y > 700 && hero().position.y < 800);
        assertTrue(GameManager.currentCanvas instanceof GameController);
        // The camera follows the hero past the first screen.
        float viewX = CameraManager.getViewportX();
        host.touch(MotionEvent.ACTION_DOWN, RIGHT, ROW);
        // Holds right until the hero passes x 1000, for at most 300 frames.
        for (int i = 0; i < 300 && hero().position.x < 1000; i++) {
            host.frame();
        }
        host.touch(MotionEvent.ACTION_UP, RIGHT, ROW);
        host.waitMs(1000);
        // By then the view has scrolled more than 300 units right of where it started.
        assertTrue(CameraManager.getViewportX() > viewX + 300);
        host.finish();
    }

    @Test
    public void aMapThatCannotBeReadShowsItsErrorAndTheGameGoesOn() throws ReflectiveOperationException {
        // The stage picker offers W7L7P7, which has no map.
        PlayHelper.playStage(host, 7, 7, 7);
        // The error message names the missing map's path, and play continues with no overlay.
        assertTrue(MapWorld.lastError, MapWorld.lastError.contains("maps/W7L7P7/W7L7P7.bin"));
        assertNull(GameController.currentState);
        host.waitMs(500);
        // The pause icon still opens the menu after the failed load.
        PlayHelper.tap(host, 776, 20);
        host.waitMs(500);
        assertTrue(GameController.currentState instanceof PauseScreen2);
        host.finish();
        // The error stays on every screen for the rest of the process; the next test starts without it.
        MapWorld.lastError = null;
    }

    @Test
    public void theHeroWalksRunsTurnsAndStopsByButtonsAndKeys() {
        PlayHelper.playFirstLevel(host);
        host.waitMs(1000);
        float x = hero().position.x;
        host.touch(MotionEvent.ACTION_DOWN, RIGHT, ROW);
        host.waitMs(600);
        // While right is held, after 600 ms the hero is in CooldownState and has moved more than
        // 50 units.
        assertTrue(hero().stateMachine.currentState instanceof CooldownState);
        assertTrue(hero().position.x > x + 50);
        host.touch(MotionEvent.ACTION_UP, RIGHT, ROW);
        host.waitMs(1500);
        // After release and 1500 ms, the hero has stopped and is back in IdleState.
        assertEquals(0, hero().velocity.x, 0.01f);
        assertTrue(hero().stateMachine.currentState instanceof IdleState);

        x = hero().position.x;
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        host.waitMs(900);
        // The left key turns the hero: facingDirection is -1 for left and 1 for right.
        assertEquals(-1, Player.facingDirection);
        assertTrue(hero().position.x < x - 30);
        host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        host.waitMs(1500);
        assertEquals(0, hero().velocity.x, 0.01f);
        hold(RIGHT, 700);
        assertEquals(1, Player.facingDirection);
        host.finish();
    }

    @Test
    public void theHeroJumpsTwiceLandsAndGlidesAfterTheLeaf() {
        PlayHelper.playFirstLevel(host);
        host.waitMs(1000);
        float ground = hero().position.y;
        // y grows downward, with the floor near 800. So after a 50 ms tap of jump, a smaller y
        // means the hero has risen.
        hold(JUMP, 50);
        host.waitMs(300);
        assertTrue(hero().position.y < ground - 50);
        float rising = hero().velocity.y;
        hold(JUMP, 50);
        // A second jump in the air lowers velocity.y below its value during the first rise, which
        // means a faster climb.
        assertTrue(hero().velocity.y < rising);
        host.waitMs(1500);
        // Landing brings back the ground y and resets airTime to 0.
        assertEquals(ground, hero().position.y, 0.1f);
        assertEquals(0, hero().airTime);

        // The glide leaf's egg lies left of the start: pick it up, throw it, take the leaf.
        PlayHelper.walkTo(host, 120);
        PlayHelper.hold(host, KeyEvent.KEYCODE_A, 50);
        host.waitMs(800);
        PlayHelper.walkTo(host, 180);
        PlayHelper.hold(host, KeyEvent.KEYCODE_A, 50);
        host.waitMs(1800);
        PlayHelper.walkTo(host, 420);
        // canRespawn turns true once the leaf has been taken.
        assertTrue(Player.canRespawn);

        // Running, two jumps, then the jump key held: the hero glides and the bar drains.
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        host.waitMs(300);
        PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_UP, 50);
        host.waitMs(200);
        PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_UP, 50);
        host.waitMs(300);
        // airTime counts jumps in the air: two here.
        assertEquals(2, hero().airTime);
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        host.waitMs(300);
        // Holding jump after the second jump switches to SwingState. glideAmount under 2000 shows
        // the glide bar is being used up.
        assertTrue(hero().stateMachine.currentState instanceof SwingState);
        assertTrue(GlideContainer.glideAmount < 2000);
        host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
        host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        host.waitMs(2000);
        assertEquals(ground, hero().position.y, 0.1f);
        host.finish();
    }

    @Test
    public void theAttackButtonAndTheAKeyThrowStonesAndCarryTheEgg() throws ReflectiveOperationException {
        PlayHelper.playFirstLevel(host);
        host.waitMs(1000);
        // The stone lies right of the start; taking it arms the attack button.
        hold(RIGHT, 600);
        host.waitMs(800);
        // Taking the stone sets the count to 10, and the button shows the attack icon.
        assertEquals(10, ScoreManager.getCount());
        assertEquals("Images/GUI/HUD/attack.png", shootImage());
        hold(SHOOT, 50);
        // Each shot, whether by button or by the A key, takes one from the count: 10, then 9, then
        // 8.
        assertEquals(9, ScoreManager.getCount());
        assertTrue(projectiles() > 0);
        host.waitMs(500);
        PlayHelper.hold(host, KeyEvent.KEYCODE_A, 50);
        assertEquals(8, ScoreManager.getCount());
        host.waitMs(500);

        // Back at the egg, the A key picks it up; the button then shows throw, and throws it.
        PlayHelper.walkTo(host, 120);
        PlayHelper.hold(host, KeyEvent.KEYCODE_A, 50);
        host.waitMs(800);
        // The carried egg sits in GameState.current until it is thrown.
        assertNotNull(GameState.current);
        hold(RIGHT, 10);
        assertEquals("Images/GUI/HUD/throw.png", shootImage());
        hold(SHOOT, 50);
        // Throwing the egg puts the hero in ActionState. It clears GameState.current and leaves
        // the stone count at 8.
        assertTrue(hero().stateMachine.currentState instanceof ActionState);
        host.waitMs(500);
        assertNull(GameState.current);
        assertEquals(8, ScoreManager.getCount());
        host.finish();
    }

    @Test
    public void thePadsButtonsReachTheKeysGameCodes() {
        PlayHelper.playFirstLevel(host);
        host.waitMs(1000);
        hold(RIGHT, 600);
        host.waitMs(800);
        assertEquals(10, ScoreManager.getCount());
        // D-left is the pad's attack (code 150, as the A key).
        host.pad(21, true);
        host.pad(21, false);
        assertEquals(9, ScoreManager.getCount());
        host.waitMs(500);
        PlayHelper.hold(host, KeyEvent.KEYCODE_A, 50);
        assertEquals(8, ScoreManager.getCount());
        // Pad input did not end the game.
        assertFalse(host.ended());
        host.finish();
    }
}
