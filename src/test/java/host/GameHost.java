/*
 * Plays the Android side of a game run under Robolectric: start builds and resumes
 * AndroidLauncher, creates its GL surface on the Gpu fakes and draws a first frame. Every input
 * method (touch, key, pad, back, answer, prompt) ends in frame, which moves the shadow clock 16
 * ms, renders, runs the UI thread's posts and then calls observe. observe keeps the last screen,
 * the last dialog and the number of log items already read, so each change is printed once. start
 * must come before any other call, since it sets activity and graphics. pause and finish run their
 * lifecycle steps while a helper thread renders, and run maps typed lines onto these calls.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.controllers.Controllers;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.android.AndroidLauncher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import device.Gamepads;
import device.Gpu;

/**
 * The Android host's part in a run of the game: the activity's lifecycle, the GL thread's part
 * (surface, frames of 16 ms) and the user's part, read as typed lines. It prints each change of
 * screen, each native dialog, each intent the game starts and the platform services' log
 * (ConsoleLog, and the analytics stand-in's); the game prints its own log.
 */
public final class GameHost {
    /**
     * The surface size given to onSurfaceChanged; touch coordinates in tests and scripts are in
     * these pixels.
     */
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;
    /**
     * Used both for the shadow clock's step and for the real-time pacing in frame.
     */
    public static final int FRAME_MS = 16;

    private final PrintStream out;
    private final GL10 gl10 = Gpu.gl10();
    private ActivityController<AndroidLauncher> controller;
    public AndroidLauncher activity;
    private AndroidGraphics graphics;
    /**
     * The last printed screen label; start resets it so the first frame of a new launch always
     * prints its screen.
     */
    private String screen = "";
    /**
     * The last dialog that observe printed; answer and prompt act on it, so they work only after a
     * frame has seen a dialog.
     */
    private Dialog dialog;
    /**
     * How many ShadowLog items were already scanned, so each log item is printed only once.
     */
    private int logged;
    /**
     * The time of the first finger down in the current gesture, shared by every event until all
     * fingers are up.
     */
    private long downTime;
    /**
     * Pointer id to position, kept sorted by id, so a pointer's index in the event is its rank
     * among the fingers down.
     */
    private final Map<Integer, int[]> fingers = new TreeMap<>();
    /**
     * The real time at which the last frame ended, from which the next frame's sleep is measured.
     */
    private long lastFrame = System.nanoTime();

    public GameHost(PrintStream out) {
        this.out = out;
    }

    /**
     * Creates and resumes AndroidLauncher, then makes its surface and the first frame. Called
     * again after a finish, it launches the app anew on the same preferences.
     */
    public void start() {
        screen = "";
        // Set before the activity is built, so the controller library creates the Gamepads
        // manager.
        Controllers.preferredManager = Gamepads.class.getName();
        // Each track lasts ten minutes here: Robolectric's player, restarting a looping track of one
        // second, was seen to spin without end after some twenty loops.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Building the activity queues no frames; the surface calls below and frame do the GL
        // thread's part by hand.
        controller = Robolectric.buildActivity(AndroidLauncher.class).create().start().resume().visible();
        activity = controller.get();
        graphics = (AndroidGraphics) activity.getGraphics();
        graphics.onSurfaceCreated(gl10, (EGLConfig) null);
        graphics.setGL20(Gpu.gl20());
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        frame();
    }

