/*
 * Draws a seven-column grid, Monday to Sunday, with one row per entry slot. The number of rows is
 * the length of the longest day list, and today's column and header are shaded darker. Each filled
 * cell shows the task name, the assignee and a signature icon. fillTable rebuilds the whole grid.
 * With filter arguments it also highlights the entries that match every given criterion.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views.fragments;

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
import fr.pelbedex.netrestometier.haccp.pnd.helper.PndUtils;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPlanning;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HaccpPndWeeklyTableFragment extends BaseFragment {

    /**
     * Maps a Monday-based day index (0 to 6) to that day's entries in display order; days with no
     * entries can be absent.
     */
    private HashMap<Integer, ArrayList<HaccpPndEntry>> haccpPndEntries = new HashMap<>() ;
    /**
     * Monday-based index of today. It is used to pick the header label, to shade today's column
     * and to grey out the days after it.
     */
    private int currentDay ;
    private TableLayout tablePlan ;

    /**
     * The map is kept as a field and not put in arguments, so a fragment that the system recreates
     * starts with an empty map.
     */
    public static HaccpPndWeeklyTableFragment newInstance(HashMap<Integer, ArrayList<HaccpPndEntry>> _haccpPndEntries ){
        HaccpPndWeeklyTableFragment fragment = new HaccpPndWeeklyTableFragment();
        fragment.haccpPndEntries = _haccpPndEntries ;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.haccp_pnd_weekly_fragment_table, container, false);

        tablePlan = (TableLayout) rootView.findViewById(R.id.table_plan);
        Calendar calendar = Calendar.getInstance();
        // 1 = Sunday | 2 = Monday | 3 = Tuesday | 4 = Wednesday | 5 = Thursday | 6 = Friday | 7 = Saturday
        int dayOfWeekFrom1ToSaturday = calendar.get(Calendar.DAY_OF_WEEK);
        // 0 = monday | 1 = tuesday | 2 = wenesday | 3 = thursday | 4 = friday | 5 = saturday | 6 = sunday
        currentDay = (dayOfWeekFrom1ToSaturday + 5) % 7;

        // Header ids are ordered Monday first so they can be indexed by currentDay; for example,
        // Wednesday gives DAY_OF_WEEK 4 and (4 + 5) % 7 = 2, and Sunday gives 1 and (1 + 5) % 7 =
        // 6, the last label.
        int[] resLabelDays = new int[] { R.id.tvMonday,  R.id.tvTuesday, R.id.tvWenesday, R.id.tvThursday,
                R.id.tvFriday, R.id.tvSaturday, R.id.tvSunday };

        TextView labelDay = (TextView) rootView.findViewById(resLabelDays[currentDay]);
        labelDay.setBackgroundColor(getResources().getColor(R.color.lightblue900));

        return rootView ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Draws the unfiltered grid; tablePlan must already be set by onCreateView.
        fillTable(null);
    }

    /**
     * When args is non-null, it must hold at least three items: task name, assignee name and
     * frequency string. Any of them may be null, which means no constraint on that field.
     */
    public void fillTable(final ArrayList<String> args){
        // Clearing the table first lets fillTable be called again to redraw rather than add rows.
        tablePlan.removeAllViews();

        String searchTask = null;
        String searchWho = null;
        HaccpPndPlanning.Frequency searchFreq = null;

        if(args != null) {
            searchTask = args.get(0);
            searchWho = args.get(1);
            String freqString = args.get(2);

            // Turns the display string into the Frequency enum, so matching later compares enum
            // values.
            if(freqString != null)
                searchFreq = PndUtils.getEnumFrequencyValueWithString(getActivity(), freqString);
        }

        int[] resIdCells = new int[] { R.id.llMonday,  R.id.llTuesday, R.id.llWenesday, R.id.llThursday,
                R.id.llFriday, R.id.llSaturday, R.id.llSunday, };

        // Row count is the longest day list; for example, 3 entries on Monday and 5 on Friday give
        // 5 rows, and an empty map gives an empty table.
        int maxRows = 0 ;
        // Get the max
        for( Map.Entry<Integer, ArrayList<HaccpPndEntry>> e : haccpPndEntries.entrySet()) {
            if(maxRows < e.getValue().size())
                maxRows = e.getValue().size() ;
        }

        // Create List for TableRow
       ArrayList<TableRow> tableRows = new ArrayList<>() ;
        for(int i = 0 ; i < maxRows ; i++){
            // Rows are inflated without a parent and only attached once all cells are filled.
            TableRow tableRow = (TableRow) getActivity().getLayoutInflater().inflate(R.layout.haccp_pnd_weekly_tablerow, null, false);
            tableRows.add(tableRow);

            for(int column = 0 ; column < 7 ; column++){
                LinearLayout ll = (LinearLayout)tableRow.findViewById(resIdCells[column]);
                TextView txtWho = (TextView)ll.findViewById(R.id.tvWho);
                TextView txtWhat = (TextView)ll.findViewById(R.id.tvWhat);
                // Every cell starts with its text hidden, so slots past the end of a shorter day's
                // list stay blank but keep the striped background.
                txtWhat.setVisibility(View.GONE);
                txtWho.setVisibility(View.GONE);

                // Alternating shades stripe the rows, with even rows lighter; today's column uses
                // a darker blue pair than the other days.
                if (currentDay == column) {
                    if(i % 2 == 0)
                        ll.setBackgroundResource(R.color.lightblue500);
                    else
                        ll.setBackgroundResource(R.color.lightblue400);
                }
                else {
                    if(i % 2 == 0)
                        ll.setBackgroundResource(R.color.lightblue50);
                    else
                        ll.setBackgroundResource(R.color.lightblue100);
                }

            }

        }

        for(int column = 0 ; column < 7 ; column++){
            // A day with no key in the map keeps a blank column.
            if(haccpPndEntries.containsKey(column)){
                ArrayList<HaccpPndEntry> listEntry = haccpPndEntries.get(column) ;
                for(int row = 0 ; row < listEntry.size(); row++) {
                    HaccpPndEntry entry = listEntry.get(row);
                    // Safe index because no list is longer than maxRows, so a row exists for every
                    // entry position.
                    TableRow tableRow = tableRows.get(row);
                    LinearLayout ll = (LinearLayout)tableRow.findViewById(resIdCells[column]);
                    TextView txtWho = (TextView)ll.findViewById(R.id.tvWho);
                    TextView txtWhat = (TextView)ll.findViewById(R.id.tvWhat);

                    String task =  null;
                    String who = null;
                    HaccpPndPlanning.Frequency freq = null;
                    if(entry.getTask() != null)
                        task = entry.getTask().getName() ;
                    if(entry.getAssigneeName() != null)
                        who = entry.getAssigneeName() ;
                    if(entry.getPlanning() != null)
                        freq = entry.getPlanning().getFrequency();

                    txtWhat.setText(task);
                    txtWho.setText(who);
                    txtWhat.setVisibility(View.VISIBLE);
                    txtWho.setVisibility(View.VISIBLE);

                    if(args != null) {

                        // A null search term matches everything. Otherwise the value must be
                        // non-null and exactly equal, so an entry without a task never matches a
                        // task search. && binds tighter than ||.
                        boolean matchTask = searchTask == null || task != null && searchTask.compareTo(task) == 0;
                        boolean matchWho = searchWho == null || who != null && searchWho.compareTo(who) == 0 ;
                        boolean matchFreq = searchFreq == null || searchFreq == freq ;

                        // A match overrides the stripe with the darkest blue and white text. A
                        // non-match gets the normal date-based colouring.
                        if (matchTask && matchWho && matchFreq) {
                            ll.setBackgroundResource(R.color.lightblue900);
                            txtWhat.setTextColor(getResources().getColor(R.color.white));
                            txtWho.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            colorCell(row, column, entry, ll);
                        }

                    } else {
                        colorCell(row, column, entry, ll);
                    }
                    updateSignInfos(entry,ll);

                }
            }
        }

        // Rows are added in order only after all cells are set.
        for(int i = 0 ; i < maxRows ; i++)
            tablePlan.addView(tableRows.get(i));
    }

    /**
     * Treats an entry as signed if any of the three signature ids is set, and as controlled
     * likewise. Both give the double check icon, signed alone gives the single check, and
     * otherwise the icon is INVISIBLE so the cell keeps its layout. The separate control icon is
     * always removed.
     */
    private void updateSignInfos(HaccpPndEntry e,LinearLayout l) {
        ImageView signIcon = (ImageView) l.findViewById(R.id.ivSign);
        ImageView ctrlIcon = (ImageView) l.findViewById(R.id.ivControl);

        final Long idEmpSign = e.getIdEmpSignature();
        final Long idEmpCtrl = e.getIdEmpControl();
        final Long idHaccpEmpSign = e.getIdHaccpEmpSignature();
        final Long idHaccpEmpCtrl = e.getIdHaccpEmpControl();
        final Long idUserSign = e.getIdUserSignature();
        final Long idUserCtrl = e.getIdUserControl();

        Boolean signed = (idEmpSign != null) || (idHaccpEmpSign != null) || (idUserSign != null);
        Boolean controlled = (idEmpCtrl != null) || (idHaccpEmpCtrl != null) || (idUserCtrl != null);

        Integer signVisual = null;

        if(signed && controlled)
                signVisual = R.drawable.ic_check_all_24_green;
        else if(signed)
            signVisual = R.drawable.ic_check_24_green;


        signIcon.setVisibility( signVisual == null ? View.INVISIBLE : View.VISIBLE);

        if(signVisual != null)
            signIcon.setImageResource(signVisual);

        ctrlIcon.setVisibility(View.GONE);
    }

    /**
     * Greys the text of entries on days after today; the row background from the first pass is
     * left unchanged.
     */
    private void colorCell(int row, int column, HaccpPndEntry e, LinearLayout l){
        TextView txtWho = (TextView)l.findViewById(R.id.tvWho);
        TextView txtWhat = (TextView)l.findViewById(R.id.tvWhat);
        Boolean done = e.getIdEmpSignature() != null || e.getIdHaccpEmpSignature() != null || e.getIdUserSignature() != null;
        // Days still to come are greyed out
        if (currentDay < column) {
            txtWhat.setTextColor(getResources().getColor(R.color.grey500));
            txtWho.setTextColor(getResources().getColor(R.color.grey500));
        }
    }
}
