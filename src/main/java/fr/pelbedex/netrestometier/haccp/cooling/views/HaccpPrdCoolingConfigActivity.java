package fr.pelbedex.netrestometier.haccp.cooling.views;

import android.os.Bundle;

import fr.pelbedex.netrestometier.views.BaseActivity;

/**
 * Settings screen of the cooling module, opened from its options menu: it shows the config
 * actions fragment.
 */
public class HaccpPrdCoolingConfigActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HaccpPrdCoolingConfigActionsFragment())
                    .commit();
        }
    }
}
