/*
 * Displays a month of hot-equipment temperature checks as a grid of days and services, with a
 * sliding window of equipment columns. getData loads the enabled equipment list. nextStep then
 * fetches the month's checks for the current user, and convert turns that response into one line
 * per day and service, plus the equipment columns to show. The field allEquipement is shared by
 * every step: it is set from the first call, replaced in nextStep and convert, then paged by the
 * before and next arrows through windowEquipement. The column count depends on orientation: four
 * in landscape, three in portrait.
 */
package fr.pelbedex.netrestometier.haccp.relevetemperature.supervision;

import android.content.Context;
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
import fr.pelbedex.netrestometier.haccp.SuperVisionUtil;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto.DataEquipementChaud;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto.EquipementChaud;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto.LineSuperVisionChaud;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.GenericErrorFunction;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ListEquipementChaudResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviEquipementsChaudsResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviEquipementChaudResponseBody.Test;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviEquipementChaudService;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

public class HaccpEqChaudSuperVisionActivity extends HaccpSuperVisionActivity {

	private static final String PROGRESS_FRAGMENT_TAG = "progressFragment";
    
    private final static String TAG = HaccpEqChaudSuperVisionActivity.class.getSimpleName();

    /**
     * Page sizes read by getEquipementColumnCount and getLieuColumnCount. They are static and not
     * final, so a change applies to every instance.
     */
    static int equipementCountOnLandscape = 4;
    static int equipementCountOnPortrait = 3;

	@BindView(R.id.btnBefore) ImageButton btnBefore;
	@BindView(R.id.btnNext) ImageButton btnNext;
	@BindView(R.id.headerContainer) LinearLayout headerContainer;
	@BindView(R.id.llEquipementContainer) LinearLayout llEquipementContainer;
	@BindView(R.id.rlNoData) RelativeLayout rlNoData;
	
	/**
	 * Zero-based page index into allEquipement; page w covers items from w times the column count
	 * up to the start of the next page. It is reset to zero on resume and on each reload in
	 * nextStep.
	 */
	private int windowEquipement = 0;

	public interface ClickBefore{
		void before(List<EquipementChaud> el);
	}
	
	public interface ClickAfter{
		void next(List<EquipementChaud> el);
	}
	
	/**
	 * Equipment columns for the month. It stays null until the first list response arrives, and is
	 * later replaced by the filtered or emptied list that convert computes.
	 */
	private List<EquipementChaud> allEquipement;

	@Override
	protected RecyclerView.Adapter getAdapter() {
		return new HaccpEqChaudSuperVisionAdapter(this);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen starts again from the first page of columns.
        windowEquipement = 0;
    }
	
	@Override
	protected int getLayout() {
		return R.layout.haccp_rdt_supervision_eq_chaud_activity;
	}
	
	/**
	 * Gives the same result as getEquipementColumnCount for this activity.
	 */
	public int getLieuColumnCount() {
		if(landscape(this)){
			return equipementCountOnLandscape;
		}
		return equipementCountOnPortrait;
	}

