package fr.pelbedex.netrestometier.views;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.hdf.rest.HaccpHdfRest;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.HaccpHdfSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.install.InstallActivity;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.stubs.server.HaccpServer;

/**
 * The server stand-in from install to supervision: a wrong install code is refused and the site's
 * accepted; a frying-oil test posted by the app's own client comes back in the manager's
 * supervision screen, read through the supervision client.
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisionRoundTripTest {

    @Test
    public void postedTestShowsInTheSupervisionScreen() throws Exception {
        HaccpServer server = startServer();
        try {
            InstallActivity install = waitAndFollow(launchMain().get(), InstallActivity.class).get();
            install.findViewById(R.id.btnNext).performClick();
            waitUntil("install code input", () -> install.findViewById(R.id.btnInstall).isShown());
            ((EditText) install.findViewById(R.id.input)).setText("111111");
            install.findViewById(R.id.btnInstall).performClick();
            waitUntil("refusal", () -> install.getSupportFragmentManager().findFragmentByTag("alertDialog") != null);
            DialogFragment refusal = (DialogFragment) install.getSupportFragmentManager().findFragmentByTag("alertDialog");
            assertTrue(texts(refusal.getDialog().getWindow().getDecorView()).toString(),
                    texts(refusal.getDialog().getWindow().getDecorView()).contains(install.getString(R.string.install_request_fail_text)));
            refusal.dismiss();
            ((EditText) install.findViewById(R.id.input)).setText(INSTALL_CODE);
            install.findViewById(R.id.btnInstall).performClick();
            waitUntil("install success", () -> install.findViewById(R.id.layoutSuccess).isShown());

            HaccpModuleListActivity list = startToModuleList();
            signIn(list, "Marie Durand", "1234");
            waitUntil("unlocked", () -> !HaccpApplication.getInstance().isLocked());

            // the left fryer is not used today; the app posts the test through its client
            HaccpHdfTest test = HdfDbSharedPref.getInstance(list).getNew(601L);
            test.setDate(new Date());
            test.setDateC(test.getDate());
            test.setDateM(test.getDate());
            test.setNotUsed(true);
            UsersUtils.setUserC(HaccpApplication.getInstance().getCurrentUser(), test);
            UsersUtils.setUserM(HaccpApplication.getInstance().getCurrentUser(), test);
            Object[][] answer = new Object[1][];
            HaccpHdfRest.getInstance(list).uploadTest(test,
                    HaccpHdfRest.getHdfTestPostCallBack(list, "test", new CallBack() {
                        @Override
                        public void run(Object... args) {
                            answer[0] = args;
                        }
                    }));
            waitUntil("posted", () -> answer[0] != null);
            assertEquals(Boolean.TRUE, answer[0][0]);
            assertFalse(test.isNew());

            // the manager turns to supervision and opens the frying-oil module
            assertTrue(shadowOf(list).getOptionsMenu().findItem(10).isVisible());
            supervisionMode(list);
            openModule(list, "Huiles de friture", null);
            HaccpHdfSuperVisionActivity screen = follow(list, HaccpHdfSuperVisionActivity.class).get();
            waitUntil("fryers and the test shown", () -> texts(screen.findViewById(android.R.id.content)).contains("non utilisée"));
            assertTrue(texts(screen.findViewById(android.R.id.content)).containsAll(
                    java.util.Arrays.asList("Friteuse gauche", "Friteuse droite")));
        } finally {
            server.stop();
        }
    }
}
