/*
 * Shows the fryer-oil test entries in an animated grid and opens the detail screen, either for an
 * existing test or for a new test on a chosen equipment. Each onResume rebuilds the list from
 * HdfDbSharedPref. Deleted tests are skipped, and each remaining test is wrapped in an item with
 * its equipment and, when a picture file exists, a squared bitmap. The adapter is then refilled
 * and a fall-down layout animation is played. The add button opens a choice dialog of enabled
 * equipment. Picking one builds an item holding only the equipment, and onItemSelected turns it
 * into an intent for HdfDetailActivity with string ids under the HdfExtraIdentifiers keys.
 */
package fr.pelbedex.netrestometier.haccp.hdf.view2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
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
import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogPrdChoiceFragment;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfEquipmentDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfEquipement;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.ListActivityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class HdfListActivity extends BaseActivity {

	/**
	 * Entry id read in onCreate from the intent or the saved state; in this class it is only
	 * written to the event log.
	 */
	private String extraRdtUid;

	// =========================================================================
	// UI
	// =========================================================================

	@BindView(R.id.rvList)
	RecyclerView rvList;
	@BindView(R.id.tvBtnAdd)
	TextView tvBtnAdd;

	@BindView(R.id.fab)
	FloatingActionButton fab;
	@BindView(R.id.llBtnAdd)
	LinearLayout llBtnAdd;

	@BindView(R.id.tvheaderText)
	TextView tvheaderText;

	@BindView(R.id.llListEmpty)
	LinearLayout llListEmpty;
	@BindView(R.id.tvEmptyTitle)
	TextView tvEmptyTitle;
	@BindView(R.id.tvEmptyText)
	TextView tvEmptyText;

	private HaccpPrdUniteDb prdUniteDb;

	/**
	 * Created once, with an empty list, in manageRecyclerView; refreshData replaces its content on
	 * each resume.
	 */
	private HdfListAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hdf_list_activity);

		// TAG must be set before the log call below and before the dialog's select callback logs
		// with it.
		TAG = HdfListActivity.class.getSimpleName();

		EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);

		prdUniteDb = HaccpPrdUniteDb.getInstance(this);

		manageToolBar(toolbar);

		extraRdtUid = getExtra(savedInstanceState, HdfExtraIdentifiers.EXTRA_ENTRY_ID);

		EventLogUtils.getInstance(this).appendLog(EventLogType.HDF_LIST_START, "idRdt:" + extraRdtUid);

		prepareData();

		manageAddAction();

		// The adapter must exist before onResume, which follows onCreate and calls refreshData,
		// which uses it.
		manageRecyclerView();

		// The add button slides in with the fab_open animation 500 ms after creation. The Handler
		// is bound to the thread running onCreate, the main thread, so the animation runs on the
		// UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
				llBtnAdd.startAnimation(animSlideUp);
			}
		}, 500);

	}

	/**
	 * On first creation reads a string extra from the launching intent. When the activity is
	 * recreated it reads the value from the saved state bundle instead. Returns null when the
	 * intent has no extras or the key is absent.
	 */
	private String getExtra(Bundle savedInstanceState, String extra) {
		String result;
		if(savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			result = extras == null ? null : extras.getString(extra);
		} else {
			result = (String) savedInstanceState.getSerializable(extra);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshData();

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
	 * Builds one item per non-deleted test that the HdfDb returns for the current date, in the
	 * order it returns them. Pictures are looked up in the prd_photo storage folder, as a file
	 * named after the equipment id with no extension. A missing file, or one BitmapFactory cannot
	 * decode (it returns null), leaves prdPictureBitmap unset.
	 */
	private List<HdfListAdapter.ListItem> buildItemList() {

		List<HdfListAdapter.ListItem> lst = new ArrayList<>();

		updateHeaderMessage();

		HdfDb hdfDb = HdfDbSharedPref.getInstance(this);
		hdfDb.fetchEquipment();
		List<HaccpHdfTest> entries = hdfDb.getList(new Date());

		File eqPictureDirTmp = GlobalSettings.getStoragePath("prd_photo" + File.separator);
		File eqPictureDir = new File(eqPictureDirTmp + File.separator);

		for(HaccpHdfTest entry : entries) {

			// Deleted tests are dropped here, so buildItem never returns null inside this loop and
			// item is never null below.
			if (entry.isDeleted()) {
				continue;
			}

			HdfListAdapter.ListItem item = buildItem(entry);

			// file may not exist
			if(item.entryRef != null) {
				File eqPictureFile = new File(eqPictureDir, "" + item.entryRef.getId());

				if (eqPictureFile.exists()) {
					Bitmap bmp = BitmapFactory.decodeFile(eqPictureFile.getAbsolutePath());
					if(bmp != null) {
						item.prdPictureBitmap = ImageUtils.getSquaredBitmap(bmp);
					}
				}
			}

			lst.add(item);
		}

		return lst;
	}

	/**
	 * Wraps a test in a list item, or returns null for a deleted test. The item id comes from
	 * DateUtils.getUniqueCurrentTimeMS, not from the test. entryRef holds the equipment the test
	 * returns, and each caller checks it for null before use.
	 */
	private HdfListAdapter.ListItem buildItem(HaccpHdfTest entry) {

		if (entry.isDeleted()) {
			return null;
		}

		HdfListAdapter.ListItem item = new HdfListAdapter.ListItem();

		item.entry = entry;
		item.id = DateUtils.getUniqueCurrentTimeMS();

		item.entryRef = item.entry.getEquipment();

		return item;
	}

	private void updateHeaderMessage() {

		DateUtils.getFormatter("d MMMM");

		tvheaderText.setText("Liste des contrôles des huiles de friture");

	}

	private void manageRecyclerView() {

		// Items are clicked through the ActionCommunicator, which forwards each click to
		// onItemSelected.
		adapter = new HdfListAdapter(this, new ArrayList<HdfListAdapter.ListItem>());

		adapter.setActionCommunicator(new HdfListAdapter.ActionCommunicator() {
			@Override
			public void onClick(HdfListAdapter.ListItem item) {
				HdfListActivity.this.onItemSelected(item);
			}
		});


		int nbCols = ListActivityUtils.getNbCols();
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, nbCols);

		rvList.setLayoutManager(mLayoutManager);
        rvList.addItemDecoration(new GridSpacingItemDecoration(nbCols, 8, true));
		rvList.setHasFixedSize(true);
		rvList.setAdapter(adapter);

		// Adds, removes, moves and changes each animate over 300 ms, with a slide-up entry that
		// overshoots with tension 1.
		rvList.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
		rvList.getItemAnimator().setAddDuration(300);
		rvList.getItemAnimator().setRemoveDuration(300);
		rvList.getItemAnimator().setMoveDuration(300);
		rvList.getItemAnimator().setChangeDuration(300);
	}

	private void prepareData() {


	}

	/**
	 * Runs on every resume, so coming back from the detail screen rebuilds the whole list from
	 * storage and replays the layout animation. The empty-state view is also toggled here. For
	 * example, zero non-deleted tests gives an empty list, and llListEmpty becomes visible.
	 */
	private void refreshData() {

		List<HdfListAdapter.ListItem> items = buildItemList();

		adapter.setData(items);

		runLayoutAnimation(rvList);

		{
			llListEmpty.setVisibility(items.size()>0?View.GONE:View.VISIBLE);
		}
	}

	/**
	 * Installing the toolbar as the action bar makes its navigation icon arrive in
	 * onOptionsItemSelected as android.R.id.home.
	 */
	void manageToolBar(Toolbar toolbar) {

		toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);

		toolbar.setTitle(HaccpModuleName.HDF.getLabel());

		setSupportActionBar(toolbar);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// app icon in action bar clicked; goto parent activity.
				onBackPressed();
				return true;

		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * Does not call super: instead of the default back behaviour, it always starts
	 * HaccpModuleListActivity, both for the back key and for the home icon.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(getApplicationContext(), HaccpModuleListActivity.class));
	}

	/**
	 * Sets the animation, then notifies the adapter that all data changed and schedules the
	 * animation, so it plays on the next layout pass.
	 */
	private void runLayoutAnimation(final RecyclerView recyclerView) {
		final Context context = recyclerView.getContext();

		final LayoutAnimationController controller =
			AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

		recyclerView.setLayoutAnimation(controller);
		recyclerView.getAdapter().notifyDataSetChanged();
		recyclerView.scheduleLayoutAnimation();
	}

	/**
	 * Does nothing for a null item. Ids are sent as strings built by concatenation, and an item
	 * without a test sends only EXTRA_ASSOCIATED_ID.
	 */
	public void onItemSelected(HdfListAdapter.ListItem item) {

		if(item != null) {
			Intent intent = new Intent(getApplicationContext(), HdfDetailActivity.class);
			if(item.entry != null) {
				intent.putExtra(HdfExtraIdentifiers.EXTRA_ENTRY_ID, "" + item.entry.getId());
			}
			// The equipment id is sent only when the equipment could be resolved.
			if(item.entryRef != null) {
				intent.putExtra(HdfExtraIdentifiers.EXTRA_ASSOCIATED_ID, "" + item.entryRef.getId());
			}

			startActivity(intent);
		}
	}

	/**
	 * Offers each non-disabled equipment as a choice with its id, its name, the equipment object
	 * and a picture file named after its id in the hdf_equipment_photo folder. The file is passed
	 * whether or not it exists. The select callback receives the chosen equipment as args[0], and
	 * a null selection is logged and ignored.
	 */
	protected void addButtonAction() {

		List<DialogChoicesItem> choices = new ArrayList<>();

		HdfEquipmentDbSharedPref hdfEquipmentDb = HdfEquipmentDbSharedPref.getInstance(this);
		List<HaccpHdfEquipement> eqs = hdfEquipmentDb.getList();
		File eqPictureDirTmp = GlobalSettings.getStoragePath("hdf_equipment_photo" + File.separator);
		File eqPictureDir = new File(eqPictureDirTmp + File.separator);

		for (HaccpHdfEquipement eq : eqs) {

			if(eq.isDisabled()) {
				continue;
			}

			File eqPictureFile = new File(eqPictureDir, "" + eq.getId());

			DialogChoicesItem item = new DialogChoicesItem();
			item.setId(eq.getId());
			item.setLabel(eq.getName());
			item.setObject(eq);
			item.setPictureFile(eqPictureFile);

			choices.add(item);
		}

		HaccpConfigDbSharedPref.getInstance(this).getConfig();

		new DialogPrdChoiceFragment.Builder(this)
			.setTitleIcon(R.drawable.ic_view_list_24_white)
			.setTitleText("Équipement d'huile de friture ")
			.setText("Sélectionner l'équipement pour lequel vous voulez effectuer un contrôle.")
			.setPrdUseType(HaccpPrdUseType.CUIT)
			.setSelectAction(new CallBack() {
				@Override
				public void run(Object[] args) {
					HaccpHdfEquipement equipement = (HaccpHdfEquipement) args[0];

					Logger.d(TAG, "selected equipment : " + (equipement==null?"null":equipement.getId()));
					if(equipement == null) {
						return;
					}
					createNewAndEdit(equipement);
				}
			})
			.setCancelable(true)
			.setChoices(choices)
			.show(getSupportFragmentManager(), "choosePrdFragment");

	}


	/**
	 * The item holds only the equipment. After logging the creation, it reuses onItemSelected, so
	 * the detail screen gets the equipment id without a test id.
	 */
	private void createNewAndEdit(HaccpHdfEquipement equipment) {
		HdfListAdapter.ListItem item = new HdfListAdapter.ListItem();
		item.entryRef = equipment;

		EventLogUtils.getInstance(this).appendLog(EventLogType.HDF_LIST_CREATE, "eq:" + equipment.getId());

		onItemSelected(item);
	}

}
