/*
 * Shows one month of temperature tests as a grid: one row per entry in lines (a day of the month
 * plus a service), and one column per equipment in the page of equipementChauds now on screen.
 * setData must run first. It stores the rows, the equipment page and the calendar used to label
 * days, and until then getItemCount returns 0, so no row is created. before and next replace only
 * the equipment page and redraw every row. Each row's cells are created once in onCreateViewHolder
 * and are filled again on every bind.
 */
package fr.pelbedex.netrestometier.haccp.relevetemperature.supervision;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.SuperVisionUtil;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto.DataEquipementChaud;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto.EquipementChaud;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto.LineSuperVisionChaud;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviEquipementChaudResponseBody;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class HaccpEqChaudSuperVisionAdapter extends RecyclerView.Adapter<HaccpEqChaudSuperVisionAdapter.ViewHolder> implements HaccpEqChaudSuperVisionActivity.ClickAfter, HaccpEqChaudSuperVisionActivity.ClickBefore{

    private static final String TAG = HaccpEqChaudSuperVisionAdapter.class.getSimpleName();
    private HaccpEqChaudSuperVisionActivity activity;
    /**
     * Rows of the grid; getItemCount treats null as empty.
     */
    private List<LineSuperVisionChaud> lines;
    private static final SimpleDateFormat SDF = new SimpleDateFormat("/MM/yyyy");

    public HaccpEqChaudSuperVisionAdapter(HaccpEqChaudSuperVisionActivity activity){
        this.activity = activity;
    }

    /**
     * Equipment page now shown. Its order fixes which cell index belongs to which equipment, and
     * its size decides how many cells show "-" rather than a blank.
     */
    private List<EquipementChaud> equipementChauds;
    /**
     * Month being displayed; it is used only to turn a row's day number into a full day label.
     */
    private Calendar currentCalendar;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.haccp_rdt_supervision_eq_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // One "-" cell per equipment of the current page, in page order.
        for(EquipementChaud equipement : equipementChauds){
            vh.llContainer.addView(SuperVisionUtil.getTextView("-", parent.getContext()));
        }
        int countColumn = activity.getLieuColumnCount();
        int lieuCount = countColumn;
        // The post-decrement compares before lowering. With 4 columns and 2 equipments the test
        // sees 4 and 3, adds two blank cells, then stops at 2. With more equipments than columns,
        // nothing is added.
        while(lieuCount-- > equipementChauds.size()){
            vh.llContainer.addView(SuperVisionUtil.getTextView(" ", parent.getContext()));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        int countColumn = activity.getLieuColumnCount();

        LineSuperVisionChaud line = lines.get(position);
        List<SuiviEquipementChaudResponseBody.Test> tests = line.getTests();
        // Default
        holder.reset();
        // Alternating shades by position. They are set on every bind because holders are recycled
        // between positions.
        holder.rootView.setBackgroundColor(ContextCompat.getColor(activity, (position % 2 == 0 ? R.color.lightblue50 : R.color.lightblue100)));
        String fullDayOfMonth = SuperVisionUtil.getFullDayOfMonth(line.getDayOfMonth(), currentCalendar);
        holder.tvHeadColumn.setText(fullDayOfMonth + " " + line.getService());
        // Every equipment cell starts as a dark-blue "-", so a cell with no matching test shows
        // the default rather than a value left from a recycled row.
        int count = 0;
        for(EquipementChaud equipement : equipementChauds){
            TextView tvCell = (TextView) holder.llContainer.getChildAt(count++);
            tvCell.setText("-");
            tvCell.setTextColor(ContextCompat.getColor(activity, R.color.blue900));
        }
        if(tests != null && tests.size() > 0){
            for(SuiviEquipementChaudResponseBody.Test test : tests){
                int idx = 0;
                for(EquipementChaud equipement : equipementChauds){
                    // Tests are matched to columns by equipment id, so a test whose equipment is
                    // not in the current page changes nothing. When the test has no temperature,
                    // the cell keeps "-" but is still colored: blue when conforming, red
                    // otherwise.
                    if(test.getIdEquipement().longValue() == equipement.getId().longValue()){
                        TextView tvCell = (TextView) holder.llContainer.getChildAt(idx);
                        if(test.getTemp() != null){
                            tvCell.setText(test.getTemp().toString() + "°C");
                        }
                        tvCell.setTextColor(test.getConforme() ? Color.BLUE : Color.RED);
                    }
                    idx++;
                }

                // Blanks the cells beyond the equipment page, counting back from the last column.
                // With 4 columns and 3 equipments, one pass blanks index 3. It runs once per test,
                // each time with the same result.
                int i = countColumn - equipementChauds.size();
                int offsetFromEnd = 1;
                while(i-- > 0){
                    int colIdx = countColumn - offsetFromEnd;
                    TextView childAt = (TextView) holder.llContainer.getChildAt(colIdx);
                    childAt.setText(" ");
                    childAt.setTextColor(Color.BLUE);
                    offsetFromEnd++;
                }
                
                
            }
        }else{
            // With no tests, all getLieuColumnCount() cells are recolored and centered: "-" under
            // an equipment, and a blank past the end of the page.
            int i = 0;
            while(i < countColumn){
                TextView childAt = (TextView) holder.llContainer.getChildAt(i++);
                childAt.setTextColor(ContextCompat.getColor(activity, R.color.blue900));
                childAt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                if(i-1 < equipementChauds.size()){
                    childAt.setText("-");
                }else{
                    childAt.setText(" ");
                }


            }
        }
    }

    @Override
    public int getItemCount() {
        return lines != null ? lines.size() : 0;
    }

    /**
     * Replaces rows, equipment page and calendar together, then redraws everything.
     */
    public void setData(DataEquipementChaud dataEquipementChaud) {
        lines = dataEquipementChaud.getLines();
        equipementChauds = dataEquipementChaud.getEquipementsChauds();

        Log.i(TAG, "Adapter nb lieux : " + equipementChauds.size());
        currentCalendar = dataEquipementChaud.getCurrentCalendar();
        notifyDataSetChanged();
    }

    @Override
    public void before(List<EquipementChaud> list) {
        // Paging only replaces the equipment page. Rows stay the same, and each visible row is
        // rebound against the new columns.
        equipementChauds = list;
        notifyDataSetChanged();
    }

    @Override
    public void next(List<EquipementChaud> list) {
        equipementChauds = list;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView; // rootView
        public TextView tvHeadColumn; // firstColumn
        public LinearLayout llContainer; // container (column)

        public ViewHolder(View v) {
            super(v);

            this.rootView = v;
            tvHeadColumn = v.findViewById(R.id.tvHeadColumn);
            llContainer = v.findViewById(R.id.llContainer);
        }

        // Reset
        public void reset(){
            // Blanks every cell, whatever their count, before onBindViewHolder writes new values.
            int cc = llContainer.getChildCount();
            for(int i = 0; i < cc; i++){
                TextView childAt = (TextView) llContainer.getChildAt(i);
                childAt.setText(" ");
            }
        }
    }
}
