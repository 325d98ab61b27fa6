package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.taltavik.cache.SpriteFrame;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.SpinHazard;
import com.taltavik.newgameproject.hud.WeaponsContainer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Weapons in play: maps/W4L3P1 puts a small stone where the hero lands, then a big stone, a snowball and a boomerang on his way right. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class WeaponsTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final GameHost host = new GameHost(new PrintStream(printed, true));

    @Test
    public void eachWeaponIsTakenCountedAndTheAttackButtonThrowsIt() throws Exception {
        PlayHelper.copyLog(printed);
        PlayHelper.playStage(host, 4, 3, 1);
        List<Integer> taken = new ArrayList<>();
        // The hero walks right on the HUD's right button.
        host.touch(MotionEvent.ACTION_DOWN, 240, 440);
        for (int i = 0; i < 200; i++) {
            host.frame();
            if (ScoreManager.getLevel() != -1 && !taken.contains(ScoreManager.getLevel())) {
                taken.add(ScoreManager.getLevel());
            }
        }
        host.touch(MotionEvent.ACTION_UP, 240, 440);
        assertEquals(List.of(0, 1, 2, 3), taken);
        assertEquals(10, ScoreManager.getCount());
        host.waitMs(100);
        assertEquals("x 10", PlayHelper.field(WeaponsContainer.instance, "countText"));
        SpriteFrame shoot = (SpriteFrame) PlayHelper.field(GameStateManager.currentMode, "shootButton");
        assertTrue(shoot.isVisible);
        assertSame(PlayHelper.field(GameStateManager.currentMode, "boomerangImages"), shoot.frames);
        // The attack button now throws the boomerang.
        PlayHelper.tap(host, 550, 440);
        host.waitMs(200);
        assertEquals(9, ScoreManager.getCount());
        assertTrue(GameController.level.entities.items.stream().anyMatch(e -> e instanceof SpinHazard));
        // Each weapon taken and the throw play a sound that the level loaded.
        assertEquals(0, PlayHelper.timesPrinted(printed, "tried to play sound"));
        host.finish();
    }
}
