package fr.pelbedex.netrestometier.haccp;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A person's steps on the windows shown (the screen, then its dialogs): real finger touches, for the views that only read those. */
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
        for (Dialog d : dialogs(screen)) roots.add(d.getWindow().getDecorView());
        roots.add(screen.getWindow().getDecorView());
        return roots;
    }

    /** The dialogs shown over the screen (those of its fragments too), last first. */
    private static List<Dialog> dialogs(Activity screen) {
        List<Dialog> dialogs = new ArrayList<>();
        if (screen instanceof FragmentActivity) collectDialogs(((FragmentActivity) screen).getSupportFragmentManager().getFragments(), dialogs);
        Collections.reverse(dialogs);
        return dialogs;
    }

    private static void collectDialogs(List<Fragment> fragments, List<Dialog> into) {
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                into.add(((DialogFragment) f).getDialog());
            }
            if (f.isAdded()) collectDialogs(f.getChildFragmentManager().getFragments(), into);
        }
    }

    /** The shown view whose text is the given one, in the top-most window that has it. */
    public static View find(Activity screen, String text) {
        for (View root : roots(screen)) {
            View v = withText(root, text);
            if (v != null) return v;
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

    /** A finger down on the middle of the view, slid off it and lifted one view-height below. */
    public static void slideOff(Activity screen, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y + v.getHeight(), 0));
        idle();
    }

    private static Dialog dialogOf(Activity screen, View root) {
        for (Dialog d : dialogs(screen)) {
            if (d.getWindow().getDecorView() == root) return d;
        }
        throw new AssertionError("no window shows the view");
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
}
