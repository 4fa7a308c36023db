/*
 * Binds refrigerated-equipment rows: the name, the set-point temperature and, once a temperature
 * has been measured, the measure, a pass or fail icon and the service that matches the test's
 * date. Optional views are hidden first and shown only when a measured test exists, so recycled
 * rows don't keep stale values. selectItem runs last and sets the row's selected state and its
 * result image.
 */
package fr.pelbedex.netrestometier.views.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipment;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipmentTest;
import fr.pelbedex.netrestometier.haccp.ret.utils.HaccpRetEquipmentUtils;
import fr.pelbedex.netrestometier.haccp.service.NetrestoServiceUtils;
import fr.pelbedex.netrestometier.haccp.tools.HaccpUIHelper;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.model.RetRecyclerItemList;

import java.util.List;

public class RetEqtRecyclerViewAdapter extends RecyclerViewAdapter<RecyclerItemList>
{
    private Typeface faFontFamily;

    public RetEqtRecyclerViewAdapter(Activity context, List<RecyclerItemList> items, int layout, OnItemClickListener listener)
    {
        super(context, items, layout, listener);

        // Icon font, loaded once per adapter and used for the favourite marker.
        faFontFamily = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Each entry must be a RetRecyclerItemList whose object and test are an equipment item and
        // an equipment test. The casts throw otherwise. The test may be null when the equipment
        // hasn't been checked yet.
        RetRecyclerItemList item = (RetRecyclerItemList) items.get(position);
        holder.bind(items.get(position), listener);
        final String celsiusDegree = context.getResources().getString(R.string.celcius_degree);

        final HaccpRetEquipment haccpRetEquipment = (HaccpRetEquipment) item.retObj;
        final HaccpRetEquipmentTest haccpRetEquipmentTest = (HaccpRetEquipmentTest) item.retObjTest;

        // LABEL
        TextView tvLabel = holder.view.findViewById(R.id.tvLabel);
        tvLabel.setText(haccpRetEquipment.getName());

        // TEST / ASSIGNATION_EQT
        ImageView ivResult = holder.view.findViewById(R.id.ivResult);

        // CONSIGNE_EQT
        final TextView tvInfos = holder.view.findViewById(R.id.tvInfos);
        // The set point is joined to the degree string resource, so a set point of 4.0 shows
        // "Consigne : 4.0" followed by that string.
        tvInfos.setText("Consigne : " + haccpRetEquipment.getTemp() + celsiusDegree);

        TextView tvTemp = holder.view.findViewById(R.id.tvTemp);
        // The measure line is shown only when a test exists and holds a temperature; otherwise it
        // is hidden.
        if (haccpRetEquipmentTest != null && haccpRetEquipmentTest.getTemp() != null) {
            tvTemp.setVisibility(View.VISIBLE);
            tvTemp.setText("Mesure : " + haccpRetEquipmentTest.getTemp() + celsiusDegree);
        }
        else
            tvTemp.setVisibility(View.GONE);


        // TEST
        ivResult.setVisibility(View.GONE);

        final TextView tvService = holder.view.findViewById(R.id.tvService);
        // The service name is hidden by default and only shown for a measured test.
        tvService.setVisibility(View.GONE);

        // Pass or fail is judged by the equipment helper from the test and the equipment, only
        // once a temperature has been recorded.
        if (haccpRetEquipmentTest != null && haccpRetEquipmentTest.getTemp() != null)
        {
            // Test ok
            if (HaccpRetEquipmentUtils.getInstance(context).isTestOk(haccpRetEquipmentTest, haccpRetEquipment))
            {
                ivResult.setImageResource(R.drawable.icon_ok);
                ivResult.setTag(R.drawable.icon_ok);
                ivResult.setVisibility(View.VISIBLE);
            }
            else
            {
                ivResult.setImageResource(R.drawable.icon_wrong);
                ivResult.setTag(R.drawable.icon_wrong);
                ivResult.setVisibility(View.VISIBLE);
            }

            tvService.setVisibility(View.VISIBLE);
            // Shows the name of the service that the helper finds for the test's date.
            tvService.setText(NetrestoServiceUtils.getInstance(context).getServiceByDate(haccpRetEquipmentTest.getDateC()).getName());
        }

        TextView tvFav = holder.view.findViewById(R.id.tvFav);
        tvFav.setTypeface(faFontFamily);
        // The favourite marker is shown only for favourite equipment and hidden otherwise, to
        // reset a recycled row.
        if (!item.retObj.isFavorite())
            tvFav.setVisibility(View.GONE);
        else
            tvFav.setVisibility(View.VISIBLE);


        // Runs after the result icon is set and receives ivResult, so the selection state is
        // applied on top of it.
        selectItem(holder.view, item);
    }

    public void selectItem(View v, RetRecyclerItemList item)
    {
        // Marks the row view as selected from the item's isSelected flag.
        v.setSelected(item.isSelected);
        ImageView ivCheck = v.findViewById(R.id.ivResult);
        HaccpUIHelper.switchImageViewWithItemSelection(context, ivCheck, item.isSelected);
    }

}
