/*
 * Shows the live camera preview and a day selector, and turns each shot into a stored traceability
 * photo. The preview is built in onResume and torn down by release on pause, stop and destroy.
 * When a picture is taken, the callback picks a target file in the traceability storage folder and
 * hands the raw bytes to an AsyncTask that writes the image off the main thread. When that
 * finishes, the callback creates a photo record dated with the selected day, stores it, logs the
 * event and reports it to the host through the communicator. The host then enables the shutter
 * again with setReadyForNextPhoto. currentCal, the selected day, is shared by the date buttons and
 * photo creation.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.main;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.CameraUtils2;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.TaskWorkerTicket;
import fr.pelbedex.netrestometier.common.ActionNowDebouncer;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.CameraPreview;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Camera Fragment
 */
public class HaccpTracMainCameraPreviewFragment2 extends BaseFragment {

    /**
     * Keeps the first 20 characters of the class's simple name, which is longer than that.
     */
    private static String TAG = HaccpTracMainCameraPreviewFragment2.class.getSimpleName().substring(0,20);
    /**
     * This is the only type getOutputMediaFile accepts; any other value makes it return null.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;

    @BindView(R.id.btn)
    protected ImageButton btn;

    @BindView(R.id.rlCameraPreview)
    protected RelativeLayout cameraLayout;

    HaccpTracMainCommunicator communicator;
    private CameraPreview cameraPreview;
    private boolean focusOnShoot = false;
    /**
     * A new ticket is created and started for 1 on each shot, and is marked done once saving
     * completes.
     */
    private TaskWorkerTicket fouSetTicketWorker;
    private HaccpTracPhoto justTakenPhoto;

    private boolean cameraOpened;

    @BindView(R.id.ibDateUp) protected ImageButton ibDateUp;
    @BindView(R.id.ibDateDown) protected ImageButton ibDateDown;
    @BindView(R.id.tvDate) protected TextView tvDate;
    /**
     * The day given to new photos. updateDate sets it to today if it is null, and the date buttons
     * move it.
     */
    private Calendar currentCal;
    private HaccpTracPhoto lastTakenPhoto;
    private List<Long> selectedFouIdList;
    private User currentUser;
    /**
     * Debounces the date button taps before they reach changeDate.
     */
    private ActionNowDebouncer deboucer;

    // Callback that manage the result of the "take picture" process.
    private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            /* Recuperation de la configuration */
            HaccpConfigDbSharedPref dbHaccpConfig = HaccpConfigDbSharedPref.getInstance(getActivity());
            HaccpConfig haccpConfig = dbHaccpConfig.getConfig();

            /* Creation d'une photo */
            File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            // Null means the storage folder is unavailable. The shot is then dropped before any
            // record is created.
            if (pictureFile == null) {
                Log.d("NetrestoHACCP", "Error creating media file, check storage permissions: ");
                return;
            }

            fouSetTicketWorker = new TaskWorkerTicket(null);
            fouSetTicketWorker.startFor(1);

            HaccpTracMainCameraPreviewFragment2.SaveImg2 saveImg2 = new HaccpTracMainCameraPreviewFragment2.SaveImg2();
            saveImg2.setFile(pictureFile);


