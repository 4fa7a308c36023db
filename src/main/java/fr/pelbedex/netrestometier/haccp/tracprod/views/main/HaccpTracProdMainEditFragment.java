/*
 * Shows and edits one production record: its lot number, its DLC (use-by limit), a subtitle built
 * from its technical sheet, the sheet's photo and a list of components, each with its own photos.
 * The host activity receives every edit through onChange or onDeleteProd. setItem stores the
 * record but redraws only once dlcView exists, and onActivityCreated builds dlcView and then
 * draws, so the form is drawn whichever runs first. updateView is a separate refresh that loads
 * the name, the image and the component list. Pictures taken from a component's gallery are saved
 * in the background, handed to the open gallery, and then the record's modification date and user
 * are updated and the database is committed.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.views.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtilsImageSaver;
import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.DrawableUtils;
import fr.pelbedex.netrestometier.common.TimeUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.DialogEditTextFragment;
import fr.pelbedex.netrestometier.dialogs.DialogPhotoGalleryFragment;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.haccp.pnd.views.DividerItemDecoration;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpPrdFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProdPrd;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.views.fragments.FormFragment;
import fr.pelbedex.netrestometier.views.widgets.DlcView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;

/**
 * Extends FormFragment, which supplies the layout through getLayoutFormResource and the root view
 * read by getCoordinateLayout.
 */
