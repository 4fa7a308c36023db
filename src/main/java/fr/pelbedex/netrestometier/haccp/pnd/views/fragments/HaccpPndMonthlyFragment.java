package fr.pelbedex.netrestometier.haccp.pnd.views.fragments;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.DrawableUtils;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.helper.PndUtils;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntryMonthly;
import fr.pelbedex.netrestometier.views.listeners.ScrollManager;
import fr.pelbedex.netrestometier.views.widgets.SyncedScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shows the monthly tasks as a table of the days of the current month.
 */
public class HaccpPndMonthlyFragment extends HaccpPndViewPlanFragment {

    private View rootView;
    private TreeMap<String, ArrayList<HaccpPndEntryMonthly>> monthlyEntries = null;

    /**
     * Use this factory method to create a new instance of this fragment
     *
     * @param subtitle subtitle stored in the fragment arguments
     * @return A new instance of fragment HaccpPndMonthlyFragment.
     */
    public static HaccpPndMonthlyFragment newInstance(String subtitle) {
        HaccpPndMonthlyFragment fragment = new HaccpPndMonthlyFragment();
        Bundle args = new Bundle();
        args.putString("subtitle", subtitle);

        fragment.setArguments(args);
        return fragment;
    }

    public HaccpPndMonthlyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.haccp_pnd_monthly_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        HaccpPndDb pndDb = HaccpPndDb.getInstance(getActivity());
        // The copy into a TreeMap makes both loops below walk the tasks in the same order. That
        // keeps each name row aligned with its day row.
        monthlyEntries = new TreeMap<String, ArrayList<HaccpPndEntryMonthly>>(pndDb.getMonthlyEntries());

        // This single Calendar is later moved day by day with set(DAY_OF_MONTH). The month label
        // and currentDay must be read before that.
        Calendar c = Calendar.getInstance();

