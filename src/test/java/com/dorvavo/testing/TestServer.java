package com.dorvavo.testing;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The server stand-in, started once for the test JVM, and waiting for the app's answers.
 */
public final class TestServer {

    private static String url;

    private TestServer() {
    }

    /** Starts the stand-in on a free port once, and points the app's client at it. */
    public static synchronized String start() throws Exception {
        if (url == null) {
            System.setProperty("java.awt.headless", "true");
            url = StubServer.fromProject().start(0);
        }
        System.setProperty("server.url", url);
        return url;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
