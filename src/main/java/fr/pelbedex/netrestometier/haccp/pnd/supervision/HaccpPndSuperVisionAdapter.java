package fr.pelbedex.netrestometier.haccp.pnd.supervision;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.pnd.supervision.dto.PndEvent;
import fr.pelbedex.netrestometier.haccp.pnd.supervision.dto.PndLine;
import fr.pelbedex.netrestometier.haccp.pnd.supervision.view.CaseView;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningPoste;

import java.util.List;

/**
 * Cleaning plan follow-up grid: one row per task and poste, one cell per day of the current window
 * of days. A cell with one event opens it, a cell with several opens their list.
 */
public class HaccpPndSuperVisionAdapter extends RecyclerView.Adapter<HaccpPndSuperVisionAdapter.ViewHolder> {

    private final HaccpPndSuperVisionActivity activity;
    private List<PndLine> lines;
    private int columnCount;
    private int window;
    private List<SuiviPlanningPoste> postes;
    private View.OnClickListener oneEventListener;
    private View.OnClickListener manyEventsListener;

    public HaccpPndSuperVisionAdapter(HaccpPndSuperVisionActivity activity) {
        this.activity = activity;
    }

    public void setData(List<PndLine> lines, int columnCount, int window, List<SuiviPlanningPoste> postes,
                        View.OnClickListener oneEventListener, View.OnClickListener manyEventsListener) {
        this.lines = lines;
        this.columnCount = columnCount;
        this.postes = postes;
        this.oneEventListener = oneEventListener;
        this.manyEventsListener = manyEventsListener;
        setData(window);
    }

    /**
     * Shows the given window of days: window 0 is days 1 to columnCount, window 1 the next ones.
     */
    public void setData(int window) {
        this.window = window;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.haccp_pnd_supervision_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PndLine line = lines.get(position);
        int background = ContextCompat.getColor(activity, position % 2 == 0 ? R.color.lightblue50 : R.color.lightblue100);
        holder.rootView.setBackgroundColor(background);
        holder.tvHeadColumn.setText(line.getTache() + "\n"
                + (line.getPoste() != null ? line.getPoste() : activity.getString(R.string.haccp_pnd_all_postes)));

        holder.llContainer.removeAllViews();
        for (int i = 0; i < columnCount; i++) {
            int day = columnCount * window + 1 + i;
            List<PndEvent> events = line.getEvents().get(day);
            CaseView caseView = new CaseView(activity, events, line.getExpected(), postes, background, i == 0, i == columnCount - 1);
            caseView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            if (caseView.isOneEvent()) {
                caseView.setTag(events.get(0));
                caseView.setOnClickListener(oneEventListener);
            } else if (caseView.isManyEvents()) {
                caseView.setTag(events);
                caseView.setOnClickListener(manyEventsListener);
            }
            holder.llContainer.addView(caseView);
        }
    }

    @Override
    public int getItemCount() {
        return lines != null ? lines.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        final TextView tvHeadColumn;
        final LinearLayout llContainer;

        ViewHolder(View v) {
            super(v);
            rootView = v;
            tvHeadColumn = v.findViewById(R.id.tvHeadColumn);
            llContainer = v.findViewById(R.id.llContainer);
        }
    }
}
