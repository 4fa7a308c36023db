package fr.pelbedex.netrestometier.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogProcessFragment;
import fr.pelbedex.netrestometier.haccp.SuperVisionUtil;

import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Base of the modules' supervision screens: one month of records fetched from the server and shown
 * in a grid. The month is moved with btnPreviousDate / btnNextDate; a menu entry switches the
 * filter that hides the empty lines. Subclasses give the layout, the adapter and the loading.
 */
public abstract class HaccpSuperVisionActivity extends BaseActivity {

    private static final String ERROR_DIALOG_TAG = "supervisionErrorDialog";

    private static final int MENU_FILTER_ID = 99;

    @BindView(R.id.rvList)
    protected RecyclerView rvList;

    @BindView(R.id.btnPreviousDate)
    protected ImageButton btnPreviousDate;

    @BindView(R.id.btnNextDate)
    protected ImageButton btnNextDate;

    /**
     * Shows the displayed month; optional in the layout.
     */
    @BindView(R.id.tvDate)
    protected TextView tvDate;

    /**
     * A day of the displayed month.
     */
    protected Calendar currentCalendar;

    protected RecyclerView.Adapter adapter;

    /**
     * Progress dialog shown while loading.
     */
    protected DialogProcessFragment dialog;

    /**
     * The running request, disposed with the screen.
     */
    protected Disposable disposable;

    /**
     * When set, lines without any record are left out.
     */
    protected boolean filterEnabled = false;

    private DialogAlertFragment errorDialog;

    protected abstract int getLayout();

    protected abstract RecyclerView.Adapter getAdapter();

    /**
     * Loads the month of currentCalendar and fills the adapter.
     */
    protected abstract void getData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        currentCalendar = Calendar.getInstance();
        dialog = new DialogProcessFragment();

        adapter = getAdapter();
        if (rvList != null) {
            rvList.setLayoutManager(new LinearLayoutManager(this));
            rvList.setAdapter(adapter);
        }
        updateDateDisplay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem filter = menu.add(Menu.NONE, MENU_FILTER_ID, 5, R.string.supervision_filter);
        filter.setCheckable(true);
        filter.setChecked(filterEnabled);
        filter.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        filter.setOnMenuItemClickListener(item -> {
            filterEnabled = !filterEnabled;
            item.setChecked(filterEnabled);
            getData();
            return true;
        });
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.btnPreviousDate)
    void clickPreviousDate() {
        currentCalendar.add(Calendar.MONTH, -1);
        updateDateDisplay();
        getData();
    }

    @OnClick(R.id.btnNextDate)
    void clickNextDate() {
        currentCalendar.add(Calendar.MONTH, 1);
        updateDateDisplay();
        getData();
    }

    private void updateDateDisplay() {
        if (tvDate != null) {
            tvDate.setText(new SimpleDateFormat("MMMM yyyy", Locale.FRANCE).format(currentCalendar.getTime()));
        }
    }

    /**
     * Closes the progress and error dialogs that may still be shown and prepares a new progress
     * dialog, so that it can be shown again.
     */
    protected void destroyAlertDialog() {
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
        dialog = new DialogProcessFragment();
        if (errorDialog != null && errorDialog.isAdded()) {
            errorDialog.dismissAllowingStateLoss();
        }
        errorDialog = null;
    }

    /**
     * Tells that the records could not be loaded.
     */
    protected void showErrorDialog() {
        errorDialog = new DialogAlertFragment.Builder(this)
                .setTitleIcon(R.drawable.icon_warning_white)
                .setTitleText(R.string.supervision_error_title)
                .setMessage(Integer.valueOf(R.string.supervision_error_text))
                .show(ERROR_DIALOG_TAG);
    }

    /**
     * Number of data columns shown at once, following the orientation.
     */
    public int getColumnCount() {
        return landscape(this) ? getColumnCountOnLandscape() : getColumnCountOnPortrait();
    }

    protected int getColumnCountOnLandscape() {
        return 4;
    }

    protected int getColumnCountOnPortrait() {
        return 3;
    }

    /**
     * Sets target to the day of the given calendar at the time of day given as "HH:mm" (seconds
     * optional), e.g. the begin or end of a service.
     */
    protected void buildCalendarWithInformations(Calendar target, Calendar day, String time) {
        String[] parts = time.trim().split(":");
        target.setTime(day.getTime());
        target.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        target.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        target.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0);
        target.set(Calendar.MILLISECOND, 0);
    }

    protected static boolean landscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A header cell, sized to share the row with the other columns.
     */
    protected TextView getTextView() {
        return SuperVisionUtil.getTextView("", this);
    }
}
