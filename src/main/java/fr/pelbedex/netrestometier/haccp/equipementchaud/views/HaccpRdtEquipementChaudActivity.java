/*
 * Hosts a list of hot equipment next to a form for recording one temperature reading per equipment
 * for the current period. On each resume it reloads the current period's readings and the
 * equipment list into the list fragment. Selecting an equipment that has no reading attaches an
 * unsaved draft, stamped with the current date and user. The form calls back through onChange or
 * onValid. save then sets conformity from the temperature, stamps the modification, flags the
 * reading for sync, gives it an id on its first save, commits, and refreshes both fragments.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.HaccpRdtEquipementChaudUtils;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpEquipementChaudDb;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDb;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaudAnoAction;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.views.ListFormBaseActivity;
import fr.pelbedex.netrestometier.views.listeners.DialogListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HaccpRdtEquipementChaudActivity extends ListFormBaseActivity implements HaccpRdtEquipementChaudCommunicator, DialogListener {


	private HaccpRdtEquipementChaudDb rdtEqChaudDb;
	private HaccpEquipementChaudDb eqChaudDb;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// TAG is assigned before super.onCreate, so any use of it by the base class during
		// creation already sees this name.
		TAG = "HaccpRdtEqChaudActivity";
		super.onCreate(savedInstanceState);

		setContentView(R.layout.haccp_rdt_equipement_chaud_activity);
		if (HaccpApplication.displayOrPassVersionDeprecated(this))
			finish();

		// Toolbar with a back navigation icon
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setNavigationIcon(R.mipmap.ic_back_white);

		setSupportActionBar(toolbar);

		// Both fragments are looked up in the layout set just above, so setContentView must run
		// first. The casts fix the concrete types that later casts in this class rely on.
		fragmentForm = (HaccpRdtEquipementChaudFormFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentForm);
    	fragmentList = (HaccpRdtEquipementChaudListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentlist);

    	initLayoutFormEmptyAndDrawerList();

        rdtEqChaudDb = HaccpRdtEquipementChaudDbSharedPref.getInstance(this);
        eqChaudDb = HaccpEquipementChaudDbSharedPref.getInstance(this);

        HaccpConfigDbSharedPref.getInstance(getApplicationContext());
	}

	@Override
    public void onItemSelected(RecyclerItemList item) {
        // The cast assumes the list fragment only hands over its own ListItem entries.
        HaccpRdtEquipementChaudListFragment.ListItem saisieItem = (HaccpRdtEquipementChaudListFragment.ListItem) item;

        // An equipment with no reading gets a draft tied to its id, with the date and creation
        // date both set to the same instant and the creating user set. The draft is only attached
        // to the item here; storing it is left to save.
        if(saisieItem.rdt == null) {
            saisieItem.rdt = rdtEqChaudDb.getNew(saisieItem.eqChaud.getId());
            final Date now = new Date();
            saisieItem.rdt.setDate(now);
            saisieItem.rdt.setDateC(now);
            UsersUtils.setUserC(haccpApplication.getCurrentUser(), saisieItem.rdt);
        }

		// The base handling runs after the draft is attached, so the form opened for this item
		// already has a reading to edit.
		super.onItemSelected(item);
    }

	@Override
	protected void onResume() {
		super.onResume();

    	// The list is rebuilt from the stores on every return to the foreground.
    	setItemListToListFragment();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.haccp_temp_service_topic_name);
		actionBar.setSubtitle(getString(R.string.haccp_temp_product_topic_name));
		actionBar.show();
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == android.R.id.home)
			finish();

        return super.onOptionsItemSelected(item);
	}

    private void setItemListToListFragment() {
    	// Only readings whose period contains the current date are loaded. A null result from
    	// either store becomes an empty list, so the fragment never receives null.
    	List<HaccpRdtEquipementChaud> rdtList = rdtEqChaudDb.getListInPeriodByDate(new Date());
    	List<HaccpEquipementChaud> eqChaudList = eqChaudDb.getList();
		((HaccpRdtEquipementChaudListFragment)fragmentList).setObjectList(rdtList != null ? rdtList : new ArrayList<HaccpRdtEquipementChaud>());
		((HaccpRdtEquipementChaudListFragment)fragmentList).setRefObjectList(eqChaudList != null ? eqChaudList : new ArrayList<HaccpEquipementChaud>());
		((HaccpRdtEquipementChaudListFragment)fragmentList).buildItemList();
    }

    /**
     * Returns without storing anything when the item has no reading or when the utility reports
     * the reading incomplete.
     */
    public void save(HaccpRdtEquipementChaudListFragment.ListItem rdtItem) {
    	HaccpRdtEquipementChaud rdt = rdtItem.rdt;
    	if(rdt == null)
    		return;
    	// A null no-data flag is set to false before the completeness check, so the reading is
    	// treated as one that carries data.
    	if(rdt.getNoData() == null)
    	    rdt.setNoData(false);

    	if(!HaccpRdtEquipementChaudUtils.isComplete(rdt))
    		return;

    	// A passing temperature clears any anomaly action and comment. A failing one keeps its
    	// existing action or defaults to REGLAGE, so a non-conform reading leaves this method with
    	// an action.
    	if(HaccpRdtEquipementChaudUtils.isTempOk(rdt, rdtItem.eqChaud)) {
    		rdt.setConform(true);
    		rdt.setAnoAction(null);
    		rdt.setAnoComment(null);
    	} else {
    		rdt.setConform(false);
    		if(rdt.getAnoAction() == null)
    			rdt.setAnoAction(HaccpRdtEquipementChaudAnoAction.REGLAGE.toString());
    	}

    	// The modification stamp uses the last connected user, while a new draft is created with
    	// the current user.
    	UsersUtils.setUserM(haccpApplication.getLastConnectedUser(), rdt);
    	rdt.setDateM(new Date());

		// Every save that gets this far flags the reading for the next sync, even if no value
		// changed.
		rdt.setChangedSinceLastSync(true);

    	// A null id marks a reading that was never stored: it receives a time-based id and is
    	// added once. Later saves of the same object only reach the commit.
    	if(rdt.getId() == null) {
    		rdt.setId(DateUtils.getUniqueCurrentTimeMS());
	        rdtEqChaudDb.add(rdt);
    	}

    	rdtEqChaudDb.commit();

    	// Both fragments are refreshed after the commit, so they show the conformity just
    	// computed.
    	fragmentList.onChange(rdtItem);
    	fragmentForm.updateForm();
    }

    @Override
    public void onChangeTemp(String temp) {
    }

    @Override
    public void onChange(HaccpRdtEquipementChaudListFragment.ListItem rdtItem) {
    	save(rdtItem);
    }

    @Override
    public void onValid(View view, String temp) {
    	// Takes the item currently shown in the form and parses the entered text as a Double
    	// before saving, so save checks the new value.
    	HaccpRdtEquipementChaudListFragment.ListItem rdtItem = (HaccpRdtEquipementChaudListFragment.ListItem) fragmentForm.getItem();
		rdtItem.rdt.setTemperature(new Double(temp));
    	save(rdtItem);
    }

	@Override
	public void onDelete(HaccpRdtEquipementChaudListFragment.ListItem item) {
	}
}
