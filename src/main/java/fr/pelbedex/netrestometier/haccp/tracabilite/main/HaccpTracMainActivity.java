/*
 * Runs the traceability photo screen. The layout declares a camera preview fragment and a gallery
 * fragment, and the communicator callbacks keep them in step. When the camera fragment reports a
 * saved photo, the activity adds it to the gallery. If any of the four form options read from the
 * stored configuration is on, it also puts a form fragment in place of the camera on the back
 * stack and disables the gallery. Saving the form writes the photo and undoing deletes it; either
 * way the back stack is popped to bring the camera back, and the shutter and gallery are enabled
 * again. lastPhoto links onPictureTaken to savePhotoInformations, so a save expects a photo to
 * have been taken first.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.main;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.views.BaseActivity;

public class HaccpTracMainActivity extends BaseActivity implements HaccpTracMainCommunicator {

    private static final String TAG = HaccpTracMainActivity.class.getSimpleName();
    /**
     * Because this is false, forceToSetInformation depends only on whether the form fragment is
     * present.
     */
    private static final boolean FORCE_TO_SET_FIELDS = false;
    /**
     * The form fragment is added under this tag, and forceToSetInformation looks it up by the same
     * tag.
     */
    private static final String CUSTOM_FORM_FRAGMENT_TAG = HaccpTracMainActivity.class.getSimpleName();

    /**
     * Both fragments come from the layout and are looked up in onCreate, not created here.
     */
    HaccpTracMainCameraPreviewFragment2 cameraFragment;
    HaccpTracMainGalleryFragment galleryFragment;
    FragmentManager fragmentManager;
    /**
     * Photo most recently reported by the camera fragment. savePhotoInformations writes the form
     * values into it.
     */
    HaccpTracPhoto lastPhoto;

    /**
     * These defaults only hold until onCreate replaces them with the stored configuration.
     */
    private boolean featureNumeroLot = true;
    private boolean featureQuantite = true;
    private boolean featureFournisseur = true;
    private boolean featureClassement = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.haccp_trac_main_activity);

        // When the deprecation check returns true, the activity is asked to finish.
        if (HaccpApplication.displayOrPassVersionDeprecated(this)) {
            finish();
        }

        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);
        setSupportActionBar(toolbar);

        // setContentView has already inflated the layout fragments, so they are only looked up by
        // id. The casts require the layout to hold these exact types.
        fragmentManager = getSupportFragmentManager();
        cameraFragment = (HaccpTracMainCameraPreviewFragment2) fragmentManager.findFragmentById(R.id.fragmentCamera);
        galleryFragment = (HaccpTracMainGalleryFragment) fragmentManager.findFragmentById(R.id.fragmentGallery);
        galleryFragment.setDisabled(false);

        // Customisation du formulaire.
        HaccpConfigDbSharedPref db = HaccpConfigDbSharedPref.getInstance(this);
        HaccpConfig config = db.getConfig();
        featureNumeroLot = config.getTracPopupNumLot();
        featureQuantite = config.getTracPopupQte();
        featureFournisseur = config.getTracPopupFou();
        featureClassement = config.getTracPopupClassement();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The gallery is reloaded on every return to the screen, so it shows photos added or
        // removed elsewhere.
        if (galleryFragment != null) galleryFragment.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_haccp_trac, menu);

        // The action bar exists here because onCreate passed the toolbar to setSupportActionBar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.haccp_trac_title_activity);
        actionBar.show();

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow acts like the back key: it pops the form if one is shown, otherwise it
            // leaves the activity. The item still goes on to the super call.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /** Check if this device has a camera */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Returns true when at least one form field is enabled. With all four false, onPictureTaken
     * skips the form.
     */
    private boolean oneFeatureActivated() {
        return featureFournisseur  ||
               featureNumeroLot    ||
               featureClassement   ||
               featureQuantite;
    }

    /***
     * Ouvre le formulaire pour définir les informations relatives à la photo.
     */
    @Override
    public void onPictureTaken(HaccpTracPhoto photo) {
        lastPhoto = photo;
        // The photo goes into the gallery before the form opens, so it appears whatever the user
        // then does in the form.
        galleryFragment.addFile(photo);

        if (oneFeatureActivated()) {
            // The gallery stays disabled while the form covers the camera, and is enabled again
            // in savePhotoInformations or onUndo.
            galleryFragment.setDisabled(true);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.anim_in, R.anim.anim_out);
            // The form replaces the camera in the same container and the transaction is put on the
            // back stack, so the popBackStack in showCameraFragment brings the camera fragment
            // back.
            ft.replace(R.id.fragmentCamera, new HaccpTracCustomFormFragment(), CUSTOM_FORM_FRAGMENT_TAG);
            ft.addToBackStack("myCamera");
            ft.commit();
        } else {
            // With no form to fill, the shutter is enabled again straight away.
            cameraFragment.setReadyForNextPhoto();
            galleryFragment.setDisabled(false);
        }
    }

    @Override
    public void onUndo(HaccpTracPhoto photo) {
        // The photo is deleted before the form is popped, then the camera button and gallery are
        // re-enabled.
        HaccpTracUtils.getInstance(this).deletePhoto(photo);
        showCameraFragment();

        cameraFragment.setReadyForNextPhoto();
        galleryFragment.setDisabled(false);
    }


    @Override
    public void savePhotoInformations(@Nullable Long fournisseurId, @Nullable String numeroLot, @Nullable Double quantite,
                                      @Nullable HaccpPrdUnite unite, @Nullable Long refClassementId) {
        // A supplier id is appended to the photo's list, and null leaves the list as it is. The
        // setters below overwrite their fields even with null.
        if (fournisseurId != null) lastPhoto.getListIdFou().add(fournisseurId);

        lastPhoto.setNumeroLot(numeroLot);
        lastPhoto.setQte(quantite);
        lastPhoto.setUnite(unite);
        // The unit id is taken from the unit object, or null when no unit was chosen.
        lastPhoto.setIdUnite(unite != null ? unite.getId() : null);
        lastPhoto.setIdClassement(refClassementId);

        HaccpTracPhotoDb db = HaccpTracPhotoDb.getInstance(this);
        // The update is persisted only once commit runs.
        db.update(lastPhoto);
        db.commit();

        this.showCameraFragment();

        cameraFragment.setReadyForNextPhoto();
        galleryFragment.setDisabled(false);
    }

    public void onNumeroLotSetted(String numeroLot) {

    }

    private void showCameraFragment() {
        // Pops the most recent back stack entry, which is the form transaction added in
        // onPictureTaken.
        getSupportFragmentManager().popBackStack();
    }

    private boolean forceToSetInformation() {
        // Returns true while the form fragment is attached under its tag.
        return FORCE_TO_SET_FIELDS || getSupportFragmentManager().findFragmentByTag(CUSTOM_FORM_FRAGMENT_TAG) != null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
