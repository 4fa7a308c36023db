/*
 * Lists the entries for the current day and offers buttons to add an entry, open the report,
 * multi-sign and control the day before. The first three reopen HaccpPndViewPlanActivity with a
 * different subtitle resource id. onActivityCreated loads the day's entries once, wires the
 * buttons and then calls updateAll. updateAll builds the list adapter and decides from the config
 * and the last connected user whether the day-before control is shown. Filtering by poste arrives
 * through the communicator interface and is cleared either from the remove-filter icon or before a
 * new filter is applied.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.helper.PndUtils;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndControlDayBeforeActivity;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndDailyCommunicator;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndDailyRecyclerViewAdapter;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndViewPlanActivity;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HaccpPndDailyFragment extends HaccpPndViewPlanFragment implements RecyclerViewAdapter.OnItemClickListener,
		                                                                       HaccpPndDailyCommunicator {

	public static String TAG = "HaccpPndDailyFragment";

	private View rootView;
	private ImageView ivRemoveFilter;
	private RecyclerView rvList;
	/**
	 * Replaced by a new adapter on every updateAll call; the filter methods rely on updateAll
	 * having run first.
	 */
	private HaccpPndDailyRecyclerViewAdapter listAdapter;

	/**
	 * A copy of the day's entries made in onActivityCreated, so later changes to the database list
	 * do not appear here until the fragment is rebuilt.
	 */
	protected List<HaccpPndEntry> haccpPndEntries;

	public HaccpPndDailyFragment() {
		// Required empty public constructor
	}

	public static HaccpPndDailyFragment newInstance(String subtitle) {
		HaccpPndDailyFragment fragment = new HaccpPndDailyFragment();
		Bundle args = new Bundle();
		args.putString("subtitle", subtitle);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.haccp_pnd_daily_fragment_layout, container, false);

		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		HaccpPndDb pndDb = HaccpPndDb.getInstance(getActivity());
		// The day comes from PndUtils.getCurrentCalendar, and the same calendar drives both the
		// loaded entries and the displayed day in updateAll.
		Calendar currentCalendar = PndUtils.getCurrentCalendar(getActivity());
		List<HaccpPndEntry> dailyListEntry = pndDb.getDailyListEntry(currentCalendar);


		this.haccpPndEntries = new ArrayList<HaccpPndEntry>(dailyListEntry);

		this.ivRemoveFilter = (ImageView) rootView.findViewById(R.id.ivRemoveFilter);
		// The remove-filter icon starts hidden and appears only while a poste filter is active.
		this.ivRemoveFilter.setVisibility(View.GONE);
		this.ivRemoveFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelPosteFilter();
			}
		});

		Button btnAdd = (Button) rootView.findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent( getActivity(), HaccpPndViewPlanActivity.class);
				final Bundle extras = new Bundle();
				extras.putInt("subtitle", R.string.haccp_pnd_topic_title_plan_add);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		Button btnReport = (Button) rootView.findViewById(R.id.btnReport);
		btnReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent( getActivity(), HaccpPndViewPlanActivity.class);
				final Bundle extras = new Bundle();
				extras.putInt("subtitle", R.string.haccp_pnd_topic_title_plan_report);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});
		// The report button is enabled only when the day has at least one entry. This is checked
		// once here and is not recomputed by updateAll.
		btnReport.setEnabled(this.haccpPndEntries.size() > 0);

		Button btnMultiSign = (Button) rootView.findViewById(R.id.btnMulti);
		btnMultiSign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent( getActivity(), HaccpPndViewPlanActivity.class);
				final Bundle extras = new Bundle();
				extras.putInt("subtitle", R.string.haccp_pnd_topic_title_plan_multisign);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		Button btnDayBefore = (Button) rootView.findViewById(R.id.btnControlDayBefore);
		btnDayBefore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent( getActivity(), HaccpPndControlDayBeforeActivity.class);
				startActivity(intent);
			}
		});

		updateAll();

	}

	/**
	 * Reads the config and the logged user on every call, and sets a new layout manager and
	 * adapter over haccpPndEntries each time.
	 */
	public void updateAll() {
		Calendar currentCalendar = PndUtils.getCurrentCalendar(getActivity());

		TextView tvDayOfPnd = (TextView) rootView.findViewById(R.id.tvDayOfPnd);
		// Two-digit year format, used for the day shown in the subtitle.
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");

		HaccpConfig currentConfig = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig();
		User userLogged = HaccpApplication.getInstance().getLastConnectedUser();
		// With no logged user the user counts as a non-manager.
		boolean currentUserIsManager = (userLogged != null && userLogged.getManager());
		// Allowed when the config does not restrict the control to managers, or when the user is a
		// manager. For example, manager-only set with a non-manager user gives false.
		Boolean isDayBeforeAllowed = !currentConfig.getPndControlManagerOnly()
				|| (currentConfig.getPndControlManagerOnly() && currentUserIsManager);
		Boolean controlDisplay = currentConfig.getPndControlDisplay();
		// The day-before button needs all three conditions: control display, day-before control
		// enabled in the config, and the user being allowed.
		Boolean isDayBeforeDisplayed = controlDisplay && currentConfig.getPndControlDayBefore()
				&& isDayBeforeAllowed;

		tvDayOfPnd.setText(getString(R.string.subtitle_for_the_day_of, dateFormat.format(currentCalendar.getTime())));
		
		rvList = (RecyclerView) rootView.findViewById(R.id.rvList);
		rvList.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		rvList.setLayoutManager(mLayoutManager);
		listAdapter = new HaccpPndDailyRecyclerViewAdapter(getActivity(), this, this.haccpPndEntries);
		listAdapter.notifyDataSetChanged();
		rvList.setAdapter(listAdapter);

		Button btnDayBefore = (Button) rootView.findViewById(R.id.btnControlDayBefore);
		btnDayBefore.setVisibility(isDayBeforeDisplayed ? View.VISIBLE  : View.GONE);

		TextView tvHeaderControl = (TextView) rootView.findViewById(R.id.tvHeaderControl);
		// The control header depends only on the control display setting, not on the user.
		tvHeaderControl.setVisibility(!controlDisplay ? View.GONE : View.VISIBLE);

		listAdapter.updateAll();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(View item, Object obj) {

	}

	@Override
	public void filterByPoste(String posteName) {

		// Any current filter is cleared first, so the adapter filters from the full list and the
		// icon is reset before it is shown again.
		cancelPosteFilter();

		listAdapter.filter(posteName);
		this.ivRemoveFilter.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the icon and restores the unfiltered list. It uses the adapter created by updateAll.
	 */
	private void cancelPosteFilter() {
		this.ivRemoveFilter.setVisibility(View.GONE);
		listAdapter.cancelFilter();
	}
}
