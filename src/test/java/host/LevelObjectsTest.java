package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taltavik.animation.Storage;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.MeshObject;
import com.taltavik.newgameproject.ActivationTrigger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Cannon;
import com.taltavik.newgameproject.FlowerCheckpoint;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SecretArea;
import com.taltavik.newgameproject.SwitchObject;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.IdleState;
import com.taltavik.newgameproject.gamestate.LatchState;
import com.taltavik.newgameproject.gamestate.LaunchState;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.gamestate.RunState2;
import com.taltavik.newgameproject.platforms.Crusher;
import com.taltavik.newgameproject.platforms.RollerCoaster;
import com.taltavik.newgameproject.restart.GameOverScreen2;
import com.taltavik.newgameproject.restart.RestartFromCheckpoint;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Level objects in play: a tutorial sign where the hero lands (maps/W4L2P2), a lever (maps/W4L2P3) and a cannon (maps/W4L2P4) on his way, a tyre (maps/W4L2P5), a breaking tile (maps/W4L2P6), a breaking cloud (maps/W4L2P7) and a timed platform (maps/W4L3P2) under his start, a secret wall (maps/W4L3P3) on his way a bonus room (maps/W4L3P4) beyond the first screen a reward basket (maps/W4L3P5) a lift (maps/W4L3P6) an angry cloud (maps/W4L3P7) a moving platform (maps/W4L4P2) a roller coaster (maps/W4L4P3) and a switch stepped on (maps/W4L4P4) under his start, a cannon moving on its path (maps/W1L2P4) and a switch that sends the camera away (maps/W1L2P7) on his way, a descending platform (maps/W1L4P3) under his start, swings (maps/W1L4P7) and an invisible checkpoint with its switch (maps/W4L4P5) on his way. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class LevelObjectsTest {
    private final GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream(), true));

    /** Opens W4L<level>P<part>; the hero stands at heldY after heldMs and on the floor (756) dropMs later. */
    private void heldThenDropped(int level, int part, int heldMs, float heldY, int dropMs) throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, level, part);
        host.waitMs(heldMs);
        assertEquals(heldY, GameController.player.position.y, 2);
        host.waitMs(dropMs);
        assertEquals(756, GameController.player.position.y, 2);
        host.finish();
    }

    @Test
    public void theSignHoldsTheHeroForItsHintUntilAButtonAndCountsItOnce() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 2, 2);
        host.waitMs(1000);
        assertTrue(ActivationTrigger.wasActivated);
        assertTrue(Player.isDead);
        assertEquals("1", Storage.getString("tutActiCount_doubleJump"));
        // The hint plays its loop, then a button dismisses it and the sign's end frees the hero.
        host.waitMs(2000);
        PlayHelper.press(host, KeyEvent.KEYCODE_A);
        host.waitMs(1500);
        assertFalse(ActivationTrigger.wasActivated);
        assertFalse(Player.isDead);
        // Its one activation is spent: walking back through it shows nothing.
        PlayHelper.walkTo(host, 400);
        PlayHelper.walkTo(host, 200);
        assertFalse(ActivationTrigger.wasActivated);
        assertEquals("1", Storage.getString("tutActiCount_doubleJump"));
        host.finish();
    }

    @Test
    public void theLeverUsedByHandBringsAFarStoneWhichTheHeroTakes() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 2, 3);
        SwitchObject lever = (SwitchObject) MapWorld.entityByName.get("Switch1");
        PlayHelper.walkTo(host, 900);
        assertFalse(lever.activated);
        PlayHelper.press(host, KeyEvent.KEYCODE_A);
        host.waitMs(1000);
        assertTrue(lever.activated);
        assertEquals(600, MapWorld.entityByName.get("smallStone").position.x, 0.1f);
        PlayHelper.walkTo(host, 600);
        assertEquals(0, ScoreManager.getLevel());
        host.finish();
    }

    @Test
    public void theCannonTakesTheHeroInAndAButtonFiresHimOut() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 2, 4);
        Cannon cannon = (Cannon) MapWorld.entityByName.get("UserInputCannon1");
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 200, () -> GameController.player.stateMachine.currentState instanceof LaunchState);
        host.waitMs(1500);
        assertEquals(AnimationIds.animIdlePlayerInside, cannon.animation.state);
        assertEquals(450, GameController.player.position.x, 1);
        PlayHelper.press(host, KeyEvent.KEYCODE_A);
        host.waitMs(400);
        assertTrue(GameController.player.stateMachine.currentState instanceof RunState2);
        // He flies up and right and lands well past the cannon.
        host.waitMs(2000);
        assertTrue(GameController.player.stateMachine.currentState instanceof IdleState);
        assertTrue(GameController.player.position.x > 800);
        host.finish();
    }

    @Test
    public void theHeroLandsOnTheTyreAndBounces() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 2, 5);
        // He falls onto the tyre from his start, and it throws him up again each time he comes down on it.
        int bounces = 0;
        float top = GameController.player.position.y;
        for (int i = 0; i < 250; i++) {
            float before = GameController.player.velocity.y;
            host.frame();
            bounces += before >= 0 && GameController.player.velocity.y < 0 ? 1 : 0;
            top = Math.min(top, GameController.player.position.y);
        }
        assertTrue(bounces >= 2);
        assertTrue(top < 550);
        host.finish();
    }

    @Test
    public void theTileBreaksUnderTheHero() throws ReflectiveOperationException {
        // He lands on the tile; half a second later it breaks and drops him to the floor.
        heldThenDropped(2, 6, 300, 705, 1500);
    }

    @Test
    public void theCloudBlastsAwayUnderTheHero() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 2, 7);
        // He lands on the cloud, which blasts away under him and lets him fall to the floor.
        boolean onCloud = false;
        for (int i = 0; i < 120 && GameController.player.position.y < 750; i++) {
            host.frame();
            onCloud |= Math.abs(GameController.player.position.y - 697) < 2;
        }
        assertTrue(onCloud);
        host.waitMs(500);
        assertEquals(756, GameController.player.position.y, 2);
        host.finish();
    }

    @Test
    public void theTimedPlatformHoldsTheHeroWhileOutAndDropsHimWhenItGoesIn() throws ReflectiveOperationException {
        // Out, it holds him; 2.5 s after it came out it goes in, and he falls to the floor.
        heldThenDropped(3, 2, 1000, 693, 3000);
    }

    @Test
    public void walkingIntoTheSecretWallFadesItsCoverAndStartsItsCount() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 3, 3);
        SecretArea area = (SecretArea) MapWorld.entityByName.get("secretCover1");
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < 300 && !area.triggered; i++) {
            host.frame();
        }
        host.waitMs(500);
        host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The wall lets him through, and the cover over it fades to alpha 50.
        assertTrue(GameController.player.position.x > 450);
        assertEquals(50, ((MeshObject) PlayHelper.field(area, "owner")).tint2[3]);
        assertFalse(area.isMarkedForRemoval);
        // Its count of 3 s runs out.
        host.waitMs(3500);
        assertTrue(area.isMarkedForRemoval);
        host.finish();
    }

    /** Walks right into the bonus room of W4L3P4, then waits until he stands at its spawn and its count runs. */
    private void enterTheBonusRoom() {
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 300, CameraManager::isCurrentBonusArea);
        for (int i = 0; i < 300 && !CameraManager.getCurrentNode().canBePrime(); i++) {
            host.frame();
        }
        assertEquals(1200, GameController.player.position.x, 1);
    }

    /** Holds the key (none for 0) until the bonus room shows its closing text, which is given back. */
    private String endOfTheBonusRoom(int key) throws ReflectiveOperationException {
        PlayHelper.holdUntil(host, key, 600, () -> GameController.currentState != null);
        String text = (String) PlayHelper.field(GameController.currentState, "message");
        // The text stays for 2 s, then the exit node puts him back at the start.
        host.waitMs(4000);
        assertEquals(200, GameController.player.position.x, 1);
        return text;
    }

    /** Restarts the level from the pause menu. */
    private void restart() {
        PlayHelper.tap(host, 776, 20);
        host.waitMs(1000);
        PlayHelper.tap(host, 400, 250);
        host.waitMs(1000);
        host.answer(0);
        PlayHelper.load(host);
    }

    @Test
    public void theBonusRoomEndsTimedOutWithCongratsOnItsPrizeOrBetterLuckOnAFall() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 3, 4);
        int lives = Player.comboCount;
        // Standing still, its count of 4 s runs out.
        enterTheBonusRoom();
        assertEquals("Timed Out!", endOfTheBonusRoom(KeyEvent.KEYCODE_UNKNOWN));
        // Its 1UP, to his left, gives a life.
        restart();
        enterTheBonusRoom();
        assertEquals("Congrats!", endOfTheBonusRoom(KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(lives + 1, Player.comboCount);
        // The death strip, to his right, costs no life there.
        restart();
        lives = Player.comboCount;
        enterTheBonusRoom();
        assertEquals("Better Luck Next Time!", endOfTheBonusRoom(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(lives, Player.comboCount);
        host.finish();
    }

    @Test
    public void aLifeLostOnTheStripAfterTheBonusRoomRestartsFromTheCheckpoint() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 3, 4);
        enterTheBonusRoom();
        assertEquals("Congrats!", endOfTheBonusRoom(KeyEvent.KEYCODE_DPAD_LEFT));
        int lives = Player.comboCount;
        // Running right again, he reaches the strip while the room opens once more: a life is lost.
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 300, () -> GameController.currentState != null);
        for (int i = 0; i < 900 && !(GameController.currentState instanceof RestartFromCheckpoint); i++) {
            host.frame();
        }
        for (int i = 0; i < 300 && GameController.currentState != null; i++) {
            host.frame();
        }
        assertEquals(lives - 1, Player.comboCount);
        assertEquals(FlowerCheckpoint.checkpointX, GameController.player.position.x, 1);
        // Play goes on from there.
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 30, () -> false);
        assertTrue(GameController.player.position.x > FlowerCheckpoint.checkpointX + 20);
        host.finish();
    }

    @Test
    public void takingBothFruitsOfTheBasketRevealsItsReward() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 3, 5);
        GameObject stone = MapWorld.entityByName.get("smallStone");
        PlayHelper.walkTo(host, 350);
        // One of its two fruits taken: the reward stays where it is.
        host.waitMs(1000);
        assertEquals(1300, stone.position.x, 0.1f);
        // Both taken: the reveal's event turns the basket's switch on, which brings the stone to x 600.
        PlayHelper.walkTo(host, 500);
        host.waitMs(1000);
        assertEquals(600, stone.position.x, 0.1f);
        host.finish();
    }

    @Test
    public void theLiftCarriesTheHeroUp() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 3, 6);
        GameObject lift = MapWorld.entityByName.get("LiftPlatform1");
        // He lands on it, then it rises a unit a frame and he rises with it, standing on it.
        host.waitMs(300);
        float start = lift.position.y;
        host.waitMs(2000);
        assertTrue(lift.position.y < start - 100);
        assertEquals(lift.position.y - 65, GameController.player.position.y, 3);
        host.finish();
    }

    @Test
    public void theAngryCloudStrikesTheHeroStandingOnIt() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 3, 7);
        // He lands on it unhurt; it strikes him after its second, and again once he has recovered, while he stays on it.
        host.waitMs(600);
        assertEquals(697, GameController.player.position.y, 2);
        assertEquals(5, GameController.player.layer);
        for (int i = 0; i < 400 && GameController.player.layer > 3; i++) {
            host.frame();
        }
        assertEquals(3, GameController.player.layer);
        assertEquals(697, GameController.player.position.y, 2);
        host.finish();
    }

    @Test
    public void theMovingPlatformCarriesTheHero() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 4, 2);
        GameObject platform = MapWorld.entityByName.get("PathFollowPlatform1");
        // He lands on it; it takes him right along its path to x 800, then back, with no key held.
        host.waitMs(3300);
        assertTrue(platform.position.x > 600);
        assertEquals(platform.position.x, GameController.player.position.x, 5);
        host.waitMs(2500);
        assertTrue(platform.position.x < 750);
        assertEquals(platform.position.x, GameController.player.position.x, 5);
        assertEquals(696, GameController.player.position.y, 2);
        host.finish();
    }

    @Test
    public void theRollerCoasterCarriesTheHero() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 4, 3);
        RollerCoaster coaster = (RollerCoaster) MapWorld.entityByName.get("RollerCoaster1");
        // He lands on its front car, which runs right along its track and takes him along, with no key held.
        host.waitMs(3300);
        assertTrue(coaster.frontCar.vertexPairs[0][0].x > 300);
        assertTrue(GameController.player.position.x > 500);
        assertEquals(716, GameController.player.position.y, 2);
        host.finish();
    }

    @Test
    public void theSwitchSteppedOnMovesThePlatformOnlyWhileHeStandsOnIt() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 4, 4);
        GameObject platform = MapWorld.entityByName.get("PathFollowPlatform1");
        SwitchObject sw = (SwitchObject) MapWorld.entityByName.get("SwitchOnCollision1");
        // He lands on it: it turns on and the platform moves.
        host.waitMs(1000);
        assertTrue(sw.activated);
        float x = platform.position.x;
        host.waitMs(500);
        assertTrue(platform.position.x > x + 20);
        // He steps off: it turns off and the platform stops.
        PlayHelper.walkTo(host, 400);
        assertFalse(sw.activated);
        x = platform.position.x;
        host.waitMs(500);
        assertEquals(x, platform.position.x, 0.1f);
        host.finish();
    }

    @Test
    public void theCannonOnAPathCarriesTheHeroAlongItUntilAButtonFiresHim() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 1, 2, 4);
        Cannon cannon = (Cannon) MapWorld.entityByName.get("PathFollowingCannon1");
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 200, () -> GameController.player.stateMachine.currentState instanceof LaunchState);
        // Inside, he moves right with the cannon along its path.
        float x = cannon.position.x;
        host.waitMs(1000);
        assertTrue(cannon.position.x > x + 40);
        assertEquals(cannon.position.x, GameController.player.position.x, 2);
        // A button fires him up and right, and he lands well past the path's end.
        PlayHelper.press(host, KeyEvent.KEYCODE_A);
        host.waitMs(400);
        assertTrue(GameController.player.stateMachine.currentState instanceof RunState2);
        host.waitMs(2000);
        assertTrue(GameController.player.position.x > 1000);
        host.finish();
    }

    @Test
    public void theSwitchSendsTheCameraAlongTheAttractorsPathAndBackToTheHero() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 1, 2, 7);
        SwitchObject sw = (SwitchObject) MapWorld.entityByName.get("SwitchOnce1");
        GameObject attractor = MapWorld.entityByName.get("CameraAttractor1");
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < 200 && !sw.activated; i++) {
            host.frame();
        }
        // The camera follows the attractor, and once he has slid to a stop the hero stays where he is with the key still held.
        host.waitMs(1000);
        assertEquals(attractor, CameraManager.getFocusNode());
        float x = GameController.player.position.x;
        host.waitMs(500);
        host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(x, GameController.player.position.x, 0.1f);
        // It runs its path to x 1400 and back, then comes back to him and hands the camera back.
        float far = 0;
        for (int i = 0; i < 600 && CameraManager.getFocusNode() == attractor; i++) {
            host.frame();
            far = Math.max(far, attractor.position.x);
        }
        assertTrue(far > 1300);
        assertEquals(GameController.player, CameraManager.getFocusNode());
        host.finish();
    }

    @Test
    public void theDescendingPlatformSinksWithTheHeroUntilHeReachesTheFloor() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 1, 4, 3);
        Crusher crusher = (Crusher) MapWorld.entityByName.get("DescendingPlatform1");
        // He lands on it and it sinks with him under its weight.
        host.waitMs(500);
        assertTrue(crusher.position.y > 800);
        assertTrue(GameController.player.position.y > 730);
        // Once he stands on the floor it carries him no more, and stops.
        host.waitMs(1500);
        assertEquals(756, GameController.player.position.y, 2);
        float y = crusher.position.y;
        host.waitMs(500);
        assertEquals(y, crusher.position.y, 0.1f);
        host.finish();
    }

    @Test
    public void theHeroCatchesASwingSwaysWithItAndJumpsToTheNext() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 1, 4, 7);
        GameObject rope = MapWorld.entityByName.get("MonkeyRope1");
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 200, () -> GameController.player.stateMachine.currentState instanceof LatchState);
        // Hanging on, he sways left and right with the rope, no key held.
        float left = GameController.player.position.x, right = left;
        for (int i = 0; i < 130; i++) {
            host.frame();
            left = Math.min(left, GameController.player.position.x);
            right = Math.max(right, GameController.player.position.x);
        }
        assertTrue(GameController.player.stateMachine.currentState instanceof LatchState);
        assertTrue(right - left > 80);
        assertEquals(400, (left + right) / 2, 40);
        // A jump throws him off, onto the castle chain further right.
        host.touch(MotionEvent.ACTION_DOWN, 725, 440);
        host.waitMs(100);
        host.touch(MotionEvent.ACTION_UP, 725, 440);
        host.waitMs(1000);
        assertTrue(GameController.player.stateMachine.currentState instanceof LatchState);
        assertEquals(620, GameController.player.position.x, 80);
        assertEquals(400, rope.position.x, 0.1f);
        host.finish();
    }

    @Test
    public void startingAgainFromTheInvisibleCheckpointTurnsItsSwitchOn() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 4, 4, 5);
        SwitchObject sw = (SwitchObject) MapWorld.entityByName.get("SwitchCheckPoint1");
        GameObject platform = MapWorld.entityByName.get("PathFollowPlatform1");
        // He passes the checkpoint, which shows nothing, and falls to the death floor.
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 500, () -> GameController.currentState instanceof GameOverScreen2);
        assertFalse(sw.activated);
        assertEquals(900, platform.position.x, 0.1f);
        // He starts again at the checkpoint, and its switch starts the platform on its path.
        for (int i = 0; i < 600 && GameController.currentState != null; i++) {
            host.frame();
        }
        assertTrue(FlowerCheckpoint.checkpointX > 300);
        assertEquals(FlowerCheckpoint.checkpointX, GameController.player.position.x, 1);
        assertTrue(sw.activated);
        host.waitMs(1000);
        assertTrue(platform.position.x > 950);
        host.finish();
    }
}
