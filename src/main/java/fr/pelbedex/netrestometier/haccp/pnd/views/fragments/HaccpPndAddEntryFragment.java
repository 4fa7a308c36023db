/*
 * Records that a task was done. The user picks a task from the stored task list, a date from a
 * picker dialog and, optionally, a poste from a choice dialog. Confirming appends a new signed
 * entry to the shared HaccpPndDb, commits it and starts a sync. The current choices live in the
 * selectedTask, selectedPoste and selectedDate fields. Each update method refreshes its views and
 * then calls updateActions, which enables confirm only when both a task and a date are set.
 * onCreateView must run before onActivityCreated, because the list setup and the update methods
 * use the views it binds.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogBoxChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.helper.PndUtils;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPoste;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndTask;
import fr.pelbedex.netrestometier.haccp.pnd.views.DividerItemDecoration;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndAddEntryListAdapter;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndViewPlanActivity;
import fr.pelbedex.netrestometier.haccp.pnd.views.RecyclerTouchListener;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HaccpPndAddEntryFragment extends HaccpPndViewPlanFragment  {

	public static String TAG = "HaccpPndAddEntryFragment";

	private RecyclerView recyclerView;
	private HaccpPndAddEntryListAdapter mAdapter;
	/**
	 * The same list instance is given to the adapter and read by the row click listener, so a
	 * clicked position maps straight to the task shown in that row.
	 */
	private List<HaccpPndTask> listTask;
	private HaccpPndDb pndDb;

	private TextView tvTask;
	private TextView tvTaskSelecteHint;
	private TextView tvDate;
	private TextView tvTime;
	private LinearLayout llDateClick;
	private LinearLayout llPosteClick;
	private TextView tvPoste;

	private TextView tvActionCancel;
	private TextView tvActionConfirm;


	/**
	 * Null until a row is clicked; while null the hint is shown instead of the task name and
	 * confirm stays disabled.
	 */
	private HaccpPndTask selectedTask;
	/**
	 * Optional; it is stored in the entry only as text in the signature comment.
	 */
	private HaccpPndPoste selectedPoste;
	private Date selectedDate;


	public HaccpPndAddEntryFragment() {
		// Required empty public constructor
	}

	public static HaccpPndAddEntryFragment newInstance(String subtitle) {
		HaccpPndAddEntryFragment fragment = new HaccpPndAddEntryFragment();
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
		View rootView = inflater.inflate(R.layout.haccp_pnd_add_entry_fragment_layout, container, false);

		recyclerView = (RecyclerView) rootView.findViewById(R.id.rvList);

		tvTask = (TextView) rootView.findViewById(R.id.tvTask);
		tvDate = (TextView) rootView.findViewById(R.id.tvDate);
		llDateClick = (LinearLayout) rootView.findViewById(R.id.llDateClick);
		llPosteClick = (LinearLayout) rootView.findViewById(R.id.llPosteClick);
		tvPoste = (TextView) rootView.findViewById(R.id.tvPoste);
		tvTaskSelecteHint = (TextView) rootView.findViewById(R.id.tvTaskSelecteHint);

		CallBack updateCallBack = new CallBack() {
			@Override
			public void run(Object[] args) {
				Calendar c = (Calendar) args[0];
				HaccpPndAddEntryFragment.this.selectedDate = c.getTime();

			}
		};

		this.llDateClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The date dialog is inflated fresh on each click, so the picker reflects
				// selectedDate at the moment the dialog opens.
				final View dialogView = View.inflate(getActivity(), R.layout.datetime_picker_layout, null);
				final Calendar calendar = Calendar.getInstance();
				// When a date has already been chosen the picker opens on it; otherwise it keeps
				// its own default.
				if(HaccpPndAddEntryFragment.this.selectedDate != null) {

					calendar.setTime(HaccpPndAddEntryFragment.this.selectedDate);
					DatePicker dp = (DatePicker) dialogView.findViewById(R.id.date_picker);
					dp.updateDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
				}
				final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

				dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						DatePicker dp = (DatePicker) dialogView.findViewById(R.id.date_picker);
						dp.setMaxDate(DateUtils.getTimeStamp(Calendar.getInstance()));
						// Only year, month and day are copied from the picker onto a calendar for
						// now, so the stored date keeps the current time of day. For example,
						// picking the 5th at 14:30 gives the 5th at 14:30.
						Calendar c = Calendar.getInstance();
						c.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
						HaccpPndAddEntryFragment.this.selectedDate = c.getTime();
						// Refreshes the date label and re-evaluates whether confirm can be
						// enabled.
						HaccpPndAddEntryFragment.this.updateSelectedDate();

						alertDialog.dismiss();
					}
				});
				alertDialog.setView(dialogView);
				alertDialog.show();
			}
		});

		this.llPosteClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openPosteChoiceDialog();
			}
		});
		this.tvActionConfirm = (TextView) rootView.findViewById(R.id.tvActionConfirm);
		this.tvActionConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onOk();
			}
		});

		this.tvActionCancel = (TextView) rootView.findViewById(R.id.tvActionCancel);
		this.tvActionCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goToPndDaily();
			}
		});

		// The date defaults to now, so choosing a task is enough to enable confirm.
		selectedDate = Calendar.getInstance().getTime();
		updateSelectedDate();

		// Starts with no task, so the hint shows and confirm is disabled until a row is tapped.
		selectedTask = null;
		updateSelectedTask();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pndDb = HaccpPndDb.getInstance(getActivity());
		// Tasks come from the singleton database, and this list also backs the adapter.
		listTask = pndDb.getListTask();

		mAdapter = new HaccpPndAddEntryListAdapter(listTask);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		recyclerView.setAdapter(mAdapter);
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
			@Override
			public void onClick(View view, final int position) {
				HaccpPndTask task = listTask.get(position);
				Logger.d(TAG, task.getName());
				selectedTask = task;
				updateSelectedTask();
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
	}


	/**
	 * Both cancel and a successful save go back to the plan activity, passing the daily-plan
	 * subtitle as an int string resource id in the extras.
	 */
	private void goToPndDaily() {
		Intent intent = new Intent(getActivity(), HaccpPndViewPlanActivity.class);
		final Bundle extras = new Bundle();
		extras.putInt("subtitle", R.string.haccp_pnd_topic_title_plan_daily);
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * Shows either the chosen task name or the hint, never both, and then refreshes the confirm
	 * state.
	 */
	private void updateSelectedTask() {
		if(selectedTask != null) {
			tvTask.setText(selectedTask.getName());
			tvTask.setVisibility(View.VISIBLE);
			tvTaskSelecteHint.setVisibility(View.GONE);
		} else {
			tvTaskSelecteHint.setVisibility(View.VISIBLE);
			tvTask.setVisibility(View.GONE);
		}
		updateActions();
	}

	/**
	 * The label uses day/month/year. A null date leaves the previous text in place but still
	 * disables confirm through updateActions.
	 */
	private void updateSelectedDate() {
		if(selectedDate != null) {
			String txt = DateUtils.getFormatter("dd/MM/yyyy").format(selectedDate);
			tvDate.setText(txt);
		}
		updateActions();

	}

	/**
	 * Confirm is enabled only when both a date and a task are set. This is the same test onOk
	 * repeats before saving.
	 */
	private void updateActions() {

		if(selectedDate != null && selectedTask != null) {
			tvActionConfirm.setEnabled(true);
		}else {
			tvActionConfirm.setEnabled(false);
		}
	}


	/**
	 * Builds the entry, adds it to the database list and commits, shows a toast, starts a sync and
	 * then navigates away. If the task or the date is missing, only a toast is shown and nothing
	 * is written.
	 */
	public void onOk() {
		if(selectedDate != null && selectedTask != null) {
			HaccpPndEntry entry = new HaccpPndEntry();
			// Marked new, changed since the last sync and not deleted, so the sync picks it up as
			// an addition.
			entry.setNew(true);
			entry.setChangedSinceLastSync(true);
			entry.setDeleted(false);

			// The id is derived from the current time in milliseconds.
			long id = DateUtils.getUniqueCurrentTimeMS();
			entry.setId(id);
			entry.setIdTask(this.selectedTask.getId());
			// With no poste chosen, the signature comment is left unset.
			if(this.selectedPoste != null) {
				String poste = "poste : "+this.selectedPoste.getName();
				entry.setCommentaireSignature(poste);
			}
			// registrationDate is the moment of saving and goes to the signature, while
			// selectedDate is the date the entry is recorded for; the two can differ.
			Date registrationDate = new Date();
			entry.setDate(selectedDate);
			PndUtils.signEntry(entry, HaccpApplication.getInstance().getCurrentUser(), registrationDate);

			HaccpPndDb pndDb = HaccpPndDb.getInstance(getActivity());
			// The entry is appended to the list returned by getListEntry, and commit is called
			// only after that append.
			List<HaccpPndEntry> listEntry = pndDb.getListEntry();
			listEntry.add(entry);
			pndDb.commit();

			Toaster.message(getActivity(), getActivity().getString(R.string.save_ok));
			pndDb.newSync();

			goToPndDaily();
		} else {
			Toaster.message(getActivity(), "formulaire non complètété");
		}
	}

	/**
	 * Wraps each poste in a choice item carrying its id, name and the poste itself. The select
	 * callback casts its first argument back to HaccpPndPoste, matching the object set on each
	 * item. Opening the dialog and each selection are written to the event log.
	 */
	private void openPosteChoiceDialog() {

		List<DialogChoicesItem> listPndPostes = new ArrayList<DialogChoicesItem>();

		HaccpPndDb pndDb = HaccpPndDb.getInstance(getActivity());
		List<HaccpPndPoste> listPoste = pndDb.getListPoste();
		for(HaccpPndPoste poste : listPoste) {

			DialogChoicesItem item = new DialogChoicesItem();
			item.setId(poste.getId());
			item.setLabel(poste.getName());
			item.setObject(poste);
			listPndPostes.add(item);
		}

		EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.PND_ADD_TASK_DONE_POSTE_SELECT_OPEN_DIALOG, "opening pnd poste select dialog");

		new DialogBoxChoiceFragment.Builder()
				.setTitleIcon(fr.pelbedex.netrestometier.R.drawable.icon_hand_white)
				.setTitleText("Selectionnez un poste pour la tâche effectuée")
				.setWithPicture(false)
				.setFilterEnabled(false)
				.setSelectAction(new CallBack() {
					@Override
					public void run(Object[] args) {
						HaccpPndPoste poste = (HaccpPndPoste) args[0];
						HaccpPndAddEntryFragment.this.selectedPoste = poste;

						EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.PND_ADD_TASK_DONE_POSTE_SELECTED, poste.getId()+":"+poste.getName());

						// Only the poste label is updated here; the confirm state does not depend
						// on the poste.
						HaccpPndAddEntryFragment.this.tvPoste.setText(HaccpPndAddEntryFragment.this.selectedPoste.getName());
					}
				})
				.setActivity(getActivity())
				.setCancelable(true)
				.setChoices(listPndPostes)
				.show(getActivity().getSupportFragmentManager(), "dialogChoiceFragment");


	}


}
