/*
 * Shows today's non-deleted traceability photos as a horizontal thumbnail gallery beside a
 * full-size zoomable image, with left and right arrows, a confirmed delete and a save button.
 * currentPos is the shared index into photoList used by the arrows, the gallery clicks and delete.
 * Each of these clears and sets the photos' selected flags, notifies the adapter, then hands the
 * chosen photo to communicator.onSelectPhoto instead of drawing it; drawing happens in setPhoto
 * and refreshDisplay. The host activity must implement HaccpTracViewCommunicator, and it is cast
 * in onActivityCreated before the list is loaded because an empty list calls its exit.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.viewer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.TouchImageView;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.views.CameraPreview;
import fr.pelbedex.netrestometier.views.adapters.PhotoGalleryRecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HaccpTracViewViewerFragment extends BaseFragment implements RecyclerViewAdapter.OnItemClickListener<HaccpTracPhoto>{
    public static final String TAG = HaccpTracViewViewerFragment.class.getSimpleName();

    @BindView(R.id.ivImage)
    protected TouchImageView ivImage;
    @BindView(R.id.ibGoLeft)
    protected ImageButton ibGoLeft;
    @BindView(R.id.ibGoRight)
    protected ImageButton ibGoRight;
    @BindView(R.id.flImage)
    protected FrameLayout flImage;
    @BindView(R.id.btnDelete)
    protected Button btnDelete;
    @BindView(R.id.btnSave)
    protected Button btnSave;
    @BindView(R.id.rvPhotoGallery)
    protected RecyclerView rvPhotoGallery;

    private HaccpTracViewCommunicator communicator;
    private HaccpTracPhoto photo;
    private List<HaccpTracPhoto> photoList;
    private RecyclerView.LayoutManager layoutManager;
    private PhotoGalleryRecyclerViewAdapter photoGalleryAdapter;

    /**
     * Null until the first setPhoto or gallery click; setPhoto only derives it with indexOf while
     * it is null, which yields -1 for a photo not in the list.
     */
    Integer currentPos = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_trac_view_viewer_fragment_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        communicator = (HaccpTracViewCommunicator) getActivity();

        rvPhotoGallery.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager)layoutManager).setOrientation(RecyclerView.HORIZONTAL);
        rvPhotoGallery.setLayoutManager(layoutManager);

        int space = getResources().getDimensionPixelSize(R.dimen.space_between_row);
        rvPhotoGallery.addItemDecoration(new SpacesItemDecoration(space));

        refreshPhotoList();

    }

    public void refreshPhotoList() {
        photoList = HaccpTracUtils.getInstance(getActivity()).getPhotoListByDateNotDeleted(new Date());

        // Copying into a fresh ArrayList lets delete remove items without touching the list
        // HaccpTracUtils returned. photoList and the adapter share this same list object, so
        // removals show in the gallery once the adapter is notified.
        List list = new ArrayList<>();

        for(int i=0; i< photoList.size(); i++) {
            list.add( photoList.get(i) );
        }
        photoList = list;

        // exit is requested, but the empty adapter is still built and set below.
        if (photoList.isEmpty()) {
            communicator.exit();
        }

        photoGalleryAdapter = new PhotoGalleryRecyclerViewAdapter(getActivity(), list, R.layout.haccp_trac_view_grid_item_layout, this);
        photoGalleryAdapter.setSquareThumbnail(true);
        photoGalleryAdapter.setThumbnailWidth(100);

        rvPhotoGallery.setAdapter(photoGalleryAdapter);
    }

    public void setPhoto(HaccpTracPhoto photo) {
        if (currentPos==null) {
            currentPos = photoList.indexOf(photo);
        }

        // A null photo just blanks the image; gallery selection and scrolling apply only to a real
        // one.
        if (photo!=null) {
            photo.setSelected(true);
            rvPhotoGallery.getAdapter().notifyItemChanged(currentPos);

            this.photo = photo;
            refreshDisplay();
            ((LinearLayoutManager)layoutManager).smoothScrollToPosition(rvPhotoGallery, null, currentPos);
        }
        else {
            this.photo = photo;
            refreshDisplay();
        }
    }

    private void refreshDisplay() {
        // The previous bitmap is recycled before the new one is set, which frees its memory at
        // once; this relies on the drawable being a BitmapDrawable.
        if (ivImage.getDrawable()!=null) {
            Bitmap bitmap = ((BitmapDrawable) ivImage.getDrawable()).getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        if (photo!=null) {
            ivImage.setImageBitmap( CameraPreview.getPhotoBitmap(photo.getPhoto(), null) );
            // With three photos, position 0 enables only the right arrow and position 2 enables
            // only the left, since 3 < 3 is false.
            ibGoLeft.setEnabled(currentPos > 0);
            ibGoRight.setEnabled((currentPos+1) < photoList.size());
        }
        else {
            ivImage.setImageBitmap( null );
        }

        ivImage.fixDisplay();
        ivImage.resetZoom();
    }

    @OnClick(R.id.btnDelete)
    void clickDelete() {

        (new DialogConfirmFragment.Builder(getActivity()))
                .setTitleIcon(R.drawable.icon_warning_white)
                .setTitleText( R.string.haccp_trac_viewer_delete_title )
                .setMessage(R.string.haccp_trac_viewer_delete_text)
                .setConfirmAction("Supprimer", new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        // Example: three photos and currentPos 0 give newPos -1, clamped to 0
                        // after removal, so the photo formerly at index 1 becomes selected; with
                        // currentPos 2, newPos is 1. Removing the last remaining photo calls exit.
                        Integer selectedPos = currentPos;
                        Integer newPos = selectedPos - 1;
                        Logger.d(TAG, "photoList:" + photoList.size() + " selectedPos:"+selectedPos+ " newPos:"+newPos);
                        // Guards against currentPos pointing past the end of the list; the
                        // communicator receives the photo before it is removed from the shared
                        // list.
                        if (selectedPos <= photoList.size() - 1) {
                            communicator.onDelete(photoList.get(selectedPos));
                            photoList.remove((int) selectedPos);

                            Logger.d(TAG, "photoList:" + photoList.size() + " selectedPos:"+selectedPos+ " newPos:"+newPos);

                            if (newPos < 0) newPos = 0;
                            if (photoList.size() > 0) {
                                currentPos = newPos;
                                HaccpTracPhoto freshPhoto = photoList.get(newPos);
                                freshPhoto.setSelected(true);
                                // A full refresh is needed because the removal shifts the position
                                // of every later thumbnail.
                                rvPhotoGallery.getAdapter().notifyDataSetChanged();
                                communicator.onSelectPhoto(freshPhoto);
                            }
                            if (photoList.size() == 0) {
                                communicator.exit();
                            }
                        }
                        else {
                            // Erreur
                            Logger.e(TAG, "selectedPos not in array positions - photoList:" + photoList.size() + " newPos:"+newPos);
                        }
                    }
                })
                .setCancelAction("Annuler", null)
                .setLevel( DialogConfirmFragment.DialogConfirmLevel.DANGER )
                .show("confirmDeleteFragment");
    }

    @OnClick(R.id.btnSave)
    void clickSave() {
        communicator.onSave();
    }

    @OnClick(R.id.ibGoLeft)
    void clickGoLeft(View view) {
        if (!view.isEnabled()) return;

        // The old thumbnail is unselected before moving; the isEnabled check blocks any move that
        // the arrow state set in refreshDisplay disallows.
        photoList.get(currentPos).setSelected(false);
        rvPhotoGallery.getAdapter().notifyItemChanged(currentPos);

        currentPos--;
        if (currentPos < 0) currentPos = 0;

        communicator.onSelectPhoto(photoList.get(currentPos));

    }

    @OnClick(R.id.ibGoRight)
    void clickGoRight(View view) {
        if (!view.isEnabled()) return;

        photoList.get(currentPos).setSelected(false);
        rvPhotoGallery.getAdapter().notifyItemChanged(currentPos);

        currentPos++;
        // Clamps to the last index; with three photos, moving from 1 gives 2, and 3 >= 3 keeps it
        // at 2.
        if (currentPos+1 >= photoList.size()) currentPos = photoList.size()-1;

        communicator.onSelectPhoto(photoList.get(currentPos));

    }


    @Override
    public void onItemClick(View view, HaccpTracPhoto photo) {

        // The bounds check covers a currentPos left past the end after deletions shrank the list.
        if (currentPos!=null) {
            if (currentPos <= photoList.size() - 1) {
                photoList.get(currentPos).setSelected(false);
                rvPhotoGallery.getAdapter().notifyItemChanged(currentPos);
            }
        }

        // The new position comes from the clicked view's place in the adapter, not from indexOf on
        // the photo.
        currentPos = rvPhotoGallery.getChildAdapterPosition(view);
        photo.setSelected(true);
        rvPhotoGallery.getAdapter().notifyItemChanged(currentPos);

        communicator.onSelectPhoto(photo);

    }

}
