/*
 * Edits one HaccpRdm record held by the selected list item. It shows the record's fields, photos,
 * comment, signer and status, and grows its checks from the HaccpConfig settings. Every user edit
 * follows the same path: a listener or dialog callback writes into the record, or passes the new
 * value to the hosting activity through HaccpRdmMainCommunicator, and then updateForm rebuilds all
 * visibility from the record. Some edits only reach the communicator, such as the DLC date and the
 * product temperature. The order is fixed: onCreateView wires the listeners, onActivityCreated
 * sets the communicator and the degree suffix, and setItem loads a record and draws it. Photos
 * come from the camera callback and are saved to disk before they join the record and the open
 * gallery dialog.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views.main;

import android.app.ActivityOptions;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtilsImageSaver;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DatePickerFragment;
import fr.pelbedex.netrestometier.dialogs.DialogAddNamedObjectFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogCommentFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.DialogPhotoGalleryFragment;
import fr.pelbedex.netrestometier.dialogs.DialogPrdChoiceFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdFamilleDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.rdm.HaccpRdmUtils;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDbSharedPref;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmStatus;
import fr.pelbedex.netrestometier.haccp.rdm.views.ano.HaccpRdmAnoActivity;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.adapters.PhotoGalleryRecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;
import fr.pelbedex.netrestometier.views.fragments.FormFragment;
import fr.pelbedex.netrestometier.views.widgets.FaButtonView;
import fr.pelbedex.netrestometier.views.widgets.NumpadButtonView;
import fr.pelbedex.netrestometier.views.widgets.QteUnitWidgetView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;

/**
 * Implements the photo click listener so that a tap on a gallery thumbnail comes back to
 * onItemClick, which opens the gallery dialog on that photo.
 */
public class HaccpRdmMainFormFragment extends FormFragment implements RecyclerViewAdapter.OnItemClickListener<HaccpPhoto> {

    /**
     * The product search dialog is shown under this tag. openProduitSearchDialog looks it up first
     * so that an existing instance is reshown instead of a second one being built.
     */
    private static final String TAG_SEARCH_PRD_FRAGMENT = "rdmSearchPrdFragment";
    private static final String TAG = "HaccpRdmMainFormFragment";

    // --- Views -------------------------------------------------------------------------------------------------------

    @BindView(R.id.ivPhoto) ImageView ivPhoto;
    @BindView(R.id.ivTempIcon) ImageView ivTempIcon;
    @BindView(R.id.ivStatusIcon) ImageView ivStatusIcon;
    @BindView(R.id.ivDlcDelete) ImageView ivDlcDelete;
    @BindView(R.id.header) View header;
    @BindView(R.id.ivDelete)     protected ImageView         ivDelete;

    @BindView(R.id.tvName) TextView tvName;
    @BindView(R.id.tvInfos) TextView tvInfos;
    @BindView(R.id.tvActionOk) TextView tvActionOk;
    @BindView(R.id.tvActionKo) TextView tvActionKo;
    @BindView(R.id.tvActionRefus) TextView tvActionRefus;
    @BindView(R.id.tvActionCancel) TextView tvActionCancel;
    @BindView(R.id.tvComment) TextView tvComment;
    @BindView(R.id.tvNoComment) TextView tvNoComment;
    @BindView(R.id.tvAddComment) TextView tvAddComment;
    @BindView(R.id.tvSign) TextView tvSign;
    @BindView(R.id.tvDlc) TextView tvDlc;
    @BindView(R.id.tvTemp) NumpadButtonView tvTemp;
    @BindView(R.id.tvTempCamion) NumpadButtonView tvTempCamion;
    @BindView(R.id.tvSelectPrd) TextView tvSelectPrd;
    @BindView(R.id.tvFamSelected) TextView tvFamSelected;
    @BindView(R.id.tvPrdSelected) TextView tvPrdSelected;
    @BindView(R.id.tvAddNumBonLivraison) TextView tvAddNumBonLivraison;
    @BindView(R.id.tvNumeroBonLivraison) TextView tvNumeroBonLivraison;

    @BindView(R.id.llAction) LinearLayout llAction;
    @BindView(R.id.llSelectPrd) LinearLayout llSelectPrd;
    @BindView(R.id.llCommentClick) protected LinearLayout llCommentClick;
    @BindView(R.id.llSelectPrdClick) protected LinearLayout llSelectPrdClick;
    @BindView(R.id.llSetNumeroBonLivraisonClick) protected LinearLayout llSetNumeroBonLivraisonClick;
    @BindView(R.id.llSetNumeroBonLivraison) LinearLayout llNumeroBonLivraison;

    @BindView(R.id.llSign) LinearLayout llSign;
    @BindView(R.id.llDlc) LinearLayout llDlc;
    @BindView(R.id.llQteUnit) LinearLayout llQteUnit;
    @BindView(R.id.llCamion) LinearLayout llCamion;
    @BindView(R.id.llComment) LinearLayout llComment;
    @BindView(R.id.llInfos) LinearLayout llInfos;
    @BindView(R.id.llTemp) LinearLayout llTemp;
    @BindView(R.id.llPhotos) LinearLayout llPhotos;

    @BindView(R.id.llWarningPhoto) LinearLayout llWarningPhoto;
    @BindView(R.id.llWarningPrd) LinearLayout llWarningPrd;
    @BindView(R.id.llWarningQte) LinearLayout llWarningQte;
    @BindView(R.id.llWarningTemp) LinearLayout llWarningtemp;
    @BindView(R.id.llWarningTempCamion) LinearLayout llWarningTempCamion;
    @BindView(R.id.llWarningDlc) LinearLayout llWarningDlc;
    @BindView(R.id.llWarningNumBl) LinearLayout llWarningNumBl;

    @BindView(R.id.layoutQteUnit) TextView layoutQteUnit;

    @BindView(R.id.rvPhotoGallery) protected RecyclerView rvPhotoGallery;


    @BindView(R.id.viewContent)    protected FrameLayout       viewContent;
    @BindView(R.id.btnFamSelect) FaButtonView btnFamSelect;

    // --- Data, params -------------------------------------------------------------------------------------------

    // communication with activity
    HaccpRdmMainCommunicator communicator;

