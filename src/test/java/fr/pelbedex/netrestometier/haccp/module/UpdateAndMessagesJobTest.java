package fr.pelbedex.netrestometier.haccp.module;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.Steps;
import fr.pelbedex.netrestometier.haccp.audit2.view.AuditListActivity;
import fr.pelbedex.netrestometier.haccp.messagesite.db.MessageSiteUserReadDbSharedPref;
import fr.pelbedex.netrestometier.install.AppVersionDeprecatedActivity;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.sync.SyncHost;
import fr.pelbedex.stubs.server.HaccpServer;

/**
 * Site messages on the module list, read per user; a newer version on the server, downloaded
 * from the footer and handed to the package installer; a server minimum version above the app's.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndMessagesJobTest {

    @Test
    public void siteMessageIsReadByItsReaderThenNewVersionIsDownloadedThenTooOldAppIsSentToTheUpdateScreen() throws Exception {
        HaccpServer server = startServer();
        try {
            Steps.deviceStorage();
            install();
            int latest = HaccpApplication.getInstance().getVersionCode() + 1;
            server.getStore().setLatestVersion(latest);
            // the sync that the module list starts on start-up brings the site's messages
            HaccpModuleListActivity list = startToModuleList();
            SyncHost.runEnqueuedSync();
            signIn(list, "Marie Durand", "1234");
            // the badge of the messages icon counts the site's messages not yet read by Marie
            Menu menu = shadowOf(list).getOptionsMenu();
            View messages = menu.findItem(R.id.menu_action_messages).getActionView();
            waitUntil("unread badge", () -> messages.findViewById(R.id.cart_badge).isShown());
            assertEquals("2", ((TextView) messages.findViewById(R.id.cart_badge)).getText().toString());

            messages.performClick();
            idle();
            DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("fragmentMsgs");
            assertTrue(dialog.getDialog().isShowing());
            WebView web = dialog.getDialog().findViewById(R.id.webview);
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains("Contrôle sanitaire") && html.contains("deux fois par jour"));
            assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("Messages"));
            dialog.getDialog().findViewById(R.id.tvDialogTitleIconClose).performClick();
            waitUntil("badge cleared", () -> !messages.findViewById(R.id.cart_badge).isShown());

            // read by Marie only: still unread for Paul
            User paul = UserDbSharedPref.getInstance(list).getById(102L, User.UserType.RH);
            assertEquals(2, MessageSiteUserReadDbSharedPref.getInstance(list).getUnreadCount(paul));

            // the footer's newer version: downloaded into the apks folder, then handed to the package installer
            tap(list.getWindow().getDecorView(), "Nouvelle version disponible");
            tap(dialog(list, "appUpgradeConfirm"), "Mettre à jour");
            Intent[] installer = new Intent[1];
            waitUntil("installer started", () -> (installer[0] = shadowOf(list).getNextStartedActivity()) != null);
            assertEquals("Application téléchargée", ShadowToast.getTextOfLatestToast());
            File apk = new File(GlobalSettings.getStoragePath("apks" + File.separator), "netresto-haccp-" + latest + "-prod-release.apk");
            assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Stand-in for the app package"));
            assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
            assertEquals("application/vnd.android.package-archive", installer[0].getType());
            Uri uri = installer[0].getData();
            assertEquals("content://fr.pelbedex.netrestometier.provider", uri.getScheme() + "://" + uri.getAuthority());
            assertTrue(uri.getPath(), uri.getPath().endsWith("/apks/" + apk.getName()));

            // the server now requires a newer app: the next exchange marks the app as too old
            server.getStore().setMinVersion(HaccpApplication.getInstance().getVersionCode() + 1);
            syncFromList(list);
            openModule(list, "Checklists", null);
            AuditListActivity auditScreen = follow(list, AuditListActivity.class).get();
            AppVersionDeprecatedActivity deprecated = waitAndFollow(auditScreen, AppVersionDeprecatedActivity.class).get();
            assertTrue(deprecated.findViewById(R.id.tvBtnDownload).isShown());

            // a start with no network: the check for a newer version still reports back to the start
            shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            ShadowLog.clear();
            launchMain();
            waitUntil("version check reported", () -> ShadowLog.getLogsForTag("NetrestoHACCP").stream()
                    .anyMatch(log -> log.msg.endsWith("get latest version done")));
        } finally {
            server.stop();
        }
    }
}
