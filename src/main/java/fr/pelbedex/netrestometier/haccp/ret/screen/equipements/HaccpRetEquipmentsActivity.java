/*
 * Activity that hosts the equipment checklist and its form side by side, on top of
 * RetListFormBaseActivity. onCreate fills the base class fields in turn: back-navigation target,
 * the two fragments from the layout, the event log types, the test db, the utils and the default
 * anomaly action. onResume rebuilds the test list each time the activity comes to the foreground,
 * and onCreateOptionsMenu sets the action bar titles.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.equipements;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentTestDb;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipmentAnoAction;
import fr.pelbedex.netrestometier.haccp.ret.utils.HaccpRetEquipmentUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.views.RetListFormBaseActivity;
import fr.pelbedex.netrestometier.views.fragments.RetFormFragment;

public class HaccpRetEquipmentsActivity extends RetListFormBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //set back menu class
        backMenuClass = HaccpModuleListActivity.class;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.haccp_ret_equipments_activity);

        //Version verification
        if (HaccpApplication.displayOrPassVersionDeprecated(this)) {
            // finish() does not return from onCreate; the rest of the setup still runs on an
            // activity that is closing.
            finish();
        }

        //init toolbar
        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);
        setSupportActionBar(toolbar);

        //init fragment
        fragmentForm = (RetFormFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentForm);
        fragmentList = (HaccpRetEquipmentListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentlist);

        //init layouts
        initLayoutFormEmptyAndDrawerList();

        //initlogs
        eventLogTypeSelect = EventLogType.HACCP_RET_EQUIPMENT_SELECT_ITEM;
        eventLogTypeSave = EventLogType.HACCP_RET_EQUIPMENT_TEST_SAVE;
        eventLogTypeDelete = EventLogType.HACCP_RET_EQ_DELETE;
        eventLogTypeChange = EventLogType.HACCP_CHANGE_VALUE;
        eventLogTypeChangeTemp = EventLogType.HACCP_RET_EQUIPMENT_TYPING_TEMP;

        //init dbs
        retObjTestDB = HaccpRetEquipmentTestDb.getInstance(this);
        retUtils = HaccpRetEquipmentUtils.getInstance(this);

        //init default ano action
        defaultAnoAction = HaccpRetEquipmentAnoAction.REGLAGE.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume, not only at creation, so the list is rebuilt when the user comes
        // back to this screen.
        createTestList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_haccp_ret_equipments, menu);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because onCreate installed the toolbar with
        // setSupportActionBar.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.haccp_rdt_topic_title_eq_chaud));
        actionBar.setSubtitle(getString(R.string.haccp_temp_materiel_topic_name));
        actionBar.show();

        super.onCreateOptionsMenu(menu);

        // Returning true makes the inflated menu visible.
        return true;
    }
}
