/*
 * Launches the game through a GameHost whose printed log is kept in a byte stream, opens the main
 * menu and checks each menu action. Actions are done by tapping at fixed pixels, then checked by
 * reading private fields of the current screen by reflection, by reading animation names, and by
 * searching the log for the intents and dialogs the host prints. openMenu builds a new host each
 * time it is called, so a test can finish and open again to check what Storage kept across a
 * restart. Animation state is read as a name from a SpineAnimator's animationIndex.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.android.AndroidLauncher;
import com.taltavik.newgameproject.credits.CreditsScreen;
import com.taltavik.newgameproject.credits.HelpScreen;
import com.taltavik.newgameproject.credits.LevelSelectScreen;
import com.taltavik.newgameproject.credits.MainMenu;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main menu's jobs, each played from the start through the placeholder menu skeletons. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class MainMenuTest {
    /**
     * One stream serves the whole test, so a contains check matches text printed at any earlier
     * point, including by a previous host in the same test.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Null until openMenu or the test itself assigns it, so tap must not run before then.
     */
    private GameHost host;

    private void tap(int x, int y) {
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        host.touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Starts the game and taps the title, so the menu buttons are in. */
    private void openMenu() {
        // A new host is made on each call, which is what lets a test launch a second time after
        // finish.
        host = new GameHost(new PrintStream(printed, true));
        host.start();
        host.waitMs(6000);
        tap(400, 240);
        host.waitMs(1000);
    }

    /** Opens the screen of the menu button at x,y again; the Back key brings the menu back. */
    private void assertTheBackKeyReturnsFrom(int x, int y) {
        // The helper calls host.finish itself, so it has to be a test's last step.
        tap(x, y);
        host.waitMs(1000);
        host.back();
        host.waitMs(100);
        assertTrue(GameManager.currentCanvas instanceof MainMenu);
        host.finish();
    }

    private static String animation(String animator) throws ReflectiveOperationException {
        // The named field holds a SpineAnimator, and its animationIndex is turned into a readable
        // name through PlatformService.getCachedString.
        return PlatformService.getCachedString(((SpineAnimator) PlayHelper.field(GameManager.currentCanvas, animator)).animationIndex);
    }

    @Test
    public void aTapOnTheTitleBringsInTheMenuWithItsMusic() throws Exception {
        host = new GameHost(new PrintStream(printed, true));
        host.start();
        // 5500 ms reaches the looping title with its music already playing, before any tap.
        host.waitMs(5500);
        assertEquals("titleLooped", animation("mainButtons"));
        assertTrue(MusicManager.currentMusic.music.isPlaying());
        tap(400, 240);
        // The tap starts menuComing at once, and after 600 ms the buttons must loop as menuLooped.
        assertEquals("menuComing", animation("mainButtons"));
        host.waitMs(600);
        assertEquals("menuLooped", animation("mainButtons"));
        host.finish();
    }

    @Test
    public void playWaitsThenOpensTheLevelSelect() throws Exception {
        openMenu();
        tap(400, 200);
        host.waitMs(550);
        // 550 ms after play the menu is still in its loading wait; 1000 ms later the level select
        // is showing.
        assertTrue((Boolean) PlayHelper.field(GameManager.currentCanvas, "loadingWait"));
        host.waitMs(1000);
        assertTrue(GameManager.currentCanvas instanceof LevelSelectScreen);
        host.finish();
    }

    @Test
    public void helpPagesOnByTapAndSwipeAndGoesBack() throws Exception {
        openMenu();
        tap(400, 260);
        host.waitMs(1000);
        assertTrue(GameManager.currentCanvas instanceof HelpScreen);
        // A tap turns to page 1, and a 200 px swipe to the left turns to page 2.
        tap(400, 240);
        assertEquals(1, PlayHelper.field(GameManager.currentCanvas, "index"));
        host.touch(MotionEvent.ACTION_DOWN, 600, 240);
        host.touch(MotionEvent.ACTION_MOVE, 450, 240);
        host.touch(MotionEvent.ACTION_UP, 400, 240);
        assertEquals(2, PlayHelper.field(GameManager.currentCanvas, "index"));
        tap(80, 400);
        host.waitMs(100);
        assertTrue(GameManager.currentCanvas instanceof MainMenu);
        assertTheBackKeyReturnsFrom(400, 260);
    }

    @Test
    public void creditsScrollByThemselvesByDragAndKeysAndGoBack() throws Exception {
        openMenu();
        tap(400, 320);
        host.waitMs(1000);
        assertTrue(GameManager.currentCanvas instanceof CreditsScreen);
        float start = (Float) PlayHelper.field(GameManager.currentCanvas, "scrollY");
        host.waitMs(160);
        // scrollY falls over 160 ms with no input, so the credits scroll by themselves.
        assertTrue((Float) PlayHelper.field(GameManager.currentCanvas, "scrollY") < start);
        host.touch(MotionEvent.ACTION_DOWN, 400, 300);
        host.touch(MotionEvent.ACTION_MOVE, 400, 250);
        // Dragging from y 300 to 250 must store the difference, 250 - 300 = -50, as dragDelta.
        assertEquals(-50f, (Float) PlayHelper.field(GameManager.currentCanvas, "dragDelta"), 0f);
        host.touch(MotionEvent.ACTION_UP, 400, 250);
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        // Holding up sets scrollSpeed to 2 and holding down sets it to -2.
        assertEquals(2f, (Float) PlayHelper.field(GameManager.currentCanvas, "scrollSpeed"), 0f);
        host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
        host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(-2f, (Float) PlayHelper.field(GameManager.currentCanvas, "scrollSpeed"), 0f);
        host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
        for (int i = 0; i < 5; i++) {
            host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
        }
        SpriteFrame facebook = ((SpriteFrame[]) PlayHelper.field(PlayHelper.field(GameManager.currentCanvas, "socialButtons"), "buttons"))[0];
        // Runs at most 300 frames until the first social button lies between y 100 and 380, so a
        // touch on it lands on screen.
        for (int i = 0; i < 300 && !(facebook.y > 100 && facebook.y < 380); i++) {
            host.frame();
        }
        host.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
        host.touch(MotionEvent.ACTION_DOWN, (int) facebook.x + 5, (int) facebook.y + 5);
        // The link intent is printed already on touch down, before the pointer is lifted.
        assertTrue(printed.toString().contains("[intent] android.intent.action.VIEW"));
        host.touch(MotionEvent.ACTION_UP, 400, 200);
        tap(80, 432);
        assertTrue(GameManager.currentCanvas instanceof MainMenu);
        assertTheBackKeyReturnsFrom(400, 320);
    }

    @Test
    public void exitAsksFirstNoStaysAndYesEndsTheApp() throws Exception {
        openMenu();
        tap(400, 380);
        host.waitMs(600);
        // After 600 ms the exit button must have printed its quit dialog, and answer 1, the second
        // choice (No), leaves the menu looping.
        assertTrue(printed.toString().contains("[dialog] فتى الأدغال | Do you want to quit? [Yes, No]"));
        host.answer(1);
        assertEquals("menuLooped", animation("mainButtons"));
        tap(50, 430);
        host.waitMs(400);
        // With the more panel open, the first Back only closes the panel; the second Back brings
        // the quit dialog again.
        host.back();
        host.waitMs(400);
        assertEquals("defaultClosed", animation("moreButtons"));
        host.back();
        host.waitMs(600);
        host.answer(0);
        host.waitMs(300);
        // Answer 0, the first choice (Yes), must release the music and finish the activity.
        assertNull(MusicManager.currentMusic);
        assertTrue(host.activity.isFinishing());
        host.finish();
    }

    @Test
    public void theMorePanelSendsMailOpensTheStoreAndTheLinks() throws Exception {
        openMenu();
        // The plus-one view shows on the menu and must be GONE once play has opened the level
        // select.
        assertEquals(View.VISIBLE, AndroidLauncher.plusOneButton.getVisibility());
        tap(50, 430);
        host.waitMs(400);
        assertEquals("defaultOpened", animation("moreButtons"));
        // The two upper panel buttons print a plain-text send intent and a view intent for the
        // store page; 600,432 prints a view intent for a link.
        tap(50, 290);
        host.waitMs(400);
        assertTrue(printed.toString().contains("[intent] android.intent.action.SEND  type=text/plain"));
        tap(50, 220);
        host.waitMs(400);
        assertTrue(printed.toString().contains("[intent] android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Example+Studio"));
        tap(600, 432);
        assertTrue(printed.toString().contains("[intent] android.intent.action.VIEW https://www.facebook.com/examplestudio"));
        tap(50, 430);
        host.waitMs(400);
        assertEquals("defaultClosed", animation("moreButtons"));
        tap(400, 200);
        host.waitMs(1500);
        assertEquals(View.GONE, AndroidLauncher.plusOneButton.getVisibility());
        host.finish();
    }

    @Test
    public void soundSwitchesBothChannelsAndIsKeptAcrossARestart() throws Exception {
        openMenu();
        tap(50, 430);
        host.waitMs(400);
        tap(50, 360);
        // One tap on the sound switch writes false for both the sound and music keys and stops the
        // music at once.
        assertEquals("false", Storage.getString("isSoundEnabled"));
        assertEquals("false", Storage.getString("isMusicEnabled"));
        assertFalse(MusicManager.currentMusic.music.isPlaying());
        host.finish();

        openMenu();
        // After the restart the music object exists but stays silent, and switching back writes
        // true for both keys and plays it.
        assertNotNull(MusicManager.currentMusic);
        assertFalse(MusicManager.currentMusic.music.isPlaying());
        tap(50, 430);
        host.waitMs(400);
        tap(50, 360);
        assertEquals("true", Storage.getString("isSoundEnabled"));
        assertEquals("true", Storage.getString("isMusicEnabled"));
        assertTrue(MusicManager.currentMusic.music.isPlaying());
        host.finish();
    }
}