    /**
     * Suffix added after every temperature shown in this form. It is loaded in onActivityCreated,
     * so updateForm must not format temperatures before that. validateTempValue removes the same
     * resource string again before parsing.
     */
    String celcius;

    protected PhotoGalleryRecyclerViewAdapter photoGalleryAdapter;

    protected RecyclerView.LayoutManager        layoutManager;
    /**
     * The last gallery dialog opened here. mPictureCallback pushes each newly saved photo into it,
     * so a picture is expected to come from a dialog opened by openPhotoDialog.
     */
    DialogPhotoGalleryFragment dialogPhoto;
    /**
     * Guards against opening the gallery twice from quick taps. Both tap paths set it to true
     * before opening, and only the dialog's open callback sets it back to false. If that callback
     * never runs, every later tap is ignored.
     */
    boolean openingPhotoDialogInProgress = false;

    /**
     * Built once in onCreateView. updateForm refreshes its quantity and unit, and its onUpdate
     * callback writes the user's choice back into the record.
     */
    private QteUnitWidgetView qteUnitWidget;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The bound view fields are used straight after this call, so the parent must have
        // inflated and bound the layout by the time it returns.
        View view =  super.onCreateView(inflater, container, savedInstanceState);

        // This form offers no delete action, so the inherited delete icon is always hidden.
        ivDelete.setVisibility( View.GONE );

        // listen for family click
        tvFamSelected.setOnClickListener( v -> openFamSelectDialog() );
        // The family text and the family button open the same chooser. updateForm shows only one
        // of them at a time: the button while no family is set, the name once one is chosen.
        btnFamSelect.setOnClickListener( v -> openFamSelectDialog() );

