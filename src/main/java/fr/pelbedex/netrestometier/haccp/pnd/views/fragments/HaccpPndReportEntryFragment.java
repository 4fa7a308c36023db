/*
 * Lets the user pick one of today's open PND entries and a date from tomorrow onward, then saves a
 * new entry for that task on that date and links the original entry to it. onActivityCreated loads
 * today's entries, keeps only the unsigned and unreported ones for the list, and sets the date to
 * tomorrow. Tapping a row sets selectedEntry and the date dialog sets selectedDate; each change
 * runs an update method that refreshes the labels and then updateActions, which enables confirm
 * only when both are set. onOk saves and commits, starts a sync and opens the daily plan screen.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.helper.PndUtils;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.views.DividerItemDecoration;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndReportEntryListAdapter;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndViewPlanActivity;
import fr.pelbedex.netrestometier.haccp.pnd.views.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HaccpPndReportEntryFragment extends HaccpPndViewPlanFragment {

    public static   String TAG = HaccpPndReportEntryFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    private HaccpPndReportEntryListAdapter mAdapter;

    private LinearLayout llDateClick;
    private TextView tvDate;
    private TextView tvTime;
    private TextView tvTask;
    private TextView tvTaskSelecteHint;

    /**
     * Set to tomorrow in onActivityCreated and changed only through the date dialog; onOk uses it
     * as the new entry's date.
     */
    private Date selectedDate;

    /**
     * Holds every entry for the current calendar; the list on screen is a filtered copy built from
     * it.
     */
    private List<HaccpPndEntry> dailyListEntry;

    /**
     * Stays null until a row is tapped, and onActivityCreated resets it to null.
     */
    private HaccpPndEntry selectedEntry;
    private TextView tvActionConfirm;
    private TextView tvActionCancel;

    /**
     * Stores the subtitle under ARG_ID_SUBTITLE, which the parent's onCreate reads back into its
     * subtitle field.
     */
    public static HaccpPndReportEntryFragment newInstance(String subtitle) {
        HaccpPndReportEntryFragment fragment = new HaccpPndReportEntryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID_SUBTITLE, subtitle);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only delegates, so the parent still reads the subtitle argument and enables the options
     * menu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates this screen's own layout and does not call super, so the parent's plan layout
        // is not used here.
        View rootView = inflater.inflate(
                R.layout.haccp_pnd_report_entry_fragment_layout, container,
                false);

        recyclerView = rootView.findViewById(R.id.rvList);
        tvTask = rootView.findViewById(R.id.tvTask);
        tvDate = rootView.findViewById(R.id.tvDate);
        tvTaskSelecteHint = rootView.findViewById(R.id.tvTaskSelecteHint);

        CallBack selectedDateCallBack = new CallBack() {
            @Override
            public void run(Object[] object) {
                Calendar cal = (Calendar) object[0];
                selectedDate = cal.getTime();
            }
        };

        llDateClick = rootView.findViewById(R.id.llDateClick);

        llDateClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new picker view and dialog, so only selectedDate carries
                // over from one opening to the next.
                final View dialogView = View.inflate(getActivity(), R.layout.datetime_picker_layout, null);

                final Calendar cal = Calendar.getInstance();

                DatePicker datePicker =  dialogView.findViewById(R.id.date_picker);

                // the earliest selectable date is tomorrow
                final Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_YEAR, 1);
                datePicker.setMinDate(c.getTimeInMillis());
                // If a date is already chosen, the picker opens on it; otherwise it keeps its
                // default date.
                if(selectedDate!=null) {

                    cal.setTime(selectedDate);
                    datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                }

                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();


                dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatePicker datePicker =  dialogView.findViewById(R.id.date_picker);

                        Calendar calendar = Calendar.getInstance();
                        // Only year, month and day are replaced; the calendar keeps the time of
                        // day of the click.
                        calendar.set(datePicker.getYear(),
                                datePicker.getMonth(),
                                datePicker.getDayOfMonth());

                        // If the picked date is earlier than the bound c computed when the dialog
                        // opened, c is used, so the stored date is never earlier than that bound.
                        if(calendar.before(c))
                            calendar = c;
                        selectedDate = calendar.getTime();

                        // Refreshes the label and the confirm button before the dialog closes.
                        updateSelectedDate();
                        alertDialog.dismiss();
                    }
                });


                alertDialog.setView(dialogView);
                alertDialog.show();
            }
        });

        tvActionConfirm = rootView.findViewById(R.id.tvActionConfirm);
        tvActionConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOk();
            }
        });

        tvActionCancel = rootView.findViewById(R.id.tvActionCancel);
        tvActionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel saves nothing and opens the daily plan screen.
                goToPndDaily();
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the recycler view and labels found there already exist.
        dailyListEntry = HaccpPndDb.getInstance(getActivity()).getDailyListEntry(PndUtils.getCurrentCalendar(getActivity()));

        final List<HaccpPndEntry> taskEntries = new ArrayList<>();

        // only entries neither signed nor already reported
        for (HaccpPndEntry entry : dailyListEntry) {
            if(entry.getDateSignature()==null
                    && entry.getIdReportedEntry()==null)
                taskEntries.add(entry);
        }

        // The adapter and the click handler below share taskEntries, so a row position maps
        // directly to the entry shown in that row.
        mAdapter = new HaccpPndReportEntryListAdapter(taskEntries);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());


        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                HaccpPndEntry entry = taskEntries.get(position);
                Logger.d(TAG, entry.getTask().getName());
                selectedEntry = entry;

                updateSelectedTask();

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));



        // The default date is tomorrow, the same as the dialog's minimum, so the form starts with
        // a valid date and needs only a task.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 1);



        selectedDate = cal.getTime();
        updateSelectedDate();

        // Clearing the selection disables confirm until a row is tapped.
        selectedEntry = null;
        updateSelectedTask();


    }

    /**
     * Passes the daily plan title as a string resource id stored as an int under ARG_ID_SUBTITLE,
     * not as text.
     */
    private void goToPndDaily() {
        Intent intent = new Intent(getActivity(), HaccpPndViewPlanActivity.class);
        Bundle b = new Bundle();
        b.putInt(ARG_ID_SUBTITLE, R.string.haccp_pnd_topic_title_plan_daily);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * The label shows the task name, plus " - " and the assignee when one is set, for example task
     * "Floor" with assignee "Team A" gives "Floor - Team A". The label and the hint are never both
     * visible.
     */
    private void updateSelectedTask() {
        if(selectedEntry!=null) {

            String userName = selectedEntry.getAssigneeName();
            String taskName = selectedEntry.getTask().getName();

            String taskTxt = taskName;
            if(userName!=null)
                taskTxt+= " - "+userName;

            tvTask.setText(taskTxt);
            tvTask.setVisibility(View.VISIBLE);
            tvTaskSelecteHint.setVisibility(View.GONE);

        }else {
            tvTaskSelecteHint.setVisibility(View.VISIBLE);
            tvTask.setVisibility(View.GONE);
        }

        updateActions();
    }


    private void updateSelectedDate() {

        if(selectedDate!=null) {
            // Only the day is shown, as dd/MM/yyyy; the time of day held in selectedDate is not
            // displayed.
            String date = DateUtils.getFormatter("dd/MM/yyyy").format(selectedDate);
            tvDate.setText(date);
        }

        updateActions();
    }

    /**
     * Both update methods call this, so a change to either the date or the task refreshes the
     * button.
     */
    private void updateActions() {

        if(selectedDate!=null && selectedEntry !=null){
            tvActionConfirm.setEnabled(true);
        }else {
            tvActionConfirm.setEnabled(false);
        }

    }

    public void onOk() {

        // Checks again here because onOk is public and can be called directly; an incomplete form
        // shows a toast and saves nothing.
        if(!(selectedDate!=null && selectedEntry !=null)) {
            Toaster.message(getActivity(), "formulaire non complété");
            return;
        }


        HaccpPndEntry reportEntry = new HaccpPndEntry();

        // These flags mark the entry as created locally and still to be synced.
        reportEntry.setNew(true);
        reportEntry.setChangedSinceLastSync(true);
        reportEntry.setDeleted(false);

        // This id is also written into the original entry below as the link to its reported copy.
        reportEntry.setId(DateUtils.getUniqueCurrentTimeMS());

        // Only the task id and the assignee are copied from the original entry; the date is the
        // one the user picked.
        reportEntry.setIdTask(selectedEntry.getIdTask());
        reportEntry.setAssigneeName(selectedEntry.getAssigneeName());

        new Date();
        reportEntry.setDate(selectedDate);

        HaccpPndDb pndDb = HaccpPndDb.getInstance(getActivity());
        pndDb.getListEntry().add(reportEntry);

        // link the original entry to its reported copy
        selectedEntry.setIdReportedEntry(reportEntry.getId());
        // The original entry is flagged as well, so that the new link is included in the next
        // sync.
        selectedEntry.setChangedSinceLastSync(true);

        // Commits after both the new entry and the link on the original are set, so a single
        // commit saves both changes.
        pndDb.commit();
        Toaster.message(getActivity(), getActivity().getString(R.string.save_ok));

        pndDb.newSync();

        goToPndDaily();

    }
}
