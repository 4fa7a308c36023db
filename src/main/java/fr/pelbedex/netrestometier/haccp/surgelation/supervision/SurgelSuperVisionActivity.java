/*
 * Drives a monthly supervision screen for frozen-product tests. getData fetches the month's
 * products, services and tests from netrestoClient on an IO thread. It builds one line per day and
 * per service, holding the tests that start inside that service's time window, and hands the
 * result to the adapter on the main thread, or shows the no-data panel instead. Products appear as
 * columns in pages of getColumnCount(). currentWindow and allProduits are shared between the
 * loader and the before/next handlers, which slice allProduits and push each page to the headers
 * and the adapter, so those handlers rely on a prior load.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.supervision;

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
import fr.pelbedex.netrestometier.rest.retrofit.mapping.GenericErrorFunction;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class SurgelSuperVisionActivity extends HaccpSuperVisionActivity {

    private static final String TAG = SurgelSuperVisionActivity.class.getSimpleName();

    private static final String PROGRESS_FRAGMENT_TAG = "progressFragmentDialogSurgel";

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
     * Index of the product page on screen: page n covers allProduits from n*getColumnCount() up to
     * the lesser of (n+1)*getColumnCount() and its size.
     */
    private int currentWindow;
    /**
     * Assigned only when a successful response carries a non-empty product list, after filtering.
     */
    private List<SuiviSurgelProduit> allProduits;

    @Override
    protected int getLayout() {
        return R.layout.surgel_supervision_activity;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new SurgelAdapter(this);
    }

    @Override
    protected void getData() {
        // Any open alert dialog is closed before the progress dialog is shown under its fixed tag.
        destroyAlertDialog();
        dialog.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);

        // On désactive la navigation entre mois pendant le chargement
        btnNextDate.setEnabled(false);
        btnPreviousDate.setEnabled(false);

        // Récupère les dates de début et fin du mois sélectionné
        final Calendar localCalendar = new GregorianCalendar();
        // Example: currentCalendar on 17 March gives day 1 (1 March), then 1 April, then back one
        // day to 31 March; the time of day from currentCalendar is kept.
        localCalendar.setTime(currentCalendar.getTime());
        localCalendar.set(Calendar.DATE, 1);
        final Date startDate = localCalendar.getTime();
        localCalendar.add(Calendar.MONTH, 1);
        localCalendar.add(Calendar.DAY_OF_YEAR, -1);
        final Date endDate = localCalendar.getTime();

        final User user = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();

        // Only one of idRh and idHaccp is filled, matching the user's type; for any other type
        // both are sent as null.
        Long idRh = null;
        if(user.getType() == User.UserType.RH)
        {
            idRh = user.getId();
        }

        Long idHaccp = null;
        if(user.getType() == User.UserType.HACCP)
        {
            idHaccp = user.getId();
        }

        // A failure is replaced by the wrapper GenericErrorFunction returns, so the stream goes on
        // to map instead of ending in error; map runs on the IO thread because it sits before
        // observeOn.
        disposable = netrestoClient.getSurgelProduitSuivi(startDate, endDate, idRh, idHaccp)
                .onErrorReturn(new GenericErrorFunction<SuiviSurgelProduitResponse>())
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseWrapper<SuiviSurgelProduitResponse>, SurgelAdapterData>() {
                    @Override
                    public SurgelAdapterData apply(ResponseWrapper<SuiviSurgelProduitResponse> suiviSurgelProduitResponseWrapper) throws Exception {

                        // Each load restarts paging at the first product page.
                        currentWindow = 0;


                        if (suiviSurgelProduitResponseWrapper.isSuccess()) {

                            if (!suiviSurgelProduitResponseWrapper.isHasData()) {

                                Log.i(TAG, "No data");

                                // The true flag marks the result as empty, which accept checks
                                // through isNoData.
                                return new SurgelAdapterData(true);
                            }
                            else {
                                SuiviSurgelProduitResponse response = suiviSurgelProduitResponseWrapper.getResponse();

                                ArrayList<SuiviSurgelProduit> produits = response.getBody().getProducts();
                                ArrayList<SuiviSurgelProduitService> services = response.getBody().getServices();
                                ArrayList<SuiviSurgelProduitTest> tests = response.getBody().getTests();

                                List<SuiviSurgelProduit> list = new ArrayList<>();

                                if(produits != null && produits.size() > 0){

                                    allProduits = filter(produits, tests);

                                    int size = allProduits.size();

                                    // Example: 7 products and 5 columns show the first 5; subList
                                    // is a view backed by allProduits.
                                    int maxProduitsLenght = Math.min(size, getColumnCount());

                                    list = allProduits.subList(0, maxProduitsLenght);
                                }

                                // localCalendar still holds the month's last day, so this rewinds
                                // to day 1. The loop then steps one day at a time until the month
                                // changes; 31 days with 3 services gives 93 lines, grouped by day.
                                localCalendar.set(Calendar.DATE, 1);
                                int currentMonth = localCalendar.get(Calendar.MONTH);

                                Calendar calendarDebut = new GregorianCalendar();
                                Calendar calendarFin = new GregorianCalendar();

                                List<SurgelLine> lines = new ArrayList<>();
                                SurgelAdapterData data = new SurgelAdapterData();

                                while (localCalendar.get(Calendar.MONTH) == currentMonth) {

                                    for(SuiviSurgelProduitService service : services){
                                        SurgelLine line = new SurgelLine();
                                        line.setDate(localCalendar.getTime());
                                        line.setService(service.getName());

                                        // Both calendars are reused for every line and refilled
                                        // from the current day and the service's begin and end
                                        // values.
                                        buildCalendarWithInformations(calendarDebut, localCalendar, service.getBegin());
                                        buildCalendarWithInformations(calendarFin, localCalendar, service.getEnd());

                                        // Equal begin and end would leave an empty window, so the
                                        // end is pushed one day later.
                                        if(calendarFin.equals(calendarDebut)){
                                            calendarFin.add(Calendar.DAY_OF_MONTH, +1);
                                        }

                                        for(SuiviSurgelProduitTest test : tests){
                                            // The bounds are strict: a test starting exactly at
                                            // the window's begin or end is left out. A test can
                                            // fall in several lines when service windows overlap.
                                            if(test.getDateBegin().after(calendarDebut.getTime()) && test.getDateBegin().before(calendarFin.getTime())){
                                                line.getTests().add(test);
                                            }
                                        }

                                        lines.add(line);
                                    }

                                    localCalendar.add(Calendar.DATE, 1);
                                }

                                data.setLines(lines);
                                data.setProduits(list);

                                return data;
                            }
                        } else {
                            // A failed response is shown as an error and then treated like an
                            // empty month.
                            showErrorDialog();
                            return new SurgelAdapterData(true);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SurgelAdapterData>() {
                    @Override
                    public void accept(SurgelAdapterData data) {
                        // An empty list makes buildHeaders hide the header row.
                        if (data == null || data.isNoData()) {
                            buildHeaders(new ArrayList<SuiviSurgelProduit>());

                            rlNoData.setVisibility(View.VISIBLE);
                            rvList.setVisibility(View.GONE);

                            Log.i(TAG, "No data");
                        } else {

                            rlNoData.setVisibility(View.GONE);
                            rvList.setVisibility(View.VISIBLE);

                            buildHeaders(data.getProduits());
                            ((SurgelAdapter) adapter).setData(data);
                        }

                        // Month navigation comes back on in both branches, once the result has
                        // been applied.
                        btnNextDate.setEnabled(true);
                        btnPreviousDate.setEnabled(true);

                        // Example: 7 products with 5 columns leaves a second page, so next is
                        // shown.
                        if(allProduits != null && allProduits.size() > getColumnCount()){
                            btnNext.setVisibility(View.VISIBLE);
                        }else{
                            btnNext.setVisibility(View.INVISIBLE);
                        }

                        dialog.dismiss();
                    }
                });
    }

    /**
     * When filterEnabled is set, keeps each product whose id matches the idProduct of at least one
     * test. Order is kept, and the break stops a product being added twice. Otherwise the input
     * list is returned unchanged.
     */
    private List<SuiviSurgelProduit> filter(ArrayList<SuiviSurgelProduit> produits, List<SuiviSurgelProduitTest> tests){

        if(filterEnabled){
            List<SuiviSurgelProduit> liste = new ArrayList<>();

            for(SuiviSurgelProduit p : produits){
                for(SuiviSurgelProduitTest t : tests){
                    if(p.getId().longValue() == t.getIdProduct().longValue()){
                        liste.add(p);

                        break;
                    }
                }
            }

            return liste;
        }


        return produits;
    }

    /**
     * Always creates exactly getColumnCount() cells, blank past the last product, so updateHeaders
     * can later rewrite them by index. An empty list only hides the row. Since a rebuild starts at
     * page 0, the before button is hidden.
     */
    private void buildHeaders(List<SuiviSurgelProduit> produits) {

        if(produits.size() == 0){
            llHeaderContainer.setVisibility(View.GONE);
        }else{
            llHeaderContainer.setVisibility(View.VISIBLE);

            llProduitContainer.removeAllViews();

            for(int i = 0; i < getColumnCount(); i++){
                TextView textView = getTextView();

                textView.setTextColor(Color.WHITE);

                if(produits.size() > i){
                    SuiviSurgelProduit p = produits.get(i);
                    textView.setText(p.getNom());
                }else{
                    textView.setText("");
                }

                textView.setPadding(3, 2, 3, 2);

                llProduitContainer.addView(textView);
            }

            // Next is only ever shown here; hiding it is left to accept.
            if(allProduits.size() > produits.size()){
                btnNext.setVisibility(View.VISIBLE);
            }

            btnBefore.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rewrites the existing header cells by index and needs buildHeaders to have created
     * getColumnCount() of them; one animation instance is shared by every cell.
     */
    private void updateHeaders(List<SuiviSurgelProduit> produits, boolean right){

        Animation animation = getAnimation(right);

        for(int i = 0; i < getColumnCount(); i++){
            TextView textView = (TextView) llProduitContainer.getChildAt(i);

            if(produits.size() > i){
                SuiviSurgelProduit p = produits.get(i);
                textView.setText(p.getNom());
            }else{
                textView.setText("");
            }

            textView.startAnimation(animation);
        }
    }

    private Animation getAnimation(boolean right) {

        // With true the cells slide in from the left, with false from the right; each slide lasts
        // one second.
        Animation animation = AnimationUtils.makeInAnimation(this, right);
        animation.setDuration(1000);

        return animation;
    }

    /**
     * Steps back one page. Example with 12 products and 5 columns: going from page 2 to page 1
     * gives from 5 and to 10. Before is hidden again on reaching page 0.
     */
    @OnClick(R.id.btnBefore)
    void clickProduitsBefore(){

        if(currentWindow > 0){
            currentWindow--;

            int from = getColumnCount() * currentWindow;
            int to = Math.min(from + getColumnCount(), allProduits.size());

            List<SuiviSurgelProduit> produits = allProduits.subList(from, to);

            updateHeaders(produits, true);

            ((SurgelAdapter)adapter).setUpdateData(produits);

            btnNext.setVisibility(View.VISIBLE);

            if(currentWindow == 0){
                btnBefore.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick(R.id.btnNext)
    void clickProduitsNext(){

        // True only when another page exists beyond the current one.
        if(getColumnCount() * (currentWindow + 1) < allProduits.size()){
            btnBefore.setVisibility(View.VISIBLE);

            currentWindow++;

            int from = getColumnCount() * currentWindow;
            // Example with 12 products and 5 columns: going from page 1 to page 2 gives from 10
            // and to min(15, 12) = 12. Since 15 < 12 fails, next is then hidden.
            int to = Math.min(from + getColumnCount(), allProduits.size());

            List<SuiviSurgelProduit> produits = allProduits.subList(from, to);

            updateHeaders(produits, false);

            ((SurgelAdapter)adapter).setUpdateData(produits);

            if(getColumnCount() * (currentWindow + 1) < allProduits.size()){
                btnNext.setVisibility(View.VISIBLE);
            }else{
                btnNext.setVisibility(View.INVISIBLE);
            }
        }
    }
}
