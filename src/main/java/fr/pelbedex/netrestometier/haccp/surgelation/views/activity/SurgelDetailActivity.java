/*
 * Specializes the shared temperature-change detail screen for freezing entries: it loads or
 * creates a SurgelEntry with its product use, builds method radio buttons from the configuration,
 * wires the anomaly form and persists through the surgel store. The base activity drives the
 * screen through the overridden hooks (handleExtraInfos, prepareMethod, manageMethod, manageQte,
 * startProcess, save and the status texts), and these share the inherited item holder, whose obj
 * is cast to SurgelEntry throughout. Starting a process registers the entry and schedules its
 * alarms before saving. Every save stamps dates and users, recomputes conformity, anomaly and sync
 * info, then commits the store.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.common.TimeUtils;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDb;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelAnoAction;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelMethod;
import fr.pelbedex.netrestometier.haccp.surgelation.utils.HaccpSurgelUtils;
import fr.pelbedex.netrestometier.haccp.temperaturechange.PrdUseTemperatureAnoFormManager;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessDetailActivity;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessListItem;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessObject;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SurgelDetailActivity extends TemperatureChangeProcessDetailActivity {

    /**
     * Store for freezing entries, used here for lookup by uid, creating new entries, adding,
     * deleting and committing.
     */
    private HaccpSurgelDb surgelDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is assigned after super.onCreate, so anything logged during the base onCreate does
        // not use this class name.
        TAG = SurgelDetailActivity.class.getSimpleName();
        surgelDb = HaccpSurgelDbSharedPref.getInstance(getApplicationContext());
        prdUseTDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(getApplicationContext());

        tvMethodTitle.setText(
                getResources().getString(R.string.haccp_surgel_method_title));
    }

    @Override
    protected void handleExtraInfos() {
        // A null result means either no uid was passed or no stored entry matched it; both cases
        // lead to creating a new entry below.
        SurgelEntry tmpObj = (extraObjectUid != null) ? surgelDb.getByUid(extraObjectUid) : null;
        HaccpPrdUseTemperature prdUse = null;
        // A product-use id passed as an extra takes priority over the product use stored on an
        // existing entry.
        if (extraPrdUseId != null) {
            prdUse = prdUseTDb.getById(new Long(extraPrdUseId));
            prdUseTDb.fetchPrd();
        }

        // Only without a product-use id is the product use taken from the stored entry; fetchPrd
        // runs on the store before getPrdUse is read.
        if (extraPrdUseId == null && tmpObj != null) {
            surgelDb.fetchPrd();

            prdUse = tmpObj.getPrdUse();
        }

        item = new TemperatureChangeProcessListItem();
        item.prdUse = prdUse;
        item.obj = tmpObj;

        // A new entry copies the product name from prdUse, so this path needs a product-use id
        // extra; with neither extra, prdUse is null here and getPrd throws.
        if (item.obj == null) {
            //obj is null, so create it
            SurgelEntry temperatureEntry = surgelDb.getNew();
            temperatureEntry.setPrdName(prdUse.getPrd().getNom());

            item.obj = temperatureEntry;
            // The creator is the last connected user; startProcess sets the creator again when the
            // process starts.
            UsersUtils.setUserC(haccpApplication.getLastConnectedUser(), temperatureEntry);
        }
    }

    @Override
    protected void prepareMethod() {
        // Both maps and the group are rebuilt from scratch, so calling this again does not
        // duplicate buttons.
        methodRbMap = new HashMap<>();
        methodMap = new HashMap<>();
        rgMethodeChoice.removeAllViews();
        List<SurgelMethod> methodList = HaccpConfigDbSharedPref.getInstance(this).getConfig().getSurgelMethodList();
        for (SurgelMethod method : methodList) {
            RadioButton rb = new RadioButton(this);
            rb.setTag(method);
            RadioGroup.LayoutParams rl = new RadioGroup.LayoutParams(getApplicationContext(), null);
            rl.setMargins(0, 0, 16, 0);
            rb.setLayoutParams(rl);
            rb.setText(method.getNom());
            rb.setPadding(10, 10, 10, 10);
            // The custom background with a null button drawable hides the default radio circle, so
            // the whole tile shows the checked state.
            rb.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_radio_button));
            rb.setButtonDrawable(null);

            // Buttons and methods are keyed by method id; manageMethod uses these keys to restore
            // or auto-select a choice.
            methodRbMap.put(method.getId(), rb);
            methodMap.put(method.getId(), method);

            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a click that leaves the button checked writes the method onto the entry
                    // and refreshes the screen through updateAll.
                    if (rb.isChecked()) {
                        SurgelMethod method = (SurgelMethod) rb.getTag();
                        ((SurgelEntry) item.obj).setMethod(method);
                        updateAll();
                    }
                }
            });

            rgMethodeChoice.addView(rb);
        }
    }

    @Override
    protected void prepareAno() {
        SurgelEntry temperatureEntry = (SurgelEntry) item.obj;
        // The anomaly block starts hidden here.
        llAno.setVisibility(View.GONE);

        anoManager = new PrdUseTemperatureAnoFormManager.Builder()
                .setActivity(this)
                .setRootView(llAno)
                .setmItem(temperatureEntry)
                .setmPrdUse(item.prdUse)
                .setAnoActions(SurgelAnoAction.values())
                .setmOnChangeCB(new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        // Each change from the anomaly form replaces item.obj with the manager's
                        // item and saves at once.
                        SurgelEntry tmpObj = (SurgelEntry) anoManager.getItem();
                        item.obj= tmpObj;
                        save();
                    }
                })
                .create();
    }

    @Override
    protected boolean isMethodNull() {
        return ((SurgelEntry) item.obj).getMethod() == null;
    }

    @Override
    protected void manageMethod() {
        SurgelEntry temperatureEntry = (SurgelEntry) item.obj;

        // Restores the stored method's button; if that method id is no longer in the configured
        // list, no button is checked.
        if (item.obj != null && temperatureEntry.getMethod() != null) {
            RadioButton rb = methodRbMap.get(temperatureEntry.getMethod().getId());
            if (rb != null) {
                rb.setChecked(true);
            }
        }

        // With exactly one configured method, its button is checked and the method is written onto
        // the entry, replacing any stored one; for example, a single method with id 3 selects
        // methodMap.get(3).
        ArrayList<Long> methodIdList = new ArrayList(methodRbMap.keySet());
        if (methodIdList.size() == 1) {
            Long methodId = methodIdList.get(0);
            RadioButton rb = methodRbMap.get(methodId);
            rb.setChecked(true);
            ((SurgelEntry) item.obj).setMethod((SurgelMethod) methodMap.get(methodId));
        }

        // Both checks can run; when quantity and method are both missing, the method message is
        // written last and is the one shown.
        if (temperatureEntry.getQte() == null) {
            llStatusContainer.setVisibility(View.VISIBLE);
            ivStatusIcon.setImageResource(R.drawable.ic_block_helper_16_w);
            updateStatusForQteMissing();
        }

        if (temperatureEntry.getMethod() == null) {
            llStatusContainer.setVisibility(View.VISIBLE);
            ivStatusIcon.setImageResource(R.drawable.ic_block_helper_16_w);
            updateStatusForMethod();
        }
    }

    @Override
    protected void manageQte() {
        llQte.setVisibility(View.VISIBLE);
        tvMandatoryQte.setVisibility(View.GONE);
        // Quantity counts as valid unless the configuration makes it mandatory.
        qteOk = true;
        // The quantity block is hidden only when the configuration neither displays nor requires
        // it.
        if (!haccpConfig.isPrdSurgelQteDisplay() && !haccpConfig.isPrdSurgelQteMandatory()) {
            llQte.setVisibility(View.GONE);
        } else {
            llQte.setVisibility(View.VISIBLE);
            if (haccpConfig.isPrdSurgelQteMandatory()) {
                tvMandatoryQte.setVisibility(View.VISIBLE);
                // A mandatory quantity needs both a value and a unit id.
                qteOk = (item.obj.getQte() != null && item.obj.getIdUnite() != null);
            }
        }
        // An entry that already holds a quantity always shows the block, even when the
        // configuration hides it.
        if (item.obj != null && item.obj.getQte() != null) {
            llQte.setVisibility(View.VISIBLE);
        }

        qteUnitWidget.setQte(item.obj.getQte());
        if (item.obj.getIdUnite() != null) {
            // The unit is looked up by id so the widget shows the stored unit object.
            HaccpPrdUniteDb unitDb = HaccpPrdUniteDb.getInstance(this);
            HaccpPrdUnite unit = unitDb.getById(item.obj.getIdUnite());
            qteUnitWidget.setUnit(unit);
        }
    }

    @Override
    protected boolean isQteMandatory() {
        return haccpConfig.isPrdSurgelQteMandatory();
    }

    @Override
    protected List<Long> getDurationChoiceList() {
        // The offered durations are 50%, 75%, 100%, 125% and 150% of the configured time, using
        // integer division: 3600 s gives 1800, 2700, 3600, 4500 and 5400; 10 s gives 5, 7, 10, 12
        // and 15.
        List<Long> durations = new ArrayList<>();
        int surgelTimeSecond = haccpConfig.getSurgelTimeSecond();
        int halfTimeSecond = surgelTimeSecond / 2;
        int quarterTimeSecond = surgelTimeSecond / 4;
        durations.add(new Long(halfTimeSecond));
        durations.add(new Long(halfTimeSecond + quarterTimeSecond));
        durations.add(new Long(surgelTimeSecond));
        durations.add(new Long(surgelTimeSecond + quarterTimeSecond));
        durations.add(new Long(surgelTimeSecond + halfTimeSecond));
        return durations;
    }

    @Override
    protected void bindPrdUse() {
        SurgelEntry e = (SurgelEntry) item.obj;
        e.setIdPrdUse(item.prdUse.getId());
        e.setPrdUse(item.prdUse);
    }

    @Override
    protected void startProcess(Date dateC) {
        int maxDurationSecond = haccpConfig.getSurgelTimeSecond();

        // The timer is set to the configured maximum duration in seconds.
        item.obj.setTimer(maxDurationSecond);

        bindPrdUse();
        SurgelEntry entry = (SurgelEntry) item.obj;

        //Obj is a new one, so set dates and users both C and M
        User user = HaccpApplication.getInstance().getCurrentUser();
        // Creator and modifier are set to the current user, then overwritten by the last connected
        // user below, so the latter is what gets stored.
        UsersUtils.setUserC(user, entry);
        UsersUtils.setUserM(user, entry);
        entry.setDateC(dateC);
        entry.setDateM(dateC);
        //Not needed, just for info, obj has already been created with this user
        HaccpApplication app = HaccpApplication.getInstance();
        UsersUtils.setUserC(app.getLastConnectedUser(), entry);
        UsersUtils.setUserM(app.getLastConnectedUser(), entry);

        // The entry is added to the store before its alarms are set; save then relies on
        // addIfNotContains so it is not added a second time.
        surgelDb.add(entry);
        HaccpSurgelUtils.getInstance(this).setAlarms(entry);

        item.obj.setManualEntry(false);

        save();

        updateAll();
    }

    @Override
    protected void logProcessStopOverrideTypingDuration(Long duration) {
        EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_SURGEL_STOP_OVERTIME_TYPING_DURATION, duration + "");

    }

    @Override
    protected void doDelete() {
        // After the delete is committed, the screen leaves through onBackPressed.
        surgelDb.delete(item.obj.getId(), true);
        surgelDb.commit();
        this.onBackPressed();
    }

    @Override
    protected void manageToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_24_white);
        toolbar.setTitle(getString(R.string.haccp_surgel_module_title));
        setSupportActionBar(toolbar);
        ivBackdrop.setImageResource(HaccpModuleName.PRD_FREEZING.getDrawableIcon());
    }

    @Override
    protected void addToDb(TemperatureChangeProcessObject item) {
        surgelDb.add((SurgelEntry) item);
    }

    @Override
    protected Class getBackClassActivity() {
        return SurgelListActivity.class;
    }

    @Override
    protected void save() {
        SurgelEntry entry = (SurgelEntry) item.obj;

        //Set modification date and user
        TemperatureChangeProcessUtils.setDateOnSaveAction((ObjectWithDateLog) item.obj);
        TemperatureChangeProcessUtils.setUsersOnSaveAction((ObjectWithUser) item.obj);

        // Conformity is recomputed on every save from HaccpSurgelUtils.isTestOk.
        entry.setConform(HaccpSurgelUtils.isTestOk(entry));
        TemperatureChangeProcessUtils.updateAnoInfosOnSaveAction(item.obj, SurgelAnoAction.JETE);

        TemperatureChangeProcessUtils.updateSyncInfosForChangedObject(item.obj);

        surgelDb.addIfNotContains(entry);
        surgelDb.commit();

        snack(R.string.save_ok);
    }

    @Override
    protected String getInfoContentDuration() {
        // The duration shown is the configured freezing time converted from seconds into readable
        // form.
        String info = "Durée maximum de l'opération " + TimeUtils.getReadableDurationFromSeconds(new Long(haccpConfig.getSurgelTimeSecond()));
        return info;
    }

    @Override
    protected boolean isEndTemperatureOk() {
        return HaccpSurgelUtils.isTempOk((SurgelEntry) item.obj);
    }

    /**
     * Called from manageMethod when the quantity is missing.
     */
    protected void updateStatusForQteMissing() {
        tvStatusTitle.setText("Nouvelle surgélation");
        tvStatusText.setText("Sélectionnez une quantité");
    }

    @Override
    protected void updateStatusForMethod() {
        tvStatusTitle.setText("Nouvelle surgélation");
        tvStatusText.setText("Sélectionnez la méthode de surgélation");
    }

    @Override
    protected void updateStatusForStart() {
        tvStatusTitle.setText("Nouvelle surgélation");
        tvStatusText.setText("Démarrez une surgélation ou saisissez en une déjà terminée");
    }

    @Override
    protected void updateStatusForRunning() {
        tvStatusTitle.setText("Surgélation en cours");
        tvStatusText.setText("Une alarme sonnera si la durée maximum de surgélation est dépassée");
    }

    @Override
    protected void updateStatusForFinished() {
        tvStatusTitle.setText("Surgélation terminée");
        tvStatusText.setText("");
    }

    @Override
    protected int getMaxProcessDurationSeconde(TemperatureChangeProcessListItem item) {
        // The item argument is ignored; every item gets the same maximum from HaccpSurgelUtils.
        return HaccpSurgelUtils.getMaxDelaySeconds();
    }

    @Override
    protected String getDeleteWarningText() {
        return "Vous allez supprimer cette surgélation";
    }
}
