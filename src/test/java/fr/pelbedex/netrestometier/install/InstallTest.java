package fr.pelbedex.netrestometier.install;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.stubs.server.HaccpServer;

/** Install: a wrong code is refused by the server, the right one installs the device. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    @Test
    public void wrongCodeIsRefusedThenTheRightOneInstalls() throws Exception {
        List<Throwable> thrown = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        HaccpServer server = startServer();
        try {
            InstallActivity screen = waitAndFollow(launchMain().get(), InstallActivity.class).get();
            tap(screen.findViewById(R.id.btnNext));
            // the server does not know this device: no reinstall, the code is asked for
            waitUntil("install code input", () -> screen.findViewById(R.id.btnInstall).isShown());
            EditText input = screen.findViewById(R.id.input);

            input.setText("111111");
            tap(screen.findViewById(R.id.btnInstall));
            View refusal = dialog(screen, "alertDialog");
            assertTrue(texts(refusal).contains(screen.getString(R.string.install_request_fail_text)));
            assertTrue("the code can be sent again", screen.findViewById(R.id.btnInstall).isEnabled());
            assertFalse(InstallUtils.getInstance(screen).getInstallInfos().getInstalled());
            assertEquals("no throw on the refusal path", new ArrayList<>(), thrown);
            tap(refusal.findViewById(R.id.tvDialogTitleIconClose));

            input.setText(INSTALL_CODE);
            tap(screen.findViewById(R.id.btnInstall));
            waitUntil("install success", () -> screen.findViewById(R.id.layoutSuccess).isShown());
            InstallInfos infos = InstallUtils.getInstance(screen).getInstallInfos();
            assertTrue(infos.getInstalled());
            assertNotNull(infos.getToken());
            assertEquals(Long.valueOf(1), infos.getIdDomain());
            assertEquals(Long.valueOf(10), infos.getIdSite());
            assertEquals("Pelbedex Restauration", ((TextView) screen.findViewById(R.id.tvDomainName)).getText().toString());
            assertEquals("Restaurant du Port", ((TextView) screen.findViewById(R.id.tvSiteName)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
