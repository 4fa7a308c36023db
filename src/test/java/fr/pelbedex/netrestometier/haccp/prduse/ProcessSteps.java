package fr.pelbedex.netrestometier.haccp.prduse;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessDetailActivity;
import fr.pelbedex.netrestometier.sync.SyncJobIntentService;
import fr.pelbedex.netrestometier.sync.SyncTaskManager;
import fr.pelbedex.stubs.server.HaccpServer;

/** A person's steps on the product modules' screens: tiles, dialogs, number pads, texts. */
public final class ProcessSteps {

    private ProcessSteps() {
    }

    /** Taps the module tile, then the child tile in the group's sub-list dialog when one opens. */
    public static void openModule(HaccpModuleListActivity list, String tile, String child) {
        ViewGroup rv = list.findViewById(R.id.rvList);
        waitUntil("tile " + tile, () -> childWithText(rv, tile) != null);
        childWithText(rv, tile).performClick();
        idle();
        if (child != null) {
            View dialog = topDialog(list);
            ViewGroup sub = dialog.findViewById(R.id.rvList);
            waitUntil("tile " + child, () -> childWithText(sub, child) != null);
            childWithText(sub, child).performClick();
            idle();
        }
    }

    /**
     * Taps "Synchroniser" on the module list, then, as the host does, runs the sync work queued for
     * SyncJobIntentService (Robolectric's job scheduler only records it); returns the records of
     * that kind the server then holds.
     */
    public static JsonArray sync(HaccpModuleListActivity list, HaccpServer server, String records) throws Exception {
        list.findViewById(R.id.llSync).performClick();
        JobScheduler jobs = (JobScheduler) list.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        waitUntil("sync queued", () -> jobs.getAllPendingJobs().stream().anyMatch(j ->
                j.getService().getClassName().equals(SyncJobIntentService.class.getName())));
        jobs.cancelAll();
        SyncJobIntentService service = Robolectric.buildService(SyncJobIntentService.class).create().get();
        Method work = SyncJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        Thread host = new Thread(() -> {
            try {
                work.invoke(service, new Intent());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        host.start();
        waitUntil("sync done", () -> !host.isAlive() && !SyncTaskManager.getInstance().isSyncRunning());
        return server.getStore().list(records);
    }

    /** Switches the module list to manager mode with its "Supervision" menu item. */
    public static void managerMode(HaccpModuleListActivity list) {
        waitUntil("Supervision item", () -> menuItem(list, 10) != null && menuItem(list, 10).isVisible());
        tapMenu(list, 10);
        waitUntil("manager mode", () -> "Mode Manager".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An item of the screen's action bar menu (its own toolbar, or the window's action bar). */
    public static MenuItem menuItem(Activity screen, int id) {
        return actionBar(screen).getMenu().findItem(id);
    }

    public static void tapMenu(Activity screen, int id) {
        assertTrue(actionBar(screen).getMenu().performIdentifierAction(id, 0));
        idle();
    }

    private static Toolbar actionBar(Activity screen) {
        Toolbar bar = screen.findViewById(R.id.app_bar);
        return bar != null ? bar : screen.findViewById(androidx.appcompat.R.id.action_bar);
    }

    /** The view of the dialog fragment shown last. */
    public static View topDialog(Activity screen) {
        waitUntil("a dialog on " + screen.getClass().getSimpleName(), () -> lastDialog(screen) != null);
        return lastDialog(screen).getView();
    }

    private static DialogFragment lastDialog(Activity screen) {
        DialogFragment found = null;
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing() && f.getView() != null) {
                found = (DialogFragment) f;
            }
        }
        return found;
    }

    /** Taps the shown view that holds that text (its nearest clickable parent). */
    public static void tap(View root, String text) {
        waitUntil("\"" + text + "\" shown in " + texts(root), () -> withText(root, text) != null);
        View v = withText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue("nothing to tap at " + text, v.performClick());
        idle();
    }

    /** Types the digits on the number pad of the dialog shown last, then taps its OK button. */
    public static void typeOnPad(Activity screen, String value) {
        View pad = topDialog(screen);
        for (char c : value.toCharArray()) {
            tap(pad, String.valueOf(c));
        }
        assertTrue(pad.findViewById(R.id.buttonOk).performClick());
        idle();
    }

    /** On a process screen: picks the method, taps "Démarrer" and types the starting temperature. */
    public static void start(TemperatureChangeProcessDetailActivity detail, String method, String tempStart) {
        if (method != null) {
            tap(detail.findViewById(R.id.rgMethodeChoice), method);
        }
        assertTrue(detail.findViewById(R.id.llBtnStart).performClick());
        typeOnPad(detail, tempStart);
    }

    /** On a running process: taps "Arrêter et saisir la température de fin" and types it. */
    public static void stop(TemperatureChangeProcessDetailActivity detail, String tempEnd) {
        assertTrue(detail.findViewById(R.id.llBtnStop).performClick());
        typeOnPad(detail, tempEnd);
    }

    /** Whether a text shown on the screen holds that one. */
    public static boolean shows(Activity screen, String text) {
        return texts(screen.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
