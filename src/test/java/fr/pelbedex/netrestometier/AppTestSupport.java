package fr.pelbedex.netrestometier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.install.InstallActivity;
import fr.pelbedex.netrestometier.support.SupportActivity;
import fr.pelbedex.netrestometier.sync.SyncHost;
import fr.pelbedex.stubs.server.HaccpServer;

/**
 * What the tests share: the server stand-in on loopback, the app started from MainActivity as a
 * person does (permissions granted when asked), a person's steps on the screens, and waiting for
 * the app's background work.
 */
public final class AppTestSupport {

    public static final String INSTALL_CODE = "482951";

    static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_PRIVILEGED};

    private AppTestSupport() {
    }

    public static HaccpServer startServer() throws Exception {
        HaccpServer server = new HaccpServer();
        // The port of the app's own setting, server_port.
        server.start(Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.server_port)));
        return server;
    }

    /**
     * Launches MainActivity and answers its permission request, when it asks, with "allow all" as
     * the system does: its permission screen pauses MainActivity, then the result is delivered and
     * MainActivity resumes.
     */
    public static ActivityController<MainActivity> launchMain() {
        batteryState();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        if (main.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return controller;
        }
        waitUntil("permission request", () -> shadowOf(main).getLastRequestedPermission() != null);
        controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(1, PERMISSIONS, granted);
        controller.resume();
        idle();
        return controller;
    }

    /** The device's part: the battery state that the system keeps as a sticky broadcast. */
    public static void batteryState() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
    }

    /** Installs the device with the server's install code, through the install screen. */
    public static InstallActivity install() {
        ActivityController<MainActivity> main = launchMain();
        InstallActivity screen = waitAndFollow(main.get(), InstallActivity.class).get();
        screen.findViewById(R.id.btnNext).performClick();
        waitUntil("install code input", () -> screen.findViewById(R.id.btnInstall).isShown());
        ((EditText) screen.findViewById(R.id.input)).setText(INSTALL_CODE);
        screen.findViewById(R.id.btnInstall).performClick();
        waitUntil("install success", () -> screen.findViewById(R.id.layoutSuccess).isShown());
        return screen;
    }

    /** On an installed device, starts the app and waits for the module list (locked). */
    public static HaccpModuleListActivity startToModuleList() {
        ActivityController<MainActivity> main = launchMain();
        return waitAndFollow(main.get(), HaccpModuleListActivity.class).get();
    }

    /** On the lock screen, taps the user, then types the PIN on the pad. */
    public static void signIn(Activity screen, String userName, String pin) {
        RecyclerView users = screen.findViewById(R.id.rvItemList);
        waitUntil("user " + userName + " listed", () -> childWithText(users, userName) != null);
        childWithText(users, userName).performClick();
        RecyclerView pad = screen.findViewById(R.id.rvPadButton);
        waitUntil("PIN pad", () -> pad.isShown() && childWithText(pad, "1") != null);
        for (char digit : pin.toCharArray()) {
            View key = childWithText(pad, String.valueOf(digit)).findViewById(R.id.tvButton);
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            idle();
        }
    }

    /** From the app's start on a fresh device: installs it, starts again and unlocks as Marie Durand. */
    public static HaccpModuleListActivity startUnlocked() {
        install();
        HaccpModuleListActivity list = startToModuleList();
        signIn(list, "Marie Durand", "1234");
        waitUntil("unlocked", () -> !HaccpApplication.getInstance().isLocked());
        return list;
    }

    /**
     * A person's tap on a view of an activity's window: the activity hears of the interaction first,
     * as its dispatchTouchEvent tells onUserInteraction (which keeps an unlocked app unlocked).
     */
    public static void tap(View view) {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && view.getRootView() == ((Activity) context).getWindow().getDecorView()) {
            ((Activity) context).onUserInteraction();
        }
        assertTrue("nothing to tap", view.performClick());
        idle();
    }

    /** Waits for the text to show in the view tree, then taps the view holding it (its nearest clickable parent). */
    public static void tap(View root, String text) {
        waitUntil("\"" + text + "\" shown in " + texts(root), () -> withText(root, text) != null);
        View v = withText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** Taps the item of the screen's action bar menu (its own toolbar, or the window's action bar). */
    public static void tapMenu(Activity screen, int id) {
        screen.onUserInteraction();
        assertNotNull("no menu item " + id, menuItem(screen, id));
        actionBar(screen).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** An item of the screen's action bar menu. */
    public static MenuItem menuItem(Activity screen, int id) {
        return actionBar(screen).getMenu().findItem(id);
    }

    private static Toolbar actionBar(Activity screen) {
        Toolbar bar = screen.findViewById(R.id.app_bar);
        return bar != null ? bar : screen.findViewById(androidx.appcompat.R.id.action_bar);
    }

    /** On the module list, the manager taps the "Supervision" menu item and waits for the flip to manager mode. */
    public static void supervisionMode(HaccpModuleListActivity list) {
        waitUntil("Supervision item", () -> menuItem(list, 10) != null && menuItem(list, 10).isVisible());
        tapMenu(list, 10);
        waitUntil("manager mode", () -> String.valueOf(list.getSupportActionBar().getTitle()).endsWith("Manager"));
    }

    /** Taps the module tile on the module list, then the child tile in the group's sub-list dialog when one is given. */
    public static void openModule(HaccpModuleListActivity list, String tile, String child) {
        ViewGroup tiles = list.findViewById(R.id.rvList);
        waitUntil("tile " + tile, () -> childWithText(tiles, tile) != null);
        tap(childWithText(tiles, tile));
        if (child != null) {
            ViewGroup subList = dialog(list, "topicItemFragment").findViewById(R.id.rvList);
            waitUntil("tile " + child, () -> childWithText(subList, child) != null);
            tap(childWithText(subList, child));
        }
    }

    /**
     * Taps the module list's sync button; the host runs the queued sync work to its end, then the
     * person closes the progress dialog, as with the back key.
     */
    public static void syncFromList(HaccpModuleListActivity list) {
        tap(list.findViewById(R.id.llSync));
        SyncHost.runEnqueuedSync();
        DialogFragment progress = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("syncprogress");
        if (progress != null && progress.getDialog() != null) {
            progress.getDialog().cancel();
        }
        idle();
    }

    /** Types the number on the keys of the number pad dialog shown last, then taps its OK button. */
    public static void typeOnPad(FragmentActivity screen, String number) {
        View pad = topDialog(screen);
        View keys = pad.findViewById(R.id.llNumPad) != null ? pad.findViewById(R.id.llNumPad) : pad.findViewById(R.id.rvPadButton);
        for (char digit : number.toCharArray()) {
            tap(keys, String.valueOf(digit));
        }
        tap(pad.findViewById(R.id.buttonOk));
    }

    /** From the unlocked module list: the settings menu item, then the support action of that name. */
    public static SupportActivity openSupport(HaccpModuleListActivity list, String action) {
        tapMenu(list, R.id.menu_action_params);
        SupportActivity support = follow(list, SupportActivity.class).get();
        tap(childWithText(support.findViewById(R.id.llSupportActions), action));
        return support;
    }

    /** Waits for the dialog that the screen shows under that tag, and returns its views. */
    public static View dialog(FragmentActivity screen, String tag) {
        waitUntil("dialog " + tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** Waits for a dialog on the screen, and returns the views of the one shown last. */
    public static View topDialog(FragmentActivity screen) {
        waitUntil("a dialog on " + screen.getClass().getSimpleName(), () -> lastDialog(screen) != null);
        return lastDialog(screen).getDialog().getWindow().getDecorView();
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

    /** The child of a list whose texts include the given one. */
    public static View childWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The row of the list holding that text, scrolled into view as a person would. */
    public static View row(RecyclerView list, String text) {
        waitUntil("list filled", () -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; childWithText(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
        }
        assertNotNull("no row " + text + " in " + texts(list), childWithText(list, text));
        return childWithText(list, text);
    }

    /** The shown view whose text is the given one, in the view tree (null if none). */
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

    /** Runs what the main thread has to do, now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads and the main thread run until the condition holds (20 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts, as its host does, the activity of that class that the given one has asked to start. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from, expected, new ArrayList<>());
        assertNotNull("no " + expected.getSimpleName() + " started from " + from.getClass().getSimpleName(), intent);
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Waits until the given activity asks to start an activity of that class, then starts it. */
    public static <T extends Activity> ActivityController<T> waitAndFollow(Activity from, Class<T> expected) {
        List<String> seen = new ArrayList<>();
        Intent[] found = new Intent[1];
        waitUntil(expected.getSimpleName() + " started (others: " + seen + ")",
                () -> (found[0] = nextStarted(from, expected, seen)) != null);
        return Robolectric.buildActivity(expected, found[0]).setup();
    }

    /** The tablet turns: the screen comes back, without the dialog of that tag that it showed. */
    public static <T extends FragmentActivity> T turnWithout(ActivityController<T> shown, String dialogTag) {
        T turned = shown.recreate().get();
        assertFalse(turned.isFinishing());
        assertNull(turned.getSupportFragmentManager().findFragmentByTag(dialogTag));
        return turned;
    }

    private static Intent nextStarted(Activity from, Class<?> expected, List<String> seen) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
            seen.add(String.valueOf(intent));
        }
        return null;
    }

    /** Every text shown in the view tree, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
