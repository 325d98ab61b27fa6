/*
 * Seven tests start the game on a new GameHost and check each platform hook at the point where the
 * game reaches it. Covered are pausing and resuming music, billing inventory refresh, the Play
 * Games connection, the rating prompt, the start ad with analytics sessions, fault reporting and
 * camera-shake vibration. The tests read results from static fields, from private fields through
 * reflection, and from the tagged lines the host prints, such as [log], [dialog], [Flurry] and
 * [intent]. activityResult sends an activity result the same way the system would, then runs one
 * frame so the game can react before the checks.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.android.vending.billing.IInAppBillingService;
import com.taltavik.admanager.AdManagerListener;
import com.taltavik.billing.BillingManager;
import com.taltavik.billing.util.Inventory;
import com.taltavik.animation.PlatformService;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.camera.CameraManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The platform services as the game meets them from the start: lifecycle, results, ads, analytics. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class PlatformTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final GameHost host = new GameHost(new PrintStream(printed, true));

    /**
     * onActivityResult is protected on Activity, so reflection is used. The data Intent is passed
     * as null, so only the request and result codes reach the game.
     */
    private void activityResult(int requestCode, int resultCode) throws ReflectiveOperationException {
        Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        method.setAccessible(true);
        method.invoke(host.activity, requestCode, resultCode, null);
        host.frame();
    }

    @Test
    public void goingToTheBackgroundPausesTheMusicAndComingBackResumesIt() {
        host.start();
        // After 6000 ms the splash has given way to the menu, and its music is playing.
        host.waitMs(6000);
        assertTrue(MusicManager.currentMusic.music.isPlaying());
        // Pause and resume take effect with no frames in between.
        host.pause();
        assertFalse(MusicManager.currentMusic.music.isPlaying());
        host.resume();
        assertTrue(MusicManager.currentMusic.music.isPlaying());
        host.finish();
    }

    @Test
    public void billingReadsWhatTheStoreListsAgainAfterAResultAndLetsGoAtTheEnd() throws Exception {
        host.start();
        host.waitMs(100);
        assertTrue(BillingManager.setupDone);
        // inventory is a private static field, hence get(null). Re-reading the field after the
        // result shows whether it was replaced or refilled.
        Field inventory = BillingManager.class.getDeclaredField("inventory");
        inventory.setAccessible(true);
        assertTrue(((Inventory) inventory.get(null)).owned.isEmpty());
        // The store now lists noAds as owned. Nothing changes in the game until a result comes in.
        IInAppBillingService.setOwned("noAds");
        // The request code is 10001 + 1, and RESULT_OK makes billing read the store again. The
        // owned list then becomes [noAds].
        activityResult(10001 + 1, Activity.RESULT_OK);
        assertEquals("[noAds]", ((Inventory) inventory.get(null)).owned.toString());
        host.finish();
        // finish releases the billing helper and leaves the static field null.
        assertNull(BillingManager.helper);
    }

    @Test
    public void playGamesConnectsAtTheStartAndAgainAfterASignInAndFailsWithoutTheService() throws Exception {
        host.start();
        // One failed connection comes from the start. The sign-in result for request 9001 makes
        // the game connect again, which adds a second failure.
        assertEquals(1, PlayHelper.timesPrinted(printed, "[log] GPGS onConnectionFailed:1"));
        activityResult(9001, Activity.RESULT_OK);
        assertEquals(2, PlayHelper.timesPrinted(printed, "[log] GPGS onConnectionFailed:1"));
        host.finish();
    }

    @Test
    public void aLaterLaunchAsksForARatingAndTheAnswerReachesAnalyticsAndOpensTheStore() {
        host.start();
        host.waitMs(100);
        // On the first launch there is no rating question.
        assertFalse(printed.toString().contains("[dialog] Love this game?"));
        host.finish();
        // Storage outlives finish, so this start counts as launch 2 and shows the question.
        host.start();
        host.waitMs(100);
        assertTrue(printed.toString().contains("[dialog] Love this game?"));
        // Answer 0 is the first choice. It is logged with launchCount=2 and selection=true, and it
        // opens the store page.
        host.answer(0);
        assertTrue(printed.toString().contains("[Flurry] logEvent rateApp {launchCount=2, selection=true}"));
        assertTrue(printed.toString().contains("[intent] android.intent.action.VIEW market://details?id=com.taltavik.newgameproject"));
        host.finish();
    }

    @Test
    public void theStartAdLoadsAndAnalyticsSpansTheSession() {
        host.start();
        host.waitMs(6000);
        assertTrue(AdManagerListener.isAdDownloaded("start"));
        assertTrue(printed.toString().contains("[Flurry] onStartSession"));
        // A tap in the middle of the menu moves past it, the same first tap PlayHelper.play makes.
        host.touch(MotionEvent.ACTION_DOWN, 400, 240);
        host.touch(MotionEvent.ACTION_UP, 400, 240);
        host.waitMs(1000);
        // Back followed by answer 0 ends the session, and Flurry logs onEndSession.
        host.back();
        host.waitMs(600);
        host.answer(0);
        host.waitMs(300);
        assertTrue(printed.toString().contains("[Flurry] onEndSession"));
        host.finish();
    }

    @Test
    public void aFaultIsReportedAndItsUploaderPostsItQuietly() {
        // Logger.enable comes before start, so the debug tools exist from the first screen.
        Logger.enable();
        host.start();
        host.waitMs(6000);
        // These taps follow the same path as PlayHelper.playFirstLevel: menu, play, the level
        // hotspot, then the story's skip at (80, 408).
        host.touch(MotionEvent.ACTION_DOWN, 400, 240);
        host.touch(MotionEvent.ACTION_UP, 400, 240);
        host.waitMs(1000);
        host.touch(MotionEvent.ACTION_DOWN, 400, 200);
        host.touch(MotionEvent.ACTION_UP, 400, 200);
        host.waitMs(1500);
        host.touch(MotionEvent.ACTION_DOWN, (int) GeometryUtils.worldToScreenX(500), (int) GeometryUtils.worldToScreenY(350));
        host.touch(MotionEvent.ACTION_UP, (int) GeometryUtils.worldToScreenX(500), (int) GeometryUtils.worldToScreenY(350));
        host.touch(MotionEvent.ACTION_DOWN, 80, 408);
        host.touch(MotionEvent.ACTION_UP, 80, 408);
        // Frames run for at most 1500, until the game canvas shows live play with no overlay.
        for (int i = 0; i < 1500 && !(GameManager.currentCanvas instanceof GameController && GameController.currentState == null); i++) {
            host.frame();
        }
        // The spawner's prompt with one coordinate only: reading the second one fails in the game.
        host.touch(MotionEvent.ACTION_DOWN, 10, 10);
        host.touch(MotionEvent.ACTION_UP, 10, 10);
        // The text carries only one coordinate, so the game's handler fails. The first logged
        // error is titled with the method that failed.
        host.prompt("genieMale,30");
        assertEquals("GameManager->userInputReceived", PlatformService.errorLog.get(0).title);
        // Frames run for at most 700, until the reporter has posted the error and emptied
        // errorLog. The game keeps running afterwards.
        for (int i = 0; i < 700 && PlatformService.errorLog.size() > 0; i++) {
            host.frame();
        }
        assertEquals(0, PlatformService.errorLog.size());
        assertFalse(host.ended());
        host.finish();
        // Resets the static switch that Logger.enable turned on.
        Logger.enabled = false;
    }

    @Test
    public void aCameraShakeVibratesTheDeviceForItsLength() {
        host.start();
        host.waitMs(6000);
        // A boss's blow shakes the camera through CameraManager.startShake.
        CameraManager.startShake(300);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Robolectric's shadow vibrator records the last duration, which must match the 300 ms
        // shake.
        assertEquals(300, Shadows.shadowOf(vibrator).getMilliseconds());
        // Lets the shake run out before finish.
        host.waitMs(500);
        host.finish();
    }
}
