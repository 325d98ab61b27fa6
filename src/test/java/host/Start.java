package host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.GameFlow;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: AndroidLauncher under Robolectric, driven by typed lines from the file named by the
 * argument, or from standard input; --stage-picker sets GameFlow.alternateIntro, --debug calls
 * Logger.enable(). See the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class Start {
    public static void main(String[] args) {
        for (String arg : args) {
            if (arg.equals("--stage-picker")) {
                System.setProperty("stagePicker", "true");
            } else if (arg.equals("--debug")) {
                System.setProperty("debug", "true");
            } else {
                System.setProperty("input", arg);
            }
        }
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("input");
        GameHost host = new GameHost(System.out);
        // A developer's switch: the level select gives way to the stage picker.
        GameFlow.alternateIntro = Boolean.getBoolean("stagePicker");
        // A developer's build: the debug tools are on from the start.
        if (Boolean.getBoolean("debug")) {
            Logger.enable();
        }
        host.start();
        try (BufferedReader in = new BufferedReader(file == null || file.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(file))) {
            host.run(in);
        }
    }
}