    /**
     * One frame: the clock moves 16 ms, the game renders, then the UI thread runs its posts.
     * Frames keep to real time too, as the game's own threads sleep in real time.
     */
    public void frame() {
        // Moves the clock 16 ms and runs the UI posts that fall due, then renders, then runs what
        // the render posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        graphics.onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idle();
        observe();
        // For example, a frame that took 5 ms leaves 11,000,000 ns, slept as 11 ms and 0 ns; a
        // frame over 16 ms does not sleep.
        long rest = FRAME_MS * 1_000_000L - (System.nanoTime() - lastFrame);
        if (rest > 0) {
            try {
                Thread.sleep(rest / 1_000_000L, (int) (rest % 1_000_000L));
            } catch (InterruptedException e) {
                // The interrupt flag is set again so a caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        lastFrame = System.nanoTime();
    }

    public void waitMs(long ms) {
        // Waits in whole frames, rounded up: 300 ms runs 19 frames, t going from 0 to 288, or
        // fewer once the activity ends.
        for (long t = 0; t < ms && !ended(); t += FRAME_MS) {
            frame();
        }
    }

    public boolean ended() {
        return activity.isFinishing() || activity.isDestroyed();
    }

    private void observe() {
        Object canvas = com.taltavik.cache.GameManager.currentCanvas;
        Object state = GameController.currentState;
        // Printed as "Canvas / State", or only the canvas when no state shows; a null canvas reads
        // "none".
        String now = name(canvas) + (state == null ? "" : " / " + name(state));
        if (!now.equals(screen)) {
            screen = now;
            out.println("[screen] " + now);
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // Only a dialog that is new and showing is printed; its texts come from plain text views,
        // leaving out EditText so a prompt's input is not printed.
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            List<String> texts = new ArrayList<>();
            List<String> buttons = new ArrayList<>();
            for (View view : views(latest.getWindow().getDecorView(), new ArrayList<>())) {
                if (view instanceof Button) {
                    buttons.add(((Button) view).getText().toString());
                } else if (view instanceof TextView && !(view instanceof EditText)) {
                    texts.add(((TextView) view).getText().toString());
                }
            }
            out.println("[dialog] " + String.join(" | ", texts) + " " + buttons);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // The log list only grows during a run, so reading from logged on prints each item once;
        // only the console tag and the analytics tag are printed.
        for (int i = logged; i < logs.size(); i++) {
            ShadowLog.LogItem item = logs.get(i);
            if ("ConsoleLog".equals(item.tag) || "FlurryAgent".equals(item.tag)) {
                out.println(("ConsoleLog".equals(item.tag) ? "[log] " : "[Flurry] ") + item.msg
                        + (item.throwable == null ? "" : " " + item.throwable));
            }
        }
        logged = logs.size();
        Intent intent;
        // getNextStartedActivity takes each intent off the queue, so every started intent is
        // printed once.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            out.println("[intent] " + intent.getAction() + " " + (intent.getData() == null ? "" : intent.getData())
                    + (intent.getType() == null ? "" : " type=" + intent.getType())
                    + (intent.getExtras() == null ? "" : " " + extras(intent.getExtras())));
        }
    }

    private static String extras(Bundle bundle) {
        List<String> all = new ArrayList<>();
        // Keys are sorted and arrays printed by content, so the printed line is the same from run
        // to run.
        for (String key : new TreeSet<>(bundle.keySet())) {
            Object value = bundle.get(key);
            all.add(key + "=" + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value));
        }
        return all.toString();
    }

    private static String name(Object o) {
        return o == null ? "none" : o.getClass().getSimpleName();
    }

