/*
 * Screen listing the goods receptions to check, with a list fragment and a form fragment, that
 * saves the selected reception whenever the form reports a change. Each onChange* callback first
 * writes the edited value into the selected item's record, then runs onChange. onChange returns
 * early without saving while required data is missing: at least one photo, plus the truck
 * temperature, quantity with unit, delivery note number or use-by date whenever the configuration
 * makes them mandatory. If everything required is present, it creates or updates the record,
 * commits, logs it as JSON and refreshes the list row. onResume reloads the list from the database
 * each time.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmStatus;
import fr.pelbedex.netrestometier.haccp.rdm.views.param.HaccpRdmParamActivity;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.views.ListFormBaseActivity;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.listeners.DialogListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the communicator so the fragments can report edits, and the dialog listener so dialog
 * results can be passed on to the form.
 */
public class HaccpRdmMainActivity extends ListFormBaseActivity implements HaccpRdmMainCommunicator, DialogListener
{
    private static final String TAG = HaccpRdmMainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haccp_rdm_main_activity);
        // When the helper returns true the activity is finished; the rest of onCreate still runs.
        if (HaccpApplication.displayOrPassVersionDeprecated(this))
        {
            finish();
        }

        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);
        setSupportActionBar(toolbar);

        // The layout must declare these fragment ids with exactly these fragment types, or the
        // casts fail.
        fragmentForm = (HaccpRdmMainFormFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentForm);
        fragmentList = (HaccpRdmMainListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentlist);

        initLayoutFormEmptyAndDrawerList();

        // Read by onItemSelected each time a row is picked.
        this.eventLogTypeSelect = EventLogType.HACCP_RDM_MAIN_SELECT_CHECK;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_haccp_rdm_main, menu);

        // The parameters entry is visible only in debug builds.
        if (!GlobalSettings.DEBUG)
        {
            MenuItem item = menu.findItem(R.id.menu_action_params);
            item.setVisible(false);
        }

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_activity_haccp_rdm_main);
        actionBar.show();

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Home finishes the activity, but the item is still passed on to super below.
        if (id == android.R.id.home)
        {
            finish();
        }

        if (id == R.id.menu_action_params)
        {
            Intent intent = new Intent(this, HaccpRdmParamActivity.class);
            this.startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The list is reloaded from the database on every resume, so records saved elsewhere show
        // up when the user comes back.
        updateRdmList();

        int selectedPosition = ((HaccpRdmMainListFragment) this.fragmentList).getPositionSelectedItem();
        // A negative position means there is no selection, so no row needs redrawing.
        if (selectedPosition >= 0)
        {
            ((HaccpRdmMainListFragment) this.fragmentList).getRecyclerView().getAdapter().notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public void onItemSelected(RecyclerItemList item)
    {
        EventLogUtils.getInstance(this).appendLog(this.eventLogTypeSelect);

        super.onItemSelected(item);
    }

    @Override
    public void onChange(HaccpRdmMainListFragment.HaccpRdmMainListItem item)
    {
        // The photo check runs before anything else, so a reception with no photo is never saved
        // whatever the configuration says.
        if (item.rdm.getPhotos() == null || item.rdm.getPhotos().isEmpty())
        {
            return;
        }

        // Each mandatory flag is read from the configuration; a flag that is off lets the matching
        // field stay null.
        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(getApplicationContext()).getConfig();

        if (config.getRdmTempCamionMandatory() && item.rdm.getTempCamion() == null)
        {
            return;
        }

        if (config.getRdmQteUnitMandatory() && (item.rdm.getQte() == null || item.rdm.getIdUnite() == null))
        {
            return;
        }

        if (config.getRdmNumBonLivraisonMandatory() && (item.rdm.getNumeroBonLivraison() == null))
        {
            return;
        }

        if (config.getRdmDlcMandatory() && (item.rdm.getDlc() == null))
        {
            return;
        }

        Date now = new Date();

        HaccpRdmDb db = HaccpRdmDb.getInstance(this);

        // Outcome and anomaly reasons are kept only for a KO reception; any other status wipes
        // them before saving.
        if (!HaccpRdmStatus.KO.equals(item.rdm.getStatus()))
        {
            item.rdm.setDevenirPrd(null);
            item.rdm.setMotifs(null);
        }

        // create
        if (item.rdm.getId() == null)
        {
            item.rdm.setDate(now);
            item.rdm.setDateC(now);
            item.rdm.setDateM(now);

            db.create(item.rdm);
        } // change
        else
        {
            // Updates are flagged so the next sync picks them up; creations are not flagged here.
            item.rdm.setChangedSinceLastSync(true);
            item.rdm.setDateM(now);

            db.update(item.rdm);
        }

        // One commit covers both branches, so neither the create nor the update is kept until it
        // runs.
        db.commit();

        // Keeps the list item's id in step with the record's id after saving.
        item.id = item.rdm.getId();

        String json = db.getRdmAsJson(item.rdm);
        EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_RDM_SAVE, "json:" + json);

        RecyclerViewAdapter adapter = (RecyclerViewAdapter) fragmentList.getRecyclerView().getAdapter();
        // Redraws only this row, located through the adapter by the item.
        adapter.notifyItemChanged(adapter.getItemPosition(item));

        Toaster.message(HaccpRdmMainActivity.this, getString(R.string.save_ok));
    }

    @Override
    public void onChangeProduit(HaccpPrdRdm product)
    {
        // Assumes a row is selected and that it is a reception list item; the cast fails
        // otherwise.
        HaccpRdmMainListFragment.HaccpRdmMainListItem item = (HaccpRdmMainListFragment.HaccpRdmMainListItem) getSelectedItem();
        item.rdm.setIdPrdUse(product.getId());

        this.onChange(item);
    }

    @Override
    public void onChangePrdFamille(HaccpPrdFamille prdFamille)
    {
        // Runs the same validation and save path for the selected reception.
        HaccpRdmMainListFragment.HaccpRdmMainListItem item = (HaccpRdmMainListFragment.HaccpRdmMainListItem) getSelectedItem();
        this.onChange(item);
    }

    @Override
    public void onChangeTemp(String newT)
    {
        HaccpRdmMainListFragment.HaccpRdmMainListItem item = (HaccpRdmMainListFragment.HaccpRdmMainListItem) getSelectedItem();
        try
        {
            // Text such as "4.5" is stored as 4.5; text that does not parse, such as "" or "abc",
            // returns here, so the old temperature is kept and nothing is saved.
            item.rdm.setTemp(new Double(newT));
        }
        catch (NumberFormatException e)
        {
            return;
        }

        this.onChange(item);
    }

    @Override
    public void onChangeDlc(Calendar cal)
    {
        HaccpRdmMainListFragment.HaccpRdmMainListItem item = (HaccpRdmMainListFragment.HaccpRdmMainListItem) getSelectedItem();
        // A null calendar clears the use-by date, which onChange then rejects if that date is
        // mandatory.
        item.rdm.setDlc(cal != null ? cal.getTime(): null);

        this.onChange(item);
    }

    private void updateRdmList()
    {
        HaccpRdmDb db = HaccpRdmDb.getInstance(this);
        // Receptions for the current day come first, followed by those still not completed.
        List<HaccpRdm> rdmList = db.getList(Calendar.getInstance());

        // add the receptions not yet completed
        List<HaccpRdm> notComplete = db.getListNotCompleted();
        rdmList.addAll(notComplete);

        ((HaccpRdmMainListFragment) this.fragmentList).setRdmList(rdmList);

    }

    /**
     * Dialog results go straight to the form fragment, together with the mode string.
     */
    @Override
    public void onValid(View view, String _MODE_)
    {
        ((HaccpRdmMainFormFragment) this.fragmentForm).onDialogValid(view, _MODE_);
    }

}
