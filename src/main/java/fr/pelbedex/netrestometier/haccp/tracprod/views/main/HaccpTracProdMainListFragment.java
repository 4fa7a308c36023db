package fr.pelbedex.netrestometier.haccp.tracprod.views.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.fragments.RecyclerViewFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List of the enabled technical sheets, each row with the number of productions made today.
 */
public class HaccpTracProdMainListFragment extends RecyclerViewFragment {

    private View rootView;
    private List<HaccpFt> ftList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView(rootView);
        buildItemList();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_trac_prod_main_list_fragment_layout;
    }

    /**
     * Replaces the sheets; the selected sheet stays selected.
     */
    public void setItemsList(List<HaccpFt> ftList) {
        this.ftList = ftList;
        buildItemList();
    }

    /**
     * Redraws the rows, for example after a production was added.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void buildItemList() {
        if (recyclerView == null) {
            return;
        }
        Long selectedId = null;
        int selected = getPositionSelectedItem();
        if (selected >= 0) {
            selectedId = ((HaccpTracProdMainListItem) itemList.get(selected)).ft.getId();
        }
        itemList = new ArrayList<>();
        if (ftList != null) {
            for (HaccpFt ft : ftList) {
                if (Boolean.TRUE.equals(ft.getDisabled())) continue;
                HaccpTracProdMainListItem item = new HaccpTracProdMainListItem();
                item.ft = ft;
                item.isSelected = ft.getId().equals(selectedId);
                itemList.add(item);
            }
        }
        adapter = new FtRecyclerViewAdapter(getActivity(), itemList, this);
        recyclerView.setAdapter(adapter);
    }

    public static class HaccpTracProdMainListItem extends RecyclerItemList {
        public HaccpFt ft;
    }

    /**
     * Sheet rows: name, and how many productions of the sheet were made today.
     */
    private static class FtRecyclerViewAdapter extends RecyclerViewAdapter<RecyclerItemList> {

        FtRecyclerViewAdapter(Activity context, List<RecyclerItemList> items, OnItemClickListener listener) {
            super(context, items, R.layout.haccp_trac_prod_main_list_item_layout, listener);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            HaccpTracProdMainListItem item = (HaccpTracProdMainListItem) items.get(position);
            holder.bind(item, listener);
            holder.view.setSelected(item.isSelected);

            ((TextView) holder.view.findViewById(R.id.tvLabel)).setText(item.ft.getNom());

            int count = 0;
            Date today = new Date();
            for (HaccpTracProd prod : HaccpTracProdDb.getInstance(context).getListProductionByFt(item.ft.getId())) {
                if (DateUtils.isSameDay(today, prod.getDate())) count++;
            }
            ((TextView) holder.view.findViewById(R.id.tvInfos)).setText(
                    context.getResources().getQuantityString(R.plurals.haccp_trac_prod_count_today, count, count));
        }
    }
}
