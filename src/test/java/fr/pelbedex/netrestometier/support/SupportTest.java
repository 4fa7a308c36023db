package fr.pelbedex.netrestometier.support;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.stubs.server.HaccpServer;

/**
 * Support screen, opened from the module list's settings item: its actions run (settings,
 * relink, photo sync, technical report, data and log views).
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void supportActionsRun() throws Exception {
        HaccpServer server = startServer();
        try {
            HaccpModuleListActivity list = startUnlocked();
            tapMenu(list, R.id.menu_action_params);
            ActivityController<SupportActivity> shown = follow(list, SupportActivity.class);
            SupportActivity support = shown.get();
            tap(childWithText((ViewGroup) support.findViewById(R.id.llSupportActions), "Gestion de l'application"));
            assertFalse("opened unlocked", support.findViewById(R.id.llLoginView).isShown());
            tap(support.findViewById(R.id.rbCameraFacingFront));
            assertEquals(Integer.valueOf(Camera.CameraInfo.CAMERA_FACING_FRONT), AppSettingsDb.getInstance(support).getSettings().getFacingCamera());
            tap(support.findViewById(R.id.btnRelink));
            View relink = dialog(support, "confirmRelink");
            ((TextView) relink.findViewById(R.id.etCode)).setText(INSTALL_CODE);
            tap(relink.findViewById(R.id.btnConfirm));
            waitUntil("relinked", () -> support.findViewById(R.id.tvRelinkOK).isShown());

            choose(support, "Synchronisation");
            tap(support.findViewById(R.id.btnSyncUserPhoto));
            waitUntil("user photos synced", () -> support.findViewById(R.id.tvSyncUserPhotoDone).isShown());

            choose(support, "Support technique");
            tap(support.findViewById(R.id.btnSendReport));
            tap(dialog(support, "confirmMailFragment").findViewById(R.id.tvActionConfirm));
            waitUntil("report sent", () -> support.findViewById(R.id.tvSendMailDone).isShown());
            assertEquals("the four parts of the report, sent with the relinked token", 4, server.getStore().list("bugreports").size());

            choose(support, "Données JSON");
            assertTrue(shadowOf((WebView) support.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.contains("Restaurant du Port"));
            choose(support, "Données formatées");
            waitUntil("readable data", () -> shadowOf((WebView) support.findViewById(R.id.wv)).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf((WebView) support.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.contains("Marie"));
            choose(support, "Logs");
            assertTrue(shadowOf((WebView) support.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.startsWith("<pre>"));

            // The tablet turns while the note shown after the report is still up: the screen comes back without it.
            dialog(support, "ensendinfoDialog");
            SupportActivity turned = turnWithout(shown, "ensendinfoDialog");
            // The tablet turns while the code for a relink is asked: the screen comes back without the dialog.
            choose(turned, "Gestion de l'application");
            tap(turned.findViewById(R.id.btnRelink));
            dialog(turned, "confirmRelink");
            turned = turnWithout(shown, "confirmRelink");
        } finally {
            server.stop();
        }
    }

    /** Back to the action list, then the action of that name. */
    private static void choose(SupportActivity support, String action) {
        support.onBackPressed();
        idle();
        tap(childWithText((ViewGroup) support.findViewById(R.id.llSupportActions), action));
    }
}
