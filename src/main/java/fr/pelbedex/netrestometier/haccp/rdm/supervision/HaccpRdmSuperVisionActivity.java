/*
 * Loads one month of goods-reception records for the current user from the server and turns them
 * into rows for the supervision list. getData takes the month held in currentCalendar, calls
 * netrestoClient on an IO thread, and handles the reply on the main thread. There it resolves each
 * delivery's ids against the lookup lists in the response body through three linear-search
 * helpers. When filterEnabled is false, every supplier seen in the month gets one row per calendar
 * day, with placeholder rows for days without a delivery. Rows are then sorted by supplier and
 * date, the first row of each supplier is flagged to show its name, and the list goes to the
 * adapter.
 */
package fr.pelbedex.netrestometier.haccp.rdm.supervision;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.rdm.supervision.dto.HaccpRdmLineSuperVision;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.Unite;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.GenericErrorFunction;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviRdmResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviRdmFournisseur;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviRdmLivraison;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviRdmProduit;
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

public class HaccpRdmSuperVisionActivity extends HaccpSuperVisionActivity {

    private final static String TAG = HaccpRdmSuperVisionActivity.class.getSimpleName();
    /**
     * Used as the fragment tag of the loading dialog; it holds the same text as TAG.
     */
    private static final String PROGRESS_FRAGMENT_TAG = HaccpRdmSuperVisionActivity.class.getSimpleName();

    /**
     * Column header row, visible only when the month has data.
     */
    @BindView(R.id.llHeaders)
    LinearLayout llHeaders;

    /**
     * Shown in place of the headers and the list when the server reports no data for the month.
     */
    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;

    @Override
    protected int getLayout() {
        return R.layout.haccp_rdm_supervision_activity;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new HaccpRdmSuperVisionAdapter(this);
    }

    /**
     * Disables the date buttons and shows the loading dialog before the request. The callback
     * re-enables them and dismisses the dialog on the success, no-data and error branches alike,
     * so a second request cannot start while one is pending.
     */
    @Override
    protected void getData() {

        // Détruit l'éventuelle boite de dialogue
        destroyAlertDialog();
        // Affiche la boite de chargement
        dialog.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);

        // Désactive les boutons
        btnNextDate.setEnabled(false);
        btnPreviousDate.setEnabled(false);

        // Builds the month's first and last day from a copy, so currentCalendar is not changed.
        // Day 1 is set before adding a month, so the step never clamps. For example, 15 or 31
        // January becomes 1 January, then 1 February, then 31 January after subtracting one day.
        // The time of day is taken from currentCalendar.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(currentCalendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Date firstDay = calendar.getTime();
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date lastDay = calendar.getTime();

        User currentUser = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
        // At most one of the two ids is set: an RH user fills idEmploye, a HACCP user fills
        // idEmployeHaccp, and any other user type sends both as null.
        Long idEmploye = currentUser.getType() == User.UserType.RH ? currentUser.getId() : null;
        Long idEmployeHaccp = currentUser.getType() == User.UserType.HACCP ? currentUser.getId() : null;

