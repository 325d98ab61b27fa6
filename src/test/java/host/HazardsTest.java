package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.taltavik.cache.GameObject;
import com.taltavik.cache.MapWorld;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.boss.Spikes;
import com.taltavik.newgameproject.gamestate.ResultState;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Hazards in play: maps/W2L5P7 has two spikes standing out of meshes on the hero's way right, one static, one going in and out; maps/W5L2P2 a fish that avoids the hero; maps/W3L5P2 a dragon that chases him; maps/W5L5P1 lava that rises to him. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class HazardsTest {
    private final GameHost host = new GameHost(new PrintStream(new ByteArrayOutputStream(), true));

    @Test
    public void theSpikesOnMeshesComeAndGoAndHurtTheHero() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 2, 5, 7);
        Spikes inOut = null;
        for (Object entity : GameController.level.entities.items) {
            if (entity instanceof Spikes && ((Spikes) entity).linkedObject != null && ((Spikes) entity).linkedObject.name.equals("spikeMesh2")) {
                inOut = (Spikes) entity;
            }
        }
        // The spike of the second mesh is updated while its mesh is in view: it goes in and comes out again.
        Set<Integer> states = new HashSet<>();
        for (int i = 0; i < 180; i++) {
            host.frame();
            states.add(inOut.animation.state);
        }
        assertTrue(states.size() > 1);
        // Walking into the first costs a life point.
        assertEquals(5, GameController.player.layer);
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 200, () -> GameController.player.layer != 5);
        assertEquals(4, GameController.player.layer);
        assertTrue(GameController.player.position.x < 420);
        host.finish();
    }

    @Test
    public void theAvoidingFishSwimsOnItsOwnAndFleesTheHero() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 5, 2, 2);
        GameObject fish = MapWorld.entityByName.get("AvoidingFish_1");
        // In view, it swims at its own speed of 1.
        host.waitMs(1500);
        assertTrue(fish.position.x < 480);
        assertEquals(1, fish.rotation, 0);
        // The hero comes near: it veers off at its escape speed.
        PlayHelper.holdUntil(host, KeyEvent.KEYCODE_DPAD_RIGHT, 300, () -> fish.rotation != 1);
        assertEquals(2, fish.rotation, 0);
        host.finish();
    }

    @Test
    public void theChasingDragonReachesTheHeroStandingStill() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 3, 5, 2);
        // He stands on the floor where the dragon's feet start; it runs in from the left and its bite costs two life points.
        for (int i = 0; i < 200 && GameController.player.layer == 5; i++) {
            host.frame();
        }
        assertEquals(3, GameController.player.layer);
        host.finish();
    }

    @Test
    public void theLavaRisesToTheHeroStandingStill() throws ReflectiveOperationException {
        PlayHelper.playStage(host, 5, 5, 1);
        // The switch he stands on sends the camera attractor up its path; the lava rises with it through the floor and ends him.
        for (int i = 0; i < 100 && !(GameController.player.stateMachine.currentState instanceof ResultState); i++) {
            host.frame();
        }
        assertTrue(GameController.player.stateMachine.currentState instanceof ResultState);
        host.finish();
    }
}
