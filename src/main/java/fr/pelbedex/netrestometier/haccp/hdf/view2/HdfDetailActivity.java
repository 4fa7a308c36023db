/*
 * Shows and edits one oil test record (HaccpHdfTest) for one piece of equipment
 * (HaccpHdfEquipement), then returns to HdfListActivity. onCreate resolves the equipment id and
 * entry id and registers click handlers. onResume loads the entry, or creates a new one for the
 * equipment, into the shared `item`, and updateDisplay renders it. Every user action follows the
 * same path: it changes item.entry, calls save(), which writes to HdfDb only once the entry holds
 * enough data, and then calls updateDisplay(). onBackPressed uses the entry state and the
 * consistency flag left by updateDisplay to decide whether to warn, delete or simply leave.
 */
package fr.pelbedex.netrestometier.haccp.hdf.view2;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtilsImageSaver;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.DialogPhotoGalleryFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtConfigUtils;
import fr.pelbedex.netrestometier.haccp.hdf.HaccpHdfTestUtils;
import fr.pelbedex.netrestometier.haccp.hdf.HaccpHdfUtils;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfEquipmentDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfEquipmentDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfEquipement;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.hdf.model.HdfTestStatus;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.adapters.PhotoGalleryRecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;
import fr.pelbedex.netrestometier.views.widgets.NumpadButtonView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;

/**
 * Registers itself as the click listener of the photo gallery adapter, so tapping a thumbnail
 * reaches onItemClick and reopens the photo dialog on that photo.
 */
public class HdfDetailActivity extends BaseActivity implements RecyclerViewAdapter.OnItemClickListener<HaccpPhoto> {

