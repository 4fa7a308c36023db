/*
 * Hosts the list and form fragments for today's RemiseTemp records and acts as their communicator.
 * Edits flow into onChange, which starts a timer for the record while its process runs and saves
 * the record once it has started. save adjusts the anomaly action, stamps the modifying user and
 * the time, commits the shared store and notifies the list. Timer ticks come back through
 * updateTimer and refresh both fragments. The timer list is only created in onCreate, so the timer
 * callbacks depend on onCreate having run.
 */
package fr.pelbedex.netrestometier.haccp.newret.views;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempUtils;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDb;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTempAnoAction;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTempTimer;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedCommunicator;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedRecyclerListItem;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.views.ListFormBaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HaccpRemiseTempActivity extends ListFormBaseActivity implements HaccpRemiseTempCommunicator, PrdUseTemperatureRelatedCommunicator {

    public String TAG = "HaccpRemiseTempActivity ";

    private HaccpRemiseTempDb retDb;

    /**
     * Holds in-memory timers for running records, matched by record id. The list is recreated
     * empty on every onCreate.
     */
    private ArrayList<HaccpRemiseTempTimer> timers = null;

    private Class<HaccpModuleListActivity> backMenuClass = HaccpModuleListActivity.class;

    private HaccpRemiseTempAnoAction defaultAnoAction = HaccpRemiseTempAnoAction.JETE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.haccp_remise_temp_activity);

        retDb = HaccpRemiseTempDbSharedPref.getInstance(this);


        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);

        setSupportActionBar(toolbar);

        fragmentForm = (HaccpRemiseTempFormFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentForm);
        fragmentList = (HaccpRemiseTempListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentlist);

        initLayoutFormEmptyAndDrawerList();

        timers = new ArrayList<>();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on every resume so that changes made elsewhere appear. Only records
        // from the start of the current day are requested.
        setItemListToListFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_haccp_remise_temp, menu);

        final ActionBar actionBar = getSupportActionBar();

        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_activity_haccp_ret);
        actionBar.show();


        super.onCreateOptionsMenu(menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // After finishing, the event is still passed to the base class.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onDelete(PrdUseTemperatureRelatedRecyclerListItem item) {
        // Deletion only sets flags: the record stays in the store, marked deleted and changed
        // since the last sync. The activity is then restarted to rebuild its views.
        HaccpRemiseTemp ret = (HaccpRemiseTemp) item.obj;
        ret.setDeleted(true);
        ret.setChangedSinceLastSync(true);
        retDb.commit();

        restartActivity();
     }

    @Override
    public void onStartTimer(HaccpRemiseTemp ret) {
        // There is no duplicate check here; onChange calls hasTimer before starting a timer.
        timers.add(new HaccpRemiseTempTimer(this, ret));
    }

    @Override
    public void onStopTimer(HaccpRemiseTemp ret) {
        // Stops the first timer whose record id matches and cancels that record's alarm. Returning
        // right after remove means the loop never continues over the changed list. If no timer
        // matches, the alarm is not cancelled.
        for (HaccpRemiseTempTimer timer : timers) {
            if (timer.getRet().getId() == ret.getId()) {
                timer.stop();
                timers.remove(timer);

                HaccpRemiseTempUtils.getInstance(this).cancelAlarm(ret);
                return;
            }
        }
    }

    @Override
    public void onChange(PrdUseTemperatureRelatedRecyclerListItem item) {
        HaccpRemiseTemp ret = (HaccpRemiseTemp) item.obj;
        // Example: a record that is started and running with no timer gets a timer and is then
        // saved. A record that is started but no longer running is only saved.
        if (TemperatureChangeProcessUtils.isRunning(ret) && !hasTimer(ret)) {
            onStartTimer(ret);
        }
        if (TemperatureChangeProcessUtils.isStarted(ret)) {
            save(item);
        }
    }

    private boolean hasTimer(HaccpRemiseTemp ret) {
        for (HaccpRemiseTempTimer timer : timers) {
            if (ret.getId().equals(timer.getRet().getId())) {
                return true;
            }
        }
        return false;
    }

    private void setItemListToListFragment() {
        List<HaccpRemiseTemp> retList = retDb.getList(DateUtils.getStartDayCal().getTime(), false);
        ((HaccpRemiseTempListFragment)fragmentList).setObjectList(retList);
    }


    public void save(PrdUseTemperatureRelatedRecyclerListItem item) {
        HaccpRemiseTemp ret = (HaccpRemiseTemp) item.obj;

        //if the end temperature is set and ok, reset ano action and comment
        if (ret != null && ret.getTempEnd() != null && HaccpRemiseTempUtils.isTempOk(ret)) {
            ret.setAnoAction(null);
            ret.setAnoComment(null);
        }
        //if timer is stopped w/ ko tmp and no action for ano, jete ret
        if (TemperatureChangeProcessUtils.isRunning(ret) == false && HaccpRemiseTempUtils.isTempOk(ret) == false && ret.getAnoAction() == null) {
            ret.setAnoAction(HaccpRemiseTempAnoAction.JETE.toString());
        }
        // Every save records the last connected user and the current time before the single
        // commit.
        UsersUtils.setUserM(HaccpApplication.getInstance().getLastConnectedUser(), ret);
        ret.setDateM(new Date());
        retDb.commit();

        fragmentList.onChange(item);
    }

    public void updateTimer(HaccpRemiseTemp ret, long elapsedSeconds) {
        PrdUseTemperatureRelatedRecyclerListItem item = (PrdUseTemperatureRelatedRecyclerListItem) fragmentForm.getItem();
        // The form shows the elapsed time only when it is displaying this same record. The list is
        // updated for any record.
        if (item != null && item.obj.getId() == ret.getId()) {
            ((HaccpRemiseTempFormFragment)fragmentForm).updateRunningTImer(elapsedSeconds);
        }
        ((HaccpRemiseTempListFragment)fragmentList).updateTimer(ret.getId(), elapsedSeconds);
    }


}
