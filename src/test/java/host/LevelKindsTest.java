package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.taltavik.cache.GameManager;
import com.taltavik.cache.MapWorld;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.gamestate.BounceState;
import com.taltavik.newgameproject.gamestate.BubbleState;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.gamestate.PlayerCharacter;
import com.taltavik.newgameproject.gamestate.SkidState;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The level kinds the code treats differently, each opened from the start on the stage picker; forms, health and lives. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class LevelKindsTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final GameHost host = new GameHost(new PrintStream(printed, true));

    @Test
    public void underwaterTheHeroSwimsUpsideDownAndRidesTheSeaHorse() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 1, 3, 1);
        host.waitMs(1000);
        assertNull(MapWorld.lastError);
        assertTrue(Player.isGravityInverted);
        float x = GameController.player.position.x;
        // Swimming right kicks the sea horse's egg ahead, where it hatches; swimming on takes it.
        PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_RIGHT, 1200);
        assertTrue(GameController.player.stateMachine.currentState instanceof SkidState);
        assertTrue(GameController.player.position.x > x + 150);
        host.waitMs(1000);
        PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_RIGHT, 400);
        host.waitMs(300);
        assertTrue(GameController.player instanceof BubbleState);
        host.finish();
    }

    @Test
    public void theRunningLevelRunsByItselfInTheBouncingForm() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 1, 5, 1);
        host.waitMs(500);
        assertTrue(GameController.player instanceof BounceState);
        // The first touch of a direction starts the run; it goes on with no key held.
        PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_RIGHT, 100);
        float x = GameController.player.position.x;
        host.waitMs(800);
        assertTrue(GameController.player.position.x > x + 200);
        host.finish();
    }

    @Test
    public void theBubbleLevelBlowsBubbles() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 2, 1, 1);
        host.waitMs(1000);
        assertTrue(GameController.bubblesEnabled);
        Field field = GameController.class.getDeclaredField("bubbleFx");
        field.setAccessible(true);
        assertNotNull(field.get(GameManager.currentCanvas));
        assertEquals(Player.class, GameController.player.getClass());
        host.finish();
    }

    @Test
    public void healthFillsThePieThatAHitEmptiedAndOneUpAndTwoUpRaiseTheLives() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 1, 2, 1);
        host.waitMs(1000);
        int lives = Player.comboCount;
        // The crab between the left wall and the start takes one of the hero's 5 as he walks into it; the small health right of the start gives it back.
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_LEFT, 60, () -> GameController.player.layer < 5);
        assertEquals(4, GameController.player.layer);
        host.waitMs(1000);
        // Health, 1UP and 2UP lie in a row right of the start; taking health halts the hero a moment.
        PlayHelper.hold(host, KeyEvent.KEYCODE_DPAD_RIGHT, 2500);
        host.waitMs(1000);
        assertEquals(lives + 3, Player.comboCount);
        assertEquals(5, GameController.player.layer);
        host.finish();
    }

    @Test
    public void theBullianEggThrownAndHatchedGivesTheBullFormUntilItsThreeHitsAreGone() throws ReflectiveOperationException {
        PlayHelper.copyLog(printed);
        PlayHelper.playStage(host, 1, 2, 1);
        host.waitMs(1000);
        // Come at from the right, the egg is picked up with the A key and thrown left; it hatches where it lands, and the hero walks into it.
        PlayHelper.walkTo(host, 1000);
        PlayHelper.walkTo(host, 900);
        PlayHelper.hold(host, KeyEvent.KEYCODE_A, 50);
        host.waitMs(800);
        PlayHelper.hold(host, KeyEvent.KEYCODE_A, 50);
        host.waitMs(2500);
        // On the way, the health, the 1UP, the 2UP and the hatch each play a sound that the level loaded.
        assertEquals(0, PlayHelper.timesPrinted(printed, "tried to play sound"));
        PlayHelper.walkTo(host, MapWorld.entityByName.get("bullian").position.x);
        host.waitMs(500);
        assertTrue(GameController.player instanceof PlayerCharacter);
        assertEquals(3, GameController.player.layer);
        // The arrow keys turn the bull round, the way back left as well.
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 60, () -> Player.facingDirection == 1);
        assertEquals(1, Player.facingDirection);
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_LEFT, 60, () -> Player.facingDirection == -1);
        host.waitMs(500);
        // Facing left, A sends the bull charging; the wall at the world's left end (x 0 to 40) stops it on the floor.
        PlayHelper.hold(host, KeyEvent.KEYCODE_A, 50);
        for (int i = 0; i < 300 && GameController.player.isLocked; i++) {
            host.frame();
        }
        assertEquals(64, GameController.player.position.x, 1);
        assertEquals(769, GameController.player.position.y, 1);
        // The charge went past the crab, which now hits the bull against the wall: each hit costs one of its three, the last ends the form and the hero stands alone again.
        for (int i = 0; i < 120 && GameController.player instanceof PlayerCharacter; i++) {
            host.frame();
        }
        assertEquals(Player.class, GameController.player.getClass());
        host.finish();
    }
}
