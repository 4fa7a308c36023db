/*
 * Shows one table row per PND entry for a day and lets the user sign it, record a control
 * (compliant, non-compliant or cancelled), and attach a comment or photos to either action.
 * onCreateViewHolder inflates the row, takes the database singletons and reads the HACCP config
 * into flags through updateAll. onBindViewHolder fills the row and wires its click listeners. Each
 * listener runs a user check (checkUserSign or checkUserControl) or a confirmation, then opens a
 * dialog whose callback changes the entry in place, commits it with saveEntries, and redraws
 * through updateViewSign and updateViewCheck. filter and cancelFilter rebuild the shown list from
 * a snapshot, and mPictureCallback feeds new camera shots into the gallery dialog last opened by
 * openPhotoDialog.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views;

import android.graphics.Color;
import android.hardware.Camera;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtilsImageSaver;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogCommentFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.DialogPhotoGalleryFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.CameraPhoto;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndEntryPhotoDbSharedPref;
import fr.pelbedex.netrestometier.haccp.pnd.helper.PndUtils;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntryPhoto;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntryPhotoType;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPlanning;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPoste;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndTask;
import fr.pelbedex.netrestometier.haccp.pnd.views.fragments.HaccpPndTaskDetailsFragment;
import fr.pelbedex.netrestometier.haccp.rdm.HaccpRdmUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;

public class HaccpPndDailyRecyclerViewAdapter extends RecyclerView.Adapter<HaccpPndDailyRecyclerViewAdapter.ViewHolder> {
    public static String TAG = "HaccpPndDailyRecyclerViewAdapter";
    /**
     * The list currently shown. It is the same list object the caller passed in, so filtering
     * clears and refills the caller's list in place.
     */
    private List<HaccpPndEntry> items;
    /**
     * Snapshot copied once in the constructor. filter and cancelFilter always rebuild items from
     * it, so entries hidden by a filter can be brought back.
     */
    private List<HaccpPndEntry> fullListItems;
    private FragmentActivity mActivity;
    private HaccpPndDb pndDb;
    private final HaccpPndDailyCommunicator communicator;

    private HaccpPndEntryPhotoDbSharedPref entryPhotoDb;
    /**
     * Set when a photo tap starts opening the gallery. A second tap is ignored until the gallery's
     * open or close callback clears it.
     */
    private boolean openingPhotoDialogInProgress = false;

    /**
     * These flags stay null until updateAll runs. updateViewCheck unboxes isDisplayControl and
     * allowControlOnly, and the unfinished-control click unboxes isControlDistinct, so binding
     * depends on onCreateViewHolder having called updateAll first.
     */
    private Boolean userCanControl;
    private Boolean isDisplayControl;
    private Boolean isControlDistinct;
    private Boolean isControlDisplay;
    private Boolean allowControlOnly;

    /**
     * Kept so that mPictureCallback can hand a captured picture to the gallery that is open at
     * that moment.
     */
    private DialogPhotoGalleryFragment dialogPhoto;

    private static final String DETAILS_FRAGMENT_TAG = "fragmentDetails";
    /**
     * Created on the first details tap and reused afterwards; each tap only swaps the entry it
     * shows.
     */
    private HaccpPndTaskDetailsFragment.Builder fragmentDetails;

    /**
     * When true, an unsigned entry shows the not-done block instead of the clickable sign button.
     */
    private boolean checkOnly = false;

    /**
     * The list is kept by reference, not copied; only fullListItems is a copy.
     */
    public HaccpPndDailyRecyclerViewAdapter(FragmentActivity mActivity, HaccpPndDailyCommunicator communicator, List<HaccpPndEntry> assignations) {
        items = assignations;
        fullListItems = new ArrayList<>(items);
        this.mActivity = mActivity;
        this.communicator = communicator;
    }

    @NonNull
    @Override
    public HaccpPndDailyRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.haccp_pnd_daily_tablerow, parent, false);

        // These singletons are assigned here rather than in the constructor. RecyclerView creates
        // a holder before binding it, so they are set before onBindViewHolder uses them.
        pndDb = HaccpPndDb.getInstance(mActivity);
        entryPhotoDb = HaccpPndEntryPhotoDbSharedPref.getInstance(mActivity);

        // Rereads the config and the manager status each time a row view is created, so new rows
        // reflect the current settings.
        updateAll();

        return new HaccpPndDailyRecyclerViewAdapter.ViewHolder(view);
    }

    /**
     * Public so the host can refresh the permission and display flags. Rows that are already bound
     * keep their look until they are bound again.
     */
    public void updateAll() {
        // HACCP
        HaccpConfigDbSharedPref haccpConfigDb = HaccpConfigDbSharedPref.getInstance(mActivity);
        HaccpConfig      haccpConfig = haccpConfigDb.getConfig();

        // Connected user is manager
        final User      user = HaccpApplication.getInstance().getLastConnectedUser();
        final boolean   isConnectedUserManager = user != null && user.getManager();

        // Reduces to "not manager-only, or the user is a manager". For example, with manager-only
        // on and a non-manager logged in the result is false; with manager-only off it is true for
        // anyone, including when no user is connected.
        userCanControl = ! haccpConfig.getPndControlManagerOnly()
                || (haccpConfig.getPndControlManagerOnly() && isConnectedUserManager);

        // isDisplayControl and isControlDisplay both come from the same control-display setting.
        isDisplayControl = haccpConfig.getPndControlDisplay();
        isControlDistinct = haccpConfig.getPndControlDistinct();
        isControlDisplay = haccpConfig.getPndControlDisplay();
        allowControlOnly = haccpConfig.getPndAllowControlOnly();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Fills in the signing and controlling users on the entry. The two log lines below report
        // an entry that has a date for an action but no matching user.
        HaccpPndEntry entry = items.get(position);

        // User
        pndDb.fetchUserInEntry(entry);

        if (entry.getDateSignature() != null && entry.getUserSignature() == null)
            Logger.e(TAG, "unable to retrieve userSignature for entry: " + entry.getId());

        if (entry.getDateControl() != null && entry.getUserControl() == null)
            Logger.e(TAG, "unable to retrieve userControl for entry: " + entry.getId());

        View view = holder.mView;

        // Alternates row shading: even positions get lightblue100 and odd positions get
        // lightblue50.
        if(position%2 == 0){
            view.setBackgroundResource(R.color.lightblue100);
        } else{
            view.setBackgroundResource(R.color.lightblue50);
        }

        TextView    tvWhat = view.findViewById(R.id.tvWhat);
        TextView    tvFreq = view.findViewById(R.id.tvFreq);
        LinearLayout rlReport = view.findViewById(R.id.rlReport);

        TextView tvWhen = view.findViewById(R.id.tvWhen);
        TextView tvWho = view.findViewById(R.id.tvWho);
        TextView tvDetails = view.findViewById(R.id.tvDetails);

        HaccpPndTask task = entry.getTask();
        if(task != null){
            String  taskWhat = entry.getTask().getName();
            HaccpPndPlanning planning = entry.getPlanning();

            // Shows only the first character of the planning frequency's text. With no planning
            // the frequency column is hidden.
            if (planning != null)
                tvFreq.setText(StringUtils.substring("" + planning.getFrequency(), 0, 1));
            else
                tvFreq.setVisibility(View.GONE);

            tvWhat.setText(taskWhat);
        }

        // Tapping the assignee passes the text shown in the view, not an id, to the communicator
        // as the post to filter by.
        tvWho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String  posteName = ((TextView) view).getText().toString();
                communicator.filterByPoste(posteName);
            }
        });

        tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d(TAG,"click details");

                // Acts as a toggle. If a details dialog with this tag is already attached it is
                // dismissed; otherwise the shared builder shows the details of this row's entry.
                if(mActivity.getSupportFragmentManager().findFragmentByTag(DETAILS_FRAGMENT_TAG) != null){
                    ((DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(DETAILS_FRAGMENT_TAG)).dismiss();
                } else{
                    if(fragmentDetails == null){
                        fragmentDetails = new HaccpPndTaskDetailsFragment.Builder();
                        fragmentDetails.setActivity(mActivity);
                    }
                    fragmentDetails.setEntry(entry);
                    fragmentDetails.show(DETAILS_FRAGMENT_TAG);
                }
            }
        });

        if (entry.getTask() != null) {
            String  taskWhat = entry.getTask().getName();
            HaccpPndPlanning planning = entry.getPlanning();

            if (planning != null)
                tvFreq.setText(StringUtils.substring("" + planning.getFrequency(), 0, 1));
            else
                tvFreq.setVisibility(View.GONE);

            tvWhat.setText(taskWhat);
        }

        // Reported
        // Si il y a une entrée reportée, affiche le lien
        HaccpPndEntry reportedEntry = pndDb.getReportedEntry(entry);
        // When this entry was carried over from an earlier entry, shows that earlier entry's date
        // as dd/MM/yyyy.
        LinearLayout llReportFrom = (LinearLayout) view.findViewById(R.id.llReportFrom);
        if (reportedEntry != null) {
            llReportFrom.setVisibility(View.VISIBLE);
            TextView tvReportFrom = (TextView) view.findViewById(R.id.tvReportFrom);
            tvReportFrom.setText(DateUtils.getFormatter("dd/MM/yyyy").format(reportedEntry.getDate()));
        }
        else
            llReportFrom.setVisibility(View.GONE);

        // This marker is driven by this entry's own reported id, while llReportFrom above depends
        // on the lookup of a source entry.
        rlReport.setVisibility(entry.getIdReportedEntry() == null ? View.GONE : View.VISIBLE);


        // Pattern formatter for planned times. A planned time of 14:30 renders as "14:30".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        // When
        tvWhen.setText("");
        // Builds the "when" label from the planning moment. Fixed moments use a translated label;
        // HEURE gives "<at> 14:30"; RANGE gives "<start> 08:00 <at> 10:00". The text is cleared
        // first so a reused row does not keep a stale label.
        if(entry.getPlanning() != null && entry.getPlanning().getMomentType() != null){
            switch(entry.getPlanning().getMomentType()){
                case MATIN:
                    tvWhen.setText(getString(R.string.haccp_pnd_label_morning));
                    break;
                case MIDI:
                    tvWhen.setText(getString(R.string.haccp_pnd_label_lunchtime));
                    break;
                case APRES_MIDI:
                    tvWhen.setText(getString(R.string.haccp_pnd_label_afternoon));
                    break;
                case HEURE:
                    if(entry.getPlanning() != null){
                        String time = format.format(entry.getPlanning().getMomentTime());
                        String at = getString(R.string.haccp_pnd_label_at);
                        tvWhen.setText(at + " " + time);
                    }
                    break;
                case RANGE:
                    if(entry.getPlanning() != null){
                        String startTime = format.format(entry.getPlanning().getMomentBeginTime());
                        String endTime = format.format(entry.getPlanning().getMomentEndTime());
                        String start = getString(R.string.haccp_pnd_label_start);
                        String at = getString(R.string.haccp_pnd_label_at);
                        tvWhen.setText(start + " " + startTime + " " + at + " " + endTime);
                    }
                    break;
                case SOIR:
                    tvWhen.setText(getString(R.string.haccp_pnd_label_evening));
                    break;
                default:
                    break;
            }
        }

        // Who
        String whoText = entry.getAssigneeName();

        // The assignee text is used below both for the post colour and for the tap-to-filter
        // value.
        tvWho.setText(whoText);

        if(entry.getPlanning() != null){
            // The background colour comes from the post of the planning. Color.parseColor expects
            // a form such as "#FF9800" and throws IllegalArgumentException on text it cannot
            // parse.
            HaccpPndPoste poste = pndDb.getPosteById(entry.getPlanning().getIdPoste());

            Integer color = null;

            if(poste != null && poste.getColor() != null)
                color = Color.parseColor(poste.getColor());

            // A row with no assignee text stays transparent even when its post has a colour.
            if(color != null && whoText != null){
                tvWho.setBackgroundColor(color);
            } else{
                tvWho.setBackgroundColor(getColor(R.color.transparent));
            }
        }

        // Signature
        LinearLayout llSign = (LinearLayout) view.findViewById(R.id.llSign);
        LinearLayout llSignTodo = (LinearLayout) view.findViewById(R.id.llSignTodo);

        // Check
        LinearLayout llChecked = (LinearLayout) view.findViewById(R.id.llChecked);
        LinearLayout llCheckedTodo = (LinearLayout) view.findViewById(R.id.llCheckedTodo);

        // Captured once per bind and used by the sign, control, comment and signed-photo checks
        // below. The sign confirmation and the unfinished-control tap read the user again at click
        // time instead.
        User user = UsersUtils.getInstance(mActivity).getCurrentUserOrLastConnected();

        // Cliquable seulement si actif
        llSignTodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signing always goes through a confirmation. Only the confirm action writes
                // anything.
                new DialogConfirmFragment.Builder(mActivity)
                        .setTitleIcon(R.drawable.icon_warning_white)
                        .setTitleText(R.string.haccp_pnd_dialog_sign_title)
                        .setMessage(R.string.haccp_pnd_dialog_sign_text)
                        .setConfirmAction(getString(R.string.do_sign), new CallBack() {
                            @Override
                            public void run(Object[] response) {
                                // The signature takes the current time and user. Both sections are
                                // then redrawn, because a new signature can make the control
                                // button appear when updateViewCheck sees isSigned and
                                // userCanControl.
                                Date now = Calendar.getInstance().getTime();
                                User user = UsersUtils.getInstance(mActivity).getCurrentUserOrLastConnected();

                                saveEntrySigned(entry, user, now);

                                updateViewSign(llSign, entry);
                                updateViewCheck(llChecked, entry);
                            }
                        })
                        .setCancelAction(getString(R.string.cancel), null)
                        .show("confirmSignFragment");
            }
        });

        // Tapping a finished signature offers to undo it, but only to the user who signed. For
        // anyone else the tap does nothing.
        LinearLayout llSignedInfos = (LinearLayout) llSign.findViewById(R.id.llSignedInfos);
        llSignedInfos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An entry counts as controlled when any one of the three control ids is set; the
                // same three-way test is used in updateViewCheck.
                Boolean hasControl =
                        entry.getIdEmpControl() != null
                                || entry.getIdHaccpEmpControl() != null
                                || entry.getIdUserControl() != null;

                // A signature that has already been controlled cannot be removed here. The user
                // only gets an alert and must cancel the control first.
                if (UsersUtils.isCurrentUser(entry.getUserSignature())) {
                    if (hasControl) {
                        new DialogAlertFragment.Builder(mActivity)
                                .setTitleIcon(R.drawable.icon_warning_white)
                                .setTitleText(R.string.haccp_pnd_dialog_cancel_sign_alreadycontroled_title)
                                .setMessage(R.string.haccp_pnd_dialog_cancel_sign_alreadycontroled_text)
                                .show("alertDialog");
                    } else {
                        // Supprime la signature

                        new DialogConfirmFragment.Builder(mActivity)
                                .setTitleIcon(R.drawable.icon_warning_white)
                                .setTitleText(R.string.haccp_pnd_dialog_cancel_sign_title)
                                .setMessage(R.string.haccp_pnd_dialog_cancel_sign_text)
                                .setConfirmAction("Confirmer", new CallBack() {
                                    @Override
                                    public void run(Object[] o) {
                                        // Removes the stored signature, clears the matching date
                                        // and comment on the entry, and deletes its sign photos.
                                        // The entry is then flagged for sync and committed.
                                        pndDb.deleteUserSign(entry);
                                        entry.setDateSignature(null);
                                        entry.setCommentaireSignature(null);

                                        // Supprime les photos
                                        pndDb.deleteEntrySignPhoto(entry);

                                        entry.setChangedSinceLastSync(true);
                                        saveEntries();

                                        // The check section is redrawn too, since without a
                                        // signature the control button may have to disappear.
                                        updateViewSign(llSign, entry);
                                        updateViewCheck(llChecked, entry);
                                    }
                                })
                                .setCancelAction(getString(R.string.cancel), null)
                                .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                                .show("confirmSignFragment");
                    }
                }
            }
        });

        // Editing the signed photos is gated by checkUserSign: only a manager or the signer gets
        // past it.
        RelativeLayout rlSignedPhoto = llSign.findViewById(R.id.rlSignedPhoto);
        rlSignedPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Runnable firstCallback = new Runnable() {
                    @Override
                    public void run() {
                        // The flag blocks double taps while the gallery opens. It is cleared by
                        // openPhotoDialog's open callback and again in the close callback below.
                        if (!openingPhotoDialogInProgress) {
                            Logger.d(TAG, "click");
                            openingPhotoDialogInProgress = true;

                            // Loads the stored photos onto the entry before reading
                            // getSignedPhotos, so the gallery starts from the saved set.
                            entryPhotoDb.fetchPhotoToEntry(entry);

                            List<HaccpPhoto>    photos = entry.getSignedPhotos();
                            openPhotoDialog(photos, new CallBack() {
                                @Override
                                public void run(Object[] o) {
                                    openingPhotoDialogInProgress = false;

                                    List<HaccpPhoto>    photos = (List<HaccpPhoto>) o[0];

                                    EventLogUtils.getInstance(mActivity).appendLog(EventLogType.HACCP_PND_DAILY_CHANGE_SIGNED_PHOTOS, "nb photos : " + photos.size());

                                    ImageView ivSignedPhoto = llSign.findViewById(R.id.ivSignedPhoto);

                                    // Sauvegarde les photos
                                    List<HaccpPndEntryPhoto>    entryPhotos = new ArrayList<HaccpPndEntryPhoto>();

                                    // Conversion des HaccpPhoto en entryPhoto
                                    for (HaccpPhoto photo : photos) {
                                        // Each photo returned by the gallery becomes a SIGN-type
                                        // entry photo tied to this task and entry. It is dated
                                        // with the signature time and marked new, and the
                                        // gallery's deleted flag is carried over so updateWith can
                                        // drop removed photos.
                                        HaccpPndEntryPhoto entryPhoto = new HaccpPndEntryPhoto();
                                        entryPhoto.setPhoto(photo);
                                        entryPhoto.setIdTask(entry.getIdTask());
                                        entryPhoto.setIdEntry(entry.getId());
                                        entryPhoto.setType(HaccpPndEntryPhotoType.SIGN);
                                        entryPhoto.setDateAction(entry.getDateSignature());
                                        entryPhoto.setNew(true);

                                        entryPhoto.setDeleted(photo.isDeleted());

                                        entryPhotos.add(entryPhoto);
                                    }

                                    // Both the photo store and the in-memory entry are updated
                                    // before the icon is refreshed and the entry is committed.
                                    entryPhotoDb.updateWith(entryPhotos);
                                    entry.setSignedPhotos(photos);

                                    updatePhotoIcon(entry.getSignedPhotos(), ivSignedPhoto);

                                    saveEntries();
                                }
                            });

                        } else {
                            Logger.d(TAG, "deja cliqué");
                        }
                    }
                };

                checkUserSign(firstCallback, entry, user);
            }
        });

        RelativeLayout rlSignedComment = (RelativeLayout) llSign.findViewById(R.id.rlSignedComment);
        rlSignedComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comment editing follows the same gate as the photos: the runnable only runs
                // after checkUserSign lets the current user through.
                Runnable firstCallback = new Runnable() {
                    @Override
                    public void run() {
                        CallBack commentStatutCallBack = new CallBack() {
                            @Override
                            public void run(Object[] o) {
                                // The comment dialog returns the edited text as o[0]. It replaces
                                // the signature comment, the entry is flagged for sync, and the
                                // icon turns blue when the text is non-empty.
                                String status = (String) o[0];

                                EventLogUtils.getInstance(mActivity).appendLog(EventLogType.HACCP_PND_DAILY_EDIT_SIGNED_COMMENT, status);

                                entry.setCommentaireSignature(status);
                                entry.setChangedSinceLastSync(true);

                                ImageView ivSignedComment = (ImageView) llSign.findViewById(R.id.ivSignedComment);
                                updateCommentIcon(status, ivSignedComment);

                                saveEntries();
                            }
                        };

                        openCommentDialog(entry.getCommentaireSignature(), commentStatutCallBack);
                    }
                };

                checkUserSign(firstCallback, entry, user);
            }
        });

        updateViewSign(llSign, entry);

        // //////////////////////// CHECKED ///////////////////////////
        LinearLayout llControlInfos = (LinearLayout) llChecked.findViewById(R.id.llControlInfos);
        // Tapping a finished control reopens the status choice, which then also offers to cancel.
        // It is allowed only to a manager or to the user who controlled.
        llControlInfos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Runnable firstCallback = new Runnable() {
                    @Override
                    public void run() {
                        openCheckStatusChoiceDialog(entry, llChecked);
                    }
                };

                checkUserControl(firstCallback, entry, user);
            }
        });

        // An unfinished control can be started by anyone who sees the button. When the config
        // requires distinct users, the signer is refused with an alert, so with that setting the
        // same person cannot sign and control.
        llCheckedTodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = UsersUtils.getInstance(mActivity).getCurrentUserOrLastConnected();

                if (isControlDistinct && UsersUtils.equals(user, entry.getUserSignature())) {
                    new DialogAlertFragment.Builder(mActivity)
                            .setTitleIcon(R.drawable.icon_warning_white)
                            .setTitleText(R.string.haccp_pnd_control_distinct_warning_title)
                            .setMessage(R.string.haccp_pnd_control_distinct_warning_text)
                            .show("alertDialog");
                } else
                    openCheckStatusChoiceDialog(entry, llChecked);
            }
        });

        // Same flow as the signed comment, but it writes the control comment and is gated by
        // checkUserControl.
        RelativeLayout rlCheckedComment = (RelativeLayout) llChecked.findViewById(R.id.rlCheckedComment);
        rlCheckedComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable firstCallback = new Runnable() {
                    @Override
                    public void run() {
                        CallBack commentStatutCallBack = new CallBack() {
                            @Override
                            public void run(Object[] o) {
                                String status = (String) o[0];

                                EventLogUtils.getInstance(mActivity).appendLog(EventLogType.HACCP_PND_DAILY_EDIT_CHECKED_COMMENT, status);

                                entry.setCommentaireControl(status);
                                entry.setChangedSinceLastSync(true);

                                ImageView ivCheckedComment = (ImageView) llChecked.findViewById(R.id.ivCheckedComment);
                                updateCommentIcon(status, ivCheckedComment);

                                saveEntries();
                            }
                        };

                        openCommentDialog(entry.getCommentaireControl(), commentStatutCallBack);
                    }
                };

                checkUserControl(firstCallback, entry, user);
            }
        });

        RelativeLayout rlCheckedPhoto = (RelativeLayout) llChecked.findViewById(R.id.rlCheckedPhoto);
        rlCheckedPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Same guarded flow as the signed photos. The control photos are loaded, edited in
                // the gallery and saved back as CHECK-type entry photos dated with the control
                // time.
                if (!openingPhotoDialogInProgress) {
                    Logger.d(TAG, "click");
                    openingPhotoDialogInProgress = true;

                    // Retreive photos
                    entryPhotoDb.fetchPhotoToEntry(entry);

                    List<HaccpPhoto>    photos = entry.getCheckedPhotos();

                    openPhotoDialog(photos, new CallBack() {
                        @Override
                        public void run(Object[] o) {
                            openingPhotoDialogInProgress = false;

                            List<HaccpPhoto>    photos = (List<HaccpPhoto>) o[0];

                            EventLogUtils.getInstance(mActivity).appendLog(EventLogType.HACCP_PND_DAILY_CHANGE_CHECKED_PHOTOS, "nb photos : " + photos.size());

                            ImageView ivCheckedPhoto = (ImageView) llChecked.findViewById(R.id.ivCheckedPhoto);
                            List<HaccpPndEntryPhoto> entryPhotos = new ArrayList<HaccpPndEntryPhoto>();

                            // Conversion des HaccpPhoto en entryPhoto
                            for (HaccpPhoto photo : photos) {
                                HaccpPndEntryPhoto entryPhoto = new HaccpPndEntryPhoto();
                                entryPhoto.setPhoto(photo);
                                entryPhoto.setIdTask(entry.getIdTask());
                                entryPhoto.setIdEntry(entry.getId());
                                entryPhoto.setType(HaccpPndEntryPhotoType.CHECK);
                                entryPhoto.setDateAction(entry.getDateControl());
                                entryPhoto.setNew(true);
                                entryPhoto.setDeleted(photo.isDeleted());

                                entryPhotos.add(entryPhoto);
                            }

                            entryPhotoDb.updateWith(entryPhotos);
                            entry.setCheckedPhotos(photos);

                            updatePhotoIcon(photos, ivCheckedPhoto);

                            saveEntries();
                        }
                    });
                } else {
                    Logger.d(TAG, "deja cliqué");
                }
            }
        });

        // Draws the control block last, after the sign block, from the entry's current state.
        updateViewCheck(llChecked, entry);
    }

    /**
     * Undoing a control removes the stored control, clears its date, comment and compliant flag,
     * and deletes its photos. Only the check section is redrawn, because the signature is not
     * touched.
     */
    private void openConfirmDeleteControlStatus(LinearLayout llChecked, HaccpPndEntry entry) {
        new DialogConfirmFragment.Builder(mActivity)
                .setTitleIcon(R.drawable.icon_warning_white)
                .setTitleText(R.string.haccp_pnd_dialog_cancel_control_title)
                .setMessage(R.string.haccp_pnd_dialog_cancel_control_text)
                .setConfirmAction("Confirmer", new CallBack() {
                    @Override
                    public void run(Object[] o) {
                        pndDb.deleteUserControl(entry);

                        entry.setDateControl(null);
                        entry.setCommentaireControl(null);
                        entry.setControlConform(null);

                        // Supprime les photos
                        pndDb.deleteEntryControlPhoto(entry);

                        entry.setChangedSinceLastSync(true);
                        saveEntries();

                        updateViewCheck(llChecked, entry);
                    }
                })
                .setCancelAction(getString(R.string.cancel), null)
                .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                .show("confirmFragment");
    }

    /**
     * Passes when the current user is a manager or is the user who signed; otherwise an alert is
     * shown and nextCallback never runs.
     */
    private void checkUserSign(Runnable nextCallback, HaccpPndEntry entry, User currentUser) {
        User userSign = entry.getUserSignature();
        boolean isManager = currentUser.getManager();
        if (!isManager && !UsersUtils.equals(userSign, currentUser)) {
            new DialogAlertFragment.Builder(mActivity)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Modification impossible")
                    .setMessage("Seule la personne ayant signé cette tâche peut effectuer des modifications")
                    .show("alertDialog");
        } else {
            nextCallback.run();
        }
    }

    /**
     * Same rule as checkUserSign, but compared with the user who recorded the control.
     */
    private void checkUserControl(Runnable nextCallback, HaccpPndEntry entry, User currentUser) {
        User userControl = entry.getUserControl();
        boolean isManager = currentUser.getManager();
        if (!isManager && !UsersUtils.equals(userControl, currentUser)) {
            new DialogAlertFragment.Builder(mActivity)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Modification impossible")
                    .setMessage("Seule la personne ayant contrôlé cette tâche peut effectuer des modifications")
                    .show("alertDialog");
        } else {
            nextCallback.run();
        }
    }

    /**
     * Offers "Conforme" (id 0) and "Non conforme" (id 1). It adds "Annuler le contrôle" (id 2)
     * only when a compliant flag is already set, which is when there is a control to undo.
     */
    private void openCheckStatusChoiceDialog(HaccpPndEntry entry, LinearLayout llChecked) {
        List<DialogChoicesItem>  statusList = new ArrayList<>();

        CallBack statusChoiceCallBack = new CallBack() {
            @Override
            public void run(Object[] o) {
                Long status = (Long) o[0];

                // Ids 0 and 1 record a control by the current user at the current time. The
                // compliant flag is "id equals 0", so picking "Non conforme" (id 1) stores false.
                if (status != null && status < 2) {
                    Date now = Calendar.getInstance().getTime();
                    User user = UsersUtils.getInstance(mActivity).getCurrentUserOrLastConnected();

                    EventLogUtils.getInstance(mActivity).appendLog(EventLogType.PND_CONTROL_SET_STATUS, "idEntry:" + entry.getId() + " - status:" + status);

                    saveEntryChecked(entry, user, now, 0L == status);

                    updateViewCheck(llChecked, entry);
                } else {

                    // Id 2 does not undo the control at once; it first asks for confirmation. A
                    // null selection changes nothing.
                    if (status != null && status.equals(2L)) {
                        openConfirmDeleteControlStatus(llChecked, entry);
                    }
                }
            }
        };

        DialogChoicesItem cItem = new DialogChoicesItem();
        cItem.setId(0L);
        cItem.setLabel("Conforme");
        cItem.setDrawableIcon(mActivity.getResources().getDrawable(R.drawable.ic_check_24_green));
        statusList.add(cItem);

        cItem  = new DialogChoicesItem();
        cItem.setId(1L);
        cItem.setLabel("Non conforme");
        cItem.setDrawableIcon(mActivity.getResources().getDrawable(R.drawable.ic_alert_circle_outline_24_red500));
        statusList.add(cItem);

        if (entry.getControlConform() != null) {
            cItem  = new DialogChoicesItem();
            cItem.setId(2L);
            cItem.setLabel("Annuler le contrôle");

            cItem.setDrawableIcon(mActivity.getResources().getDrawable(R.drawable.ic_close_24_grey));
            statusList.add(cItem);
        }

        new DialogChoiceFragment.Builder()
                .setTitleIcon(R.drawable.icon_select)
                .setTitleText(R.string.haccp_pnd_dialog_control_title)
                .setText(mActivity.getResources().getString(R.string.haccp_pnd_dialog_control_text))
                .setSelectAction(statusChoiceCallBack)
                .setActivity(mActivity)
                .setCancelable(true)
                .setChoices(statusList)
                .show("controlStatusDialog");
    }

    /**
     * Counts the filtered list, so rows hidden by filter are not bound.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds only the row's root view; onBindViewHolder finds every child by id on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public ViewHolder(View view) {
            super(view);
            mView = view;
        }
    }

    /**
     * Keeps entries whose assignee name matches exactly. An empty name also keeps entries that
     * have no assignee: filter("") returns the unassigned entries plus any assigned the empty
     * string.
     */
    public void filter(String posteName) {
        List<HaccpPndEntry> items = new ArrayList<HaccpPndEntry>();

        for (HaccpPndEntry item : fullListItems) {
            String assigneeName = item.getAssigneeName();
            if (posteName.equals(assigneeName) || (posteName.isEmpty() && assigneeName == null))
                items.add(item);
        }

        updateData(items);
    }

    /**
     * Copies into the existing list rather than replacing it, which keeps the shared list object
     * and requires a full rebind.
     */
    private void updateData(List<HaccpPndEntry> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Restores every entry from the snapshot taken at construction. Entries added to the caller's
     * list later are not in that snapshot.
     */
    public void cancelFilter() {
        updateData(fullListItems);
    }

    /**
     * Takes effect the next time rows are bound.
     */
    public void setCheckOnly(boolean checkOnly) {
        this.checkOnly = checkOnly;
    }

    private int getColor(int resId){
        return mActivity.getResources().getColor(resId);
    }

    private String getString(int resId){
        return mActivity.getResources().getString(resId);
    }
    
    /**
     * All four states are hidden first, then at most one is shown: reported, signed, sign button,
     * or not done. This keeps a reused row from showing two states.
     */
    private void updateViewSign(LinearLayout llSigned, HaccpPndEntry entry){

        // Si l'entrée est reportée alors affiche juste un message
        Boolean isReported = entry.getIdReportedEntry() != null;

        LinearLayout rlReport   = llSigned.findViewById(R.id.rlReport);
        LinearLayout rlNotDone  = llSigned.findViewById(R.id.rlNotDone);
        LinearLayout llSignTodo = llSigned.findViewById(R.id.llSignTodo);
        LinearLayout llSignDone = llSigned.findViewById(R.id.llSignDone);

        rlReport.setVisibility(View.GONE);
        rlNotDone.setVisibility(View.GONE);
        llSignTodo.setVisibility(View.GONE);
        llSignDone.setVisibility(View.GONE);

        if (isReported) {
            // Affiche le message pour dire que l'entrée est reportée
            rlReport.setVisibility(View.VISIBLE);
        }
        else {

            // An entry counts as signed when any one of the three signature ids is set, even if
            // the signing user could not be loaded.
            Boolean isSigned = entry.getIdEmpSignature() != null
                    || entry.getIdHaccpEmpSignature() != null
                    || entry.getIdUserSignature() != null;

            if(isSigned){
                llSignDone.setVisibility(View.VISIBLE);

                // TODO : check if dateSignature is different of dateEntry

                Date dateSignature = entry.getDateSignature();

                // The displayed signature keeps its time but takes its day of year from the entry
                // date. For example, an entry dated 12 March and signed on 13 March at 00:30 is
                // shown as 12 March 00:30. The year is left as it was in the signature.
                Calendar cal = Calendar.getInstance();
                cal.setTime(dateSignature);

                Date refDate = entry.getDate();

                // Align the day of year with the entry date
                Calendar refCal = Calendar.getInstance();
                refCal.setTime(refDate);
                cal.set(Calendar.DAY_OF_YEAR, refCal.get(Calendar.DAY_OF_YEAR));
                dateSignature = cal.getTime();

                Date today = new Date();

                TextView tvSignDate = llSigned.findViewById(R.id.tvSignDate);
                // Si date de signature diffère du jour alors
                // affiche le jour suivit de l'heure: "(dd/MM) HH:mm"
                String pattern = "HH:mm";

                // If that adjusted date is not today, the day is added before the time. Viewed on
                // 14 March the example shows "(12/03) 00:30"; viewed on 12 March it shows "00:30".
                if (!DateUtils.isSameDay(today, dateSignature)) {
                    pattern = "(dd/MM) HH:mm";
                }

                SimpleDateFormat    signDateFormat = new SimpleDateFormat(pattern);
                String              dateSignatureFormat = signDateFormat.format(dateSignature);

                tvSignDate.setText(dateSignatureFormat);
                tvSignDate.setVisibility(View.VISIBLE);

                User signUser = entry.getUserSignature();
                TextView tvSignedName = (TextView) llSigned.findViewById(R.id.tvSignName);
                // The style is set on every bind because this call replaces the text's appearance.
                tvSignedName.setTextAppearance(mActivity, R.style.fontLightBlue90012sp);

                if (signUser != null)
                    tvSignedName.setText(signUser.getPrenom() + " " + signUser.getNom());
                else
                    tvSignedName.setText("inconnu");

                // Comment status
                ImageView ivSignedComment = llSigned.findViewById(R.id.ivSignedComment);
                updateCommentIcon(entry.getCommentaireSignature(), ivSignedComment);

                // Get Photos
                entryPhotoDb.fetchPhotoToEntry(entry);
                ImageView ivSignedPhoto = llSigned.findViewById(R.id.ivSignedPhoto);
                updatePhotoIcon(entry.getSignedPhotos(), ivSignedPhoto);

                // Disables the signed container once the signature is shown.
                llSigned.setEnabled(false);
            }
            else {

                // In check-only mode an unsigned entry shows a passive not-done marker instead of
                // the sign button.
                if (!checkOnly)
                    llSignTodo.setVisibility(View.VISIBLE);
                else
                    rlNotDone.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The whole block is hidden first and shown only when the control-display setting is on.
     * Within it, the done part, the to-do button, or neither is shown.
     */
    private void updateViewCheck(LinearLayout llChecked, HaccpPndEntry entry) {
        LinearLayout llCheckedTodo = llChecked.findViewById(R.id.llCheckedTodo);
        LinearLayout llCheckedDone  = llChecked.findViewById(R.id.llCheckedDone);
        ImageView ivCheckedStatus = llChecked.findViewById(R.id.ivCheckedStatus);

        llCheckedTodo.setVisibility(View.GONE);
        llCheckedDone.setVisibility(View.GONE);

        llChecked.setVisibility(View.GONE);

        if (!isDisplayControl) return;

        Boolean isVisible = true;

        llChecked.setVisibility(View.VISIBLE);

        // Si des tâches sont reportées alors
        // rend ce controle invisible
        Long    idReportedEntry = entry.getIdReportedEntry();
        // A reported entry keeps the block visible but shows neither the done part nor the button.
        if (isVisible && idReportedEntry != null)
            isVisible = false;

        Boolean isSigned = entry.getIdEmpSignature() != null
                || entry.getIdHaccpEmpSignature() != null
                || entry.getIdUserSignature() != null;

        // Un contrôle a déjà été effectué
        Boolean isChecked = entry.getIdEmpControl() != null
                || entry.getIdHaccpEmpControl() != null
                || entry.getIdUserControl() != null;

        // A finished control is always shown in full. Unlike the signature, its time is printed as
        // HH:mm with no day.
        if (isVisible) {
            if (isChecked) {

                llChecked.setVisibility(View.VISIBLE);

                llChecked.setEnabled(false);

                llCheckedDone.setVisibility(View.VISIBLE);

                // A null compliant flag is drawn with the green icon by updateCheckedStatusIcon,
                // the same as compliant.
                Boolean     isConform = entry.getControlConform();

                // Update icon
                updateCheckedStatusIcon(isConform, ivCheckedStatus);

                Date dateControl = entry.getDateControl();

                SimpleDateFormat format = new SimpleDateFormat("HH:mm");

                TextView tvCheckedDate = llChecked.findViewById(R.id.tvCheckedDate);
                tvCheckedDate.setText(format.format(dateControl));
                tvCheckedDate.setVisibility(View.VISIBLE);

                // User name
                TextView tvCheckedName = llChecked.findViewById(R.id.tvCheckedName);
                tvCheckedName.setTextAppearance(mActivity, R.style.fontLightBlue90012sp);

                User userControl = entry.getUserControl();
                if (userControl != null)
                    tvCheckedName.setText(userControl.getPrenom() + " " + userControl.getNom());
                else
                    tvCheckedName.setText("inconnu");

                // Comment status
                ImageView ivCheckedComment = llChecked.findViewById(R.id.ivCheckedComment);
                updateCommentIcon(entry.getCommentaireControl(), ivCheckedComment);

                // Photo status
                entryPhotoDb.fetchPhotoToEntry(entry);
                ImageView ivCheckedPhoto = llChecked.findViewById(R.id.ivCheckedPhoto);
                updatePhotoIcon(entry.getCheckedPhotos(), ivCheckedPhoto);
            } else {

                // The control button needs the user to be allowed to control, and either a
                // signature or the allow-control-only setting. For example, an unsigned entry with
                // that setting off shows no button even for a manager.
                if ((isSigned || allowControlOnly) && userCanControl) {
                    isVisible = true;
                } else
                    isVisible = false;

                if (isVisible)
                    llCheckedTodo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Green when the flag is true or null; red only when it is explicitly false.
     */
    private void updateCheckedStatusIcon(Boolean isConform, ImageView ivCheckedStatus) {
        if (isConform == null || isConform.equals(true))
            ivCheckedStatus.setImageResource(R.drawable.ic_check_24_green);
        else
            ivCheckedStatus.setImageResource(R.drawable.ic_alert_circle_outline_24_red500);
    }

    /**
     * StringUtils.isNotEmpty is false for null and for "", so both show the grey icon. A comment
     * of only spaces still counts as present and shows blue.
     */
    private void updateCommentIcon(String commentStatus, ImageView ivComment) {
        if (StringUtils.isNotEmpty(commentStatus))
            ivComment.setImageResource(R.drawable.ic_comment_text_outline_24_blue);
        else
            ivComment.setImageResource(R.drawable.ic_comment_outline_24_grey500);
    }

    /**
     * Blue as soon as the list has at least one element; null or empty gives grey.
     */
    private void updatePhotoIcon(List<HaccpPhoto> photos, ImageView ivPhoto) {
        if (photos != null && photos.size() > 0)
            ivPhoto.setImageResource(R.drawable.ic_camera_24_blue);
        else
            ivPhoto.setImageResource(R.drawable.ic_camera_24_grey);
    }

    /**
     * The dialog is pre-filled with the current text, and its save action returns the edited text
     * to the callback as o[0].
     */
    private void openCommentDialog(String commentStatus, CallBack commentStatutCallBack) {
        new DialogCommentFragment.Builder()
                .setTitleIcon(R.drawable.ic_comment_outline_24_white)
                .setTitleText(R.string.comment)
                .setText(commentStatus)
                .setConfirmAction("Enregistrer", commentStatutCallBack)
                .setActivity(mActivity)
                .show("commentFragment");
    }

    private void openPhotoDialog(List<HaccpPhoto> photos, CallBack photoCallBack) {
        // Only photos not flagged as deleted are shown in the gallery. The close callback receives
        // the gallery's own list, which the callers then save.
        List<HaccpPhoto> haccpPhotoList = HaccpPndDb.getInstance(mActivity).filterNotDeletedPhoto(photos);
        CallBack  openCallBack = new CallBack() {
            @Override
            public void run(Object[] o) {
                // Clears the double-tap guard as soon as the gallery has opened, so the guard only
                // covers the opening delay.
                openingPhotoDialogInProgress = false;
            }
        };


        // Stores the new dialog in dialogPhoto, replacing any earlier one, so camera results from
        // mPictureCallback go to this gallery.
        dialogPhoto = new DialogPhotoGalleryFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.pnd_dialog_photo_title)
                .setCloseAction(photoCallBack)
                .setActivity(mActivity)
                .setPictureCallback(mPictureCallback)
                .setPhotos(haccpPhotoList)
                .setOpenCallBack(openCallBack)
                .show("galleryFragment");
    }

    /**
     * Photo
     */
    public Camera.PictureCallback  mPictureCallback = new Camera.PictureCallback() {
        // Called with the raw image bytes after a shot. Without a writable target file the picture
        // is dropped after a debug log.
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);

            if (pictureFile == null){
                Log.d("NetrestoHACCP", "Error creating media file, check storage permissions: ");
                return;
            }

            CameraUtilsImageSaver cameraUtilsImageSaver = new CameraUtilsImageSaver();
            cameraUtilsImageSaver.setFile(pictureFile);
            // The saver applies the orientation from the app settings before writing.
            cameraUtilsImageSaver.setOrientation(AppSettingsDb.getInstance(mActivity).getSettings().getOrientation());
            cameraUtilsImageSaver.setCallBack(new CallBack() {
                @Override
                public void run(Object[] object) {
                    CameraPhoto cameraPhoto = (CameraPhoto) object[0];
                    // The saver's callback passes the saved camera photo in slot 0 and its
                    // database id in slot 1.
                    Long idDB = (Long) object[1];

                    HaccpPhoto  photo = new HaccpPhoto();
                    photo.setPhoto(cameraPhoto);
                    photo.setUploaded(false);
                    photo.setDeleted(false);
                    photo.setId(idDB);

                    // Adds the new photo to the open gallery as not uploaded and not deleted. It
                    // depends on openPhotoDialog having set dialogPhoto before a picture arrives.
                    dialogPhoto.onPictureTaken(photo);
                }
            });
            cameraUtilsImageSaver.execute(data);
        }
    };

    /** Create a File for saving an image or video */
    private static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = GlobalSettings.getStoragePath("pnd");

        // With no storage folder for "pnd" there is no file, and mPictureCallback then gives up.
        if (mediaStorageDir == null)
            return null;

        // The file name is built from a timestamp of the current time through the shared
        // photo-name helper.
        String date = PndUtils.getFileNameTimestamp(new Date());

        // Create a media file name
        File mediaFile = null;
        // Only the image media type produces a file; any other type returns null.
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + HaccpRdmUtils.getPhotoFileName(date));
        }

        return mediaFile;
    }

    /**
     * Used to save data
     */
    public void saveEntrySigned(HaccpPndEntry entry, User user, Date date) {
        PndUtils.signEntry(entry, user, date);

        // Save
        saveEntries();
    }

    /**
     * The boolean is the compliant flag: true for "Conforme" and false for "Non conforme".
     * PndUtils sets the control fields before the commit.
     */
    public void saveEntryChecked(HaccpPndEntry entry, User user, Date date, boolean status) {
        PndUtils.controlEntry(entry, user, date, status);

        // Save
        saveEntries();
    }

    /**
     * commitEntry takes no argument, so every caller changes the entry objects in place first and
     * then calls this to persist them.
     */
    public void saveEntries() {
        HaccpPndDb db = HaccpPndDb.getInstance(mActivity);
        db.commitEntry();
    }

}
