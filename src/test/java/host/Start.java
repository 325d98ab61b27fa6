package host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: AndroidLauncher under Robolectric, driven by typed lines from the file named by the
 * first argument, or from standard input. See the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.taltavik")
public class Start {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("input", args[0]);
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
        host.start();
        try (BufferedReader in = new BufferedReader(file == null || file.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(file))) {
            host.run(in);
        }
    }
}
