/*
 * Lists cooling records in a recycler view provided by the generic prd-use base fragment. Each row
 * is a PrdUseTemperatureRelatedRecyclerListItem pairing a record with its product use.
 * onCreateView sets the add label and title before wiring the recycler. onActivityCreated loads
 * the product use list, then calls dataChanged; the first time that sees a non-null item list, it
 * asks the host activity to start a timer for every record still running. The host must be a
 * HaccpPrdCoolingActivity, which pushes elapsed seconds back through updateTimer so only that
 * record's on-screen row is refreshed.
 */
package fr.pelbedex.netrestometier.haccp.cooling.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedRecyclerListItem;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedRecyclerViewFragment;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;

import java.util.List;

public class HaccpPrdCoolingListFragment
        extends PrdUseTemperatureRelatedRecyclerViewFragment <HaccpPrdUseTemperature, HaccpPrdCooling> {

    public String TAG = "HaccpPrdCoolingListFragment ";
    /**
     * Guards initializeTimers so dataChanged, which setObjectList also reaches, starts running
     * timers only once per fragment instance.
     */
    private boolean initializeTimersDone = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView tvLabel =  (TextView) view.findViewById(R.id.tvAddLabel);
        tvLabel.setText(getString(R.string.haccp_prd_cooling_list_add_label));

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitleList);
        tvTitle.setText(getString(R.string.haccp_prd_cooling_list_title));

        initRecyclerView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updatePrdUseList();
        dataChanged();
    }

    @Override
    public void initRecyclerAdapter() {
        // The fragment itself is passed as the item click listener, so row clicks come back here.
        adapter = new HaccpPrdCoolingRecyclerViewAdapter(getActivity(), itemList,R.layout.haccp_prd_cooling_list_item_layout, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected HaccpPrdUseType getPrdUseType() {
        // COOLING tells the base fragment which kind of product use this list deals with.
        return HaccpPrdUseType.COOLING;
    }

    @Override
    protected void initNewPrdUseTemperature(HaccpPrdUseTemperature prdUseTemperature) {
        // New product uses are initialised by HaccpPrdCoolingUtils alone; this list adds nothing
        // of its own.
        HaccpPrdCoolingUtils.initNewPrdUseTemperature(prdUseTemperature);

    }

    @Override
    public void dataChanged() {
        super.dataChanged();

        // A null item list means there is nothing to scan yet, so timer start-up waits for a later
        // dataChanged call.
        if(itemList != null) {
            if(!initializeTimersDone) {
                initializeTimers();
            }
        }
    }

    @Override
    public void setObjectList(List<HaccpPrdCooling> objectList) {
        super.setObjectList(objectList);

        dataChanged();
    }

    private void initializeTimers() {

        // Foreach object in list check if timer is running , start it if yes
        for(int i = 0; i < itemList.size();i++) {
            PrdUseTemperatureRelatedRecyclerListItem item = (PrdUseTemperatureRelatedRecyclerListItem) itemList.get(i);
            HaccpPrdCooling objectItem = (HaccpPrdCooling) item.obj;
            // Only running records get a timer; the cast throws ClassCastException if the fragment
            // sits in any other activity.
            if(TemperatureChangeProcessUtils.isRunning(objectItem)) {
                ((HaccpPrdCoolingActivity)getActivity()).onStartTimer(objectItem);
            }
        }
        // Set after the loop, even when no record was running.
        initializeTimersDone = true;
    }

    public void updateTimer(long idPrdCooling,long nbSecond) {

        boolean found = false;
        int indexPosition = 0;
        // Searching for position in list
        while (indexPosition < itemList.size() && !found) {
            PrdUseTemperatureRelatedRecyclerListItem item = (PrdUseTemperatureRelatedRecyclerListItem) itemList.get(indexPosition);
            HaccpPrdCooling objectItem = (HaccpPrdCooling) item.obj;
            // getId() is unboxed for ==, so ids compare by value; a row without a record or
            // without an id never matches.
            found = objectItem != null && objectItem.getId() != null && objectItem.getId() == idPrdCooling;
            if (!found) {
                indexPosition++;
            }
        }


        if (found) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();

            // Rows outside the visible range are skipped; the adapter recomputes elapsed time from
            // the start date when such a row is bound again.
            if(indexPosition >= firstVisible && indexPosition <= lastVisible) {
                // Layout manager children are the attached rows in order, so adapter position 5
                // with first visible position 3 is child 2.
                int viewIndexPosition = indexPosition - firstVisible;
                View v = layoutManager.getChildAt(viewIndexPosition);
                if (v != null) {
                    TextView tvTimer = (TextView) v.findViewById(R.id.tvTimer);
                    String timerValue = DateUtils.getSecondToHourMinSec(nbSecond);
                    tvTimer.setText(timerValue);
                } else {
                    Logger.d(TAG,"updateTimer v is null for position: " + viewIndexPosition);
                }
            }


        }
    }




}
