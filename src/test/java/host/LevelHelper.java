package host;

import android.view.MotionEvent;

import com.taltavik.cache.GeometryUtils;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.restart.LoadingScreen;

/** Opens a level from the start as a player does: menu, play, then the level select or the stage picker, then the load. */
final class LevelHelper {
    private LevelHelper() {
    }

    static void tap(GameHost host, int x, int y) {
        host.touch(MotionEvent.ACTION_DOWN, x, y);
        host.touch(MotionEvent.ACTION_UP, x, y);
    }

    /** The start, the menu's title and play: the level select, or the stage picker under GameFlow.alternateIntro. */
    private static void play(GameHost host) {
        host.start();
        host.waitMs(6000);
        tap(host, 400, 240);
        host.waitMs(1000);
        tap(host, 400, 200);
        host.waitMs(1500);
    }

    /** From the start to live play in maps/W1L1P1/W1L1P1.map: its hotspot, then the story's skip. */
    static void openFirstLevel(GameHost host) {
        play(host);
        tap(host, (int) GeometryUtils.worldToScreenX(500), (int) GeometryUtils.worldToScreenY(350));
        tap(host, 80, 408);
        waitForPlay(host);
    }

    /** From the start to live play in maps/W<w>L<l>P<p>, through the stage picker's buttons and START. */
    static void openStage(GameHost host, int world, int level, int part) {
        GameFlow.alternateIntro = true;
        play(host);
        tap(host, 100 + 60 * world, 192);
        tap(host, 100 + 60 * level, 264);
        tap(host, 100 + 60 * part, 336);
        tap(host, 400, 432);
        GameFlow.alternateIntro = false;
        waitForPlay(host);
    }

    /** Runs frames until a level has loaded and play is live. */
    static void waitForPlay(GameHost host) {
        for (int i = 0; i < 300 && !(GameController.currentState instanceof LoadingScreen); i++) {
            host.frame();
        }
        for (int i = 0; i < 1200 && GameController.currentState instanceof LoadingScreen; i++) {
            host.frame();
        }
    }
}
