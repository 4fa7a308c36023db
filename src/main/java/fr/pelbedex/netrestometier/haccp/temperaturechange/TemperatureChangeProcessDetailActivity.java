/*
 * Shows one temperature-change process for a product use, guides the user through starting it,
 * timing it and recording its end temperature, and leaves the data and per-variant rules to
 * subclasses. onCreate reads the ids passed to the screen and loads the config. onResume asks the
 * subclass to load the shared item, wires every button and widget through the prepare methods, and
 * then calls updateAll. updateAll hides the shared status views and lets each manage method show
 * the views for the current state: ready to start, running or finished. A start asks for the start
 * temperature and then either stamps the current time or, for a manual entry, asks for a duration
 * and end date. A stop may ask for the real duration and always asks for the end temperature.
 * stopProcess then saves the item and redraws the screen.
 */
package fr.pelbedex.netrestometier.haccp.temperaturechange;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.attachment.AttachmentUtils;
import fr.pelbedex.netrestometier.common.ActivityWithOperationTimer;
import fr.pelbedex.netrestometier.common.AttachmentFile;
import fr.pelbedex.netrestometier.common.HaccpOperationTimer;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.AttachmentsListDialog;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.DialogDurationFragment;
import fr.pelbedex.netrestometier.dialogs.DialogNumPadFragment;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.alarm.ObjectWithAlarm;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.prd.rest.HaccpPrdRest;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.widgets.NumpadButtonView2;
import fr.pelbedex.netrestometier.views.widgets.NumpadDialogWidget;
import fr.pelbedex.netrestometier.views.widgets.QteUnitWidgetView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses supply the item, the method choices, the duration limit, the temperature rule and
 * persistence. Implementing ActivityWithOperationTimer lets the HaccpOperationTimer built in
 * manageRunning report elapsed seconds back through updateTimer.
 */
public abstract class TemperatureChangeProcessDetailActivity extends BaseActivity implements ActivityWithOperationTimer {

    public static String TAG = TemperatureChangeProcessDetailActivity.class.getSimpleName();

    @BindView(R.id.backdrop) public ImageView ivBackdrop;

    @BindView(R.id.ivStatusIcon) protected ImageView ivStatusIcon;
    @BindView(R.id.ivPicture) protected ImageView ivPicture;

    @BindView(R.id.tvheaderText) protected TextView tvheaderText;

    @BindView(R.id.tvStatusTitle) protected TextView tvStatusTitle;
    @BindView(R.id.tvStatusText) protected TextView tvStatusText;
    
    @BindView(R.id.tvQte) protected TextView tvQte;
    @BindView(R.id.llQteClick) protected LinearLayout llQteClick;

    @BindView(R.id.rgMethodeChoice) protected RadioGroup rgMethodeChoice;

    @BindView(R.id.tvMandatoryQte) protected TextView tvMandatoryQte;

    @BindView(R.id.llBtnStart) public LinearLayout llBtnStart;
    @BindView(R.id.llBtnStop) public LinearLayout llBtnStop;
    
    @BindView(R.id.llBtnStartManual) public LinearLayout llBtnStartManual;

    @BindView(R.id.llStatusContainer) protected LinearLayout llStatusContainer;

    // Running timer
    @BindView(R.id.llTimerRunning) protected LinearLayout llTimerRunning;
    @BindView(R.id.tvTimerRunning) protected TextView tvTimerRunning;

    @BindView(R.id.llTimerOver) protected LinearLayout llTimerOver;
    @BindView(R.id.tvTimerOverText) protected TextView tvTimerOverText;

    @BindView(R.id.llInfoContainer) protected LinearLayout llInfoContainer;
    @BindView(R.id.llInfoSection) protected LinearLayout llInfoSection;
    @BindView(R.id.tvMethodTitle) protected TextView tvMethodTitle;

    // Finished
    @BindView(R.id.tvFinishedTempStart) protected TextView tvFinishedTempStart;

    @BindView(R.id.tvFinishedTimeStart) protected TextView tvFinishedTimeStart;
    @BindView(R.id.tvFinishedDateStart) protected TextView tvFinishedDateStart;

    @BindView(R.id.tvFinishedDuration) protected TextView tvFinishedDuration;
    @BindView(R.id.llTimerFinish) protected LinearLayout llTimerFinish;

