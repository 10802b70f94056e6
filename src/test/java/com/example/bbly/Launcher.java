package com.example.bbly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Starts the app in Robolectric as Android opens its launcher, and prints which screen it goes to.
 * Not a test: run it with mvn -q test -Dtest=Launcher -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8081
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Builds the screen the intent names from its class name and runs its lifecycle up to visible.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent names the screen the manifest marks as launcher.
        Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Runs the main looper in step with real time, for the reply and the delay after it, 5 s at most.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Intent next = null;
        // The sleep lets the network reply arrive; idleFor then moves the looper clock by the same
        // 100 ms.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            looper.idleFor(Duration.ofMillis(100));
            next = shadowOf(launcher).getNextStartedActivity();
        }
        String name = launcher.getClass().getSimpleName();
        if (next == null) {
            System.out.println(name + " stayed on screen and opened nothing");
            return;
        }
        System.out.println(name + " opened " + next.getComponent().getClassName()
                + (launcher.isFinishing() ? " and finished" : " and stayed"));
        // Also runs the next screen, so a failure in its start shows here.
        System.out.println(open(next).getClass().getSimpleName() + " opened");
    }
}
