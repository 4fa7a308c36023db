/*
 * Sets up a configuration screen. onCreate inflates the layout and installs the toolbar as the
 * support action bar. onCreateOptionsMenu then inflates the menu and sets the title, subtitle and
 * up arrow on that bar, and picking the up arrow starts the main RDM activity. addItem builds a
 * white, elevated vertical card holding one styled label and appends it to a given layout.
 * doDefaultFinish turns a boolean result into a short success toast or a long error toast.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views.param;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.haccp.rdm.views.main.HaccpRdmMainActivity;
import fr.pelbedex.netrestometier.views.BaseActivity;

public class HaccpRdmParamActivity extends BaseActivity {

    private static final String TAG = HaccpRdmParamActivity.class.getSimpleName();


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.haccp_rdm_config_activity);
            toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);
            setSupportActionBar(toolbar);
            LinearLayout ll = (LinearLayout) findViewById(R.id.llParamList);

        }

        private void addItem(LinearLayout layout, String labelStr) {
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            // Cards fill the parent's width and height; the bottom margin of 16 is in pixels, not
            // dp, and keeps stacked cards apart.
            final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.setMargins(0, 0, 0, 16);
            ll.setLayoutParams(param);
            ll.setBackgroundColor(getResources().getColor(R.color.white));
            ll.setElevation(6.0f);

            TextView label = new TextView(this);
            label.setTextAppearance(this, R.style.dialogChoiceItemRow);
            label.setText(labelStr);
            ll.addView(label);

            layout.addView(ll);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.haccp_rdm_config_menu, menu);
            // getSupportActionBar returns the toolbar only because onCreate installed it, and ab
            // is used below without a null check.
            final ActionBar ab = getSupportActionBar();
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.activity_title_config);
            ab.setSubtitle(R.string.title_activity_haccp_rdm_main);
            ab.show();
            super.onCreateOptionsMenu(menu);

            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                    case android.R.id.home:
                        // Home starts a new main activity rather than finishing this one, and the
                        // item is still passed on to the superclass, whose result is returned.
                        Intent backToMainItem = new Intent(this, HaccpRdmMainActivity.class);
                        startActivity(backToMainItem);
                        break;
            }

            return super.onOptionsItemSelected(item);
        }

        private void doDefaultFinish(final Object[] results) {
            // results[0] must be a non-null Boolean: an empty array, a null entry or any other
            // type throws here before any toast is shown.
            boolean status = ((Boolean) results[0]);
            if (status) {
                Toaster.message(this, "operation effectuee");
            } else {
                Toaster.messageLong(this, "Erreur lors de l'operation");
            }
        }

    }
