/*
 * Checks SplashScreen's start: after one second of looper time it either starts MainActivity and
 * finishes, fetching the config from the facts server in the background and saving it, or, with no
 * network, shows a dialog whose positive button retries and whose negative one exits. An error
 * answer from the server leaves the default config in place.
 */
package com.fenvotix.factsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.fenvotix.factsbook.model.Config;
import com.fenvotix.factsbook.model.Holder;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    private ActivityController<SplashScreen> startAfterOneSecond(Intent intent) {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, intent).setup();
        // Advances the main looper's clock by a second, running anything posted with a delay up to
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return splash;
    }

    private static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void onlineStartOpensMainActivityAndSavesTheFetchedConfig() throws Exception {
        // App link data goes under al_applink_data; its target_url ends up in the Activity log.
        Bundle appLinkData = new Bundle();
        appLinkData.putString("target_url", "http://localhost/facts/7");
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("al_applink_data", appLinkData);
        FactsServer server = FactsServer.start(FactsServer.PORT);
        try {
            SplashScreen splash = startAfterOneSecond(intent).get();
            assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
            // The fetched config is not free, so this waits until the response has been applied.
            TestSupport.idleUntil("the fetched config", () -> !Holder.config.isFree());
        } finally {
            server.stop();
        }
        // Startup logs an App Open analytics event and the link's target URL.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.startsWith("App Open"));
        assertEquals("App Link Target URL: http://localhost/facts/7", ShadowLog.getLogsForTag("Activity").get(0).msg);

        // Clearing the cached Config and reading again shows that the fetched values were saved to
        // preferences.
        TestSupport.newProcess();
        Config loaded = Config.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("2027-06-30", loaded.getFreeValidity());
        assertEquals(0.75f, loaded.getShareProbability(), 0f);
    }

    @Test
    public void anErrorAnswerKeepsTheLoadedConfig() throws Exception {
        // A bare server on the facts port that answers every request with status 500 and no body,
        // as the -1 length asks.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), FactsServer.PORT), 0);
        // Set on the server's thread and polled by idleUntil from the test thread.
        final boolean[] asked = new boolean[1];
        server.createContext("/", exchange -> {
            asked[0] = true;
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            startAfterOneSecond(null);
            TestSupport.idleUntil("the config request", () -> asked[0]);
            // Gives the main looper time to handle the failed response before the config is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } finally {
            server.stop(0);
        }
        // The default config stays: free, with the default validity.
        assertTrue(Holder.config.isFree());
        assertEquals("2015-07-07", Holder.config.getFreeValidity());
    }

    @Test
    public void offlineStartOffersRetryAndExit() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // No active network makes the splash treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = startAfterOneSecond(null).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Retrying while still offline replaces the dialog with a new one and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertEquals(null, nextStartedActivity());

        // The negative button finishes the splash.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void retryOnceOnlineOpensMainActivity() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Keeps the real network info so it can be restored before retrying.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startAfterOneSecond(null);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Going on to MainActivity dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