	/**
	 * Loads the month in two chained requests. The dialog stays up and both date buttons stay
	 * disabled until the callback in nextStep, or the failure path here, dismisses and re-enables
	 * them.
	 */
	@Override
    /**
     * Debut du calcul du tableau
     */
    protected void getData() {
	    // Traitement des dialog
        destroyAlertDialog();
		dialog.show( getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);
        btnNextDate.setEnabled(false);
        btnPreviousDate.setEnabled(false);
		
		final Calendar first = new GregorianCalendar ();
        Log.i(TAG, "Calendar time : " +  currentCalendar.getTime());

		first.setTime (currentCalendar.getTime ());
		
		InstallInfos install = InstallUtils.getInstance(this).getInstallInfos();

		
		// Test d'abord si le service fils existe
        disposable = netrestoClient.getListEquipementChaud ()
				.subscribeOn (Schedulers.io ())
				.observeOn (AndroidSchedulers.mainThread ())
				.onErrorReturn(new GenericErrorFunction<>())
                .map(new Function<ResponseWrapper<ListEquipementChaudResponse>, ResponseWrapper<ListEquipementChaudResponse>>() {
                    @Override
                    public ResponseWrapper<ListEquipementChaudResponse> apply(ResponseWrapper<ListEquipementChaudResponse> wrap) throws Exception {
                        // Only responses carrying data are filtered. Disabled equipment is dropped
                        // from the body's list, so later steps never see it as a column.
                        if(wrap.isHasData()){
                            List<EquipementChaud> liste = wrap.getResponse().getBody().getEquipements();
                            List<EquipementChaud> result = new ArrayList<>();
                            for(EquipementChaud eq : liste){
                                if(!eq.getDisabled()){
                                    result.add(eq);
                                }
                            }
                            wrap.getResponse().getBody().setEquipements(result);
                        }
                        return wrap;
                    }
                })
				.subscribe (new Consumer<ResponseWrapper<ListEquipementChaudResponse>> () {
					@Override
					public void accept (ResponseWrapper<ListEquipementChaudResponse> response) throws Exception {
                        if(response.isSuccess()){
                            // Cas où le service existe, on récupère la liste des équipement
                            if ((response.getResponse() != null) && (response.getResponse().getBody() != null)) {
                                allEquipement = response.getResponse().getBody().getEquipements();
                                if (allEquipement != null) {
                                    Log.i(TAG, "Count equipement : " + allEquipement.size());
                                    // Returns early so the dialog and date buttons stay locked;
                                    // the callback in nextStep dismisses the dialog and re-enables
                                    // them once the checks arrive.
                                    nextStep(install);
                                    return;
                                }
                            }
                            // Cas où on affiche rien
                            noData();
                        }
                        else{
                            // A failed call shows the no-data panel as well as the error dialog.
                            error();
                        }

                        // Reached only on the empty or failed path.
                        btnNextDate.setEnabled(true);
                        btnPreviousDate.setEnabled(true);
                        dialog.dismiss();
                    }
				});
	}

    private void error(){
	    noData();
        showErrorDialog();
    }

    /**
     * Hides the grid and both paging arrows and shows the empty panel; the header and date buttons
     * are left to the caller.
     */
    private void noData(){
        rlNoData.setVisibility(View.VISIBLE);
        rvList.setVisibility(View.GONE);
        btnNext.setVisibility(View.INVISIBLE);
        btnBefore.setVisibility(View.INVISIBLE);
    }

