/*
 * Shows one of several PND plan views in a single fragment container, chosen by the "subtitle" int
 * extra of the intent that started the activity. onResume reads that extra, builds the matching
 * fragment, sets the action bar subtitle and home icon, and replaces the container content. Menu
 * items start a new instance of this same activity with another subtitle extra, so moving between
 * views stacks activities. The home button either opens the module list from the daily view or
 * finishes the activity. After an unlock, the daily fragment is refreshed through the
 * currentIdSubtitle and currentFragment fields that onResume sets.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.pnd.views.fragments.HaccpPndAddEntryFragment;
import fr.pelbedex.netrestometier.haccp.pnd.views.fragments.HaccpPndDailyFragment;
import fr.pelbedex.netrestometier.haccp.pnd.views.fragments.HaccpPndMonthlyFragment;
import fr.pelbedex.netrestometier.haccp.pnd.views.fragments.HaccpPndMultiSignFragment;
import fr.pelbedex.netrestometier.haccp.pnd.views.fragments.HaccpPndReportEntryFragment;
import fr.pelbedex.netrestometier.haccp.pnd.views.fragments.HaccpPndViewPlanFragment;
import fr.pelbedex.netrestometier.haccp.pnd.views.fragments.HaccpPndWeeklyFragment;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.BaseActivity;

public class HaccpPndViewPlanActivity extends BaseActivity {

    /**
     * String resource id of the view being shown; it is the switch key, the subtitle text, and the
     * value onOptionsItemSelected and updateAfterUnlock compare with the daily id. It stays 0
     * until the first onResume.
     */
    private int currentIdSubtitle;
    /**
     * Fragment built on the last resume; onResume sets it in the same branch as currentIdSubtitle,
     * so the daily id always pairs with a HaccpPndDailyFragment.
     */
    private HaccpPndViewPlanFragment currentFragment;
    private boolean initialized;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haccp_pnd_view_plan);

        // A true result from the version check ends the activity.
        if (HaccpApplication.displayOrPassVersionDeprecated(this))
            this.finish();

        // The apps icon is set on the toolbar before it becomes the support action bar; onResume
        // later swaps the home-as-up indicator per view.
        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);
        setSupportActionBar(toolbar);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Only a layout that contains fragment_container gets a fragment.
        if (findViewById(R.id.fragment_container) != null) {

            boolean isBack = getIntent().getExtras().getBoolean("isBack", false);

            // getInt returns 0 when the key is absent, which matches no case, so a missing extra
            // falls through to the default branch.
            currentIdSubtitle = getIntent().getExtras().getInt("subtitle");

            // The fragment is rebuilt on every resume, so each return to the activity replaces the
            // fragment in the container.
            currentFragment = null;

            // Starts from the apps icon; only the add, report and multi-sign branches switch it to
            // the back arrow.
            setActionBarIconHome();

            switch (currentIdSubtitle) {
                case R.string.haccp_pnd_topic_title_plan_monthly:
                    currentFragment = HaccpPndMonthlyFragment.newInstance(getString(currentIdSubtitle));
                    break;
                case R.string.haccp_pnd_topic_title_plan_weekly:
                    currentFragment = HaccpPndWeeklyFragment.newInstance(getString(currentIdSubtitle));
                    break;
                case R.string.haccp_pnd_topic_title_plan_daily:
                    currentFragment = HaccpPndDailyFragment.newInstance(getString(currentIdSubtitle));
                    break;
                case R.string.haccp_pnd_topic_title_plan_add:
                    currentFragment = HaccpPndAddEntryFragment.newInstance(getString(currentIdSubtitle));
                    setActionBarIconBack();
                    break;
                case R.string.haccp_pnd_topic_title_plan_report:
                    currentFragment = HaccpPndReportEntryFragment.newInstance(getString(currentIdSubtitle));
                    setActionBarIconBack();
                    break;
                case R.string.haccp_pnd_topic_title_plan_multisign:
                    currentFragment = HaccpPndMultiSignFragment.newInstance(getString(currentIdSubtitle));
                    setActionBarIconBack();
                    break;
                default:
                    // Any unknown or missing id becomes the daily view, and currentIdSubtitle is
                    // rewritten so the home button and the unlock refresh treat it as daily.
                    // Example: an intent without "subtitle" gives 0, then the daily id and a
                    // HaccpPndDailyFragment.
                    currentIdSubtitle = R.string.haccp_pnd_topic_title_plan_daily;
                    currentFragment = HaccpPndDailyFragment.newInstance(getString(R.string.haccp_pnd_topic_title_plan_daily));
                    break;

            }

            if (currentFragment != null) {
                setActionBarSubtitle(getString(currentIdSubtitle));
                // replace drops whatever fragment the container held, so repeated resumes do not
                // pile fragments on top of each other.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).commit();
            }

        }

    }


    /**
     * ActionBar
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Sets the action bar title and home button, then adds the weekly and monthly items before
        // the base class adds its own. Returning true makes the menu show.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_activity_haccp_pnd_topics);
        actionBar.show();
        // Orders 1 and 2 place weekly before monthly.
        menu.add(Menu.NONE, R.id.menu_action_plan_weekly, 1, R.string.haccp_pnd_topic_title_plan_weekly);
        menu.add(Menu.NONE, R.id.menu_action_plan_monthly, 2, R.string.haccp_pnd_topic_title_plan_monthly);

        super.onCreateOptionsMenu(menu);
        return true;
    }


    private void setActionBarSubtitle(String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setSubtitle(subtitle);
    }

    private void setActionBarIconBack() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_left_24_white);
    }

    private void setActionBarIconHome() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_apps_24_white);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // From the daily view, home opens the module list; from any other view, it finishes this
        // instance and returns to the activity below it on the stack, which for menu-opened views
        // is the instance that launched it.
        if (id == android.R.id.home) {

            Intent intent = null;
            // Depuis la vue du jour, on revient à la liste des modules.
            if (currentIdSubtitle == R.string.haccp_pnd_topic_title_plan_daily) {
                intent = new Intent(this, HaccpModuleListActivity.class);
                // startActivity runs below, once, with the bundle.
            }

            if (intent != null) {
                Bundle bundle = new Bundle();
                // The module list is given the monthly subtitle as its extra.
                bundle.putInt("subtitle", R.string.haccp_pnd_topic_title_plan_monthly);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                finish(); // remove the current activity
            }
        }

        // Each of these items starts a fresh instance of this activity carrying the target view's
        // subtitle; its onResume then picks the fragment, and this instance stays on the stack.
        if (id == R.id.menu_action_multi_sign) {
            Intent intent = new Intent(this, HaccpPndViewPlanActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("subtitle", R.string.haccp_pnd_topic_title_plan_multisign);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        if (id == R.id.menu_action_add_entry) {
            Intent intent = new Intent(this, HaccpPndViewPlanActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("subtitle", R.string.haccp_pnd_topic_title_plan_add);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        if (id == R.id.menu_action_plan_weekly || id == R.id.menu_action_plan_monthly) {
            Intent intent = new Intent(this, HaccpPndViewPlanActivity.class);
            Bundle bundle = new Bundle();
            // Only the weekly and monthly ids reach here, so anything but weekly maps to monthly.
            bundle.putInt("subtitle", id == R.id.menu_action_plan_weekly ? R.string.haccp_pnd_topic_title_plan_weekly : R.string.haccp_pnd_topic_title_plan_monthly);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        if (id == R.id.menu_action_report_entry) {
            Intent intent = new Intent(this, HaccpPndViewPlanActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("subtitle", R.string.haccp_pnd_topic_title_plan_report);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // The item is passed to the base class even when a branch above already handled it.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateAfterUnlock(User user) {
        super.updateAfterUnlock(user);

        // Only the daily view is refreshed; the cast below depends on the daily id being set only
        // alongside a HaccpPndDailyFragment in onResume.
        if (currentIdSubtitle == R.string.haccp_pnd_topic_title_plan_daily) {
            // Dans la vue du jour, on met à jour le fragment.
            if (currentFragment != null)
                ((HaccpPndDailyFragment)currentFragment).updateAll();

        }

    }
}
