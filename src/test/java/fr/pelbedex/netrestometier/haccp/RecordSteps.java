package fr.pelbedex.netrestometier.haccp;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.sync.SyncJobIntentService;
import fr.pelbedex.netrestometier.sync.SyncTaskManager;

/** A person's steps on the record modules' screens: taps (touches reach the activity first), dialogs, sync. */
public final class RecordSteps {

    private RecordSteps() {
    }

    /** A touch on the view: the activity hears of the interaction, then the view is clicked. */
    public static void touch(Activity screen, View v) {
        screen.onUserInteraction();
        assertTrue("nothing to tap", v.performClick());
        idle();
    }

    /** The row of the list holding that text, scrolled into view as a person would. */
    public static View row(RecyclerView list, String text) {
        waitUntil("list filled", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; childWithText(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
        }
        assertNotNull("no row " + text + " in " + texts(list), childWithText(list, text));
        return childWithText(list, text);
    }

    /** A finger's tap (down, up) on the list row holding that text, for lists that read touches. */
    public static void touchRow(Activity screen, RecyclerView list, String text) {
        View row = row(list, text);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        screen.onUserInteraction();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Touches the shown view holding that text (its nearest clickable parent). */
    public static void tap(Activity screen, View root, String text) {
        waitUntil("\"" + text + "\" shown in " + texts(root), () -> withText(root, text) != null);
        View v = withText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        touch(screen, v);
    }

    /** Taps the item of the screen's tool bar menu (or its overflow). */
    public static void menu(Activity screen, int itemId) {
        screen.onUserInteraction();
        android.view.Menu items = ((Toolbar) screen.findViewById(R.id.app_bar)).getMenu();
        assertNotNull("no menu item " + itemId, items.findItem(itemId));
        items.performIdentifierAction(itemId, 0);
        idle();
    }

    /** Turns the module list to its manager side (the supervision item of its tool bar). */
    public static void supervisionMode(AppCompatActivity list) {
        menu(list, 10);
        waitUntil("manager mode", () -> String.valueOf(list.getSupportActionBar().getTitle()).endsWith("Manager"));
    }

    /** Taps the module tile on the module list. */
    public static void openModule(HaccpModuleListActivity list, String tile) {
        ViewGroup rv = list.findViewById(R.id.rvList);
        waitUntil("tile " + tile, () -> childWithText(rv, tile) != null);
        touch(list, childWithText(rv, tile));
    }

    /** Taps the sync button of the module list; the system then runs the queued sync job, to its end. */
    public static void sync(HaccpModuleListActivity list) throws Exception {
        touch(list, list.findViewById(R.id.llSync));
        SyncJobIntentService job = Robolectric.buildService(SyncJobIntentService.class).create().get();
        Method work = SyncJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(job, new Intent());
        waitUntil("sync done", () -> !SyncTaskManager.getInstance().isSyncRunning());
    }

    /** The view of the dialog fragment shown last. */
    public static View topDialog(FragmentActivity screen) {
        waitUntil("a dialog on " + screen.getClass().getSimpleName(), () -> lastDialog(screen) != null);
        return lastDialog(screen).getView();
    }

    private static DialogFragment lastDialog(FragmentActivity screen) {
        DialogFragment found = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing() && f.getView() != null) {
                found = (DialogFragment) f;
            }
        }
        return found;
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

    /** The texts of the screen, then those of its top dialog. */
    public static List<String> screenTexts(FragmentActivity screen) {
        List<String> out = new ArrayList<>(texts(screen.getWindow().getDecorView()));
        DialogFragment d = lastDialog(screen);
        if (d != null) {
            out.add("| dialog:");
            out.addAll(texts(d.getView()));
        }
        return out;
    }
}
