/*
 * Shows the remise-temp (RET product use) entries in a recycler list and keeps the on-screen
 * timers of running entries up to date. onCreateView inflates the base layout, sets the titles and
 * builds the recycler, whose adapter reads the shared itemList. onActivityCreated and
 * setObjectList both call dataChanged, which asks the hosting activity to start a timer for each
 * running entry, but only once per fragment. The activity then pushes elapsed seconds back through
 * updateTimer, which rewrites the timer text of the matching row only while that row is visible.
 */
package fr.pelbedex.netrestometier.haccp.newret.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempUtils;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedCommunicator;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedRecyclerListItem;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedRecyclerViewFragment;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;

import java.util.List;

public class HaccpRemiseTempListFragment
		extends PrdUseTemperatureRelatedRecyclerViewFragment<HaccpPrdUseTemperature, HaccpRemiseTemp> {

	private PrdUseTemperatureRelatedCommunicator communicator;

	/**
	 * Prefix for the Logger messages written by updateTimer.
	 */
	public String TAG = "HaccpRemiseTempListFragment ";

	private List<HaccpRemiseTemp> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The hosting activity must implement PrdUseTemperatureRelatedCommunicator, otherwise this
		// cast throws ClassCastException as the view is created.
		communicator = ((PrdUseTemperatureRelatedCommunicator) getActivity());

		// The superclass inflates the root layout, so the findViewById calls below depend on this
		// running first.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		TextView tvAddLabel = (TextView) rootView.findViewById(R.id.tvAddLabel);
		tvAddLabel.setText(getString(R.string.haccp_remise_temp_list_add_label));
		TextView tvTitleList = (TextView) rootView.findViewById(R.id.tvTitleList);
		tvTitleList.setText(getString(R.string.haccp_remise_temp_list_title));
		initRecyclerView(rootView);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updatePrdUseList();
		dataChanged();
	}

	@Override
	protected void initNewPrdUseTemperature(HaccpPrdUseTemperature prdUseT) {
		HaccpRemiseTempUtils.initNewPrdUseTemperature(prdUseT);
	}

	@Override
	public void initRecyclerAdapter() {
		// The fragment itself is passed as the click listener, and the adapter binds from the same
		// itemList the fragment scans in initializeTimers and updateTimer.
		adapter = new HaccpRemiseTempListRecyclerViewAdapter(getActivity(), itemList, R.layout.haccp_remise_temp_list_item_layout, this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected HaccpPrdUseType getPrdUseType() {
		return HaccpPrdUseType.RET;
	}

	@Override
	public void dataChanged() {
		super.dataChanged();
		// A null itemList means nothing is loaded yet, and the flag keeps timers from being
		// started twice although dataChanged runs from both onActivityCreated and setObjectList.
		if (itemList != null && !initializeTimersDone) {
			initializeTimers();
		}
	}

	@Override
	public void setObjectList(List<HaccpRemiseTemp> list) {
		super.setObjectList(list);
		dataChanged();
	}

	/**
	 * Set once initializeTimers has run, and never reset within this fragment.
	 */
	private boolean initializeTimersDone = false;
	/**
	 * Requires the host to be a HaccpRemiseTempActivity, and every list item to wrap a
	 * HaccpRemiseTemp in obj.
	 */
	private void initializeTimers() {
		for (int i = 0; i < itemList.size(); i++) {
			HaccpRemiseTemp obj = ((HaccpRemiseTemp) ((PrdUseTemperatureRelatedRecyclerListItem) itemList.get(i)).obj);
			if (TemperatureChangeProcessUtils.isRunning(obj)) {
				((HaccpRemiseTempActivity) getActivity()).onStartTimer(obj);
			}
		}
		initializeTimersDone = true;
	}

	/**
	 * Finds the row whose entry id equals id with a linear scan, then writes time, a count of
	 * seconds, into its tvTimer; an id with no match is ignored.
	 */
	public void updateTimer(long id, long time) {
		// Calcul de la position de la view dans la liste
		int objectPosition = 0;
		boolean found = false;
		while (objectPosition < itemList.size() && !found) {
			HaccpRemiseTemp obj = ((HaccpRemiseTemp)((PrdUseTemperatureRelatedRecyclerListItem)itemList.get(objectPosition)).obj);
			// Rows with no object or no id are skipped, and the null check on getId lets the
			// comparison with the primitive id run on a value without risk of unboxing null.
			if (obj != null && obj.getId() != null && obj.getId() == id) {
				found = true;
			}
			if (!found) {
				objectPosition++;
			}
		}

		if (found) {
			LinearLayoutManager llm = (LinearLayoutManager)recyclerView.getLayoutManager();
			int firstPosition = llm.findFirstVisibleItemPosition();
			int lastPosition = llm.findLastVisibleItemPosition();

			// Update de la vue
			if (objectPosition >= firstPosition && objectPosition <= lastPosition) {
				// The layout manager's children start at the first visible row, so the child index
				// is relative: with firstPosition 3 and objectPosition 5 the child is at index 2.
				int v_position = objectPosition - firstPosition;
				View v = llm.getChildAt(v_position);
				if (v != null) {
					TextView tvTimer = (TextView) v.findViewById(R.id.tvTimer);
					tvTimer.setText(DateUtils.getSecondToHourMinSec(time));
				} else {
					Logger.d(TAG, "updateTimer v is null for position: " + v_position);
				}
			}
		}
	}

}
