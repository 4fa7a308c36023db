package fr.pelbedex.netrestometier.views;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.views.fragments.FormFragment;
import fr.pelbedex.netrestometier.views.fragments.RecyclerViewFragment;
import fr.pelbedex.netrestometier.views.listeners.RecyclerViewCommunicator;

/**
 * Screen made of a list fragment (R.id.fragmentlist) and a form fragment (R.id.fragmentForm). The
 * form stays hidden until an item of the list is selected; when the layout has a drawer
 * (R.id.drawer_layout) the list lives in it, open while no item is selected.
 */
public abstract class ListFormBaseActivity extends BaseActivity implements RecyclerViewCommunicator {

    protected RecyclerViewFragment fragmentList;

    protected FormFragment fragmentForm;

    protected RecyclerItemList selectedItem;

    /**
     * Event logged by subclasses when an item is selected.
     */
    protected EventLogType eventLogTypeSelect;

    /**
     * Hides the form until an item is selected and opens the list drawer, if any. Needs
     * fragmentList and fragmentForm to be set.
     */
    protected void initLayoutFormEmptyAndDrawerList() {
        if (fragmentForm != null) {
            getSupportFragmentManager().beginTransaction().hide(fragmentForm).commit();
        }
        openDrawerList();
    }

    /**
     * The selected item is shown in the form, and the drawer closes.
     */
    @Override
    public void onItemSelected(RecyclerItemList item) {
        selectedItem = item;
        if (fragmentForm != null) {
            getSupportFragmentManager().beginTransaction().show(fragmentForm).commit();
            fragmentForm.setItem(item);
        }
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    public RecyclerItemList getSelectedItem() {
        return selectedItem;
    }

    /**
     * Closes the form: the selection is cleared and the form hidden. The view is the one that
     * asked for it and may be null.
     */
    protected void slideOut(View view) {
        selectedItem = null;
        if (fragmentForm != null) {
            getSupportFragmentManager().beginTransaction().hide(fragmentForm).commit();
        }
    }

    /**
     * Starts this screen again from its intent, so list and form are reloaded.
     */
    protected void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    private void openDrawerList() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }
}
