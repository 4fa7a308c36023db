package fr.pelbedex.netrestometier.sign;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.hdf.view2.HdfListActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.stubs.server.HaccpServer;

/**
 * Lock screen: the server's active users are offered, a wrong PIN is refused, the right one
 * unlocks, and the app locks again once LOCK_SCREEN_TIMEOUT (the site's 120 s) has passed. A screen
 * recreated while locked (device turned) keeps the saved orientation and one lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    @Test
    public void wrongPinRefusedRightPinUnlocksThenLocksAfterTheTimeout() throws Exception {
        HaccpServer server = startServer();
        try {
            install();
            HaccpModuleListActivity list = startToModuleList();
            HaccpApplication app = HaccpApplication.getInstance();
            assertTrue(app.isLocked());
            RecyclerView users = list.findViewById(R.id.rvItemList);
            waitUntil("users listed", () -> childWithText(users, "Marie Durand") != null);
            assertNotNull(childWithText(users, "Sophie Bernard"));
            assertNull("a disabled user is not offered", childWithText(users, "Luc Petit"));

            signIn(list, "Marie Durand", "1235");
            assertTrue("wrong PIN refused", app.isLocked());
            assertTrue(list.findViewById(R.id.ivSignWrong).isShown());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals("code cleared", "", ((TextView) list.findViewById(R.id.tvCode)).getText().toString());

            type(list, "1234");
            waitUntil("unlocked", () -> !app.isLocked());
            assertEquals("Marie", app.getCurrentUser().getPrenom());
            assertFalse(list.findViewById(R.id.rvPadButton).isShown());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
            assertFalse("still unlocked before the timeout", app.isLocked());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertTrue("locked again after the timeout", app.isLocked());
            assertNull(app.getCurrentUser());
            idle();
            assertTrue(list.findViewById(R.id.rvItemList).isShown());

            // the admin code: 0 held down while 153 is typed, then released: unlocked in debug mode
            RecyclerView pad = list.findViewById(R.id.rvPadButton);
            tap(childWithText(users, "Paul Martin"));
            waitUntil("PIN pad", () -> pad.isShown());
            touch(pad, "0", MotionEvent.ACTION_DOWN);
            for (String digit : new String[]{"1", "5", "3"}) {
                touch(pad, digit, MotionEvent.ACTION_DOWN);
                touch(pad, digit, MotionEvent.ACTION_UP);
            }
            touch(pad, "0", MotionEvent.ACTION_UP);
            waitUntil("unlocked as admin", () -> !app.isLocked());
            assertTrue(app.isDebug());
            assertEquals("Paul", app.getCurrentUser().getPrenom());

            // locked on another screen, then the device turned (the app in the background): the system
            // recreates the screen, which asks for the saved orientation and is recreated in it; one PIN
            // then frees the screen
            openModule(list, "Huiles de friture", null);
            ActivityController<HdfListActivity> hdf = follow(list, HdfListActivity.class);
            tapMenu(hdf.get(), 98); // the lock item
            assertTrue(app.isLocked());
            RuntimeEnvironment.setQualifiers("+port");
            hdf.recreate();
            assertEquals("the saved orientation asked for", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, hdf.get().getRequestedOrientation());
            RuntimeEnvironment.setQualifiers("+land");
            hdf.recreate();
            assertEquals("one lock screen", 1, hdf.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof AppLockLoginFragment).count());
            signIn(hdf.get(), "Marie Durand", "1234");
            waitUntil("unlocked", () -> !app.isLocked());
            assertFalse("lock screen gone", hdf.get().findViewById(R.id.llLoginView).isShown());
        } finally {
            server.stop();
        }
    }

    private static void type(HaccpModuleListActivity screen, String pin) {
        RecyclerView pad = screen.findViewById(R.id.rvPadButton);
        for (char digit : pin.toCharArray()) {
            touch(pad, String.valueOf(digit), MotionEvent.ACTION_DOWN);
            touch(pad, String.valueOf(digit), MotionEvent.ACTION_UP);
        }
    }

    private static void touch(RecyclerView pad, String key, int action) {
        childWithText(pad, key).findViewById(R.id.tvButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        idle();
    }
}