    @BindView(R.id.tvFinishedTempEnd) protected NumpadButtonView2 tvFinishedTempEnd;
    @BindView(R.id.tvFinishedTimeEnd) protected TextView tvFinishedTimeEnd;
    @BindView(R.id.llTempEndClick) protected LinearLayout llTempEndClick;

    @BindView(R.id.llDelete) protected LinearLayout llDelete;

    @BindView(R.id.llIconAttachmentsClick) public LinearLayout llIconAttachmentsClick;

    // Aspect General
    @BindView(R.id.llQte) protected LinearLayout llQte;

    /**
     * Built in preprareQte. Each quantity or unit change is written straight into item.obj and
     * followed by a full updateAll.
     */
    protected QteUnitWidgetView qteUnitWidget;

    // Aspect Ano
    @BindView(R.id.llAno) protected LinearLayout llAno;
    /**
     * prepareAno must assign this before the first updateAll, because manageFinished calls hide on
     * it every time it runs.
     */
    protected PrdUseTemperatureAnoFormManager anoManager;

    // temperature start
    protected NumpadDialogWidget tempStartNumPad;

    // methodes
    protected Map<Long, Object> methodMap;
    /**
     * Its entries are never read or written by the code in this class.
     */
    protected Map<Object, RadioButton> methodRbMap;

    // Extra
    protected String extraPrdUseId;
    /**
     * Read only by handleExtraUser. onSaveInstanceState stores neither the user id nor the user
     * type, so getExtra returns null for both after a recreate.
     */
    protected String extraUserId;
    protected String extraUserType;
    protected String extraObjectUid;

    // Varibales
    protected HaccpPrdUseTemperatureDb prdUseTDb;

    /**
     * Loaded once in onCreate from the shared-preference config store.
     */
    protected HaccpConfig haccpConfig;
    /**
     * At most one timer runs at a time. manageRunning stops the previous timer before replacing
     * it, and onPause stops it while the screen is hidden.
     */
    protected HaccpOperationTimer timer;
    /**
     * Must be filled by handleExtraInfos at the start of onResume. While it stays null, onResume
     * skips all binding, and every listener and manage method assumes it is set.
     */
    protected TemperatureChangeProcessListItem item;

    protected boolean displayMethods = true;
    /**
     * Gates the start buttons in manageStart. Nothing in this class changes it from true.
     */
    protected boolean qteOk = true;

    /**
     * Extras come from the saved bundle on a recreate and from the launching intent otherwise (see
     * getExtra). Views are not touched here because the item is only loaded in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prdUseTDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(getApplicationContext());
        extraPrdUseId = getExtra(savedInstanceState, "extra_prduse_id");
        extraObjectUid = getExtra(savedInstanceState, "extra_object_uid");

        extraUserId = getExtra(savedInstanceState, "extra_user_id");
        extraUserType = getExtra(savedInstanceState, "extra_user_type");

        this.haccpConfig = HaccpConfigDbSharedPref.getInstance(this).getConfig();

        setContentView(R.layout.haccp_prd_temp_change_detail_activity);
        manageToolBar(toolbar);

    }

    /**
     * Unlocks the application session as the user passed to the screen. It acts only when both id
     * and type are non-blank and the user exists. A non-numeric id or an unknown type name makes
     * the Long or enum conversion throw.
     */
    protected void handleExtraUser() {
        if (StringUtils.isNotBlank(extraUserId) && StringUtils.isNotBlank(extraUserType)) {
            User currentUser = UserDbSharedPref.getInstance(this).getById(new Long(extraUserId), User.UserType.valueOf(extraUserType));
            if (currentUser != null) {
                HaccpApplication app = HaccpApplication.getInstance();
                app.setLocked(false);
                app.setCurrentUser(currentUser);
                app.updateLastActionTime();
            }
        }
    }

