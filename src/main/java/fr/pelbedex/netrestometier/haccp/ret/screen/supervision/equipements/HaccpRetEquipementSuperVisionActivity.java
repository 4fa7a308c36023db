/*
 * Shows a month of equipment temperature checks as a grid, with one row per day and service and
 * one column per equipment, paged a few columns at a time. getData fetches the month's tests,
 * equipment and services for the current user off the main thread. Back on the main thread, it
 * turns equipment into Produit columns with toSimpleProduct, builds one LineSuperVision per day
 * and service holding the tests timed inside that service, and hands everything to the adapter.
 * allProducts and currentPage are shared by the paging handlers: getSubList cuts the current page,
 * then clickNextProduct or clickPreviousProduct push it to the adapter and refresh the header
 * labels that buildHeaders created.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.supervision.equipements;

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
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviTemperatureEquipementResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureEquipement;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureEquipementService;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviTemperatureEquipementTest;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class HaccpRetEquipementSuperVisionActivity extends HaccpSuperVisionActivity {

    /**
     * Tag used when showing the progress dialog fragment in getData.
     */
    private static final String PROGRESS_FRAGMENT_TAG = "pFragmentTagEquip";
    private static final String TAG = HaccpRetEquipementSuperVisionActivity.class.getSimpleName();

    @BindView(R.id.rlNoData) RelativeLayout rlNoData;
    @BindView(R.id.llHeaders) LinearLayout llHeaders;
    @BindView(R.id.btnBefore) ImageButton btnBefore;
    @BindView(R.id.btnNext) ImageButton btnNext;
    @BindView(R.id.rlHeader) RelativeLayout rlHeader;

    /**
     * Every kept equipment of the loaded month, in response order, or null after a response
     * without data; pages are cut from it by getSubList.
     */
    private List<Produit> allProducts;
    /**
     * Zero-based index of the page of columns shown; getData resets it and the Next and Before
     * handlers move it by one.
     */
    private int currentPage = 0;

    @Override
    protected int getLayout()
    {
        return R.layout.haccp_ret_equipements_supervision_activity;
    }

    @Override
    protected RecyclerView.Adapter getAdapter()
    {
        return new HaccpRetEquipementSuperVisionAdapter();
    }

    @Override
    protected void getData()
    {
        // A newly loaded month always starts on the first page of columns, matching the adapter
        // data built below from getSubList(0).
        currentPage  = 0;
        destroyAlertDialog();
        dialog.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);

        // Month navigation stays disabled while the request is pending; the consumer re-enables it
        // on both the success and the failure path.
        btnNextDate.setEnabled(false);
        btnPreviousDate.setEnabled(false);

        Calendar calendarSaved = new GregorianCalendar();
        Log.i(TAG, "Calendar time : " + currentCalendar.getTime());
        calendarSaved.setTime(currentCalendar.getTime());

        User user = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
        // Only the id matching the user's type is sent: an RH user fills idRh, a HACCP user fills
        // idHaccp, and any other type sends both as null.
        Long idRh = user.getType() == User.UserType.RH ? user.getId() : null;
        Long idHaccp = user.getType() == User.UserType.HACCP ? user.getId() : null;

        // The requested range is the whole month of currentCalendar. onErrorReturn replaces a
        // stream error with the ResponseWrapper built by GenericErrorFunction, so failures also
        // reach the consumer below. Work runs on the io scheduler and results come back on the
        // main thread, where views may be touched.
        disposable = netrestoClient
                .getTemperatureEquipementSuivi(SuperVisionUtil.getFirstDayOfMonth(currentCalendar), SuperVisionUtil.getLastDayOfMonth(currentCalendar), idRh,
                        idHaccp)
                .onErrorReturn(new GenericErrorFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseWrapper<SuiviTemperatureEquipementResponse>>()
                {
                    @Override
                    public void accept(ResponseWrapper<SuiviTemperatureEquipementResponse> responseWrapper) throws Exception
                    {
                        // A failed response goes to error(); a successful one without data hides
                        // the header and the list and shows the empty view.
                        if (responseWrapper.isSuccess())
                        {
                            if (responseWrapper.isHasData())
                            {
                                rlNoData.setVisibility(View.GONE);
                                rvList.setVisibility(View.VISIBLE);
                                List<SuiviTemperatureEquipementTest> allTests = responseWrapper.getResponse().getBody().getTests();
                                List<SuiviTemperatureEquipement> equipements = responseWrapper.getResponse().getBody().getEquipements();
                                List<SuiviTemperatureEquipementService> services = responseWrapper.getResponse().getBody().getServices();

                                // A copy is walked day by day so that currentCalendar itself is
                                // not moved by the loop.
                                Calendar calendar = new GregorianCalendar();
                                calendar.setTime(currentCalendar.getTime());

                                // On garde le mois courant.
                                int monthSaved = currentCalendar.get(Calendar.MONTH);

                                ProductColumnData<SuiviTemperatureEquipementTest> productsColumnData = new ProductColumnData<>();

                                productsColumnData.setLines(new ArrayList<>());
                                // Lines hold every test of the month, so paging only swaps the
                                // produits list and never rebuilds the lines.
                                productsColumnData.setColumnCount(getColumnCount());

                                // On construit la liste des produits et
                                // on sélectionne seulement la première page à afficher.
                                allProducts = toSimpleProduct(equipements, allTests);
                                productsColumnData.setProduits(getSubList(0));

                                // Starting from day 1 lets the loop below cover every day until
                                // the month changes.
                                calendar.set(Calendar.DAY_OF_MONTH, 1);

                                Calendar calendarDebut = new GregorianCalendar();
                                Calendar calendarFin = new GregorianCalendar();

                                // On utilise le planning et non les tests pour générer le tableau.
                                while (calendar.get(Calendar.MONTH) == monthSaved)
                                {
                                    for (SuiviTemperatureEquipementService service : services)
                                    {
                                        LineSuperVision<SuiviTemperatureEquipementTest> line = new LineSuperVision<>();
                                        line.setDate(calendar.getTime());
                                        line.setService(service.getName());

                                        // On passe le calendar pour construire le temps.
                                        buildCalendarWithInformations(calendarDebut, calendar, service.getBegin());
                                        buildCalendarWithInformations(calendarFin, calendar, service.getEnd());

                                        for (SuiviTemperatureEquipementTest test : allTests)
                                        {
                                            // Both bounds are strict, so a test stamped exactly at
                                            // the service start or end is left out, while a test
                                            // inside two overlapping services is added to both
                                            // lines.
                                            if (test.getDateC().after(calendarDebut.getTime()) && test.getDateC().before(calendarFin.getTime()))
                                                line.getTests().add(test);
                                        }

                                        productsColumnData.getLines().add(line);
                                    }

                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }

                                // Headers are rebuilt after allProducts is set, so they show the
                                // names of the first page.
                                buildHeaders();

                                ((HaccpRetEquipementSuperVisionAdapter) adapter).setData(productsColumnData, HaccpRetEquipementSuperVisionActivity.this);

                                // Next appears only when products overflow one page, e.g. 5
                                // products with 4 columns; Before stays hidden on page 0.
                                if (allProducts.size() > getColumnCount())
                                    btnNext.setVisibility(View.VISIBLE);
                                else
                                    btnNext.setVisibility(View.INVISIBLE);

                                btnBefore.setVisibility(View.INVISIBLE);
                                rlNoData.setVisibility(View.GONE);
                                rvList.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                // Clearing the products makes buildHeaders hide the header row;
                                // the adapter keeps its previous data but the list itself is
                                // hidden.
                                allProducts = null;
                                buildHeaders();
                                rlNoData.setVisibility(View.VISIBLE);
                                rvList.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            error();
                        }

                        // Reached on every outcome, so the date buttons and the progress dialog
                        // never stay locked after a response.
                        btnNextDate.setEnabled(true);
                        btnPreviousDate.setEnabled(true);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Recreates exactly getColumnCount header labels, blank past the last product, so
     * updateHeaders can later rewrite the child at each column index without adding views; with no
     * products the whole header is hidden.
     */
    private void buildHeaders()
    {
        if (allProducts == null)
        {
            rlHeader.setVisibility(View.GONE);
        }
        else
        {
            rlHeader.setVisibility(View.VISIBLE);
            llHeaders.removeAllViews();
            // On ajoute autant que le nombre de colonnes.
            for (int i = 0; i < getColumnCount(); i++)
            {
                // White text with a small padding; the labels receive the names of the first page
                // only.
                TextView textView = getTextView();
                textView.setTextColor(Color.WHITE);
                textView.setPadding(3,2,3,2);
                if (allProducts != null && allProducts.size() > i)
                    textView.setText(allProducts.get(i).getName());
                else
                    textView.setText("");

                llHeaders.addView(textView);
            }

            if (allProducts != null && allProducts.size() > allProducts.size())
            {
                btnNext.setVisibility(View.VISIBLE);
                btnBefore.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Permet de mettre à jour seulement le texte.
     */
    private void updateHeaders(List<Produit> subList, boolean goingBack)
    {
        // On ajoute autant que le nombre de colonnes.
        for (int i = 0; i < getColumnCount(); i++)
        {
            // Relies on buildHeaders having created one child per column; the text is replaced in
            // place and each label slides in over one second, from the left when goingBack is
            // true.
            TextView textView = ((TextView)llHeaders.getChildAt(i));
            if (subList.size() > i)
                textView.setText(subList.get(i).getName());
            else
                textView.setText("");
            Animation in = AnimationUtils.makeInAnimation(this, goingBack);
            in.setDuration(1000);
            textView.startAnimation(in);
        }
    }

    /**
     * Closes the progress dialog, then shows the error dialog of the parent screen.
     */
    private void error()
    {
        dialog.dismiss();
        showErrorDialog();
    }

    /**
     * Construit la liste des produits à partir des équipements ayant des détails.
     * Si le filtre est actif, seuls les équipements ayant au moins un test sont gardés.
     */
    private List<Produit> toSimpleProduct(List<SuiviTemperatureEquipement> equipements, List<SuiviTemperatureEquipementTest> allTests)
    {
        // The output keeps the response order of equipements, which becomes the column order of
        // the grid.
        List<Produit> produits = new ArrayList<>();

        for (SuiviTemperatureEquipement equipement : equipements)
        {
            // Equipment without details has no temperature bounds, so it gets no column.
            if (equipement.getDetails() == null || equipement.getDetails().length == 0)
                continue;

            Produit produit = new Produit();
            produit.setId(equipement.getId());
            produit.setName(equipement.getNom());
            // Only the first detail gives the allowed range; the adapter colors an end temperature
            // outside min..max in red.
            produit.setMax(equipement.getDetails()[0].getTempMax());
            produit.setMin(equipement.getDetails()[0].getTempMin());

            // filterEnabled comes from the parent screen. When it is on, an equipment is kept only
            // if some test of the month carries its id as idProduit; ids are compared as long
            // values, not as Long references.
            if (filterEnabled)
            {
                boolean match = false;
                for (SuiviTemperatureEquipementTest test : allTests)
                {
                    if (test.getIdProduit().longValue() == equipement.getId().longValue())
                    {
                        match = true;
                        break;
                    }
                }

                if (match)
                    produits.add(produit);
            }
            else
            {
                produits.add(produit);
            }
        }

        return produits;
    }

    @OnClick(R.id.btnNext)
    void clickNextProduct()
    {
        // The pre-increment moves to the next page before cutting it; the adapter keeps its lines
        // and only swaps the products, and the labels slide in from the right.
        List<Produit> subList = getSubList(++currentPage);
        ((HaccpRetEquipementSuperVisionAdapter) adapter).setData(subList);
        updateHeaders(subList, false);

        btnBefore.setVisibility(View.VISIBLE);

        // Hides Next on the last page: with 10 products and 4 columns, page 2 gives (2+1)*4 = 12
        // >= 10, so Next disappears while products 8 and 9 are shown.
        if (allProducts.size() <= ((currentPage + 1) * getColumnCount()))
            btnNext.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.btnBefore)
    void clickPreviousProduct()
    {
        // The pre-decrement moves back one page; Next is always shown again afterwards because a
        // later page exists.
        List<Produit> subList = getSubList(--currentPage);
        ((HaccpRetEquipementSuperVisionAdapter) adapter).setData(subList);
        updateHeaders(subList, true);

        if (currentPage > 0)
            btnBefore.setVisibility(View.VISIBLE);
        else
            btnBefore.setVisibility(View.INVISIBLE);

        btnNext.setVisibility(View.VISIBLE);
    }

    /**
     * Retourne les produits de la page donnée.
     */
    private List<Produit> getSubList(int position)
    {
        // Page p covers indices from p*columns up to the next page start, capped at the list size:
        // with 4 columns and 10 products, page 2 is 8..10, two products. subList returns a view
        // backed by allProducts, not a copy.
        int startIndex = position * getColumnCount();
        int endIndex = Math.min((startIndex + getColumnCount()), allProducts.size());

        return allProducts.subList(startIndex, endIndex);
    }
}
