package fr.pelbedex.netrestometier.haccp;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.sync.SyncJobIntentService;

/** A person's steps on the screens of the traceability, frying oil and reception modules. */
public final class Steps {

    private Steps() {
    }

    /**
     * The tablet's storage, as on a device: mounted, with the public folders (where the app keeps
     * its files) inside the external storage that the app's file provider shares.
     */
    public static void deviceStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** The roots a person sees: the dialogs shown (last first), then the screen. */
    public static List<View> roots(Activity screen) {
        List<View> roots = new ArrayList<>();
        if (screen instanceof FragmentActivity) {
            dialogs(((FragmentActivity) screen).getSupportFragmentManager().getFragments(), roots);
        }
        Collections.reverse(roots);
        roots.add(screen.getWindow().getDecorView());
        return roots;
    }

    private static void dialogs(List<Fragment> fragments, List<View> into) {
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                into.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
            }
            if (f.isAdded()) dialogs(f.getChildFragmentManager().getFragments(), into);
        }
    }

    /** The shown view whose text is the given one, in the top-most window that has it. */
    public static View find(Activity screen, String text) {
        for (View root : roots(screen)) {
            View v = find(root, text);
            if (v != null) return v;
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the text to show, then taps it. */
    public static void tap(Activity screen, String text) {
        waitUntil("'" + text + "' shown in " + screen.getClass().getSimpleName(), () -> find(screen, text) != null);
        touch(screen, find(screen, text));
    }

    /** Taps a view of the top-most window that has that id. */
    public static void tap(Activity screen, int id) {
        waitUntil("view " + id + " shown", () -> view(screen, id) != null);
        touch(screen, view(screen, id));
    }

    /**
     * A finger on the middle of the view, scrolled into sight first: the touch goes to the window
     * that shows it (the screen, which sees the user's interaction, or a dialog), then to the view.
     */
    public static void touch(Activity screen, View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        for (MotionEvent e : new MotionEvent[]{MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0)}) {
            if (root == screen.getWindow().getDecorView()) screen.dispatchTouchEvent(e);
            else dialogOf(screen, root).dispatchTouchEvent(e);
        }
        idle();
    }

    private static Dialog dialogOf(Activity screen, View root) {
        List<Dialog> dialogs = new ArrayList<>();
        collectDialogs(((FragmentActivity) screen).getSupportFragmentManager().getFragments(), dialogs);
        for (Dialog d : dialogs) {
            if (d.getWindow().getDecorView() == root) return d;
        }
        throw new AssertionError("no window shows the view");
    }

    private static void collectDialogs(List<Fragment> fragments, List<Dialog> into) {
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) into.add(((DialogFragment) f).getDialog());
            if (f.isAdded()) collectDialogs(f.getChildFragmentManager().getFragments(), into);
        }
    }

    /** On the module list, the manager taps the "Supervision" menu item and waits for the flip. */
    public static void supervisionMode(Activity list) {
        Toolbar bar = list.findViewById(R.id.app_bar);
        list.onUserInteraction();
        bar.getMenu().performIdentifierAction(10, 0);
        int blue = ContextCompat.getColor(list, R.color.blue800);
        waitUntil("supervision mode", () -> list.findViewById(R.id.mainContainer).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) list.findViewById(R.id.mainContainer).getBackground()).getColor() == blue);
    }

    public static View view(Activity screen, int id) {
        for (View root : roots(screen)) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** The person waits: the wall clock and the screen's clock both move on (some screens compare the two). */
    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Types a number on the number pad dialog shown and confirms it. */
    public static void typeOnPad(Activity screen, String number) {
        waitUntil("number pad", () -> view(screen, R.id.buttonOk) != null);
        for (char c : number.toCharArray()) {
            tap(screen, String.valueOf(c));
        }
        tap(screen, R.id.buttonOk);
    }

    /** Scrolls the list, as a person does, until the text shows; returns the list row holding it. */
    public static View scrollTo(Activity screen, RecyclerView list, String text) {
        for (int i = 0; find(screen, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
        }
        View v = find(screen, text);
        assertNotNull("'" + text + "' in the list", v);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** The picture that the image view shows (its drawable resource). */
    public static int pictureOf(View image) {
        assertEquals(View.VISIBLE, image.getVisibility());
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Types the text in the top-most edit field shown. */
    public static void type(Activity screen, int id, String text) {
        waitUntil("field " + id, () -> view(screen, id) != null);
        ((EditText) view(screen, id)).setText(text);
        idle();
    }

    /** Taps the module list's sync button and waits for the sync to end well. */
    public static void syncFromList(Activity list) {
        Date before = new Date(System.currentTimeMillis() - 1);
        tap(list, R.id.llSync);
        runQueuedSync(list, before);
        // The person closes the progress dialog, as with the back key.
        DialogFragment progress = (DialogFragment) ((FragmentActivity) list).getSupportFragmentManager().findFragmentByTag("syncprogress");
        if (progress != null && progress.getDialog() != null) progress.getDialog().cancel();
        idle();
    }

    /**
     * The host's part: runs the sync work that the app queued with the job scheduler (Robolectric
     * only records it), then waits for the sync to end well.
     */
    private static void runQueuedSync(Activity list, Date after) {
        JobScheduler jobs = list.getSystemService(JobScheduler.class);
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
            Date last = AppSettingsDb.getInstance(list).getSettings().getLastSync();
            return last != null && !last.before(after);
        });
    }
}