    /**
     * Order matters. The item must be loaded first, the prepare methods must attach listeners and
     * build the widgets that the manage methods use, and only then may updateAll draw the state.
     */
    @Override
    protected void onResume() {

        handleExtraInfos();

        if (item == null) {
            super.onResume();
            return;
        }

        // super.onResume is still called after finish because Android requires every onResume
        // override to call it.
        if (item.prdUse == null || item.prdUse.getPrd()  == null) {
            Logger.e(TAG, "cannot display detail activity with null prdUse or prd");
            finish();
            super.onResume();
            return;
        }

        bindPrdUse();

        String prdName = item.prdUse.getPrd().getNom();
        tvheaderText.setText(prdName);

        toolbar.setSubtitle(prdName);

        // Picture
        File picFolder = GlobalSettings.getStoragePath("prd_photo" + File.separator);
        File dir = new File(picFolder + File.separator);

        // The product photo is a file named only by the product id, with no extension, in the
        // prd_photo storage folder. A missing or undecodable file leaves ivPicture as it is.
        File pictureFile = new File(dir, item.prdUse.getPrd().getId() + "");
        if (pictureFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(pictureFile.getAbsolutePath());
            if(myBitmap != null) {
                myBitmap =  ImageUtils.getScaledBitmap(myBitmap, 200);
                ivPicture.setImageBitmap(myBitmap);
            }
        }

        prepareMethod();
        prepareInfos();
        prepareStart();
        prepareRunning();
        prepareEnd();
        prepareAno();
        preprareQte();

        // manageQte only hides llQte here, and updateAll calls it again straight after.
        manageQte();
        updateAll();

        super.onResume();
    }

    /**
     * Stopping the timer halts tick updates while the screen is hidden. onResume rebuilds it
     * through updateAll and manageRunning if the process is still running.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Only the product-use id and the object uid survive a recreate.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("extra_prduse_id", extraPrdUseId);
        savedInstanceState.putString("extra_object_uid", extraObjectUid);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Fills only values still missing, because onCreate has already read the same keys through
     * getExtra from this bundle.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (this.extraPrdUseId == null) {
            this.extraPrdUseId = savedInstanceState.getString("extra_prduse_id");
        }
        if (this.extraObjectUid == null) {
            this.extraObjectUid = savedInstanceState.getString("extra_object_uid");
        }
    }


    /**
     * The toolbar home arrow takes the same route as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back does not finish this activity. It opens the subclass's back activity and passes the
     * object uid so that screen can locate the same object.
     */
    @Override
    public void onBackPressed() {
        Intent main = new Intent(getApplicationContext(), getBackClassActivity());

        if (this.item != null && this.item.obj != null) {
            main.putExtra("extra_object_uid", this.item.obj.getUid());
        }

        startActivity(main);
    }

