/*
 * Shows a monthly supervision grid of printed stickers, with one row per day and service and one
 * column per product, and product columns paged by arrow buttons. getData asks the server for the
 * month of currentCalendar on an IO thread and handles the reply on the main thread. It groups
 * stickers into a StickerLine for each day and service whose time window contains their production
 * date, then hands the lines and the first page of products to the adapter and the header.
 * clickNextProduct and clickBeforeProduct move currentWindow over allProduits and refresh the
 * header texts and the adapter columns. Both click handlers depend on allProduits having been
 * filled by a successful getData.
 */
package fr.pelbedex.netrestometier.haccp.sticker.supervision;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.HaccpEqChaudSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.sticker.supervision.dto.StickerLine;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.GenericErrorFunction;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviStickerResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviStickerObject;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviStickerProduit;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviStickerService;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HaccpStickerSuperVisionActivity extends HaccpSuperVisionActivity {

    private static final String TAG = HaccpStickerSuperVisionActivity.class.getSimpleName();
    /**
     * Tag under which the progress dialog fragment is shown while loading.
     */
    private static final String PROGRESS_FRAGMENT_TAG = "progFragTag34";

    @BindView(R.id.btnBefore)
    ImageButton btnBefore;
    @BindView(R.id.btnNext)
    ImageButton btnNext;
    @BindView(R.id.headerContainer)
    LinearLayout headerContainer;
    @BindView(R.id.llProduitContainer)
    LinearLayout llProduitContainer;
    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;

    /**
     * Index of the product page shown; page n starts at allProduits index n times the column
     * count. It is reset to 0 on every load.
     */
    private int currentWindow;
    /**
     * Filled only by a successful load with data; both paging handlers read it.
     */
    private List<SuiviStickerProduit> allProduits;

    @Override
    protected int getLayout() {
        return R.layout.haccp_sticker_supervision_activity;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new HaccpStickerSuperVisionAdapter(this);
    }

    @Override
    protected void getData() {
        // Each load starts on the first product page. The date buttons stay disabled until the
        // reply is handled, so the month cannot change while a request is running.
        currentWindow = 0;
        destroyAlertDialog();
        dialog.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);

        btnNextDate.setEnabled(false);
        btnPreviousDate.setEnabled(false);

        User user = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
        // Both ids stay null for users that are neither RH nor HACCP.
        Long idRhEmp = null;
        Long idHaccpEmp = null;
        if (user.getType() == User.UserType.RH) {
            idRhEmp = user.getId();
        }

        if (user.getType() == User.UserType.HACCP) {
            idHaccpEmp = user.getId();
        }
        Calendar tmpCal = new GregorianCalendar();
        tmpCal.setTime(currentCalendar.getTime());
        // The range runs from the first to the last day of the displayed month. For a 30-day
        // month, tmpCal is set to day 1, moving one month ahead gives day 1 of the next month, and
        // going back one day gives day 30; the time of day comes from currentCalendar.
        tmpCal.set(Calendar.DAY_OF_MONTH, 1);
        Date dateDebut = tmpCal.getTime();

        tmpCal.add(Calendar.MONTH, 1);
        tmpCal.add(Calendar.DAY_OF_YEAR, -1);
        Date dateFin = tmpCal.getTime();
        // tmpCal is reset to the current date so the reply handler can later rewind it to the
        // first of the month.
        tmpCal.setTime(currentCalendar.getTime());

        disposable = netrestoClient
                .getStickerSuivi(dateDebut, dateFin, idRhEmp, idHaccpEmp)
                .onErrorReturn(new GenericErrorFunction<SuiviStickerResponse>())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseWrapper<SuiviStickerResponse>>() {
                    @Override
                    public void accept(ResponseWrapper<SuiviStickerResponse> wrapper) {
                        // On failure the header is hidden, both paging arrows are hidden and an
                        // error dialog is shown.
                        if (wrapper == null || !wrapper.isSuccess()) {
                            buildHeaders(new ArrayList<SuiviStickerProduit>());
                            btnNext.setVisibility(View.INVISIBLE);
                            btnBefore.setVisibility(View.INVISIBLE);
                            showErrorDialog();
                        } else if (!wrapper.isHasData()) {
                            // When there is no data, the empty-data view replaces the list.
                            buildHeaders(new ArrayList<SuiviStickerProduit>());
                            rlNoData.setVisibility(View.VISIBLE);
                            rvList.setVisibility(View.GONE);
                            btnNext.setVisibility(View.INVISIBLE);
                            btnBefore.setVisibility(View.INVISIBLE);
                        } else {
                            List<SuiviStickerObject> stickerObjects = wrapper.getResponse().getBody().getStickers();
                            allProduits = wrapper.getResponse().getBody().getProduits();
                            // With the filter on, only products that have at least one sticker are
                            // kept. The HashSet removes duplicates, but allProduits then holds
                            // them in set order, not server order.
                            if (filterEnabled) {
                                Set<SuiviStickerProduit> prdList = new HashSet<>();
                                for (SuiviStickerObject object : stickerObjects) {
                                    for (SuiviStickerProduit prd : allProduits) {
                                        // The values are compared as primitive longs, because ==
                                        // on two Long objects compares references.
                                        if (object.getIdProduit().longValue() == prd.getId().longValue()) {
                                            prdList.add(prd);
                                            break;
                                        }
                                    }
                                }
                                allProduits.clear();
                                allProduits.addAll(prdList);
                            }

                            List<SuiviStickerService> services = wrapper.getResponse().getBody().getServices();
                            // The calendar is rewound to day 1 so that the loop covers the whole
                            // month.
                            tmpCal.set(Calendar.DAY_OF_MONTH, 1);

                            Calendar beginTime = new GregorianCalendar();
                            Calendar finishTime = new GregorianCalendar();
                            int monthOfFirst = tmpCal.get(Calendar.MONTH);
                            List<StickerLine> lines = new ArrayList<>();
                            // There is one pass per day until the month rolls over. For example, a
                            // 31-day month with 3 services gives 93 lines, in day order and then
                            // service order.
                            while (tmpCal.get(Calendar.MONTH) == monthOfFirst) {
                                for (SuiviStickerService serv : services) {
                                    // The two calendars are reused and refilled for each day and
                                    // service from the service's begin and end values.
                                    buildCalendarWithInformations(beginTime, tmpCal, serv.getBegin());
                                    buildCalendarWithInformations(finishTime, tmpCal, serv.getEnd());
                                    StickerLine line = new StickerLine();
                                    line.setService(serv);
                                    line.setDate(tmpCal.getTime());
                                    for (SuiviStickerObject obj : stickerObjects) {
                                        // The bounds are strict, so a sticker produced exactly at
                                        // a service's begin or end is not counted. A sticker can
                                        // fall into several lines if service windows overlap.
                                        if (obj.getDateProd().after(beginTime.getTime()) && obj.getDateProd().before(finishTime.getTime())) {
                                            line.getStickers().add(obj);
                                        }
                                    }
                                    lines.add(line);
                                }
                                tmpCal.add(Calendar.DAY_OF_MONTH, 1);
                            }

                            List<SuiviStickerProduit> subProduits = new ArrayList<>();
                            subProduits.addAll(allProduits);

                            // The first page holds the first getColumnCount products, and the next
                            // arrow appears only when more products remain. The previous arrow is
                            // always hidden on the first page.
                            if (subProduits.size() > getColumnCount()) {
                                subProduits = subProduits.subList(0, getColumnCount());
                                btnNext.setVisibility(View.VISIBLE);
                            }
                            else
                                btnNext.setVisibility(View.INVISIBLE);
                            btnBefore.setVisibility(View.INVISIBLE);


                            rlNoData.setVisibility(View.GONE);
                            rvList.setVisibility(View.VISIBLE);
                            Log.i(TAG, "Line size : " + lines.size());
                            ((HaccpStickerSuperVisionAdapter) adapter).setData(lines, subProduits, getColumnCount());
                            // buildHeaders sorts this same list in place by name after the adapter
                            // has received it.
                            buildHeaders(subProduits);
                        }

                        // These steps run in every branch, so the date buttons are always
                        // re-enabled and the progress dialog is always dismissed.
                        btnNextDate.setEnabled(true);
                        btnPreviousDate.setEnabled(true);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * An empty list hides the header and keeps its old children. Otherwise the list is sorted in
     * place by name, and one white label is added per product.
     */
    private void buildHeaders(List<SuiviStickerProduit> produits) {
        if(produits.size() == 0)
            headerContainer.setVisibility(View.GONE);
        else {
            headerContainer.setVisibility(View.VISIBLE);
            llProduitContainer.removeAllViews();
            if (produits != null && produits.size() > 0) {
                Collections.sort(produits, new Comparator<SuiviStickerProduit>() {
                    @Override
                    public int compare(SuiviStickerProduit produitDto, SuiviStickerProduit t1) {
                        return produitDto.getNom().compareTo(t1.getNom());
                    }
                });
                for (SuiviStickerProduit product : produits) {
                    Log.i(TAG, "\u00c9quipement affich\u00e9 : " + product.getNom());
                    TextView textView = getTextView();
                    textView.setTextColor(Color.WHITE);
                    textView.setText(product.getNom());
                    textView.setPadding(3, 2, 3, 2);
                    llProduitContainer.addView(textView);
                }

                // Blank labels pad the header up to getColumnCount children, which updateHeaders
                // relies on; for example, 2 products and 5 columns give 2 named labels and 3 blank
                // ones.
                int i = produits.size();
                if(produits.size() < getColumnCount()) {
                    while(i++ < getColumnCount()) {
                        TextView textView = getTextView();
                        textView.setPadding(3, 2, 3, 2);
                        llProduitContainer.addView(textView);
                    }
                }
            }
        }
    }

    /**
     * Reuses the labels built by buildHeaders without sorting the names, so the container must
     * already hold at least getColumnCount children. Columns past the end of the list are blanked,
     * and forward picks the slide direction of the in-animation.
     */
    private void updateHeaders(List<SuiviStickerProduit> produits, boolean forward) {
        for (int i = 0; i < getColumnCount(); i++) {
            if (produits.size() > i) {
                ((TextView) llProduitContainer.getChildAt(i)).setText(produits.get(i).getNom());
            } else {
                ((TextView) llProduitContainer.getChildAt(i)).setText("");
            }
            llProduitContainer
                    .getChildAt(i)
                    .startAnimation(
                            AnimationUtils.makeInAnimation(this, forward));
        }
    }

    @OnClick({R.id.btnBefore})
    void clickBeforeProduct() {
        // The button is disabled first and re-enabled below only if earlier pages remain.
        this.btnBefore.setEnabled(false);
        currentWindow--;
        int colcount = HaccpEqChaudSuperVisionActivity.getEquipementColumnCount(this);
        // For example, with 4 columns and 10 products, going back from page 1 to page 0 takes
        // subList(0, min(4, 9)), which is elements 0 to 3.
        List<SuiviStickerProduit> subProduits = allProduits.subList(currentWindow * colcount, Math.min((currentWindow + 1) * colcount, allProduits.size() - 1));
        updateHeaders(subProduits, false);
        ((HaccpStickerSuperVisionAdapter) adapter).setData(subProduits);

        // The previous arrow stays only while earlier pages exist. The next arrow is always shown,
        // since the user came back from a later page.
        if (currentWindow > 0) {
            btnBefore.setEnabled(true);
            btnBefore.setVisibility(View.VISIBLE);
        } else {
            btnBefore.setEnabled(false);
            btnBefore.setVisibility(View.INVISIBLE);
        }
        btnNext.setEnabled(true);
        btnNext.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btnNext})
    void clickNextProduct() {
        // The button is disabled first and re-enabled below only if later pages remain.
        this.btnNext.setEnabled(false);
        currentWindow++;
        int colcount = HaccpEqChaudSuperVisionActivity.getEquipementColumnCount(this);
        // For example, with 4 columns and 10 products, moving from page 1 to page 2 takes
        // subList(8, 10), and updateHeaders blanks the last 2 columns.
        List<SuiviStickerProduit> subProduits = allProduits.subList(currentWindow * colcount, Math.min((currentWindow + 1) * colcount, allProduits.size()));
        updateHeaders(subProduits, true);
        ((HaccpStickerSuperVisionAdapter) adapter).setData(subProduits);
        // More pages remain only if the products go past the end of this page; with 10 products
        // and 4 columns on page 2, 10 > 12 is false, so the next arrow is hidden.
        if (allProduits.size() > (currentWindow + 1) * colcount) {
            btnNext.setEnabled(true);
            btnNext.setVisibility(View.VISIBLE);
        } else {
            btnNext.setEnabled(false);
            btnNext.setVisibility(View.INVISIBLE);
        }
        btnBefore.setEnabled(true);
        btnBefore.setVisibility(View.VISIBLE);
    }

}
