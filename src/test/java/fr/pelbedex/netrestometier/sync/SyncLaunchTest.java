package fr.pelbedex.netrestometier.sync;

import static org.junit.Assert.*;

import android.app.job.JobScheduler;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import fr.pelbedex.netrestometier.AppTestSupport;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.sign.model.User;

/**
 * When a sync starts: an automatic one at most every half hour, a user's at once; an automatic one
 * is not run while someone uses the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncLaunchTest {

    @Test
    public void launchRules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.batteryState();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        SyncTaskManager manager = SyncTaskManager.getInstance();

        manager.launchNowAuto(context);
        assertNotNull(SyncHost.enqueued(scheduler));
        scheduler.cancelAll();
        manager.launchNowAuto(context);
        assertNull("a second automatic sync within 30 min", SyncHost.enqueued(scheduler));
        assertTrue(manager.launchNowFromUser(context));
        assertNotNull(SyncHost.enqueued(scheduler));

        InstallUtils.getInstance(context).saveParams(new JSONObject(
                "{\"materiel\":{\"token\":\"t1\",\"idDomain\":1,\"idSite\":10},\"siteName\":\"Port\",\"domainName\":\"Pelbedex\"}"));
        User user = new User();
        user.setPrenom("Marie");
        user.setNom("Durand");
        HaccpApplication.getInstance().setCurrentUser(user);
        assertEquals("automatic sync while Marie uses the app", SyncTask.STATUS_NOTSTARTED, firstStatus(context, false));
        assertEquals("a sync she starts herself", SyncTask.STATUS_CONNECTING, firstStatus(context, true));
    }

    private static Integer firstStatus(Context context, boolean fromUser) {
        List<Integer> statuses = new ArrayList<>();
        new SyncTask.Builder(context).setCommunicator(new SyncTaskCommunicator() {
            @Override
            public void onUpdate(int action, String param, SyncTaskState state) {
                statuses.add(action);
            }

            @Override
            public boolean isLaunchedFromUser() {
                return fromUser;
            }
        }).run();
        return statuses.get(0);
    }
}
