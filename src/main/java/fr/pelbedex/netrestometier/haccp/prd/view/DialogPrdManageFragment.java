/*
 * Shows a full-screen dialog that lists products and lets the user rename or delete them. The
 * products come from three product-use stores: temperature, sticker and rdm. Builder.show creates
 * the fragment and hands it a Builder, whose activity is used each time the stores are loaded.
 * onCreateView sets up the title and then calls manageRecyclerView, which wires the adapter's edit
 * and delete callbacks and does the first load. Each callback opens another dialog, writes to
 * HaccpPrdDb and commits, then rebuilds the rows with refreshData and redraws them with
 * notifyDataSetChanged.
 */
package fr.pelbedex.netrestometier.haccp.prd.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.DialogEditTextFragment;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.view.DialogPrdManageListAdapter.PrdManageListItem;
import fr.pelbedex.netrestometier.haccp.prduse.HaccpPrdUseTemperatureRelatedObjectsUtils;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUse;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDbSharedPref;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class DialogPrdManageFragment extends TitleledDialogFragment {

    /**
     * Filled in onCreateView from the class's simple name and used as the log tag by the edit and
     * delete callbacks.
     */
    private String TAG;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llLoading)
    LinearLayout llLoading;
    @BindView(R.id.tvLoadingText)
    TextView tvLoadingText;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    private DialogPrdManageListAdapter adapter;
    private List<DialogChoicesItem> data;
    private List<DialogChoicesItem> fullList;
    /**
     * Source of the activity passed to the adapter and to the store lookups in refreshData.
     * Builder.show sets it, or manageRecyclerView creates a fallback.
     */
    private DialogPrdManageFragment.Builder mBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        TAG = DialogPrdManageFragment.class.getSimpleName();
        handleTitleLayoutPart(v);
        ivDialogTitleIcon.setImageResource(R.drawable.ic_settings_24_w);
        textViewDialogTitleText.setText("Gestion des produits");

        // The Back key and taps outside the dialog do not dismiss it.
        setCancelable(false);
        // The empty notice and loading panel start hidden; refreshData shows the notice again if
        // no row qualifies.
        tvEmpty.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);

        // The adapter and refreshData read mBuilder.mActivity. Builder.show sets it before
        // showing the fragment; a fragment recreated by the system builds one here.
        manageRecyclerView();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog d = getDialog();

        // Both dimensions use MATCH_PARENT so the dialog window fills the screen. This is done
        // here because the dialog's window exists by this callback.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        d.getWindow().setLayout(width, height);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_prd_manage_fragment_layout;
    }

    /**
     * Shows either the loading panel or the list, never both. The null checks skip views that
     * unbind has already cleared.
     */
    private void showLoading(boolean visible) {
        if (llLoading != null) {
            llLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (rvList != null) {
            rvList.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    private void manageRecyclerView() {
        // Without a Builder, mBuilder.mActivity below and in refreshData would throw, so one is
        // built from the hosting activity.
        if (mBuilder == null) {
            setBuilder(new Builder(getActivity()));
        }

        // The rows shown come from the later adapter.setData call in refreshData, not from this
        // constructor argument.
        adapter = new DialogPrdManageListAdapter(mBuilder.mActivity, new ArrayList<HaccpPrdUse>());
        adapter.setActionCommunicator(new DialogPrdManageListAdapter.ActionCommunicator() {
            @Override
            public void onClickEdit(DialogPrdManageListAdapter.PrdManageListItem item) {
                final HaccpPrdUse prdUse = item.prdUse;
                Logger.d(TAG, "click edit prd : " + prdUse.getPrdName());

                new DialogEditTextFragment.Builder()
                        .setTitleIcon(R.drawable.icon_pencil)
                        .setTitleText("Nom du produit")
                        .setHint("Saisissez un nouveau nom de produit")
                        .setText(prdUse.getPrdName())
                        .setLimitLength(100)
                        .setConfirmAction("Valider", new CallBack() {
                            @Override
                            public void run(Object[] values) {
                                // Returns without renaming when the edit dialog delivers no value.
                                if (values == null || values.length < 1) {
                                    return;
                                }
                                String name = (String) values[0];

                                HaccpPrdDb haccpPrdDb = HaccpPrdDb.getInstance(getActivity());
                                // Any existing product that already has this name stops the rename
                                // and shows an alert instead.
                                if (haccpPrdDb.getByName(name) != null) {
                                    new DialogAlertFragment.Builder(getActivity())
                                            .setTitleIcon(R.drawable.icon_warning_white)
                                            .setTitleText("Erreur")
                                            .setMessage("Un produit existe déjà avec ce nom. Le changement n'a pas été effectué")
                                            .show("alertDialog");
                                    return;
                                }

                                // The name is set on the product reached through prdUse and then
                                // persisted by commit. refreshData then reloads the stores so the
                                // row shows the new name.
                                item.prdUse.getPrd().setNom(name);
                                haccpPrdDb.commit();

                                refreshData();
                                // adapter.setData does not notify, so the list is redrawn here.
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .setActivity(getActivity())
                        .show("dialogEditText");
            }

            @Override
            public void onClickDelete(PrdManageListItem item) {
                final HaccpPrdUse prdUse = item.prdUse;
                Logger.d(TAG, "click delete prd : " + prdUse.getPrdName());

                new DialogConfirmFragment.Builder(getActivity())
                        .setTitleIcon(R.drawable.icon_warning_white)
                        .setTitleText("Suppression du produit")
                        .setMessage("Confirmez la suppression du produit.")
                        .setConfirmAction(getString(R.string.delete), new CallBack() {
                            @Override
                            public void run(Object[] values) {
                                // Deletes by the product id, not by the product-use entry, then
                                // commits and reloads the same way as a rename.
                                HaccpPrdUse _prdUse = item.prdUse;
                                HaccpPrdDb haccpPrdDb = HaccpPrdDb.getInstance(getActivity());
                                haccpPrdDb.deleteById(_prdUse.getIdPrd());
                                haccpPrdDb.commit();
                                refreshData();
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .setCancelAction(getString(R.string.cancel), null)
                        .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                        .show("confirmSignFragment");
            }
        });
        // Single-column grid with a spacing decoration and a slide-in-up animator. Add, remove,
        // move and change animations each last 300 ms.
        rvList.setHasFixedSize(true);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        int gap = 16;
        rvList.addItemDecoration(new GridSpacingItemDecoration(1, gap, true));
        rvList.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        rvList.getItemAnimator().setAddDuration(300);
        rvList.getItemAnimator().setRemoveDuration(300);
        rvList.getItemAnimator().setMoveDuration(300);
        rvList.getItemAnimator().setChangeDuration(300);

        // First load of the rows, which runs once the adapter is attached.
        refreshData();
    }

    /**
     * Builds the rows in store order: temperature, then sticker, then rdm. fetchPrd runs on each
     * store before getList is read. Each row's deleteDisabled comes from an isUsed check, and the
     * casts require each store's list to hold that store's own subtype.
     */
    private void refreshData() {
        tvEmpty.setVisibility(View.GONE);

        List<PrdManageListItem> data = new ArrayList<>();
        HaccpPrdUseTemperatureDb tempDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mBuilder.mActivity);
        tempDb.fetchPrd();
        for (HaccpPrdUse prdUse : tempDb.getList()) {
            // Only entries whose isNew() is true get a row, and the same filter is used for all
            // three stores.
            if (prdUse.isNew()) {
                PrdManageListItem item = new PrdManageListItem();
                item.prdUse = prdUse;
                // For temperature entries, usage is checked through the related-objects utility;
                // the sticker and rdm stores answer isUsed themselves.
                HaccpPrdUseTemperatureRelatedObjectsUtils relatedObjectsUtils = HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(getActivity());
                item.deleteDisabled = relatedObjectsUtils.isUsed((HaccpPrdUseTemperature) prdUse);
                data.add(item);
            }
        }

        HaccpPrdStickerDb stickerDb = HaccpPrdStickerDb.getInstance(mBuilder.mActivity);
        stickerDb.fetchPrd();
        for (HaccpPrdUse prdUse : stickerDb.getList()) {
            if (prdUse.isNew()) {
                PrdManageListItem item = new PrdManageListItem();
                item.prdUse = prdUse;
                item.deleteDisabled = stickerDb.isUsed((HaccpPrdSticker) prdUse);
                data.add(item);
            }
        }

        HaccpPrdRdmDb rdmDb = HaccpPrdRdmDbSharedPref.getInstance(mBuilder.mActivity);
        rdmDb.fetchPrd();
        for (HaccpPrdUse prdUse : rdmDb.getList()) {
            if (prdUse.isNew()) {
                PrdManageListItem item = new PrdManageListItem();
                item.prdUse = prdUse;
                item.deleteDisabled = rdmDb.isUsed((HaccpPrdRdm) prdUse);
                data.add(item);
            }
        }

        // With no qualifying entries, the notice is shown and the adapter gets an empty list, so
        // getItemCount returns 0.
        if (data.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            adapter.setData(new ArrayList<PrdManageListItem>());
        } else {
            // Photos are looked up in the prd_photo folder of the storage path. Each file is named
            // by the product id with no extension, so id 42 maps to prd_photo/42.
            File dirFolder = GlobalSettings.getStoragePath("prd_photo" + File.separator);
            File dirPath = new File(dirFolder + File.separator);
            for (PrdManageListItem item : data) {
                File picture = new File(dirPath, "" + item.prdUse.getIdPrd());
                item.pictureFile = picture;
                if (item.pictureFile.exists()) {
                    // decodeFile returns null for a file it cannot decode. pictureBm then stays
                    // null and the row shows the default icon.
                    Bitmap bm = BitmapFactory.decodeFile(item.pictureFile.getAbsolutePath());
                    if (bm != null) {
                        item.pictureBm = ImageUtils.getSquaredBitmap(ImageUtils.getScaledBitmap(bm, 80));
                    }
                }
            }

            // Replaces the adapter's list without notifying; the edit and delete callbacks call
            // notifyDataSetChanged after refreshData.
            adapter.setData(data);
        }
    }

    /**
     * Sets the fall-down layout animation on the list, redraws every row, and schedules the
     * animation so it runs on the next layout pass.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    private void setBuilder(DialogPrdManageFragment.Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * This sets mBuilder, or a recreated fragment builds one from its activity. The fragment
     * reads mActivity from it when it creates its view.
     */
    public static class Builder {
        /**
         * Activity read by the fragment when it creates its adapter and loads the stores.
         */
        public Activity mActivity;

        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * Creates a fresh fragment for each call, passes this Builder to it before showing, and
         * registers it under the given tag.
         */
        public void show(FragmentManager fm, String tag) {
            DialogPrdManageFragment fragment = new DialogPrdManageFragment();
            fragment.setBuilder(Builder.this);
            fragment.setCancelable(false);
            fragment.show(fm, tag);
        }
    }

}
