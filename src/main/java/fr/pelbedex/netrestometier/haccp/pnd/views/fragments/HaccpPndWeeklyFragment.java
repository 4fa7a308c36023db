/*
 * Shows the weekly plan screen for the current week. Once the activity exists, it loads a map of
 * entries keyed by day from HaccpPndDb and sets the heading to the date of the week's first day.
 * It then places a HaccpPndWeeklyTableFragment built from that map and a HaccpPndFilterFragment
 * linked to that same table into two child containers. The layout is inflated in onCreateView, so
 * rootView is set before onActivityCreated reads it.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class HaccpPndWeeklyFragment extends HaccpPndViewPlanFragment {

    private View rootView;
    private HashMap<Integer, ArrayList<HaccpPndEntry>> haccpPndEntries = null ;

    public static HaccpPndWeeklyFragment newInstance(String subTitle){
        HaccpPndWeeklyFragment fragment = new HaccpPndWeeklyFragment();

        Bundle args = new Bundle();
        args.putString("subtitle", subTitle);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater
                .inflate(R.layout.haccp_pnd_weekly_fragment_layout, container, false);

        return rootView ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map is passed as is to the table fragment, which reads keys 0 to 6 as Monday to
        // Sunday.
        haccpPndEntries = HaccpPndDb.getInstance(getActivity()).getWeeklyListEntry();

        Calendar calendar = Calendar.getInstance();
        // Moves the date back or forward within the current week to the locale's first weekday, so
        // the heading depends on the device locale and not only on today's date.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        // Formats as two-digit day, month and year separated by slashes.
        DateFormat df = new SimpleDateFormat("dd/MM/yy");
        ((TextView) rootView.findViewById(R.id.tvWeekdOfPnd)).setText(getString(R.string.subtitle_for_the_week_of,df.format(calendar.getTime()))) ;

        HaccpPndWeeklyTableFragment weeklyTableFragment = HaccpPndWeeklyTableFragment.newInstance(haccpPndEntries);
        // The filter fragment receives the table instance itself, so both fragments work on the
        // same table.
        HaccpPndFilterFragment filterFragment = HaccpPndFilterFragment.newInstance(weeklyTableFragment);
        if (weeklyTableFragment != null) {

            // Each fragment is placed in its own transaction; running this again, as on recreation,
            // replaces the copies held in the same containers.
            getChildFragmentManager().beginTransaction().replace(R.id.flTableFragment, weeklyTableFragment).commit();

        }
        if(filterFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.flFilterFragment, filterFragment).commit();
        }
    }
}