    /**
     * The saved bundle takes priority over the intent. The value is null when the intent has no
     * extras or the key is absent. Values stored with putString come back through getSerializable
     * because String is Serializable.
     */
    protected String getExtra(Bundle savedInstanceState, String var) {
        String extra = null;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                extra = null;
            } else {
                extra = extras.getString(var);
            }
        } else {
            extra = (String) savedInstanceState.getSerializable(var);
        }
        return extra;
    }

    /**
     * The attachments button is disabled on the first tap so repeated taps cannot stack dialogs,
     * and nothing in this class enables it again. The dialog opens empty at once and is filled
     * only when the REST call's callback runs.
     */
    protected void prepareInfos() {
        llInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogAlertFragment.Builder(TemperatureChangeProcessDetailActivity.this)
                        .setTitleIcon(R.drawable.icon_question_white)
                        .setTitleText("Informations sur l'utilisation du produit")
                        .setMessage(getInfoContent())
                        .show("alertDialog");
            }
        });

        llIconAttachmentsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llIconAttachmentsClick.setEnabled(false);
                final AttachmentsListDialog attachmentDialog = new AttachmentsListDialog.Builder()
                        .setActivity(TemperatureChangeProcessDetailActivity.this)
                        .setObjectType(AttachmentUtils.AttachmentObjectType.PRDUSE)
                        .setDialogIcon(R.drawable.ic_view_list_24_white)
                        .setDialogTitle("Liste des documents")
                        .setEmptyText("Aucun document disponible")
                        .show("attachmentDialog");

                // Ignores its params and reloads this product use's attachment list from
                // HaccpPrdDb, then hands it to the already-open dialog.
                CallBack prduseAttachmentsComplete = new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        HaccpPrdDb haccpPrdDb = HaccpPrdDb.getInstance(TemperatureChangeProcessDetailActivity.this);
                        List<AttachmentFile> list = haccpPrdDb.getPrdUseAttachments(item.prdUse.getId());
                        attachmentDialog.setmAttachmentList(list);
                    }
                };

                HaccpPrdRest.getInstance(TemperatureChangeProcessDetailActivity.this)
                        .getPrdUseAttachmentsUrl(item.prdUse.getId(), prduseAttachmentsComplete);
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the mandatory marker's space, so the layout does not shift
     * between variants.
     */
    private void preprareQte() {
        qteUnitWidget = new QteUnitWidgetView.Builder() {
            @Override
            public void onUpdate(Double qte, HaccpPrdUnite unite) {
                item.obj.setQte(qte);
                item.obj.setIdUnite(unite.getId());
                updateAll();
            }
        }
                .setActivity(this)
                .setTargetView(tvQte)
                .setActionView(llQteClick)
                .build();
        tvMandatoryQte.setVisibility(isQteMandatory() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Subclasses override this to show the mandatory-quantity marker. The default is false.
     */
    protected boolean isQteMandatory() {
        return false;
    }

    /**
     * The two start buttons differ only in the manualEntry flag they set before the shared
     * temperature prompt. Each disables itself against double taps, and manageStart enables both
     * again on the next updateAll.
     */
    protected void prepareStart() {

        tempStartNumPad = new NumpadDialogWidget.Builder(this)
                .setIsTemperature(true)
                .setTitle("Température de départ")
                .build();

        llBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llBtnStart.setEnabled(false);
                item.obj.setManualEntry(false);
                selectTempStart();
            }
        });

        llBtnStartManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llBtnStartManual.setEnabled(false);
                item.obj.setManualEntry(true);
                selectTempStart();
            }
        });

    }

    /**
     * The stop button disables itself once tapped, and the stop flow decides whether a duration
     * must be typed first.
     */
    protected void prepareRunning() {
        llBtnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llBtnStop.setEnabled(false);
                onStopRunning();
            }
        });

    }

    /**
     * After the process ends, the end temperature can still be edited. The row llTempEndClick
     * opens the numpad because the value view itself is made non-clickable, and a confirmed value
     * is saved before the finished section is redrawn.
     */
    protected void prepareEnd() {

        llTimerFinish.setVisibility(View.GONE);

        tvFinishedTempEnd.setOnOkCb(new CallBack() {
            @Override
            public void run(Object[] params) {
                String newTempEnd = (String) params[0];
                savedTempEnd(newTempEnd);
                manageFinished();
            }
        });

        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayDeleteConfirm();
            }
        });

        tvFinishedTempEnd.setClickable(false);
        llTempEndClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFinishedTempEnd.openDialog();
            }
        });
    }

    /**
     * The shared status container and start buttons are reset to GONE first, so each manage method
     * only has to show what its own state needs. manageRunning runs after manageStart and hides
     * the start buttons again while running.
     */
    protected void updateAll() {
        llStatusContainer.setVisibility(View.GONE);
        llBtnStart.setVisibility(View.GONE);
        llBtnStartManual.setVisibility(View.GONE);

        manageMethod();
        manageQte();
        manageStart();
        manageRunning();
        manageFinished();
        manageInfos();
    }

    protected abstract void manageMethod();

    /**
     * Default hides the quantity section, and subclasses may override this to show it.
     */
    protected void manageQte() {
        llQte.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the info text on every refresh. The click listener set in prepareInfos stays on the
     * container while its children are replaced.
     */
    protected void manageInfos() {
        llInfoContainer.removeAllViews();
        TextView infoTextView = new TextView(this);
        infoTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoTextView.setText(getInfoContent());
        llInfoContainer.addView(infoTextView);
    }

    /**
     * Combines the subclass duration text, the expected range built from the raw tempMin and
     * tempMax values with "°C" appended, and the product-use comment after a blank line when it is
     * not blank.
     */
    protected String getInfoContent() {

        String duration = getInfoContentDuration();
        String tempMin = item.prdUse.getTempMin() + "°C";
        String tempMax = item.prdUse.getTempMax() + "°C";

        String infoContent = duration + "\nProduit attendu entre " + tempMin + " et " + tempMax;
        if(StringUtils.isNotBlank(item.prdUse.getComment())) {
            infoContent += "\n\n" + item.prdUse.getComment();
        }

        return infoContent;
    }

    /**
     * Start actions appear only when the quantity is OK, a method is chosen, and the process is
     * neither running nor ended. Enabling the buttons here undoes the disabling done by their
     * click handlers.
     */
    private void manageStart() {
        boolean started = TemperatureChangeProcessUtils.isRunning(item.obj);
        boolean ended = TemperatureChangeProcessUtils.isEnded(item.obj);

        boolean showAction = (qteOk && !isMethodNull() && !started && !ended);
        if (showAction) {

            llBtnStart.setVisibility(View.VISIBLE);
            llBtnStartManual.setVisibility(View.VISIBLE);

            llStatusContainer.setVisibility(View.VISIBLE);
            ivStatusIcon.setImageResource(R.drawable.ic_block_helper_16_w);
            updateStatusForStart();
            if (!isMethodNull()) {
                llBtnStart.setEnabled(true);
                llBtnStartManual.setEnabled(true);
            } else {
                llBtnStart.setEnabled(false);
                llBtnStartManual.setEnabled(false);
            }
        }
    }

    /**
     * The elapsed time is shown at once instead of waiting for the first timer tick. For example,
     * a start at 10:00:00 seen at 10:05:30 gives 330 seconds. The cast requires item.obj to
     * implement ObjectWithTimer.
     */
    private void manageRunning(){
        boolean started = TemperatureChangeProcessUtils.isRunning(item.obj);
        llTimerRunning.setVisibility(started ? View.VISIBLE : View.GONE);
        if(started){
            llBtnStart.setVisibility(View.GONE);
            llBtnStartManual.setVisibility(View.GONE);

            llStatusContainer.setVisibility(View.VISIBLE);
            ivStatusIcon.setImageResource(R.drawable.ic_timer_sand_48_blue);
            updateStatusForRunning();

            //Running
            if(timer != null) {
                timer.stop();
            }

            timer = new HaccpOperationTimer(this, (ObjectWithTimer) item.obj);

            Date start = item.obj.getDateStart();

            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(start);

            Calendar now = Calendar.getInstance();
            long between = (now.getTimeInMillis() - calendarStart.getTimeInMillis()) / 1000;
            tvTimerRunning.setText(DateUtils.getSecondToHourMinSec(between));

            llTimerOver.setVisibility(View.GONE);
            // The over-limit warning compares against the subclass's maximum duration in seconds.
            if (TemperatureChangeProcessUtils.isLimitOver(item.obj, getMaxProcessDurationSeconde(item))) {
                llTimerOver.setVisibility(View.VISIBLE);
                tvTimerOverText.setText(getString(R.string.haccp_cooling_limit_over_warning));
            }
        }
    }

    /**
     * Treats the process as finished only when a method is set and the object is ended. The
     * anomaly form is hidden each time and shown again only for a non-conform result.
     */
    protected void manageFinished() {

        boolean ended = (!isMethodNull() && TemperatureChangeProcessUtils.isEnded(item.obj));
        llTimerFinish.setVisibility(ended? View.VISIBLE : View.GONE);
        llDelete.setVisibility(View.GONE);

        anoManager.hide();

        if(ended){

            llStatusContainer.setVisibility(View.VISIBLE);

            tvFinishedTempStart.setText(item.obj.getTempStart() + "°C");

            // The same HH:mm formatter is reused below for the stop time.
            SimpleDateFormat sdf = DateUtils.getFormatter("HH:mm");
            tvFinishedTimeStart.setText(sdf.format(item.obj.getDateStart()));

            tvFinishedDateStart.setVisibility(View.GONE);
            // The start date is added only when the process did not start today, for example " (
            // le 12 mars )" next to the time.
            if (!DateUtils.isSameDay(item.obj.getDateStart(), new Date())) {
                tvFinishedDateStart.setVisibility(View.VISIBLE);

                SimpleDateFormat sdf2 = DateUtils.getFormatter("dd MMM");
                tvFinishedDateStart.setText(" ( le " + sdf2.format(item.obj.getDateStart()) + " )");
            }

            // Placeholders are shown until the ended check below fills in the real values.
            tvFinishedDuration.setText("-");
            tvFinishedTimeEnd.setText("-");
            tvFinishedTempEnd.setText("-");

            if(TemperatureChangeProcessUtils.isEnded(item.obj)){
                updateStatusForFinished();

                tvFinishedTimeEnd.setText(sdf.format(item.obj.getDateStop()));

                llDelete.setVisibility(View.VISIBLE);

                updateFinishedTempEnd();

                // Duration is shown in hours and minutes. It turns red when
                // TemperatureChangeProcessUtils.isTimeOk rejects it against the subclass limit.
                long durationSec = TemperatureChangeProcessUtils.getDuration(item.obj);
                tvFinishedDuration.setText(DateUtils.getSecondToHourMin(durationSec));

                int maxDurationSec = getMaxProcessDurationSeconde(item);
                boolean timeOk = TemperatureChangeProcessUtils.isTimeOk(item.obj, maxDurationSec);
                int c = timeOk ? R.color.lightblue900 : R.color.red500;
                tvFinishedDuration.setTextColor(getResources().getColor(c));

                boolean tempOk = isEndTemperatureOk();

                // The status message names whichever checks failed: temperature, duration or both.
                // The anomaly form opens for any failure.
                if(timeOk && tempOk){
                    ivStatusIcon.setImageResource(R.drawable.ic_check_circle_outline_48_green);
                    tvStatusText.setText("Réalisé avec succès");
                } else {

                    ivStatusIcon.setImageResource(R.drawable.ic_close_circle_outline_48_red);
                    if(!tempOk && !timeOk){
                        tvStatusText.setText("La température finale et la durée sont non conformes");
                    } else if(!tempOk){
                        tvStatusText.setText("La température finale est non conforme");
                    } else if(!timeOk){
                        tvStatusText.setText("La durée est non conforme");
                    }

                    anoManager.show((PrdUseTemperatureRelatedDataObject) item.obj);
                }
            }
        }
    }

    /**
     * Applies the same conformity rule as manageFinished, without touching the UI.
     */
    protected boolean isConform() {
        int maxDurationSec = getMaxProcessDurationSeconde(item);
        boolean timeOk = TemperatureChangeProcessUtils.isTimeOk(item.obj, maxDurationSec);
        boolean tempOk = isEndTemperatureOk();
        return (timeOk && tempOk);
    }

    /**
     * An unparseable entry is logged and dropped, for example "4,5", which Double cannot parse. An
     * equal value is not saved again, so re-confirming 4.5 over a stored 4.5 does nothing.
     */
    private void savedTempEnd(String newTempEnd) {
        Double value = null;
        try {
            value = new Double(newTempEnd);
        } catch (Exception e) {
            Logger.e(TAG, "unable to handle temp value", e);
        }

        if (value == null) {
            return;
        }

        if (value.equals(item.obj.getTempEnd())) {
            return; // pas de changement
        }

        item.obj.setTempEnd(value);
        save();
    }

    /**
     * The colour reflects the subclass's isEndTemperatureOk: blue when the value is accepted and
     * red otherwise.
     */
    private void updateFinishedTempEnd() {
        tvFinishedTempEnd.setText(item.obj.getTempEnd() + "°C");
        int c = isEndTemperatureOk() ? R.color.lightblue900 : R.color.red500;
        tvFinishedTempEnd.setTextColor(getResources().getColor(c));
    }

    /**
     * The manualEntry flag set by the tapped start button decides the path: an immediate timed
     * start, or the manual duration flow. The value is parsed with new Double, which throws on
     * text it cannot parse.
     */
    private void selectTempStart(){

        CallBack tempDone = new CallBack() {
            @Override
            public void run(Object[] params) {
                String valTempStart = (String) params[0];
                item.obj.setTempStart(new Double(valTempStart));

                if (item.obj != null && true == Boolean.TRUE.equals(item.obj.isManualEntry())) {
                    onClickStartManual();
                } else {
                    startProcess();
                }
            }
        };

        tempStartNumPad.openDialog(tempDone);
    }

    /**
     * Stamps the current time as the start, then lets the subclass start and persist the process.
     */
    private void startProcess(){
        Date dateStart = new Date();
        item.obj.setDateStart(dateStart);

        startProcess(dateStart);
    }

    protected abstract void startProcess(Date date);

    /**
     * The manual flow records a process that is already over. After the duration dialog, the end
     * date and duration fix both dates, and the end-temperature prompt leads to stopProcess, which
     * also adds the object to the database.
     */
    private void onClickStartManual() {
        bindPrdUse();

        item.obj.setManualEntry(true);

        selectProcessDuration(new DurationCallback() {
            @Override
            public void run(Object[] params) {
                // The typed duration is logged before it is applied.
                EventLogUtils.getInstance(TemperatureChangeProcessDetailActivity.this).appendLog(EventLogType.HACCP_COOLING_MANUAL_TYPING_DURATION, "" + duration);

                // number of seconds

                calculateStartDateFromDurationAndDateEnd(duration, date);

                selectEndTemp();

            }
        }, false);
    }

    /**
     * With onStop true the dialog asks for a duration only. Otherwise it also returns a date, used
     * as the end date. Presets come from the subclass. Cancelling does nothing, so the button that
     * opened the dialog stays disabled until the next updateAll.
     */
    private void selectProcessDuration(final DurationCallback callback, boolean onStop) {
        final List<Long> presetList = getDurationChoiceList();

        new DialogDurationFragment.Builder() {
            @Override
            public void onConfirm(Date date, Long duration) {
                callback.date = date;
                callback.duration = duration;
                callback.run(null);
            }

            @Override
            public void onCancel() {

            }
        }
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.prd_temperature_change_process_manual_select_duration_dialog_title)
                .setTextDuration(getResources().getString(R.string.prd_temperature_change_process_manual_select_duration_dialog_text))
                .setActivity(this)
                .setPresetValues(presetList)
                .setDurationOnly(onStop)
                .show("durationDialog");
    }

    abstract protected List<Long> getDurationChoiceList();

    /**
     * The dialog's onConfirm sets duration and date before calling run(null), so implementations
     * read these fields instead of params.
     */
    public abstract class DurationCallback extends CallBack {
        Long duration;
        Date date;
    }

    /**
     * The end is the chosen date and the start is that date minus the duration. For example, an
     * end at 14:30:00 with 5400 seconds gives a start at 13:00:00. The duration is applied as an
     * int number of seconds.
     */
    private void calculateStartDateFromDurationAndDateEnd(long durationSec, Date endDate) {
        TemperatureChangeProcessObject obj = item.obj;

        Calendar current = Calendar.getInstance();
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND, 0);

        Calendar dateEnd = (Calendar) current.clone();
        dateEnd.setTime(endDate);

        obj.setDateStop(endDate);

        Calendar dateStart = (Calendar) dateEnd.clone();
        dateStart.add(Calendar.SECOND, -1 * Long.valueOf(durationSec).intValue());
        obj.setDateStart(dateStart.getTime());
    }

    /**
     * The end is the start plus the typed duration. If that end is still in the future, a warning
     * is shown, false is returned and dateStop is left unchanged. For example, a start at 10:00
     * plus 3600 seconds seen at 10:45 warns "L'heure de fin serait 11:00. Et il est 10:45".
     */
    private boolean calculateEndDateFromDuration(long durationSec) {
        TemperatureChangeProcessObject obj = item.obj;

        Calendar dateStart = Calendar.getInstance();
        dateStart.setTime(obj.getDateStart());

        Calendar dateEnd = (Calendar) dateStart.clone();
        dateEnd.add(Calendar.SECOND, Long.valueOf(durationSec).intValue());

        Calendar now = Calendar.getInstance();

        if(now.before(dateEnd)) {
            SimpleDateFormat sdf = DateUtils.getFormatter("HH:mm");
            String msg = "L'heure de fin serait " + sdf.format(dateEnd.getTime()) + ". Et il est " + sdf.format(now.getTime()) ;
            msg += "\n" + getResources().getText(R.string.haccp_timer_related_object_dateend_in_futur_dialog_text).toString();

            new DialogAlertFragment.Builder(this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText(R.string.warning_dialog_title)
                    .setMessage(msg)
                    .show("alertDialog");

            return false;
        }

        obj.setDateStop(dateEnd.getTime());

        return true;
    }

    /**
     * Ticks from the running HaccpOperationTimer. The text turns red once elapsed seconds exceed
     * the limit and is not reset to another colour in this class.
     */
    @Override
    public void updateTimer(ObjectWithTimer obj, long elapsedSecond) {
        tvTimerRunning.setText(DateUtils.getSecondToHourMinSec(elapsedSecond));

        if(elapsedSecond > getMaxProcessDurationSeconde(item)) {
            tvTimerRunning.setTextColor(getResources().getColor(R.color.red500));
        }
    }

    /**
     * Past the limit, the user must type the real duration, which sets dateStop from the start
     * date. Otherwise dateStop stays empty and stopProcess uses the current time.
     */
    private void onStopRunning() {
        if (TemperatureChangeProcessUtils.isLimitOver(item.obj, getMaxProcessDurationSeconde(item))) {
            selectProcessDuration(new DurationCallback() {
                @Override
                public void run(Object[] params) {
                    logProcessStopOverrideTypingDuration(this.duration);

                    boolean durationOk = calculateEndDateFromDuration(duration);
                    if (durationOk) {
                        selectEndTemp();
                    }
                }
            }, true);
        } else {
            selectEndTemp();
        }
    }

    protected abstract void logProcessStopOverrideTypingDuration(Long duration);

    /**
     * Cancels the process alarm first, so the cast requires item.obj to implement ObjectWithAlarm.
     * A dateStop already set by a duration flow is kept. Manual entries go through addToDb before
     * save, and updateAll then redraws the finished state.
     */
    private void stopProcess() {
        TemperatureChangeProcessObject obj = item.obj;

        AlarmUtils.getInstance(this).cancelAlarm((ObjectWithAlarm) item.obj);

        if (obj.getDateStop() == null) {
            obj.setDateStop(new Date());
        }

        if (obj.isManualEntry() != null && obj.isManualEntry() == true) {
            addToDb(obj);
        }

        save();
        updateAll();
    }

    protected abstract void save();

    protected abstract void addToDb(TemperatureChangeProcessObject processObj);

    /**
     * The numpad opens empty each time. Cancelling leaves the process unchanged, and the stop
     * button stays disabled until the next updateAll.
     */
    protected void selectEndTemp() {

        ObjectWithTimer obj = (ObjectWithTimer) item.obj;

        Logger.d(TAG, "opening end Temp" + obj.getDateStop());

        (new DialogNumPadFragment.Builder())
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.prd_temperature_proced_temp_end_dialog_title)
                .setConfirmAction("Enregistrer", new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        String tempEndAfter = (String) params[0];
                        onTempEndSelected(tempEndAfter);
                    }
                })
                .setCancelAction("Annuler", null)
                .setActivity(this)
                .setValue("")
                .setIsTemperature(true)
                .show("tempEndNumPadFragment");
    }

    /**
     * Deletion needs a danger-level confirmation, and the actual removal is left to the subclass's
     * doDelete.
     */
    private void displayDeleteConfirm() {

        new DialogConfirmFragment.Builder(this).setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                .setMessage(getDeleteWarningText())
                .setTitleText("Suppression")
                .setTitleIcon(R.drawable.ic_delete_24_white)
                .setConfirmAction("Supprimer", new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        doDelete();
                    }
                })
                .setCancelAction("Annuler", null)
                .show("deleteConfirm");
    }

    protected abstract String getDeleteWarningText();

    protected abstract void doDelete();

    protected abstract Class getBackClassActivity();

    /**
     * An empty entry does nothing, so the process is not stopped. Otherwise the value is parsed
     * with new Double, which throws on text it cannot parse, and the process is stopped and saved.
     */
    protected void onTempEndSelected(String valTempEnd) {
        if (valTempEnd == null || valTempEnd.isEmpty()) {
            return;
        }

        item.obj.setTempEnd(new Double(valTempEnd));
        stopProcess();
    }

    protected abstract void prepareMethod();

    /**
     * Called on every onResume and again at the start of a manual entry.
     */
    protected abstract void bindPrdUse();

    /**
     * Must set item from the extras. Leaving it null makes onResume skip all binding.
     */
    protected abstract void handleExtraInfos();

    protected abstract void manageToolBar(Toolbar toolbar);

    protected abstract void prepareAno();

    /**
     * Returns the allowed duration in seconds, used for the running warning, the timer colour, the
     * stop flow and conformity.
     */
    protected abstract int getMaxProcessDurationSeconde(TemperatureChangeProcessListItem item);

    protected abstract boolean isEndTemperatureOk();

    /**
     * True blocks the start buttons and the finished section.
     */
    protected abstract boolean isMethodNull();

    protected abstract void updateStatusForStart();
    protected abstract void updateStatusForMethod();
    protected abstract void updateStatusForRunning();
    protected abstract void updateStatusForFinished();

    protected abstract String getInfoContentDuration();

    /**
     * The layout must contain a view with id clRoot for the snackbar to attach to, and its text is
     * recoloured through the library's snackbar_text id.
     */
    protected void snack(int messageId) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.clRoot), messageId, Snackbar.LENGTH_SHORT);

        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this,R.color.lightblue300));
        snackbar.show();
    }
}
