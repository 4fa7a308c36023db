package fr.pelbedex.netrestometier.haccp.equipementchaud.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogPrdChoiceFragment;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementchaud.views.adapter.RdtEqChaudListAdapter;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.ListActivityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/**
 * Lists the hot-equipment checks recorded in the current period and lets the user open one or
 * start a new one through an equipment picker.
 */
public class RdtEqChaudListActivity extends BaseActivity {

	private RdtEqChaudListAdapter 	adapter;

	@BindView(R.id.rvList)
	protected RecyclerView          rvList;

	@BindView(R.id.fab)
	FloatingActionButton            fab;

	@BindView(R.id.tvheaderText)
	TextView tvheaderText;

	@BindView(R.id.llListEmpty)
	LinearLayout llListEmpty;

	@BindView(R.id.llNoPeriod)
	LinearLayout llNoPeriod;

	@BindView(R.id.llBtnAdd)
	LinearLayout llBtnAdd;

	/**
	 * Set when no period covers the current time. It is cleared at the start of every list build,
	 * so it reflects the period found by the latest refresh.
	 */
	private boolean noPeriod = false;
	/**
	 * Loaded once and then reused on every refresh, so equipment changed while the screen is alive
	 * is not picked up until the activity is recreated.
	 */
	private List<HaccpEquipementChaud> listEq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TAG must be set before the first log line that uses it.
		TAG = RdtEqChaudListActivity.class.getSimpleName();
		EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);
		setContentView(R.layout.rdt_eq_chaud_list_activity);
		manageToolBar(toolbar);
		EventLogUtils.getInstance(this).appendLog(EventLogType.RDT_EQ_CHAUD_ACTIVITY_START, "LIST");
		// The header and the "no period" panel stay hidden until a refresh decides what to show.
		tvheaderText.setVisibility(View.GONE);
		llNoPeriod.setVisibility(View.GONE);
		manageRecyclerView();
		manageAddAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, so entries saved on the detail screen appear when
		// the user comes back.
		refreshData();
	}

	// **************************************************************************
	// ACTION
	// **************************************************************************
	// bouton back toolbar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Back button handler. */
	@Override
	public void onBackPressed() {
		// Back always starts the module list activity; this activity is not finished, so it stays
		// on the back stack.
		Intent homeIntent = new Intent(getApplicationContext(), HaccpModuleListActivity.class);
		startActivity(homeIntent);
	}

	private void manageAddAction() {
		llBtnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addButtonAction();
			}
		});
	}

	/**
	 * Reads a string extra from the saved state if one exists, and from the launching intent
	 * otherwise. It returns null when neither holds the key.
	 */
	private String getExtra(Bundle savedInstanceState, String key) {

		String extraVal = null;

		if (savedInstanceState == null) {
			final Bundle extras = getIntent().getExtras();
			if (extras == null) {
				extraVal = null;
			} else {
				extraVal = extras.getString(key);
			}
		} else {
			// This cast fails if a non-string value was saved under the key.
			extraVal = (String) savedInstanceState.getSerializable(key);
		}
		return extraVal;
	}

	// **************************************************************************
	//
	// MANAGE LIST MVC
	//
	// **************************************************************************

	/**
	 * Construction de la donnée classée pour la liste
	 */
	private List<RdtEqChaudListAdapter.ListItem> buildItemList() {

		// The equipment list must be loaded before items are matched to it below, and before
		// addButtonAction iterates it.
		updateListEq();

		HaccpRdtEquipementChaudDbSharedPref rdtDb = HaccpRdtEquipementChaudDbSharedPref.getInstance(this);
		List<RdtEqChaudListAdapter.ListItem> itemList = new ArrayList<>();

		// find current period
		noPeriod = false;
		HaccpRdtPeriod period = HaccpPeriodUtils.getPeriod(HaccpModuleName.RDT_EQ_CHAUD, Calendar.getInstance());

		// With no period there is nothing to query, so an empty list is returned and displayData
		// shows the "no period" panel.
		if (period == null) {
			noPeriod = true;
			return new ArrayList<>();
		}

		// Construction des bornes de la période
		HaccpPeriodCalendars calendars = HaccpPeriodUtils.getPeriodCals(period);
		updateHeaderMessage(calendars);

		List<HaccpRdtEquipementChaud> listRdtChaud = rdtDb.getByDateRange(calendars.getCalStart(), calendars.getCalEnd());

		if (listRdtChaud != null && listRdtChaud.size() > 0) {

			// Construction des items de liste
			for (HaccpRdtEquipementChaud rdtChaud : listRdtChaud) {

				RdtEqChaudListAdapter.ListItem item = new RdtEqChaudListAdapter.ListItem();

				// search eq item
				for (HaccpEquipementChaud eq : listEq) {
					// If an entry's equipment is disabled or unknown, item.eq stays null. Such an
					// item is not added to the list.
					if (eq.getDisabled() == false && eq.getId().equals(rdtChaud.getIdEquipement())) {
						item.eq = eq;
					}
				}

				if (item.eq != null) {
					// A new id is generated on every build, so the same entry gets a different
					// item id after each refresh.
					item.id = DateUtils.getUniqueCurrentTimeMS();
					item.entry = rdtChaud;
				}


				// On ajoute dans la liste
				if (item.eq != null) {
					itemList.add(item);
				}
			}
		}

		return itemList;
	}

	private void updateListEq() {
		// Chargement des equipements chauds
		if (listEq == null) {
			listEq = HaccpEquipementChaudDbSharedPref.getInstance(this).getList();
		}
	}

	/**
	 * Mise à jour du message en entete de liste
	 *
	 * @param calendars : calendartres de debut et de fin
	 */
	private void updateHeaderMessage(HaccpPeriodCalendars calendars) {

		// The header stays hidden if there are no period bounds.
		if (calendars != null) {

			// mise a jour du message d'entete
			SimpleDateFormat hourF = DateUtils.getFormatter("HH:mm");
			String strStart = hourF.format(calendars.getCalStart().getTime());
			String strEnd   = hourF.format(calendars.getCalEnd().getTime());

			SimpleDateFormat dateF = DateUtils.getFormatter("d MMMM");
			// The date shown is today's date, not the period's start date. For a period that
			// crosses midnight, the two can differ.
			String dateStr = dateF.format(new Date());

			String strMsg = "Liste des contrôles de température pour le " + dateStr;

			// Précision horaire si nécessaire
			if (!HaccpPeriodUtils.isFullDayPeriod(calendars)) {
				strMsg += "  de " + strStart + " à " + strEnd;
			}

			tvheaderText.setText(strMsg);
			tvheaderText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The entry id is passed only for an existing check. Without it, the detail screen receives
	 * only the equipment id, which is how a new check is started. Both ids are sent as strings.
	 */
	public void onItemSelected(RdtEqChaudListAdapter.ListItem item) {
		if (item != null) {
			Intent itemDetailIntent = new Intent(getApplicationContext(), RdtEqChaudDetailActivity.class);
			if (item.entry != null) {
				itemDetailIntent.putExtra("extra_entry_id", ""+item.entry.getId());
			}
			itemDetailIntent.putExtra("extra_eq_id", ""+item.eq.getId());
			startActivity(itemDetailIntent);
		}		
	}

	private void manageRecyclerView() {

		adapter = new RdtEqChaudListAdapter(RdtEqChaudListActivity.this, new ArrayList<>());

		// Definition du gestionnaire d'action sur un item de la liste
		RdtEqChaudListAdapter.ActionCommunicator actionCom = new RdtEqChaudListAdapter.ActionCommunicator() {

			@Override
			public void onClick(RdtEqChaudListAdapter.ListItem item) {
				// vers l'activité détail
				if (item != null) {
					onItemSelected(item);
				}
			}
		};
		adapter.setActionCommunicator(actionCom);

		// Configuration du layout manager :
		// Récup nb items par ligne
		int numberOfColumns = ListActivityUtils.getNbCols();
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(RdtEqChaudListActivity.this, numberOfColumns);
		rvList.setLayoutManager(mLayoutManager);
		rvList.addItemDecoration(new GridSpacingItemDecoration(numberOfColumns, 8, true));
		// Fixed size tells the RecyclerView that content changes do not change its own size, which
		// lets it skip re-measuring.
		rvList.setHasFixedSize(true);

		// Animation pour le recycler view
		rvList.setAdapter(adapter);
		rvList.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
		// The same 300 ms duration is set for add, remove, move and change animations.
		rvList.getItemAnimator().setAddDuration(300);
		rvList.getItemAnimator().setRemoveDuration(300);
		rvList.getItemAnimator().setMoveDuration(300);
		rvList.getItemAnimator().setChangeDuration(300);
	}


	/**
	 Rafraichissement des données de la liste
	 */
	private void refreshData() {

		// The worker thread immediately posts everything back to the UI thread, so buildItemList,
		// including its shared-preference reads, runs on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// Contruction de la liste affichée
						final List<RdtEqChaudListAdapter.ListItem> itemList = buildItemList();

						// Mise à jour de l'UI
						displayData(itemList);
					}
				});
			}
		}).start();
	}

	/**
	 * Both panels are hidden first, then at most one is shown. "No period" takes priority over
	 * "empty list" because buildItemList also returns an empty list in that case.
	 */
	private void displayData(List<RdtEqChaudListAdapter.ListItem> itemList) {

		// Mise a jour de liste
		adapter.setData(itemList);

		// animation pour la liste
		runLayoutAnimation(rvList);

		llNoPeriod.setVisibility(View.GONE);
		llListEmpty.setVisibility(View.GONE);

		if (noPeriod) {
			llNoPeriod.setVisibility(View.VISIBLE);
		}

		else if (itemList.size() <= 0) {
			llListEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gestion de la barre d'outils :
	 * Le titre est celui du module.
	 * On active l'icon "apps" à gauche du titre qui nous ramene
	 * vers l'activité "HaccpModuleListActivity" des la premiere pression.
	 */
	void manageToolBar(Toolbar toolbar) {

		// apps icon
		toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);

		// titre
		toolbar.setTitle(HaccpModuleName.RDT_EQ_CHAUD.getLabel());

		// activer la toolbar
		setSupportActionBar(toolbar);
	}

	// **************************************************************************
	// UTILS
	// **************************************************************************
	/**
	 * Rafraichissement des Loyout pour recycler view, avec animation
	 *
	 * @param view the recycler view to animate
	 */
	private void runLayoutAnimation(final RecyclerView view) {
		final Context context = view.getContext();

		final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

		view.setLayoutAnimation(controller);
		// The adapter must be notified of the data change for the layout animation to play on the
		// new rows.
		view.getAdapter().notifyDataSetChanged();
		view.scheduleLayoutAnimation();
	}

	// **************************************************************************
	// **************************************************************************
	// MANAGE "ADD" BUTTON
	// **************************************************************************
	// **************************************************************************

	// **************************************************************************
	// bouton plus barre d'outils
	// **************************************************************************
	protected void addButtonAction() {

		// Only enabled equipment is offered as a choice. If listEq has not been loaded yet, the
		// loop throws.
		List<DialogChoicesItem> choices = new ArrayList<>();

		// Parcour de la liste des équipements
		for (HaccpEquipementChaud eq : listEq) {

			// Ne doit pas etre désactivé
			if (eq.getDisabled()) {
				continue;
			}

			DialogChoicesItem choice = new DialogChoicesItem();
			choice.setId(eq.getId());
			choice.setLabel(eq.getNom());
			// The details line shows the allowed temperature range, for example "63 / 90".
			choice.setDetails(eq.getTempMin() + " / " + eq.getTempMax());
			choice.setObject(eq);
			choice.setFavorite(eq.getFavorite());
			choice.setPictureFile(null);

			// Ajout à la liste
			choices.add(choice);
		}

		HaccpConfigDbSharedPref.getInstance(this).getConfig();
		new DialogPrdChoiceFragment.Builder(this)
			.setTitleIcon(R.drawable.ic_view_list_24_white)
			.setTitleText("Équipements chauds")
			.setText("Sélectionner l'équipement pour lequel vous voulez effectuer un contrôle.")
			.setPrdUseType(HaccpPrdUseType.CUIT)
			.setSelectAction(new CallBack() {
				@Override
				public void run(Object[] args) {

					// The selected equipment is the chosen item's object, set through setObject
					// above.
					HaccpEquipementChaud eq = (HaccpEquipementChaud)args[0];

					// No item selected
					if (eq == null) {
						return;
					}

					Logger.d(TAG, "selected eq : "+eq.getId());

					// Execute action
					createNewAndEdit(eq);
				}
			})
			.setCancelable(true)
			.setChoices(choices)
			.show(getSupportFragmentManager(), "choosePrdFragment");
	}

	/**
	 *  Démarrage de la création d'une nouvelle action de contrôle pour
	 *  l'équipement selectionné
	 *
	 * @param eq l'équipement sélectionné
	 */
	private void createNewAndEdit(final HaccpEquipementChaud eq) {

		// Création d'une action de controle vierge pour l'équipement
		// Pas d'entrée d'historique pour le moment
		// On ouvre directement l'activité detail
		RdtEqChaudListAdapter.ListItem item = new RdtEqChaudListAdapter.ListItem();
		item.eq = eq;
		item.id = DateUtils.getUniqueCurrentTimeMS();
		EventLogUtils.getInstance(this).appendLog(EventLogType.RDT_EQ_CHAUD_LIST_CREATE, "eq:"+eq.getId());
		onItemSelected(item);
	}
}
