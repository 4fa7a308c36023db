/*
 * Drives the detail screen for one cooking check by filling in the hooks of the generic
 * temperature-change process screen. handleExtraInfos resolves the entry and its product use from
 * the intent extras, or builds a new entry. prepareMethod turns the enabled configured cooking
 * methods into radio buttons, and manageMethod and manageQte reflect the entry's state in that UI.
 * startProcess stamps dates and users, stores the entry and schedules alarms when a minimum
 * duration exists, then saves. save recomputes conformity, anomaly and sync fields and commits the
 * store. The shared state is item: the overrides cast its obj to CuissonEntry, and its prdUse
 * carries the duration limits.
 */
package fr.pelbedex.netrestometier.haccp.cuisson.view.activity;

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
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.CuissonUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDb;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonAnoAction;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonMethod;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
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

public class CuissonDetailActivity extends TemperatureChangeProcessDetailActivity {


    private CuissonDb cuissonDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned only after super.onCreate returns, so anything the base class logs during its
        // own onCreate uses the inherited TAG value.
        TAG = CuissonDetailActivity.class.getSimpleName();

        // These stores back the lookups in handleExtraInfos and the writes in startProcess, save
        // and doDelete.
        cuissonDb = CuissonDbSharedPref.getInstance(getApplicationContext());
        prdUseTDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(getApplicationContext());

