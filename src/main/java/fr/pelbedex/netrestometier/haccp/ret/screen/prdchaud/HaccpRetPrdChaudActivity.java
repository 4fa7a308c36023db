/*
 * Sets up the hot-product temperature check screen. It takes a form fragment and a list fragment
 * from its layout and connects them to the shared list/form base activity. It then gives that base
 * the event log types, the test storage, the utility helper and the default anomaly action it
 * works with. The list of tests is rebuilt on every resume, and the action bar gets its titles
 * when the options menu is created.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.prdchaud;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.ActionBar;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdChaudTestDb;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdChaudAnoAction;
import fr.pelbedex.netrestometier.haccp.ret.utils.HaccpRetPrdChaudUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.views.RetListFormBaseActivity;
import fr.pelbedex.netrestometier.views.fragments.RetFormFragment;

public class HaccpRetPrdChaudActivity extends RetListFormBaseActivity {

    private static final String TAG = HaccpRetPrdChaudActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        this.backMenuClass = HaccpModuleListActivity.class;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.haccp_ret_prd_chaud_activity);

        // finish() only schedules the activity to close and does not return, so the remaining
        // setup below still runs when this branch is taken.
        if(HaccpApplication.displayOrPassVersionDeprecated(this)) {
            finish();
        }

        // DRAWER
        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);

        setSupportActionBar(toolbar);

        // FRAGMENTS
        this.fragmentForm = (RetFormFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentForm);
        // Both casts require the layout to hold fragments of these types under these ids; a
        // different fragment class here throws ClassCastException.
        this.fragmentList = (HaccpRetPrdChaudListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentlist);

        initLayoutFormEmptyAndDrawerList();

        eventLogTypeSelect = EventLogType.HACCP_RET_PRDCHAUD_SELECT_PRD;
        eventLogTypeSave = EventLogType.HACCP_RET_PRDCHAUD_TEST_SAVE;
        eventLogTypeDelete = EventLogType.HACCP_RET_PRDCHAUD_DELETE;

        eventLogTypeChange = EventLogType.HACCP_CHANGE_VALUE;
        eventLogTypeChangeTemp = EventLogType.HACCP_RET_PRDCHAUD_TYPING_TEMP;

        retObjTestDB = HaccpRetPrdChaudTestDb.getInstance(this);
        retUtils = HaccpRetPrdChaudUtils.getInstance(this);

        // Stored in the enum's toString form, the same string form the form fragment uses for
        // anomaly action keys and for its own default.
        defaultAnoAction = HaccpRetPrdChaudAnoAction.JETE.toString();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so the list is rebuilt each time the
        // screen comes back to the foreground.
        createTestList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_haccp_ret_prd_chaud, menu);
        // Not null here because onCreate installed the toolbar with setSupportActionBar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.haccp_temp_service_topic_name);
        actionBar.setSubtitle( getString(R.string.haccp_temp_product_topic_name));
        actionBar.show();

        super.onCreateOptionsMenu(menu);
        // Returning true keeps the inflated menu displayed, whatever the base class returns.
        return true;
    }


}
