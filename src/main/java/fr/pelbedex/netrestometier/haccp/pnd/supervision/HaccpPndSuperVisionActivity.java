/*
 * Builds a month-wide grid of planned tasks and the entries recorded against them, and pages its
 * day columns. getData asks the server for the month of currentCalendar. On an I/O thread it turns
 * each expected planning into a PndLine whose events map each day of the month to the executed and
 * reported entries that fall on the days getDaysOfMonth expects. On the main thread the sorted
 * lines go to the adapter, together with two click listeners that open a detail dialog for one
 * event or a list dialog for several. Headers show getColumnCount days at a time: window counts
 * which block of days is shown, and nextHeaders and previousHeaders move it and pass it to the
 * adapter. localCalendar is shared by getData, the background mapping, buildHeaders and the paging
 * methods; after getData has set it, they change only its day, so its month stays the displayed
 * one.
 */
package fr.pelbedex.netrestometier.haccp.pnd.supervision;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogManyEventsSuperVisionPlanningFragment;
import fr.pelbedex.netrestometier.dialogs.DialogOneEventSuperVisionPlanningFragment;
import fr.pelbedex.netrestometier.haccp.pnd.supervision.dto.PndEvent;
import fr.pelbedex.netrestometier.haccp.pnd.supervision.dto.PndLine;
import fr.pelbedex.netrestometier.haccp.pnd.supervision.view.DayHeaderView;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.GenericErrorFunction;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviPlanningResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningEntry;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningExpectedEntry;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningPoste;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningTask;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HaccpPndSuperVisionActivity extends HaccpSuperVisionActivity {

    private static final String TAG = HaccpPndSuperVisionActivity.class.getSimpleName();

    /**
     * Tag under which getData shows the progress dialog fragment.
     */
    private static final String PROGRESS_FRAGMENT_TAG = "pndProgFragTag";

    @BindView(R.id.btnBefore)
    ImageButton btnBefore;

    @BindView(R.id.btnNext)
    ImageButton btnNext;

    @BindView(R.id.llDateContainer)
    LinearLayout llDateContainer;

    /**
     * Working calendar for the displayed month. Entries are matched against its MONTH, and headers
     * are labelled by setting its day.
     */
    Calendar localCalendar;

    /**
     * Postes from the last response. The field is written inside the background map and read by
     * the subscriber after observeOn has moved the result to the main thread.
     */
    List<SuiviPlanningPoste> postes;

    /**
     * Index of the block of getColumnCount days on screen: block n covers days n*columns+1 to
     * (n+1)*columns, so with 5 columns block 1 is days 6 to 10. It is reset to 0 on every
     * successful load.
     */
    private int window;

    @Override
    protected int getLayout() {
        return R.layout.haccp_pnd_supervision_activity;
    }

    @Override
    protected HaccpPndSuperVisionAdapter getAdapter() {
        return new HaccpPndSuperVisionAdapter(this);
    }

    /**
     * Requests the month of currentCalendar and rebuilds lines and headers from the answer. The
     * date buttons stay disabled until the subscriber runs, so they can't be pressed while this
     * load is pending.
     */
    @Override
    protected void getData() {

        // replaces any fling with a fixed minimal one
        rvList.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                rvList.fling(0, 12);
                // Returning true tells RecyclerView the fling is handled, so its own fling doesn't
                // run and only the fixed velocity of the call above applies.
                return true;
            }
        });

        // Removes any earlier alert dialog before the progress dialog goes up; the subscriber
        // dismisses the progress dialog on both success and failure.
        destroyAlertDialog();
        dialog.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);
        btnNextDate.setEnabled(false);
        btnPreviousDate.setEnabled(false);

        // Derives the month range from currentCalendar: go to day 1, then add one month and
        // subtract one day. For 15 March this gives 1 March and 31 March; in a leap year February
        // gives 1 and 29 February. localCalendar ends on that last day.
        localCalendar = new GregorianCalendar();
        localCalendar.setTime(currentCalendar.getTime());
        localCalendar.set(Calendar.DAY_OF_MONTH, 1);
        final Date startDate = localCalendar.getTime();
        localCalendar.add(Calendar.MONTH, 1);
        localCalendar.add(Calendar.DAY_OF_YEAR, -1);
        final Date endDate = localCalendar.getTime();
        User currentUser = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
        // Only the id matching the user's type is sent and the other stays null; a user of any
        // other type sends both as null.
        Long idRhUser = currentUser.getType() == User.UserType.RH ? currentUser.getId() : null;
        Long idHaccpUser = currentUser.getType() == User.UserType.HACCP ? currentUser.getId() : null;
        // onErrorReturn turns an error into a wrapper value instead of ending the stream, and the
        // subscriber decides by isSuccess. It is repeated after the map so that an exception
        // thrown inside the map becomes a wrapper too.
        disposable = netrestoClient.getPlanningSuivi(startDate, endDate, idRhUser, idHaccpUser)
                .onErrorReturn(new GenericErrorFunction<SuiviPlanningResponse>())
                .subscribeOn(Schedulers.io())
                .onErrorReturn(new GenericErrorFunction<SuiviPlanningResponse>())
                .map(new Function<ResponseWrapper<SuiviPlanningResponse>, ResponseWrapper<SuiviPlanningResponse>>() {
                    @Override
                    public ResponseWrapper<SuiviPlanningResponse> apply(ResponseWrapper<SuiviPlanningResponse> suiviPlanningResponseResponseWrapper) throws Exception {
                        List<SuiviPlanningEntry> executedEntries = suiviPlanningResponseResponseWrapper.getResponse().getBody().getEntries();
                        List<SuiviPlanningEntry> reportdEntries = suiviPlanningResponseResponseWrapper.getResponse().getBody().getReportedEntries();
                        // Kept in the field so the subscriber can hand it to the adapter; this
                        // assignment runs on the I/O thread.
                        postes = suiviPlanningResponseResponseWrapper.getResponse().getBody().getPostes();
                        List<SuiviPlanningTask> taches = suiviPlanningResponseResponseWrapper.getResponse().getBody().getTasks();
                        List<List<String>> employes = suiviPlanningResponseResponseWrapper.getResponse().getBody().getEmployes();
                        List<List<String>> employesHaccp = suiviPlanningResponseResponseWrapper.getResponse().getBody().getEmployesHaccp();
                        List<List<String>> users = suiviPlanningResponseResponseWrapper.getResponse().getBody().getUsers();
                        List<SuiviPlanningExpectedEntry> plannings = suiviPlanningResponseResponseWrapper.getResponse().getBody().getPlannings();
                        SuiviPlanningPoste poste;
                        String tache;

                        // Lines are collected per poste and task. getLine returns the stored line
                        // for a pair that already has one, so several plannings with the same
                        // poste and task merge into one row.
                        Set<PndLine> pndLines = new HashSet<PndLine>();

                        // Back to day 1 with the month unchanged; this map reads only the MONTH of
                        // localCalendar.
                        localCalendar.set(Calendar.DAY_OF_MONTH, 1);

                        if (plannings != null) {
                            for (SuiviPlanningExpectedEntry planning : plannings) {
                                poste = getPoste(planning.getIdPoste(), postes);
                                tache = getTache(planning.getIdTask(), taches);
                                // A new line from getLine is not in the set yet; it is added at
                                // the end of this planning only if some event was found for it.
                                PndLine pndLine = getLine(pndLines, poste, tache);

                                // Passes currentCalendar, whose day getDaysOfMonth sets to 1 as a
                                // side effect.
                                Integer[] days = getDaysOfMonth(planning, planning.getFrequencyDate(), currentCalendar);
                                pndLine.setFrequency(planning.getFrequency());

                                // A planning without idPoste leaves the line's poste null; the
                                // one-event dialog then shows a fixed label in place of a poste.
                                if (planning.getIdPoste() == null) {
                                    pndLine.setStringPoste(null);
                                } else {
                                    pndLine.setPoste(getPoste(planning.getIdPoste(), postes));
                                }

                                pndLine.setTache(getTache(planning.getIdTask(), taches));
                                // A later planning merged into the same line overwrites frequency,
                                // poste, task and expected planning with its own values.
                                pndLine.setExpected(planning);

                                Date reportedDate;
                                Calendar eventCal = Calendar.getInstance();
                                eventCal.set(Calendar.MONTH, 1);
                                eventCal.set(Calendar.DAY_OF_MONTH, 14);

                                Calendar compareCal = new GregorianCalendar();

                                // Each expected day is checked against every executed and every
                                // reported entry, so the work grows as days times entries. An
                                // entry counts only when its day of month and month equal the
                                // expected day and the displayed month.
                                for (Integer day : days) {
                                    for (SuiviPlanningEntry executedEntry : executedEntries) {
                                        reportedDate = null;


                                        // An executed entry carrying idReportedEntry points at a
                                        // reported entry, and that entry's date becomes the
                                        // event's reportedDate. It stays null when no reported
                                        // entry has that id.
                                        if (executedEntry.getIdReportedEntry() != null) {
                                                for (SuiviPlanningEntry reportedEntry : reportdEntries) {
                                                    if (reportedEntry.getId().longValue() == executedEntry.getIdReportedEntry().longValue()) {
                                                        reportedDate = reportedEntry.getDate();
                                                        break;
                                                    }
                                                }
                                        }

                                        compareCal.setTime(executedEntry.getDate());

                                        boolean isSameMonth = compareCal.get(Calendar.MONTH) == localCalendar.get(Calendar.MONTH);
                                        boolean isSameDay = compareCal.get(Calendar.DAY_OF_MONTH) == day;
                                        boolean isSameTask = planning.getIdTask().longValue() == executedEntry.getIdTask().longValue();
                                        // Calling equals on the planning id lets an entry without
                                        // idPlanning simply fail to match.
                                        boolean isSamePlanning = planning.getId().equals(executedEntry.getIdPlanning());

                                        // All four tests must hold, so an entry of the right task
                                        // on the right day that belongs to another planning is
                                        // left to that planning's line.
                                        if (isSameTask && isSameDay && isSameMonth && isSamePlanning) {
                                            addEvent(compareCal.get(Calendar.DAY_OF_MONTH),
                                                    pndLine,
                                                    convert(executedEntry,
                                                            users,
                                                            employes,
                                                            employesHaccp,
                                                            pndLine.getPoste()),
                                                    reportedDate);
                                        }

                                    }


                                    // Reported entries match on task, day and month only, not on
                                    // planning. They are flagged fromReport and given a null
                                    // reportedDate, so addEvent marks them as not reported.
                                    for (SuiviPlanningEntry reportedEntry : reportdEntries) {
                                        compareCal.setTime(reportedEntry.getDate());

                                        if (planning.getIdTask().longValue() == reportedEntry.getIdTask().longValue()
                                                && compareCal.get(Calendar.DAY_OF_MONTH) == day
                                                && compareCal.get(Calendar.MONTH) == localCalendar.get(Calendar.MONTH)) {
                                            PndEvent event = convert(reportedEntry,
                                                            users,
                                                            employes,
                                                    employesHaccp,
                                                            pndLine.getPoste());
                                            event.setFromReport(true);
                                            addEvent(compareCal.get(Calendar.DAY_OF_MONTH),
                                                    pndLine,
                                                    event,
                                                    null);
                                        }
                                    }
                                }

                                // Lines without events are dropped; a line that getLine found is
                                // the same object already stored in the set.
                                if (pndLine.getEvents().size() > 0) pndLines.add(pndLine);
                            }
                        }

                        localCalendar.add(Calendar.DAY_OF_MONTH, 1);

                        // The set has no order, so the lines are copied to a list and sorted with
                        // PndLine's comparator before being attached to the response for the
                        // subscriber.
                        List<PndLine> lines = new ArrayList<>(pndLines);
                        Collections.sort(lines, PndLine.getComparator());

                        suiviPlanningResponseResponseWrapper.getResponse().setLines(lines);

                        return suiviPlanningResponseResponseWrapper;
                    }
                }).onErrorReturn(new GenericErrorFunction<SuiviPlanningResponse>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseWrapper<SuiviPlanningResponse>>() {
                    @Override
                    public void accept(ResponseWrapper<SuiviPlanningResponse> suiviPlanningResponse) throws Exception {
                        // The date buttons are enabled again whatever the outcome, undoing the
                        // disabling done in getData.
                        btnNextDate.setEnabled(true);
                        btnPreviousDate.setEnabled(true);
                        if (suiviPlanningResponse.isSuccess()) {
                            // Each successful load starts from the first block, matching the
                            // headers buildHeaders creates for days 1 to getColumnCount.
                            window = 0;
                            buildHeaders(localCalendar);
                            ((HaccpPndSuperVisionAdapter) adapter).setData(
                                    suiviPlanningResponse.getResponse().getLines(),
                                    getColumnCount(),
                                    window,
                                    postes,
                                    getClickOneEventListener(),
                                    getClickManyEventListener());
                        } else {
                            showErrorDialog();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Finds the line whose poste string equals the poste's name (or whose poste is null when poste
     * is null) and whose task equals tache. Without a match it returns a new empty line that is
     * not in the set.
     */
    private PndLine getLine(Set<PndLine> pndLines, SuiviPlanningPoste poste, String tache) {
        for (PndLine pndLine : pndLines) {
            if (((poste != null && pndLine.getPoste() != null && pndLine.getPoste().equals(poste.getName())) || (pndLine.getPoste() == null && poste == null)) && pndLine.getTache().equals(tache)) return pndLine;
        }

        return new PndLine();
    }

    /**
     * Groups events per day of month; the list for a day is created on first use, so a day with
     * two matching entries holds both. The event takes the line's poste and task, and counts as
     * reported only when a reportedDate is given.
     */
    private void addEvent(int day, PndLine pndLine, PndEvent event, Date reportedDate) {
        event.setPoste(pndLine.getPoste());
        event.setTache(pndLine.getTache());
        event.setReported(reportedDate != null);
        event.setReportedDate(reportedDate);
        if (pndLine.getEvents().get(day) == null) pndLine.getEvents().put(day, new ArrayList<PndEvent>());
        pndLine.getEvents().get(day).add(event);
    }

    /**
     * The clicked view's tag must hold a PndEvent. The dialog always gets poste and task, plus
     * only the parts that happened: the reported date, realization data when a realization date
     * exists, and control data when a control date exists.
     */
    private View.OnClickListener getClickOneEventListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogOneEventSuperVisionPlanningFragment.Builder builder = new DialogOneEventSuperVisionPlanningFragment.Builder();
                builder.setActivity(HaccpPndSuperVisionActivity.this);
                PndEvent event = (PndEvent) view.getTag();

                builder.poste = event.getPoste() == null ? "Tous les postes" : event.getPoste();
                builder.tache = event.getTache();

                if (event.getReported()) {
                    builder.setReportedDate(event.getReportedDate());
                }

                if (event.getRealizedDate() != null) {
                    builder.setRealisationComment(event.getRealizedComment());
                    builder.setRealisationDate(event.getRealizedDate());
                    builder.setRealisationUsername(event.getRealizedUsername());
                }

                if (event.getControledDate() != null) {
                    builder.setControlComment(event.getControledComment());
                    builder.setControlDate(event.getControledDate());
                    builder.setControlUsername(event.getControledUsername());
                }

                builder.show("oneEvent");
            }
        };
    }

    /**
     * The tag must hold the List of PndEvent for the cell. The list dialog gets the one-event
     * listener, so an event picked from it opens the same detail dialog.
     */
    private View.OnClickListener getClickManyEventListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManyEventsSuperVisionPlanningFragment.Builder builder = new DialogManyEventsSuperVisionPlanningFragment.Builder();
                builder.setActivity(HaccpPndSuperVisionActivity.this);
                @SuppressWarnings("unchecked") List<PndEvent> events = (List<PndEvent>) view.getTag();
                builder.setOneClickListener(getClickOneEventListener());
                builder.setEvents(events);
                builder.show("manyEvents");
            }
        };
    }

    /**
     * Builds a PndEvent from an entry; the event counts as controlled or realized exactly when the
     * matching date is set.
     */
    private PndEvent convert(SuiviPlanningEntry entry, List<List<String>> users, List<List<String>> employes, List<List<String>> employesHaccp, String poste) {
        PndEvent event = new PndEvent();
        event.setId(entry.getId());
        event.setPoste(poste);
        event.setControled(entry.getDateControl() != null);
        event.setControledDate(entry.getDateControl());
        event.setControledComment(entry.getCommentaireControl());

        // Up to three id sources may name the controller, checked in the order user, employee,
        // HACCP employee. Each later non-null id overwrites the name, even with null when
        // searchUsername finds no row; for example, idUserControl 3 and idEmpControl 7 give the
        // name of employee 7.
        if (entry.getIdUserControl() != null) event.setControledUsername(searchUsername(users, entry.getIdUserControl()));
        if (entry.getIdEmpControl() != null) event.setControledUsername(searchUsername(employes, entry.getIdEmpControl()));
        if (entry.getIdHaccpEmpControl() != null) event.setControledUsername(searchUsername(employesHaccp, entry.getIdHaccpEmpControl()));

        event.setRealized(entry.getDateSignature() != null);
        event.setRealizedDate(entry.getDateSignature());
        event.setRealizedComment(entry.getCommentaireSignature());

        // The signer of the realization is resolved with the same precedence.
        if (entry.getIdUserSignature() != null) event.setRealizedUsername(searchUsername(users, entry.getIdUserSignature()));
        if (entry.getIdEmpSignature() != null) event.setRealizedUsername(searchUsername(employes, entry.getIdEmpSignature()));
        if (entry.getIdHaccpEmpSignature() != null) event.setRealizedUsername(searchUsername(employesHaccp, entry.getIdHaccpEmpSignature()));
        return event;
    }

    /**
     * Linear search by id. A null id, or an id not in postes, gives null, which the line treats as
     * having no poste.
     */
    private SuiviPlanningPoste getPoste(Long id, List<SuiviPlanningPoste> postes) {
        if (id != null) {
            for (SuiviPlanningPoste poste : postes) {
                if (poste.getId().longValue() == id.longValue()) return poste;
            }
        }
        return null;
    }

    /**
     * id must not be null; an unknown id gives null as the task name.
     */
    private String getTache(Long id, List<SuiviPlanningTask> taches) {
        for (SuiviPlanningTask tache : taches) {
            if (tache.getId().longValue() == id.longValue()) return tache.getName();
        }
        return null;
    }

    /**
     * Each row holds the id as text at index 0 and the name at index 1. The id is parsed with
     * Long.valueOf, so a non-numeric id throws NumberFormatException. A null list or an id not
     * found gives null.
     */
    private String searchUsername(List<List<String>> users, Long id) {
        if (users != null) {
            for (List<String> user : users) {
                Long idUser = Long.valueOf(user.get(0));
                if (idUser.longValue() == id.longValue()) return user.get(1);
            }
        }
        return null;
    }

    /**
     * Returns the days of the displayed month on which planning is expected. calendar supplies the
     * month and is itself set to day 1; c is a separate calendar, so the adds below don't move the
     * caller's.
     */
    private Integer[] getDaysOfMonth(SuiviPlanningExpectedEntry planning, Date frequencyDate, Calendar calendar) {

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Calendar c = new GregorianCalendar();

        // No planning or no frequency means no expected day.
        if (planning == null || planning.getFrequency() == null) return new Integer[]{};

        // a frequency type not handled by a frequency falls through to the next frequency
        switch (planning.getFrequency()) {

            // The day of frequencyDate is used whatever its month; the month check happens later,
            // when entries are matched.
            case PONCTUEL:
                c.setTime(frequencyDate);
                return new Integer[]{c.get(Calendar.DAY_OF_MONTH)};
            // Every day of the month, from 1 to the actual maximum; for example, February 2024
            // gives 29 entries.
            case JOURNALIER:
                c.setTime(calendar.getTime());
                c.set(Calendar.DAY_OF_MONTH, 1);
                int currentMonth = c.get(Calendar.MONTH);
                int j = 1;
                Integer[] days = new Integer[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
                while (currentMonth == c.get(Calendar.MONTH)) {
                    days[j - 1] = j;
                    c.add(Calendar.DAY_OF_MONTH, 1);
                    j++;
                }
                return days;

            // DEBUT, MILIEU and FIN take every Monday, Wednesday or Saturday of the month; for
            // example, the Mondays of March 2024 are 4, 11, 18 and 25.
            case HEBDO:
                c.setTime(calendar.getTime());
                switch (planning.getFrequencyType()) {
                    case DEBUT:
                        return getAllDayHebdoInMonth(c, Calendar.MONDAY);
                    case MILIEU:
                        return getAllDayHebdoInMonth(c, Calendar.WEDNESDAY);
                    case FIN:
                        return getAllDayHebdoInMonth(c, Calendar.SATURDAY);
                    case NUMERO:
                        int cMonth = c.get(Calendar.MONTH);
                        c.set(Calendar.DAY_OF_MONTH, 1);
                        // Calendar numbers the days of the week from SUNDAY = 1, so
                        // frequencyNumber 1 gives MONDAY (2) and 0 gives SUNDAY.
                        int day = planning.getFrequencyNumber() + 1;
                        c.set(Calendar.DAY_OF_WEEK, day);
                        // the first week of the month may start in the previous month
                        if (c.get(Calendar.MONTH) != cMonth) {
                            c.add(Calendar.DAY_OF_MONTH, 7);
                        }
                        // From the first such weekday it steps one week at a time until the month
                        // changes; frequencyNumber 1 in March 2024 gives 4, 11, 18 and 25.
                        List<Integer> list = new ArrayList<>();
                        int max = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
                        while (cMonth == c.get(Calendar.MONTH) && list.size() <= 5) {
                            if (c.get(Calendar.MONTH) == cMonth) {
                                list.add(c.get(Calendar.DAY_OF_MONTH));
                            }
                            c.add(Calendar.WEEK_OF_YEAR, 1);
                        }
                        return list.toArray(new Integer[list.size()]);
                }
            // DEBUT is day 1, FIN the last day and NUMERO frequencyNumber itself. MILIEU adds
            // max/2 - 1 days to day 1, landing on day max/2: day 15 for 30 or 31 days, day 14 for
            // 28.
            case MENSUEL:
                c.setTime(calendar.getTime());
                switch (planning.getFrequencyType()) {
                    case DEBUT: return new Integer[]{1};
                    case MILIEU: c.add(Calendar.DAY_OF_MONTH, (c.getActualMaximum(Calendar.DAY_OF_MONTH) / 2) - 1); return new Integer[]{c.get(Calendar.DAY_OF_MONTH)};
                    case FIN: return new Integer[]{c.getActualMaximum(Calendar.DAY_OF_MONTH)};
                    case NUMERO: return new Integer[]{planning.getFrequencyNumber()};
                }
            // MONTH is zero-based, so month % 3 == 0 means January, April, July and October (day 1
            // for DEBUT). A remainder of 1 is the second month of each quarter (middle day for
            // MILIEU), and 2 is the last month (last day for FIN).
            case TRIMESTRIEL:
                c.setTime(calendar.getTime());
                int month = c.get(Calendar.MONTH);
                switch (planning.getFrequencyType()) {
                    case DEBUT:
                        if (month % 3 == 0) return new Integer[]{1};
                        else return new Integer[]{};
                    case MILIEU:
                        if (month % 3 == 1) {
                            c.add(Calendar.DAY_OF_MONTH, (c.getActualMaximum(Calendar.DAY_OF_MONTH) / 2) - 1);
                            return new Integer[]{c.get(Calendar.DAY_OF_MONTH)};
                        } else return new Integer[]{};
                    case FIN:
                        if (month % 3 == 2) return new Integer[]{c.getActualMaximum(Calendar.DAY_OF_MONTH)};
                        else return new Integer[]{};
                }
            // Half-years: DEBUT is day 1 of January and July (month % 6 == 0), MILIEU is day 1 of
            // April and October (3), and FIN is the last day of June and December (5).
            case SEMESTRIEL:
                c.setTime(calendar.getTime());
                month = c.get(Calendar.MONTH);
                switch (planning.getFrequencyType()) {
                    case DEBUT:
                        if (month % 6 == 0) return new Integer[]{1};
                        else return new Integer[]{};
                    case MILIEU:
                        if (month % 6 == 3) return new Integer[]{1};
                        else return new Integer[]{};
                    case FIN:
                        if (month % 6 == 5){
                            return new Integer[]{c.getActualMaximum(Calendar.DAY_OF_MONTH)};
                        }
                        else return new Integer[]{};
                }
            case ANNUEL:
                // In this branch c is set to day 1 of the displayed month.
                c.setTime(calendar.getTime());
                switch (planning.getFrequencyType()) {
                    case DEBUT:
                        if (c.get(Calendar.MONTH) == Calendar.JANUARY) return new Integer[]{1};
                    case FIN:
                        if (c.get(Calendar.MONTH) == Calendar.DECEMBER) return new Integer[]{31};
                    case MILIEU:
                        if (c.get(Calendar.MONTH) == Calendar.JUNE) return new Integer[]{30};
                    case NUMERO:
                        // For NUMERO, frequencyNumber 45 in 2023 moves c to 14 February, so
                        // February yields {14} and every other month yields nothing.
                        int month_abs = c.get(Calendar.MONTH);
                        Integer frequencyNumber = planning.getFrequencyNumber();
                        if (frequencyNumber == null) return new Integer[]{};
                        // Moves c to that day of the year. A date is only returned if it falls
                        // in the displayed month.
                        c.set(Calendar.DAY_OF_YEAR, frequencyNumber);
                        if (month_abs == c.get(Calendar.MONTH)) return new Integer[]{c.get(Calendar.DAY_OF_MONTH)};
                        else return new Integer[]{};
                }

        }

        return new Integer[]{};
    }

    /**
     * Walks from day 1 one day at a time while still in the month, keeping each day whose
     * DAY_OF_WEEK equals day. It moves the calendar it is given, which here is the working copy c.
     */
    private Integer[] getAllDayHebdoInMonth(Calendar calendar, int day) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int cMonth = calendar.get(Calendar.MONTH);
        List<Integer> list = new ArrayList<>();

        while (cMonth == calendar.get(Calendar.MONTH)) {
            if (calendar.get(Calendar.DAY_OF_WEEK) == day) {
                list.add(calendar.get(Calendar.DAY_OF_MONTH));
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list.toArray(new Integer[list.size()]);
    }

    /**
     * Rebuilds the header row for block 0: one DayHeaderView per column for days 1 to
     * getColumnCount, each with zero width and weight 1 so all share the row equally. Previous is
     * hidden because this is the first block, and calendar is left on the last day shown.
     */
    private void buildHeaders(Calendar calendar) {
        llDateContainer.removeAllViews();
        for (int i = 1; i <= getColumnCount(); i++) {
            calendar.set(Calendar.DAY_OF_MONTH, i);
            DayHeaderView headerView = new DayHeaderView(this);
            headerView.setCalendar(calendar, true);
            headerView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f));
            llDateContainer.addView(headerView);
        }
        btnNext.setVisibility(View.VISIBLE);
        btnBefore.setVisibility(View.INVISIBLE);
    }

    /**
     * Advances one block and relabels the existing headers; a column past the month's end gets a
     * null calendar. With 5 columns and a 31-day month, block 6 shows day 31 and four blank
     * columns.
     */
    @OnClick(R.id.btnNext)
    void nextHeaders() {
        window++;
        btnNext.setVisibility(View.VISIBLE);
        btnBefore.setVisibility(View.VISIBLE);
        int max = localCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < getColumnCount(); i++) {
            if (llDateContainer.getChildCount() > i) {
                DayHeaderView headerView = (DayHeaderView) llDateContainer.getChildAt(i);
                int dayOfMonth = (getColumnCount() * window) + 1 + i;
                if (dayOfMonth <= max) {
                    localCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    headerView.setCalendar(localCalendar, false);
                } else {
                    headerView.setCalendar(null, false);
                }
                // Next is hidden once a column shows the month's last day; for example, block 5 of
                // a 30-day month with 5 columns ends on day 30.
                if (dayOfMonth == max) {
                    btnNext.setVisibility(View.INVISIBLE);
                }
            }
        }
        ((HaccpPndSuperVisionAdapter) adapter).setData(window);
    }

    /**
     * Goes back one block and relabels headers from its first day up to the block end or the month
     * end, whichever comes first; going from block 2 to 1 with 5 columns gives days 6 to 10.
     * Previous stays visible only while window is above 0.
     */
    @OnClick(R.id.btnBefore)
    void previousHeaders() {
        window--;
        int previewChildCount = window + 1;
        int count = 0;
        for (int i = (getColumnCount() * window)  + 1; i <= (getColumnCount() * previewChildCount) && i <= localCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            DayHeaderView headerView = (DayHeaderView) llDateContainer.getChildAt(count);
            localCalendar.set(Calendar.DAY_OF_MONTH, i);
            if (headerView != null) {
                headerView.setCalendar(localCalendar, true);
            }
            count++;
        }
        if (window > 0) {
            btnBefore.setVisibility(View.VISIBLE);
        } else {
            btnBefore.setVisibility(View.INVISIBLE);
        }
        btnNext.setVisibility(View.VISIBLE);
        ((HaccpPndSuperVisionAdapter) adapter).setData(window);
    }

    /**
     * Eleven day columns in landscape and five in portrait, so a 31-day month takes 3 or 7 blocks.
     */
    @Override
    protected int getColumnCountOnLandscape() {
        return 11;
    }

    @Override
    protected int getColumnCountOnPortrait() {
        return 5;
    }
}
