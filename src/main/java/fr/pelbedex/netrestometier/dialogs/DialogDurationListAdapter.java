/*
 * Adapter for the preset-duration grid: setData sorts the given seconds values and turns each into
 * a DurationChoice with hours, minutes and a French label. Each row stores its DurationChoice as
 * the item view's tag, and the holder's click listener reads that tag to report the choice through
 * ActionCommunicator. The communicator must be set before rows are created, because holders
 * capture it in their constructor.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialogDurationListAdapter extends RecyclerView.Adapter<DialogDurationListAdapter.Viewholder> {


    private static final String TAG = DialogDurationListAdapter.class.getSimpleName();

    private Context mContext;
    private List<DurationChoice> list;
    private ActionCommunicator actionCommunicator;
    private int selectedPosition = -1;
    private Long currentSelectedId = -1L;

    public DialogDurationListAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }


    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout inflated = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_duration_choice_list_item, parent, false);
        return new Viewholder(inflated, actionCommunicator);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        DurationChoice durationChoice = list.get(position);

        // The tag is rewritten on every bind, so a recycled row reports the choice it currently
        // shows.
        holder.itemView.setTag(durationChoice);

        boolean isSelected = selectedPosition == position;
        holder.itemView.setSelected(isSelected);


        // A zero duration gets a fixed label instead of the computed one, which would be empty.
        if (durationChoice.duration == 0) {

            holder.tvLabel.setText("Maintenant");

        } else {
            holder.tvLabel.setText(durationChoice.label);

        }


    }

    public void setActionCommunicator(ActionCommunicator actionCommunicator) {
        this.actionCommunicator = actionCommunicator;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setData(List<Long> data) {
        // Sorts the caller's list in place, so the caller's list also ends up in ascending order.
        Collections.sort(data);

        List<DurationChoice> newList = new ArrayList<>();

        for (Long i : data) {

            DurationChoice durationChoice = convertToDuractionChoice(i);
            newList.add(durationChoice);

        }

        list = newList;
    }

    /**
     * Splits seconds into whole hours and remaining minutes and builds the label: 3600 gives "1
     * heure", 7200 gives "2 heures" and 5400 gives "1 h 30 min".
     */
    public DurationChoice convertToDuractionChoice(Long duration) {
        DurationChoice durationChoice = new DurationChoice();
        durationChoice.duration = duration;
        int lDuration = new Long(duration).intValue();
        int hour = lDuration / 3600;
        int min = (lDuration - (hour * 3600)) / 60;
        String label = "";
        if (hour > 0) {
            label = label + (hour);
            if (min > 0) {
                label = label + " h";
            } else {
                label = label + " heure";
            }

            if (hour > 1) {
                label = label + "s";
            }

        }
        // Minutes are joined with a space only when an hour part was written, so 900 gives "15
        // min".
        if (min > 0) {
            if (label.length() > 0) {
                label = label + " ";
            }
            label = label + min + " min";
        }

        durationChoice.hour = hour;
        durationChoice.min = min;
        durationChoice.label = label;
        return durationChoice;
    }

    public List<DurationChoice> getList() {
        return list;
    }

    public interface ActionCommunicator {
        void onClick(DurationChoice choice);
    }

    public class DurationChoice {
        Long duration;
        String label;
        Integer hour;
        Integer min;
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView tvLabel;
        private LinearLayout llInnerWrapper;

        public Viewholder(View itemView, ActionCommunicator actionCommunicator) {
            super(itemView);
            tvLabel = (TextView) itemView.findViewById(R.id.tvLabel);
            llInnerWrapper = (LinearLayout) itemView.findViewById(R.id.llInnerWrapper);

            // With no communicator at creation time, rows from this holder never respond to taps.
            if (actionCommunicator != null) {
                llInnerWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DurationChoice durationChoice = (DurationChoice) itemView.getTag();
                        actionCommunicator.onClick(durationChoice);

                    }
                });
            }
        }


    }


}