public class HaccpTracProdMainEditFragment extends FormFragment {
    public static String TAG = HaccpTracProdMainEditFragment.class.getSimpleName();

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvInfos)
    TextView tvInfos;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    @BindView(R.id.llImage)
    LinearLayout llImage;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.rvListPrd)
    RecyclerView rvListPrd;

    @BindView(R.id.tvNumLot)
    TextView tvNumLot;


    @BindView(R.id.llDlc)
    LinearLayout llDlc;
    @BindView(R.id.tvDlcDiff)
    TextView tvDlcDiff;

    /**
     * Assigned in onActivityCreated by casting the host activity, so an activity that does not
     * implement HaccpTracProdMainCommunicator fails there with a ClassCastException.
     */
    HaccpTracProdMainCommunicator communicator;

    /**
     * The record being edited. The DLC picker, the lot dialog and the photo callback change it in
     * place, and most of them then pass it to the communicator.
     */
    private HaccpTracProd prod;
    private DlcView dlcView;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        communicator = (HaccpTracProdMainCommunicator) getActivity();
        Calendar calendar = Calendar.getInstance();
        if (prod != null)
            calendar.setTime(this.prod.getDate());
        // When the user picks a DLC, the date and the day and hour offsets are written back into
        // prod and the host is told. The form is then redrawn so the difference warning reflects
        // the new value.
        dlcView = new DlcView.Builder() {
            @Override
            public void onChange(Calendar calDlc, Integer dlcDays, Integer dlcHours) {
                prod.setDlc(calDlc.getTime());
                prod.setDlcDays(dlcDays);
                prod.setDlcHours(dlcHours);
                communicator.onChange(prod);
                updateForm();
            }
        }
                .setTargetView(llDlc)
                .setActivity(getActivity())
                .build();

        tvNumLot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNumLotDialog();
            }
        });

        // setItem may have been called before the views and dlcView existed, so the form is
        // drawn here once both are ready.
        updateForm();
    }

    @Override
    public void updateForm() {
        if (prod != null) {

            // The default is made only when no lot number exists, so a stored or typed one is
            // kept. At 08:30:15 it gives the yyMMdd date, then "-30615", because 8*3600 + 30*60 +
            // 15 = 30615. It is stored on prod without notifying the host.
            if (prod.getNumLot() == null) {
                // default lot number: date + seconds since start of day
                Calendar c = Calendar.getInstance();
                Calendar midnightC = DateUtils.getStartDayCal();
                long diff = (c.getTimeInMillis() - midnightC.getTimeInMillis()) / 1000;
                String formattedString = DateUtils.getFormatter("yyMMdd").format(c.getTime());
                formattedString += "-" + diff;
                this.prod.setNumLot(formattedString);
            }
            tvNumLot.setText(this.prod.getNumLot());

            Calendar cal;
            if (prod.getDate() == null) {
                cal = Calendar.getInstance();
                cal.setTime(prod.getDate());
            }
            // A missing DLC is filled from one of two sources. With no day or hour offsets it
            // becomes the end of the current day. Otherwise it is computed from the production
            // date and the offsets through TimeUtils.getCalFromDaysHours.
            if (prod.getDlc() == null) {

                if (this.prod.getDlcDays() == null && this.prod.getDlcHours() == null) {
                    Calendar midNightCal = TimeUtils.getEndOfDay(Calendar.getInstance());
                    this.prod.setDlc(midNightCal.getTime());
                } else {
                    Calendar c = Calendar.getInstance();
                    c.setTime(prod.getDate());
                    Calendar dlcCal = TimeUtils.getCalFromDaysHours(c, this.prod.getDlcDays(), this.prod.getDlcHours());
                    this.prod.setDlc(dlcCal.getTime());
                }
            }
            // The warning is hidden first, so one shown on a previous redraw disappears once the
            // values match again.
            tvDlcDiff.setVisibility(View.GONE);
            // The check runs only when the record has offsets. dlcView is set from the production
            // date and the record's offsets, and its resulting calendar is compared with the one
            // built from the technical sheet's own offsets.
            if (prod.getDlc() != null && (prod.getDlcHours() != null || prod.getDlcDays() != null)) {
                Calendar prodCal = Calendar.getInstance();
                prodCal.setTime(prod.getDate());
                dlcView.setValue(prodCal, prod.getDlcDays(), prod.getDlcHours());
                Calendar dlcCal = dlcView.getDlcCal();
                Calendar dlcFtCal = TimeUtils.getCalFromDaysHours(prodCal, prod.getFt().getDlcDays(), prod.getFt().getDlcHours());

                // show a warning when the DLC differs from the technical sheet by an hour or more
                long diff = Math.abs(dlcFtCal.getTimeInMillis() - dlcCal.getTimeInMillis());
                // A 90-minute difference is 5,400,000 ms and shows the warning. A 59-minute
                // difference is 3,540,000 ms and does not.
                if (diff >= 3600000) {
                    tvDlcDiff.setVisibility(View.VISIBLE);
                }
            }

            tvInfos.setText(this.getsubtitle(prod));
            tvInfos.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayoutFormResource() {
        return R.layout.haccp_trac_prod_main_edit_fragment_layout;
    }

    /**
     * Bound to ivDelete through the ViewBinding class. The host is asked to delete prod only when
     * the user confirms; cancelling does nothing.
     */
    @OnClick({R.id.ivDelete})
    void clickDelete() {
        new DialogConfirmFragment.Builder(getActivity())
                .setTitleIcon(R.drawable.icon_question_white)
                .setTitleText(R.string.haccp_trac_prod_delete_confirm_title)
                .setMessage(R.string.haccp_trac_prod_delete_confirm_text)
                .setConfirmAction("Supprimer", new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        communicator.onDeleteProd(prod);
                    }
                })
                .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                .setCancelAction("Annuler", null)
                .show("confirmMailFragment");
    }

    /**
     * Builds the production date line. A second line is added when storage temperatures or DLC
     * offsets exist. For example, min 0, max 3 and 2 days with no hours gives "Stockage : 0 / 3°C
     * | DLC : 2J ". Storage needs both temperatures; the DLC part needs either offset.
     */
    private String getsubtitle(HaccpTracProd p) {
        String res = null;
        if (p != null) {
            res = "Production : " + DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(p.getDate());
        }
        String stockage = null;
        String dlc = null;
        if (p.getFt().getTempStockMin() != null && p.getFt().getTempStockMax() != null) {
            stockage = "Stockage : " + p.getFt().getTempStockMin() + " / " + p.getFt().getTempStockMax() + "°C";
        }
        if (p.getFt().getDlcDays() != null || p.getFt().getDlcHours() != null) {
            dlc = "DLC : ";
            if (p.getFt().getDlcDays() != null) {
                dlc += "" + p.getFt().getDlcDays() + "J ";
            }
            if (p.getFt().getDlcHours() != null) {
                dlc += "" + p.getFt().getDlcHours() + "h";
            }
        }
        if (stockage != null || dlc != null) {
            res += "\r\n";
        }
        if (stockage != null) {
            res += stockage;
            if (dlc != null)
                res += " | ";
        }
        if (dlc != null) {
            res += dlc;
        }
        return res;
    }

    /**
     * Refreshes the name, subtitle, delete button, sheet photo and component list. Unlike
     * updateForm, it does not touch the lot number or the DLC.
     */
    public void updateView() {
        if (this.prod != null) {
            tvName.setText(prod.getFt().getNom());


            tvInfos.setText(this.getsubtitle(prod));
            tvInfos.setVisibility(View.VISIBLE);


            ivDelete.setVisibility(View.VISIBLE);


            // The sheet photo is a file named after the technical sheet id in the ft_photo storage
            // folder. If the file is missing, the placeholder is drawn and llImage's visibility is
            // left unchanged.
            File dir = GlobalSettings.getStoragePath("ft_photo" + File.separator);
            File image = new File(dir + File.separator, "" + prod.getFt().getId());
            if (image.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
                if (bitmap != null) {
                    llImage.setVisibility(View.VISIBLE);
                    // The decoded bitmap is scaled and then squared before it is displayed.
                    bitmap = ImageUtils.getScaledBitmap(bitmap, 200);
                    bitmap = ImageUtils.getSquaredBitmap(bitmap);
                    ivImage.setImageBitmap(bitmap);
                }
            } else {
                ivImage.setImageDrawable(DrawableUtils.getDrawable(getActivity(), R.drawable.ic_image_48_white));
            }

            // Both databases are fetched before buildPrdList, which reads prod.getComposants() to
            // fill the list.
            HaccpPrdFtDb.getInstance(getActivity()).fetchPrd();
            HaccpTracProdDb.getInstance(getActivity()).fetch(this.prod);
            buildPrdList();
        }
    }

    /**
     * The item decoration and the touch listener are added to the RecyclerView on the first call
     * only, so calling it again does not stack them.
     */
    private void buildPrdList() {
        // The adapter's own click handler only logs. Taps are acted on by the
        // RecyclerItemClickListener added below.
        HaccpTracProdMainEditPrdListRecyclerViewAdapter adapter = new HaccpTracProdMainEditPrdListRecyclerViewAdapter(prod.getComposants(), getActivity()) {

            @Override
            public void onClickItem(HaccpTracProdPrd prd) {
                Logger.d(TAG, "clicl adatper");
            }
        };

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvListPrd.setLayoutManager(mLayoutManager);
        rvListPrd.setItemAnimator(new DefaultItemAnimator());
        // The decoration and touch listener are added only once, although updateForm calls this
        // on every refresh.
        if (rvListPrd.getItemDecorationCount() == 0) {
        rvListPrd.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        rvListPrd.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvListPrd, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // While a gallery is opening, further taps are ignored, so a double tap cannot
                // open two dialogs. openCallBack clears the flag.
                if (!openingPhotoDialogInProgress) {

                    HaccpTracProdPrd prd = null;
                    // The position indexes getComposants(). A null or empty list, or a component
                    // whose technical-sheet product is gone, falls through to the "no longer
                    // exists" alert.
                    if (prod.getComposants() != null && prod.getComposants().size() > 0)
                        prd = prod.getComposants().get(position);
                    if (prd != null && prd.getPrdFt() != null) {
                        openingPhotoDialogInProgress = true;
                        Logger.d(TAG, "click on " + prd.getPrdFt().getPrd().getNom());
                        openPhotoDialog(prd);
                    } else {
                        new DialogAlertFragment.Builder(getActivity())
                                .setConfirmAction("Fermer", null)
                                .setMessage("Le produit n'existe plus. Il a été effacé de la fiche technique sur netresto.")
                                .setTitleText("Attention")
                                .setTitleIcon(R.drawable.icon_warning_white)
                                .show("alertDialog");

                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        }

        // A new adapter is built on each call from the current component list, replacing the
        // previous one.
        rvListPrd.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    /**
     * Can be called before onActivityCreated. In that case only the reference is stored, and
     * onActivityCreated draws it later.
     */
    public void setItem(HaccpTracProd prod) {
        this.prod = prod;
        if (dlcView != null)
            updateForm();
    }

    /**
     * Set when a component tap opens the gallery and cleared when the dialog reports back through
     * openCallBack.
     */
    private boolean openingPhotoDialogInProgress = false;

    /**
     * The gallery reports back with a Boolean as its first argument. The in-progress flag is
     * cleared whatever the result, and only TRUE refreshes the list and notifies the host.
     */
    private void openPhotoDialog(final HaccpTracProdPrd prd) {
        Logger.d(TAG, "opening dialog galery");
        CallBack openCallBack = new CallBack() {
            @Override
            public void run(Object[] objects) {
                openingPhotoDialogInProgress = false;
                Boolean result = (Boolean) objects[0];
                if (result != null && result.equals(Boolean.TRUE)) {
                    rvListPrd.getAdapter().notifyDataSetChanged();
                    communicator.onChange(prod);
                }
            }
        };

        selectedPrd = prd;
        List<HaccpPhoto> photos = prd.getPhotos();
        dialogPhoto = new DialogPhotoGalleryFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.trac_prod_dialog_photo_title)
                .setCloseAction(new CallBack() {
                    @Override
                    public void run(Object[] params) {
                    }
                })
                .setActivity(getActivity())
                .setPictureCallback(mPictureCallback)
                .setPhotos(photos)
                .setOpenCallBack(openCallBack)
                .show("galleryFragment");
    }


    /**
     * Kept so the picture callback can hand each newly saved photo to the gallery that is
     * currently open.
     */
    private DialogPhotoGalleryFragment dialogPhoto;
    /**
     * Passed to the gallery dialog, which receives the camera's picture bytes. It saves them to a
     * new file and links the result back to the gallery and the record.
     */
    public Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // MEDIA_TYPE_IMAGE is the only type that returns a file. A null result, whether from that or
            // from missing storage, means the picture is dropped.
            File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            if (pictureFile == null) {
                Log.d("NetrestoHACCP", "Error creating media file, check storage permissions: ");
                return;
            }

            // The saver gets the target file, the orientation from the app settings and a
            // callback. The callback receives a CameraPhoto and then a Long photo id, in that
            // order.
            CameraUtilsImageSaver task = new CameraUtilsImageSaver();
            task.setFile(pictureFile);
            task.setOrientation(AppSettingsDb.getInstance(getActivity()).getSettings().getOrientation());
            task.setCallBack(new CallBack() {
                @Override
                public void run(Object[] objects) {
                    CameraPhoto photo = (CameraPhoto) objects[0];
                    Long idPhoto = (Long) objects[1];
                    // The new photo starts as neither uploaded nor deleted.
                    HaccpPhoto hp = new HaccpPhoto();
                    hp.setPhoto(photo);
                    hp.setUploaded(false);
                    hp.setDeleted(false);
                    hp.setId(idPhoto);
                    // The photo goes to the gallery first. Then the record is stamped with the
                    // current date and user, and the commit comes last, so it saves those stamps.
                    dialogPhoto.onPictureTaken(hp);
                    prod.setDateM(new Date());
                    // update user with connected user
                    UsersUtils.updateUserM(prod);
                    HaccpTracProdDb.getInstance(getActivity()).commit();
                }

            });
            task.execute(new byte[][]{data});
        }
    };

    /**
     * Builds a timestamped JPEG path under the "tracprod" storage folder. It returns null when
     * there is no storage path or when type is not MEDIA_TYPE_IMAGE.
     */
    private static File getOutputMediaFile(int type) {
        // A null storage path means no file can be built, and the callback then drops the picture.
        File mediaStorageDir = GlobalSettings.getStoragePath("tracprod");
        if (mediaStorageDir == null) {

            return null;
        }
        String date = HaccpTracUtils.getFileNameTimestamp(new Date());
        if (type == MEDIA_TYPE_IMAGE) {
            return new File(mediaStorageDir.getPath() + File.separator + "IMG_HACCP_TRAC_PROD_" + date + ".jpg");
        }
        return null;
    }

    private HaccpTracProdPrd selectedPrd;


    /**
     * Opens a text dialog filled with the current lot number. On confirm, the first parameter
     * replaces it, the host is notified and the form is redrawn. A confirm with no parameters
     * changes nothing.
     */
    private void openNumLotDialog() {
        Logger.d(TAG, "opening num log dialog");
        new DialogEditTextFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText("Numéro de lot")
                .setHint("Saisissez votre numéro de lot")
                .setText(prod.getNumLot())
                .setConfirmAction("Valider", new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        if (params != null && params.length > 0) {
                            String numLot = (String) params[0];
                            prod.setNumLot(numLot);
                            communicator.onChange(prod);
                            updateForm();
                        }
                    }
                })
                .setActivity(getActivity())
                .show("numLotDialogFragment");

    }

    /**
     * Casts FormFragment's viewChild. This throws a ClassCastException unless that view is a
     * CoordinatorLayout.
     */
    public CoordinatorLayout getCoordinateLayout() {
        return (CoordinatorLayout) viewChild;
    }
}