    @BindView(R.id.clRoot)
    CoordinatorLayout clRoot;
    @BindView(R.id.ivNumValueDelete)
    ImageView ivNumValueDelete;
    @BindView(R.id.llPhotosContainer)
    LinearLayout llPhotosContainer;
    @BindView(R.id.llBtnPhoto)
    LinearLayout llBtnPhoto;
    @BindView(R.id.llComment)
    LinearLayout llComment;
    @BindView(R.id.llCommentClick)
    LinearLayout llCommentClick;
    @BindView(R.id.llSign)
    LinearLayout llSign;
    /**
     * The filter action has two views, this "enabled" one and llActionFilter. updateDisplay shows
     * exactly one of them, based on entry.getFilter(), and both views share the same toggle
     * listener.
     */
    @BindView(R.id.llActionFilterEnabled)
    LinearLayout llActionFilterEnabled;
    @BindView(R.id.llActionFilter)
    LinearLayout llActionFilter;
    /**
     * Same pairing as the filter views: this view is visible when entry.getReplacement() is true,
     * and llActionReplace is visible otherwise.
     */
    @BindView(R.id.llActionReplaceEnabled)
    LinearLayout llActionReplaceEnabled;
    @BindView(R.id.llActionReplace)
    LinearLayout llActionReplace;
    /**
     * The four result panels llNoTest, llTestOk, llTestKo and llTestUndefined are all hidden at
     * the start of updateDisplay. Then either one status panel or llNoTest is shown, and all four
     * open the same result choice dialog.
     */
    @BindView(R.id.llNoTest)
    LinearLayout llNoTest;
    @BindView(R.id.llTestOk)
    LinearLayout llTestOk;
    @BindView(R.id.llTestKo)
    LinearLayout llTestKo;
    @BindView(R.id.llTestUndefined)
    LinearLayout llTestUndefined;
    /**
     * Numpad-driven value field. Its EventListener sends every change to onChangeNumValue, and
     * updateDisplay writes the stored value back as text.
     */
    @BindView(R.id.tvNumValue)
    NumpadButtonView tvNumValue;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.tvSign)
    TextView tvSign;
    @BindView(R.id.llPhotoClick)
    LinearLayout llPhotoClick;
    @BindView(R.id.tvNoTest)
    TextView tvNoTest;
    @BindView(R.id.tvTestOk)
    TextView tvTestOk;
    @BindView(R.id.tvTestKo)
    TextView tvTestKo;
    @BindView(R.id.tvTestUndefined)
    TextView tvTestUndefined;
    @BindView(R.id.llDelete)
    LinearLayout llDelete;
    /**
     * Not-used checkbox. Its click handler reads isChecked() in setNoData, so the new checked
     * state must already be applied when the listener runs.
     */
    @BindView(R.id.cbNotUsed)
    CheckBox cbNotUsed;
    /**
     * Warning area, hidden on each updateDisplay. It is shown again when the numeric value or the
     * test result disagrees with the chosen filter or replacement actions.
     */
    @BindView(R.id.llInfoContainer)
    LinearLayout llInfoContainer;
    @BindView(R.id.tvInfos)
    TextView tvInfos;
    @BindView(R.id.tvheaderText)
    TextView tvheaderText;

    @BindView(R.id.rvPhotoGallery)
    RecyclerView rvPhotoGallery;
    /**
     * Replaced by a new adapter on every updatePhotoGallery call, holding zero or one photo.
     */
    PhotoGalleryRecyclerViewAdapter photoGalleryAdapter;

    /**
     * Kept as a field so that mPictureCallback, which runs after the camera returns, can pass the
     * new photo to the dialog that is still open.
     */
    DialogPhotoGalleryFragment dialogPhoto;
    @BindView(R.id.tvMandatoryPhotos)
    TextView tvMandatoryPhotos;
 

    /**
     * Held as a string and turned into a Long only in onResume. It must name an existing equipment
     * whenever no stored entry is found, because a new entry is built from that equipment.
     */
    private String extraRefId;// Equipment ID
    /**
     * Updated by save() once the entry has an id, so that onSaveInstanceState and a reload point
     * at the stored record instead of creating a new one.
     */
    private String extraEntryId;// entry ID
    /**
     * Pairs the equipment (entryRef) with the test record (entry). It is rebuilt in each onResume,
     * and every click handler reads it, so none of them can run before the first onResume.
     */
    private HdfListAdapter.ListItem item;
    /**
     * Guards against opening the photo dialog twice from quick repeated taps. It is set before
     * opening and cleared only by the dialog's open callback.
     */
    private boolean openingPhotoDialogInProgress;
    /**
     * Set at the start of each save() and by the picture callback, and cleared only when save()
     * actually writes. onClickScreenRotation asks for confirmation while it is true.
     */
    private boolean isEditNotSaved = false;
    /**
     * Recomputed by updateDisplay only when the entry has a numeric value. onBackPressed reads it
     * and asks for confirmation before leaving when it is true.
     */
    private boolean isDataConsistancyError = false;
 



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = HdfDetailActivity.class.getSimpleName();

        EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);
        // A saved bundle is checked first, so that after a rotation the ids written by
        // onSaveInstanceState win over the original intent extras. This matters once save() has
        // replaced a null entry id.
        if (extraRefId == null && savedInstanceState != null) {
            this.extraRefId = savedInstanceState.getString("extra_associated_id");
        }
        if (extraEntryId == null && savedInstanceState != null) {
            this.extraEntryId = savedInstanceState.getString("extra_entry_id");
        }

        // Fallback when the bundle gave nothing. Without a bundle, getExtra reads the launching
        // intent's extras; with a bundle, it reads the same key again through getSerializable.
        if (extraRefId == null) {
            this.extraRefId = getExtra(savedInstanceState, "extra_associated_id");
        }
        if (extraEntryId == null) {
            this.extraEntryId = getExtra(savedInstanceState, "extra_entry_id");
        }

        // Logs both ids before any view exists, so a start with missing extras still leaves a
        // trace.
        EventLogUtils.getInstance(this).appendLog(EventLogType.HDF_DETAIL_START, "idHdf:"+extraEntryId+" - idEq:"+extraRefId);
        // The prepare calls below attach listeners to views of this layout, so the layout has to
        // be set first.
        setContentView(R.layout.hdf_detail_activity);

        this.manageToolBar(toolbar);

        // These only register listeners and set static labels. No entry data exists until onResume
        // fills `item`, so every listener reads item.entry when it fires, not here.
        preprarePhotos();
        prepareNoData();
        prepareNumValue();
        prepareComment();
        preprareActions();

    }

 
    /**
     * Wires the two ways to change the numeric value: typing on the numpad goes through
     * onChangeNumValue, and the delete icon clears the value, saves and redraws.
     */
    private void prepareNumValue() {
        NumpadButtonView.EventListener evtListener = new NumpadButtonView.EventListener() {
            @Override
            public void onChange(String value) {
                onChangeNumValue(value);
            }
        };
        tvNumValue.setEventListener(evtListener);
        ivNumValueDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null value removes the numeric reading. The status is left unchanged, so a
                // result derived earlier from the number stays in place.
                item.entry.setNumValue(null);
                save();
                updateDisplay();

            }
        });
    }
    /**
     * Stores the typed value and derives a default test result from it. The value is compared with
     * the filter and replacement thresholds from HaccpConfig, and the status is set only when no
     * result has been chosen yet (null or NOTHING): OK if below both thresholds, TOCHANGE if at or
     * above either. For example, with thresholds 20 and 24, a value of 22 gives TOCHANGE, 15 gives
     * OK, and a user-chosen UNDEFINED is kept whatever the value.
     */
    private void onChangeNumValue(String value) {
        // The numpad string must parse as a number, because the Double(String) constructor throws
        // NumberFormatException otherwise.
        item.entry.setNumValue(new Double(value));

        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(this).getConfig();
        // Both thresholds are unboxed in the >= comparisons below, so the config must supply
        // non-null values.
        Double numIntervinetionFiltrage = config.getHdfFilterThreshold();
        Double numIntervinetionRemplacement = config.getHdfChangeThreshold();

        HdfTestStatus status = item.entry.getStatus();
        // NOTHING counts as "no result", just like null, which lets a value typed after clearing
        // the result still derive a status.
        boolean hasTestResult = (status != null && item.entry.getStatus() != HdfTestStatus.NOTHING);

        boolean actionFiltrage = item.entry.getNumValue() >= numIntervinetionFiltrage;
        boolean actionChange = item.entry.getNumValue() >= numIntervinetionRemplacement;


        if (item.entry.getNumValue() != null && !hasTestResult) {
            if (actionFiltrage==false && actionChange == false) {
                item.entry.setStatus(HdfTestStatus.OK);
            } else {
                item.entry.setStatus(HdfTestStatus.TOCHANGE);
            }
        }

        save();
        updateDisplay();

    }

    /**
     * Handles clicks on the not-used checkbox. When the entry is stored and already has a result,
     * a filter or a replacement, a confirmation dialog guards the reset that follows. Otherwise
     * setNoData runs at once.
     */
    private void prepareNoData() {

        cbNotUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean hasTestResult = (item.entry.getStatus() != null && item.entry.getStatus() != HdfTestStatus.NOTHING);
                boolean hasFiltre = ( item.entry.getFilter() != null  && item.entry.getFilter().booleanValue() == true);
                boolean hasEchange = ( item.entry.getReplacement() != null  && item.entry.getReplacement().booleanValue() == true);

                // An entry without an id has nothing stored, so no confirmation is needed even
                // when it holds data in memory.
                if (item.entry.getId()!=null && (hasTestResult  || hasFiltre || hasEchange )) {

                    new DialogConfirmFragment.Builder(HdfDetailActivity.this)
                            .setTitleIcon(R.drawable.icon_warning_white)
                            .setTitleText("Suppression de données")
                            .setMessage("Les données déjà saisies pour ce controle vont être effacées (valeurs et photos)")

                            .setConfirmAction("Confirmer", new CallBack() {
                                @Override
                                public void run(Object[] params) {
                                    EventLogUtils.getInstance(HdfDetailActivity.this).appendLog(EventLogType.HDF_DETAIL_NODATA_DELETE_PREVIOUS_DATA);
                                    setNoData();

                                }
                            })
                            .setCancelAction("Annuler", null)
                            .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                            .show("confirmFragment");



                }else{
                    setNoData();
                }


            }
        });
    }
    /**
     * Applies the checkbox state. If checked, all entry data is cleared through resetEntryData,
     * the entry is flagged not used and saved; save() accepts a not-used entry, so this is stored.
     * If unchecked, a stored entry is deleted and the screen reloaded, while an entry that was
     * never stored just has its flag cleared.
     */
    private void setNoData(){
        boolean checked = cbNotUsed.isChecked();
        EventLogUtils.getInstance(this).appendLog(EventLogType.HDF_DETAIL_CHANGE_NODATA, "value:"+checked+" - eq:"+item.entry.getIdEquipment());

        if (checked == true) {

            HaccpHdfUtils.resetEntryData(item.entry);
            item.entry.setNotUsed(true);
            save();
            updateDisplay();

        } else {
            if (item.entry.getId() != null) {
                HdfDb db = HdfDbSharedPref.getInstance(this);
                // After the delete, reload restarts the activity. onResume then finds the old id
                // marked deleted, discards it, and builds a fresh entry for the equipment.
                db.delete(item.entry.getId(), false);
                db.commit();
                reload();
            } else {
                item.entry.setNotUsed(false);

                save();
                updateDisplay();
            }

        }
    }
    







