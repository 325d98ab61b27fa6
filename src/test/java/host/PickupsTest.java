package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Transition;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.PickupItem;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.gamestate.Player;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pickups in play: maps/W4L2P1 puts fruits, a treasure and three big chests where the hero lands. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class PickupsTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final GameHost host = new GameHost(new PrintStream(printed, true));

    @Test
    public void fruitsTreasureAndChestsRaiseTheCounterAndGiveLives() throws ReflectiveOperationException {
        PlayHelper.copyLog(printed);
        PlayHelper.playStage(host, 4, 2, 1);
        assertEquals(5, Player.comboCount);
        PickupItem chest = (PickupItem) MapWorld.entityByName.get("BigTreasure1");
        boolean opened = false;
        boolean oneUp = false;
        for (int i = 0; i < 400; i++) {
            host.frame();
            opened |= chest.animation.state == AnimationIds.animTreasureBigEmpty;
            for (Transition t : GameController.level.messageQueue.transitions.items) {
                oneUp |= "1 UP".equals(t.name);
            }
        }
        // Two fruits and three chests of 100 make 302: 300 of them are traded for "1 UP".
        assertTrue(opened);
        assertTrue(oneUp);
        assertEquals(2, ScoreManager.getScore());
        // One life from the treasure, one from the 300 fruits.
        assertEquals(7, Player.comboCount);
        // Each pickup and chest plays a sound that the level loaded.
        assertEquals(0, PlayHelper.timesPrinted(printed, "tried to play sound"));
        host.finish();
    }
}
