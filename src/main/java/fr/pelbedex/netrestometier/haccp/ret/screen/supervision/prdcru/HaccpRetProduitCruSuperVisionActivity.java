/*
 * Shows a month of raw-product temperature checks as a grid. getData fetches the month's products,
 * tests, units and services for the current user, and can drop products that have no tests. It
 * then gives the adapter a ProductColumnData whose lines are one row per day and service. Columns
 * are paged: allProduits holds every product, currentPage picks a window of getColumnCount() of
 * them, and the arrow buttons swap the header TextViews in llHeaders and the adapter's product
 * list together. buildHeaders must run after each load, because updateHeaders reuses the header
 * views it creates and the paging clicks expect currentPage to be back at zero.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.supervision.prdcru;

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
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.Unite;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.GenericErrorFunction;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviTemperatureProduitCruResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitCru;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitCruService;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitCruTest;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureProduitCruUnite;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaccpRetProduitCruSuperVisionActivity extends HaccpSuperVisionActivity {

    private final static String TAG = HaccpRetProduitCruSuperVisionActivity.class.getSimpleName();
    /**
     * Tag under which the progress dialog fragment is shown while a month is loading.
     */
    private final static String PROGRESS_FRAGMENT_TAG = "pFragmentTag3";

    @BindView(R.id.btnBefore)
    ImageButton btnBefore;
    @BindView(R.id.btnNext)
    ImageButton btnNext;
    @BindView(R.id.llHeaders)
    LinearLayout llHeaders;
    @BindView(R.id.llListView)
    LinearLayout llListView;
    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;

    /**
     * Every product of the last successful load with data, after filtering; headers and grid
     * columns show a page-sized window of it. It stays null until such a load.
     */
    private List<SuiviTemperatureProduitCru> allProduits;
    /**
     * Zero-based product page; page p covers allProduits indexes p*columnCount up to
     * (p+1)*columnCount, exclusive. With 7 products and 3 columns, page 2 shows only index 6.
     */
    private int currentPage = 0;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new HaccpRetProduitCruSuperVisionAdapter();
    }

    @Override
    protected int getLayout() {
        return R.layout.haccp_ret_prd_cru_supervision_activity;
    }

    @Override
    protected void getData() {
        // Any open alert is dismissed and the date arrows are disabled so the month cannot change
        // while the request is in flight; the end of the consumer re-enables them whatever the
        // outcome.
        destroyAlertDialog();
        dialog.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);
        btnNextDate.setEnabled(false);
        btnPreviousDate.setEnabled(false);

        Calendar startCalendar = new GregorianCalendar();
        Log.i(TAG, "Calendar time : " + currentCalendar.getTime());
        startCalendar.setTime(currentCalendar.getTime());

        User currentUserOrLastConnected = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
        // Only one id is sent, chosen by the user's type; a user who is neither RH nor HACCP sends
        // both as null.
        Long rhId = currentUserOrLastConnected.getType() == User.UserType.RH ?
                currentUserOrLastConnected.getId() : null;
        Long haccpId = currentUserOrLastConnected.getType()== User.UserType.HACCP ?
                currentUserOrLastConnected.getId() : null;

        // Read once, so the first page and the ProductColumnData use the same count.
        int columnCount = getColumnCount();
        // The request covers the first to the last day of currentCalendar's month. onErrorReturn
        // replaces a stream error with the value built by GenericErrorFunction, so failures reach
        // the same consumer and are told apart by isSuccess. The call runs on the io scheduler,
        // and the result is handled on the main thread, where views may be touched.
        disposable = netrestoClient.getTemperatureProduitCruSuivi(
                SuperVisionUtil.getFirstDayOfMonth(currentCalendar),
                SuperVisionUtil.getLastDayOfMonth(currentCalendar),
                rhId,
                haccpId
        ).onErrorReturn(new GenericErrorFunction<SuiviTemperatureProduitCruResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseWrapper<SuiviTemperatureProduitCruResponse>>() {
                    @Override
                    public void accept(ResponseWrapper<SuiviTemperatureProduitCruResponse> responseWrapper) throws Exception {

                        if (responseWrapper.isSuccess()) {
                            if (responseWrapper.isHasData()) {

                                rlNoData.setVisibility(View.GONE);
                                llListView.setVisibility(View.VISIBLE);

                                List<SuiviTemperatureProduitCruTest> tests = responseWrapper.getResponse().getBody().getTests();
                                List<SuiviTemperatureProduitCru> suiviTemperatureProduitCru = responseWrapper.getResponse().getBody().getProduits();
                                // When filtering is on, products with no test this month are
                                // dropped before paging, so they never take a column.
                                if (filterEnabled) {
                                    suiviTemperatureProduitCru = filtered(tests, suiviTemperatureProduitCru);
                                }
                                List<SuiviTemperatureProduitCruUnite> unites = responseWrapper.getResponse().getBody().getUnites();
                                List<SuiviTemperatureProduitCruService> services = responseWrapper.getResponse().getBody().getServices();

                                allProduits = suiviTemperatureProduitCru;
                                // First page only: at most columnCount products, fewer if the list
                                // is shorter. subList is a view backed by allProduits.
                                List<SuiviTemperatureProduitCru> produits = allProduits.subList(0, Math.min(columnCount, allProduits.size()));

                                ProductColumnData<SuiviTemperatureProduitCruTest> productColumnData = new ProductColumnData<>();
                                productColumnData.setColumnCount(columnCount);
                                productColumnData.setProduits(convertProduct(produits));
                                // Lines are built from all tests, not just the first page's, so
                                // page changes can keep them and swap only the products.
                                productColumnData.setLines(getLines(tests, services));
                                productColumnData.setUnites(convertUnit(unites));

                                ((HaccpRetProduitCruSuperVisionAdapter) adapter).setData(productColumnData, getBaseContext());
                                // After every successful load the headers are rebuilt for page
                                // zero, and currentPage is reset to match.
                                buildHeaders();
                                currentPage = 0;
                            } else {
                                rlNoData.setVisibility(View.VISIBLE);
                                llListView.setVisibility(View.GONE);
                            }
                        } else {
                            // On failure only the error dialog is shown; the grid's visibility is
                            // left as it was.
                            showErrorDialog();
                        }

                        btnNextDate.setEnabled(true);
                        btnPreviousDate.setEnabled(true);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Keeps, in their original order, the products whose id equals the product id of at least one
     * test; the break adds each product once even when it has several tests. Ids are compared as
     * long values because == on two Long objects compares references. With products 1, 2, 3 and
     * tests on products 3, 1, 3, the result is 1, 3.
     */
    private List<SuiviTemperatureProduitCru> filtered(List<SuiviTemperatureProduitCruTest> tests, List<SuiviTemperatureProduitCru> suiviTemperatureProduitCru) {

        List<SuiviTemperatureProduitCru> result = new ArrayList<>();

        for (SuiviTemperatureProduitCru produitCru : suiviTemperatureProduitCru) {
            for (SuiviTemperatureProduitCruTest test : tests) {
                if (produitCru.getId().longValue() == test.getIdProduit().longValue()) {
                    result.add(produitCru);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Indexes units by id so the adapter can look up a test's unit name directly; a later unit
     * with the same id replaces an earlier one.
     */
    private Map<Long, Unite> convertUnit(List<SuiviTemperatureProduitCruUnite> suiviTemperatureProduitCruUnites) {

        Map<Long, Unite> unites = new HashMap<>();

        for (SuiviTemperatureProduitCruUnite u : suiviTemperatureProduitCruUnites) {
            unites.put(u.getId(), new Unite(u.getId(), u.getNom()));
        }

        return unites;
    }

    /**
     * Products without details keep their column with no min or max, so the result matches the
     * input; min and max come only from the first detail.
     */
    private List<Produit> convertProduct(List<SuiviTemperatureProduitCru> produits) {

        List<Produit> res = new ArrayList<>();

        for (SuiviTemperatureProduitCru p : produits) {

            Produit produit = new Produit();
            produit.setId(p.getId());
            produit.setName(p.getNom());
            if (p.getDetails() != null && p.getDetails().length > 0) {
                produit.setMin(p.getDetails()[0].getTempMin());
                produit.setMax(p.getDetails()[0].getTempMax());
            }
            res.add(produit);
        }

        return res;
    }

    /**
     * Builds one line per day of the selected month and per service, ordered by day and then by
     * the services' order. Each test is filed under every line whose time window contains it. A
     * 30-day month with 2 services gives 60 lines, and each test is checked against all of them.
     */
    private List<LineSuperVision<SuiviTemperatureProduitCruTest>> getLines(List<SuiviTemperatureProduitCruTest> results,
                                                                           List<SuiviTemperatureProduitCruService> services) {
        List<LineSuperVision<SuiviTemperatureProduitCruTest>> lines = new ArrayList<>();

        // c starts on the first of currentCalendar's month and moves one day at a time. The loop
        // stops once the month changes, so the calendar decides the month's length, leap years
        // included.
        final int selectedMonth = currentCalendar.get(Calendar.MONTH) ;

        final Calendar c = new GregorianCalendar();
        c.setTime(currentCalendar.getTime());
        c.set(Calendar.DATE, 1);

        // Both calendars are reused for every line; buildCalendarWithInformations receives them
        // with the current day and the service's begin or end.
        Calendar startService = new GregorianCalendar();
        Calendar endService = new GregorianCalendar();

        while (selectedMonth == c.get(Calendar.MONTH)) {
            //let's loop on services
            for (SuiviTemperatureProduitCruService service : services) {

                LineSuperVision<SuiviTemperatureProduitCruTest> lineSuperVision =
                        new LineSuperVision<>();
                lineSuperVision.setService(service.getName());
                lineSuperVision.setDate(c.getTime());

                //prepare the boundaries
                buildCalendarWithInformations(startService, c, service.getBegin());
                buildCalendarWithInformations(endService, c, service.getEnd());

                //if the start and end of service are the same then we augment de day for the end
                if (endService.equals(startService)) {
                    endService.add(Calendar.DATE, 1);
                }

                for (SuiviTemperatureProduitCruTest t : results) {
                    // Both bounds are exclusive: a test timed exactly at a service's start or end
                    // is not added to that line. Overlapping windows put the same test in several
                    // lines.
                    if (t.getDate().after(startService.getTime())
                            && t.getDate().before(endService.getTime())) {
                        //the results are in between the bounds
                        lineSuperVision.getTests().add(t);
                    }
                }
                lines.add(lineSuperVision);
            }
            c.add(Calendar.DATE, 1);
        }

        Log.i(TAG, "Number of lines : " + lines.size());
        return lines;
    }

    /**
     * Recreates one header TextView per column for page zero; columns past the end of allProduits
     * stay as empty views so updateHeaders can always fetch child i. Next shows only when there is
     * more than one page, and Previous is hidden because the page is zero.
     */
    private void buildHeaders() {

        int columnCount = getColumnCount();
        llHeaders.removeAllViews();

        if (allProduits != null && allProduits.size() > 0) {
            for (int i = 0 ; i < columnCount; i++) {
                TextView tv = getTextView();
                tv.setTextColor(Color.WHITE);
                tv.setPadding(3, 2, 3, 2);

                // Guards short lists: with 2 products and 3 columns the third header is left
                // blank.
                if (allProduits.size() > i && allProduits.get(i) != null) {
                    Log.i(TAG, "Produit affiché : " + allProduits.get(i).getNom());
                    tv.setText(allProduits.get(i).getNom());
                }
                llHeaders.addView(tv);
            }
        }

        if (allProduits.size() > columnCount) {
            btnNext.setVisibility(View.VISIBLE);
        } else {
            btnNext.setVisibility(View.INVISIBLE);
        }
        btnBefore.setVisibility(View.INVISIBLE);
    }

    /**
     * Refreshes the existing header views for currentPage and gives the adapter the same window of
     * products, keeping headers and columns aligned; the lines and units from the last load stay.
     * goingBack chooses the side the slide-in animation enters from. The method needs the
     * columnCount children made by buildHeaders and a currentPage within range.
     */
    private void updateHeaders(boolean goingBack) {

        int columnCount = getColumnCount();

        // With 7 products, 3 columns and currentPage 2, this is subList(6, 7).
        List<SuiviTemperatureProduitCru> produits = allProduits.subList(
                currentPage * columnCount,
                Math.min((currentPage + 1) * columnCount, allProduits.size()));

        if (produits != null && produits.size() > 0) {
            for (int i = 0 ; i < columnCount; i++) {
                if (produits.size() > i && produits.get(i)!= null) {
                    TextView tv = (TextView) llHeaders.getChildAt(i);
                    tv.setText(produits.get(i).getNom());

                    Animation animation = AnimationUtils.makeInAnimation(this, goingBack);
                    animation.setDuration(1000);
                    tv.startAnimation(animation);
                } else {
                    // Slots past the page's last product are blanked without animation.
                    TextView tv = (TextView) llHeaders.getChildAt(i);
                    tv.setText("");
                }
            }

            ((HaccpRetProduitCruSuperVisionAdapter) adapter).setData(convertProduct(produits));
        }
    }

    @OnClick(R.id.btnNext)
    void clickNextProducts(){
        // Moves forward one page, then shows Next only if another page starts after this one. With
        // 7 products and 3 columns, page 1 gives (1+1)*3=6 < 7, so Next stays; at page 2, 9 is not
        // below 7, so Next hides.
        currentPage++;
        updateHeaders(false);
        btnBefore.setVisibility(View.VISIBLE);
        if ( (currentPage + 1) * getColumnCount() < allProduits.size()) {
            btnNext.setVisibility(View.VISIBLE);
        } else {
            btnNext.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.btnBefore)
    void clickPreviousProducts(){
        // Moves back one page and shows Previous only above page zero; Next is always shown, since
        // the page just left comes after this one.
        currentPage--;
        updateHeaders(true);
        if (currentPage > 0) {
            btnBefore.setVisibility(View.VISIBLE);
        } else {
            btnBefore.setVisibility(View.INVISIBLE);
        }
        btnNext.setVisibility(View.VISIBLE);
    }
}