//******************** gestion photo

    private void preprarePhotos() {
        // Horizontal thumbnail strip. The adapter itself is attached later, on each
        // updatePhotoGallery.
        rvPhotoGallery.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPhotoGallery.setLayoutManager(layoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.haccp_rdm_rv_space_between_row);
        rvPhotoGallery.addItemDecoration(new SpacesItemDecoration(spacingInPixels));



        // Ignored while the entry is not used. The in-progress flag stops a second tap from
        // opening a second dialog before the first one reports it has opened.
        llPhotoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (HaccpHdfUtils.isCurrentlyNotUsedEntry(item.entry)) return;

                if (openingPhotoDialogInProgress == false) {
                    Logger.d(TAG, "click");
                    openingPhotoDialogInProgress = true;
                    HdfDetailActivity.this.openPhotoDialog(null);
                } else {
                    Logger.d(TAG, "deja cliqué");
                }

            }
        });

    }
    /**
     * Opens the gallery dialog in single-photo mode, seeded with the entry's current photo, if
     * any. When photoToDisplay is given, the dialog starts on that photo. mPictureCallback
     * receives new shots, the close action copies the dialog's result back into the entry, and the
     * open callback clears the double-tap guard.
     */
    private void openPhotoDialog(final HaccpPhoto photoToDisplay) {
        HdfDbSharedPref.getInstance(this);
        List<HaccpPhoto> photos = new ArrayList<HaccpPhoto>();
        HaccpPhoto photo = item.entry.getPhoto();

        if (photo != null) {
            photos.add(photo);
        }

        // Runs once the dialog reports it has opened. Only here is openingPhotoDialogInProgress
        // reset, so photo taps stay blocked until this happens.
        CallBack openCallBack = new CallBack() {
            @Override
            public void run (Object[] params){
                openingPhotoDialogInProgress = false;
                save();
                updateDisplay();

            }
        };

        dialogPhoto =  new DialogPhotoGalleryFragment.Builder()
                .setTitleIcon(R.drawable.ic_camera_24_white)
                .setTitleText("Photo de test d'huile de friture")
                .setCloseAction(new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        // The dialog returns its photo list in params[0]. Only the first element
                        // is kept, and an empty or null list removes the photo from the entry
                        // before saving.
                        List<HaccpPhoto> photos = (List<HaccpPhoto> ) params[0];
                        if (photos != null && photos.size() > 0) {
                            item.entry.setPhoto(photos.get(0));
                        } else {
                            item.entry.setPhoto(null);
                        }
                        save();
                        updateDisplay();
                    }
                })
                .setSinglePhoto(true)
                .setmSelectedPhoto(photoToDisplay)
                .setActivity(this)
                .setPictureCallback(mPictureCallback)
                .setPhotos(photos)
                .setOpenCallBack(openCallBack)
                .show("galleryFragment");

    }
    /**
     * Passed to the photo dialog as its camera callback. It writes the JPEG bytes to a timestamped
     * file through CameraUtilsImageSaver. Once that completes, it wraps the result in a
     * HaccpPhoto, attaches it to the entry and passes it to the open dialog. The entry is not
     * saved here; saving happens when the dialog closes.
     */
    public Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            // getOutputMediaFile returns null when no storage path is set. The shot is then
            // dropped and the entry is left unchanged.
            if (pictureFile == null){
                Log.d("NetrestoHACCP", "Error creating media file, check storage permissions: ");
                return;
            }

            CameraUtilsImageSaver imageSaver = new CameraUtilsImageSaver();
            imageSaver.setFile(pictureFile);
            // The saved image takes the orientation from the app settings, not from the camera.
            imageSaver.setOrientation(AppSettingsDb.getInstance(HdfDetailActivity.this).getSettings().getOrientation());
            imageSaver.setCallBack(new CallBack() {
                @Override
                public void run(Object[] params) {

                    // The saver's callback supplies the CameraPhoto at params[0] and its Long id
                    // at params[1]. Both are cast without checks.
                    CameraPhoto photo = (CameraPhoto) params[0];
                    Long photoId = (Long) params[1];

                    HaccpPhoto photoModel = new HaccpPhoto();
                    photoModel.setPhoto(photo);
                    photoModel.setUploaded(false);
                    photoModel.setDeleted(false);
                    photoModel.setId(photoId);

                    // Marks unsaved changes so that a screen rotation before the dialog closes
                    // asks for confirmation.
                    isEditNotSaved = true;
                    item.entry.setPhoto(photoModel);
                    item.entry.setIsPhotoUploaded(false);

                    dialogPhoto.onPictureTaken(photoModel);


                }
            });
            imageSaver.execute(data);

        }
    };
    /**
     * Rebuilds the gallery from the entry's single photo, or none. A new adapter is created on
     * each call, with this activity as its item click listener.
     */
    private void updatePhotoGallery() {

        HaccpPhoto photo = item.entry.getPhoto();

        List<HaccpPhoto> photos = new ArrayList<HaccpPhoto>();
        if (photo != null) {
            photos.add(photo);
        }

        photoGalleryAdapter = new PhotoGalleryRecyclerViewAdapter(this, photos, R.layout.haccp_rdm_view_grid_item_layout, this);
        photoGalleryAdapter.setSquareThumbnail(true);
        photoGalleryAdapter.setThumbnailWidth(100);

        rvPhotoGallery.setAdapter(photoGalleryAdapter);
        photoGalleryAdapter.notifyDataSetChanged();



    }
    /**
     * Here the parameter `item` is the tapped photo, which hides the field of the same name. It
     * opens the dialog on that photo, using the same double-open guard as the photo button.
     */
    @Override
    public void onItemClick(View view, HaccpPhoto item) {
        if (openingPhotoDialogInProgress==false) {
            openingPhotoDialogInProgress = true;
            openPhotoDialog(item);
        }
    }







    //******************** comment



    private void prepareComment(){
        this.llCommentClick.setOnClickListener(view -> openEditComment());
    }

    private void openEditComment(){
    }

    //******************** actions

    private void preprareActions() {

        // Filter and replacement clicks do nothing on a not-used entry. Otherwise they toggle the
        // flag, save and redraw. toggleFilter and toggleReplace keep the two actions from both
        // being on.
        View.OnClickListener onClickFilter = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (HaccpHdfUtils.isCurrentlyNotUsedEntry(item.entry)) return;

                toggleFilter();
                save();
                updateDisplay();
            }
        };
        View.OnClickListener onClickReplace = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (HaccpHdfUtils.isCurrentlyNotUsedEntry(item.entry)) return;

                toggleReplace();
                save();
                updateDisplay();
            }
        };

        // Both views of each pair get the same listener, so tapping the visible view, enabled or
        // not, toggles the action.
        this.llActionReplace.setOnClickListener(onClickReplace);
        this.llActionReplaceEnabled.setOnClickListener(onClickReplace);
        this.llActionFilter.setOnClickListener(onClickFilter);
        this.llActionFilterEnabled.setOnClickListener(onClickFilter);



        // All four result panels open the same choice dialog, so the user can change the result
        // from whichever panel is showing.
        View.OnClickListener testResultClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (HaccpHdfUtils.isCurrentlyNotUsedEntry(item.entry)) return;

                openResultChoiceDialog();
            }
        };

        llNoTest.setOnClickListener(testResultClick);
        llTestOk.setOnClickListener(testResultClick);
        llTestKo.setOnClickListener(testResultClick);
        llTestUndefined.setOnClickListener(testResultClick);


        // The OK and TOCHANGE panels carry no text and rely on their icons. Only NOTHING and
        // UNDEFINED show their status label.
        this.tvNoTest.setText(HdfTestStatus.NOTHING.getLabel());
        this.tvTestOk.setText("");
        this.tvTestKo.setText("");
        this.tvTestUndefined.setText(HdfTestStatus.UNDEFINED.getLabel());

        // The delete button is visible only for stored entries (see updateDisplay). After
        // confirmation, it deletes the record and returns to the list.
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogUtils.getInstance(HdfDetailActivity.this).appendLog(EventLogType.USER_ACTION,"HDF detail - click on action : delete");
                new DialogConfirmFragment.Builder(HdfDetailActivity.this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Suppression")
                    .setMessage("Vous allez supprimer ce controle et les photos associées.")
                    .setConfirmAction("Supprimer", new CallBack() {
                        @Override
                        public void run(Object[] params) {
                            EventLogUtils.getInstance(HdfDetailActivity.this).appendLog(EventLogType.USER_ACTION,"RDM detail - click on action : confirm delete");
                            HdfDb db = HdfDbSharedPref.getInstance(HdfDetailActivity.this);
                            db.delete(item.entry.getId(), false);
                            db.commit();
                            exitToList();
                        }
                    })
                    .setCancelAction("Annuler", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmDeleteFragment");

            }
        });



    }
    /**
     * Offers the four HdfTestStatus values as choices, each using the status id as its choice id.
     * The select callback receives that id as a Long in params[0]. Picking NOTHING on an entry
     * that already has a tested status first asks for confirmation; any other pick is applied at
     * once through updateTestResult.
     */
    private void openResultChoiceDialog() {
        List<DialogChoicesItem> choices = new ArrayList<DialogChoicesItem>();


        CallBack callback = new CallBack() {
            @Override
            public void run(Object[] params) {

                final Long choice = (Long) params[0];

                if (choice.equals(HdfTestStatus.NOTHING.getId()) && HaccpHdfTestUtils.isStatusTested(item.entry)) {
                    new DialogConfirmFragment.Builder(HdfDetailActivity.this)
                            .setTitleIcon(R.drawable.icon_warning_white)
                            .setTitleText(R.string.haccp_hdf_test_delete_photo_title)
                            .setMessage(R.string.haccp_hdf_test_delete_photo_text)
                            .setConfirmAction("continuer", new CallBack() {
                                @Override
                                public void run(Object[] params) {
                                    updateTestResult(choice);
                                }
                            })
                            .setCancelAction("Annuler", null)
                            .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                            .show("confirmDeleteFragment");


                }else {
                    updateTestResult(choice);
                }
            }
        };

        HaccpRdtConfigUtils.getInstance(HdfDetailActivity.this);

        DialogChoicesItem choice;


        choice = new DialogChoicesItem();
        choice.setId(HdfTestStatus.NOTHING.getId());
        choice.setLabel(HdfTestStatus.NOTHING.getLabel());
        choice.setDrawableIcon(getResources().getDrawable(R.drawable.ic_minus_32_lightblue900));
        choices.add(choice);


        choice = new DialogChoicesItem();
        choice.setId(HdfTestStatus.OK.getId());
        // OK and TOCHANGE are shown by icon only, matching the empty texts set on their panels.
        choice.setLabel("");
        choice.setDrawableIcon(getResources().getDrawable(R.drawable.ic_thumb_up_32_green600));
        choices.add(choice);

        choice = new DialogChoicesItem();
        choice.setId(HdfTestStatus.TOCHANGE.getId());
        choice.setLabel("");
        choice.setDrawableIcon(getResources().getDrawable(R.drawable.ic_thumb_down_32_red600));
        choices.add(choice);

        choice = new DialogChoicesItem();
        choice.setId(HdfTestStatus.UNDEFINED.getId());
        choice.setLabel(HdfTestStatus.UNDEFINED.getLabel());
        choice.setDrawableIcon(getResources().getDrawable(R.drawable.ic_thumb_up_down_32_orange600));
        choices.add(choice);



        new DialogChoiceFragment.Builder()
                .setTitleIcon(R.drawable.icon_select)
                .setTitleText(R.string.haccp_hdf_test_result_choice_dialog_title)
                .setText("Choisissez le résultat correspondant au test d'huile que vous avez d'effectué.")
                .setSelectAction(callback)
                .setActivity(this)
                .setCancelable(true)
                .setChoices(choices)
                .show("chooseFragment");
    }
    /**
     * Turns the chosen id back into a status and stores it. A NOTHING status is turned into null
     * by save() once save actually writes.
     */
    private void updateTestResult(Long choice) {


        HdfTestStatus status = HdfTestStatus.fromId(choice);
        item.entry.setStatus(status);
        status.equals(HdfTestStatus.NOTHING);
        save();
        updateDisplay();
    }
    /**
     * Filter and replacement are mutually exclusive when switched on: turning one on clears the
     * other. Turning one off leaves the other as it is. For example, filter=true and
     * replacement=false becomes filter=false and replacement=true. The getters are unboxed, so
     * both flags must be non-null.
     */
    private void toggleReplace() {
        item.entry.setReplacement(!item.entry.getReplacement());
        if (item.entry.getReplacement()) {
            item.entry.setFilter(false);
        }
    }
    private void toggleFilter() {
        item.entry.setFilter(!item.entry.getFilter());
        if (item.entry.getFilter()) {
            item.entry.setReplacement(false);
        }
    }




    /**
     * Restarts this screen with its original intent. The new instance reads its ids again from
     * that intent's extras.
     */
    private void reload() {
        finish();
        startActivity(getIntent());
    }




    /**
     * Redraws the whole screen from item.entry. Every panel is first reset to a default
     * visibility, then revealed or filled from the entry. As a side effect, isDataConsistancyError
     * is recomputed whenever a numeric value is present, so onBackPressed relies on this having
     * run after the last change.
     */
    private void updateDisplay() {

        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(this).getConfig();

        llPhotosContainer.setVisibility(View.VISIBLE);
        llComment.setVisibility(View.GONE);
        llSign.setVisibility(View.GONE);
        llNoTest.setVisibility(View.GONE);
        llTestOk.setVisibility(View.GONE);
        llTestKo.setVisibility(View.GONE);
        llTestUndefined.setVisibility(View.GONE);
        llActionFilter.setVisibility(View.VISIBLE);
        llActionFilterEnabled.setVisibility(View.GONE);
        llActionReplace.setVisibility(View.VISIBLE);
        llActionReplaceEnabled.setVisibility(View.GONE);
        llInfoContainer.setVisibility(View.GONE);

        llDelete.setVisibility(View.GONE);



        if (this.item.entry != null) {

            boolean statusTested = HaccpHdfUtils.isStatusTested(item.entry);
            boolean actionChange = HaccpHdfUtils.isActionOilChange(item.entry);
            boolean actionFilter = HaccpHdfUtils.isActionOilFilter(item.entry);
            updatePhotoGallery();

            tvNumValue.setText(null);
            // Compares the value with both thresholds against the chosen actions and result. Each
            // failed check rewrites tvInfos, so only the last message stays visible. For example,
            // with thresholds 20 and 24, a value of 25, the filter chosen and status OK: the first
            // check passes, because an action exists. The second check shows "oil change needed",
            // and the third check replaces it with "test result not correct".
            if (item.entry.getNumValue() !=null) {
                tvNumValue.setText("" + item.entry.getNumValue());
                isDataConsistancyError = false;

                Double numIntervinetionFiltrage = config.getHdfFilterThreshold();
                Double numIntervinetionRemplacement = config.getHdfChangeThreshold();
                boolean actionFiltrage = item.entry.getNumValue() >= numIntervinetionFiltrage;
                boolean actionChangeNum = item.entry.getNumValue() >= numIntervinetionRemplacement;

                // Filtering counts as done if either filtering or an oil change was chosen. The
                // oil-change check below only accepts a change.
                if (actionFiltrage==true && (actionFilter==false && actionChange==false)) {
                    llInfoContainer.setVisibility(View.VISIBLE);
                    tvInfos.setText("D'apres la valeur numérique saisie, un filtrage est nécessaire");
                    isDataConsistancyError = true;
                }
                if (actionChangeNum==true && actionChange==false) {
                    llInfoContainer.setVisibility(View.VISIBLE);
                    tvInfos.setText("D'apres la valeur numérique saisie, un changement d'huile est nécessaire");
                    isDataConsistancyError = true;
                }

                //test result correspond pas
                boolean isChangeNeeded = (item.entry.getStatus()!=null && item.entry.getStatus().equals(HdfTestStatus.TOCHANGE));
                if (actionChangeNum==true && isChangeNeeded == false) {
                    llInfoContainer.setVisibility(View.VISIBLE);
                    tvInfos.setText("D'après la valeur numérique saisie, le résultat de test n'est pas correct");
                    isDataConsistancyError = true;

                }



            }



            // An OK result never needs an action. TOCHANGE or UNDEFINED without any action shows
            // its own message, which can replace a numeric message set above.
            if (statusTested) {
                HdfTestStatus status = item.entry.getStatus();

                boolean actionManquante= false;

                if (status.equals(HdfTestStatus.OK)) {
                    llTestOk.setVisibility(View.VISIBLE);
                }else
                if (status.equals(HdfTestStatus.TOCHANGE)) {
                    llTestKo.setVisibility(View.VISIBLE);
                    actionManquante = (actionChange==false && actionFilter==false);
                }
                else
                if (status.equals(HdfTestStatus.UNDEFINED)) {
                    llTestUndefined.setVisibility(View.VISIBLE);
                    actionManquante = (actionChange==false && actionFilter==false);
                }

                if (actionManquante) {
                    llInfoContainer.setVisibility(View.VISIBLE);
                    tvInfos.setText("D'apres le résultat du test une action est nécessaire");
                }


            }else{
                llNoTest.setVisibility(View.VISIBLE);
            }

            llSign.setVisibility(View.VISIBLE);
            // fetchUser is called on the entry before getUserM is read for the signature. If it
            // yields no user, the signature text is left as it was.
            UsersUtils.getInstance(this).fetchUser(item.entry);
            User user = item.entry.getUserM();
            if (user != null) {
                tvSign.setText(user.getPrenom()+" "+user.getNom());
            }

            llActionReplaceEnabled.setVisibility(item.entry.getReplacement()==true?View.VISIBLE:View.GONE);
            llActionReplace.setVisibility(item.entry.getReplacement()==true?View.GONE:View.VISIBLE);
            llActionFilterEnabled.setVisibility(item.entry.getFilter()==true?View.VISIBLE:View.GONE);
            llActionFilter.setVisibility(item.entry.getFilter()==true?View.GONE:View.VISIBLE);

            // A null not-used flag is shown as unchecked.
            boolean notUsed = item.entry.getNotUsed()!=null?item.entry.getNotUsed():false;
            cbNotUsed.setChecked(notUsed);


            // A not-used entry greys out the data inputs. The click handlers also return early for
            // such entries, so the disabled state is only part of the protection.
            if (HaccpHdfUtils.isCurrentlyNotUsedEntry(item.entry)  ) {

                llActionFilter.setEnabled(false);
                llActionReplace.setEnabled(false);
                llNoTest.setEnabled(false);
                tvNoTest.setTextColor(getResources().getColor(R.color.grey400));
                tvNumValue.setEnabled(false);
                llBtnPhoto.setEnabled(false);

            }else{
                llActionFilter.setEnabled(true);
                llActionReplace.setEnabled(true);
                llNoTest.setEnabled(true);
                tvNoTest.setTextColor(getResources().getColor(R.color.lightblue900));
                tvNumValue.setEnabled(true);
                llBtnPhoto.setEnabled(true);

            }





            // Deletion is offered only for an entry that exists in the database.
            if (item.entry.getId() != null) {
                llDelete.setVisibility(View.VISIBLE);
            }

        }


    }
  
    
    
    
    /**
     * Writes the entry only when it is worth keeping: flagged not used, tested with proof, or
     * carrying a filter or replacement action. Otherwise it only logs, and isEditNotSaved stays
     * true. On the first write, the creation dates and creator are set and the entry is added;
     * every write then stamps the modification date and user, marks the entry changed, commits and
     * shows a snackbar.
     */
    private void save() {

        this.isEditNotSaved = true;

        if (HaccpHdfUtils.isCurrentlyNotUsedEntry(item.entry)
                || (HaccpHdfUtils.isStatusTested(item.entry)&& HaccpHdfUtils.hasTestProof(item.entry))
                || HaccpHdfUtils.hasAction(item.entry) ) {




            Date date = new Date();
            User user = haccpApplication.getCurrentUser();
            HdfDb db = HdfDbSharedPref.getInstance(this);

            // date de creation
            if (item.entry.getId()==null){



                item.entry.setDate(date);
                item.entry.setDateC(date);

                UsersUtils.setUserC(user, item.entry);

                // Only entries without an id are added. Later saves change the same object, which
                // the commit below writes out.
                db.add(item.entry);
            }



            // date derniere modif
            if (item.entry.isNew() == false) {
                item.entry.setChangedSinceLastSync(true);
                item.entry.setIsDataSync(false);
            }
            item.entry.setDateM(date);
            UsersUtils.setUserM(user, item.entry);

            // The NOTHING placeholder is stored as null, which updateDisplay and the checks in
            // onChangeNumValue treat the same way.
            if (item.entry.getStatus()!=null && item.entry.getStatus().equals(HdfTestStatus.NOTHING)) {
                item.entry.setStatus(null);
            }
            item.entry.setChangedSinceLastSync(true);



            db.commit();
            this.isEditNotSaved = false;
            // Once the entry has an id, the id is remembered as a string so that
            // onSaveInstanceState and reload reopen this record rather than a new blank one.
            if (item.entry.getId() != null) {
                this.extraEntryId = "" + item.entry.getId();
            }

            confirmSave();
        }else{
            Logger.d(TAG, "data not savd, missing infos");
        }
    }
    


    /**
     * Loads the record on every resume. This replaces `item`, so changes that save() declined to
     * write are lost when the activity is paused and resumed.
     */
    @Override
    protected void onResume() {
        HdfDb hdfDb = HdfDbSharedPref.getInstance(this);
        HaccpHdfTest entry = null;
        if (extraEntryId != null) {
            entry = hdfDb.getById(new Long(extraEntryId));
        }


        // A deleted record is treated as missing, which leads to a fresh entry below.
        if (entry != null && entry.isDeleted() == true) entry = null;


        HaccpHdfEquipement equipment = null;
        HdfEquipmentDb dbAttachedEq = HdfEquipmentDbSharedPref.getInstance(this);
        if (extraRefId != null) {
            equipment = dbAttachedEq.getById(new Long(extraRefId));
        }


        this.item = new HdfListAdapter.ListItem();
        this.item.entryRef = equipment;
        this.item.entry = entry;

        // Without a stored entry, a new one is built from the equipment id, so extraRefId must
        // resolve to an equipment here. The creator is set to the last connected user, not the
        // current one.
        if (this.item.entry == null) {
            this.item.entry = hdfDb.getNew(equipment.getId());
            UsersUtils.setUserC(haccpApplication.getLastConnectedUser(), this.item.entry);


        }


        String name = item.entryRef != null ? item.entryRef.getName() : "";
        this.tvheaderText.setText(name);
        // The header is filled in before super.onResume, and the first full updateDisplay runs
        // only after it.
        super.onResume();

        updateDisplay();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {


        // Both ids are saved as strings; onCreate reads them back with getString.
        outState.putString("extra_associated_id", extraRefId);
        outState.putString("extra_entry_id", extraEntryId);

        super.onSaveInstanceState(outState);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's back arrow goes through onBackPressed, so it triggers the same exit
        // checks.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs up to three exit checks in order. Each check that matches shows a confirmation dialog
     * and returns, so only the first match is reported. The checks are: a result with no photo and
     * no value, a photo with no result, and the consistency flag from updateDisplay.
     * super.onBackPressed is not called, and every exit goes through exitToList.
     */
    @Override
    public void onBackPressed() {

        boolean statusTested = HaccpHdfUtils.isStatusTested(item.entry);
        boolean actionChange = HaccpHdfUtils.isActionOilChange(item.entry);
        boolean actionFilter = HaccpHdfUtils.isActionOilFilter(item.entry);
        // Same value as statusTested above.
        boolean testVerifie = HaccpHdfUtils.isStatusTested(item.entry);

        // A result with neither a photo nor a value is not kept. Confirming deletes any stored
        // entry.
        if (testVerifie && item.entry.getPhoto() == null && item.entry.getNumValue() == null) {
            new DialogConfirmFragment.Builder(HdfDetailActivity.this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Photo manquante")
                    .setMessage("Si vous ne prenez pas de photo ou n'indiquez pas de valeur numérique de testeur, les informations ne seront pas enregistrées.")
                    .setConfirmAction("Quitter", new CallBack() {
                        @Override
                        public void run(Object[] params) {
                            EventLogUtils.getInstance(HdfDetailActivity.this).appendLog(EventLogType.USER_ACTION, "HDF detail - confim exit without photo or valnum");
                            HdfDb db = HdfDbSharedPref.getInstance(HdfDetailActivity.this);
                            if (item.entry.getId() != null) {

                                db.delete(item.entry.getId(), false);
                                db.commit();
                            }
                            exitToList();
                        }
                    })
                    .setCancelAction("Rester", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmExitFragment");
            return;
        }

        // A photo without a result. If a filter or replacement action exists, the entry is still
        // worth keeping, so only the photo file is deleted and the entry saved without it.
        // Otherwise the stored record is deleted, or, if it was never stored, only the photo file
        // is removed.
        if (HaccpHdfUtils.isStatusTested(item.entry) == false && item.entry.getPhoto() != null) {
            new DialogConfirmFragment.Builder(HdfDetailActivity.this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Resultat de test manquant")
                    .setMessage("Vous avez pris une photo mais aucun résultat de test n'est indiqué. Si vous quittez l'écran la photo ne sera pas enregistrée.")
                    .setConfirmAction("Quitter", new CallBack() {
                        @Override
                        public void run(Object[] params) {
                            EventLogUtils.getInstance(HdfDetailActivity.this).appendLog(EventLogType.USER_ACTION, "HDF detail - no test result - confim exit delete photo");
                            HdfDb db = HdfDbSharedPref.getInstance(HdfDetailActivity.this);

                            if (actionChange==true || actionFilter==true) {
                                // The file removal is wrapped so that a failure to reach or delete
                                // the file is only logged and the entry is still saved.
                                try{
                                    item.entry.getPhoto().getPhoto().getFile().delete();
                                }catch(Exception e) {
                                    Logger.e(TAG, "unable to delete photo file", e);
                                }
                                item.entry.setPhoto(null);
                                save();
                            } else  {
                                if (item.entry.getId() != null) {
                                    db.delete(item.entry.getId(), false);
                                    db.commit();
                                }else{
                                    item.entry.getPhoto().getPhoto().getFile().delete();
                                }
                            }
                            exitToList();
                        }
                    })
                    .setCancelAction("Rester", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmExitFragment");
            return;
        }


        // This flag is the one set by the last updateDisplay. It only holds for entries that have
        // a numeric value, as that is the only case where it is recomputed.
        if (isDataConsistancyError) {
            new DialogConfirmFragment.Builder(HdfDetailActivity.this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Attention")
                    .setMessage("Les données saisies ne sont pas correctes, Voulez vous quitter cette page quand même ?")
                    .setConfirmAction("Quitter", new CallBack() {
                        @Override
                        public void run(Object[] params) {
                            exitToList();
                        }
                    })
                    .setCancelAction("Annuler", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmFragment");

            return;

        }

        exitToList();

    }


    /**
     * Starts the list screen and passes the current entry id as a string. For an entry that was
     * never stored, the id is null and the extra becomes the text "null".
     */
    private void exitToList() {
        Intent intent = new Intent(this.getApplicationContext(), HdfListActivity.class);
        if (item.entry!=null) {
            intent.putExtra("extra_entry_id", "" + item.entry.getId());
        }

        startActivity(intent);
    }

    /**
     * Without a bundle, the value comes from the launching intent's extras, and null is returned
     * when there are none. With a bundle, the key is read through getSerializable and cast to
     * String.
     */
    private String getExtra(Bundle savedInstanceState, String key) {
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            return extras == null ? null : extras.getString(key);
        } else {
            return (String) savedInstanceState.getSerializable(key);
        }
    }

    // =============================================================================================
    void manageToolBar(Toolbar toolbar) {

        // Sets the back arrow and the module title before installing the toolbar as the action
        // bar, so the home item reaches onOptionsItemSelected.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_24_white);

        toolbar.setTitle(HaccpModuleName.HDF.getLabel());
        setSupportActionBar(toolbar);
    }
    
    /**
     * Hook from the base activity for a rotation request. A rotation recreates the activity, and
     * onResume reloads only what was stored, so changes not yet written need a confirmation first.
     */
    @Override
    protected void onClickScreenRotation() {
        

        if (this.isEditNotSaved) {

            new DialogConfirmFragment.Builder(HdfDetailActivity.this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Attention aux pertes de données")
                    .setMessage("Si vous changer l'orientation de l'ecran maintenant, vous perdrez des informations non enregistrées.")

                    .setConfirmAction("Tourner", new CallBack() {
                        @Override
                        public void run(Object[] params) {
                            doScreenRotation();

                        }
                    })
                    .setCancelAction("Annuler", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmFragment");

        }else{
            doScreenRotation();
        }

    }
    /**
     * Lets the confirmation callback reach the base implementation directly, without running this
     * override's check again.
     */
    private void doScreenRotation(){
        
        super.onClickScreenRotation();
    }

    /**
     * Long snackbar anchored on the root layout. Its text color is changed by looking up the
     * snackbar's own text view.
     */
    private void snack(Context context, String message) {
        Snackbar snackbar = Snackbar.make(clRoot, message, Snackbar.LENGTH_LONG);
        TextView snackbar_text = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);

        snackbar_text.setTextColor(ContextCompat.getColor(context, R.color.lightblue300));
        snackbar.show();
    }
    public void confirmSave() {
        snack(this, "Enregistré");
    }




    /** Create a File for saving an image */
    private static File getOutputMediaFile(int type) {

        // Returns null when no storage path is set or the type is not an image, and the callers
        // then skip the shot. The file name is built from a timestamp of the current time through
        // HaccpHdfUtils.getPhotoFileName.
        File storagePath = GlobalSettings.getStoragePath("hdf");

        if (storagePath == null) return null;

        Date date = new Date();
        String timeStamp = HaccpTracUtils.getFileNameTimestamp(date);

        if (type == MEDIA_TYPE_IMAGE) {
            return new File(storagePath.getPath() + File.separator
                    + HaccpHdfUtils.getPhotoFileName(timeStamp));
        }

        return null;

    }


}
