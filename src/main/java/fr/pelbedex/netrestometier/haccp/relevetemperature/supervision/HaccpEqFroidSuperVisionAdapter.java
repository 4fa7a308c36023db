/*
 * Builds one table row per supervision line, with a day-and-period header and one text cell per
 * column. Cells are created once per holder: a "-" for each lieu, then blanks up to the activity's
 * column count. Each bind writes the temperature of every reading into the cell of the lieu whose
 * id matches. setData supplies lines, lieux and the calendar. The activity's before and next
 * callbacks swap only the lieu list and redraw.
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
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto.DataEquipementFroid;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto.LineSuperVisionFroid;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviEquipementFroidResponseBody;

import java.util.Calendar;
import java.util.List;

/**
 * Adapter pour l'equipement froid
 */
public class HaccpEqFroidSuperVisionAdapter extends RecyclerView.Adapter<HaccpEqFroidSuperVisionAdapter.ViewHolder>
                                                implements HaccpEqFroidSuperVisionActivity.ClickAfter, HaccpEqFroidSuperVisionActivity.ClickBefore {
    /**
     * Log tag, the adapter's simple class name.
     */
    private static final String TAG = HaccpEqFroidSuperVisionAdapter.class.getSimpleName();
    
    /**
     * The activity gives the column count and the context for colors.
     */
    private HaccpEqFroidSuperVisionActivity activity;
    
    /**
     * Columns shown at the moment. They must be set before any view is created or bound, because
     * both loops iterate them directly.
     */
    private List<SuiviEquipementFroidResponseBody.Lieu> lieux;
    /**
     * One entry per row. A null list gives zero items.
     */
    private List<LineSuperVisionFroid> lines;
    /**
     * Used to format each row's day label.
     */
    private Calendar currentCalendar;

    // Provide a suitable constructor (depends on the kind of dataset)
    public HaccpEqFroidSuperVisionAdapter(HaccpEqFroidSuperVisionActivity activity) {
        this.activity = activity;
    }
    
    // Create new views (invoked by the layout manager)
    @Override
    public HaccpEqFroidSuperVisionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                        int viewType) {
        // create a new view
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.haccp_rdt_supervision_eq_list_item, parent, false);
        
        ViewHolder holder = new ViewHolder(view);
        
        // Example: with 3 lieux and a column count of 5, this adds three "-" cells here and two
        // blanks below.
        for (SuiviEquipementFroidResponseBody.Lieu lieu : lieux) {
            holder.llContainer.addView(SuperVisionUtil.getTextView("-", parent.getContext()));
        }
        
        int nbLieu = activity.getLieuColumnCount();
        // The post-decrement compares first. For 5 against 3 it passes at 5 and 4 and stops at 3,
        // adding two blanks. A count at or below the lieu size adds none.
        while (nbLieu-- > lieux.size()) {
            holder.llContainer.addView(SuperVisionUtil.getTextView(" ", parent.getContext()));
        }
        
        return holder;
    }
    
    
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Total cells per row, lieux plus blank padding.
        int nb = activity.getLieuColumnCount();
        
        LineSuperVisionFroid line = lines.get(position);
        List<SuiviEquipementFroidResponseBody.Releve> releves = line.getReleves();
        // Holders are recycled, so every cell is blanked before this line's data is written.
        holder.reset();
        
        // Changement de couleur dans RecycleView
        if (position % 2 == 0) {
            holder.rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightblue50));
        } else {
            holder.rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightblue100));
        }
        
        // The period is zero-based in the data, so period 0 displays as "P1".
        holder.tvHeadColumn.setText(SuperVisionUtil.getFullDayOfMonth(line.getDayOfMonth(), currentCalendar) + " - P" + (line.getPeriode() + 1));
        
        // Each lieu cell starts as a dark-blue "-", so a lieu with no reading keeps it.
        int idx = 0;
        for (SuiviEquipementFroidResponseBody.Lieu lieu : lieux) {
            TextView tv = (TextView) holder.llContainer.getChildAt(idx++);
            tv.setText("-");
            tv.setTextColor(ContextCompat.getColor(activity, R.color.blue900));
        }
        
        if(releves != null && releves.size() > 0) {
            for (SuiviEquipementFroidResponseBody.Releve releve : releves) {
                
                idx = 0;
                for(SuiviEquipementFroidResponseBody.Lieu lieu : lieux) {
                    // Si les lieux correspondent
                    if(releve.getIdLieu().longValue() == lieu.getId().longValue()) {
                        
                        // The text is written only when a temperature exists. The color is set
                        // either way: blue if conform, red if not.
                        if(releve.getTempMercure() != null) {
                            ((TextView)holder.llContainer.getChildAt(idx)).setText(releve.getTempMercure().toString() + '\u00b0' + "C");
                        }
                        
                        ((TextView)holder.llContainer.getChildAt(idx)).setTextColor(releve.isConform() ? Color.BLUE : Color.RED);
                    }
                    // The index advances for every lieu, matched or not, so cell i always belongs
                    // to lieu i.
                    idx++;
                }
                
                // Cellule vide dans les colonnes restantes
                int size = nb - lieux.size();
                int j = 1;
                while (size-- > 0) {
                    TextView tv = (TextView) holder.llContainer.getChildAt(nb - j);
                    tv.setText(" ");
                    tv.setTextColor(Color.BLUE);
                    
                    j++;
                }
            }
        } else {
            // With no readings, every cell is centered in dark blue: "-" under a lieu and blank
            // after the last lieu.
            for (int i = 0; i < nb; i++) {
                TextView tv = (TextView) holder.llContainer.getChildAt(i);
                tv.setTextColor(ContextCompat.getColor(activity, R.color.blue900));
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                if (i < lieux.size()) {
                    tv.setText("-");
                } else {
                    tv.setText(" ");
                }
            }
        }
        
    }
    
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return lines != null ? lines.size() : 0;
    }
    
    /**
     * Mise a jour des données
     *
     * @param data
     */
    public void setData(DataEquipementFroid data) {
        // All three values are replaced together and the whole list redraws.
        lines = data.getLines();
        lieux = data.getLieux();
        
        // A null lieu list is stored as it is and only skips the log.
        if (lieux != null) {
            Log.i(TAG, "Adapter nb lieux : " + lieux.size());
        }
        
        currentCalendar = data.getCurrentCalendar();
        
        notifyDataSetChanged();
    }
    
    @Override
    public void before(List<SuiviEquipementFroidResponseBody.Lieu> lieux) {
        this.lieux = lieux;
        notifyDataSetChanged();
    }
    
    @Override
    public void next(List<SuiviEquipementFroidResponseBody.Lieu> lieux) {
        this.lieux = lieux;
        notifyDataSetChanged();
    }
    
    /*-------------------------------------- CLASSE INTERNE --------------------------------------*/
    
    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        
        public View rootView;
        public TextView tvHeadColumn;
        /**
         * Row of cells whose children are all TextViews, added in onCreateViewHolder.
         */
        public LinearLayout llContainer;
        
        public ViewHolder(View v) {
            super(v);
            
            rootView = v;
            tvHeadColumn = v.findViewById(R.id.tvHeadColumn);
            llContainer = v.findViewById(R.id.llContainer);
        }
        
        /**
         * Reinitialisation de l'etat du viewHolder
         */
        public void reset() {
            // Every child is blanked, padding included. Colors are left for the bind to set.
            int max = llContainer.getChildCount();
            for (int i = 0; i < max; i++) {
                ((TextView) llContainer.getChildAt(i)).setText(" ");
            }
        }
        
    }
    
}
