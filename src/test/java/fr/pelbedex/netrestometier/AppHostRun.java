package fr.pelbedex.netrestometier;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fr.pelbedex.stubs.server.HaccpServer;

/**
 * The app in its host: with the server stand-in running, Robolectric launches MainActivity, grants
 * the permissions that it asks for, lets the start sequence run, and prints the screen reached and
 * its texts. Run by hand (README): mvn test -Dtest=AppHostRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppHostRun {

    @Test
    public void run() throws Exception {
        HaccpServer server = startServer();
        try {
            Activity screen = launchMain().get();
            long end = System.currentTimeMillis() + 5000;
            waitUntil("the start sequence", () -> System.currentTimeMillis() > end);
            Intent next;
            while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    screen = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    long more = System.currentTimeMillis() + 3000;
                    waitUntil("the screen", () -> System.currentTimeMillis() > more);
                }
            }
            System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            System.out.println("Texts: " + texts(screen.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
