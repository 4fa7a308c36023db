package fr.pelbedex.netrestometier.install;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pelbedex.netrestometier.MainActivity;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.tools.HaccpDataImporter;
import fr.pelbedex.netrestometier.support.SupportActivity;
import fr.pelbedex.stubs.server.HaccpServer;

/** Backup restore: a sync leaves a backup; after a reset, the install screen offers to restore it. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    @Test
    public void resetDeviceRestoresTheBackupOfItsLastSync() throws Exception {
        HaccpServer server = startServer();
        try {
            HaccpModuleListActivity list = startUnlocked();
            syncFromList(list);
            String token = InstallUtils.getInstance(list).getInstallInfos().getToken();
            int products = HaccpPrdDb.getInstance(list).getList().size();
            assertTrue(products > 0);
            // A restore that finds no backup file keeps the data in place.
            assertFalse(HaccpDataImporter.getInstance(list).importData(null, false));
            assertEquals(products, HaccpPrdDb.getInstance(list).getList().size());

            SupportActivity support = openSupport(list, "Gestion de l'application");
            tap(support.findViewById(R.id.btnReinit));
            tap(dialog(support, "confirmReinit").findViewById(R.id.tvActionConfirm));
            assertEquals(0, HaccpPrdDb.getInstance(list).getList().size());
            MainActivity main = waitAndFollow(support, MainActivity.class).get();
            InstallActivity screen = waitAndFollow(main, InstallActivity.class).get();
            tap(screen.findViewById(R.id.btnNext));
            ViewGroup choices = dialog(screen, "choiceFragment").findViewById(R.id.llChoicesContainer);
            tap(childWithText(choices, "Restaurer la sauvegarde").findViewById(R.id.llClick));

            waitUntil("restored", () -> screen.findViewById(R.id.layoutSuccess).isShown());
            assertTrue(InstallUtils.getInstance(screen).getInstallInfos().getInstalled());
            assertEquals(token, InstallUtils.getInstance(screen).getInstallInfos().getToken());
            assertEquals(products, HaccpPrdDb.getInstance(screen).getList().size());
        } finally {
            server.stop();
        }
    }
}