            // This callback runs from onPostExecute on the main thread, after the image file has
            // been written.
            saveImg2.setCallBack(new CallBack() {
                @Override
                public void run(Object[] args) {
                    CameraPhoto cameraPhoto = (CameraPhoto) args[0];

                    HaccpTracPhotoDb db = HaccpTracPhotoDb.getInstance(getActivity());
                    // The record is dated with currentCal, the day shown on screen, which may not
                    // be today.
                    HaccpTracPhoto photo = HaccpTracUtils.getInstance(getActivity()).createTracPhotoForFile(currentCal,cameraPhoto);
                    db.add(photo);
                    db.commit();

                    EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_TRAC_PHOTO_TAKEN);

                    justTakenPhoto = photo;
                    // communicator is the host activity, set in onActivityCreated. It adds the
                    // photo to the gallery and may open the form.
                    communicator.onPictureTaken(photo);

                    fouSetTicketWorker.done();
                }
            });

            // execute runs doInBackground off the main thread. The callback above runs only after
            // it returns.
            saveImg2.execute(data);

            // The Android camera stops its preview after taking a picture, so it is restarted at
            // once while the file is written in the background.
            cameraPreview.getCamera().startPreview();
        }
    };

    /**
     * Writes the picture bytes to the target file through a temporary file, using the orientation
     * from app settings, and returns a CameraPhoto pointing at the target.
     */
    private class SaveImg2 extends AsyncTask<byte[], Void, CameraPhoto> {
        private File file;
        CallBack callback;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CameraPhoto doInBackground(byte[] ... params) {
            File tmpDir = GlobalSettings.getStoragePath("tmp");
            // The temporary name carries the current time in milliseconds, so successive shots get
            // different names.
            File tmpFile = new File(tmpDir, "img_tmp_" + Calendar.getInstance().getTimeInMillis() + ".png");

            CameraUtils.generateFile(
                    params[0],
                    tmpFile,
                    this.file,
                    AppSettingsDb.getInstance(getActivity()).getSettings().getOrientation()
            );

            CameraPhoto cameraPhoto = new CameraPhoto();
            cameraPhoto.setFile(this.file);

            return cameraPhoto;
        }

        @Override
        protected void onPostExecute(CameraPhoto cameraPhoto) {
            // Runs on the main thread after doInBackground and passes the result to the callback
            // as args[0].
            fouSetTicketWorker.done();
            callback.run(new Object[]{cameraPhoto});
        }

        public void setFile(File file) {
            this.file = file;
        }

        public void setCallBack(CallBack callback) {
            this.callback = callback;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_trac_main_camerapreview_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        /* Inflate the layout for this fragment */
        View v = super.onCreateView(inflater, container, b);

        // updateDate also sets currentCal to today when it is null. Because currentCal is a field,
        // a chosen day survives the view being recreated.
        currentUser = null;
        updateDate();

        CallBack dateChangeCallback = new CallBack() {
            @Override
            public void run(Object[] args) {
                View view = (View)args[0];
                changeDate(view);
            }
        };
        // Both date buttons share one debouncer built with 500 and the changeDate callback. The
        // clicked view is passed through as args[0].
        this.deboucer = new ActionNowDebouncer(500, dateChangeCallback);

        View.OnClickListener dateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deboucer.onAction(new Object[]{view});
            }
        };

        ibDateDown.setOnClickListener(dateClickListener);
        ibDateUp.setOnClickListener(dateClickListener);

        return v;
    }

    private void changeDate(View view) {
        // Logs the date as it was before the change.
        EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_TRAC_CHANGE_DATE, this.currentCal.getTime().toString());

        // Going back a day has no lower limit.
        if (view.getId() == R.id.ibDateDown) {
            currentCal.add(Calendar.DAY_OF_YEAR, -1);
            updateDate();
        } else if (view.getId() == R.id.ibDateUp) {
            // The limit is today plus seven days. For example, if today is the 10th, a move from
            // the 16th to the 17th is allowed, but pressing again on the 17th shows the alert. The
            // check only compares for the same day.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, 7);

            if (!DateUtils.isSameDay(currentCal, c)) {
                currentCal.add(Calendar.DAY_OF_YEAR, 1);
                updateDate();
            } else {
                new DialogAlertFragment.Builder(getActivity())
                        .setTitleIcon(R.drawable.icon_warning_white)
                        .setMessage(Integer.valueOf(R.string.trac_date_change_up_limit_text))
                        .show("alertDialog");
            }
        }
    }

    private void updateDate() {
        // Formats the date as day/month/year, for example 05/03/2024.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        if (currentCal == null) currentCal = Calendar.getInstance();
        tvDate.setText(sdf.format(currentCal.getTime()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must implement HaccpTracMainCommunicator, or this cast throws.
        communicator = (HaccpTracMainCommunicator) getActivity();

        if (HaccpApplication.getInstance().isVersionDeprecated()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // release is called from onPause, onStop and onDestroy. Its null check makes the later
        // calls do nothing.
        this.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.release();
    }

    /**
     * Stops the camera, removes the preview from the layout and clears the field, so onResume can
     * build a new one.
     */
    private void release() {
        if (cameraPreview != null) {
            cameraPreview.stop();
            cameraLayout.removeView(cameraPreview);
            cameraPreview = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new preview is built on every resume, matching the release done in onPause.
        cameraPreview = new CameraPreview(getActivity(), CameraPreview.getCarmeraIdx(), Surface.ROTATION_0);
        cameraPreview.setPictureCallback(mPictureCallback);
        cameraPreview.setActionButton(btn);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Index 0 places the preview beneath the other children of the layout, such as the
        // buttons.
        cameraLayout.addView(cameraPreview, 0, params);

        // If the camera is not ready, the shutter is not enabled here and an alert is shown.
        if (cameraPreview.isReady()) {
            btn.setEnabled(true);

            CameraUtils2.getInstance(getActivity()).focusOnTap(cameraPreview);
        } else {
            new DialogAlertFragment.Builder(getActivity())
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Problème de camera")
                    .setMessage("Un problème est survenu lors de l'initialisation de l'appareil photo. Fermez l'application puis de reessayez d'ouvrir ce module pour prendre une photo. Si le problème persiste, contactez le support technique.")
                    .show("alertDialog");
        }
    }

    /** Create a File for saving an image */
    private static File getOutputMediaFile(int type){
        // Returns null when the "tracabilite" storage folder cannot be obtained.
        File mediaStorageDir = GlobalSettings.getStoragePath("tracabilite");
        if (mediaStorageDir == null) return null;

        Date date = new Date();
        // The file name comes from a timestamp for the current moment, not from the selected day.
        String timestamp = HaccpTracUtils.getFileNameTimestamp(date);

        File mediaFile;

        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + HaccpTracUtils.getFileName(timestamp));
        } else return null;

        return mediaFile;
    }

    /**
     * Called by the host once the form is saved or undone, or at once when no form is shown.
     */
    public void setReadyForNextPhoto() {
        btn.setEnabled(true);
    }
}
