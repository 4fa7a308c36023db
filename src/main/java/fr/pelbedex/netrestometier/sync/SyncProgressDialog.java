/*
 * Shows sync progress in a dialog. Each task gets a row whose icon and colour reflect its status,
 * laid out in one column, or two in landscape, together with a progress bar and done or error
 * text. updateInfos stores each update and redraws. onViewCreated binds the views and draws
 * whatever was stored, so updates may arrive before or after the view exists. Builder keeps the
 * activity, creates the dialog, links itself to it and shows it.
 */
package fr.pelbedex.netrestometier.sync;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.sync.SyncTaskState.CompletionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SyncProgressDialog extends TitleledDialogFragment {

    public static String TAG = SyncProgressDialog.class.getSimpleName();
    /**
     * Set only by Builder.show. updateStatus reads its activity to inflate rows, so the dialog
     * must be created through Builder.
     */
    private Builder mBuilder;

    LinearLayout llListCol1;
    LinearLayout llListCol2;
    TextView tvError;
    TextView tvDone;
    ProgressBar progressBar;
    /**
     * Latest update received; it is kept even before the view exists, and onViewCreated draws it.
     */
    private SyncTaskUpdateInfo info;

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handleTitleLayoutPart(null);

        ivDialogTitleIcon.setImageResource(R.drawable.ic_sync_cloud_32_white);
        textViewDialogTitleText.setText("Synchronisation");

        llListCol1 = view.findViewById(R.id.llListCol1);
        llListCol2 = view.findViewById(R.id.llListCol2);
        tvError = view.findViewById(R.id.tvError);
        tvDone = view.findViewById(R.id.tvDone);
        progressBar = view.findViewById(R.id.progressBar);

        // Draws any update that arrived before the views were bound.
        updateStatus();
    }

    private void updateStatus() {

        // Updates can arrive before onViewCreated; they are kept in info and drawn once the view
        // exists.
        if (llListCol1 == null) {
            return; // view not constructed yet
        }

        if (info == null || info.getSyncTaskState() == null) {
            return;
        }

        // Rows are rebuilt from scratch on every update, so clearing first stops them from piling
        // up.
        llListCol1.removeAllViews();
        llListCol2.removeAllViews();

        llListCol2.setVisibility(View.GONE);
        int colNb = 1;
        // Orientation comes from the stored app setting, not from the current screen
        // configuration.
        if (AppSettingsDb.getInstance(HaccpApplication.getInstance()).getSettings().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // landscape
            colNb = 2;
            llListCol2.setVisibility(View.VISIBLE);
        }

        // Iterates over a copy, so the state's map can change during the redraw without breaking
        // the loop. The cast requires the map to be a HashMap. Rows appear in hash order, not in
        // the order the tasks were added.
        Map<String, CompletionStatus> tasks = (Map<String, CompletionStatus>) ((HashMap) info.getSyncTaskState().getCompletionMap()).clone();

        int counter = 0;
        int size = tasks.size();
        for (String title : tasks.keySet()) {
            CompletionStatus status = tasks.get(title);

            LinearLayout llCol = llListCol1;
            if (colNb == 2) {
                // Rows from index size / 2 onward go to the right column. With 5 tasks, size / 2
                // is 2, so rows 0 and 1 go left and rows 2 to 4 go right; the right column gets
                // the extra row when the count is odd.
                if (counter >= (size / 2)) {
                    llCol = llListCol2;
                }
            }

            // Without an activity, no row is drawn and counter does not advance.
            if (mBuilder.mActivity != null) {
                LayoutInflater li = mBuilder.mActivity.getLayoutInflater();
                if (li != null) {
                    llCol.addView(getTaskLayout(li, title, status));
                    counter++;
                }
            }
        }

        // Shown again on each redraw, and hidden below once the status is done or error; any other
        // status leaves the bar visible.
        progressBar.setVisibility(View.VISIBLE);

        Integer currentStatus = info.getSyncTaskState().getCurrentStatus();
        Logger.d(TAG, "status " + currentStatus);
        if (currentStatus != null) {
            if (currentStatus.equals(SyncTask.STATUS_DONE)) {
                progressBar.setVisibility(View.GONE);
                tvDone.setVisibility(View.VISIBLE);
            } else if (currentStatus.equals(SyncTask.STATUS_ERROR)) {
                tvError.setVisibility(View.VISIBLE);
                String msg = "Erreur lors de la synchronisation";
                // The error text is the fixed message, then the error detail, then each server
                // error on its own line.
                msg += "\n" + info.getSyncTaskState().getErrorDetail();
                ArrayList<String> errors = info.getSyncTaskState().getServerErrors();
                if (errors != null && errors.size() > 0) {
                    String more = "\n";
                    for (String err : errors) {
                        more += err + "\n";
                    }
                    msg += more;
                    tvError.setVisibility(View.VISIBLE);
                }
                tvError.setText(msg);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private LinearLayout getTaskLayout(LayoutInflater li, String text, CompletionStatus status) {
        LinearLayout llType = (LinearLayout) li.inflate(R.layout.sync_progress_task_list_item, null);

        ImageView ivIcon = llType.findViewById(R.id.ivIcon);

        TextView t = llType.findViewById(R.id.tvText);
        t.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.grey500));

        if (status.equals(CompletionStatus.TODO)) {
            ivIcon.setImageResource(R.drawable.ic_dots_hori_24_lightblue700);
        } else if (status.equals(CompletionStatus.DONE)) {
            ivIcon.setImageResource(R.drawable.ic_check_24_green);
            t.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.grey900));
        } else if (status.equals(CompletionStatus.ERROR)) {
            ivIcon.setImageResource(R.drawable.ic_warning_24_orange);
            t.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.red500));
        }

        t.setText(text);

        return llType;
    }

    /**
     * May be called before the view exists: the update is stored and drawn once onViewCreated
     * runs.
     */
    public void updateInfos(SyncTaskUpdateInfo info) {
        this.info = info;
        updateStatus();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_sync_progress_layout;
    }

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    public static class Builder {

        public FragmentActivity mActivity;

        public Builder setActivity(FragmentActivity activity) {
            mActivity = activity;
            return this;
        }

        /**
         * mActivity must be set first, since its fragment manager shows the dialog. Later
         * updateInfos calls go to the returned dialog.
         */
        public SyncProgressDialog show(String tag) {

            SyncProgressDialog syncDBProgressDialog = new SyncProgressDialog();

            syncDBProgressDialog.setBuilder(this);
            syncDBProgressDialog.show(mActivity.getSupportFragmentManager(), tag);

            return syncDBProgressDialog;
        }

    }
}
