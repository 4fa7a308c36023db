package fr.pelbedex.netrestometier.haccp.relevetemperature;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.Date;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.sync.SyncJobIntentService;

/** A person's steps on the equipment temperature screens. */
public final class TempSteps {

    private TempSteps() {
    }

    /** In entry or manager mode, taps "Température matériel", then the sub-module, and starts its screen. */
    public static <T extends Activity> T openModule(HaccpModuleListActivity home, boolean manager, String module, Class<T> screen) {
        RecyclerView tiles = home.findViewById(R.id.rvList);
        if (manager) {
            ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.app_bar)).getMenu().performIdentifierAction(10, 0);
            waitUntil("manager mode", () -> texts(home.getWindow().getDecorView()).toString().contains("Manager"));
        }
        waitUntil("module tiles", () -> childWithText(tiles, "Température matériel") != null);
        childWithText(tiles, "Température matériel").performClick();
        RecyclerView sub = dialogView(home, "topicItemFragment").findViewById(R.id.rvList);
        waitUntil("sub modules", () -> childWithText(sub, module) != null);
        childWithText(sub, module).performClick();
        return follow(home, screen).get();
    }

    /** The content of the dialog fragment shown under that tag. */
    public static View dialogView(FragmentActivity activity, String tag) {
        idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("dialog " + tag, f);
        return f.getView();
    }

    /** Types the value on the number pad dialog and records it. */
    public static void typeOnNumpad(FragmentActivity activity, String value) {
        View pad = dialogView(activity, "numPadFragment");
        for (char c : value.toCharArray()) {
            tap(pad.findViewById(R.id.llNumPad), String.valueOf(c));
        }
        pad.findViewById(R.id.buttonOk).performClick();
        idle();
    }

    /** Clicks the view showing that text, or its nearest clickable parent. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view showing " + text + " in " + texts(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the list's rows, then scrolls down it to the row showing that text (null if none). */
    public static View rowShowing(RecyclerView list, String text) {
        waitUntil("rows", () -> list.isShown() && list.getChildCount() > 0);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            idle();
            View row = childWithText(list, text);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /**
     * Taps the module list's sync button; then, as the host does, runs the sync work that the app
     * queued with the job scheduler (Robolectric only records it), and waits for its end.
     */
    public static void syncFromList(HaccpModuleListActivity home) {
        Date before = new Date(System.currentTimeMillis() - 1);
        home.findViewById(R.id.llSync).performClick();
        JobScheduler jobs = home.getSystemService(JobScheduler.class);
        JobInfo[] queued = new JobInfo[1];
        waitUntil("sync queued", () -> (queued[0] = jobs.getAllPendingJobs().stream().filter(j ->
                j.getService().getClassName().equals(SyncJobIntentService.class.getName())).findFirst().orElse(null)) != null);
        jobs.cancel(queued[0].getId());
        try {
            SyncJobIntentService service = Robolectric.buildService(SyncJobIntentService.class).create().get();
            Method work = SyncJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(service, new Intent());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitUntil("sync done", () -> {
            Date last = AppSettingsDb.getInstance(home).getSettings().getLastSync();
            return last != null && !last.before(before);
        });
    }
}
