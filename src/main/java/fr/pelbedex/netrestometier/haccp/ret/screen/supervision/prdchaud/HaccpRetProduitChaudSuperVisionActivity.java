/*
 * Shows a month of hot-product temperature checks as a grid, with one row per day and service and
 * one column per product, paging through the products one screen-width at a time. getData fetches
 * the month for the current user. It turns the response into a name-sorted product list with
 * convertAndFilter and into day/service rows with getLines, then passes the first page to the
 * adapter and draws the headers with buildHeaders. The next and before handlers move currentPage
 * through allProduits, relabel the existing header cells with updateHeaders and swap the adapter's
 * product slice. They therefore rely on a completed load having set allProduits and the header
 * cells.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.supervision.prdchaud;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.SuperVisionUtil;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.LineSuperVision;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.ProductColumnData;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.Produit;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.GenericErrorFunction;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviTemperatureServiceResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitChaud;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitChaudService;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitChaudTest;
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
import java.util.GregorianCalendar;
import java.util.List;

public class HaccpRetProduitChaudSuperVisionActivity extends HaccpSuperVisionActivity {

    private static final String TAG = HaccpRetProduitChaudSuperVisionActivity.class.getSimpleName();

    /**
     * Tag under which the progress dialog fragment is shown while a month loads.
     */
    private static final String PROGRESS_FRAGMENT_TAG = "processFragmentTag";

    /**
     * Every kept product of the loaded month, sorted by name; null before a load finishes and
     * after a failed request, which keeps the next button hidden.
     */
    private List<Produit> allProduits;

    @BindView(R.id.btnBefore)
    ImageButton btnBefore;
    @BindView(R.id.btnNext)
    ImageButton btnNext;
    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;
    @BindView(R.id.llProduitContainer)
    LinearLayout llProduitContainer;

    @BindView(R.id.headerContainer)
    LinearLayout llHeaderContainer;

    /**
     * Zero-based page on screen; page p covers allProduits indices p*getColumnCount() up to, but
     * not including, (p+1)*getColumnCount().
     */
    private int currentPage = 0;


    @Override
    protected int getLayout() {
        return R.layout.haccp_ret_prd_chaud_supervision_activity;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new HaccpRetProduitChaudSuperVisionAdapter();
    }

    @Override
    protected void getData() {
        // Paging and the product list are reset before each fetch so the handlers never page
        // through a previous month's products; the date buttons stay disabled until the consumer
        // below re-enables them.
        currentPage = 0;
        allProduits = null;
        destroyAlertDialog();
        dialog.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);
        btnNextDate.setEnabled(false);
        btnPreviousDate.setEnabled(false);
        Calendar calendar = new GregorianCalendar();
        Log.i(TAG, "Calendar time : " + currentCalendar.getTime() );
        calendar.setTime(currentCalendar.getTime());
        User user = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
        // Only one of the two ids is sent, chosen by the user's type; a user of any other type
        // sends both as null.
        Long idUserRh = user.getType() == User.UserType.RH ? user.getId() : null;
        Long idUserHaccp = user.getType() == User.UserType.HACCP ? user.getId() : null;
        // Requests currentCalendar's whole month, first to last day, on the io scheduler and
        // handles the result on the main thread; onErrorReturn turns a failure into a wrapper, so
        // the consumer always runs and dismisses the dialog.
        disposable = netrestoClient.getTemperatureProduitChaudSuivi(SuperVisionUtil.getFirstDayOfMonth(currentCalendar), SuperVisionUtil.getLastDayOfMonth(currentCalendar), idUserRh, idUserHaccp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new GenericErrorFunction<>())
                .subscribe(new Consumer<ResponseWrapper<SuiviTemperatureServiceResponse>>() {
                    @Override
                    public void accept(ResponseWrapper<SuiviTemperatureServiceResponse> wrapper) throws Exception {
                        if (wrapper.isSuccess()) {
                            if (wrapper.isHasData()) {
                                List<SuiviTemperatureProduitChaudTest> tests = wrapper.getResponse().getBody().getTests();
                                List<SuiviTemperatureProduitChaud> produitChauds = wrapper.getResponse().getBody().getProduits();
                                List<SuiviTemperatureProduitChaudService> services = wrapper.getResponse().getBody().getServices();
                                allProduits = convertAndFilter(tests, produitChauds);
                                Collections.sort(allProduits, new Comparator<Produit>() {
                                    @Override
                                    public int compare(Produit produit, Produit produit1) {
                                        return produit.getName().compareTo(produit1.getName());
                                    }
                                });
                                // subList is a view of allProduits forming page zero; with 4
                                // columns and ten products it takes indices 0 to 3, and with three
                                // products it takes all three.
                                List<Produit> produits = allProduits.subList(0, Math.min(allProduits.size(), getColumnCount()));
                                ProductColumnData data = new ProductColumnData();
                                data.setColumnCount(getColumnCount());
                                data.setProduits(produits);
                                // Rows do not depend on the page: each holds every test of its day
                                // and service, and the adapter picks, per column, the test for the
                                // product shown there.
                                data.setLines(getLines(tests, services));
                                buildHeaders(produits);
                                ((HaccpRetProduitChaudSuperVisionAdapter) adapter).setData(data, HaccpRetProduitChaudSuperVisionActivity.this);
                                rlNoData.setVisibility(View.GONE);
                                rvList.setVisibility(View.VISIBLE);
                            } else {
                                buildHeaders(new ArrayList<Produit>());
                                btnNext.setVisibility(View.INVISIBLE);
                                rlNoData.setVisibility(View.VISIBLE);
                                rvList.setVisibility(View.GONE);
                            }
                        } else {
                            showErrorDialog();
                        }
                        // Runs for every outcome: next shows only when products overflow the first
                        // page, before is hidden because the view restarts at page zero, and the
                        // date buttons and dialog are released.
                        if (allProduits != null && allProduits.size() > getColumnCount()) {
                            btnNext.setVisibility(View.VISIBLE);
                        } else {
                            btnNext.setVisibility(View.INVISIBLE);
                        }
                        btnBefore.setVisibility(View.INVISIBLE);
                        btnNextDate.setEnabled(true);
                        btnPreviousDate.setEnabled(true);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Creates exactly getColumnCount header cells, fills the first ones with product names and
     * leaves the rest blank, so updateHeaders and the adapter's cells line up by index; an empty
     * list only hides the header and leaves the old cells in place.
     */
    private void buildHeaders(List<Produit> produits) {
        if (produits.size() == 0) {
            llHeaderContainer.setVisibility(View.GONE);
        } else {
            llHeaderContainer.setVisibility(View.VISIBLE);
            llProduitContainer.removeAllViews();
            for (int i = 0; i < getColumnCount(); i++) {
                TextView tvHeader = getTextView();
                tvHeader.setTextColor(Color.WHITE);
                tvHeader.setPadding(3,2,3,2);
                if (produits != null && produits.size() > i ) {
                    tvHeader.setText(produits.get(i).getName());
                }
                llProduitContainer.addView(tvHeader);
            }
            if (allProduits != null && allProduits.size() > produits.size()) {
                btnNext.setVisibility(View.VISIBLE);
                btnBefore.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Relabels the cells built by buildHeaders without rebuilding them. A filled cell slides in
     * over one second, from the left when isBefore is true and from the right otherwise, while
     * cells past the page's end are blanked; a null list changes nothing.
     */
    private void updateHeaders(List<Produit> produits, boolean isBefore) {
        if (produits != null) {
            for (int i = 0; i < getColumnCount(); i++) {
                if (produits.size() > i && produits.get(i) != null) {
                    TextView tvHeader = (TextView) llProduitContainer.getChildAt(i);
                    tvHeader.setText(produits.get(i).getName());
                    Animation animIn = AnimationUtils.makeInAnimation(this, isBefore);
                    animIn.setDuration(1000);
                    tvHeader.startAnimation(animIn);
                } else {
                    TextView tvHeader = (TextView) llProduitContainer.getChildAt(i);
                    tvHeader.setText("");
                }
            }
        }
    }

    /**
     * Builds one row per day of currentCalendar's month and per service, with days in order and
     * services in their given order within each day; a 30-day month with two services gives 60
     * rows. Each row gets the tests timed strictly between that day's service begin and end, so a
     * test stamped exactly on a bound is in neither row.
     */
    private List<LineSuperVision<SuiviTemperatureProduitChaudTest>> getLines(List<SuiviTemperatureProduitChaudTest> tests, List<SuiviTemperatureProduitChaudService> services) {
        List<LineSuperVision<SuiviTemperatureProduitChaudTest>> lines = new ArrayList<>();
        int monthOfYear = currentCalendar.get(Calendar.MONTH);
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(currentCalendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Calendar calendarBegin = new GregorianCalendar();
        Calendar calendarEnd = new GregorianCalendar();
        //Filter tests
        while (monthOfYear == calendar.get(Calendar.MONTH)) {
            for (SuiviTemperatureProduitChaudService service : services) {
                LineSuperVision<SuiviTemperatureProduitChaudTest> line = new LineSuperVision<>();
                line.setDate(calendar.getTime());
                line.setService(service.getName());
                // The two bound calendars are reused and refilled from the row's day and the
                // service's begin and end on every iteration.
                buildCalendarWithInformations(calendarBegin, calendar, service.getBegin());
                buildCalendarWithInformations(calendarEnd, calendar, service.getEnd());
                // Equal bounds: the service ends the next day
                if (calendarEnd.equals(calendarBegin)) {
                    calendarEnd.add(Calendar.DAY_OF_MONTH, 1);
                }
                for (SuiviTemperatureProduitChaudTest test : tests) {
                    if (test.getDate().after(calendarBegin.getTime()) && test.getDate().before(calendarEnd.getTime())) {
                        line.getTests().add(test);
                    }
                }
                lines.add(line);
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Log.i(TAG, "Number of lines : " + lines.size());
        return lines;

    }

    /**
     * Maps each server product to a Produit with its name and id. Min and max come from the first
     * details entry, and only when at least one test refers to the product and details is
     * non-empty. With filterEnabled only such products are kept; otherwise all are kept, with or
     * without limits. Example: with products A and B, tests only for A, and details on A,
     * filtering gives [A], while no filtering gives [A, B] with B lacking min and max.
     */
    private List<Produit> convertAndFilter(List<SuiviTemperatureProduitChaudTest> tests, List<SuiviTemperatureProduitChaud> produitChauds) {
        List<Produit> produits = new ArrayList<>();
        for (SuiviTemperatureProduitChaud chaud : produitChauds) {
            Produit produit = new Produit();
            produit.setName(chaud.getNom());
            produit.setId(chaud.getId());
            for (SuiviTemperatureProduitChaudTest test : tests) {
                if (test.getIdProduit().longValue() == chaud.getId().longValue()) {
                    if (chaud.getDetails() != null && chaud.getDetails().length != 0) {
                        produit.setMin(chaud.getDetails()[0].getTempMin());
                        produit.setMax(chaud.getDetails()[0].getTempMax());
                        if (filterEnabled) {
                            produits.add(produit);
                        }
                        // One matching test is enough; adding happens only just before this break,
                        // so a product is added at most once.
                        break;
                    }
                }
            }
            if (!filterEnabled) {
                produits.add(produit);
            }
        }
        return produits;
    }

    /**
     * Advances one page. Example with 4 columns and 10 products: from page 0 it shows indices 4 to
     * 7 and keeps next visible; from page 1 it shows 8 and 9, with end capped at 10, and hides
     * next because 3*4=12 is at least 10.
     */
    @OnClick(R.id.btnNext)
    void clickNextProduct() {
        if (currentPage * getColumnCount() < allProduits.size()) {
            currentPage++;
            int end = Math.min((currentPage + 1) * getColumnCount(), allProduits.size());
            // Only the adapter's product slice changes; its rows stay as loaded.
            List<Produit> toShow = allProduits.subList(currentPage * getColumnCount(), end);
            updateHeaders(toShow, false);
            ((HaccpRetProduitChaudSuperVisionAdapter) adapter).setData(toShow);
            if (((currentPage + 1) * getColumnCount()) >= allProduits.size() ) {
                btnNext.setVisibility(View.INVISIBLE);
            }
            btnBefore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Steps back one page, mirroring clickNextProduct; the new page is always full because earlier
     * pages are, before hides on reaching page zero, and next reappears since a later page now
     * exists.
     */
    @OnClick(R.id.btnBefore)
    void clickBeforeProduct() {
        if (currentPage > 0) {
            currentPage--;
            int end = Math.min((currentPage + 1) * getColumnCount(), allProduits.size());
            List<Produit> toShow = allProduits.subList(currentPage * getColumnCount(), end);
            updateHeaders(toShow, true);
            ((HaccpRetProduitChaudSuperVisionAdapter) adapter).setData(toShow);
            if (currentPage == 0) {
                btnBefore.setVisibility(View.INVISIBLE);
            }
            btnNext.setVisibility(View.VISIBLE);
        }
    }
}
