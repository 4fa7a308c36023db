/*
 * Shows a lock overlay with a login form, device warnings and counters of pending controls, and
 * switches the application between its locked and unlocked states. A successful login in LoginView
 * calls unLock, which stores the user, starts an inactivity CountDownTimer and hides the fragment.
 * When that timer expires, or lockScreen is called directly, the user is cleared, dialogs are
 * dismissed, the warnings are rebuilt and the fragment is shown again. While unlocked,
 * onUserInteraction restarts the countdown. The lock flag and current user live on the
 * HaccpApplication singleton, and fragments are expected to come from Builder.build so that the
 * unlock callback is set.
 */
package fr.pelbedex.netrestometier.sign;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.NetworkUtils;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.common.FilesUtils;
import fr.pelbedex.netrestometier.crashlytics.CrashlyticsManager;
import fr.pelbedex.netrestometier.dialogs.DialogProcessFragment;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.module.HaccpModule;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleManager;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleRegistry;
import fr.pelbedex.netrestometier.haccp.module.NotificationCount;
import fr.pelbedex.netrestometier.install.AppVersionDeprecatedActivity;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.sign.rest.UserRest;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AppLockLoginFragment extends BaseFragment {
    private static final String TAG = AppLockLoginFragment.class.getSimpleName();
    /**
     * Holds the fragment created by the latest getInstance call; nothing in this class reads it
     * back.
     */
    private static AppLockLoginFragment instance;
    /**
     * Inactivity timer. lockScreen sets it to null and unLock creates it again, but only when the
     * delay is positive and debug mode is off.
     */
    private CountDownTimer bgTimer;
    /**
     * Lock delay in seconds, reloaded from the HACCP configuration on each unLock.
     */
    private Integer lockScreenTimeout;
    private LinearLayout llNotif,llUserSync,llLoginView,llWarningSection,llResizableContent;
    private RecyclerView rvWarnings;
    private LockScreenWarningListAdapter rvWarningsListAdapter;
    private DialogProcessFragment processDialog;
    private LoginView loginView;
    /**
     * Receives onUnlock at the end of unLock, so it must be set (through Builder.build) before any
     * login succeeds.
     */
    private Builder mBuilder;

    /**
     * Creates a new fragment on every call rather than returning a shared one.
     */
    public static AppLockLoginFragment getInstance() {
        instance = new AppLockLoginFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vLogin = inflater.inflate(R.layout.app_lock_login_fragment_layout, container, false);

        llWarningSection = vLogin.findViewById(R.id.llWarningSection);
        llResizableContent = vLogin.findViewById(R.id.llResizableContent);
        rvWarnings = (RecyclerView) vLogin.findViewById(R.id.rvWarnings);

        llLoginView = vLogin.findViewById(R.id.llLoginView);

        // LoginView drives credential entry inside llLoginView and passes the authenticated user
        // to unLock.
        loginView = new LoginView.Builder() {
            @Override
            public void onLoginOk(User user) {
                unLock(user);
            }
        }.setActivity(getActivity()).setTargetView(llLoginView).build();

        llNotif = (LinearLayout) vLogin.findViewById(R.id.llNotif);

        // Warnings are rebuilt on every lockScreen, but the notification counters are computed
        // only here, when the view is created.
        updateWarnings();

        updateNotification();

        TextView tv = (TextView) vLogin.findViewById(R.id.tvSiteInfo);
        InstallInfos installInfos = InstallUtils.getInstance(getActivity()).getInstallInfos();
        // Shows the domain name and the site name separated by one space.
        tv.setText(installInfos.getNomDomain() + " " + installInfos.getNomSite());

        tv = (TextView) vLogin.findViewById(R.id.tvAppVersionName);
        tv.setText("v" + HaccpApplication.getInstance().getVersionName());

        // User manual sync
        llUserSync = vLogin.findViewById(R.id.llUserSync);
        llUserSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncUsers();
            }
        });

        return vLogin;
    }

    /**
     * Adds up the error and warning counts over the whole module tree, then replaces the content
     * of llNotif with two badge rows: red for errors and orange for warnings.
     */
    private void updateNotification() {
        NotificationCount notificationCount = NotificationCount.getNew();
        // calculate each module

        for(HaccpModule haccpModule : HaccpModuleRegistry.getInstance(getActivity()).getListRootLevel()) {
            updateNotificationCount(haccpModule, notificationCount);
        }

        // Cleared first so that repeated calls do not stack duplicate rows.
        llNotif.removeAllViews();
        View vRed = getNotificationItem(notificationCount.getNbError(), "Contrôles obligatoires non fait", R.drawable.badge_background_red );
        View vOrange = getNotificationItem(notificationCount.getNbWarning(), "Anomalies actuellement renseignées", R.drawable.badge_background_orange );
        llNotif.addView(vRed);
        llNotif.addView(vOrange);

    }

    /**
     * Walks the tree depth-first. A module contributes its counts only when it has a manager and
     * is enabled, but its submodules are always visited, so a disabled parent with one enabled
     * child reporting 2 errors still adds 2.
     */
    private void updateNotificationCount(HaccpModule haccpModule, NotificationCount notificationCount) {

        HaccpModuleManager moduleManager = haccpModule.getModuleManager();
        if(moduleManager != null && haccpModule.isEnabled()) {
            NotificationCount totalCount = moduleManager.getNotificationCount(getActivity());
            notificationCount.setNbError(notificationCount.getNbError() + totalCount.getNbError());
            notificationCount.setNbWarning(notificationCount.getNbWarning() + totalCount.getNbWarning());
        }
        if(haccpModule.getSubModuleList().size() > 0) {
            for (HaccpModule subModule : haccpModule.getSubModuleList()) {
                updateNotificationCount(subModule, notificationCount);
            }
        }
    }

    /**
     * Get a view of notification type (warning, error and messages)
     */
    private View getNotificationItem(int count, String text, int bgDrawbable) {

        // Screen density used to turn dp values into pixels for the badge size and the label
        // padding.
        float scale = getContext().getResources().getDisplayMetrics().density;

        LinearLayout ll = new LinearLayout(getActivity());
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margin and padding here are raw pixels and are not scaled by density, unlike the badge
        // size.
        llParams.setMargins(0,0,0,8);
        ll.setPadding(8,8,8,8);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(llParams);
        ll.setGravity(Gravity.CENTER_VERTICAL);

        TextView tvCount = new TextView(getActivity());
        // Converts 25dp to pixels, rounding half up: at density 2.0 this gives 25*2+0.5 = 50.5,
        // which the cast makes 50.
        int pixels = (int) (25 * scale + 0.5f);
        tvCount.setWidth(pixels);
        tvCount.setHeight(pixels);
        tvCount.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.white));
        tvCount.setGravity(Gravity.CENTER);

        tvCount.setText("" + count);
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        Drawable background = HaccpApplication.getInstance().getResources().getDrawable(bgDrawbable);
        tvCount.setBackground(background);

        ll.addView(tvCount);

        TextView tvText = new TextView(getActivity());
        tvText.setText(text);
        // Left gap of 8dp between badge and label, converted the same way.
        tvText.setPadding((int) (8 * scale + 0.5f),0,0,0);

        ll.addView(tvText);

        return ll;
    }

    /**
     * Shows a progress dialog and asks UserRest for the user list. The callback reads success from
     * data[0] and, on failure, an error message from data[2].
     */
    private void syncUsers(){

        processDialog = new DialogProcessFragment.Builder(getActivity()).show("processDialog");
        CrashlyticsManager.logEven("syncUserManually");

        CallBack onGetUsers = new CallBack() {
            @Override
            public void run(Object[] data) {
                boolean success = (boolean) data[0];

                // The response may arrive after the fragment has been detached; in that case
                // nothing is updated.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        String error = "";
                        if (success) {
                            // Reloads the user choices shown in the login form.
                            loginView.refresh();
                        } else {
                            error = (String) data[2];
                            // A blank or null message falls back to a generic French text.
                            if (StringUtils.isBlank(error)) {
                                error = "Erreur lors de la récupération des utilisateurs";
                            }
                            Toaster.message(getActivity(), error);
                        }

                        // Checked after every sync, whether it succeeded or failed.
                        if(HaccpApplication.getInstance().isVersionDeprecated()) {
                            Intent i = new Intent(getActivity(), AppVersionDeprecatedActivity.class);
                            startActivity(i);
                        }

                        // dismiss throws IllegalStateException when the activity state has already
                        // been saved; the exception is logged and ignored.
                        try {
                            processDialog.dismiss();
                        } catch (IllegalStateException e) {
                            Logger.e(TAG, "process dialog close exception", e);
                        }

                    }
                });

            }
        };

        UserRest.getInstance(getActivity()).getUsers(onGetUsers, true);
    }

    /**
     * Rebuilds the warning list for stale sync, Wi-Fi off, airplane mode, low battery and low free
     * space. It shows or hides the warning section, arranges the login and warning areas for the
     * stored orientation, then hands the list to the RecyclerView. It does nothing when the
     * fragment is detached.
     */
    private void updateWarnings () {
        if(getActivity() == null) {
            return;
        }
        ArrayList<LockScreenWarning> listWarning = new ArrayList<LockScreenWarning>();

        // Check if last sync occurred
        AppSettingsDb appSettingsDb = AppSettingsDb.getInstance(getActivity());
        Date lastSync = appSettingsDb.getSettings().getLastSync();
        if(lastSync != null) {

            Calendar calLastSyncAllowed = Calendar.getInstance();
            // The cutoff is now minus LAST_SYNC_WARNING_QTE units of LAST_SYNC_WARNING_UNIT. When
            // no sync has ever been recorded, no warning is raised.
            calLastSyncAllowed.add(GlobalSettings.LAST_SYNC_WARNING_UNIT, (GlobalSettings.LAST_SYNC_WARNING_QTE * -1));

            Calendar calLastSynced = Calendar.getInstance();
            calLastSynced.setTime(lastSync);

            // Warns only when the last sync is strictly earlier than the cutoff.
            if (calLastSynced.before(calLastSyncAllowed)) {
                listWarning.add(new LockScreenWarning(getActivity().getResources().getString(R.string.signlock_warning_title_sync_needed),
                        getActivity().getResources().getString(R.string.signlock_warning_text_sync_needed),
                        getActivity().getResources().getDrawable(R.drawable.ic_sync_cloud_48_orange)
                ));
            }
        }

        // Check wi-fi
        if(!NetworkUtils.getInstance(getActivity()).isWifiActivated()) {
            listWarning.add(new LockScreenWarning(getActivity().getResources().getString(R.string.signlock_warning_title_wifi_off),
                    getActivity().getResources().getString(R.string.signlock_warning_text_wifi_off),
                    getActivity().getResources().getDrawable(R.drawable.ic_wifi_off_48_orange)
            ));
        }

        // Check plane mode
        if(isAirplaneModeOn(getActivity())) {
            listWarning.add(new LockScreenWarning(getActivity().getResources().getString(R.string.signlock_warning_title_mode_plane),
                    getActivity().getResources().getString(R.string.signlock_warning_text_mode_plane),
                    getActivity().getResources().getDrawable(R.drawable.ic_airplane_48_orange)
            ));
        }

        // Check battery level
        Float batteryLevel = HaccpApplication.getBatteryLevel(getActivity());
        // A level of 0 or less never raises a warning.
        if(batteryLevel > 0) {
            // The level is multiplied by 100 before the comparison, so 0.08 becomes 8 and is
            // compared with BATTERY_ALLERT_LEVEL.
            if (batteryLevel * 100 <= GlobalSettings.BATTERY_ALLERT_LEVEL) {
                listWarning.add(new LockScreenWarning(getActivity().getResources().getString(R.string.signlock_warning_title_battery),
                        String.format(getActivity().getString(R.string.signlock_warning_text_battery),""+GlobalSettings.BATTERY_ALLERT_LEVEL.intValue()),
                        getActivity().getResources().getDrawable(R.drawable.ic_battery_10_48_orange)
                ));
            }
        }

        // free space left < 1Go ?
        Long spaceAvailable = FilesUtils.getFreeSpaceLeft(getActivity());
        // Threshold of 1000000000 in whatever unit getFreeSpaceLeft returns.
        if(spaceAvailable < 1000000000L) {

            listWarning.add(new LockScreenWarning(getActivity().getResources().getString(R.string.signlock_warning_title_diskspace),
                    getActivity().getString(R.string.signlock_warning_text_diskspace),
                    getActivity().getResources().getDrawable(R.drawable.ic_harddisk_48dp_orange)
            ));
        }

        // The section is hidden when the list is empty, so the RecyclerView below it is not seen.
        if(listWarning.size() > 0) {
            llWarningSection.setVisibility(View.VISIBLE);
        } else {
            llWarningSection.setVisibility(View.GONE);
        }

        // set right position

        if(appSettingsDb.getSettings().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // layout weight 50% login, 50% warning
            LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            // Landscape: both areas get width 0 and weight 1, so they split the width evenly.
            llLoginView.setLayoutParams(loginParams);
            LinearLayout.LayoutParams warningParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            llWarningSection.setLayoutParams(warningParams);

        } else {
            // layout, login 100%wrapcontent, warning 100% expand
            LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            // Portrait: login wraps its content and the warning area starts at height 0; both
            // carry weight 1, so leftover height is shared between them.
            llLoginView.setLayoutParams(loginParams);
            LinearLayout.LayoutParams warningParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
            llWarningSection.setLayoutParams(warningParams);

            if(listWarning.size() == 0) {
                LinearLayout.LayoutParams fullScreenParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // With no warnings, the login area fills the parent and carries no weight.
                llLoginView.setLayoutParams(fullScreenParams);
            }
        }

        // resize login views when portrait mode to be sure everything is accessible
        if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && listWarning.size() > 0) {
            // wait for the layout to be done before measuring
            ViewTreeObserver vto = llLoginView.getViewTreeObserver();
            // Registered only when the activity requests portrait and there are warnings;
            // measuring has to wait for the next layout pass.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = llLoginView.getViewTreeObserver();
                    // Removed on its first call, so the resize runs once per registration.
                    obs.removeGlobalOnLayoutListener(this);
                    int heigthTotal = llResizableContent.getMeasuredHeight();
                    int heigthLoginView = llLoginView.getMeasuredHeight();
                    // The login area needs at least 500dp. If it measures smaller, it is fixed at
                    // that height and the warnings get the remaining space through weight 1.
                    int finalHeightLoginview = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 500, getResources().getDisplayMetrics());

                    if(heigthLoginView < finalHeightLoginview) {
                        Logger.d(TAG, "resizing login view to fit screen " + heigthLoginView + " to " + finalHeightLoginview);
                        LinearLayout.LayoutParams paramsFix = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, finalHeightLoginview);
                        llLoginView.setLayoutParams(paramsFix);
                        // set warning part to fit
                        LinearLayout.LayoutParams paramsWarnings = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                        llWarningSection.setLayoutParams(paramsWarnings);
                    }
                }
            });

        }

        // The layout manager is replaced on each call with a single-column grid.
        rvWarnings.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The first call creates the adapter; later calls swap in the new list and refresh every
        // row.
        if(rvWarningsListAdapter == null) {
            rvWarningsListAdapter = new LockScreenWarningListAdapter(getActivity(), listWarning);
            rvWarnings.setAdapter(rvWarningsListAdapter);
        } else {
            rvWarningsListAdapter.setData(listWarning);
            rvWarningsListAdapter.notifyDataSetChanged();
        }


    }

    /**
     * is airplane mode currently on?
     */
    @SuppressWarnings("deprecation")
    private static boolean isAirplaneModeOn(Context context) {

        // Returns false for a null context; otherwise reads AIRPLANE_MODE_ON from Settings.System,
        // where a missing value counts as 0 (off).
        return context != null && Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;

    }

    private void dismissAllDialogs () {
        // Assumes the host is a BaseActivity; any other activity type makes this cast throw.
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity == null) {
            return;
        }
        if(activity.fragments == null) {
            return;
        }
        // Dismisses every DialogFragment in the activity's fragments list.
        // dismissAllowingStateLoss does not throw after state has been saved, which matters
        // because locking can be triggered by the timer at any time.
        for (Fragment f : activity.fragments ) {
            if(f instanceof DialogFragment) {

                DialogFragment df = (DialogFragment) f;
                df.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Only builds the timer; callers start it. The total is timeout*1000 ms and the tick interval
     * is a quarter of that, so 60s gives 60000 ms with ticks every 15000 ms.
     */
    private void getTimer () {
        Log.d("NetrestoHACCP", TAG + " demarrage du timer de lock, pour " + lockScreenTimeout + "s");

        bgTimer = new CountDownTimer(lockScreenTimeout * 1000, new Double((lockScreenTimeout * 1000) / 4).intValue()) {

            // Ticks are ignored; only expiry matters, and it happens whether or not the user acts.
            public void onTick(long millisUntilFinished) {
                // rien à faire, timer qd meme a 0 que l'utilisateur fasse une action !
            }

            public void onFinish() {
                // Records an automatic-lock event before locking.
                EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.SCREEN_LOCKING_AUTO);
                lockScreen();
            }

        };
    }

    /**
     * Applies the given visibility to every view the BaseActivity marks as hidden on lock,
     * skipping null entries.
     */
    private void showHideViewsOnLock(int visiblity) {
        ArrayList<View> lv = ((BaseActivity) getActivity()).getViewsHideOnLock();
        for(int i = 0; i < lv.size(); i++) {
            if(lv.get(i) != null) {
                lv.get(i).setVisibility(visiblity);
            }
        }
    }

    /**
     * Unlock the app for the given user and hide the lock view
     */
    public void unLock(User user) {

        HaccpApplication a = HaccpApplication.getInstance();
        // The unlocked flag is set first; onUserInteraction ignores events while it is true.
        a.setLocked(false);

        //on debug mode no timer is set meaning no lockscreen
        lockScreenTimeout = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig().getLockscreenDelay();

        showHideViewsOnLock(View.VISIBLE);

        if(!a.isDebug() && lockScreenTimeout > 0) {
            getTimer();
            bgTimer.start();
        }

        // The user becomes the application's current user before the fragment is hidden and the
        // callback runs.
        a.setCurrentUser(user);
        if(CrashlyticsManager.isEnabled(getActivity())) {
            CrashlyticsManager.setUserInfos();
        }

        Logger.d(TAG, "unlocking app with user - " + user.getId() + ":" + user.getType());
        // Hidden rather than removed, so lockScreen can show the same fragment again.
        getActivity().getSupportFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();

        // Notified last, once the user is set and the fragment is hidden.
        mBuilder.onUnlock(user);
    }

    /**
     * user has interracted, bgTimer hasn't finished yet, so timer is reset and time of last action updated
     */
    public void onUserInteraction() {
        // While locked, interactions neither restart the timer nor update the last-action time.
        HaccpApplication a = HaccpApplication.getInstance();
        if(a.isLocked()) {
            return;
        }
        if(bgTimer != null) {
            // Cancel followed by start restarts the countdown from the full delay.
            bgTimer.cancel();
            bgTimer.start();
        }
        // Updated even when no timer exists, for example in debug mode.
        a.updateLastActionTime();
    }

    /**
     * Lock screen
     */
    public void lockScreen()
    {
        // The lock flag and current user are cleared before any UI change.
        HaccpApplication.getInstance().setLocked(true);
        HaccpApplication.getInstance().setCurrentUser(null);
        if(CrashlyticsManager.isEnabled(getActivity())) {
            CrashlyticsManager.unsetUserInfos();
        }
        dismissAllDialogs();
        // Recomputed so the warnings reflect the device state at the moment of locking.
        updateWarnings();
        FragmentActivity activity = getActivity();
        // Shown only if still attached; the flags and timer are reset either way.
        if(activity != null)
        {
            activity.getSupportFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
            Toaster.debug(getActivity(), "locking screen");
        }

        Log.d(TAG, "locking screen");

        if(bgTimer != null) {
            bgTimer.cancel();
        }
        // Set to null so that onUserInteraction cannot restart the timer until unLock creates a
        // new one.
        bgTimer = null; // restart on unlock

        HaccpApplication.getInstance().resetDebug();

        // Clears the login form for the next user.
        loginView.reset();

    }

    /**
     * Stop timer
     */
    public void stopTimer() {
        // Cancels without clearing the reference, so a later onUserInteraction while unlocked
        // starts it again.
        if(bgTimer != null) {
            bgTimer.cancel();
        }
    }

    public void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * A subclass supplies onUnlock. build creates a fragment and attaches this builder to it as
     * the unlock callback.
     */
    public static abstract class Builder {
        public abstract void onUnlock(User user);

        public AppLockLoginFragment build () {
            AppLockLoginFragment appLockLoginFragment = AppLockLoginFragment.getInstance();

            appLockLoginFragment.setBuilder(this);

            return appLockLoginFragment;
        }
    }

    /**
     * One warning row (title, text and icon), bound to a list item by
     * LockScreenWarningListAdapter.
     */
    public class LockScreenWarning {

        public String title, text;
        public Drawable icon;

        public LockScreenWarning(String title, String message, Drawable icon) {
            this.title = title;
            this.text = message;
            this.icon = icon;
        }
    }

}
