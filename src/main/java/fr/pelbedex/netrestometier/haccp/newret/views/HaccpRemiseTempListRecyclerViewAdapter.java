/*
 * Fills each RET list row from its product use and remise-temp entry, showing the product name,
 * the start hour and the state of the temperature process. A running process gets a live elapsed
 * timer and a clock or warning icon, depending on whether its limit is over. A stopped one gets
 * its total length and an ok or wrong icon, depending on the temperature check, and a warning icon
 * is shown when the process is not running and has no stop date. A favourite marker drawn with an
 * icon font and the selection highlight are applied last.
 */
package fr.pelbedex.netrestometier.haccp.newret.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempUtils;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedRecyclerListItem;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HaccpRemiseTempListRecyclerViewAdapter extends RecyclerViewAdapter<RecyclerItemList> {

    private Typeface faFontFamily;

    public HaccpRemiseTempListRecyclerViewAdapter(Activity activity, List<RecyclerItemList> itemListe, int resourceId, OnItemClickListener itemClickListener) {
        super(activity, itemListe, resourceId, itemClickListener);
        // The icon font is loaded from the app assets once here rather than on every bind.
        faFontFamily = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every item in this list must be a PrdUseTemperatureRelatedRecyclerListItem, or the cast
        // throws.
        PrdUseTemperatureRelatedRecyclerListItem item = (PrdUseTemperatureRelatedRecyclerListItem) items.get(position);
        // Vue standard
        holder.bind(items.get(position), listener);

        // Spécifique au type de liste
        HaccpRemiseTemp obj = (HaccpRemiseTemp) item.obj;

        ((TextView)holder.view.findViewById(R.id.tvLabel)).setText(item.prdUseT.getPrd().getNom());
        TextView tvStartTime = (TextView)holder.view.findViewById(R.id.tvStartTime);
        TextView tvTimer = (TextView)holder.view.findViewById(R.id.tvTimer);
        TextView tvProcessLength = (TextView)holder.view.findViewById(R.id.tvProcessLength);
        ImageView ivResult = (ImageView)holder.view.findViewById(R.id.ivResult);
        // Holders are recycled, so all optional views are hidden first and each branch re-shows
        // only what applies; a row with no entry or no start date keeps all four hidden.
        tvTimer.setVisibility(View.GONE);
        ivResult.setVisibility(View.GONE);
        tvProcessLength.setVisibility(View.GONE);
        tvStartTime.setVisibility(View.GONE);
        if (obj != null && obj.getDateStart() != null) {
            HaccpRemiseTempUtils.getInstance(context);

            boolean isRunning = TemperatureChangeProcessUtils.isRunning(obj);
            tvStartTime.setVisibility(View.VISIBLE);
            tvStartTime.setText(context.getString(R.string.haccp_prd_ret_list_item_info_hour_start) + DateUtils.getFormatter("HH:mm").format(obj.getDateStart()));
            Calendar cal = Calendar.getInstance();
            cal.setTime(obj.getDateStart());
            if (isRunning) {
                // Elapsed seconds from the start until now, truncated: a start at 10:00:00 viewed
                // at 10:05:30 gives 330.
                Long timeSec = (Calendar.getInstance().getTimeInMillis() - cal.getTimeInMillis()) / 1000;
                tvTimer.setText(DateUtils.getSecondToHourMinSec(timeSec));
                tvTimer.setVisibility(View.VISIBLE);
                if (HaccpRemiseTempUtils.isLimitOver(obj)) {
                    ivResult.setImageResource(R.drawable.icon_warning);
                    // The tag records which drawable is shown, so the current icon can be
                    // identified from the view.
                    ivResult.setTag(R.drawable.icon_warning);
                    ivResult.setVisibility(View.VISIBLE);
                } else {
                    ivResult.setImageResource(R.drawable.icon_clock_blue);
                    ivResult.setTag(R.drawable.icon_clock_blue);
                    ivResult.setVisibility(View.VISIBLE);
                }
            } else {
                Date dateStop = obj.getDateStop();
                // A process that is not running but has no stop date is flagged with the warning
                // icon.
                if (dateStop == null) {
                    ivResult.setImageResource(R.drawable.icon_warning);
                    ivResult.setTag(R.drawable.icon_warning);
                    ivResult.setVisibility(View.VISIBLE);
                } else {
                    Calendar calStop = Calendar.getInstance();
                    calStop.setTime(dateStop);
                    // The total length comes from the stop date: a start at 10:00 and a stop at
                    // 11:30 give 5400 seconds, shown in hours and minutes.
                    Long timeSec = (calStop.getTimeInMillis() - cal.getTimeInMillis()) / 1000;
                    tvProcessLength.setText(context.getString(R.string.haccp_prd_ret_timelength) + " : " + DateUtils.getSecondToHourMin(timeSec));
                    tvProcessLength.setVisibility(View.VISIBLE);
                    if (HaccpRemiseTempUtils.isTempOk(obj)) {
                        ivResult.setImageResource(R.drawable.icon_ok);
                        ivResult.setTag(R.drawable.icon_ok);
                        ivResult.setVisibility(View.VISIBLE);
                    } else {
                        ivResult.setImageResource(R.drawable.icon_wrong);
                        ivResult.setTag(R.drawable.icon_wrong);
                        ivResult.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

        TextView tvFav = (TextView)holder.view.findViewById(R.id.tvFav);
        // The text of tvFav renders as an icon only with this font, and the marker is hidden for
        // entries that are not favourites.
        tvFav.setTypeface(faFontFamily);
        if (!item.prdUseT.getFavorite()) {
            tvFav.setVisibility(View.GONE);
        } else {
            tvFav.setVisibility(View.VISIBLE);
        }

        // Mise en surbrillance de l'item sélectionné
        selectItemIfNeeded(holder.view, item);
    }

    /**
     * The row's selected state drives its highlight, matching the item's isSelected flag.
     */
    public void selectItemIfNeeded(View view, RecyclerItemList item) {
        view.setSelected(item.isSelected);
    }
}
