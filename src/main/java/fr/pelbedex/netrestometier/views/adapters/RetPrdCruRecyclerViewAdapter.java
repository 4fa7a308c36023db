/*
 * Binds one row per raw-product record: the product name, quantity and temperature, a pass/fail
 * icon, the service, an incomplete-entry marker and a favourite marker. Every optional view is
 * hidden first and shown again only when the data calls for it, because row views are recycled. A
 * test counts as saved when its id is non-null, and a test flagged noData keeps its icon and
 * service but shows no figures. The pass/fail decision comes from HaccpRetPrdCruUtils.isTestOk and
 * the service name from NetrestoServiceUtils.
 */
package fr.pelbedex.netrestometier.views.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdCruTest;
import fr.pelbedex.netrestometier.haccp.ret.utils.HaccpRetPrdCruUtils;
import fr.pelbedex.netrestometier.haccp.service.NetrestoServiceUtils;
import fr.pelbedex.netrestometier.haccp.tools.HaccpUIHelper;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.model.RetRecyclerItemList;

import java.util.List;

public class RetPrdCruRecyclerViewAdapter extends RecyclerViewAdapter<RecyclerItemList> {

    private Typeface faFontFamily;

    public RetPrdCruRecyclerViewAdapter(Activity activity, List<RecyclerItemList> items, int layoutId, OnItemClickListener listener){
        super(activity, items, layoutId, listener);
        this.faFontFamily = Typeface.createFromAsset(activity.getAssets(),"fontawesome-webfont.ttf");
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        RetRecyclerItemList item = (RetRecyclerItemList) this.items.get(position);
        HaccpPrdRet ret = (HaccpPrdRet) item.retObj;
        // Same object as item.retObjTest, cast to reach the quantity, unit and service fields.
        HaccpRetPrdCruTest itemTest = (HaccpRetPrdCruTest) item.retObjTest;
        holder.bind(this.items.get(position), this.listener);
        String unit = this.context.getResources().getString(R.string.celcius_degree);

        ((TextView) holder.view.findViewById(R.id.tvLabel)).setText(ret.getPrd().getNom());

        // ------- Informations ------------------
        LinearLayout llInfos = (LinearLayout) holder.view.findViewById(R.id.llInfos);
        // Reset here because a recycled row may still show the previous record's block.
        llInfos.setVisibility(View.GONE);

        // True only when a test exists and its flag is Boolean.TRUE; a null flag counts as false.
        boolean noData = (itemTest != null && itemTest.getNoData() != null && itemTest.getNoData());

        TextView tvQte = (TextView) holder.view.findViewById(R.id.tvQte);
        TextView tvTemp =  (TextView) holder.view.findViewById(R.id.tvTemp);
        tvQte.setVisibility(View.GONE);
        tvTemp.setVisibility(View.GONE);

        // Figures are shown only for a saved test that is not flagged noData.
        if(!noData && item.retObjTest != null && item.retObjTest.getId() != null){
            llInfos.setVisibility(View.VISIBLE);

            // tvQte and tvTemp start hidden above and are shown only when their values are set.
            if(itemTest.getQte() != null){
                tvQte.setText(context.getString(R.string.common_qte) + " : " + itemTest.getQte());
                tvQte.setVisibility(View.VISIBLE);
            }

            if(item.retObjTest.getTemp() != null){
                // A temperature of 4 gives "T", the degree label, " : 4" and then the unit string.
                tvTemp.setText("T"+context.getString(R.string.common_degree) + " : " + item.retObjTest.getTemp()  + unit);
                tvTemp.setVisibility(View.VISIBLE);
            }
        }

        ImageView ivResult = (ImageView) holder.view.findViewById(R.id.ivResult);
        ivResult.setVisibility(View.GONE);

        // ------- Test Result ---------------------
        if(item.retObjTest != null && item.retObjTest.getId() != null){

            // Every saved test gets an icon: the wrong icon only when it is not noData and
            // isTestOk fails, so a noData test shows the ok icon.
            if(!noData && !HaccpRetPrdCruUtils.getInstance(this.context).isTestOk(item.retObjTest)){
                ivResult.setVisibility(View.VISIBLE);
                ivResult.setTag(R.drawable.icon_wrong);
                ivResult.setImageResource(R.drawable.icon_wrong);
            }else{
                ivResult.setVisibility(View.VISIBLE);
                ivResult.setTag(R.drawable.icon_ok);
                ivResult.setImageResource(R.drawable.icon_ok);
            }
        }

        TextView tvService = (TextView) holder.view.findViewById(R.id.tvService);
        tvService.setVisibility(View.GONE);

        if(item.retObjTest != null && item.retObjTest.getId() != null){
            tvService.setVisibility(View.VISIBLE);


            // Resolved from the test's stored service id; noData tests show it too.
            tvService.setText(NetrestoServiceUtils.getInstance(this.context).getServiceById(itemTest.getIdService()).getName());
        }

        TextView tvNotCompleted = (TextView) holder.view.findViewById(R.id.tvNotCompletedIcon);
        tvNotCompleted.setTypeface(this.faFontFamily);
        LinearLayout llNotCompleted =  (LinearLayout) holder.view.findViewById(R.id.llNotCompleted);
        llNotCompleted.setVisibility(View.GONE);

        if(!noData && ((item.retObjTest != null && item.retObjTest.getId() != null) || ret.isFavorite())){
            llNotCompleted.setVisibility(View.GONE);
        }

        // Shown when a test object exists, is not noData and lacks any of quantity, temperature or
        // unit id, whether saved or not. For example, quantity 3, temperature 4 and a null unit id
        // shows the marker.
        if(!noData && item.retObjTest != null && (itemTest.getQte() == null || item.retObjTest.getTemp() == null || itemTest.getIdUnite() == null)){
            llNotCompleted.setVisibility(View.VISIBLE);
        }

        TextView tvFav = (TextView) holder.view.findViewById(R.id.tvFav);
        tvFav.setTypeface(this.faFontFamily);
        if(!ret.isFavorite()){
            tvFav.setVisibility(View.GONE);
        }else{
            tvFav.setVisibility(View.VISIBLE);
        }

        // Runs last, after ivResult has received this bind's tag and image.
        this.selectItem(holder.view, item);
    }

    public void selectItem(View view, RetRecyclerItemList retItem){
        view.setSelected(retItem.isSelected);
        ImageView ivResult = (ImageView) view.findViewById(R.id.ivResult);
        HaccpUIHelper.switchImageViewWithItemSelection(this.context, ivResult, retItem.isSelected);
    }
}
