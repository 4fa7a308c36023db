/*
 * Detail screen for a single product cooling record, built on the generic temperature-change
 * detail screen. handleExtraInfos resolves the product use and any stored cooling from the extras
 * into the shared item, and creates a fresh cooling when no record is stored. The method buttons,
 * the anomaly form, starting, saving and deleting all read or replace item.obj, cast to
 * HaccpPrdCooling. save stamps dates, users, conformity, anomaly and sync data, then commits
 * coolingDb; the method buttons and startProcess refresh the screen through updateAll.
 */
package fr.pelbedex.netrestometier.haccp.prdcooling.view.activity;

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
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCoolingAnoAction;
import fr.pelbedex.netrestometier.haccp.cooling.model.PrdCoolingMethod;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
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

public class PrdCoolingDetailActivity extends TemperatureChangeProcessDetailActivity {


    /**
     * Cooling store set in onCreate; deletes and saves on this screen end with coolingDb.commit().
     */
    private HaccpPrdCoolingDb coolingDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is assigned only after super.onCreate returns, so code run inside super.onCreate
        // still sees the earlier value.
        TAG =PrdCoolingDetailActivity.class.getSimpleName();
        coolingDb = HaccpPrdCoolingDbSharedPref.getInstance(getApplicationContext());
        // Product-use store read by handleExtraInfos when a product-use id is passed in the
        // extras.
        prdUseTDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(getApplicationContext());
        tvMethodTitle.setText(getResources().getString(R.string.haccp_cooling_method_title));
        ivBackdrop.setImageResource(R.drawable.ic_topic_cooling_64_w);
    }

    @Override
    protected void handleExtraInfos() {
        // An explicit product-use id takes priority; with no id but a stored cooling, fetchPrd is
        // called before the product use is taken from that cooling.
        HaccpPrdCooling extraCooling = null;
        HaccpPrdUseTemperature extraPrdUseTemperature = null;
        if (extraObjectUid !=null)extraCooling = coolingDb.getByUid(extraObjectUid);
        if (extraPrdUseId != null)extraPrdUseTemperature = prdUseTDb.getById(new Long(extraPrdUseId));
        if (extraPrdUseId ==null && extraCooling !=null) {
            coolingDb.fetchPrd();
            extraPrdUseTemperature = extraCooling.getPrdUse();
        }

        // Without a product use and its product the screen is left and the item is never built.
        if (extraPrdUseTemperature == null ||  extraPrdUseTemperature.getPrd() == null){
            onBackPressed();
            return ;
        }
            handleExtraUser();
            item = new TemperatureChangeProcessListItem();
            item.prdUse = extraPrdUseTemperature;
            item.obj = extraCooling;
            // No stored cooling: a new one named after the product is created with the last
            // connected user as creator; it is only added to the store later, by startProcess or
            // save.
            if (item.obj == null) {
                HaccpPrdCooling cooling = coolingDb.getNew();

                if (extraPrdUseTemperature.getPrd() !=null)cooling.setPrdName(extraPrdUseTemperature.getPrd().getNom());
                item.obj = cooling;
                //TODO remove code dup
                UsersUtils.setUserC(haccpApplication.getLastConnectedUser(),cooling);
            }

    }

    @Override
    protected void prepareMethod() {
        // The map is rebuilt and old buttons removed on each call, so calling again gives no
        // duplicates; manageMethod uses the map to check the stored method's button by id.
        methodRbMap = new HashMap<>();
        rgMethodeChoice.removeAllViews();
        // One radio button per cooling method in the app config, tagged with its method so the
        // click handler can read it back.
        for (PrdCoolingMethod cm:HaccpConfigDbSharedPref.getInstance(this).getConfig().getPrdCoolingMethodList()){
            RadioButton rb = new RadioButton(this);
            rb.setTag(cm);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getApplicationContext(), null);
            params.setMargins(0, 0, 16, 0);
            rb.setLayoutParams(params);
            rb.setText(cm.getNom());
            rb.setPadding(10,10,10,10);
            rb.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_radio_button));
            // With the button drawable removed, the background drawable is the only visual for the
            // button.
            rb.setButtonDrawable(null);
            methodRbMap.put(cm.getId(),rb);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The method is stored only when the click leaves the button checked, then
                    // updateAll redraws the screen.
                    if (rb.isChecked()) {
                        PrdCoolingMethod cm = (PrdCoolingMethod) rb.getTag();
                        ((HaccpPrdCooling) item.obj).setMethodCustom(cm);
                        updateAll();
                    }
                }
            });
            rgMethodeChoice.addView(rb);
        }
    }

    @Override
    protected void prepareAno() {
        // The anomaly form is built inside llAno, which starts hidden, and offers the cooling
        // anomaly actions; on each change the form's item replaces item.obj and is saved at once.
        HaccpPrdCooling objE = (HaccpPrdCooling) item.obj;
        llAno.setVisibility(View.GONE);
        anoManager = new PrdUseTemperatureAnoFormManager.Builder()
                .setActivity(this)
                .setRootView(llAno)
                .setmItem(objE)
                .setmPrdUse(item.prdUse)
                .setAnoActions(HaccpPrdCoolingAnoAction.values())
                .setmOnChangeCB(new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        HaccpPrdCooling cooling = (HaccpPrdCooling) anoManager.getItem();
                        item.obj = cooling;
                        save();
                    }
                })
                .create();
    }

    @Override
    protected boolean isMethodNull() {
        // Relies on handleExtraInfos having set item.obj to a HaccpPrdCooling.
        return ((HaccpPrdCooling) item.obj).getMethodCustom() == null;
    }

    @Override
    protected void manageMethod(){
        HaccpPrdCooling cooling = (HaccpPrdCooling) item.obj;
        if(item.obj !=null) {
            if (cooling.getMethodCustom() != null) {
                // rb is null when the stored method's id is no longer in the configured list, so
                // nothing gets checked.
                RadioButton rb = methodRbMap.get(cooling.getMethodCustom().getId());
                if (rb != null) rb.setChecked(true);
            }
        }
        // With no method chosen, the status block shows the blocked icon and the method prompt.
        if ( cooling.getMethodCustom() ==null) {
            llStatusContainer.setVisibility(View.VISIBLE);
            ivStatusIcon.setImageResource(R.drawable.ic_block_helper_16_w);
            updateStatusForMethod();
        }
    }

    /**
     * These status overrides give fixed French title and text pairs for each phase; the finished
     * phase has an empty text.
     */
    @Override
    protected void updateStatusForMethod() {
        tvStatusTitle.setText("Nouveau refroidissement");
        tvStatusText.setText("Sélectionnez la méthode de refoidissement");
    }

    @Override
    protected void updateStatusForStart() {
        tvStatusTitle.setText("Nouveau refroidissement");
        tvStatusText.setText("Démarrez un refroidissement ou saisissez en un déjà terminé");
    }

    @Override
    protected void updateStatusForRunning() {
        tvStatusTitle.setText("Refroidissement en cours");
        tvStatusText.setText("Une alarme sonnera si la durée maximum de refroidissement est dépassée");
    }

    @Override
    protected void updateStatusForFinished() {
        tvStatusTitle.setText("Refroidissement terminé");
        tvStatusText.setText("");
    }

    @Override
    protected int getMaxProcessDurationSeconde(TemperatureChangeProcessListItem item) {
        // The same target comes from HaccpPrdCoolingUtils whatever item is passed.
        return HaccpPrdCoolingUtils.getProcesDurationTarget();
    }

    @Override
    protected List<Long> getDurationChoiceList(){
        //TODO config
        List<Long> choiceList = new ArrayList<Long>();
        // Four fixed choices in ascending order, each a multiple of 1800.
        choiceList.add(new Long(1800));
        choiceList.add(new Long(3600));
        choiceList.add(new Long(5400));
        choiceList.add(new Long(7200));
        return choiceList;
    }

    @Override
    protected void bindPrdUse() {
        HaccpPrdCooling prdCooling = (HaccpPrdCooling) item.obj;
        // Both the id and the object are set so the cooling keeps the link to its product use.
        prdCooling.setIdPrdUse(item.prdUse.getId());
        prdCooling.setPrdUse(item.prdUse);
    }

    @Override
    protected void startProcess(Date now) {

        // The timer comes from the configured cooling time, not from the duration choices.
        int durationSeconds = HaccpConfigDbSharedPref.getInstance(getApplicationContext()).getConfig().getCoolingTimeSecond();
        item.obj.setTimer(durationSeconds);
        bindPrdUse();
        HaccpPrdCooling cooling = (HaccpPrdCooling) item.obj;
        User u = HaccpApplication.getInstance().getCurrentUser();
        UsersUtils.setUserC(u,cooling);
        UsersUtils.setUserM(u,cooling);
        cooling.setDateC(now);
        cooling.setDateM(now);
        HaccpApplication ha = HaccpApplication.getInstance();
        // These run after the current-user calls, so the last connected user's values are written
        // last.
        UsersUtils.setUserC(ha.getLastConnectedUser(),cooling);
        UsersUtils.setUserM(ha.getLastConnectedUser(),cooling);
        // The cooling is added and its alarms set before save stamps it and commits the store.
        coolingDb.add(cooling);
        HaccpPrdCoolingUtils.getInstance(this).setAlarms(cooling);
        item.obj.setManualEntry(false);
        save();
        updateAll();
    }

    @Override
    protected String getInfoContentDuration() {
        // haccpConfig is inherited; the text shows the configured cooling time in readable form.
        long durationSeconds = (long)haccpConfig.getCoolingTimeSecond();
        return "Durée maximum de l'opération " + TimeUtils.getReadableDurationFromSeconds(new Long(durationSeconds));
    }

    @Override
    protected void logProcessStopOverrideTypingDuration(Long maxDureeMs) {
        // The max duration is logged as its decimal string.
        EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_COOLING_STOP_OVERTIME_TYPING_DURATION,""+maxDureeMs);
    }

    @Override
    protected void doDelete() {
        // The deletion is committed before leaving, so the list screen reloads without this
        // record.
        coolingDb.delete(item.obj.getId(), true);
        coolingDb.commit();
        onBackPressed();
    }

    @Override
    protected void manageToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_24_white);
        toolbar.setTitle(getString(R.string.haccp_cooling_module_title));
        setSupportActionBar(toolbar);
    }

    @Override
    protected void addToDb(TemperatureChangeProcessObject obj) {
        coolingDb.add((HaccpPrdCooling)obj);
    }

    @Override
    protected Class getBackClassActivity() {
        return PrdCoolingListActivity.class;
    }

    @Override
    protected void save() {

        // Order: dates and users stamped, conformity computed, anomaly info updated with JETE as
        // the action, sync info updated, record added if absent, store committed, confirmation
        // shown.
        HaccpPrdCooling cooling = (HaccpPrdCooling) item.obj;
        TemperatureChangeProcessUtils.setDateOnSaveAction((ObjectWithDateLog) item.obj);
        TemperatureChangeProcessUtils.setUsersOnSaveAction((ObjectWithUser) item.obj);

        // Conformity is recomputed from the record on every save rather than kept from an earlier
        // value.
        cooling.setConform(HaccpPrdCoolingUtils.isTestOk(cooling));
        TemperatureChangeProcessUtils.updateAnoInfosOnSaveAction(item.obj,HaccpPrdCoolingAnoAction.JETE);
        TemperatureChangeProcessUtils.updateSyncInfosForChangedObject(item.obj);
        coolingDb.addIfNotContains(cooling);
        coolingDb.commit();
        snack(R.string.save_ok);
    }

    @Override
    protected boolean isEndTemperatureOk() {
        HaccpPrdCooling cooling = (HaccpPrdCooling) item.obj;
        // Delegates the end-temperature check to HaccpPrdCoolingUtils.isTempOk.
        return HaccpPrdCoolingUtils.isTempOk(cooling);
    }

    @Override
    protected String getDeleteWarningText() {
        return "Vous allez supprimer ce refroidissement";
    }
}
