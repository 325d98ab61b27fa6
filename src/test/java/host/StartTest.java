/*
 * One test starts the game, follows it from the splash screen to the menu, and checks the order in
 * which the host printed the screens. It also checks the stored launch count. It then shows that
 * three taps along y 100, at x 300, 400 and 500, store a UUID that was absent before.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.newgameproject.credits.MainMenu;
import com.taltavik.newgameproject.credits.SplashScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class StartTest {
    @Test
    public void startsOnTheSplashThenTheMenuAndKeepsTheFirstLaunchPreferences() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        GameHost host = new GameHost(new PrintStream(printed, true));
        host.start();
        assertTrue(GameManager.currentCanvas instanceof SplashScreen);
        // 6000 ms is enough for the splash to hand over to MainMenu.
        host.waitMs(6000);
        assertTrue(GameManager.currentCanvas instanceof MainMenu);
        String screens = printed.toString();
        assertTrue(screens.indexOf("[screen] SplashScreen\n") < screens.indexOf("[screen] MainMenu\n"));
        // The splash is the very first screen line printed, and the menu follows it.
        assertTrue(screens.startsWith("[screen] SplashScreen\n"));
        // launchCount "1" marks this as the first launch.
        assertEquals("1", Storage.getString("launchCount"));

        assertNull(Storage.getString("UUID"));
        // Three taps from left to right near the top store a UUID.
        for (int i = 0; i < 3; i++) {
            host.touch(MotionEvent.ACTION_DOWN, 300 + i * 100, 100);
            host.touch(MotionEvent.ACTION_UP, 300 + i * 100, 100);
        }
        assertNotNull(Storage.getString("UUID"));
        host.finish();
    }
}
