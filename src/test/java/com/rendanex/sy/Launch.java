package com.rendanex.sy;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() for `mvn -q test-compile exec:exec@launch`: runs {@link LaunchApp} under Robolectric. */
public final class Launch {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures())
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