        // open photo gallery
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // avoid multiclick
                if ( ! openingPhotoDialogInProgress ) {
                    Logger.d(TAG, "click");
                    openingPhotoDialogInProgress = true;
                    openPhotoDialog(null);
                }
                else {
                    Logger.d(TAG, "deja cliqué");
                }

            }
        });


        // The widget calls onUpdate with the new quantity and unit. Both are written into the
        // record before the activity is told, and the form is then redrawn so that the quantity
        // check and the OK/KO enabling are run again.
        qteUnitWidget = new QteUnitWidgetView.Builder() {
            @Override
            public void onUpdate(Double qte, HaccpPrdUnite unit) {
                HaccpRdmMainListFragment.HaccpRdmMainListItem item = getCastedItem();
                HaccpRdm rdm = item.rdm;
                rdm.setQte(qte);
                rdm.setIdUnite( unit.getId() );
                communicator.onChange(item);
                updateForm();
            }
        }.setActivity(getActivity()).setTargetView(layoutQteUnit).build();


        // Receives the chosen date as a Calendar in objects[0]. The date is handed to the activity
        // rather than written into the record here. updateForm then rewrites tvDlc from
        // rdm.getDlc(), so the text set here stays only if onChangeDlc has stored the date on the
        // record.
        CallBack datePickerCb = new CallBack() {
            @Override
            public void run(Object[] objects) {
                Calendar calendar = (Calendar) objects[0];
                tvDlc.setText( DateUtils.getFormatter("dd/MM/yyyy").format( calendar.getTime() ) );

                communicator.onChangeDlc(calendar);
                updateForm();
            }
        };

        tvDlc.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap, with the shared callback above.
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setCallback(datePickerCb);
                datePickerFragment.show( getActivity().getSupportFragmentManager(), "datePicker");
            }
        });

        // The product row, the delivery-note row and the add-number link route to the two dialogs
        // below. The number row and the add link open the same dialog.
        llSelectPrdClick.setOnClickListener( v -> openProduitSearchDialog() );
        llSetNumeroBonLivraisonClick.setOnClickListener( v -> openNumeroBonLivraisonDialog() );
        tvAddNumBonLivraison.setOnClickListener( v -> openNumeroBonLivraisonDialog() );

        // edit comment
        llCommentClick.setOnClickListener( v -> startEditComment() );

        // Setting OK changes only the status. After the redraw, manageActions hides OK and KO and
        // shows the status icon and the cancel action.
        tvActionOk.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HaccpRdmMainListFragment.HaccpRdmMainListItem _item = getCastedItem();
                HaccpRdm rdm = _item.rdm;
                rdm.setStatus( HaccpRdmStatus.OK );
                communicator.onChange(_item);
                updateForm();
            }
        });

        // KO is first set and saved through the communicator, then the anomaly screen is opened
        // for this record. This order means the screen is reached with the status already stored
        // as KO.
        tvActionKo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HaccpRdmMainListFragment.HaccpRdmMainListItem _item = getCastedItem();
                HaccpRdm rdm = _item.rdm;
                rdm.setStatus( HaccpRdmStatus.KO );
                communicator.onChange(_item);
                updateForm();
                goToAno();
            }
        });

        tvActionCancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Undoing a status needs a confirmation. Only the "Oui" action calls
                // HaccpRdmDb.cancelStatus on the current record and then tells the activity; "Non"
                // has no action and leaves the status as it is.
                new DialogConfirmFragment.Builder( getActivity() )
                        .setTitleIcon( R.drawable.icon_warning_white )
                        .setTitleText( R.string.haccp_rdm_cancel_status_confirm_title )
                        .setMessage( R.string.haccp_rdm_cancel_status_confirm_text )
                        .setConfirmAction("Oui", new CallBack() {
                            @Override
                            public void run(Object[] objects) {
                                HaccpRdmDb.getInstance( getActivity() ).cancelStatus( getCastedItem().rdm );
                                communicator.onChange(getCastedItem());
                                updateForm();
                            }
                        }).setCancelAction("Non", null).show("confirmCancelStatutFragment");
            }
        });

        // Shown only for a KO record, this action reopens the anomaly screen without changing the
        // status.
        tvActionRefus.setOnClickListener( v -> goToAno() );

        return view;
    }

    /**
     * The inherited item is typed as RecyclerItemList. Every method here casts it to the list item
     * type, and any other item type would raise a ClassCastException.
     */
    private HaccpRdmMainListFragment.HaccpRdmMainListItem getCastedItem() {
        return (HaccpRdmMainListFragment.HaccpRdmMainListItem) item;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The hosting activity must implement HaccpRdmMainCommunicator or this cast throws.
        // Listeners wired in onCreateView call the communicator, so they work only after this
        // point.
        communicator = (HaccpRdmMainCommunicator) getActivity();

        celcius = getActivity().getResources().getString( R.string.celcius_degree );

        // The gallery is a single horizontal row of thumbnails, with spacing from the dimension
        // resource added between items.
        rvPhotoGallery.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPhotoGallery.setLayoutManager(layoutManager);

        int spacePixels = getResources().getDimensionPixelSize( R.dimen.haccp_rdm_rv_space_between_row );
        rvPhotoGallery.addItemDecoration( new SpacesItemDecoration(spacePixels) );

    }


    /**
     * Clearing the DLC writes null into the record itself and also passes null to the activity.
     * After the redraw the delete icon is hidden and the date text is emptied.
     */
    @OnClick(R.id.ivDlcDelete)
    public void onClickDlcDelete(View view) {
        ((HaccpRdmMainListFragment.HaccpRdmMainListItem) item).rdm.setDlc(null);
        communicator.onChangeDlc(null);
        updateForm();
    }



    /**
     * Opens the comment dialog filled with the record's current comment. The saved text is logged,
     * shown, stored on the record and passed to the activity.
     */
    private void startEditComment() {

        final HaccpRdmMainListFragment.HaccpRdmMainListItem _item = (HaccpRdmMainListFragment.HaccpRdmMainListItem) item;

        CallBack callBack = new CallBack() {
            @Override
            public void run(Object[] params) {

                // The dialog passes the typed text as its first parameter.
                String text = (String) params[0];

                EventLogUtils.getInstance( getActivity() ).appendLog( EventLogType.HACCP_RDT_ANO_EDIT_COMMENT, text );

                tvComment.setText( text );
                _item.rdm.setCommentaire( text );
                communicator.onChange(_item);
                updateForm();
            }
        };

        new DialogCommentFragment.Builder()
                .setTitleIcon( R.drawable.icon_bulle ).setTitleText( R.string.comment )
                .setText( _item.rdm.getCommentaire() ).setConfirmAction( "Enregistrer", callBack )
                .setActivity( getActivity() )
                .show("commentFragment");
    }


    /**
     * Opens the anomaly activity for the current record, passing the record id as the ID_RDM
     * extra.
     */
    private void goToAno() {

        HaccpRdmMainListFragment.HaccpRdmMainListItem item = (HaccpRdmMainListFragment.HaccpRdmMainListItem) this.item;

        Intent intent = new Intent(getActivity(), HaccpRdmAnoActivity.class);
        intent.putExtra("ID_RDM", item.rdm.getId());

        // From API 21 the header is shared with the next screen through a named scene transition.
        // Older devices get a plain fade instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent
                    , ActivityOptions.makeSceneTransitionAnimation(getActivity(), header, "transitionBetweenMainAndAno").toBundle()
                    );
        } else {
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out );
        }
    }

    // called when clicking camera icon to see photos
    // or when clicking on photo in gallery
    private void openPhotoDialog(HaccpPhoto selectedPhoto) {

        // Called with null from the camera icon, or with a photo when a thumbnail is tapped so the
        // dialog can open on that photo.
        final HaccpRdmMainListFragment.HaccpRdmMainListItem _item = (HaccpRdmMainListFragment.HaccpRdmMainListItem) item;
        final HaccpRdmDb rdmDb = HaccpRdmDb.getInstance( getActivity() );

        // Only photos not marked deleted are passed to the dialog. Deleted photos stay in the
        // record's list with their flag set.
        List<HaccpPhoto> photos = rdmDb.filterNotDeletedPhoto( _item.rdm.getPhotos() );

        // Runs once the dialog is open and releases the double-tap guard.
        CallBack openCallBack = new CallBack() {
            @Override
            public void run(Object[] params) {
                openingPhotoDialogInProgress = false;
            }
        };

        // The dialog is kept in a field because mPictureCallback, passed below, must reach it when
        // a new picture is saved.
        dialogPhoto = new DialogPhotoGalleryFragment.Builder()
                .setTitleIcon( R.drawable.icon_pencil ).setTitleText( R.string.rdm_dialog_photo_title )
                .setCloseAction( new CallBack() {
                    @Override
                    public void run(Object[] params) {

                        // On close the dialog returns the photos the user deleted. They are marked
                        // on the record through updateDeleted, and the changed record, including
                        // any photo added meanwhile, is then passed to the activity.
                        List<HaccpPhoto> deletedPhotos = (List<HaccpPhoto>) params[0];

                        // update deleted
                        rdmDb.updateDeleted( getCastedItem().rdm, deletedPhotos );

                        communicator.onChange(getCastedItem());
                        updateForm();
                    }
                })

                .setmSelectedPhoto( selectedPhoto )
                .setActivity( getActivity() )
                .setPictureCallback( mPictureCallback )
                .setPhotos( photos )

                .setOpenCallBack(openCallBack)

                .show("galleryFragment");

    }

    /**
     * Holds the units loaded for the last unit dialog. The select callback looks up the chosen id
     * in this list, not in a fresh query.
     */
    List<HaccpPrdUnite> listUnit;

    /**
     * Lists every enabled unit for choice. The add action, allowed by config.getUnitAllowCreate(),
     * creates a named unit and assigns it to the record straight away.
     */
    private void startSelectUnit() {

        // init data
        List<DialogChoicesItem> choices = new ArrayList<>();
        listUnit = HaccpPrdUniteDb.getInstance( getActivity() ).getList();
        for ( HaccpPrdUnite unit : listUnit ) {
            // Disabled units are left out of the choices but stay in listUnit.
            if ( unit.getDisabled() ) continue;
            DialogChoicesItem choice = new DialogChoicesItem();
            choice.setId( unit.getId() );
            choice.setLabel( unit.getNom() );
            choices.add(choice);
        }

        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig();

        // create and show dialog
        new DialogChoiceFragment.Builder()
                .setTitleIcon( R.drawable.icon_hand_white ).setTitleText( R.string.haccp_prdunit_select_dialog_title)
                .setSelectAction( new CallBack() { public void run(Object[] params) {
                    // Ids are compared with equals because they are boxed Longs. If no unit
                    // matches, the record keeps its unit, but the activity is still notified and
                    // the form redrawn.
                    Long id = (Long) params[0];
                    Toaster.debug(getActivity(), "selected fou : " + id );
                    // search unit object
                    for ( HaccpPrdUnite unit : listUnit ) {
                        if ( unit.getId().equals( id ) ) {
                            ((HaccpRdmMainListFragment.HaccpRdmMainListItem) item).rdm.setIdUnite( unit.getId() );
                            break;
                        }
                    }
                    communicator.onChange(getCastedItem());
                    updateForm();
                }
                }).setAddAction(getActivity().getString(R.string.haccp_prdunit_add_dialog_title), config.getUnitAllowCreate(), new CallBack() {
                            public void run(Object[] params) {

                                Toaster.debug(getActivity(), "adding prdRet");

                                new DialogAddNamedObjectFragment.Builder()
                                        .setTitle( getActivity().getString(R.string.haccp_prdunit_add_dialog_title) )
                                        .setAddAction(new CallBack() {
                                            public void run(Object[] params) {
                                                String name = (String) params[0];
                                                HaccpPrdUniteDb unitDb = HaccpPrdUniteDb.getInstance(getActivity());
                                                // If create returns null nothing changes. Otherwise
                                                // the new unit is marked new, not deleted and not
                                                // changed since the last sync, and its id is put on
                                                // the record.
                                                HaccpPrdUnite unit = unitDb.create(name);
                                                if ( unit == null ) {
                                                    return;
                                                }
                                                unit.setNew( true );
                                                unit.setDeleted( false );
                                                unit.setChangedSinceLastSync( false );
                                                ((HaccpRdmMainListFragment.HaccpRdmMainListItem) item).rdm.setIdUnite( unit.getId() );
                                                communicator.onChange(getCastedItem());
                                                updateForm();
                                            }
                                        }).setActivity( getActivity() ).show("addFragment");
                            }
                        }
                    )
                .setActivity(getActivity()).setCancelable(true).setChoices( choices ).show("chooseFragment");
    }


    /**
     * Unlike the unit list, every family is offered here, with no disabled filter.
     */
    private void openFamSelectDialog() {

        // init data
        List<DialogChoicesItem> choices = new ArrayList<>();
        List<HaccpPrdFamille> familles = HaccpPrdFamilleDb.getInstance( getActivity() ).getList();
        for ( HaccpPrdFamille fam : familles ) {
            DialogChoicesItem choice = new DialogChoicesItem();
            choice.setId( fam.getId() );
            choice.setLabel( fam.getNom() );
            choices.add(choice);
        }

        // create and show dialog
        new DialogChoiceFragment.Builder()
                .setTitleIcon( R.drawable.icon_hand_white )
                .setTitleText( R.string.haccp_rdm_prdfam_select_dialog_title)
                .setSelectAction( new CallBack() { public void run(Object[] params) {
                    Long id = (Long) params[0];

                    HaccpPrdFamilleDb famDb = HaccpPrdFamilleDb.getInstance( getActivity() );
                    // The chosen family is loaded by id and its id is written to the record. The
                    // whole family object goes to the activity through onChangePrdFamille.
                    HaccpPrdFamille fam = famDb.getById(id);
                    Toaster.debug(getActivity(), "selected prdFam : " + id );
                    ((HaccpRdmMainListFragment.HaccpRdmMainListItem) item).rdm.setIdPrdFam( fam.getId() );
                    communicator.onChangePrdFamille( fam );
                    updateForm();
                }
                }).setActivity(getActivity()).setCancelable(true).setChoices( choices ).show("chooseFamFragment");
    }


    /**
     * Builds the product chooser from the record products, with favourites and pictures,
     * restricted to the COOLING use type. The add action is allowed by config.getPrdAllowCreate().
     */
    private void openProduitSearchDialog() {

        DialogPrdChoiceFragment existingPrdFrag = (DialogPrdChoiceFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_SEARCH_PRD_FRAGMENT);

        // A dialog left in the fragment manager is shown again with the choices it was built with;
        // the list is not rebuilt in that case.
        if (existingPrdFrag != null) {
            existingPrdFrag.show( getActivity().getSupportFragmentManager(), TAG_SEARCH_PRD_FRAGMENT );
            return;
        }

        HaccpPrdRdmDbSharedPref db = HaccpPrdRdmDbSharedPref.getInstance( getActivity() );
        // fetchPrd runs before getList. Entries whose getPrd() is still null are skipped in the
        // loop below.
        db.fetchPrd();
        List<HaccpPrdRdm> rdmPrds = db.getList();

        // init data
        List<DialogChoicesItem> choices = new ArrayList<>();

        // Each product's picture is a file named by its product id inside the prd_photo storage
        // folder. For example, product id 42 gives the file "42" in that folder.
        File storagePath = GlobalSettings.getStoragePath("prd_photo" + File.separator);
        File prdPhotoDir = new File(storagePath + File.separator);

        for ( HaccpPrdRdm rdmPrd : rdmPrds ) {

            // Products that are missing or disabled are not offered.
            if ( rdmPrd.getPrd() == null || rdmPrd.getPrd().isDisabled() ) continue;

            File photoPrdFile = new File(prdPhotoDir, "" + rdmPrd.getIdPrd() );
            DialogChoicesItem choice = new DialogChoicesItem();
            // The choice id is the record-product id, not the product id. The HaccpPrdRdm itself
            // is attached so that the select callback gets the whole object back.
            choice.setId( rdmPrd.getId() );
            choice.setLabel( rdmPrd.getPrd().getNom() );
            choice.setFavorite( rdmPrd.getFavorite() );
            choice.setObject( rdmPrd );
            choice.setPictureFile( photoPrdFile );
            choices.add( choice );
        }

        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig();

        // create and show dialog
        new DialogPrdChoiceFragment.Builder( getActivity() )
                .setTitleIcon( R.drawable.ic_view_list_24_white )
                .setTitleText( R.string.haccp_prd_select_dialog_title)
                .setText("Sélectionner le produit pour lequel vous voulez effectuer une mesure.")
                .setPrdUseType( HaccpPrdUseType.COOLING )
                .setSelectAction(
                        new CallBack() {
                            public void run(Object[] params) {
                                // A null selection means the search found nothing, and the record
                                // stays unchanged.
                                HaccpPrdRdm prdRdm = (HaccpPrdRdm) params[0];

                                // no prdRet found
                                if ( prdRdm == null ) {
                                    return;
                                }

                                Logger.d("HaccpRdmMainFormFragment", "selected prdUse : " + prdRdm.getId() );
                                Toaster.debug(getActivity(), "selected prdUse : " + prdRdm.getId() );
                                Log.i("HaccpRdmMainFormFrag",  "prdUse : " + prdRdm.getId() );
                                ((HaccpRdmMainListFragment.HaccpRdmMainListItem) item).rdm.setIdPrdUse( prdRdm.getId() );

                                // commit changes
                                HaccpPrdDb.getInstance( getActivity() ).commit();
                                // Here the form is redrawn before the activity is told, unlike
                                // most other edits, so the redraw shows the product name read back
                                // through the shared-preference store.
                                updateForm();
                                communicator.onChangeProduit(prdRdm);
                            }
                        }
                )
                .setAddAction( getActivity().getString(R.string.haccp_prd_add_dialog_title), config.getPrdAllowCreate(), new CallBack() {
                            // The text typed in the search is passed on as the prefilled name of
                            // the new product.
                            public void run(Object[] params) {
                                String alim = (String) params[0];
                                createNewPrdUseOpenDialog(alim);
                            }
                        }
                )
                .setCancelable(true).setChoices( choices )
                .show(getActivity().getSupportFragmentManager(), TAG_SEARCH_PRD_FRAGMENT );

    }

    /**
     * Asks for a product name of at most 100 characters, prefilled with the search text. It then
     * creates the record product, commits it and assigns it to the current record.
     */
    private void createNewPrdUseOpenDialog(String name) {

        new DialogAddNamedObjectFragment.Builder()
                .setTitle( getActivity().getString(R.string.haccp_prd_add_dialog_title) )
                .setName( name )
                .setLimitLength(100)
                .setAddAction(
                        new CallBack() {
                            public void run(Object[] params) {
                                String name = (String) params[0];
                                HaccpPrdRdmDb prdRdmDb = HaccpPrdRdmDbSharedPref.getInstance(getActivity());
                                // A null result is only logged. Otherwise the record-product store
                                // is committed before the id is put on the record, so updateForm
                                // can find it by id when it redraws.
                                HaccpPrdRdm prdRdm = prdRdmDb.create(name);
                                if ( prdRdm == null ) {
                                    Logger.e("HaccpRdmMainFormFragment", "ERROR - unable to create prdUse for name : " + name );
                                    return;
                                }

                                // commit changes
                                prdRdmDb.commit();

                                Toaster.debug(getActivity(), "selected prdUse : " + prdRdm.getId() );
                                Log.i("HaccpRdmMainFormFrag",  "prdUse : " + prdRdm.getId() );
                                ((HaccpRdmMainListFragment.HaccpRdmMainListItem) item).rdm.setIdPrdUse( prdRdm.getId() );

                                // commit changes
                                HaccpPrdDb.getInstance( getActivity() ).commit();
                                updateForm();
                                communicator.onChangeProduit(prdRdm);
                            }
                        }
                )
                .setActivity( getActivity() ).show("addPrdFragment");
    }

    /**
     * Edits the delivery-note number in a text dialog prefilled with the current value. The
     * dialog's first parameter is stored as a string.
     */
    private void openNumeroBonLivraisonDialog() {

        new DialogCommentFragment.Builder()
                .setTitleIcon( R.drawable.icon_pencil ).setTitleText( R.string.haccp_rdm_prd_set_numero_bon_livraison )
                .setConfirmAction( "Valider", new CallBack() {
                    @Override
                    public void run(Object[] params) {

                        // An empty or missing parameter array leaves the number unchanged.
                        if ( params == null || params.length <= 0 ) return;

                        String numBonLivraison = params[0].toString();

                        HaccpRdmMainListFragment.HaccpRdmMainListItem _item = getCastedItem();
                        _item.rdm.setNumeroBonLivraison( numBonLivraison );

                        updateForm();
                        communicator.onChange(getCastedItem());
                    }
                }).setActivity( getActivity() )
                .setText( getCastedItem().rdm.getNumeroBonLivraison() )
                .show("numeroBonLivraisonFragment");

    }

    /**
     * Assigning an item that has no record gives it a fresh record for the item's fou id, so every
     * non-null item has a record once this returns. A null item only resets the zones.
     */
    @Override
    public void setItem(RecyclerItemList item) {

        this.item = item;
        HaccpRdmMainListFragment.HaccpRdmMainListItem _item = (HaccpRdmMainListFragment.HaccpRdmMainListItem) this.item;

        if ( this.item != null && _item.rdm == null ) {
            _item.rdm = HaccpRdmDb.getNew(_item.fou.getId());
        }

        updateForm();
    }

    @Override
    public void updateForm() {

        HaccpRdmMainListFragment.HaccpRdmMainListItem _item = (HaccpRdmMainListFragment.HaccpRdmMainListItem) item;

        // return following zones visibility to default
        llTemp.setVisibility( View.GONE );
        llPhotos.setVisibility( View.GONE );
        llInfos.setVisibility( View.GONE );
        llSign.setVisibility( View.GONE );
        llComment.setVisibility( View.GONE );
        tvNoComment.setVisibility( View.GONE );
        llAction.setVisibility( View.GONE );
        llSelectPrd.setVisibility( View.GONE );
        llWarningPrd.setVisibility( View.GONE );
        llWarningPhoto.setVisibility( View.GONE );
        llWarningQte.setVisibility( View.GONE );
        llWarningTempCamion.setVisibility( View.GONE );
        llWarningNumBl.setVisibility( View.GONE );
        llWarningDlc.setVisibility( View.GONE );
        llNumeroBonLivraison.setVisibility( View.GONE );

        btnFamSelect.setVisibility( View.VISIBLE );
        tvFamSelected.setVisibility( View.GONE );
        tvSelectPrd.setVisibility( View.VISIBLE );
        tvPrdSelected.setVisibility( View.GONE );
        // OK and KO start disabled. They are enabled only near the end, when all seven checks
        // pass.
        tvActionOk.setEnabled( false );
        tvActionKo.setEnabled( false );

        if ( item != null ) {
            tvName.setText( _item.fou.getNom() );
            // When the record has a date, its getDateC value is shown in the form "dd/MM/yyyy
            // HH:mm"; otherwise the current time is shown in the same form.
            if (_item != null && _item.rdm != null && _item.rdm.getDate() != null) {
                tvInfos.setText(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(_item.rdm.getDateC()));
            } else {
                tvInfos.setText(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(new Date()));
            }
        }

        // Everything below needs a record with a family. Without a family only the name, the date
        // line and the family button are shown.
        if ( _item != null && _item.rdm != null ) {

            Long idPrdFam = _item.rdm.getIdPrdFam();
            if ( idPrdFam != null ) {

                btnFamSelect.setVisibility( View.GONE );

                HaccpConfig config = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig();

                HaccpPrdFamilleDb famDb = HaccpPrdFamilleDb.getInstance( getActivity() );
                HaccpPrdFamille fam = famDb.getById(idPrdFam);
                tvFamSelected.setText( fam.getNom() );
                tvFamSelected.setVisibility( View.VISIBLE );

                // prd
                if (_item.rdm.getIdPrdUse() != null) {
                    // If the stored product id is not found, both the select link and the product
                    // name stay hidden.
                    tvSelectPrd.setVisibility( View.GONE );

                    HaccpPrdRdmDb db = HaccpPrdRdmDbSharedPref.getInstance( getActivity() );
                    db.fetchPrd();
                    HaccpPrdRdm prdRdm = db.getById( _item.rdm.getIdPrdUse() );

                    if ( prdRdm != null && prdRdm.getPrd() != null ) {
                        tvPrdSelected.setText( prdRdm.getPrd().getNom() );
                        tvPrdSelected.setVisibility( View.VISIBLE );
                    }
                }


                // A number that is blank after trimming counts as absent here. The warning check
                // further down does the same.
                if (_item.rdm.getNumeroBonLivraison() != null && !_item.rdm.getNumeroBonLivraison().trim().equals("")) {
                    // The number row's visibility set here is overwritten by the configuration
                    // block further down. Only the add link and the number text keep what is set
                    // here.
                    llNumeroBonLivraison.setVisibility( View.VISIBLE );
                    tvAddNumBonLivraison.setVisibility( View.GONE );
                    tvNumeroBonLivraison.setText( _item.rdm.getNumeroBonLivraison() );
                    tvNumeroBonLivraison.setVisibility( View.VISIBLE );
                }
                else {
                    llNumeroBonLivraison.setVisibility( View.GONE );
                    tvAddNumBonLivraison.setVisibility( View.VISIBLE );
                    tvNumeroBonLivraison.setVisibility( View.GONE );
                }

                // The temperature zone appears only for families that need a temperature. The
                // value is shown followed by the degree suffix, and validateTempValue then reads
                // that same text back to set the icon.
                if ( fam.getTempNeeded() ) {
                    llTemp.setVisibility( View.VISIBLE );
                    if (_item.rdm.getTemp() != null) {
                        tvTemp.setText( _item.rdm.getTemp() + celcius );
                    }
                    else {
                        tvTemp.setText( "" );
                    }
                    validateTempValue();
                }
                else {
                    llTemp.setVisibility( View.GONE );
                }

                llPhotos.setVisibility( View.VISIBLE );
                updatePhotoGallery();

                // warnings
                boolean photoOk = !HaccpRdmDb.getInstance( getActivity() ).filterNotDeletedPhoto( _item.rdm.getPhotos() ).isEmpty();
                llWarningPhoto.setVisibility( photoOk ? View.GONE : View.VISIBLE );

                // These flags default to true, so a zone that the configuration neither shows nor
                // requires never blocks validation.
                boolean prdOk = true;
                boolean qteOk = true;
                boolean camionOk = true;
                boolean dlcOk = true;
                boolean numBlOk = true;
                // False only when the family needs a temperature and none is stored. A family
                // without that need passes even with no value.
                boolean tempOk = fam.getTempNeeded() && _item.rdm.getTemp() == null ? false : true;
                llWarningtemp.setVisibility( tempOk ? View.GONE :View.VISIBLE );

                // Each optional zone follows the same rule: it is shown if it is visible or
                // mandatory in the config, and its warning appears only when it is mandatory and
                // its value is missing.
                if (config.getRdmPrdVisible() || config.getRdmPrdMandatory() ) {

                    llSelectPrd.setVisibility( View.VISIBLE );

                    // ici si produit obligatoire et aucun produit n'est séléctionné
                    // alors erreur
                    prdOk = config.getRdmPrdMandatory() && _item.rdm.getIdPrdUse() == null ? false : true;
                    llWarningPrd.setVisibility( prdOk ? View.GONE : View.VISIBLE );
                }
                else {
                    llSelectPrd.setVisibility( View.GONE );
                }

                // A zone that already holds a value stays visible even when the configuration
                // hides it, so entered data is never hidden.
                if ( _item.rdm != null && _item.rdm.getIdPrdUse() != null ) {
                    llSelectPrd.setVisibility( View.VISIBLE );      // reporte ouverture du menu si prdUse déja séléctionné
                }

                // quantité
                if (config.getRdmQteUnitVisible() || config.getRdmQteUnitMandatory() ) {
                    llQteUnit.setVisibility( View.VISIBLE );

                    // ici si quantité obligatoire et quantité ou unité non renseignée
                    // alors erreur
                    qteOk = config.getRdmQteUnitMandatory() && ( _item.rdm.getQte() == null || _item.rdm.getIdUnite() == null ) ? false : true;
                    llWarningQte.setVisibility( qteOk ? View.GONE : View.VISIBLE );
                }
                else {
                    llQteUnit.setVisibility( View.GONE );
                }

                if ( _item.rdm != null && _item.rdm.getQte() != null ) {
                    llQteUnit.setVisibility( View.VISIBLE );      // reporte ouverture du menu si quantité déja renseignée
                }

                // temp camion
                if (config.getRdmTempCamionVisible() || config.getRdmTempCamionMandatory() ) {
                    llCamion.setVisibility( View.VISIBLE );

                    // ici si temp camion obligatoire et non renseignée
                    // alors erreur
                    camionOk = config.getRdmTempCamionMandatory() && _item.rdm.getTempCamion() == null ? false : true;
                    llWarningTempCamion.setVisibility( camionOk ? View.GONE : View.VISIBLE );
                }
                else {
                    llCamion.setVisibility( View.GONE );
                }

                if ( _item.rdm != null && _item.rdm.getTempCamion() != null ) {
                    llCamion.setVisibility( View.VISIBLE );      // reporte ouverture du menu si temp camion déja renseignée
                }

                // dlc
                if (config.getRdmDlcVisible() || config.getRdmDlcMandatory() ) {
                    llDlc.setVisibility( View.VISIBLE );

                    // ici si compte rendu dlc obligatoire et aucune DLC n'est séléctionnée
                    dlcOk = config.getRdmDlcMandatory() && _item.rdm.getDlc() == null ? false : true;
                    llWarningDlc.setVisibility( dlcOk ? View.GONE : View.VISIBLE );
                }
                else {
                    llDlc.setVisibility( View.GONE );
                }

                if ( _item.rdm != null && _item.rdm.getDlc() != null ) {
                    llDlc.setVisibility( View.VISIBLE );      // reporte ouverture du menu si DLC déja renseignée
                }

                // numero bon livraison
                if (config.getRdmNumBonLivraisonVisible() || config.getRdmNumBonLivraisonMandatory() ) {
                    llNumeroBonLivraison.setVisibility( View.VISIBLE );

                    // ici si numéro de bon de livraison obligatoire et non renseigné
                    numBlOk = config.getRdmNumBonLivraisonMandatory() && ( _item.rdm.getNumeroBonLivraison() == null || _item.rdm.getNumeroBonLivraison().trim().equals("") ) ? false : true;
                    llWarningNumBl.setVisibility( numBlOk ? View.GONE : View.VISIBLE );
                }
                else {
                    llNumeroBonLivraison.setVisibility( View.GONE );
                }

                // This re-show tests only for null, so a number made only of spaces still keeps
                // the row visible.
                if ( _item.rdm != null && _item.rdm.getNumeroBonLivraison() != null ) {
                    llNumeroBonLivraison.setVisibility( View.VISIBLE );      // reporte ouverture du menu si numéro déja renseigné
                }

                // OK and KO are enabled only when every check holds. manageActions decides
                // afterwards whether they are shown at all.
                if ( photoOk && prdOk && qteOk && camionOk && dlcOk && numBlOk && tempOk ) {
                    tvActionOk.setEnabled( true );
                    tvActionKo.setEnabled( true );
                }

                llInfos.setVisibility( View.VISIBLE );

                if (_item.rdm.getDlc() !=  null) {
                    ivDlcDelete.setVisibility( View.VISIBLE );
                    tvDlc.setText( DateUtils.getFormatter("dd/MM/yyyy").format( _item.rdm.getDlc() ) );
                }
                else {
                    ivDlcDelete.setVisibility( View.GONE );
                    tvDlc.setText("");
                }

                // The widget is refreshed on each redraw so that it matches the record after any
                // edit made outside it.
                qteUnitWidget.setQte( _item.rdm.getQte() );
                HaccpPrdUniteDb unitDb = HaccpPrdUniteDb.getInstance(getActivity());
                HaccpPrdUnite unit = unitDb.getById( _item.rdm.getIdUnite() );
                qteUnitWidget.setUnit( unit );

                if (_item.rdm.getTempCamion() !=  null) {
                    tvTempCamion.setText( _item.rdm.getTempCamion() + celcius );
                }
                else {
                    tvTempCamion.setText("");
                }

                // The signer starts as "-" and is replaced by the first and last name once
                // fetchUser has set a modifying user on the record.
                llSign.setVisibility( View.VISIBLE );
                tvSign.setText( "-" );

                llComment.setVisibility( View.VISIBLE );

                // show or hide none comment
                boolean comment = _item.rdm.getCommentaire() != null
                        && _item.rdm.getCommentaire().compareTo("") != 0;

                if ( comment ) {
                    tvAddComment.setVisibility( View.GONE );
                    tvComment.setText( _item.rdm.getCommentaire() );
                    tvComment.setVisibility( View.VISIBLE );
                    tvNoComment.setVisibility( View.GONE );
                } else {
                    tvComment.setVisibility( View.GONE );
                    tvNoComment.setVisibility( View.VISIBLE );
                    tvAddComment.setVisibility( View.VISIBLE );
                }

                // get signer
                UsersUtils userUtils = UsersUtils.getInstance( getActivity() );
                userUtils.fetchUser(_item.rdm);
                User user = _item.rdm.getUserM();
                if ( user != null ) {
                    tvSign.setText(user.getPrenom() + " " + user.getNom());
                }

                llAction.setVisibility( View.VISIBLE );

                manageActions();
            }
        }

    }

    /**
     * A null status shows OK and KO. OK shows the ok icon with cancel, and KO shows the wrong icon
     * with refusal and cancel. Any other status leaves all five hidden.
     */
    private void manageActions() {

        HaccpRdmStatus status = ((HaccpRdmMainListFragment.HaccpRdmMainListItem) item).rdm.getStatus();

        tvActionOk.setVisibility( View.GONE );
        tvActionKo.setVisibility( View.GONE );
        ivStatusIcon.setVisibility( View.GONE );
        tvActionCancel.setVisibility( View.GONE );
        tvActionRefus.setVisibility( View.GONE );

        if (status == null) {
            tvActionOk.setVisibility( View.VISIBLE );
            tvActionKo.setVisibility( View.VISIBLE );
        } else if ( status.equals( HaccpRdmStatus.OK ) ) {
            ivStatusIcon.setImageResource( R.drawable.icon_ok );
            ivStatusIcon.setVisibility( View.VISIBLE );
            tvActionCancel.setVisibility( View.VISIBLE );
        } else if ( status.equals( HaccpRdmStatus.KO ) ) {
            ivStatusIcon.setImageResource( R.drawable.icon_wrong );
            ivStatusIcon.setVisibility( View.VISIBLE );
            tvActionRefus.setVisibility( View.VISIBLE );
            tvActionCancel.setVisibility( View.VISIBLE );
        }

    }

    /**
     * The range icon is based on the shown text, not on the record. The degree suffix is stripped,
     * the rest is parsed, and the value is compared with the family's inclusive bounds. For
     * example, with min 0 and max 4, a value of 4.0 gets the ok icon and 4.1 gets the wrong one.
     */
    private void validateTempValue() {

        HaccpRdmMainListFragment.HaccpRdmMainListItem _item = (HaccpRdmMainListFragment.HaccpRdmMainListItem) item;
        ivTempIcon.setVisibility( View.GONE );      // reset

        String tempTarget = (String) tvTemp.getText();

        // No icon is shown when the record has no family or the temperature text is empty. A
        // family id that is not found also leaves the icon hidden.
        if ( _item.rdm.getIdPrdFam() != null && tempTarget != null && ! tempTarget.isEmpty() ) {

            String tempString = tempTarget.replace( getActivity().getResources().getString(R.string.celcius_degree), "" );
            // Text that is not a number once the suffix is removed makes this constructor throw
            // NumberFormatException.
            Double temp = new Double(tempString);

            HaccpPrdFamilleDb famDb = HaccpPrdFamilleDb.getInstance(getActivity());
            HaccpPrdFamille fam = famDb.getById( _item.rdm.getIdPrdFam() );

            if (fam != null) {

                if ( temp >= fam.getTempMin() && temp <= fam.getTempMax() ) {
                    ivTempIcon.setImageResource( R.drawable.icon_ok );
                    ivTempIcon.setVisibility( View.VISIBLE );
                }
                else {
                    ivTempIcon.setImageResource( R.drawable.icon_wrong );
                    ivTempIcon.setVisibility( View.VISIBLE );
                }

            }

        }

    }

    // show the not deleted photos in the gallery
    private void updatePhotoGallery() {

        // Deleted photos are filtered by their own flag here. A new adapter is built on each
        // redraw, with square thumbnails of width 120 and this fragment as the click listener.
        List<HaccpPhoto> photos = getCastedItem().rdm.getPhotos();
        List<HaccpPhoto> visiblePhotos = new ArrayList<>();
        for ( HaccpPhoto photo : photos ) {
            if ( ! photo.isDeleted() ) {
                visiblePhotos.add( photo );
            }
        }

        photoGalleryAdapter = new PhotoGalleryRecyclerViewAdapter( getActivity(), visiblePhotos, R.layout.haccp_rdm_view_grid_item_layout, this );
        photoGalleryAdapter.setSquareThumbnail(true);
        photoGalleryAdapter.setThumbnailWidth(120);
        rvPhotoGallery.setAdapter( photoGalleryAdapter );
    }


    @Override
    protected int getLayoutFormResource() {
        return R.layout.haccp_rdm_main_form_fragment_layout;
    }

    // ------ Objects
    // picture callback is called when a photo has been taken
    public Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        // Builds the output file first and drops the picture when no file can be made. Otherwise
        // it hands the bytes to CameraUtilsImageSaver, using the orientation from the app
        // settings.
        public void onPictureTaken(byte[] data, Camera camera) {

            // pre caclculate output picture files
            File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);

            if (pictureFile == null) {
                Log.d("NetrestoHACCP", "Error creating media file, check storage permissions: ");
                return;
            }

            // let's write picture file
            CameraUtilsImageSaver imageSaver = new CameraUtilsImageSaver();
            imageSaver.setFile( pictureFile );
            imageSaver.setOrientation( AppSettingsDb.getInstance(getActivity()).getSettings().getOrientation() );
            imageSaver.setCallBack(new CallBack() {

                @Override
                public void run(Object[] params) {
                    // The saver's callback passes the saved CameraPhoto and the id for the new
                    // photo.
                    CameraPhoto cameraPhoto = (CameraPhoto) params[0];
                    Long idNextPhoto = (Long) params[1];
                    HaccpPhoto photo = new HaccpPhoto();
                    photo.setPhoto( cameraPhoto );
                    photo.setUploaded(false);
                    photo.setDeleted(false);
                    photo.setId( idNextPhoto );

                    ((HaccpRdmMainListFragment.HaccpRdmMainListItem) item).rdm.getPhotos().add(photo);
                    // The photo is added to the record's list but not saved here. It reaches the
                    // activity when the gallery dialog closes and its close callback calls
                    // onChange.
                    dialogPhoto.onPictureTaken( photo );
                }
            });

            imageSaver.execute(data);
        }
    };


    /**
     * Create a File for saving an image (MEDIA_TYPE_IMAGE); other types give null
     */
    private static File getOutputMediaFile(int type) {

        // Pictures go into the rdm storage folder. With no storage path no file is made and the
        // caller drops the picture.
        File pictureDir = GlobalSettings.getStoragePath("rdm");
        if ( pictureDir == null ) return null;

        // The file name comes from a timestamp of the current time, so each picture taken at a
        // different moment gets its own file.
        String time = HaccpTracUtils.getFileNameTimestamp( new Date() );

        if (type == MEDIA_TYPE_IMAGE){
            return new File(pictureDir.getPath() + File.separator + HaccpRdmUtils.getPhotoFileName( time ) );
        } else {
            return null;
        }
    }


    // update ui on photo gallery item click
    @Override
    public void onItemClick(View view, HaccpPhoto photo) {

        // Uses the same double-tap guard as the camera icon, so a thumbnail tap is ignored while
        // the dialog is opening.
        if ( ! openingPhotoDialogInProgress ) {
            openingPhotoDialogInProgress = true;
            openPhotoDialog(photo);
        }

    }



    /**
     * Called with the numpad button that was confirmed and its typed value. The product
     * temperature is only checked against the shown text and handed to the activity as a string.
     * The truck temperature is parsed, stored on the record and sent with the record.
     */
    public void onDialogValid(View button, String value) {

        if ( button.equals( tvTemp ) ) {

            validateTempValue();

            EventLogUtils.getInstance( getActivity() ).appendLog( EventLogType.HACCP_RDM_TYPING_TEMP, value );
            communicator.onChangeTemp(value);
        }
        else if ( button.equals( tvTempCamion ) ) {
            Double temp = new Double(value);
            ((HaccpRdmMainListFragment.HaccpRdmMainListItem) item).rdm.setTempCamion( temp );
            EventLogUtils.getInstance( getActivity() ).appendLog( EventLogType.HACCP_RDM_TYPING_TEMPCAMION, value );
            communicator.onChange(getCastedItem());
        }

        // Both branches end in a redraw, which runs the temperature and validation checks again
        // with the new value.
        this.updateForm();
    }


}
