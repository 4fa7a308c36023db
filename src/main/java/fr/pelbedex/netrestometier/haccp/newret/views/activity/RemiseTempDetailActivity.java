/*
 * Drives the detail screen for one reheating record, filling in the type-specific steps of the
 * generic temperature-change detail screen. On open, it loads or creates the record and its
 * product use from the intent extras. It then builds one radio button per reheating method and
 * wires the anomaly form. Starting a process stamps users, dates and the configured timer on the
 * record, stores it, sets alarms and saves. Every save recomputes conformity, anomaly and sync
 * info, then commits the shared-preferences store, which the delete and method-repair paths also
 * write to.
 */
package fr.pelbedex.netrestometier.haccp.newret.views.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.common.TimeUtils;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempUtils;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDb;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTempAnoAction;
import fr.pelbedex.netrestometier.haccp.newret.model.RemiseTempMethod;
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

public class RemiseTempDetailActivity extends TemperatureChangeProcessDetailActivity {

    /**
     * Reheating store; it is set in onCreate after the super call, so no method that runs during
     * super.onCreate can use it.
     */
    private HaccpRemiseTempDb retDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = RemiseTempDetailActivity.class.getSimpleName();
        // Both stores are singletons bound to the application context rather than to this
        // activity.
        retDb = HaccpRemiseTempDbSharedPref.getInstance(getApplicationContext());
        prdUseTDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(getApplicationContext());

