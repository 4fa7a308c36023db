package fr.pelbedex.netrestometier.haccp.etalonnage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;
import fr.pelbedex.netrestometier.api.model.etalonnage.Materiel;
import fr.pelbedex.netrestometier.haccp.etalonnage.fragment.FormFragment;
import fr.pelbedex.netrestometier.haccp.etalonnage.fragment.InformationsFragment;
import fr.pelbedex.netrestometier.haccp.etalonnage.fragment.ListMaterielFragment;
import fr.pelbedex.netrestometier.haccp.etalonnage.fragment.ViewEtalonnageDialogFragment;
import fr.pelbedex.netrestometier.haccp.etalonnage.viewmodel.EtalonnageViewModel;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.sign.db.UserDb;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.BaseActivity;

/**
 * Entry screen of the calibration module: the materiel list on one side and, on the other, the
 * summary or, once a materiel is picked, its calibration form and history.
 */
public class EtalonnageHomeActivity extends BaseActivity {

    private static final String TAG_LIST = "etalonnageList";
    private static final String TAG_CONTENT = "etalonnageContent";
    private static final String TAG_DETAILS = "etalonnageDetails";

    private EtalonnageViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (HaccpApplication.displayOrPassVersionDeprecated(this)) {
            finish();
        }
        TAG = EtalonnageHomeActivity.class.getSimpleName();
        setContentView(R.layout.haccp_etalonnage_home_activity);
        manageActionBar();

        // The view model is shared with the fragments, which read the service through it.
        viewModel = ViewModelProviders.of(this).get(EtalonnageViewModel.class);
        viewModel.setService(etalonnageService);

        if (getSupportFragmentManager().findFragmentByTag(TAG_LIST) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentlist, new ListMaterielFragment(), TAG_LIST)
                    .add(R.id.fragmentForm, new InformationsFragment(), TAG_CONTENT)
                    .commit();
        }

        viewModel.getCurrentMateriel().observe(this, new Observer<Materiel>() {
            @Override
            public void onChanged(@Nullable Materiel materiel) {
                showContent(materiel != null ? new FormFragment() : new InformationsFragment());
            }
        });

        viewModel.getCurrentEtalonnage().observe(this, new Observer<Etalonnage>() {
            @Override
            public void onChanged(@Nullable Etalonnage etalonnage) {
                if (etalonnage != null) {
                    showEtalonnage(etalonnage);
                }
            }
        });
    }

    private void showContent(Fragment fragment) {
        Fragment current = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT);
        // The summary is already there at start-up; it is not built a second time.
        if (current != null && current.getClass().equals(fragment.getClass()) && fragment instanceof InformationsFragment) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentForm, fragment, TAG_CONTENT)
                .commit();
    }

    private void showEtalonnage(Etalonnage etalonnage) {
        new ViewEtalonnageDialogFragment.Builder()
                .setActivity(this)
                .setEtalonnage(etalonnage)
                .setMethode(viewModel.getMethode(etalonnage.getMethodeId()))
                .setCreator(getUser(etalonnage.getUserIdCreation()))
                .setModificator(getUser(etalonnage.getUserIdModification()))
                .show(TAG_DETAILS);
        // Cleared so that the same calibration can be opened again.
        viewModel.setCurrentEtalonnage(null);
    }

    /**
     * Calibrations keep only the user id, so the user types are searched in turn: RH, HACCP, USER.
     */
    private User getUser(Long userId) {
        UserDb userDb = UserDbSharedPref.getInstance(this);
        User user = userDb.getById(userId, User.UserType.RH);
        if (user == null) {
            user = userDb.getById(userId, User.UserType.HACCP);
        }
        if (user == null) {
            user = userDb.getById(userId, User.UserType.USER);
        }
        return user;
    }

    /**
     * The screen uses the window's action bar: title and home button.
     */
    void manageActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(HaccpModuleName.ETALONNAGE.getLabel());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_apps_24_white);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first walks the form's pages (portrait), then leaves the materiel, then opens the
     * module list.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT);
        if (current instanceof FormFragment) {
            FormFragment form = (FormFragment) current;
            if (form.portraitMode() && form.viewFlipperGoPrevious()) {
                return;
            }
            viewModel.setCurrentMateriel(null);
            return;
        }
        startActivity(new Intent(getApplicationContext(), HaccpModuleListActivity.class));
    }
}
