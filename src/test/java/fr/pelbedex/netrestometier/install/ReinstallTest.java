package fr.pelbedex.netrestometier.install;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pelbedex.netrestometier.MainActivity;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.support.SupportActivity;
import fr.pelbedex.stubs.server.HaccpServer;

/**
 * Reinstall and dissociation, from the support screen: a reset device is reactivated by the
 * server without a code; a dissociated one is not, and the install code is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class ReinstallTest {

    @Test
    public void resetDeviceIsReactivatedDissociatedOneNeedsACode() throws Exception {
        HaccpServer server = startServer();
        try {
            HaccpModuleListActivity list = startUnlocked();
            String token = InstallUtils.getInstance(list).getInstallInfos().getToken();

            InstallActivity screen = resetFromSupport(list, R.id.btnReinit, "confirmReinit");
            waitUntil("reinstalled", () -> screen.findViewById(R.id.layoutSuccess).isShown());
            assertTrue(InstallUtils.getInstance(screen).getInstallInfos().getInstalled());
            assertEquals("the server's own device token", token, InstallUtils.getInstance(screen).getInstallInfos().getToken());

            list = startToModuleList();
            signIn(list, "Marie Durand", "1234");
            InstallActivity again = resetFromSupport(list, R.id.btnUnlink, "confirmUnlink");
            waitUntil("install code asked", () -> again.findViewById(R.id.btnInstall).isShown());
            assertFalse(InstallUtils.getInstance(again).getInstallInfos().getInstalled());
        } finally {
            server.stop();
        }
    }

    /** Support, app management, the reset button confirmed; then the new start's install screen, Next. */
    private static InstallActivity resetFromSupport(HaccpModuleListActivity list, int button, String confirmTag) {
        SupportActivity support = openSupport(list, "Gestion de l'application");
        tap(support.findViewById(button));
        tap(dialog(support, confirmTag).findViewById(R.id.tvActionConfirm));
        MainActivity main = waitAndFollow(support, MainActivity.class).get();
        InstallActivity screen = waitAndFollow(main, InstallActivity.class).get();
        tap(screen.findViewById(R.id.btnNext));
        return screen;
    }
}
