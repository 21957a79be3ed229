/*
 * The launcher's part, with Robolectric playing Android: it starts the facts server stand-in when
 * none answers on its port, launches SplashScreen as the launcher does, lets its second pass,
 * launches the MainActivity it started, runs the MyAPIService that one started, and prints the
 * rows the categories screen shows. Its name keeps it out of the plain test run; README's start
 * command runs it.
 */
package com.fenvotix.factsbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        FactsServer server = answers() ? null : FactsServer.start(FactsServer.PORT);
        try {
            Application application = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(SplashScreen.class,
                    application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).setup();
            // Robolectric runs the main looper only when idled, so SplashScreen's delayed start
            // happens here, not on its own as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // Robolectric records started activities and services instead of running them, so each
            // is built and driven by hand.
            Intent main = shadowOf(application).getNextStartedActivity();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            Intent loader = shadowOf(application).getNextStartedService();
            Robolectric.buildService(MyAPIService.class, loader).create().startCommand(0, 1);

            final RecyclerView list = activity.findViewById(R.id.recyclerView);
            TestSupport.idleUntil("the categories", () -> list.getChildCount() > 0
                    && list.getChildCount() == list.getAdapter().getItemCount());
            System.out.println(activity.getTitle());
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                System.out.println("  " + ((TextView) row.findViewById(R.id.textViewCategoryText)).getText()
                        + "  (" + ((TextView) row.findViewById(R.id.textViewCategoryQtt)).getText() + ")");
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), FactsServer.PORT)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
