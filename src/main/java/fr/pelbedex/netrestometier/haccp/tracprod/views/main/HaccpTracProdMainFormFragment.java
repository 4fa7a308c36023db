/*
 * Shows the ft of the selected list item, with its name, a storage and DLC text and its photo, and
 * below that the productions recorded for it today. setItem stores the item and calls updateForm,
 * which fills the header, loads the ft's productions from the database, keeps only today's and
 * rebuilds the list through buildProdList. Tapping a production and pressing the add button both
 * hand a HaccpTracProd to the hosting activity through the communicator, which is set in
 * onActivityCreated. The document button opens a dialog of attachments that is filled when a
 * network request for the ft's attachments completes.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.views.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.attachment.AttachmentUtils;
import fr.pelbedex.netrestometier.common.AttachmentFile;
import fr.pelbedex.netrestometier.common.DrawableUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.AttachmentsListDialog;
import fr.pelbedex.netrestometier.haccp.pnd.views.DividerItemDecoration;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.haccp.tracprod.rest.HaccpFtRest;
import fr.pelbedex.netrestometier.haccp.tracprod.views.main.HaccpTracProdMainListFragment.HaccpTracProdMainListItem;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.fragments.FormFragment;
import fr.pelbedex.netrestometier.views.widgets.FaButtonView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HaccpTracProdMainFormFragment extends FormFragment implements RecyclerViewAdapter.OnItemClickListener<HaccpPhoto> {
    public static String TAG = HaccpTracProdMainFormFragment.class.getSimpleName();

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvInfos)
    TextView tvInfos;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.llImage)
    LinearLayout llImage;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.btnAdd)
    FaButtonView btnAdd;
    @BindView(R.id.btnPdf)
    FaButtonView btnPdf;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.rvProdlist)
    RecyclerView rvProdlist;
    @BindView(R.id.header)
    View header;

    /**
     * Set from the hosting activity in onActivityCreated; the cast throws there if the activity
     * does not implement HaccpTracProdMainCommunicator.
     */
    HaccpTracProdMainCommunicator communicator;
    /**
     * Today's productions for the current item, rebuilt on each updateForm call. The row click
     * listener reads this field at tap time, so it sees the latest list.
     */
    private List<HaccpTracProd> listProd;
    /**
     * Kept in a field so the request callback can hand the attachment list to the dialog when the
     * request completes.
     */
    private AttachmentsListDialog attachmentDialog;

    @Override
    protected int getLayoutFormResource() {
        return R.layout.haccp_trac_prod_main_form_fragment_layout;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        communicator = (HaccpTracProdMainCommunicator) getActivity();

        Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
    }


    @OnClick(R.id.btnAdd)
    void clickAdd() {
        onNewProduction();
    }

    @OnClick(R.id.btnPdf)
    void clickPdf() {
        onClickOpenAttachment();
    }

    /**
     * Does nothing until an item is set. The dialog is shown before the request is made, then
     * HaccpFtRest is asked for the item's attachments, and its callback reads them from HaccpFtDb
     * and passes them to the dialog.
     */
    private void onClickOpenAttachment() {
        if (item == null)
            return;
        attachmentDialog = new AttachmentsListDialog.Builder()
                .setActivity(getActivity())
                .setObjectType(AttachmentUtils.AttachmentObjectType.FT)
                .setDialogIcon(R.drawable.ic_view_list_24_white)
                .setDialogTitle("Liste des documents")
                .setEmptyText("Aucun document disponible")
                .show("attachmentDialog");

        // Charge PDF Depuis Internet
        HaccpTracProdMainListItem item = (HaccpTracProdMainListItem) this.item;
        final HaccpFtDb ftDb = HaccpFtDb.getInstance(getActivity());
        List<AttachmentFile> fileList = ftDb.getAttachment(item.ft.getId());

        CallBack callBack = new CallBack() {
            @Override
            public void run(Object[] params) {
                // The item is read when the callback runs, so if another item has been selected in
                // the meantime, that item's attachments are loaded.
                HaccpTracProdMainListItem item = (HaccpTracProdMainListItem) HaccpTracProdMainFormFragment.this.item;
                List<AttachmentFile> fileList = ftDb.getAttachment(item.ft.getId());
                attachmentDialog.setmAttachmentList(fileList);
            }
        };
        HaccpFtRest.getInstance(getActivity()).getAttachmentUrl(item.ft.getId(), callBack);
    }

    /**
     * Rebuilds the production list from listProd with a new adapter. The empty text is shown first
     * and hidden only when listProd holds at least one entry, so a null or empty list leaves it
     * visible.
     */
    private void buildProdList() {
        tvEmpty.setVisibility(View.VISIBLE);

        HaccpTracProdMainProdListRecyclerViewAdapter rvAdapter = new HaccpTracProdMainProdListRecyclerViewAdapter(listProd);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvProdlist.setLayoutManager(layoutManager);
        rvProdlist.setItemAnimator(new DefaultItemAnimator());
        // The decoration and touch listener are added only once to the same RecyclerView, although
        // updateForm calls this on every refresh.
        if (rvProdlist.getItemDecorationCount() == 0) {
        rvProdlist.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        rvProdlist.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rvProdlist, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Attaches the current item's ft to the tapped production, so the production
                // passed on carries the ft it was listed under.
                HaccpTracProdMainListItem item = (HaccpTracProdMainListItem) HaccpTracProdMainFormFragment.this.item;
                HaccpTracProd prod = listProd.get(position);
                prod.setFt(item.ft);

                Logger.d(TAG, "click on " + prod.getDate());
                onSelectItem(prod);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
        }

        rvProdlist.setAdapter(rvAdapter);

        // Scrolls back to the first row after each rebuild, when there is anything to show.
        if (rvProdlist.getAdapter().getItemCount() > 0)
            rvProdlist.smoothScrollToPosition(0);

        if (listProd != null && listProd.size() > 0)
            tvEmpty.setVisibility(View.GONE);
    }


    /**
     * Fills the production from HaccpTracProdDb before passing it to the activity.
     */
    public void onSelectItem(HaccpTracProd prod) {
        HaccpTracProdDb prodDb = HaccpTracProdDb.getInstance(getActivity());
        prodDb.fetch(prod);
        communicator.onSelectProduction(prod);
    }

    /**
     * Builds an unsaved production for the current item and passes it to the activity; nothing
     * happens when no item is set.
     */
    private void onNewProduction() {
        HaccpTracProd prod = new HaccpTracProd();
        HaccpTracProdMainListItem ft = (HaccpTracProdMainListItem) this.item;
        if (ft == null)
            return;
        prod.setId(DateUtils.getUniqueCurrentTimeMS());
        prod.setIdFt(ft.ft.getId());
        prod.setFt(ft.ft);

        HaccpTracProdDb prodDb = HaccpTracProdDb.getInstance(getActivity());
        // The production is filled from the database before its component list is built, and
        // buildNewPrdList receives it in that filled state.
        prodDb.fetch(prod);
        prod.setComposants(prodDb.buildNewPrdList(prod));

        // The production date and the creation and change dates all use the same instant; missing
        // DLC days or hours become 0.
        Date current = new Date();
        prod.setDate(current);
        prod.setDateC(current);
        prod.setDateM(current);
        prod.setDlcDays((ft.ft.getDlcDays() != null ? ft.ft.getDlcDays() : 0));
        prod.setDlcHours((ft.ft.getDlcHours() != null ? ft.ft.getDlcHours() : 0));

        // Récup utilisateur courant ou dernier connecté
        UsersUtils usersUtils = UsersUtils.getInstance(getActivity());
        User user = usersUtils.getCurrentUserOrLastConnected();
        UsersUtils.setUserC(user, prod);
        UsersUtils.setUserM(user, prod);

        prod.setNew(true);
        prod.setDeleted(false);
        prod.setChangedSinceLastSync(true);

        communicator.onNewProduction(prod);
    }

    /**
     * Each new item refreshes the whole form straight away.
     */
    @Override
    public void setItem(RecyclerItemList item) {
        this.item = item;
        updateForm();
    }

    @Override
    public void onItemClick(View view, HaccpPhoto object) {
    }

    @Override
    public void updateForm() {
        // The cast runs before the null check, which does not throw, because casting null yields
        // null.
        HaccpTracProdMainListItem ft = (HaccpTracProdMainListItem) this.item;
        if (this.item == null)
            return;

        tvName.setText(ft.ft.getNom());

        // Builds the info text piece by piece. With both DLC days and hours set, it ends in " |
        // DLC : <days>J  / <hours>h", with two spaces before the slash. With only days set, it
        // ends in "J ". Without both storage temperatures, the text starts with the " | DLC : "
        // separator.
        String infos = "";
        if (ft.ft.getTempStockMin() != null && ft.ft.getTempStockMax() != null)
            infos = "Stockage : " + ft.ft.getTempStockMin() + " / " + ft.ft.getTempStockMax() + "°C";
        if (ft.ft.getDlcDays() != null || ft.ft.getDlcHours() != null)
            infos += " | DLC : ";
        if (ft.ft.getDlcDays() != null) {
            infos += ft.ft.getDlcDays() + "J ";
            if (ft.ft.getDlcHours() != null)
                infos += " / ";
        }
        if (ft.ft.getDlcHours() != null)
            infos = infos + ft.ft.getDlcHours() + "h";
        tvInfos.setText(infos);
        tvInfos.setVisibility(View.VISIBLE);

        File storagePath = GlobalSettings.getStoragePath("ft_photo" + File.separator);
        File filePhoto = new File(storagePath + File.separator, "" + ft.ft.getId());
        // The placeholder icon is used only when no photo file exists. llImage is made visible
        // only when the file decodes, and a decoded photo is scaled with size 200 and then
        // squared.
        if (filePhoto.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePhoto.getAbsolutePath());
            if (bitmap != null) {
                llImage.setVisibility(View.VISIBLE);
                bitmap = ImageUtils.getScaledBitmap(bitmap, 200);
                bitmap = ImageUtils.getSquaredBitmap(bitmap);

                ivImage.setImageBitmap(bitmap);
            }
        } else {
            ivImage.setImageDrawable(DrawableUtils.getDrawable(getActivity(), R.drawable.ic_image_48_white));
        }
        ivDelete.setVisibility(View.GONE);

        HaccpTracProdDb prodDb = HaccpTracProdDb.getInstance(getActivity());
        // Loads every production of this ft and keeps only those whose date falls on the current
        // day, so productions from earlier days are not listed.
        listProd = new ArrayList<>();
        List<HaccpTracProd> listProdTmp =  prodDb.getListProductionByFt(ft.ft.getId());
        Date today = new Date();
        for (HaccpTracProd prod : listProdTmp) {
            if (DateUtils.isSameDay(today, prod.getDate()))
                listProd.add(prod);
        }
        buildProdList();
    }

}
