/*
 * Builds the configuration screen for sticker parameters. onCreate sets the layout and installs
 * the inherited toolbar as the support action bar, with a navigation icon. onCreateOptionsMenu
 * then inflates the menu and sets the up button, title and subtitle on that action bar. Pressing
 * the up button starts the sticker activity named in the intent, and the base class also gets to
 * handle the item.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.params;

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
import fr.pelbedex.netrestometier.haccp.sticker.views.epson.HaccpStickerEpsonLW600PActivity;
import fr.pelbedex.netrestometier.views.BaseActivity;

public class HaccpStickerParamActivity extends BaseActivity {
    private static final String TAG = HaccpStickerParamActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haccp_sticker_params_activity);

        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);

        // This must happen before onCreateOptionsMenu runs, because that method calls
        // getSupportActionBar() and dereferences the result without a null check.
        setSupportActionBar(toolbar);

        LinearLayout llParamList = (LinearLayout)findViewById(R.id.llParamList);
    }

    /**
     * Appends one row to llParent: a white, vertical LinearLayout holding one styled TextView with
     * the given text. setMargins and setElevation take pixel values, so rows sit 16 px apart with
     * 6 px of elevation whatever the screen density.
     */
    private void addItem(LinearLayout llParent, String text) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        params.setMargins(0,0,0,16);

        ll.setLayoutParams(params);

        ll.setBackgroundColor(getResources().getColor(R.color.white));
        ll.setElevation(6);

        TextView tvLabel = new TextView(this);
        tvLabel.setTextAppearance(this, R.style.dialogChoiceItemRow);
        tvLabel.setText(text);

        ll.addView(tvLabel);

        llParent.addView(ll);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action bar is reconfigured every time the menu is created, so the title, subtitle
        // and up button are set again after the menu is invalidated.
        getMenuInflater().inflate(R.menu.haccp_rdm_config_menu, menu);

        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.activity_title_config);
        ab.setSubtitle(R.string.title_activity_haccp_sticker_main);
        ab.show();

        // The result of the superclass call is ignored, and true is returned so that the inflated
        // menu is always shown.
        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        // android.R.id.home is the id delivered for the up button enabled in onCreateOptionsMenu.
        // Here it starts a new activity instead of finishing this one, then still falls through to
        // the superclass.
        if (mi.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, HaccpStickerEpsonLW600PActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(mi);
    }

    /**
     * Expects dataResult[0] to be a Boolean. A null first element, a non-Boolean value or an empty
     * array throws, from unboxing, the cast or the index. Success shows a short toast and failure
     * a long one.
     */
    private void doDefaultFinish(Object[] dataResult) {
        boolean resultOK = (Boolean)dataResult[0];
        if(resultOK) {
            Toaster.message(HaccpStickerParamActivity.this, "operation effectuee");
        } else {
            Toaster.messageLong(HaccpStickerParamActivity.this, "Erreur lors de l'operation");
        }
    }

}