        tvMethodTitle.setText(getResources().getString(R.string.haccp_cuisson_method_title));
    }


    @Override
    protected void handleExtraInfos() {
        // Each lookup runs only when its extra was passed. The product-use id arrives as a string
        // and is converted to Long for the query.
        CuissonEntry cuissonEntry = extraObjectUid != null ? cuissonDb.getByUid(extraObjectUid) : null;
        HaccpPrdUseTemperature prdUseT = extraPrdUseId != null ? prdUseTDb.getById(new Long(extraPrdUseId)) : null;

        // When no product-use extra was given but an existing entry was, the product use is taken
        // from the entry itself, after fetchPrd has loaded the linked products into the store.
        if (extraPrdUseId == null && cuissonEntry != null) {
            cuissonDb.fetchPrd();
            prdUseT = cuissonEntry.getPrdUse();
        }

        handleExtraUser();

        // item pairs the product use with the entry, and the base screen and the other overrides
        // read both through it.
        item = new TemperatureChangeProcessListItem();
        item.prdUse = prdUseT;
        item.obj = cuissonEntry;

        // With no existing entry, a new one is created, named after the product and credited to
        // the last connected user. This path reads prdUseT, so opening a new entry requires the
        // product-use extra.
        if (item.obj == null) {
            cuissonEntry = cuissonDb.getNew();
            cuissonEntry.setPrdName(prdUseT.getPrd().getNom());
            item.obj = cuissonEntry;

            UsersUtils.setUserC(haccpApplication.getLastConnectedUser(), cuissonEntry);
        }
    }


    @Override
    protected void prepareMethod() {
        // Both maps are rebuilt and the group is emptied on each call, so preparing again does not
        // add a second set of buttons.
        methodRbMap = new HashMap<>();
        methodMap = new HashMap<>();

        rgMethodeChoice.removeAllViews();

        List<CuissonMethod> methods = HaccpConfigDbSharedPref.getInstance(this).getConfig()
                .getPrdCuissonMethodList();

        List<CuissonMethod> visibleMethods = new ArrayList<>();
        // Disabled methods are left out, so they get neither a button nor a map entry.
        for (CuissonMethod m : methods) {
            if (!m.getDisabled())
                visibleMethods.add(m);
        }

        // With no enabled method, an alert explains the situation and closing it leaves the
        // screen. The early return leaves both maps empty.
        if (visibleMethods.size() == 0) {
            new DialogAlertFragment.Builder(this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Methode de cuisson")
                    .setMessage("Aucune méthode de cuisson disponible pour effectuer un contrôle de cuisson. Rendez vous sur netresto pour ajouter des méthodes de cuisson.")
                    .setOnCloseAction(new CallBack() {
                        @Override
                        public void run(Object[] data) {
                            CuissonDetailActivity.this.onBackPressed();
                        }
                    })
                    .show("alertDialog");
            return;
        }

        for (final CuissonMethod method : visibleMethods) {
            final RadioButton rb = new RadioButton(this);
            rb.setTag(method);
            RadioGroup.LayoutParams radioLp = new RadioGroup.LayoutParams(getApplicationContext(), null);
            radioLp.setMargins(0, 0, 16, 0);
            rb.setLayoutParams(radioLp);
            rb.setText(method.getNom());
            rb.setPadding(10, 10, 10, 10);
            // The drawable background replaces the standard radio indicator, which
            // setButtonDrawable(null) removes.
            rb.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_radio_button));
            rb.setButtonDrawable(null);

            // Both maps are keyed by method id so that manageMethod can find the button and the
            // method from the method stored on an entry. A duplicate id keeps the later method.
            methodRbMap.put(method.getId(), rb);
            methodMap.put(method.getId(), method);

            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reacts only when the click leaves this button checked.
                    if (rb.isChecked())
                        onClickMethodRadioButton(rb);
                }
            });

            rgMethodeChoice.addView(rb);
        }
    }


    /**
     * The chosen method is read back from the button's tag, stored on the entry, and the whole
     * screen is refreshed.
     */
    private void onClickMethodRadioButton(RadioButton rb) {
        CuissonMethod method = (CuissonMethod) rb.getTag();
        ((CuissonEntry) item.obj).setMethod(method);
        updateAll();
    }

    @Override
    protected void prepareAno() {
        final CuissonEntry cuissonEntry = (CuissonEntry) item.obj;
        llAno.setVisibility(View.GONE);

        // The anomaly form starts hidden. Its change callback takes the edited item back from the
        // manager and saves immediately, so every change in the form is persisted.
        anoManager = new PrdUseTemperatureAnoFormManager.Builder()
                .setActivity(this)
                .setRootView(llAno)
                .setmItem(cuissonEntry)
                .setmPrdUse(item.prdUse)
                .setAnoActions(CuissonAnoAction.values())
                .setmOnChangeCB(new CallBack() {
                    @Override
                    public void run(Object[] data) {
                        CuissonEntry cuissonEntry = (CuissonEntry) anoManager.getItem();
                        CuissonDetailActivity.this.item.obj = cuissonEntry;
                        save();
                    }
                })
                .create();
    }

    @Override
    protected boolean isMethodNull() {
        CuissonEntry cuissonEntry = (CuissonEntry) item.obj;
        // Expects item.obj to be set, which handleExtraInfos ensures.
        return cuissonEntry.getMethod() == null;
    }

    @Override
    protected void manageMethod() {
        CuissonEntry cuissonEntry = (CuissonEntry) item.obj;

        if (item.obj != null && cuissonEntry.getMethod() != null) {
            // rb is null when the stored method is no longer among the enabled methods, and then
            // no button is checked.
            final RadioButton rb = methodRbMap.get(cuissonEntry.getMethod().getId());
            if (rb != null)
                rb.setChecked(true);
        }

        // When exactly one method is enabled, it is checked and written to the entry without any
        // click.
        ArrayList<Long> methodIds = new ArrayList(methodRbMap.keySet());
        if (methodIds.size() == 1) {
            Long methodId = methodIds.get(0);
            methodRbMap.get(methodId).setChecked(true);
            ((CuissonEntry) item.obj).setMethod((CuissonMethod) methodMap.get(methodId));
        }

        // Quantity is checked before method. When both are missing, the method message is written
        // last and replaces the quantity message.
        if (cuissonEntry.getQte() == null) {
            llStatusContainer.setVisibility(View.VISIBLE);
            ivStatusIcon.setImageResource(R.drawable.ic_block_helper_16_w);
            updateStatusForQteMissing();
        }

        if (cuissonEntry.getMethod() == null) {
            llStatusContainer.setVisibility(View.VISIBLE);
            ivStatusIcon.setImageResource(R.drawable.ic_block_helper_16_w);
            updateStatusForMethod();
        }
    }

    @Override
    protected void manageQte() {
        // qteOk defaults to true and depends on quantity and unit only when the config makes
        // quantity mandatory. An existing quantity keeps the block visible even when the config
        // hides it. For example, display off, mandatory off and a quantity of 2 gives a visible
        // block and qteOk true.
        llQte.setVisibility(View.VISIBLE);
        tvMandatoryQte.setVisibility(View.GONE);
        qteOk = true;
        if (haccpConfig.isCuissonQteDisplay() || haccpConfig.isCuissonQteMandatory()) {
            llQte.setVisibility(View.VISIBLE);

            if (haccpConfig.isCuissonQteMandatory()) {
                tvMandatoryQte.setVisibility(View.VISIBLE);
                qteOk = item.obj.getQte() != null && item.obj.getIdUnite() != null;
            }
        } else
            llQte.setVisibility(View.GONE);
        if (item.obj != null && item.obj.getQte() != null)
            llQte.setVisibility(View.VISIBLE);
        qteUnitWidget.setQte(item.obj.getQte());
        // The unit is looked up only when the entry has a unit id.
        if (item.obj.getIdUnite() != null) {
            HaccpPrdUnite uniteById = HaccpPrdUniteDb.getInstance(this).getById(item.obj.getIdUnite());
            qteUnitWidget.setUnit(uniteById);
        }
    }

    @Override
    protected void updateStatusForMethod() {
        tvStatusTitle.setText("Nouvelle cuisson");
        tvStatusText.setText("Sélectionnez la méthode de cuisson");
    }

    /**
     * Not part of the base hooks. manageMethod calls it when the quantity is missing.
     */
    protected void updateStatusForQteMissing() {
        tvStatusTitle.setText("Nouvelle cuisson");
        tvStatusText.setText("Sélectionnez une quantité");
    }


    @Override
    protected void updateStatusForStart() {
        tvStatusTitle.setText("Nouvelle cuisson");
        tvStatusText.setText("Démarrez une cuisson ou saisissez en une déjà terminée");
    }

    @Override
    protected void updateStatusForRunning() {
        tvStatusTitle.setText("Cuisson en cours");
        tvStatusText.setText("Une alarme sonnera si la durée de cuisson est dépassée");
    }

    @Override
    protected void updateStatusForFinished() {
        tvStatusTitle.setText("Cuisson terminée");
        tvStatusText.setText("");
    }

    @Override
    protected int getMaxProcessDurationSeconde(final TemperatureChangeProcessListItem item) {
        // The maximum duration is stored in minutes, and the fraction is dropped before converting
        // to seconds: 12.5 becomes 12, then 720. A null maximum gives 0.
        Double durationMax = item.prdUse.getDurationMax();
        return durationMax != null ? durationMax.intValue() * 60 : 0;
    }

    @Override
    protected String getInfoContentDuration() {
        HaccpPrdUseTemperature prdUseT = item.prdUse;

        // Both limits are minutes, and a null limit is shown as a zero duration.
        return "Durée prévue de l'opération " +
                TimeUtils.getReadableDurationFromMinutes(prdUseT.getDurationMin() != null ? prdUseT.getDurationMin().longValue() : 0L) +
                " à  " +
                TimeUtils.getReadableDurationFromMinutes(prdUseT.getDurationMax() != null ? prdUseT.getDurationMax().longValue() : 0L);
    }

    @Override
    protected List<Long> getDurationChoiceList() {
        // Choices are in seconds: 30, 60, 90 and 120 minutes.
        List<Long> durationChoiceList = new ArrayList<>();
        durationChoiceList.add(new Long(30 * 60));
        durationChoiceList.add(new Long(60 * 60));
        durationChoiceList.add(new Long(90 * 60));
        durationChoiceList.add(new Long(120 * 60));
        return durationChoiceList;
    }

    @Override
    protected void bindPrdUse() {
        CuissonEntry cuissonEntry = (CuissonEntry) item.obj;
        cuissonEntry.setIdPrdUse(item.prdUse.getId());
        cuissonEntry.setPrdUse(item.prdUse);
    }


    @Override
    protected void startProcess(Date dateC) {
        HaccpConfigDbSharedPref.getInstance(getApplicationContext()).getConfig();
        Double durationMin = item.prdUse.getDurationMin();
        // The timer is the minimum duration converted to seconds, for example 45.0 minutes gives
        // 2700. A null minimum gives 0.
        int seconds = (durationMin != null ? durationMin : Double.valueOf(0.0)).intValue() * 60;
        item.obj.setTimer(seconds);

        bindPrdUse();

        CuissonEntry cuissonEntry = (CuissonEntry) item.obj;

        // Creator and modifier are set from the current user here, and set again from the last
        // connected user further down.
        User currentUser = HaccpApplication.getInstance().getCurrentUser();

        UsersUtils.setUserC(currentUser, cuissonEntry);
        UsersUtils.setUserM(currentUser, cuissonEntry);

        // Creation and modification dates both take the start date passed in.
        cuissonEntry.setDateC(dateC);
        cuissonEntry.setDateM(dateC);

        HaccpApplication application = HaccpApplication.getInstance();
        UsersUtils.setUserC(application.getLastConnectedUser(), cuissonEntry);
        UsersUtils.setUserM(application.getLastConnectedUser(), cuissonEntry);

        cuissonDb.add(cuissonEntry);

        // Alarms are scheduled only when a minimum duration exists. Otherwise the start is
        // recorded in the event log with no alarm.
        if (item.prdUse.getDurationMin() != null)
            CuissonUtils.getInstance(this).setAlarms(cuissonEntry);
        else
            EventLogUtils.getInstance(this).appendLog(EventLogType.TEMP_CHANGE_PROCESS_START_NO_ALARM_SET, "Prd Use time min is null");

        // Marks the entry as started from this screen rather than typed in afterwards.
        item.obj.setManualEntry(false);

        save();
        updateAll();
    }

    @Override
    protected void logProcessStopOverrideTypingDuration(Long duration) {
        EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_CUISSON_STOP_OVERTIME_TYPING_DURATION, duration + "");
    }

    @Override
    protected void doDelete() {
        // The delete is committed before leaving the screen.
        cuissonDb.delete(item.obj.getId(), true);
        cuissonDb.commit();
        onBackPressed();
    }

    @Override
    protected void manageToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_24_white);
        toolbar.setTitle(getString(R.string.haccp_cuisson_method_title));
        setSupportActionBar(toolbar);
    }

    @Override
    protected void addToDb(TemperatureChangeProcessObject cuissonEntry) {
        cuissonDb.add((CuissonEntry) cuissonEntry);
    }

    @Override
    protected Class getBackClassActivity() {
        return CuissonListActivity.class;
    }

    @Override
    protected void save() {
        CuissonEntry cuissonEntry = (CuissonEntry) item.obj;
        // Dates and users are updated first, then conformity from CuissonUtils.isTestOk, then
        // anomaly info with JETE as the action passed, then sync info. The entry is then added if
        // it is absent, the store is committed and a confirmation snackbar is shown.
        TemperatureChangeProcessUtils.setDateOnSaveAction((ObjectWithDateLog) item.obj);
        TemperatureChangeProcessUtils.setUsersOnSaveAction((ObjectWithUser) item.obj);
        cuissonEntry.setConform(CuissonUtils.isTestOk(cuissonEntry));
        TemperatureChangeProcessUtils.updateAnoInfosOnSaveAction(item.obj, CuissonAnoAction.JETE);
        TemperatureChangeProcessUtils.updateSyncInfosForChangedObject(item.obj);

        cuissonDb.addIfNotContains(cuissonEntry);
        cuissonDb.commit();
        snack(R.string.save_ok);
    }

    @Override
    protected boolean isEndTemperatureOk() {
        // End-temperature conformity is delegated to CuissonUtils.isTempOk on the entry.
        return CuissonUtils.isTempOk(item.obj);
    }

    @Override
    protected String getDeleteWarningText() {
        return "Vous allez supprimer cette cuisson";
    }
}