        TextView tvMonth = (TextView) rootView.findViewById(R.id.tvMonthOfPnd);
        tvMonth.setText(this.getString(R.string.subtitle_for_the_month_of,
                        c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())));

        // The day count comes from a separate Calendar.getInstance(). It can disagree with c only
        // if the month changes between the two calls.
        int nbJ = getNumberOfDays();

        // Fill the "What" column
        TableLayout tlWhat = (TableLayout) rootView.findViewById(R.id.table_what_content);
        int compt = 0;
        for (String what : monthlyEntries.keySet()) {
            // Create a row
            TableRow whatRow = new TableRow(getActivity());

            // Create a cell
            LinearLayout cell = (LinearLayout) getActivity().getLayoutInflater().inflate(
                    R.layout.haccp_pnd_monthly_tvwhat_cell, null, false);

            TextView tvWhat = (TextView) cell.findViewById(R.id.tvWhat);
            tvWhat.setText(what);
            whatRow.addView(cell);

            // Rows alternate shades by index. The content loop below uses the same parity so each
            // task row matches its name row.
            if (compt % 2 == 0) {
                whatRow.setBackgroundResource(R.color.lightblue100);
            } else {
                whatRow.setBackgroundResource(R.color.lightblue50);
            }

            compt++;

            tlWhat.addView(whatRow);
        }


        // Fill the header (which contains the days of the month)
        TableLayout tlDaysHeader = (TableLayout) rootView.findViewById(R.id.table_days_header);
        TableRow dayHeaderRow = new TableRow(getActivity());
        LinearLayout cell;
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < nbJ; i++) {
            cell = (LinearLayout) getActivity().getLayoutInflater().inflate(
                    R.layout.haccp_pnd_monthly_tvday_header, null, false);

            c.set(Calendar.DAY_OF_MONTH, i + 1);
            // If it is a Monday, border in black
            if (Calendar.MONDAY == c.get(Calendar.DAY_OF_WEEK)) {
                cell.setBackground(getResources().getDrawable(R.drawable.black_cell_divider));
            } else {
                cell.setBackground(getResources().getDrawable(R.drawable.cell_divider));
            }

            // The layer id shape_divider must exist in both cell_divider drawables, or
            // findDrawableByLayerId returns null and setColor throws.
            GradientDrawable backgroundGradient = (GradientDrawable) ((LayerDrawable) cell.getBackground().mutate()).findDrawableByLayerId(R.id.shape_divider);
            // Today's column gets a darker header color.
            if (i + 1 == currentDay) {
                backgroundGradient.setColor(getResources().getColor(R.color.lightblue900));
            } else {
                backgroundGradient.setColor(getResources().getColor(R.color.lightblue500));
            }

            TextView tvDay = (TextView) cell.findViewById(R.id.tvHeader);
            tvDay.setText(Integer.valueOf(i + 1).toString());

            dayHeaderRow.addView(cell);
        }
        tlDaysHeader.addView(dayHeaderRow);


        // Fill the content (icons to indicates things the be made today, done or failed)
        TableLayout tlDaysContent = (TableLayout) rootView.findViewById(R.id.table_days_content);
        // The counter is reset so row parity restarts at 0, matching the name column.
        compt = 0;
        // The entry's value could be used directly; the get by key returns the same list.
        for (Map.Entry<String, ArrayList<HaccpPndEntryMonthly>> taskEntries : monthlyEntries.entrySet()) {

            TableRow contentTaskRow = new TableRow(getActivity());

            for (int i = 0; i < nbJ; i++) {
                LinearLayout cellLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(
                        R.layout.haccp_pnd_monthly_ivcell, null, false);

                c.set(Calendar.DAY_OF_MONTH, i + 1);
                // If it is a Monday, border in black
                if (Calendar.MONDAY == c.get(Calendar.DAY_OF_WEEK)) {
                    cellLayout.setBackground(getResources().getDrawable(R.drawable.black_cell_divider));
                } else {
                    cellLayout.setBackground(getResources().getDrawable(R.drawable.cell_divider));
                }

                GradientDrawable backgroundGradient = (GradientDrawable) ((LayerDrawable)
                        cellLayout.getBackground().mutate()).findDrawableByLayerId(R.id.shape_divider);
                if (compt % 2 == 0) {
                    if (i + 1 == currentDay) {
                        backgroundGradient.setColor(getResources().getColor(R.color.lightblue400));
                    } else {
                        backgroundGradient.setColor(getResources().getColor(R.color.lightblue100));
                    }
                } else {
                    if (i + 1 == currentDay) {
                        backgroundGradient.setColor(getResources().getColor(R.color.lightblue500));
                    } else {
                        backgroundGradient.setColor(getResources().getColor(R.color.lightblue50));
                    }
                }

                ImageView imBool = (ImageView) cellLayout.findViewById(R.id.ivBool);
                HaccpPndEntryMonthly taskOftheDay = PndUtils.containsTaskForThisDay(monthlyEntries.get(taskEntries.getKey()), i + 1);
                if (taskOftheDay == null) {
                    // if the task is not planned for this day, simply display no icon
                    imBool.setImageDrawable(null);
                } else {
                    // Results are shown only for past days: TASK_DONE shows the OK icon and
                    // TASK_NOT_DONE shows the wrong icon. Today and future planned days show a
                    // clock, whatever their result. currentDay is compared within the current
                    // month only.
                    if (taskOftheDay.taskResult == HaccpPndEntryMonthly.TASK_DONE && currentDay > i + 1) {
                        imBool.setImageDrawable(DrawableUtils.getDrawable(getActivity(), R.drawable.icon_ok));
                    } else if (taskOftheDay.taskResult == HaccpPndEntryMonthly.TASK_NOT_DONE && currentDay > i + 1) {
                        imBool.setImageDrawable(DrawableUtils.getDrawable(getActivity(), R.drawable.icon_wrong));
                    } else {
                        // If it is today, the icon should be a white clock
                        if (currentDay == i + 1) {
                            imBool.setImageDrawable(DrawableUtils.getDrawable(getActivity(), R.drawable.icon_clock_white));
                        } else {
                            imBool.setImageDrawable(DrawableUtils.getDrawable(getActivity(), R.drawable.icon_clock_blue));
                        }
                    }
                }

                contentTaskRow.addView(cellLayout);
            }

            tlDaysContent.addView(contentTaskRow);

            compt++;
        }

        // add the scrollView and sync each others while scrolling
        SyncedScrollView daysSv = (SyncedScrollView) rootView.findViewById(R.id.svDays);
        SyncedScrollView tasksSv = (SyncedScrollView) rootView.findViewById(R.id.svTasks);

        // Linking the day grid and task column scroll views keeps rows aligned while scrolling.
        ScrollManager sm = new ScrollManager();
        sm.addScrollClient(daysSv);
        sm.addScrollClient(tasksSv);
    }

    /**
     * Returns the number of days of the current month.
     */
    private int getNumberOfDays() {
        // This gives 28 to 31 depending on the current month and year. For example, it returns 29
        // in February of a leap year.
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