	/**
	 * Recherche dans un intervalles les equipements chauds liés au user concerné
	 * @param install les informations d'installation
	 */
	private void nextStep(InstallInfos install){
        User currentUser = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
        // At most one of the two ids is sent, chosen by the user type; a user of any other type
        // sends both as null.
        final Long idUtilisateurRh = (currentUser.getType() == User.UserType.RH)?currentUser.getId():null;
        final Long idUtilisateurHaccp  = (currentUser.getType() == User.UserType.HACCP)?currentUser.getId():null;

        // The period covers the whole month of currentCalendar, from its first day to its last.
        disposable = netrestoClient.getSuiviEquipementsChauds(SuperVisionUtil.getFirstDayOfMonth(currentCalendar),
                SuperVisionUtil.getLastDayOfMonth(currentCalendar),
                idUtilisateurRh,
                idUtilisateurHaccp)
                .subscribeOn (Schedulers.io ())
                .observeOn (AndroidSchedulers.mainThread ())
                .onErrorReturn(new GenericErrorFunction<>())
                .subscribe (new Consumer<ResponseWrapper<SuiviEquipementsChaudsResponse>>() {
                    @Override
                    public void accept (ResponseWrapper<SuiviEquipementsChaudsResponse> response) throws Exception {
                        // New data always starts on the first page of columns.
                        windowEquipement = 0;
                        if (response.isHasData()) {
                            DataEquipementChaud data = convert(response);
                            // convert may already have replaced allEquipement with the filtered or
                            // empty list; reading the list back keeps paging aligned with what
                            // convert chose.
                            allEquipement = data.getEquipementsChauds();
                            if (allEquipement != null) {
                                Log.i(TAG, "All lieux size : " + allEquipement.size());
                            }

                            if (data.getEquipementsChauds() != null) {
                                data.setServices(response.getResponse().getBody().getServices());
                                // Keeps only the first page: with 10 equipment in portrait,
                                // subList(0, min(10, 3)) shows items 0 to 2.
                                data.setEquipementsChauds(data.getEquipementsChauds().subList(0, Math.min(data.getEquipementsChauds().size(), getEquipementColumnCount(HaccpEqChaudSuperVisionActivity.this))));
                                Log.i(TAG, "Sub list lieu size : " + data.getEquipementsChauds().size());
                                ((HaccpEqChaudSuperVisionAdapter)adapter).setData(data);
                                // The header row is shown only when the month produced at least
                                // one line.
                                buildHeaders(data.getEquipementsChauds(), data.getLines().size() > 0);

                                btnNextDate.setEnabled(true);
                                btnPreviousDate.setEnabled(true);
                                // The first page has nothing before it.
                                btnBefore.setEnabled(false);
                                btnBefore.setVisibility(View.INVISIBLE);

                                Log.i(TAG, data.getEquipementsChauds().size() + " < " + allEquipement.size());
                                // More equipment than fits on one page enables paging: 3 shown of
                                // 10 shows the next arrow, while 3 of 3 hides it.
                                if (data.getEquipementsChauds().size() < allEquipement.size()) {
                                    btnNext.setEnabled(true);
                                    btnNext.setVisibility(View.VISIBLE);
                                } else {
                                    btnNext.setEnabled(false);
                                    btnNext.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                btnNext.setEnabled(true);
                                btnNext.setVisibility(View.VISIBLE);
                            }
                            rlNoData.setVisibility(View.GONE);
                            rvList.setVisibility(View.VISIBLE);
                        } else {
                            // Without data, the response is still converted so the headers and the
                            // next arrow reflect the same equipment. The header row stays hidden
                            // and the empty panel shows.
                            final DataEquipementChaud data = convert(response); // Traitement pour les filtres
                            if (data != null) {
                                data.setEquipementsChauds(data.getEquipementsChauds().subList(0, Math.min(data.getEquipementsChauds().size(), getEquipementColumnCount(HaccpEqChaudSuperVisionActivity.this))));
                                buildHeaders(data.getEquipementsChauds(), false);
                            }
                            btnBefore.setVisibility(View.INVISIBLE);
                            if ((data != null) && (data.getEquipementsChauds().size() < allEquipement.size())) {
                                btnNext.setVisibility(View.VISIBLE);
                                btnNext.setEnabled(true);
                            } else {
                                btnNext.setVisibility(View.INVISIBLE);
                            }
                            btnNextDate.setEnabled(true);
                            btnPreviousDate.setEnabled(true);

                            rlNoData.setVisibility(View.VISIBLE);
                            rvList.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                });
	}

	/**
	 * Rebuilds the header cells from scratch; build only sets the header's visibility, and the
	 * cells are added either way.
	 */
	private void buildHeaders(List<EquipementChaud> list, boolean build){
        llEquipementContainer.removeAllViews();
        if(build){
            headerContainer.setVisibility(View.VISIBLE);
        }
        else{
            headerContainer.setVisibility(View.GONE);
        }
		if(list != null && list.size() > 0) {
            // Sorts the given list itself, in place, by getOrdre ascending.
            Collections.sort(list, new Comparator<EquipementChaud>() {
                @Override
                public int compare(EquipementChaud o1, EquipementChaud o2) {
                    return o1.getOrdre().compareTo(o2.getOrdre());
                }
            });
			for (final EquipementChaud e : list) {
                Log.i(TAG, "Équipement affiché : " + e.getNom());
                TextView v = getTextView();
                v.setTextColor(Color.WHITE);
                v.setText(e.getNom());
				v.setPadding(3, 2, 3, 2);
				llEquipementContainer.addView(v);
			}
			// Pads with blank cells up to the column count so updateHeaders has one cell per page
			// slot: two equipment in portrait add one blank cell. An empty list adds no cells at
			// all.
			int i = list.size();
			if(i < getEquipementColumnCount(this)) {
				do {
                    View v = getTextView();
                    v.setPadding(3, 2, 3, 2);
					llEquipementContainer.addView(v);
					i++;
				} while (i < getEquipementColumnCount(this));
			}
		}
	}
	
	/**
	 * Update des colonnes equipement en vue de glissement vers la droite ou la gauche
	 * @param list les équipements à afficher
	 * @param append true pour une animation d'entrée depuis la gauche
	 */
	private void updateHeaders(List<EquipementChaud> list, boolean append){
		
		// Relabels the existing cells instead of creating new ones, so it relies on buildHeaders
		// having made one cell per page slot.
		if(list != null && list.size() > 0) {
			headerContainer.setVisibility(View.VISIBLE);
			int i = 0;
			while (i < llEquipementContainer.getChildCount()) {
				TextView v = (TextView) llEquipementContainer.getChildAt(i);
				
				// Slots past the end of a short last page get a single space: a one-item page in
				// portrait leaves two blank cells.
				if(list.size() > i){
                    v.setText(list.get(i).getNom());
				}
				else {
                    v.setText(" ");
				}
				// makeInAnimation slides in from the left when append is true, as
				// clickNextEquipement passes, and from the right otherwise.
				v.startAnimation(AnimationUtils.makeInAnimation(this, append));
				i++;
			}
		}
		else{
			headerContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Traduction de la réponse du serveur en classe de gestion du vue
	 * @return les données pour le vue
	 * @throws ParseException si probleme pour designer les dates
	 */
	DataEquipementChaud convert( ResponseWrapper<SuiviEquipementsChaudsResponse> response ) throws ParseException{
		// Returns null unless the call succeeded with a response. Otherwise it builds every day's
		// lines and, as a side effect, may replace allEquipement.
		if ((response.isSuccess()) && (response.getResponse() != null)) {
			List<Test> tests = response.getResponse().getBody().getTests();

			List<EquipementChaud> listEquipementWithTest = new ArrayList<>();
			// Keeps each equipment that has at least one check, in allEquipement order. The break
			// stops at the first match, so an equipment is added once however many checks it has.
			if((allEquipement != null) && (allEquipement.size() > 0) && (tests != null) && (tests.size() > 0)){
				for(EquipementChaud eq : allEquipement){
					for(Test test : tests){
						if(eq.getId().longValue() == test.getIdEquipement().longValue()){
							listEquipementWithTest.add(eq);
							break;
						}
					}
				}
			}
			
			Calendar calendar = new GregorianCalendar ();
			calendar.setTime(currentCalendar.getTime ());
			
			List<LineSuperVisionChaud> lines = new ArrayList<> ();
			
			int current = calendar.get (Calendar.MONTH);
			// Walks from day 1 until the month changes, so the loop runs 28 to 31 times.
			calendar.set (Calendar.DAY_OF_MONTH, 1);

			
			Calendar startCalendar = new GregorianCalendar ();
			Calendar endCalendar = new GregorianCalendar ();
			do {
				
				// Adds one line per service per day: a 30-day month with two services gives 60
				// lines, ordered by day, then by service.
				for (SuiviEquipementChaudService service : response.getResponse().getBody().getServices()) {
					LineSuperVisionChaud line = new LineSuperVisionChaud ();
					line.setDayOfMonth (calendar.get (Calendar.DAY_OF_MONTH));
					line.setService (service.getName());
					// startCalendar and endCalendar are reused for each service and day, filled
					// from the current day and the service's bounds.
					buildCalendarWithInformations (startCalendar, calendar, service.getBegin ());
					buildCalendarWithInformations (endCalendar, calendar, service.getEnd ());
                    Log.i(TAG, startCalendar.getTime () + " << " + endCalendar.getTime ());

					// Set Tests
					if (tests != null) {
						for (Test test : tests) {
							// Both bounds are exclusive, so a check stamped exactly at the start
							// or end time is left out. A check inside several windows is added to
							// each of them.
							if (test.getDate ().after (startCalendar.getTime ()) &&
									test.getDate ().before (endCalendar.getTime ())) {
								line.getTests ().add (test);
							}
						}
					}
					lines.add (line);
				}

				calendar.add (Calendar.DATE, 1);
			} while (current == calendar.get (Calendar.MONTH));
			Log.i(TAG, "Lines : " + lines.size());
			DataEquipementChaud data = new DataEquipementChaud ();
			data.setLines (lines);
			
			if(filterEnabled){// Si le fitre est actif, les équipement sont ceux filtrés
				allEquipement = listEquipementWithTest;
			}
			
			// No tests (null or empty list) empties the columns whatever the filter.
			if(tests == null || tests.size() == 0){ // Si c'est vide, on supprime les équiment de l'affichage
				allEquipement = new ArrayList<EquipementChaud>();
			}
			
			data.setEquipementsChauds (allEquipement);
			data.setCurrentCalendar (currentCalendar);
			return data;
		}
		return null;
	}

	/**
	 * Calcul du nombre d'équipements possible en fonction de l'orientation de l'écran
	 * @param context le context
	 * @return le nombre maximum d'équipements possible
	 */
	public static int getEquipementColumnCount(Context context) {
		// Four columns when landscape reports true for the context, three otherwise.
		if(landscape(context)){
			return equipementCountOnLandscape;
		}
		return equipementCountOnPortrait;
	}

	@OnClick(R.id.btnBefore)
	void clickBeforeEquipement(){
		// Moves back one page; the before arrow is turned back on only if pages remain before the
		// new one.
		btnBefore.setEnabled(false);
		windowEquipement--;
		int size = getEquipementColumnCount(this);
		List<EquipementChaud> list = allEquipement.subList(windowEquipement * size,
				Math.min((windowEquipement + 1) * size, allEquipement.size() - 1));
		
		// Passing false slides the relabeled cells in from the right.
		updateHeaders(list, false);
		
		((HaccpEqChaudSuperVisionAdapter)adapter).before(list);
		if(windowEquipement > 0){
			btnBefore.setEnabled(true);
			btnBefore.setVisibility(View.VISIBLE);
		}
		else{
			btnBefore.setEnabled(false);
			btnBefore.setVisibility(View.INVISIBLE);
		}
		// Stepping back always leaves a page ahead, so the next arrow is shown.
		btnNext.setEnabled(true);
		btnNext.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.btnNext)
	void clickNextEquipement(){
		// Moves forward one page; the next arrow is turned back on only if items remain past the
		// new page.
		btnNext.setEnabled(false);
		windowEquipement++;
		int size = getEquipementColumnCount(this);
		// Page w covers w * size up to min((w + 1) * size, total): with 10 equipment in portrait,
		// page 3 holds only item 9.
		List<EquipementChaud> list = allEquipement.subList(windowEquipement * size,
				Math.min((windowEquipement + 1) * size, allEquipement.size()));
		
		updateHeaders(list, true);
		
		((HaccpEqChaudSuperVisionAdapter)adapter).next(list);
		// The arrow stays only while items remain past this page: on page 3 of 10 in portrait, 10
		// > 12 fails, so it hides.
		if(allEquipement.size() > ((windowEquipement + 1) * size)){
			btnNext.setEnabled(true);
			btnNext.setVisibility(View.VISIBLE);
		}
		else{
			btnNext.setEnabled(false);
			btnNext.setVisibility(View.INVISIBLE);
		}
		// A page after the first always has one before it.
		btnBefore.setEnabled(true);
		btnBefore.setVisibility(View.VISIBLE);
	}
}
