package com.example.bbly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.bbly.addfunction.SplashActivity;
import com.example.bbly.grounding.GroundingActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import stubs.ApiServer;

/** ChoiceActivity's start request against the API's stand-in, reached as the HTTP proxy that the app's URL goes through. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        // Cleared even when no server started, since failedRequestStays sets the proxy alone.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    private void serve(Map<String, Integer> switches) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the proxy.
        server = ApiServer.start(0, switches);
        proxyTo(server.getAddress().getPort());
    }

    /** Opens the launcher and runs the main looper until its reply has posted the delayed switch, or 3 s are up. */
    private ChoiceActivity openAndAwaitReply() throws InterruptedException {
        ChoiceActivity activity = Robolectric.setupActivity(ChoiceActivity.class);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The sleep gives the reply real time to arrive and idle runs what it posted; 60 rounds of
        // 50 ms make the 3 s.
        for (int i = 0; i < 60 && looper.getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(50);
            looper.idle();
        }
        return activity;
    }

    private Intent nextScreenAfter(ChoiceActivity activity, long millis) {
        // Moves the paused main looper's clock on, running every task due within millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startZeroOpensGroundingAfterTwoSeconds() throws Exception {
        serve(Collections.singletonMap("bbly", 0));
        ChoiceActivity activity = openAndAwaitReply();
        // Setting the screen up may move the clock a frame past the reply: 1900 ms stays short of the delay.
        assertNull(nextScreenAfter(activity, 1900));
        assertFalse(activity.isFinishing());
        // 1900 + 100 = 2000 ms after the reply, when the switch is due.
        Intent next = nextScreenAfter(activity, 100);
        assertEquals(GroundingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startOneOpensSplash() throws Exception {
        serve(Collections.singletonMap("bbly", 1));
        ChoiceActivity activity = openAndAwaitReply();
        Intent next = nextScreenAfter(activity, 2000);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedReplyStays() throws Exception {
        serve(Collections.singletonMap("other", 1));
        ChoiceActivity activity = openAndAwaitReply();
        assertNull(nextScreenAfter(activity, 3000));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedRequestStays() throws Exception {
        int port;
        // Binding port 0 and closing again gives a port with nothing listening, so the request
        // fails.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        proxyTo(port);
        ChoiceActivity activity = openAndAwaitReply();
        assertNull(nextScreenAfter(activity, 3000));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void replyAfterTheScreenIsGoneOpensNothing() throws Exception {
        serve(Collections.singletonMap("bbly", 0));
        // create and destroy leave the reply queued; the screen is collected before it is handled.
        WeakReference<ChoiceActivity> left = new WeakReference<>(
                Robolectric.buildActivity(ChoiceActivity.class).create().destroy().get());
        // Up to 50 collections 20 ms apart, about 1 s in all.
        for (int i = 0; i < 50 && left.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        // Fails while anything reachable still holds the destroyed screen.
        assertNull(left.get());
        // Idle for the full 3 s: the destroyed screen leaves tasks scheduled, so openAndAwaitReply's stop test would end at once.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            looper.idle();
        }
        // Then 2 s more for the delay after the reply.
        looper.idleFor(Duration.ofMillis(2000));
        // Checked on the application, since the screen itself is gone.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
