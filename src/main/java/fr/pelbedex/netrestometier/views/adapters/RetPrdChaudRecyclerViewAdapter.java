/*
 * Binds one row per hot-product record: the product name, the measured temperature, a pass/fail
 * icon, the service period and a favourite marker. Each bind hides the optional views first and
 * then shows only those the row's data supports, so a recycled row never keeps another record's
 * views. The pass/fail decision comes from HaccpRetPrdChaudUtils.isTestOk, the service name from
 * NetrestoServiceUtils, and selectItem ends each bind.
 */
package fr.pelbedex.netrestometier.views.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.ret.utils.HaccpRetPrdChaudUtils;
import fr.pelbedex.netrestometier.haccp.service.NetrestoServiceUtils;
import fr.pelbedex.netrestometier.haccp.tools.HaccpUIHelper;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.model.RetRecyclerItemList;

import java.util.Date;
import java.util.List;

public class RetPrdChaudRecyclerViewAdapter extends RecyclerViewAdapter<RecyclerItemList> {

    /**
     * Font Awesome typeface, loaded once from the app assets in the constructor and applied to the
     * favourite marker on every bind.
     */
    private Typeface faFontFamily;

    public RetPrdChaudRecyclerViewAdapter(Activity activity, List<RecyclerItemList> items, int layoutId, OnItemClickListener listener){
        super(activity, items, layoutId, listener);
        this.faFontFamily = Typeface.createFromAsset(activity.getAssets(),"fontawesome-webfont.ttf");
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Items must be RetRecyclerItemList whose retObj is a HaccpPrdRet; any other element makes
        // these casts throw ClassCastException.
        RetRecyclerItemList item = (RetRecyclerItemList) this.items.get(position);
        HaccpPrdRet ret = (HaccpPrdRet) item.retObj;
        holder.bind(this.items.get(position), this.listener);
        String unit = this.context.getResources().getString(R.string.celcius_degree);

        ((TextView) holder.view.findViewById(R.id.tvLabel)).setText(ret.getPrd().getNom());

        ImageView ivResult = (ImageView) holder.view.findViewById(R.id.ivResult);
        TextView tvInfos =  (TextView) holder.view.findViewById(R.id.tvInfos);

        // A test with temperature 65 shows "Mesure : 65" followed by the degree unit string; no
        // test, or no temperature, hides the line.
        if(item.retObjTest != null && item.retObjTest.getTemp() != null){
            tvInfos.setText("Mesure : " + item.retObjTest.getTemp() + unit);
            tvInfos.setVisibility(View.VISIBLE);
        }else{
            tvInfos.setVisibility(View.GONE);
        }

        ivResult.setVisibility(View.GONE);

        TextView tvService = (TextView) holder.view.findViewById(R.id.tvService);
        tvService.setVisibility(View.GONE);

        // The icon tag repeats the drawable id, so code holding the view can read which icon is
        // set.
        if(item.retObjTest != null && item.retObjTest.getTemp() != null){

            if(HaccpRetPrdChaudUtils.getInstance(this.context).isTestOk(item.retObjTest, ret)){
                ivResult.setVisibility(View.VISIBLE);
                ivResult.setTag(R.drawable.icon_ok);
                ivResult.setImageResource(R.drawable.icon_ok);
            }else{
                ivResult.setVisibility(View.VISIBLE);
                ivResult.setTag(R.drawable.icon_wrong);
                ivResult.setImageResource(R.drawable.icon_wrong);
            }

            tvService.setVisibility(View.VISIBLE);
            // When the test has no stored date, the service is looked up for the current date.
            tvService.setText(NetrestoServiceUtils.getInstance(this.context).getServiceByDate(item.retObjTest.getDateC() == null ? new Date() : item.retObjTest.getDateC()).getName());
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

    /**
     * Public, so one row's selection can be refreshed without a full rebind.
     */
    public void selectItem(View view, RetRecyclerItemList retItem){
        view.setSelected(retItem.isSelected);
        ImageView ivResult = (ImageView) view.findViewById(R.id.ivResult);
        HaccpUIHelper.switchImageViewWithItemSelection(this.context, ivResult, retItem.isSelected);
    }
}