    private static List<View> views(View view, List<View> all) {
        // Depth-first, parent before children, visible views only; a hidden group hides its whole
        // subtree. answer numbers the buttons in this order.
        if (view.getVisibility() == View.VISIBLE) {
            all.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views(((ViewGroup) view).getChildAt(i), all);
                }
            }
        }
        return all;
    }

    public void touch(int action, int x, int y) {
        touch(action, x, y, 0);
    }

    /** A touch of one finger (pointer id), the others staying where they are. */
    public void touch(int action, int x, int y, int pointer) {
        long now = SystemClock.uptimeMillis();
        // The gesture's down time is set only when no finger is down yet.
        if (fingers.isEmpty()) {
            downTime = now;
        }
        fingers.put(pointer, new int[] { x, y });
        int index = new ArrayList<>(fingers.keySet()).indexOf(pointer);
        int masked = action;
        // With two or more fingers, a down or up becomes a pointer down or up carrying the
        // finger's index; for example, finger 1 going down while finger 0 is held gives
        // ACTION_POINTER_DOWN | (1 << 8). A single finger keeps ACTION_DOWN or ACTION_UP.
        if (fingers.size() > 1 && action != MotionEvent.ACTION_MOVE) {
            masked = (action == MotionEvent.ACTION_DOWN ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP)
                    | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        }
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.size()];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.size()];
        int i = 0;
        for (Map.Entry<Integer, int[]> finger : fingers.entrySet()) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = finger.getKey();
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = finger.getValue()[0];
            coords[i].y = finger.getValue()[1];
            i++;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, masked, fingers.size(), properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // The lifting finger is removed only after the event is built, so the event still includes
        // it, as Android's up events do.
        if (action == MotionEvent.ACTION_UP) {
            fingers.remove(pointer);
        }
        activity.getInput().onTouch(graphics.getView(), event);
        event.recycle();
        frame();
    }

    public void key(int action, int keyCode) {
        // A bare KeyEvent with no times; the frame after it lets the game handle the key.
        KeyEvent event = new KeyEvent(action, keyCode);
        activity.getInput().onKey(graphics.getView(), keyCode, event);
        frame();
    }

    public void pad(int button, boolean down) {
        Gamepads.press(button, down);
        frame();
    }

    public void back() {
        activity.onBackPressed();
        frame();
    }

    /** Clicks button n of the dialog on screen. */
    public void answer(int n) {
        List<Button> buttons = new ArrayList<>();
        for (View view : views(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof Button) {
                buttons.add((Button) view);
            }
        }
        // n counts the dialog's visible buttons in view-tree order; an index past the last button
        // throws.
        buttons.get(n).performClick();
        frame();
    }

    /** Types text into the prompt on screen and confirms it. */
    public void prompt(String text) {
        for (View view : views(dialog.getWindow().getDecorView(), new ArrayList<>())) {
            // Every EditText gets the text, then the first button confirms the prompt.
            if (view instanceof EditText) {
                ((EditText) view).setText(text);
            }
        }
        answer(0);
    }

    /** Runs a lifecycle step while another thread plays the GL thread's part. */
    private void lifecycle(Runnable step) {
        // The backend's pause and destroy wait for the render loop to acknowledge them in
        // onDrawFrame, so this thread keeps rendering every 5 ms while the step runs on the test
        // thread.
        Thread glThread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                graphics.onDrawFrame(gl10);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        glThread.start();
        step.run();
        // The render thread is stopped and joined before the UI posts run, so no frame overlaps
        // what comes next.
        glThread.interrupt();
        try {
            glThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void pause() {
        lifecycle(() -> controller.pause());
        out.println("[app] paused");
    }

    public void resume() {
        // Resume is not waited on by the render loop, so it runs without the helper thread.
        controller.resume();
        frame();
        out.println("[app] resumed");
    }

    public void finish() {
        // A second finish, such as run's final call after a "finish" line, skips the teardown but
        // still moves the clock and prints.
        if (!activity.isDestroyed()) {
            activity.finish();
            lifecycle(() -> controller.pause().stop().destroy());
        }
        // The game's threads keep time by the host's clock, which the next run in this process
        // starts again from its beginning: a camera shake still running gets to see its end first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        try {
            // Real time for the game's own threads to see the advanced clock before the next run.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        out.println("[app] finished");
    }

    /** Runs typed lines until the game exits or the input ends. */
    public void run(BufferedReader in) throws IOException {
        String line;
        // Reading stops at the end of input or once the app has ended, except that a "launch" line
        // is still taken after the end so a script can start the app again.
        while ((line = in.readLine()) != null && (!ended() || line.trim().equals("launch"))) {
            String[] w = line.trim().split("\\s+");
            switch (w[0].toLowerCase()) {
                case "down": touch(MotionEvent.ACTION_DOWN, num(w[1]), num(w[2]), finger(w)); break;
                case "drag": touch(MotionEvent.ACTION_MOVE, num(w[1]), num(w[2]), finger(w)); break;
                case "up": touch(MotionEvent.ACTION_UP, num(w[1]), num(w[2]), finger(w)); break;
                case "keydown": key(KeyEvent.ACTION_DOWN, keyCode(w[1])); break;
                case "keyup": key(KeyEvent.ACTION_UP, keyCode(w[1])); break;
                case "paddown": pad(num(w[1]), true); break;
                case "padup": pad(num(w[1]), false); break;
                case "back": back(); break;
                case "pause": pause(); break;
                case "resume": resume(); break;
                case "finish": finish(); break;
                case "launch": start(); break;
                case "answer": answer(num(w[1])); break;
                // Drops the six letters of the command word, keeping the rest of the line, commas
                // and spaces included, as the prompt's text.
                case "prompt": prompt(line.trim().substring(6).trim()); break;
                case "wait": waitMs(num(w[1])); break;
                // A blank line splits to one empty token; only a lone "#" token is skipped, while
                // "#note" is reported as unknown input.
                case "":
                case "#": break;
                default: out.println("[host] unknown input: " + line);
            }
        }
        finish();
    }

    private static int finger(String[] w) {
        // The optional fourth token is the pointer id; the default is finger 0.
        return w.length > 3 ? num(w[3]) : 0;
    }

    private static int num(String s) {
        // Commas are dropped, so "1,500" reads as 1500.
        return Integer.parseInt(s.replace(",", ""));
    }

    private static int keyCode(String s) {
        // A leading digit means a raw key code; otherwise the name is looked up, so "dpad_right"
        // becomes KEYCODE_DPAD_RIGHT.
        return Character.isDigit(s.charAt(0)) ? num(s) : KeyEvent.keyCodeFromString("KEYCODE_" + s.toUpperCase());
    }
}
