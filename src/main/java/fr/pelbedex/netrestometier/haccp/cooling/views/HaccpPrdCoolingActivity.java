/*
 * Main cooling screen that pairs a list fragment of entries with an edit form and receives their
 * events. On a change, a running entry gets a timer and an ended one is saved with anomaly
 * defaults; a deletion is flagged and the screen restarts. Edits are made on the entry objects and
 * persisted with coolingDb.commit(). Timers are kept in an in-memory list and matched to entries
 * by id. updateTimer forwards a running duration to both fragments.
 */
package fr.pelbedex.netrestometier.haccp.cooling.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCoolingAnoAction;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCoolingTimer;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedCommunicator;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedRecyclerListItem;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.views.ListFormBaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HaccpPrdCoolingActivity extends ListFormBaseActivity implements HaccpPrdCoolingCommunicator, PrdUseTemperatureRelatedCommunicator {

    private HaccpPrdCoolingDb coolingDb;

    /**
     * Timers for running entries, at most one per entry id because hasTimer is checked before
     * adding; the list is created in onCreate.
     */
    private ArrayList<HaccpPrdCoolingTimer> timers = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.haccp_prd_cooling_activity);
        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);
        setSupportActionBar(toolbar);

        int listId = R.id.fragmentlist;
        // The layout must hold the cooling list and form fragments under these ids for the casts
        // to succeed.
        fragmentList = (HaccpPrdCoolingListFragment) getSupportFragmentManager().findFragmentById(listId);
        int formId = R.id.fragmentForm;
        fragmentForm = (HaccpPrdCoolingFormFragment) getSupportFragmentManager().findFragmentById(formId);
        initLayoutFormEmptyAndDrawerList();
        coolingDb = HaccpPrdCoolingDbSharedPref.getInstance(HaccpPrdCoolingActivity.this);
        timers = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The displayed list is reloaded on every resume, so returning from the config screen or a
        // restart shows current data.
        setItemListToListFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_activity_haccp_ret_cooling);
        actionBar.show();
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The two ids are checked independently, and super is still called in either case.
        if (id == R.id.menu_action_rdt_params) {
            Intent rdtPrefs = new Intent(this, HaccpPrdCoolingConfigActivity.class);
            startActivity(rdtPrefs);
        }

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChange(PrdUseTemperatureRelatedRecyclerListItem viewItem) {
        // A running entry gets a timer on change unless it already has one.
        HaccpPrdCooling tmp = (HaccpPrdCooling) viewItem.obj;
        if (TemperatureChangeProcessUtils.isRunning(tmp) && !hasTimer(tmp))
            onStartTimer(tmp);
        // An ended entry is saved right away, which also applies its anomaly defaults.
        if (TemperatureChangeProcessUtils.isEnded(tmp))
            save(viewItem);
        fragmentList.onChange(viewItem);
    }

    @Override
    public void onDelete(PrdUseTemperatureRelatedRecyclerListItem viewItem) {
        HaccpPrdCooling prd = (HaccpPrdCooling) viewItem.obj;
        // Deletion is a soft flag marked as changed so the next sync sees it; the activity is then
        // restarted to reload the list.
        prd.setDeleted(true);
        prd.setChangedSinceLastSync(true);
        coolingDb.commit();
        restartActivity();
    }

    private void setItemListToListFragment() {
        // The store is queried with the start of today as the reference date.
        List<HaccpPrdCooling> coolings = coolingDb.getListToDisplay(DateUtils.getStartDayCal().getTime());
        coolingDb.fetchPrd();
        ((HaccpPrdCoolingListFragment) fragmentList).setObjectList(coolings);
    }

    public void save(PrdUseTemperatureRelatedRecyclerListItem viewItem) {
        // SAVE MODEL
        HaccpPrdCooling saveObj = (HaccpPrdCooling) viewItem.obj;
        if (saveObj == null)
            return;
        // A passing entry with an end temperature has any earlier anomaly action and comment
        // cleared.
        if ((saveObj.getTempEnd() != null) && HaccpPrdCoolingUtils.isTestOk(saveObj)) {
            saveObj.setAnoAction(null);
            saveObj.setAnoComment(null);
        }
        // Once it is no longer running, a failing entry with no chosen action defaults to JETE,
        // e.g. an end of 12 °C against a 10 °C maximum. This runs after the clearing above, so a
        // passing entry stays without an action.
        if (!TemperatureChangeProcessUtils.isRunning(saveObj))
            if (!HaccpPrdCoolingUtils.isTestOk(saveObj) && (saveObj.getAnoAction() == null))
                saveObj.setAnoAction(HaccpPrdCoolingAnoAction.JETE.toString());
        // Every save stamps the last connected user and the modification time before committing.
        UsersUtils.setUserM(HaccpApplication.getInstance().getLastConnectedUser(), saveObj);
        saveObj.setDateM(new Date());
        coolingDb.commit();
        fragmentList.onChange(viewItem);
    }


    @Override
    public void onStartTimer(HaccpPrdCooling prd) {
        // Each call adds a new timer; onChange guards against duplicates with hasTimer.
        timers.add(new HaccpPrdCoolingTimer(this, prd));
    }

    private boolean hasTimer(HaccpPrdCooling prd) {
        for (HaccpPrdCoolingTimer timer : timers)
            if (prd.getId().equals(timer.getCooling().getId()))
                return true;
        return false;
    }

    @Override
    public void onStopTimer(HaccpPrdCooling prd) {
        for (HaccpPrdCoolingTimer timer : timers) {
            if (timer.getCooling().getId() == prd.getId()) {
                timer.stop();
                // The break right after the removal ends the for-each before its iterator is used
                // again, which would otherwise throw ConcurrentModificationException.
                timers.remove(timer);
                AlarmUtils alarmUtils = AlarmUtils.getInstance(HaccpPrdCoolingActivity.this);
                alarmUtils.cancelAlarm(prd);
                break;
            }
        }
    }

    public void updateTimer(HaccpPrdCooling prd, long duration) {
        PrdUseTemperatureRelatedRecyclerListItem item = (PrdUseTemperatureRelatedRecyclerListItem) fragmentForm.getItem();
        // The form is refreshed only when it shows this same entry; the list row is updated in
        // every case.
        if ((item != null) && (item.obj.getId() == prd.getId()))
            ((HaccpPrdCoolingFormFragment) fragmentForm).updateRunningTImer(duration);
        ((HaccpPrdCoolingListFragment) fragmentList).updateTimer(prd.getId(), duration);
    }

}