        tvMethodTitle.setText(getResources().getString(R.string.haccp_remise_temp_method_title));

    }



    @Override
    protected void handleExtraInfos() {

        HaccpRemiseTemp obj = null;
        // An existing record is looked up only when a uid was passed; otherwise obj stays null and
        // a new record is built below.
        if (extraObjectUid != null) obj = retDb.getByUid(extraObjectUid);

        HaccpPrdUseTemperature prdUse = null;
        // The product-use id arrives as a string extra and is converted to Long for the lookup.
        if (extraPrdUseId != null) prdUse = prdUseTDb.getById(new Long(extraPrdUseId));

        // When only the record uid was given, the product is loaded into the store's records
        // first, so the product use can be read from the record itself.
        if (extraPrdUseId == null && obj != null) {
            retDb.fetchPrd();
            prdUse = obj.getPrdUse();
        }

        handleExtraUser();

        item = new TemperatureChangeProcessListItem();
        item.prdUse = prdUse;
        item.obj= obj;

        // No stored record means a new reheating: it defaults to method AUTRE, copies the product
        // name from the product use, and records the last connected user as creator.
        if (item.obj == null) {
            item.obj = retDb.getNew();
            ((HaccpRemiseTemp)item.obj).setMethod(RemiseTempMethod.AUTRE);
            ((HaccpRemiseTemp)item.obj).setPrdName(prdUse.getPrd().getNom());
            UsersUtils.setUserC(haccpApplication.getLastConnectedUser(), (HaccpRemiseTemp)item.obj);
        }
    }

    @Override
    protected void prepareMethod() {
        // The method choice is never skipped; methods are always offered on this screen.
        displayMethods = false;

        // The map and the group are reset so a repeated call does not duplicate buttons;
        // manageMethod later uses the map to check the stored method.
        methodRbMap = new HashMap<>();
        rgMethodeChoice.removeAllViews();

        for (RemiseTempMethod method: RemiseTempMethod.values()) {

            final RadioButton rb = new RadioButton(this);
            // The enum value is kept as the tag so the click handler can read the chosen method
            // back without a lookup.
            rb.setTag(method);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getApplicationContext(), null);
            params.setMargins(0, 0, 16, 0);
            rb.setLayoutParams(params);
            rb.setText(method.getLabel());
            rb.setPadding(10, 10, 10, 10);
            // The custom background replaces the default radio circle, so each choice looks like a
            // toggle tile.
            rb.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.bg_radio_button));
            rb.setButtonDrawable(null);

            methodRbMap.put(method, rb);

            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a click that leaves the button checked changes the method; the record
                    // is updated in memory and the whole screen refreshed, but nothing is saved
                    // here.
                    if (rb.isChecked()) {

                        RemiseTempMethod tag = (RemiseTempMethod) rb.getTag();

                        ((HaccpRemiseTemp)item.obj).setMethod( tag );

                        updateAll();
                    }
                }
            });

            rgMethodeChoice.addView(rb);
        }
    }


    @Override
    protected void prepareAno() {
        HaccpRemiseTemp anoObj = ((HaccpRemiseTemp)item.obj);
        // The anomaly area starts hidden; the form manager is given this view as its root.
        llAno.setVisibility(View.GONE);
        anoManager = new PrdUseTemperatureAnoFormManager.Builder()
                .setActivity(this)
                .setRootView(llAno)
                .setmItem(anoObj)
                .setmPrdUse(item.prdUse)
                .setAnoActions(HaccpRemiseTempAnoAction.values())
                .setmOnChangeCB(new CallBack() {
                    @Override
                    public void run(Object[] extra) {
                        // Each change in the anomaly form swaps in the manager's copy of the
                        // record and saves it at once, so anomaly edits are committed immediately.
                        HaccpRemiseTemp obj = (HaccpRemiseTemp) anoManager.getItem();

                        item.obj = obj;
                        save();
                    }
                })
                .create();
    }


    @Override
    protected boolean isMethodNull() {
        return ((HaccpRemiseTemp)item.obj).getMethod() == null;
    }



    @Override
    protected void manageMethod() {

        HaccpRemiseTemp o = (HaccpRemiseTemp)item.obj;

        if (o != null) {
            // A record that already has a start date but no method is repaired by giving it AUTRE
            // and committing, so a running reheating is never shown without a method.
            if (o.getMethod() == null && o.getDateStart() != null) {
                Logger.e(TAG, "RET started but has no method");
                o.setMethod(RemiseTempMethod.AUTRE);
                retDb.commit();
            }
        }

        // Checking the stored method's button mirrors the model in the radio group; a method
        // missing from the map leaves every button unchecked.
        if (o != null && o.getMethod() != null) {
            RadioButton rb = methodRbMap.get(o.getMethod());
            if (rb != null) {
                rb.setChecked(true);
            }
        }

        // With no method yet, the status box shows the blocking icon and the prompt to pick a
        // method.
        if (o.getMethod() == null) {
            llStatusContainer.setVisibility(View.VISIBLE);
            ivStatusIcon.setImageResource(R.drawable.ic_block_helper_16_w);
            updateStatusForMethod();
        }

    }


    @Override
    protected List< Long > getDurationChoiceList() {

        List<Long> l = new ArrayList<>();

        // Values are in seconds: 1800, 3600, 5400 and 7200, i.e. 30 minutes to 2 hours in
        // half-hour steps.
        l.add(30*60L);
        l.add(60*60L);
        l.add(90*60L);
        l.add(120*60L);

        return l;
    }

    @Override
    protected void bindPrdUse() {
        HaccpRemiseTemp obj = (HaccpRemiseTemp)item.obj;
        // Both the id and the object are set, so the record carries the link to its product use in
        // both forms.
        obj.setIdPrdUse(item.prdUse.getId());
        obj.setPrdUse(item.prdUse);
    }

    @Override
    protected void startProcess(Date date) {
        HaccpConfigDbSharedPref configDb = HaccpConfigDbSharedPref.getInstance(getApplicationContext());
        // The timer takes the configured reheating time in seconds.
        int retTimeSecond = configDb.getConfig().getRetTimeSecond();
        item.obj.setTimer(retTimeSecond);

        bindPrdUse();
        HaccpRemiseTemp obj = (HaccpRemiseTemp) item.obj;
        // Creator and modifier are first set from the current user, then set again from the last
        // connected user.
        User currentUser = HaccpApplication.getInstance().getCurrentUser();
        UsersUtils.setUserC(currentUser, obj);
        UsersUtils.setUserM(currentUser, obj);
        // Creation and modification dates both take the start date given by the caller.
        obj.setDateC(date);
        obj.setDateM(date);

        HaccpApplication app = HaccpApplication.getInstance();
        UsersUtils.setUserC(app.getLastConnectedUser(), obj);
        UsersUtils.setUserM(app.getLastConnectedUser(), obj);

        // The record is added to the store before the alarms are scheduled for it; the save below
        // then commits both the record and the manual-entry flag.
        retDb.add( obj );
        HaccpRemiseTempUtils.getInstance(this).setAlarms(obj);

        // A process started from this button is marked as not typed in by hand.
        item.obj.setManualEntry(false);
        save();

        updateAll();



    }


    @Override
    protected void logProcessStopOverrideTypingDuration(Long secondsTyped) {
        // The seconds the user typed are logged as a plain string under the reheating override
        // event.
        EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_REMISE_TEMP_STOP_OVERTIME_TYPING_DURATION, ""+secondsTyped);
    }

    @Override
    protected void doDelete() {
        // The record is deleted by id with a true flag and the store committed before going back
        // to the list.
        retDb.delete(item.obj.getId(), true);
        retDb.commit();
        onBackPressed();
    }

    @Override
    protected void manageToolBar(Toolbar t) {
        t.setNavigationIcon(R.drawable.ic_arrow_left_24_white);
        t.setTitle(getString(R.string.haccp_remise_temp_module_title));
        setSupportActionBar(t);
    }

    @Override
    protected void addToDb(TemperatureChangeProcessObject object) {
        retDb.add((HaccpRemiseTemp) object);
    }

    @Override
    protected Class getBackClassActivity() {
        return RemiseTempListActivity.class;
    }

    @Override
    protected void save () {

        HaccpRemiseTemp obj = (HaccpRemiseTemp) item.obj;
        // Date and user stamps are applied before conformity is computed, so the test sees the
        // record as it will be stored.
        TemperatureChangeProcessUtils.setDateOnSaveAction((ObjectWithDateLog)item.obj);
        TemperatureChangeProcessUtils.setUsersOnSaveAction((ObjectWithUser)item.obj);

        // Conformity is recomputed on every save from the record's current values.
        obj.setConform(HaccpRemiseTempUtils.isTestOk(obj));

        // The anomaly info is updated with JETE passed as the discard action for reheating.
        TemperatureChangeProcessUtils.updateAnoInfosOnSaveAction(item.obj, HaccpRemiseTempAnoAction.JETE);
        TemperatureChangeProcessUtils.updateSyncInfosForChangedObject(item.obj);

        // addIfNotContains lets save work for records both already stored and new, without adding
        // a duplicate.
        retDb.addIfNotContains(obj);

        retDb.commit();
        snack(R.string.save_ok);
    }

    @Override
    protected String getInfoContentDuration() {
        // The maximum duration shown comes from the configured reheating time, formatted in
        // readable form from seconds.
        return "Durée maximum de l'opération "+ TimeUtils.getReadableDurationFromSeconds(new Long(haccpConfig.getRetTimeSecond()));
    }

    @Override
    protected boolean isEndTemperatureOk() {
        return HaccpRemiseTempUtils.isTempOk( ((HaccpRemiseTemp)item.obj)   );
    }

    @Override
    protected void updateStatusForMethod() {

        tvStatusTitle.setText("Nouvelle remise en température");
        tvStatusText.setText("Sélectionnez la méthode de remise en température");

    }

    @Override
    protected void updateStatusForStart() {
        tvStatusTitle.setText("Nouvelle remise en température");
        tvStatusText.setText("Démarrez une remise en température ou saisissez en une déjà terminée");
    }

    @Override
    protected void updateStatusForRunning() {
        tvStatusTitle.setText("Remise en température en cours");
        tvStatusText.setText("Une alarme sonnera si la durée maximum de remise en température est dépassée");
    }

    @Override
    protected void updateStatusForFinished() {
        tvStatusTitle.setText("Remise en température terminée");
        tvStatusText.setText("");
    }

    @Override
    protected int getMaxProcessDurationSeconde(TemperatureChangeProcessListItem item) {
        // The limit ignores the given item: every reheating uses the same target duration.
        return HaccpRemiseTempUtils.getProcesDurationTarget();
    }

    @Override
    protected String getDeleteWarningText() {
        // This text is shown as the warning before doDelete runs.
        return "Vous allez supprimer cette remise en température";
    }
}
