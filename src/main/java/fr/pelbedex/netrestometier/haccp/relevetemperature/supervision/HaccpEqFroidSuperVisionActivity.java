/*
 * Loads one month of Releve entries for the current user and shows them as a grid of day/periode
 * rows against lieux columns, paged a few columns at a time. getData requests the month from the
 * server. convert then turns the response into one row per day and per periode, holding the Releve
 * entries dated inside that periode. The first page of lieux goes to the adapter together with
 * matching header cells. allLieux keeps the full, optionally filtered list, and windowLieu keeps
 * the page index. The previous and next buttons move that window, rewrite the headers in place and
 * hand the new page to the adapter.
 */
package fr.pelbedex.netrestometier.haccp.relevetemperature.supervision;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.SuperVisionUtil;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto.DataEquipementFroid;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto.LineSuperVisionFroid;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.GenericErrorFunction;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviEquipementsFroidsResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviEquipementFroidResponseBody;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class HaccpEqFroidSuperVisionActivity extends HaccpSuperVisionActivity {

    private static final String TAG = HaccpEqFroidSuperVisionActivity.class.getSimpleName();
    private static final String PROGRESS_FRAGMENT_TAG = "progressFragment";

    /**
     * Number of lieux columns per page, chosen by orientation in getLieuColumnCount.
     */
    static int lieuCountOnLandscape = 4, lieuCountOnPortrait = 3;
    /**
     * Format expected for the periode start and end strings; a string that does not match makes
     * convert throw ParseException.
     */
    static SimpleDateFormat FORMAT_FULL_DATE = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    static SimpleDateFormat FORMAT_HOUR_ONLY = new SimpleDateFormat("HH:mm:ss");
    static SimpleDateFormat FORMAT_DATE_ONLY = new SimpleDateFormat("dd/MM/yyyy");

    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;

    @BindView(R.id.headerContainer)
    LinearLayout headerContainer;
    @BindView(R.id.llLieuContainer)
    LinearLayout llLieuContainer;

    @BindView(R.id.btnBefore)
    ImageButton btnBefore;
    @BindView(R.id.btnNext)
    ImageButton btnNext;

    /**
     * Full lieux list from the last load, after optional filtering; every page is a sublist of it.
     */
    private List<SuiviEquipementFroidResponseBody.Lieu> allLieux;
    /**
     * Zero-based page index into allLieux: page w starts at index w times the column count. It is
     * reset to 0 on resume, on each successful load and in convert.
     */
    private int windowLieu = 0;

    @Override
    public HaccpEqFroidSuperVisionAdapter getAdapter() {
        return new HaccpEqFroidSuperVisionAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen starts back at the first page.
        this.windowLieu = 0;

    }

    @Override
    protected void getData() {
        destroyAlertDialog(); // Destroy alert

        // The progress dialog stays up until the response handler dismisses it, whatever the
        // result.
        dialog.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);
        // Create calendar for dates
        Calendar startDay = new GregorianCalendar();
        Log.i(TAG, "Calendar time : " + currentCalendar.getTime());
        startDay.setTime(currentCalendar.getTime());
        User currentUserOrLastConnected = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
        // At most one of idRh and idHaccp is set, depending on the user's type; for any other type
        // both are null.
        Long idRh = currentUserOrLastConnected.getType() == User.UserType.RH ? currentUserOrLastConnected.getId() : null;
        Long idHaccp = currentUserOrLastConnected.getType() == User.UserType.HACCP ? currentUserOrLastConnected.getId() : null;
        // Asks for the whole month of currentCalendar. onErrorReturn replaces an error with the
        // wrapper GenericErrorFunction builds, so a failure reaches the handler below as a value
        // rather than as an error. The call runs on the IO scheduler and is handled on the main
        // thread.
        disposable =  netrestoClient.getSuiviEquipementsFroids(SuperVisionUtil.getFirstDayOfMonth(this.currentCalendar), SuperVisionUtil.getLastDayOfMonth(this.currentCalendar), idRh, idHaccp)
                .onErrorReturn(new GenericErrorFunction<SuiviEquipementsFroidsResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseWrapper<SuiviEquipementsFroidsResponse>>() {
                    @Override
                    public void accept(ResponseWrapper<SuiviEquipementsFroidsResponse> responseResponseWrapper) throws Exception {
                        if(responseResponseWrapper.isSuccess()){
                            // A newly loaded month always starts on the first page.
                            windowLieu = 0;
                            if(responseResponseWrapper.isHasData()){
                                rvList.setVisibility(View.VISIBLE);
                                rlNoData.setVisibility(View.GONE);
                                DataEquipementFroid data = convert(responseResponseWrapper.getResponse());
                                allLieux = data.getLieux();
                                Log.i(TAG, "All lieux size : " + allLieux.size());
                                // Extraire une limite ?
                                data.setLieux(data.getLieux().subList(0, Math.min(allLieux.size(), getLieuColumnCount())));
                                Log.i(TAG, "Sub list lieu size : " + data.getLieux().size());
                                ((HaccpEqFroidSuperVisionAdapter) adapter).setData(data);
                                // Set headers
                                buildHeaders(data.getLieux(), data.getLines().size() > 0);
                                btnBefore.setVisibility(View.INVISIBLE);
                                // Next button ?
                                Log.i(TAG, data.getLieux().size()+ " < " + allLieux.size());
                                // Next is offered only when allLieux holds more entries than
                                // getColumnCount() returns.
                                if(getColumnCount() < allLieux.size()){
                                    btnNext.setVisibility(View.VISIBLE);
                                }else{
                                    btnNext.setVisibility(View.INVISIBLE);
                                }
                                // Back
                                btnBefore.setVisibility(View.INVISIBLE);
                            }else{
                                // With no data, the header row is emptied and hidden, and the list
                                // is swapped for the no-data view. The page buttons keep whatever
                                // visibility they had.
                                buildHeaders(new ArrayList<SuiviEquipementFroidResponseBody.Lieu>(), false);
                                Log.i(TAG, "No data for this month !");
                                rvList.setVisibility(View.GONE);
                                rlNoData.setVisibility(View.VISIBLE);
                            }
                        }else{
                            error();
                        }

                        // Date navigation is re-enabled and the dialog closed on every outcome:
                        // data, no data or error.
                        btnNextDate.setEnabled(true);
                        btnPreviousDate.setEnabled(true);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Hides the paging buttons as well as showing the error.
     */
    private void error() {
        btnNext.setVisibility(View.INVISIBLE);
        btnBefore.setVisibility(View.INVISIBLE);
        showErrorDialog();
    }

    /**
     * Rebuilds the header row from scratch with getColumnCount() cells, naming the first ones
     * after the lieux and leaving the rest empty. A null or empty list builds no cells. reset only
     * decides whether headerContainer is visible; getData passes whether any rows exist.
     */
    private void buildHeaders(List<SuiviEquipementFroidResponseBody.Lieu> lieux, boolean reset) {
        llLieuContainer.removeAllViews();

        if(reset){
            headerContainer.setVisibility(View.VISIBLE);
        }else{
            headerContainer.setVisibility(View.GONE);
        }

        if(lieux != null){
            if(lieux.size() > 0){
                int i = 0;
                while(i < getColumnCount()){
                    TextView tvCell = getTextView();
                    tvCell.setTextColor(Color.WHITE);
                    tvCell.setPadding(3, 2, 3, 2);

                    if(i < lieux.size()){
                        Log.i(TAG, "Lieux affiché : " + lieux.get(i).getName());
                        tvCell.setText(lieux.get(i).getName());
                    }
                    i++;
                    llLieuContainer.addView(tvCell);
                }
            }
        }

    }

    /**
     * Rewrites the existing header cells in place, so the cell count set by buildHeaders is kept;
     * cells past the end of the page are blanked. in is passed as makeInAnimation's fromLeft flag,
     * so next slides cells in from the left and before slides them in from the right. A null or
     * empty page leaves the headers untouched.
     */
    private void updateHeaders(List<SuiviEquipementFroidResponseBody.Lieu> lieux, boolean in){

        if(lieux != null){
            if(lieux.size() > 0){
                int i = 0;
                while(i < llLieuContainer.getChildCount()){
                    TextView tvCell = (TextView) llLieuContainer.getChildAt(i);
                    if(i < lieux.size()){
                        tvCell.setText(lieux.get(i).getName());
                    }else{
                        tvCell.setText(" ");
                    }

                    tvCell.startAnimation(AnimationUtils.makeInAnimation(this, in));

                    i++;
                }
            }
        }

    }

    /**
     * Builds one row per day of the displayed month and per periode, day by day and in periode
     * order; 30 days and 3 periodes give 90 rows. Each row holds the Releve entries dated strictly
     * inside that periode on that day, with their user name filled in. Every Releve is checked
     * against every row, whatever its lieu.
     */
    DataEquipementFroid convert(SuiviEquipementsFroidsResponse suiviEquipementsFroidsResponse) throws ParseException {

        this.windowLieu = 0;

        // Create calendar for dates
        Calendar startDay = new GregorianCalendar(); // First day of month
        startDay.setTime(currentCalendar.getTime());
        List<LineSuperVisionFroid> lines = new ArrayList<>();

        List<SuiviEquipementFroidResponseBody.Lieu> lieux = suiviEquipementsFroidsResponse.getBody().getLieux();
        List<SuiviEquipementFroidResponseBody.Releve> releves = suiviEquipementsFroidsResponse.getBody().getReleves();

        // Filter lieux
        if(filterEnabled) {
            lieux = filter(lieux, releves);
        }

        List<List<String>> employes = suiviEquipementsFroidsResponse.getBody().getEmployes();
        List<List<String>> users = suiviEquipementsFroidsResponse.getBody().getUsers();
        List<List<String>> employesHaccp = suiviEquipementsFroidsResponse.getBody().getEmployesHaccp();

        List<SuiviEquipementFroidResponseBody.Periode> periodes = suiviEquipementsFroidsResponse.getBody().getPeriodes();


        int currentMonth = startDay.get(Calendar.MONTH);
        // Walks from day 1 until adding a day moves into the next month.
        startDay.set(Calendar.DAY_OF_MONTH, 1); // First day on month
        while(currentMonth == startDay.get(Calendar.MONTH)){
            int periodeIndex = 0;
            // Create line for each periodes.
            for (SuiviEquipementFroidResponseBody.Periode p : periodes){

                // Parse periode
                Date debut = FORMAT_FULL_DATE.parse(p.getPeriodeDebut());
                Date fin = FORMAT_FULL_DATE.parse(p.getPeriodeFin());

                // Debut and end date for period.
                Calendar debutDay = Calendar.getInstance();
                // Only the time of day of debut and fin is kept: the lines below move both onto
                // the current day, keeping their hours.
                debutDay.setTime(debut);
                Calendar finDay = Calendar.getInstance();
                finDay.setTime(fin);

                // Month / day of current month.
                debutDay.set(Calendar.DAY_OF_MONTH, startDay.get(Calendar.DAY_OF_MONTH));
                debutDay.set(Calendar.MONTH, startDay.get(Calendar.MONTH));
                debutDay.set(Calendar.YEAR, startDay.get(Calendar.YEAR));

                finDay.set(Calendar.DAY_OF_MONTH, startDay.get(Calendar.DAY_OF_MONTH));
                finDay.set(Calendar.MONTH, startDay.get(Calendar.MONTH));
                finDay.set(Calendar.YEAR, startDay.get(Calendar.YEAR));

                // A periode whose start time is later than its end time crosses midnight, so its
                // end moves to the next day: 22:00 to 02:00 on day 5 becomes day 5 at 22:00 to day
                // 6 at 02:00.
                if(debutDay.after(finDay)){ // After midnight -> update dayOfMonth
                    finDay.add(Calendar.DAY_OF_MONTH, 1);
                }

                Date d = debutDay.getTime();
                Date f = finDay.getTime();

                LineSuperVisionFroid currentLineLieu = new LineSuperVisionFroid();
                // The period's index within the day, restarting at 0 each day.
                currentLineLieu.setPeriode(periodeIndex);
                currentLineLieu.setDayOfMonth(startDay.get(Calendar.DAY_OF_MONTH));

                // Filter
                Log.i(TAG, d + " << " + f);
                for(SuiviEquipementFroidResponseBody.Releve r : releves){
                    Date releveDate = r.getDate();

                    // Both bounds are exclusive, so a Releve dated exactly at a periode's start or
                    // end joins neither row. If periodes overlap, one Releve can join several
                    // rows.
                    if(releveDate.after(d) && releveDate.before(f)){
                        searchStringUser(r,employes, employesHaccp, users);
                        currentLineLieu.getReleves().add(r);
                    }
                }

                periodeIndex++;
                lines.add(currentLineLieu);
            }
            startDay.add(Calendar.DAY_OF_MONTH, 1); // Next day.
        }

        Log.i(TAG, "Lines : " + lines.size());
        Log.i(TAG, "Lieux : " + lieux.size());

        DataEquipementFroid data = new DataEquipementFroid();
        data.setLines(lines);
        // These are the full lieux; getData cuts them down to the first page after storing them in
        // allLieux.
        data.setLieux(lieux);
        data.setCurrentCalendar(this.currentCalendar);

        return data;
    }

    /**
     * Keeps only the lieux that have at least one Releve with the same idLieu, in their original
     * order. The break stops a lieu from being added twice.
     */
    private List<SuiviEquipementFroidResponseBody.Lieu> filter(List<SuiviEquipementFroidResponseBody.Lieu> lieux, List<SuiviEquipementFroidResponseBody.Releve> releves) {
        List<SuiviEquipementFroidResponseBody.Lieu> lieuxWithReleve = new ArrayList<>();

        for(SuiviEquipementFroidResponseBody.Lieu lieu : lieux){
            for(SuiviEquipementFroidResponseBody.Releve releve : releves){
                if(lieu.getId().longValue() == releve.getIdLieu().longValue()){
                    lieuxWithReleve.add(lieu);
                    break;
                }
            }
        }

        return lieuxWithReleve;
    }


    /**
     * Stops at the first list that yields a name. When both idEmpM and idEmpC are set, the idEmpC
     * lookup runs second and its result replaces the idEmpM one, even when it is null. A Releve
     * with no match gets " - ".
     */
    private void searchStringUser(SuiviEquipementFroidResponseBody.Releve r, List<List<String>> employes, List<List<String>> employesHaccp, List<List<String>> users) {
        String userName = null;

        // Lookup order: users, then employes, then HACCP employes
        List<List<List<String>>> asList = Arrays.asList(users, employes, employesHaccp);

        int i = 0;
        while(userName == null && i < asList.size()){
            List<List<String>> l = asList.get(i);

            if(r.getIdEmpM() != null){
                userName = searchStringUser(r.getIdEmpM(), l);
            }
            if(r.getIdEmpC() != null){
                userName = searchStringUser(r.getIdEmpC(), l);
            }

            i++;
        }

        r.setUser(userName == null ? " - " : userName);
    }

    /**
     * 4 columns in landscape and 3 in portrait, as decided by landscape() from the parent
     * activity.
     */
    public int getLieuColumnCount() {
        return landscape(this) ? lieuCountOnLandscape : lieuCountOnPortrait;
    }

    /**
     * Each entry is read as an id string at index 0 and a name at index 1. The first entry whose
     * parsed id equals id wins. null means no match, or a null or empty list. A non-numeric id
     * string makes Long.valueOf throw.
     */
    private String searchStringUser(Long id, List<List<String>> list){
        if(list != null && list.size() > 0){
            for(List<String> l : list){
                if(Long.valueOf(l.get(0)).longValue() == id.longValue()){
                    return l.get(1);
                }
            }
        }
        return null;
    }

    @OnClick(R.id.btnBefore)
    void clickBeforeLieu(){
        // Steps back one page; with 3 columns, going back to page 1 takes lieux from index 3.
        // Previous stays visible only while not on the first page, and next is always shown again.
        this.windowLieu--;
        int countColumn = getLieuColumnCount();
        List<SuiviEquipementFroidResponseBody.Lieu> before = allLieux.subList(this.windowLieu * countColumn, Math.min((this.windowLieu + 1) * countColumn, allLieux.size()-1));
        updateHeaders(before, false);
        ((HaccpEqFroidSuperVisionAdapter) adapter).before(before);

        if(this.windowLieu > 0){
            btnBefore.setVisibility(View.VISIBLE);
        }else{
            btnBefore.setVisibility(View.INVISIBLE);
        }

        btnNext.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnNext)
    void clickNextLieu(){
        // Steps forward one page, with the end index capped at allLieux.size(). With 7 lieux and 3
        // columns, page 1 is lieux 3 to 5, and next stays visible since 7 > 6. Page 2 is lieu 6
        // alone, and next hides since 7 > 9 is false.
        this.windowLieu++;
        int countColumn = getLieuColumnCount();
        Log.i(TAG, "Extract sublist : " + this.windowLieu * countColumn + " - " + Math.min((this.windowLieu + 1) * countColumn, allLieux.size()-1));
        List<SuiviEquipementFroidResponseBody.Lieu> next = allLieux.subList(this.windowLieu * countColumn, Math.min((this.windowLieu + 1) * countColumn, allLieux.size()));
        updateHeaders(next, true);
        ((HaccpEqFroidSuperVisionAdapter) adapter).next(next);
        if(allLieux.size() > (this.windowLieu + 1) * countColumn){
            btnNext.setVisibility(View.VISIBLE);
        }else{
            btnNext.setVisibility(View.INVISIBLE);
        }
        btnBefore.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayout() {
        return R.layout.haccp_rdt_supervision_eq_froid_activity;
    }

    /**
     * Contract for receiving the new page of lieux when paging back; ClickAfter is the forward
     * counterpart.
     */
    public interface ClickBefore{
        void before(List<SuiviEquipementFroidResponseBody.Lieu> newLieux);
    }

    public interface ClickAfter{
        void next(List<SuiviEquipementFroidResponseBody.Lieu> newLieux);
    }

}
