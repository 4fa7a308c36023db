/*
 * Binds each cooling row: product name, start hour (plus the day when it is before today), a live
 * timer or the final cooling length, a status icon, and a favourite star drawn with a FontAwesome
 * font. With no record or no start date, the row shows only the name and the star. A running
 * record shows its elapsed time with a warning or blue clock icon, depending on the duration
 * target. A stopped record without a stop date shows a warning; otherwise it shows its length and
 * an ok or wrong icon from isTestOk. Elapsed values are derived from dates at bind time.
 */
package fr.pelbedex.netrestometier.haccp.cooling.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedRecyclerListItem;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HaccpPrdCoolingRecyclerViewAdapter extends RecyclerViewAdapter<RecyclerItemList> {

    /**
     * Loaded once per adapter from the app assets and applied to every favourite label.
     */
    private Typeface faFontFamily;

    public HaccpPrdCoolingRecyclerViewAdapter(Activity activity, List<RecyclerItemList> items, int itemLayout, OnItemClickListener itemClickListener) {
        super(activity, items, itemLayout, itemClickListener);

        // Getting fontAwsome icons
        faFontFamily = Typeface.createFromAsset(activity.getAssets(),"fontawesome-webfont.ttf");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        PrdUseTemperatureRelatedRecyclerListItem item = (PrdUseTemperatureRelatedRecyclerListItem) items.get(position);

        holder.bind(items.get(position), this.listener);

        HaccpPrdCooling cooling = (HaccpPrdCooling) item.obj;

        // Setting Label textView
        TextView tvLabel = (TextView) holder.view.findViewById(R.id.tvLabel);
        // Setting item Label with prdUse Prd name or "Inconnu" if prd unaivailable
        HaccpPrdUseTemperature prdUseT = item.prdUseT;
        if(prdUseT != null && prdUseT.getPrd() != null) {
            tvLabel.setText(prdUseT.getPrd().getNom());
        } else {
            tvLabel.setText("Inconnu");
        }

        // Setting date and start time
        TextView tvStartTime = (TextView) holder.view.findViewById(R.id.tvStartTime);
        TextView tvStartDate = (TextView) holder.view.findViewById(R.id.tvStartDate);

        // Getting TextViews
        TextView tvTimer = (TextView) holder.view.findViewById(R.id.tvTimer);
        TextView tvCoolingLength = (TextView) holder.view.findViewById(R.id.tvCoolingLength);
        ImageView ivResult = (ImageView) holder.view.findViewById(R.id.ivResult);

        // Hidding view is nothing is to display
        tvTimer.setVisibility(View.GONE);
        ivResult.setVisibility(View.GONE);
        tvCoolingLength.setVisibility(View.GONE);
        tvStartTime.setVisibility(View.GONE);

        if(cooling != null) {

            // Without a start date only the name and star are shown.
            if (cooling.getDateStart() != null) {

                HaccpPrdCoolingUtils coolingUtils = HaccpPrdCoolingUtils.getInstance(context);

                boolean isRunning = TemperatureChangeProcessUtils.isRunning(cooling);

                tvStartTime.setVisibility(View.VISIBLE);
                tvStartTime.setText(context.getString(R.string.haccp_ret_cooling_list_item_info_hour_start) + DateUtils.getFormatter("HH:mm").format(cooling.getDateStart()));

                // adding start date on hint if not today
                tvStartDate.setVisibility(View.GONE);
                Calendar calStartToday = DateUtils.getStartDayCal();

                // Any start earlier than the getStartDayCal instant also gets a day label in dd
                // MMM format beside the HH:mm hour.
                if(calStartToday.getTime().after(cooling.getDateStart())) {
                    tvStartDate.setVisibility(View.VISIBLE);
                    tvStartDate.setText("Le " + DateUtils.getFormatter("dd MMM").format(cooling.getDateStart()));
                }

                Calendar calStart = Calendar.getInstance();
                calStart.setTime(cooling.getDateStart());


                if (isRunning) {
                    // Refreshing time display

                    Calendar now = Calendar.getInstance();
                    // Integer division drops the milliseconds: started 10:00:00 and bound at
                    // 10:02:05.900 gives 125 seconds. The text changes only when the row is
                    // rebound or the list fragment's updateTimer writes to it.
                    Long timerInSeconds = (now.getTimeInMillis() - calStart.getTimeInMillis()) / 1000;

                    // Updating timer
                    tvTimer.setText(DateUtils.getSecondToHourMinSec(timerInSeconds));

                    tvTimer.setVisibility(View.VISIBLE);

                    /*DISPLAY BLUE CLOCK IF RUNNING*/
                    int itemResult = -1;
                    // A running cooling already past the duration target shows the warning icon
                    // instead of the clock.
                    if (TemperatureChangeProcessUtils.isLimitOver(cooling,HaccpPrdCoolingUtils.getProcesDurationTarget())) {
                        itemResult = R.drawable.icon_warning;
                    }
                    else {
                        itemResult = R.drawable.icon_clock_blue;
                    }

                    // setTag keeps the drawable id on the view so the icon being shown can be read
                    // back from it.
                    if (itemResult > 0) {
                        ivResult.setImageResource(itemResult);
                        ivResult.setTag(itemResult);
                        ivResult.setVisibility(View.VISIBLE);
                    }


                } else {

                    /*prd is already cooled*/
                    Date dateCoolingStop = cooling.getDateStop();

                    // Without a stop date no length can be computed, so only the warning icon is
                    // shown.
                    if (dateCoolingStop == null) {
                        ivResult.setImageResource(R.drawable.icon_warning);
                        ivResult.setTag(R.drawable.icon_warning);
                        ivResult.setVisibility(View.VISIBLE);
                    } else {

                        Calendar calStop = Calendar.getInstance();
                        calStop.setTime(dateCoolingStop);

                        // Length is stop minus start in whole seconds: start 10:00:00 and stop
                        // 11:30:30 give 5430, which is then formatted through getSecondToHourMin.
                        Long coolingLengthInSeconds = (calStop.getTimeInMillis() - calStart.getTimeInMillis()) / 1000;

                        // Creating the cooling length string
                        String coolingLengthText = context.getString(R.string.haccp_ret_cooling_timelength) + " : " + DateUtils.getSecondToHourMin(coolingLengthInSeconds);
                        // Setting cooling length
                        tvCoolingLength.setText(coolingLengthText);
                        tvCoolingLength.setVisibility(View.VISIBLE);

                        /*Setting OK / NOT OK status*/
                        int itemResult = -1;
                        // Pass or fail is decided by HaccpPrdCoolingUtils.isTestOk on the whole
                        // record.
                        if (coolingUtils.isTestOk(cooling)) {
                            itemResult = R.drawable.icon_ok;
                        } else {
                            itemResult = R.drawable.icon_wrong;
                        }

                        if (itemResult > 0) {
                            ivResult.setImageResource(itemResult);
                            ivResult.setTag(itemResult);
                            ivResult.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        }




        // Favori icon
        TextView tvFav = (TextView) holder.view.findViewById(R.id.tvFav);
        tvFav.setTypeface(faFontFamily);

        // The star shows only for a product use marked favourite; a row without a product use
        // hides it.
        if (item.prdUseT != null && item.prdUseT.getFavorite()) {
            tvFav.setVisibility(View.VISIBLE);
        } else {
            tvFav.setVisibility(View.GONE);
        }



        // Applied last so the row's selected state matches the item after every rebind.
        selectItem(holder.view,items.get(position));
    }

    public void selectItem(View v, RecyclerItemList item) {
        // The row's selected state follows item.isSelected, which drives any state-list drawables
        // inside it.
        v.setSelected(item.isSelected);
        ImageView ivResult = (ImageView) v.findViewById(R.id.ivResult);
    }
}
