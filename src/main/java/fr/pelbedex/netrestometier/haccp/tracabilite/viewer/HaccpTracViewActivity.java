package fr.pelbedex.netrestometier.haccp.tracabilite.viewer;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows one of today's traceability photos (the one whose file path comes in the "file" extra)
 * with its details and suppliers, to browse, edit or delete them.
 */
public class HaccpTracViewActivity extends BaseActivity implements HaccpTracViewCommunicator {

    public static final String EXTRA_FILE = "file";

    private HaccpTracViewViewerFragment viewerFragment;
    private HaccpTracViewListFouFragment listFouFragment;
    private HaccpTracViewDetailsFragment detailsFragment;
    private HaccpTracPhoto currentPhoto;
    private boolean firstStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = HaccpTracViewActivity.class.getSimpleName();
        setContentView(R.layout.haccp_trac_view_activity);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.haccp_trac_title_activity);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left_24_white);
        }

        viewerFragment = (HaccpTracViewViewerFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentViewer);
        listFouFragment = (HaccpTracViewListFouFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentListFou);
        detailsFragment = (HaccpTracViewDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentDetails);
    }

    /**
     * The fragments have loaded their lists once started, so the photo is selected here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (firstStart) {
            firstStart = false;
            String file = getIntent().getStringExtra(EXTRA_FILE);
            for (HaccpTracPhoto photo : HaccpTracUtils.getInstance(this).getPhotoListByDateNotDeleted(new Date())) {
                if (photo.getPhoto() != null && photo.getPhoto().getFile() != null
                        && photo.getPhoto().getFile().toString().equals(file)) {
                    onSelectPhoto(photo);
                    return;
                }
            }
        }
    }

    @Override
    public void onSelectPhoto(HaccpTracPhoto photo) {
        currentPhoto = photo;
        viewerFragment.setPhoto(photo);
        listFouFragment.setPhoto(photo);
        detailsFragment.setPhoto(photo);
    }

    @Override
    public void onDelete(HaccpTracPhoto photo) {
        HaccpTracUtils.getInstance(this).deletePhoto(photo);
        if (photo == currentPhoto) {
            currentPhoto = null;
        }
    }

    /**
     * Ticking or unticking a supplier is saved at once.
     */
    @Override
    public void onChangeFouSelection() {
        if (currentPhoto != null) {
            applySuppliers(currentPhoto);
            savePhoto(currentPhoto);
        }
    }

    @Override
    public void onSave() {
        if (currentPhoto == null) {
            return;
        }
        applySuppliers(currentPhoto);
        detailsFragment.fillPhoto(currentPhoto);
        savePhoto(currentPhoto);
        Toast.makeText(this, R.string.save_ok, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void exit() {
        finish();
    }

    private void applySuppliers(HaccpTracPhoto photo) {
        List<HaccpFou> fous = listFouFragment.getSelectedFouList();
        List<Long> ids = new ArrayList<>();
        for (HaccpFou fou : fous) {
            ids.add(fou.getId());
        }
        photo.setListFou(fous);
        photo.setListIdFou(ids);
    }

    /**
     * A photo already on the server is flagged changed so that the next sync sends it again.
     */
    private void savePhoto(HaccpTracPhoto photo) {
        if (!Boolean.TRUE.equals(photo.isNew())) {
            photo.setChangedSinceLastSync(true);
        }
        photo.setDateM(new Date());
        UsersUtils.setUserM(UsersUtils.getInstance(this).getCurrentUserOrLastConnected(), photo);
        HaccpTracPhotoDb db = HaccpTracPhotoDb.getInstance(this);
        db.update(photo);
        db.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
