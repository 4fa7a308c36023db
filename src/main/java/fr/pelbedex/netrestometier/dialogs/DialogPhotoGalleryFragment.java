/*
 * Shows a dialog that switches between a live camera preview for shooting and a full-size viewer
 * for one chosen photo, above a scrolling strip of the photos held in the Builder's list.
 * Builder.show creates the fragment and hands it the Builder, whose list, callbacks and selection
 * every later step reads and changes. Each resume builds the camera preview after a delay, and
 * each pause tears it down again. A taken picture is appended to the list, and a deletion removes
 * one and moves the viewer to a neighbour. On dismissal the close action receives the list and the
 * open callback learns whether anything was added or removed.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.CameraUtils2;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.views.CameraPreview;
import fr.pelbedex.netrestometier.views.adapters.PhotoGalleryRecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery dialog pairing a live camera preview with a strip of taken photos; the user either
 * shoots a new photo or views and deletes an existing one. All state lives in the Builder, so a
 * fragment rebuilt by the system without it dismisses itself.
 */
public class DialogPhotoGalleryFragment extends TitleledDialogFragment implements OnPictureTaken, RecyclerViewAdapter.OnItemClickListener<HaccpPhoto> {

    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.llNew)
    LinearLayout llNew;
    @BindView(R.id.llShutterBtn)
    LinearLayout llShutterBtn;
    @BindView(R.id.tvClose)
    TextView tvClose;
    @BindView(R.id.llShot)
    RelativeLayout llShot;
    @BindView(R.id.llView)
    LinearLayout llView;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.llBtnDelete)
    LinearLayout llBtnDelete;
    @BindView(R.id.rvPhotoGallery)
    RecyclerView rvPhotoGallery;
    @BindView(R.id.llCameraLoading)
    LinearLayout llCameraLoading;
    @BindView(R.id.llCameraError)
    LinearLayout llCameraError;
    @BindView(R.id.tvCameraError)
    TextView tvCameraError;
    @BindView(R.id.llCameraReady)
    LinearLayout llCameraReady;
    @BindView(R.id.rlCameraPreview)
    RelativeLayout cameraLayout;

    /**
     * Set only by Builder.show before the dialog is shown. Its photo list is the caller's own list
     * object, changed in place by shooting and deleting unless single-photo mode swaps in a new
     * list.
     */
    private Builder mBuilder;

    /**
     * Built anew on each resume and destroyed on pause and on dismiss, so it is non-null only
     * while the dialog is resumed and the delayed build has run.
     */
    private CameraPreview cameraPreview;
    public String TAG = DialogPhotoGalleryFragment.class.getSimpleName();
    private PhotoGalleryRecyclerViewAdapter photoGalleryAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Photo shown in the viewer, which deletePhoto removes from the list; null while in shooting
     * mode.
     */
    HaccpPhoto currentPhotoDisplayed;
    /**
     * Set once a photo is taken or deleted, and passed to the open callback when the dialog is
     * dismissed.
     */
    boolean changeMade = false;

    public DialogPhotoGalleryFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim amount of 0 keeps the dim-behind flag set while leaving the window behind the
        // dialog visibly undimmed.
        windowParams.dimAmount = 0;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);

        progressBar1.setVisibility(View.GONE);

        // The selection is delayed 500 ms, after layout, so the image view and list exist before
        // the bitmap is loaded; it is dropped if the dialog was closed meanwhile.
        if (mBuilder != null && mBuilder.mSelectedPhoto != null) {
            Logger.d(TAG, "selecting photo");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }
                    selectPhoto(mBuilder.mSelectedPhoto);
                }
            }, 500);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideSystemUI();
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // super.dismiss is called directly because this class's own dismiss reads mBuilder, which
        // is null here.
        if (mBuilder == null) {
            super.dismiss();
            return view;
        }
        handleTitleLayoutPart(view);

        // The title icon and text come straight from the Builder, so both must have been set
        // before show.
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);

        initRecyclerView();

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPhotoGalleryFragment.this.dismiss();
            }
        });

        llNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The switch back to shooting mode runs 250 ms after the tap rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectNewShot();
                    }
                }, 250);
            }
        });

        llBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo is removed only after the user confirms in a danger-level dialog;
                // cancelling leaves everything unchanged.
                new DialogConfirmFragment.Builder(getActivity())
                        .setTitleIcon(R.drawable.icon_warning_white)
                        .setTitleText(getString(R.string.dialog_photo_gallery_delete_confirm_title))
                        .setMessage(getString(R.string.dialog_photo_gallery_delete_confirm_text))
                        .setConfirmAction("Supprimer", new CallBack() {
                            @Override
                            public void run(Object... args) {
                                deletePhoto();
                            }
                        })
                        .setCancelAction("Annuler", null)
                        .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                        .show("dialogConfirmFragment");
            }
        });

        return view;
    }

    /**
     * Lays out the strip as a two-column grid when the stored settings ask for landscape, and
     * otherwise as one horizontal row, with spacing between items. The adapter is fed the
     * Builder's current list and reports taps back to onItemClick.
     */
    private void initRecyclerView() {
        rvPhotoGallery.setHasFixedSize(true);

        if (AppSettingsDb.getInstance(getActivity()).getSettings().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
        } else {
            layoutManager = new LinearLayoutManager(getActivity());
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        rvPhotoGallery.setLayoutManager(layoutManager);

        int spaceInPixel = getResources().getDimensionPixelSize(R.dimen.space_between_row);
        rvPhotoGallery.addItemDecoration(new SpacesItemDecoration(spaceInPixel));

        photoGalleryAdapter = new PhotoGalleryRecyclerViewAdapter(getActivity(), mBuilder.mPhotos, R.layout.dialog_photo_gallery_grid_item_layout, this);
        rvPhotoGallery.setAdapter(photoGalleryAdapter);
    }

    @Override
    public void onItemClick(View view, HaccpPhoto photo) {
        selectPhoto(photo);
    }

    /**
     * Order matters: the close action sees the final list before the camera is released and the
     * dialog closes. The open callback runs after closing and is then cleared, so it fires once
     * even if dismiss is called again.
     */
    @Override
    public void dismiss() {
        if (mBuilder.mCloseAction != null) {
            List<HaccpPhoto> photos = mBuilder.mPhotos;
            mBuilder.mCloseAction.run(new Object[]{photos});
        }

        // Releasing the preview here as well as in onPause covers a dismiss that arrives while the
        // dialog is still resumed.
        if (cameraPreview != null) {
            cameraPreview.stop();
            cameraLayout.removeView(cameraPreview);
            cameraPreview = null;
        }

        super.dismiss();

        if (mBuilder.mOpenCallBack != null) {
            mBuilder.mOpenCallBack.run(new Object[]{changeMade});
            mBuilder.mOpenCallBack = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The camera is released on every pause, so it is not held while the dialog is in the
        // background; onResume builds a new preview.
        if (cameraPreview != null) {
            cameraPreview.stop();
            cameraLayout.removeView(cameraPreview);
            cameraPreview = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Disables the close button as soon as a shot starts; onPictureTaken enables it again.
        final CallBack shotActionCb = new CallBack() {
            @Override
            public void run(Object... args) {
                tvClose.setEnabled(false);
            }
        };

        // Shows only the loading state until the preview exists, hiding both the new-shot button
        // and the ready panel.
        llNew.setVisibility(View.INVISIBLE);
        llCameraReady.setVisibility(View.GONE);
        llCameraLoading.setVisibility(View.VISIBLE);

        // The preview is built 500 ms after resume, unless the dialog was paused or dismissed
        // meanwhile (the next onResume posts it again) or an earlier post already built it. The
        // worker thread only hops back to the UI thread, so all view and camera work still happens
        // there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isResumed()) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cameraPreview != null || !isResumed()) {
                                    return;
                                }
                                // The preview uses the camera index chosen by CameraPreview and a
                                // fixed rotation of 0.
                                cameraPreview = new CameraPreview(getActivity(), CameraPreview.getCarmeraIdx(), Surface.ROTATION_0);
                                cameraPreview.setPictureCallback(mBuilder.mPictureCallback);
                                cameraPreview.setActionButton(llShutterBtn);
                                cameraPreview.setShotActionCb(shotActionCb);

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);

                                // Index 0 places the preview first among the container's children,
                                // so the others are drawn over it.
                                cameraLayout.addView(cameraPreview, 0, params);
                                llCameraLoading.setVisibility(View.GONE);

                                // If the preview reports it is not ready, the error panel with its
                                // message is shown and the ready panel stays hidden.
                                if (cameraPreview.isReady()) {
                                    llShutterBtn.setEnabled(true);
                                    CameraUtils2.getInstance(getActivity()).focusOnTap(cameraPreview);
                                    llCameraReady.setVisibility(View.VISIBLE);
                                } else {
                                    llCameraError.setVisibility(View.VISIBLE);
                                    tvCameraError.setText("Un problème est survenu lors de l'initialisation de l'appareil photo. Fermez l'application puis de reessayez d'ouvrir ce module pour prendre une photo. Si le problème persiste, contactez le support technique.");
                                }
                            }
                        });
                    }
                }).start();
            }
        }, 500);
    }

    /**
     * Restarts the preview first, because the camera stops it after a capture, then adds the new
     * photo and re-enables the controls. Example: with 3 photos the list grows to 4 and the strip
     * scrolls to index 3.
     */
    @Override
    public void onPictureTaken(HaccpPhoto photo) {
        changeMade = true;

        if (cameraPreview != null) {
            cameraPreview.getCamera().startPreview();
        }

        // A fresh list replaces the old one, so the gallery keeps only the newest photo and the
        // caller's original list is no longer the one changed.
        if (mBuilder.mSinglePhoto) {
            mBuilder.mPhotos = new ArrayList<>();
        }

        mBuilder.mPhotos.add(photo);

        photoGalleryAdapter.setItemList(mBuilder.mPhotos);
        photoGalleryAdapter.notifyDataSetChanged();
        layoutManager.smoothScrollToPosition(rvPhotoGallery, null, mBuilder.mPhotos.size() - 1);
        tvClose.setEnabled(true);
        llShutterBtn.setEnabled(true);
    }

    /**
     * Disables the view so late taps do nothing, then frees the displayed bitmap before the base
     * class finishes the dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        View view = this.getView();
        if (view != null) {
            view.setEnabled(false);
        }

        recycleBitmap();
        super.onDismiss(dialog);
    }

    /**
     * Switches to viewer mode and loads the photo's bitmap. The previous bitmap is recycled first,
     * so only one full image is held at a time.
     */
    private void selectPhoto(HaccpPhoto photo) {
        llShot.setVisibility(View.GONE);
        llView.setVisibility(View.VISIBLE);
        llNew.setVisibility(View.VISIBLE);

        currentPhotoDisplayed = photo;
        recycleBitmap();
        Bitmap bmp = CameraUtils.getPhotoBitmap(photo.getPhoto(), null);
        ivImage.setImageBitmap(bmp);
    }

    /**
     * Returns to shooting mode: clears the selection, frees the viewed bitmap and restarts the
     * camera preview.
     */
    private void selectNewShot() {
        currentPhotoDisplayed = null;
        llNew.setVisibility(View.INVISIBLE);
        llShot.setVisibility(View.VISIBLE);
        llView.setVisibility(View.GONE);
        recycleBitmap();
        cameraPreview.getCamera().startPreview();
    }

    /**
     * Removes the displayed photo from both the list and the strip, then shows a neighbour.
     * changeMade tells the open callback that the list changed.
     */
    private void deletePhoto() {
        changeMade = true;
        int index = mBuilder.mPhotos.indexOf(currentPhotoDisplayed);
        mBuilder.mPhotos.remove(index);
        photoGalleryAdapter.notifyItemRemoved(index);

        // With no photos left, or only deleted ones, the dialog returns to shooting mode;
        // otherwise the neighbour of the removed photo is shown.
        HaccpPhoto nextPhoto = mBuilder.mPhotos.isEmpty() ? null : getNextPhoto(index);
        if (nextPhoto == null) {
            selectNewShot();
        } else {
            selectPhoto(nextPhoto);
        }
    }

    // Picks the photo after the given index, or the previous one when at the end, skipping deleted photos;
    // null when every photo left is deleted.
    private HaccpPhoto getNextPhoto(int startIdx) {
        // Called after removal, so startIdx already holds the former next photo. Example: with 3
        // left and startIdx 1, index 2 is shown; with startIdx 2 (past the end) index 1 is shown.
        // At startIdx 0 with one photo, that photo is the one picked.
        int nextPhotoIdx = startIdx;

        if ((++nextPhotoIdx) >= mBuilder.mPhotos.size()) {
            if (startIdx > 0) {
                nextPhotoIdx = startIdx - 1;
            } else {
                nextPhotoIdx = startIdx;
            }
        }

        if (nextPhotoIdx < 0) {
            return null;
        }

        HaccpPhoto photo = mBuilder.mPhotos.get(nextPhotoIdx);

        // A deleted photo is skipped: the photos after it are tried in turn, then those before it.
        if (photo.isDeleted()) {
            for (int i = nextPhotoIdx + 1; i < mBuilder.mPhotos.size(); i++) {
                if (!mBuilder.mPhotos.get(i).isDeleted()) {
                    return mBuilder.mPhotos.get(i);
                }
            }
            for (int i = nextPhotoIdx - 1; i >= 0; i--) {
                if (!mBuilder.mPhotos.get(i).isDeleted()) {
                    return mBuilder.mPhotos.get(i);
                }
            }
            return null;
        }

        return photo;
    }

    /**
     * Recycles the image view's bitmap and clears the view, so the recycled bitmap is never drawn.
     * It also removes every child view the strip's layout manager holds.
     */
    private void recycleBitmap() {
        if (ivImage != null && ivImage.getDrawable() != null) {
            // The cast assumes the image view's drawable is a BitmapDrawable, as set by
            // setImageBitmap in selectPhoto.
            Bitmap bitmap = ((BitmapDrawable) ivImage.getDrawable()).getBitmap();

            if (bitmap != null && bitmap.isRecycled() == false) {
                bitmap.recycle();
                ivImage.setImageBitmap(null);
            }
        }

        if (rvPhotoGallery != null && rvPhotoGallery.getLayoutManager() != null) {
            rvPhotoGallery.getLayoutManager().removeAllViews();
        }
    }

    private void setBuilder(Builder b) {
        mBuilder = b;
    }

    /**
     * Supplies the layout for this dialog's content.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_photo_gallery_fragment_layout;
    }

    /**
     * Collects the dialog's inputs through chained setters. show hands this same object to the
     * fragment, which keeps reading and changing it while the dialog is open.
     */
    public static class Builder {
        public Integer mTitleIcon;
        public String mTitleText;
        public FragmentActivity mActivity;
        public Boolean mCancelable = false;
        /**
         * Passed to the camera preview to handle captured pictures.
         */
        public Camera.PictureCallback mPictureCallback;
        /**
         * When true, each new shot replaces the whole list.
         */
        private boolean mSinglePhoto = false;


        /**
         * Must be set before show, since the adapter and every add and delete use it directly.
         */
        public List<HaccpPhoto> mPhotos;

        /**
         * Receives the photo list as its single argument on dismiss.
         */
        public CallBack mCloseAction;
        /**
         * Photo opened in the viewer 500 ms after the dialog starts, in place of shooting mode.
         */
        private HaccpPhoto mSelectedPhoto;
        /**
         * Receives changeMade once, when the dialog is dismissed.
         */
        private CallBack mOpenCallBack;

        public Builder setTitleIcon(Integer titleIcon) {
            mTitleIcon = titleIcon;
            return this;
        }

        public Builder setTitleText(String titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setTitleText(Integer titleText) {
            // Looks the text up in the application's resources.
            mTitleText = HaccpApplication.getInstance().getResources().getString(titleText);
            return this;
        }

        public Builder setActivity(FragmentActivity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setPhotos(List<HaccpPhoto> photos) {
            mPhotos = photos;
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCloseAction(CallBack closeAction) {
            mCloseAction = closeAction;
            return this;
        }

        /**
         * Shows a non-cancelable dialog on the activity's fragment manager under the given tag, so
         * setActivity must be called first.
         */
        public DialogPhotoGalleryFragment show(String tag) {
            DialogPhotoGalleryFragment dialog = new DialogPhotoGalleryFragment();
            dialog.setBuilder(this);
            dialog.setCancelable(false);
            dialog.show(this.mActivity.getSupportFragmentManager(), tag);
            return dialog;
        }

        public Builder setPictureCallback(Camera.PictureCallback pictureCallback) {
            mPictureCallback = pictureCallback;
            return this;
        }

        public Builder setmSelectedPhoto(HaccpPhoto mSelectedPhoto) {
            this.mSelectedPhoto = mSelectedPhoto;
            return this;
        }

        public Builder setOpenCallBack(CallBack openCallBack) {
            this.mOpenCallBack = openCallBack;
            return this;
        }

        public Builder setSinglePhoto(boolean singlePhoto) {
            mSinglePhoto = singlePhoto;
            return this;
        }
    }
}
