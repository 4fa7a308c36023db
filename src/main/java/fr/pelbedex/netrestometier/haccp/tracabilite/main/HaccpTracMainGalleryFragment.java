/*
 * Shows the current day's photos in a RecyclerView gallery, opens a tapped photo full screen, and
 * lets the user undo the most recently added photo. onActivityCreated sets up the undo button and
 * picks a two-column grid or a horizontal strip from the stored orientation setting, then leaves
 * the progress bar showing. refresh (through loadFiles) must run next to fetch the list, attach
 * the adapter and hide the bar. addFile and the undo handler change the shared photos list in
 * place and notify the adapter, and showEmptyifEmpty then brings the empty panel, list and header
 * back in line with the list size.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.haccp.tracabilite.viewer.HaccpTracViewActivity;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.views.adapters.PhotoGalleryRecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener handed to the adapter in loadFiles, so taps on thumbnails arrive in
 * onItemClick.
 */
public class HaccpTracMainGalleryFragment extends BaseFragment implements RecyclerViewAdapter.OnItemClickListener<HaccpTracPhoto>{

    /**
     * Overlay that setDisabled shows over the gallery.
     */
    @BindView(R.id.llBlock)
    LinearLayout llBlock;
    @BindView(R.id.progressBar1)
    protected ProgressBar progressBar1;
    @BindView(R.id.btnUndo)
    protected Button btnUndo;
    @BindView(R.id.tvHeaderText)
    protected TextView tvHeaderText;
    @BindView(R.id.rlList)
    RelativeLayout rlList;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.rvPhotoGallery)
    protected RecyclerView rvPhotoGallery;

    /**
     * Set once in onActivityCreated; loadFiles, addFile and the undo handler use it to scroll to
     * the newest item.
     */
    private RecyclerView.LayoutManager layoutManager;
    private PhotoGalleryRecyclerViewAdapter photoGalleryAdapter;
    /**
     * The only photo undo can remove. Each addFile replaces it and each undo clears it, so undo
     * goes back one step at most.
     */
    private HaccpTracPhoto lastAddedPhoto;
    /**
     * Null until loadFiles runs. The same list object is handed to the adapter, so an add or
     * remove here changes what the adapter shows once the matching notify call is made.
     */
    private List<HaccpTracPhoto> photos;
    private HaccpTracMainCommunicator communicator;


    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_trac_main_gallery_fragment_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must implement HaccpTracMainCommunicator, or this cast throws
        // ClassCastException.
        communicator = (HaccpTracMainCommunicator) getActivity();

        btnUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lastAddedPhoto != null) {

                    // The host is told about the undo before the local list changes.
                    communicator.onUndo(lastAddedPhoto);

                    photos.remove(lastAddedPhoto);
                    // After the last element is removed, photos.size() equals its former index.
                    // For example, with 3 photos, undoing the one at index 2 leaves a size of 2,
                    // so position 2 is notified. This works because addFile always appends the
                    // photo it records.
                    photoGalleryAdapter.notifyItemRemoved((photos.size()));
                    lastAddedPhoto = null;
                    // Stays disabled until the next addFile, because no older photo is kept for
                    // undo.
                    btnUndo.setEnabled(false);

                    // Scrolls only when items remain, which avoids a target position of -1.
                    if (photos.size()>0){
                        layoutManager.smoothScrollToPosition(rvPhotoGallery, null, photos.size()-1);
                    }
                    showEmptyifEmpty();
                    EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_TRAC_UNDO_PHOTO);
                }
            }
        });

        tvHeaderText.setText(getActivity().getResources().getString(R.string.haccp_trac_main_gallery_header_text_click));

        rvPhotoGallery.setHasFixedSize(true);

        // Layout follows the orientation stored in app settings, not the device's current
        // configuration.
        if (AppSettingsDb.getInstance(getActivity()).getSettings().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // use a grid layout of 2 cols for thumbnails (screen in landscape mode)
            layoutManager = new GridLayoutManager(getActivity(), 2);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        rvPhotoGallery.setLayoutManager(layoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space_between_row);
        rvPhotoGallery.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        // The gallery stays hidden behind the progress bar until refresh calls loadFiles.
        showLoading(true);

    }

    @Override
    public void onItemClick(View view, HaccpTracPhoto photo) {

        Intent intent = new Intent(getActivity(), HaccpTracViewActivity.class);
        // The viewer receives the photo's file path as a string under the key "file".
        intent.putExtra("file", photo.getPhoto().getFile().toString());
        startActivity(intent);
    }

    public void setDisabled(boolean disabled){
        // Disabling only shows the overlay; the gallery underneath keeps its content.
        llBlock.setVisibility(disabled?View.VISIBLE:View.GONE);
    }

    private void showLoading(boolean visible){
        // Loading state and list are mutually exclusive: true hides the RecyclerView and shows the
        // bar, false does the reverse.
        rvPhotoGallery.setVisibility(visible?View.GONE:View.VISIBLE);
        progressBar1.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    private void loadFiles(){

        // Fetches the non-deleted photos for the date of new Date() at call time. Each call
        // replaces both the list and the adapter.
        photos = HaccpTracUtils.getInstance(getActivity()).getPhotoListByDateNotDeleted(new Date());

        // create app adapter and set listener to handle the clicks
        photoGalleryAdapter = new PhotoGalleryRecyclerViewAdapter(getActivity(), photos, R.layout.haccp_trac_main_grid_item_layout, this);

        // Thumbnail width follows the same stored orientation as the layout manager: 600 in
        // landscape, 300 otherwise.
        if (AppSettingsDb.getInstance(getActivity()).getSettings().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            photoGalleryAdapter.setThumbnailWidth(600);
        } else {
            photoGalleryAdapter.setThumbnailWidth(300);
        }

        photoGalleryAdapter.setSquareThumbnail(false);
        rvPhotoGallery.setAdapter(photoGalleryAdapter);

        showEmptyifEmpty();

        showLoading(false);

    }

    /**
     * Hides all three areas first, then shows either the empty panel alone (count 0) or the undo
     * button, list and header together, so no mixed state is left from before.
     */
    private void showEmptyifEmpty(){

        int count = photos.size();
        llEmpty.setVisibility(View.GONE);
        rlList.setVisibility(View.GONE);
        tvHeaderText.setVisibility(View.GONE);
        if (count == 0) {
            btnUndo.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            btnUndo.setVisibility(View.VISIBLE);
            rlList.setVisibility(View.VISIBLE);
            tvHeaderText.setVisibility(View.VISIBLE);
            tvHeaderText.setText(getActivity().getResources().getString(R.string.haccp_trac_main_gallery_header_text_click));
        }

    }

    public void refresh(){
        loadFiles();
    }

    /**
     * Returns true before the first load as well as when the day has no photos.
     */
    public boolean isEmpty(){
        return photos == null || photos.size() == 0;
    }

    /**
     * Requires a prior refresh, since photos and the adapter are only set in loadFiles. The photo
     * is appended, so its index is size-1: with 2 existing photos it lands at index 2, which is
     * both the scroll target and the inserted position.
     */
    public void addFile(HaccpTracPhoto photo){

        photos.add(photo);
        layoutManager.smoothScrollToPosition(rvPhotoGallery, null, photos.size()-1);
        photoGalleryAdapter.notifyItemInserted(photos.size()-1);
        lastAddedPhoto = photo;
        btnUndo.setEnabled(true);
        // Needed when the list goes from empty to one item, to replace the empty panel with the
        // list.
        showEmptyifEmpty();

    }


}