        // onErrorReturn replaces a failed request with the value from GenericErrorFunction, so
        // failures reach accept as a response instead of ending the stream. observeOn moves accept
        // to the main thread because it touches views.
        disposable = netrestoClient.getReceptionMarchandiseSuivi(firstDay, lastDay, idEmploye, idEmployeHaccp)
                .onErrorReturn(new GenericErrorFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseWrapper<SuiviRdmResponse>>() {
                    @Override
                    public void accept(ResponseWrapper<SuiviRdmResponse> response) {

                        // A null or unsuccessful response shows the error dialog and builds no
                        // rows.
                        if (response != null && response.isSuccess()) {
                            if (response.isHasData()) {
                                llHeaders.setVisibility(View.VISIBLE);
                                rlNoData.setVisibility(View.GONE);
                                rvList.setVisibility(View.VISIBLE);

                                List<SuiviRdmLivraison> livraisons = response.getResponse().getBody().getLivraisons();
                                List<SuiviRdmFournisseur> fournisseurs = response.getResponse().getBody().getFournisseurs();
                                List<SuiviRdmProduit> produits = response.getResponse().getBody().getProduits();
                                // Raw list whose entries are read below as String arrays holding
                                // the id text at index 0 and the name at index 1.
                                List familles = response.getResponse().getBody().getFamilles();
                                // Each people list holds entries of the form [id text, name], read
                                // by getResponsable.
                                List<List<String>> employes = response.getResponse().getBody().getEmployes();
                                List<List<String>> employesHaccp = response.getResponse().getBody().getEmployesHaccp();
                                List<List<String>> users = response.getResponse().getBody().getUsers();

                                List<HaccpRdmLineSuperVision> lines = new ArrayList<>();
                                // Distinct supplier ids seen in the month; it drives the per-day
                                // filling below.
                                Set<Long> fournisseursId = new HashSet<Long>();

                                for (SuiviRdmLivraison livraison : livraisons) {
                                    HaccpRdmLineSuperVision line = new HaccpRdmLineSuperVision();
                                    line.setDate(livraison.getDate());
                                    if (livraison.getIdPrdFamille() != null) {
                                        // The loop does not stop at a match, so if several
                                        // families share the id, the last one wins; the id text is
                                        // parsed with Long.valueOf for each comparison.
                                        for (String[] famille : (List<String[]>) familles) {
                                            if (livraison.getIdPrdFamille().longValue() == Long.valueOf(famille[0]).longValue()) {
                                                line.setFamilleProduit(famille[1]);
                                            }
                                        }
                                    }
                                    if (livraison.getIdProduit() != null) {
                                        // As with families, the last product with a matching id
                                        // wins, and the product name stays null when none matches.
                                        for (SuiviRdmProduit produit : produits) {
                                            if (livraison.getIdProduit().longValue() == produit.getId().longValue()) {
                                                line.setProduit(produit.getNom());
                                            }
                                        }
                                    }
                                    // Every real delivery gets a non-null status, true only for
                                    // exactly "OK". The adapter relies on this to tell these rows
                                    // from the placeholder rows, which keep a null status.
                                    line.setStatus(livraison.getStatus() != null && livraison.getStatus().equals("OK"));
                                    // The creator is looked up in the employees list first, then
                                    // the HACCP employees, then the users. A delivery with none of
                                    // the three ids keeps a null responsable.
                                    if (livraison.getIdEmpC() != null) {
                                        line.setResponsable(getResponsable(livraison.getIdEmpC(), employes));
                                    } else if (livraison.getIdHaccpEmpC() != null) {
                                        line.setResponsable(getResponsable(livraison.getIdHaccpEmpC(), employesHaccp));
                                    } else if (livraison.getIdUserC() != null) {
                                        line.setResponsable(getResponsable(livraison.getIdUserC(), users));
                                    }


                                    // When only one of quantity and unit is present, the missing
                                    // part prints as "null" in the text. getUnite also throws if
                                    // the unit id is null, so it is only called when the id is set.
                                    if (livraison.getQuantite() == null && livraison.getIdUnite() == null) {
                                        line.setQuantite("-");
                                    } else {
                                        // For example, a quantity of 5 with a unit id found under
                                        // the name "kg" gives "5 kg".
                                        line.setQuantite(livraison.getQuantite() + " " + (livraison.getIdUnite() == null ? null : getUnite(livraison.getIdUnite(), response.getResponse().getBody().getUnites())));
                                    }
                                    // getFournisseur unboxes the id, so each delivery must carry a
                                    // supplier id; an unknown id leaves the supplier name null.
                                    line.setFournisseur(getFournisseur(livraison.getIdFournisseur(), fournisseurs));
                                    line.setFournisseurId(livraison.getIdFournisseur());

                                    if (livraison.getTemp() != null) {
                                        // The delivery temperature comes first; if a truck
                                        // temperature exists, it follows on a new line in
                                        // parentheses. The temperature stays null when the
                                        // delivery has none.
                                        StringBuilder sb = new StringBuilder(livraison.getTemp().toString());
                                        if (livraison.getTempCamion() != null) {
                                            sb.append("\n");
                                            sb.append("(" + livraison.getTempCamion() + ")");
                                        }
                                        line.setTemperature(sb.toString());
                                    }
                                    fournisseursId.add(livraison.getIdFournisseur());
                                    lines.add(line);
                                }

                                // Scratch calendar reused to read the day of month of each
                                // delivery row.
                                Calendar calendarTo = new GregorianCalendar();

                                // With the filter on, only the real deliveries are kept; with it
                                // off, the rows are rebuilt below as a full calendar per supplier.
                                if (!filterEnabled) {

                                    List<HaccpRdmLineSuperVision> linesFormated = new ArrayList<>();

                                    // Pour chaque fournisseur etablit une ligne pour chaque date du mois où il n'est pas présent
                                    for (Long id : fournisseursId) {

                                        // c starts on day 1 of the displayed month and advances
                                        // one day at a time until the month changes. For example,
                                        // April gives 30 passes for each supplier.
                                        Calendar c = new GregorianCalendar();
                                        c.setTime(currentCalendar.getTime());
                                        c.set(Calendar.DAY_OF_MONTH, 1);
                                        int currentMonth = currentCalendar.get(Calendar.MONTH);

                                        while (c.get(Calendar.MONTH) == currentMonth) {

                                            boolean found = false;
                                            // Rows are matched by supplier and day of month only,
                                            // which is enough because the request covers a single
                                            // month. Every delivery of that supplier on that day
                                            // is added, so two deliveries on one day give two
                                            // rows.
                                            for (HaccpRdmLineSuperVision line : lines) {
                                                calendarTo.setTime(line.getDate());
                                                if (id.longValue() == line.getFournisseurId().longValue() && calendarTo.get(Calendar.DAY_OF_MONTH) == c.get(Calendar.DAY_OF_MONTH)) {
                                                    found = true;
                                                    linesFormated.add(line);
                                                }
                                            }
                                            if (!found) {
                                                // The placeholder has only a date, a supplier id and
                                                // a supplier name. Its null status makes the adapter
                                                // print dashes.
                                                HaccpRdmLineSuperVision line = new HaccpRdmLineSuperVision();
                                                line.setDate(c.getTime());
                                                line.setFournisseurId(id);
                                                line.setFournisseur(getFournisseur(id, fournisseurs));
                                                linesFormated.add(line);
                                            }
                                            c.add(Calendar.DAY_OF_MONTH, 1);
                                        }
                                    }
                                    // Each real row matches exactly one supplier and one day, so
                                    // it appears once in the new list, placed among that
                                    // supplier's days in date order.
                                    lines = linesFormated;
                                }

                                // Sorts by supplier name and then by date and time, which groups
                                // each supplier's rows together.
                                Collections.sort(lines, new Comparator<HaccpRdmLineSuperVision>() {
                                    @Override
                                    public int compare(HaccpRdmLineSuperVision o1, HaccpRdmLineSuperVision o2) {
                                        int compare = o1.getFournisseur().compareTo(o2.getFournisseur());
                                        return compare == 0 ? o1.getDate().compareTo(o2.getDate()) : compare;
                                    }
                                });

                                // Because of the sort, each supplier's rows are contiguous. Only
                                // the first one is flagged; for example, suppliers A, A, B give
                                // true, false, true.
                                String currentFournisseur = null;
                                for (HaccpRdmLineSuperVision line : lines) {
                                    if (currentFournisseur == null || !currentFournisseur.equals(line.getFournisseur())) {
                                        line.setShowfournisseur(true);
                                        currentFournisseur = line.getFournisseur();
                                    }
                                }

                                ((HaccpRdmSuperVisionAdapter) adapter).setData(lines);


                            } else {
                                // The month has no data: hide the headers and the list and show
                                // the empty-state view.
                                llHeaders.setVisibility(View.GONE);
                                rlNoData.setVisibility(View.VISIBLE);
                                rvList.setVisibility(View.GONE);
                            }
                        } else {
                            showErrorDialog();
                        }

                        // Active les boutons
                        btnNextDate.setEnabled(true);
                        btnPreviousDate.setEnabled(true);
                        // Masque la boite de chargement
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Linear scan that returns the first supplier with the same id, or null when none matches. The
     * id must not be null, because it is unboxed.
     */
    private String getFournisseur(Long id, List<SuiviRdmFournisseur> fournisseurs) {
        for (SuiviRdmFournisseur fournisseur : fournisseurs) {
            if (id.longValue() == fournisseur.getId().longValue()) {
                return fournisseur.getNom();
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the name of the first unit with the same id, or null when none
     * matches. The id must not be null.
     */
    private String getUnite(Long id, List<Unite> unites) {
        for (Unite unite : unites) {
            if (id.longValue() == unite.getId().longValue()) {
                return unite.getName();
            }
        }
        return null;
    }

    /**
     * Compares the first string of each entry with the id's decimal text, so id 42 matches "42"
     * but not "042". Returns the entry's second string, or "-" when no entry matches.
     */
    private String getResponsable(Long id, List<List<String>> list) {
        for (List<String> user : list) {
            if (user.get(0).equals(id.toString())) {
                return user.get(1);
            }
        }
        return "-";
    }
}
