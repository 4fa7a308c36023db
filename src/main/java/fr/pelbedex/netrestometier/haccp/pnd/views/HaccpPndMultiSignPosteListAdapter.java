/*
 * Shows postes with check boxes for choosing several at once, keeping the choice in listSelected.
 * Tapping a row toggles that poste and reports the whole selection through an optional callback.
 * selectAll switches between all and none and rebinds the rows, and each bind sets the check box
 * from the current selection.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPoste;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaccpPndMultiSignPosteListAdapter extends RecyclerView.Adapter<HaccpPndMultiSignPosteListAdapter.MyViewHolder> {
    private List<HaccpPndPoste> list;
    /**
     * The current choice; membership uses List.contains, so it follows HaccpPndPoste's equals.
     */
    private List<HaccpPndPoste> listSelected;

    private Map<Long, CheckBox> mapPosteCb = new HashMap<>();
    private CallBack checkCallBack;
    private List<MyViewHolder> viewHolderList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvLabel;
        public CheckBox cb;
        public LinearLayout llClick;
        public HaccpPndPoste item;

        public MyViewHolder(View view) {
            super(view);
            tvLabel = view.findViewById(R.id.tvLabel);
            cb = view.findViewById(R.id.cb);
            llClick = view.findViewById(R.id.llClick);
        }
    }

    public HaccpPndMultiSignPosteListAdapter(List<HaccpPndPoste> list) {
        listSelected = new ArrayList<>();
        this.list = list;
        this.viewHolderList = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.haccp_pnd_multi_sign_list_row_layout, parent, false);

        MyViewHolder itemRowHolder = new MyViewHolder(itemView);
        viewHolderList.add(itemRowHolder);
        return itemRowHolder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final HaccpPndPoste item = list.get(position);

        holder.tvLabel.setText(item.getName());
        // Set from listSelected on each bind, because a recycled holder still carries the state of
        // the poste it showed before.
        holder.cb.setChecked(listSelected.contains(item));
        mapPosteCb.put(item.getId(), holder.cb);
        holder.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap toggles membership: an absent poste is added and checked, a present one
                // is removed and unchecked.
                HaccpPndPoste sel = list.get(position);
                boolean alreadyChecked = listSelected.contains(sel);

                if (!alreadyChecked) {
                    listSelected.add(sel);
                    holder.cb.setChecked(true);
                }
                if (alreadyChecked) {
                    listSelected.remove(sel);
                    holder.cb.setChecked(false);
                }

                if (checkCallBack != null) {
                    // The callback receives the live selection list itself as its single argument,
                    // not a copy.
                    checkCallBack.run(new Object[]{listSelected});
                }
            }
        });
    }

    /**
     * Selects every poste unless all are already selected, in which case it clears the choice;
     * e.g. with 3 postes, 1 selected gives 3 and 3 selected gives 0. The test compares sizes only,
     * so it relies on listSelected holding postes from list without duplicates. Returns the live
     * selection list.
     */
    public List<HaccpPndPoste> selectAll() {
        boolean selectAll = listSelected.size() != list.size();
        listSelected.clear();
        if (selectAll) {
            listSelected.addAll(list);
        }
        // Rebinds every row so the check boxes follow the new selection.
        notifyDataSetChanged();
        return listSelected;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setCheckCallBack(CallBack checkCallBack) {
        this.checkCallBack = checkCallBack;
    }
}
