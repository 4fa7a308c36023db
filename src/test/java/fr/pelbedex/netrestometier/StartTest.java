package fr.pelbedex.netrestometier;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.install.InstallActivity;
import fr.pelbedex.netrestometier.migration.MigrationManager;
import fr.pelbedex.stubs.server.HaccpServer;

/**
 * Start: a fresh device asks for the permissions and goes to the install screen; once installed,
 * the next start migrates and opens the module list, where every module can be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshDeviceInstallsThenStartsToEveryModule() throws Exception {
        HaccpServer server = startServer();
        try {
            // install(): permissions asked and granted, install screen, install code accepted
            install();
            assertEquals("a second InstallActivity asked for", 0, startsOf(InstallActivity.class));
            ActivityController<HaccpModuleListActivity> listShown = waitAndFollow(launchMain().get(), HaccpModuleListActivity.class);
            HaccpModuleListActivity list = listShown.get();
            signIn(list, "Marie Durand", "1234");
            waitUntil("unlocked", () -> !HaccpApplication.getInstance().isLocked());
            assertEquals("a second module list asked for", 0, startsOf(HaccpModuleListActivity.class));
            assertFalse(MigrationManager.getInstance(list).isMigrationNeeded());

            RecyclerView grid = list.findViewById(R.id.rvList);
            for (HaccpModuleName module : HaccpModuleName.values()) {
                if (module.getParent() != null) {
                    continue;
                }
                View tile = childWithText(grid, module.getLabel());
                assertNotNull(module + " on the module list", tile);
                boolean hasChildren = false;
                for (HaccpModuleName child : HaccpModuleName.values()) {
                    hasChildren |= child.getParent() == module;
                }
                if (!hasChildren) {
                    continue;
                }
                tap(tile);
                View subList = dialog(list, "topicItemFragment");
                List<String> shown = texts(subList);
                for (HaccpModuleName child : HaccpModuleName.values()) {
                    if (child.getParent() == module) {
                        assertTrue(child + " under " + module + ": " + shown, shown.contains(child.getLabel()));
                    }
                }
                tap(subList.findViewById(R.id.tvDialogTitleIconClose));
                waitUntil("sub-list closed", () -> list.getSupportFragmentManager().findFragmentByTag("topicItemFragment") == null);
            }

            // The tablet turns while a group's modules are shown: the module list comes back without them.
            tap(childWithText(grid, "Température matériel"));
            dialog(list, "topicItemFragment");
            HaccpModuleListActivity turned = turnWithout(listShown, "topicItemFragment");
        } finally {
            server.stop();
        }
    }

    /** How many more times the app has asked for that activity, taking every start asked for. */
    private static int startsOf(Class<?> activity) {
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            count += intent.getComponent() != null && activity.getName().equals(intent.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }
}
