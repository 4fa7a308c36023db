/*
 * Base screen for the app's activities: it applies the stored screen orientation, keeps the window
 * full screen with system bars hidden, and places a lock fragment over its content. onCreate
 * attaches a fresh AppLockLoginFragment, onStart hides it, and onResume runs testLock, which
 * either locks the screen after hiding registered views, or unlocks for a user and calls
 * updateAfterUnlock, the hook subclasses override. The options menu adds lock, rotate and home
 * actions, and back either minimises a locked app or opens the module list.
 */
package fr.pelbedex.netrestometier.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.SystemUIDisplayManager;
import fr.pelbedex.netrestometier.di.model.DaggerAbstractActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.AppSettings;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.sign.AppLockLoginFragment;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends DaggerAbstractActivity {

    public static String TAG = BaseActivity.class.getSimpleName();

    SystemUIDisplayManager systemUIDisplayManager;

    public List<Fragment> fragments;

    @BindView(R.id.app_bar)
    protected Toolbar toolbar;

    /**
     * One-shot flag: when set before onResume, testLock locks even without a timeout or locked
     * state, then clears it.
     */
    protected boolean forceSignOnCreate = false;

    /**
     * Views hidden by lockScreen, filled through addViewHideOnLock, which skips duplicates.
     */
    protected ArrayList<View> viewsHideOnLock;

    /**
     * Layout sign fragment
     */
    protected AppLockLoginFragment mSignLockFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewsHideOnLock = new ArrayList<>();

        // Applied at creation and again in each onResume, so the stored orientation holds across
        // returns to the screen.
        applyOrientation(AppSettingsDb.getInstance(this).getSettings().getOrientation());

        this.fragments = new ArrayList<>();

        EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);

        // Add the fragment without view for lock app
        mSignLockFragment = new AppLockLoginFragment.Builder() {
            @Override
            public void onUnlock(User user) {
                BaseActivity.this.updateAfterUnlock(user);
            }
        }.build();

        // Lock fragments left from a previous instance are removed in the same transaction that
        // adds the new one, leaving exactly one lock fragment over android.R.id.content.
        androidx.fragment.app.FragmentTransaction lockTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof AppLockLoginFragment) {
                lockTransaction.remove(restored);
            }
        }
        lockTransaction.add(android.R.id.content, mSignLockFragment).commit();

        systemUIDisplayManager = new SystemUIDisplayManager(this);

        // Hide the system bars
        systemUIDisplayManager.hideSystemUI();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Go full screen again when the window gets the focus back
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            // Runs only on KitKat or later and only when focus is gained; losing focus does
            // nothing.
            goFullScreen();
        }
    }

    /**
     * To switch orientation
     */
    public void switchOrientation() {

        AppSettingsDb mAppSettingsDb = AppSettingsDb.getInstance(this);

        AppSettings appSettings = mAppSettingsDb.getSettings();

        // Toggle: a stored portrait becomes landscape and any other stored value becomes portrait;
        // the setting is committed before it is applied.
        if (appSettings.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            appSettings.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            appSettings.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        }

        // Save
        mAppSettingsDb.commit();

        // Apply
        applyOrientation(appSettings.getOrientation());
    }

    /**
     * Apply orientation
     *
     * @param mViewOrientation the wanted orientation
     * @return true if the orientation had to be changed
     */
    public boolean applyOrientation(int mViewOrientation) {

        // Asking for landscape while shown in portrait sets the flag, requests landscape and
        // returns true; asking for the orientation already shown, or any value other than portrait
        // or landscape, locks the current orientation and returns false.
        boolean needOrientationChanged = false;

        int currentMode = getResources().getConfiguration().orientation;

        if (mViewOrientation == Configuration.ORIENTATION_LANDSCAPE && currentMode != Configuration.ORIENTATION_LANDSCAPE) {
            needOrientationChanged = true;
        }

        if (mViewOrientation == Configuration.ORIENTATION_PORTRAIT && currentMode != Configuration.ORIENTATION_PORTRAIT) {
            needOrientationChanged = true;
        }

        if (needOrientationChanged) {

            if (mViewOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else {
            // Lock the current orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }

		return needOrientationChanged;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Hide the sign fragment
        if (mSignLockFragment != null) {
            // Hidden on every start; the following onResume decides through testLock whether to
            // lock.
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(mSignLockFragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Test the appLock
        testLock();
        // Go to fullscreen
        goFullScreen();
		// Apply orientation from settings
		applyOrientation(AppSettingsDb.getInstance(this).getSettings().getOrientation());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the lock fragment's timer while the activity is not visible.
        mSignLockFragment.stopTimer();
    }

    @Override
    public void onBackPressed() {

        // If the app is locked
        if (haccpApplication.isLocked()) {

            // We minimise the app
            minimiseApp();

        } else {

            // When unlocked, back does not finish this activity but opens the module list screen.
            Intent mIntent = new Intent(this, HaccpModuleListActivity.class);
            startActivity(mIntent);
        }
    }

    protected void minimiseApp() {
        // Lock and move to back after a short delay
        Handler handler = new Handler();

        // After 500 ms the lock fragment locks and the task goes to the background; this calls the
        // fragment directly, so the views registered for hiding on lock keep their visibility.
        handler.postDelayed(new Runnable() {
            public void run() {
                mSignLockFragment.lockScreen();
                moveTaskToBack(true);
            }
        }, 500);
    }

    /**
     * Test the lock
     */
    protected void testLock() {

        UsersUtils mUsersUtils = UsersUtils.getInstance(this);

        HaccpApplication mInstance = HaccpApplication.getInstance();

        boolean isLocked = mInstance.isLocked();

        boolean isDebuggable = mInstance.isDebug();

        // Debug mode never locks. Otherwise a timeout since the last action, an already locked app
        // or forceSignOnCreate each leads to lockScreen after a 750 ms pause on the calling
        // thread.
        if (!isDebuggable && (mUsersUtils.isLastActionTimeOut() || isLocked || forceSignOnCreate)) {

            try {
                Thread.sleep(750);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }

            // Cleared here so the forced lock happens only once.
            forceSignOnCreate = false;

            lockScreen();

        } else {

            // Unlock path: the fragment is unlocked for the user from
            // getCurrentUserOrLastConnected, and the subclass hook runs with that same user.
            User user = mUsersUtils.getCurrentUserOrLastConnected();

            mSignLockFragment.unLock(user);

            updateAfterUnlock(user);
        }

    }

    @Override
    public void onUserInteraction() {
        // Any touch re-hides the system bars and is forwarded to the lock fragment.
        this.systemUIDisplayManager.hideSystemUI();
        mSignLockFragment.onUserInteraction();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        final BaseActivity self = this;

        // Add the option menu option for sign
        MenuItem lock = menu.add(Menu.NONE, 98, 10, "Lock");

        lock.setIcon(R.drawable.fa_lock_w_48).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Locking from the menu is logged as a user-initiated lock before the screen locks.
        lock.setOnMenuItemClickListener(item -> {
            EventLogUtils.getInstance(self).appendLog(EventLogType.SCREEN_LOCKING_USER);
            lockScreen();
            return true;
        });

        // Display the icon for switch the layout to landscape / potrait
        MenuItem switchOrientation = menu.add(Menu.NONE, 0, 97, "Rotate");

        switchOrientation.setIcon(R.mipmap.ic_rotation).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        switchOrientation.setOnMenuItemClickListener(item -> {
            onClickScreenRotation();
            return true;
        });

        // The home item is skipped on the module list screen itself; with orders 0, 10 and 97,
        // home sorts before lock and rotate.
        if (!getClass().equals(HaccpModuleListActivity.class)) {

            MenuItem itemHmLauncher = menu.add(Menu.NONE, 0, 0, "Accueil");

            itemHmLauncher.setIcon(R.drawable.ic_home_48_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            itemHmLauncher.setOnMenuItemClickListener(item -> {
                onHomePressed();
                return true;
            });
        }

        super.onCreateOptionsMenu(menu);

        // Returning true makes the menu display.
        return true;

    }

    /**
     * Fired on home button pressed
     */
    protected void onHomePressed() {
        Intent mIntent = new Intent(this, HaccpModuleListActivity.class);
        startActivity(mIntent);
    }

    /**
     * Fired on rotation screen pressed
     */
    protected void onClickScreenRotation() {
        // Inverse the orientation
        this.switchOrientation();
    }

    /**
     * Keep track of the attached fragments
     *
     * @param fragment the attached fragment
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Created on demand so an attachment arriving while the list is still null does not fail.
        if (fragments == null) {
            this.fragments = new ArrayList<>();
        }

        this.fragments.add(fragment);
        super.onAttachFragment(fragment);
    }

    public void addViewHideOnLock(View view) {
        // Registering the same view twice has no effect.
        if (! viewsHideOnLock.contains(view)) {
            viewsHideOnLock.add(view);
        }
    }

    public ArrayList<View> getViewsHideOnLock() {
        return viewsHideOnLock;
    }

    /**
     * Active full screen
     */
    private void goFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Lock screen action
     */
    protected void lockScreen() {
        // Hide the views
        hideViewsonLock();
        // Lock the screen
        mSignLockFragment.lockScreen();
    }

    /**
     * To override and  perform an action after unlocking
     */
    public void updateAfterUnlock(User user) {
	}

    /**
     * Hide the view on lock
     */
    private void hideViewsonLock() {
        // Null entries are skipped; each registered view is set to GONE, which also removes it
        // from layout.
        ArrayList<View> views = getViewsHideOnLock();
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) != null) {
                views.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Bind butter knife
        if (isButterKnifeLayout()) {
            // Binding runs right after the layout is set so the toolbar field resolves against it;
            // subclasses returning false from isButterKnifeLayout skip binding.
            ButterKnife.bind(this);
        }
    }

    /**
     * Delegates to the same hook the lock fragment's builder callback invokes.
     */
    public void onUnlock(User user) {
        updateAfterUnlock(user);
    }

    // -------------------------------------------------------
    // Exta Actions
    // -------------------------------------------------------
    protected boolean isButterKnifeLayout() {
        return true;
    }

    public static Snackbar snack(Context context, CoordinatorLayout coordinatorLayout, String msg) {
        // The two-argument form uses the long duration.
        return snack(context, coordinatorLayout, msg, Snackbar.LENGTH_LONG);
    }

    public static Snackbar snack(Context context, CoordinatorLayout coordinatorLayout, String msg, int duration) {
        Snackbar snack = Snackbar.make(coordinatorLayout, msg, duration);
        View snackView = snack.getView();
        // The Snackbar's message view is found by id to recolor its text; the returned Snackbar is
        // already shown.
        TextView tv = (TextView) snackView.findViewById(R.id.snackbar_text);
        tv.setTextColor(ContextCompat.getColor(context, R.color.lightblue300));
        snack.show();
        return snack;
    }
}
