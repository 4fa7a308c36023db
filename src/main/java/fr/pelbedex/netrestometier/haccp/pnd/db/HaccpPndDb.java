/*
 * Keeps poste, planning, entry and task lists in four HaccpPndSharedPref stores and builds daily,
 * weekly and monthly views of entries from them. Each view takes the stored entries in its date
 * range and, where the range has none, adds entries made from the plannings by
 * generateListEntryFromPlanning. entryInit resolves each entry's planning, task and signing and
 * controlling users before it is shown. The daily and weekly views are cached in fields next to
 * the time of the last request, and newSync clears those times to force a rebuild. Changes are
 * made on the lists the stores return, and commitEntry or commit call storeCache on them.
 */
package fr.pelbedex.netrestometier.haccp.pnd.db;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntryMonthly;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPlanning;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPlanning.Frequency;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPlanning.FrequencyType;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPlanning.MomentType;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPoste;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndTask;
import fr.pelbedex.netrestometier.model.HaccpPhoto;
import fr.pelbedex.netrestometier.sign.db.UserDb;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import lombok.Getter;

public class HaccpPndDb {

    /**
     * Log tag passed to Logger by every log call in this class.
     */
    private String TAG = "HaccpPndDb";

    /**
     * Shared instance handed out by getInstance; it keeps the Context given on the first call.
     */
    private static HaccpPndDb instance;

    /**
     * Time of the last daily, weekly and monthly request. A non-null value lets the matching view
     * return its cached result when the new request falls in the same period; newSync sets all
     * three back to null.
     */
    private Date previousDailyRequest = null;
    private Date previousWeeklyRequest = null;
    private Date previousMonthlyRequest = null;

    /**
     * Entries of the day last built by getDailyListEntry, returned as they are on a cache hit.
     */
    private List<HaccpPndEntry> dailyEntries = null;

    /**
     * Context used to open the stores and to reach UserDbSharedPref when users are resolved.
     */
    private Context mContext;

    //Pnd
    private HaccpPndSharedPref spPoste;
    private HaccpPndSharedPref spPlanning;
    private HaccpPndSharedPref spEntry;
    private HaccpPndSharedPref spTask;

    //Weekly
    private HashMap<Integer, ArrayList<HaccpPndEntry>> weeklyEntries = null;
    /**
     * The weekly map above is keyed by weekday index, 0 for Monday to 6 for Sunday. These three
     * lists hold the distinct task names, assignee names and frequencies met while the map is
     * filled, exposed through Lombok getters. The addWeekly methods keep them free of duplicates,
     * and they are not cleared when the week is rebuilt.
     */
    @Getter
    private ArrayList<String> weeklyTaskNames = new ArrayList<>();
    @Getter
    private ArrayList<String> weeklyAssignedNames = new ArrayList<>();
    @Getter
    private ArrayList<HaccpPndPlanning.Frequency> weeklyFrequencies = new ArrayList<>();

    /**
     * Per task name, the day of month and done status of each entry of the current month. Entries
     * of different tasks that share a name land in the same list.
     */
    private HashMap<String, ArrayList<HaccpPndEntryMonthly>> monthlyEntries = null;

    /**
     * Creates the shared instance on the first call; later calls ignore their context argument.
     */
    public static HaccpPndDb getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpPndDb(context);
        }
        return instance;
    }

    /**
     * Opens the four stores by name. The constructor is public, so an instance built directly has
     * its own view caches, apart from the shared one.
     */
    public HaccpPndDb(Context context) {
        mContext = context;
        //Pnd
        spPoste = HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_poste");
        spPlanning = HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_planning");
        spEntry = HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_entry");
        spTask = HaccpPndSharedPref.getInstance(mContext, "haccp_pnd_task");
    }

    /**
     * Stores only the entry list, for callers that changed entries alone.
     */
    public void commitEntry() {
        spEntry.storeCache();
    }

    /**
     * Calls storeCache on all four stores, in poste, planning, entry and task order.
     */
    public void commit() {
        spPoste.storeCache();
        spPlanning.storeCache();
        spEntry.storeCache();
        spTask.storeCache();
    }

    /**
     * Only the timestamps are cleared; the cached lists stay until the next call replaces them.
     */
    public void newSync() {
        //Reinit cache
        previousWeeklyRequest = null;
        previousDailyRequest = null;
        previousMonthlyRequest = null;
    }

    //LIST
    public List getListTask() {
        // The getList methods return the store's list as a raw List, so callers cast its items.
        return spTask.getList();
    }

    public List getListPoste() {
        return spPoste.getList();
    }

    public List getListPlanning() {
        return spPlanning.getList();
    }

    public List getListEntry() {
        return spEntry.getList();
    }

    /**
     * Fills the links of an entry that are still null: the planning and task from their ids, and
     * the signing and controlling users from the first non-null id, in the order USER, HACCP, RH.
     * Links already set are left untouched. A task that cannot be found is only logged;
     * getDailyListEntry then skips the entry.
     */
    private void entryInit(HaccpPndEntry entry) {
        if (entry.getPlanning() == null) {
            entry.setPlanning(getPlanningById(entry.getIdPlanning()));
        }
        if (entry.getTask() == null) {
            HaccpPndTask task = getTaskById(entry.getIdTask());
            if (task != null) {
                entry.setTask(task);
            } else {
                Logger.e(TAG, "entry has not task, entry : " + entry.getId());
            }
        }
        UserDb userDb = UserDbSharedPref.getInstance(mContext);
        if (entry.getUserSignature() == null) {
            if(entry.getIdUserSignature()!=null) {
                entry.setUserSignature(userDb.getById(entry.getIdUserSignature(), User.UserType.USER));
            }else if(entry.getIdHaccpEmpSignature() != null){
                entry.setUserSignature(userDb.getById(entry.getIdHaccpEmpSignature(), User.UserType.HACCP));
            }else if(entry.getIdEmpSignature() != null){
                entry.setUserSignature(userDb.getById(entry.getIdEmpSignature(), User.UserType.RH));
            }
        }
        if (entry.getUserControl() == null) {
            if(entry.getIdUserControl()!=null) {
                entry.setUserControl(userDb.getById(entry.getIdUserControl(), User.UserType.USER));
            }else if(entry.getIdHaccpEmpControl() != null){
                entry.setUserControl(userDb.getById(entry.getIdHaccpEmpControl(), User.UserType.HACCP));
            }else if(entry.getIdEmpControl() != null){
                entry.setUserControl(userDb.getById(entry.getIdEmpControl(), User.UserType.RH));
            }
        }
    }

    /**
     * Get Daily list entry
     */
    public List<HaccpPndEntry> getDailyListEntry(Calendar todayCal) {
        // Builds the entries of todayCal's day: stored entries dated inside that day or, when
        // there are none, entries generated from the plannings for that day, then sorted with
        // EntryDayMomentComparator. The result is cached and returned again for any later call on
        // the same year and day of year, whatever the time, until newSync clears the timestamp.
        boolean isDateEntry;

        //cache usage.
        if (previousDailyRequest != null) {
            Calendar previousCal = Calendar.getInstance();
            previousCal.setTime(previousDailyRequest);

            // On a hit the timestamp moves forward, so the cache holds for as long as calls stay
            // on that day.
            if (previousCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR) &&
                    previousCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR)) {
                previousDailyRequest = todayCal.getTime();
                return dailyEntries;
            }
        }

        //Config
        HaccpConfigDbSharedPref.getInstance(mContext).getConfig();

        // The day runs from getStartDayCal of todayCal up to one day later, the lower bound
        // included and the upper one excluded, so an entry at the start of the next day is left
        // out.
        Calendar dayStart = DateUtils.getStartDayCal(todayCal);
        Calendar nextDayStart = DateUtils.getStartDayCal(todayCal);
        nextDayStart.add(Calendar.DAY_OF_MONTH, 1);

        HaccpPndEntry entry;
        // A new list replaces the cached one before filling, so a rebuild never mixes in entries
        // of the previous day.
        dailyEntries = new ArrayList<HaccpPndEntry>();
        for (int i = 0; i < spEntry.getList().size(); i++) {
            entry = (HaccpPndEntry) spEntry.getList().get(i);
            // Null items, entries whose task is still missing after entryInit and entries without
            // a date are all skipped.
            if(entry == null) continue;
            entryInit(entry);
            if(entry.getTask() == null) continue;
            Calendar entryCalendar = Calendar.getInstance();
            if (entry.getDate() != null) {
                entryCalendar.setTime(entry.getDate());
            } else {
                continue;
            }
            if (entryCalendar.before(dayStart) || !entryCalendar.before(nextDayStart)) {
                continue;
            }
            // An entry is kept when its date or its signature date is on todayCal's day.
            isDateEntry = entryCalendar.get(Calendar.DAY_OF_MONTH) == todayCal.get(Calendar.DAY_OF_MONTH);
            isDateEntry = isDateEntry && entryCalendar.get(Calendar.MONTH) == todayCal.get(Calendar.MONTH);
            isDateEntry = isDateEntry && entryCalendar.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR);

            boolean isDateSignatureEntry = false;
            if (entry.getDateSignature() != null) {
                Calendar signatureCal = Calendar.getInstance();
                signatureCal.setTime(entry.getDateSignature());
                isDateSignatureEntry = DateUtils.isSameDay(todayCal, signatureCal);
            }


            if (!isDateEntry && !isDateSignatureEntry) {
                continue;
            }
            dailyEntries.add(entry);
        }

        // Plannings are consulted only when no stored entry of the day was found. The range runs
        // from 23:59:59 of the previous day to 23:59:59 of todayCal; with the 10-minute offset in
        // generateListEntryFromPlanning, a daily planning gives one entry at 00:09:59 of todayCal.
        if (dailyEntries.size() == 0) {
            Calendar momentCal = Calendar.getInstance();
            momentCal.setTime(todayCal.getTime());
            momentCal.set(Calendar.HOUR_OF_DAY, 23);
            momentCal.set(Calendar.MINUTE, 59);
            momentCal.set(Calendar.SECOND, 59);

            momentCal.add(Calendar.DAY_OF_YEAR, -1);

            Calendar momentDayEndCal = Calendar.getInstance();
            momentDayEndCal.setTime(todayCal.getTime());
            momentDayEndCal.set(Calendar.HOUR_OF_DAY, 23);
            momentDayEndCal.set(Calendar.MINUTE, 59);
            momentDayEndCal.set(Calendar.SECOND, 59);

            List<HaccpPndEntry> listEntry = generateListEntryFromPlanning(momentCal.getTime(), momentDayEndCal.getTime());
            dailyEntries.addAll(listEntry);
            // Generated entries are also appended to the stored entry list, so the next rebuild
            // for that day finds them as stored entries and does not generate them again;
            // commitEntry or commit then stores them.
            spEntry.getList().addAll(listEntry);
        }

        //Sorting
        try {
            // A sort failure is logged, and the list is still cached and returned in the order it
            // was left in.
            Collections.sort(dailyEntries, new EntryDayMomentComparator());
        } catch (Exception e) {
            Logger.e(TAG, "erreur de tri des pnd entry", e);
        }

        previousDailyRequest = todayCal.getTime();
        return dailyEntries;
    }

    /**
     * Get Weekly list.
     */
    public HashMap<Integer, ArrayList<HaccpPndEntry>> getWeeklyListEntry() {

        // Builds the map from weekday index to entries for the week of the device clock at call
        // time. The range lies strictly between 23:59:59 of the day before the locale's first day
        // of the week and 23:59:59 seven days later; with Monday as first day, that is from the
        // Sunday before to the Sunday closing the week.
        Calendar momentCal = Calendar.getInstance();
        Calendar momentWeekEnd = Calendar.getInstance();

        momentCal.set(Calendar.HOUR_OF_DAY, 23);
        momentCal.set(Calendar.MINUTE, 59);
        momentCal.set(Calendar.SECOND, 59);

        // Setting DAY_OF_WEEK stays within the calendar's current week, so this lands on the first
        // day of this week, then steps one day back.
        momentCal.set(Calendar.DAY_OF_WEEK, momentCal.getFirstDayOfWeek());
        momentCal.add(Calendar.DAY_OF_YEAR, -1);

        momentWeekEnd.setTime(momentCal.getTime());
        momentWeekEnd.add(Calendar.DAY_OF_YEAR,7);
        momentWeekEnd.set(Calendar.HOUR_OF_DAY,23);
        momentWeekEnd.set(Calendar.MINUTE,59);
        momentWeekEnd.set(Calendar.SECOND,59);


        //cache usage.
        if (previousWeeklyRequest != null) {
            Calendar previousCal = Calendar.getInstance();
            previousCal.setTime(previousWeeklyRequest);

            // Cache hit when the previous request lies strictly inside the current week range.
            if (momentCal.compareTo(previousCal) < 0 && momentWeekEnd.compareTo(previousCal) > 0) {
                previousWeeklyRequest = Calendar.getInstance().getTime();
                return weeklyEntries;
            }
        }

        // A new map replaces the old one; the name and frequency lists are kept and only grow.
        weeklyEntries = new HashMap<Integer, ArrayList<HaccpPndEntry>>();

        generateWeeklyEntries(spEntry.getList(), momentCal, momentWeekEnd);
        // Planned entries are generated for the whole week, then kept only for the days that hold
        // no stored entry, as in the daily view.
        if (weeklyEntries.size() < 7) {
            Calendar newStartMomentCal = Calendar.getInstance();
            newStartMomentCal.setTime(momentCal.getTime());
            List<HaccpPndEntry> listEntryPlan = generateListEntryFromPlanning(newStartMomentCal.getTime(), momentWeekEnd.getTime());
            Iterator<HaccpPndEntry> itPlan = listEntryPlan.iterator();
            while (itPlan.hasNext()) {
                Calendar planCal = Calendar.getInstance();
                planCal.setTime(itPlan.next().getDate());
                // A planned entry on a weekday index already in the map is dropped, so stored
                // entries of a day are never mixed with planned ones.
                if (weeklyEntries.containsKey((planCal.get(Calendar.DAY_OF_WEEK) + 5) % 7)) itPlan.remove();
            }
            // Planned entries go through the same range filter and into the same map as stored
            // ones, on the days left without stored entries.
            generateWeeklyEntries(listEntryPlan, momentCal, momentWeekEnd);
        }


        // Sorting a subList over the whole list sorts each name list in place, in String order.
        Collections.sort(weeklyAssignedNames.subList(0, weeklyAssignedNames.size()));
        Collections.sort(weeklyTaskNames.subList(0, weeklyTaskNames.size()));
        previousWeeklyRequest = Calendar.getInstance().getTime();
        return weeklyEntries;
    }

    /**
     * Adds the entries of list that fall in the week range to the weekly map through
     * addWeeklyEntry; it runs on the stored entries first, then on the planned ones left after
     * filtering.
     */
    private void generateWeeklyEntries(List<HaccpPndEntry> list, Calendar momentCal, Calendar momentWeekEnd) {
        HaccpPndEntry entry;
        int index;
        Calendar entryCal;
        for (int i = 0; i < list.size(); i++) {
            entry = list.get(i);
            if (entry.getDate() == null) continue;
            //Check dans le bon interval.
            entryCal = Calendar.getInstance();
            entryCal.setTime(entry.getDate());
            // (DAY_OF_WEEK + 5) % 7 maps Calendar's SUNDAY=1 … SATURDAY=7 to 6, 0, 1 … 5, so
            // MONDAY (2) gives 0 and SUNDAY (1) gives 6.
            index = (entryCal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            // Both bounds are strict: an entry exactly at momentCal (23:59:59 on the day before
            // the week) or exactly at momentWeekEnd is not added. Entries without a date are
            // skipped above.
            if (momentCal.compareTo(entryCal) < 0 && momentWeekEnd.compareTo(entryCal) > 0) {
                addWeeklyEntry(index, entry);
            }
        }
    }

    /**
     * Creates the day's list on first use, resolves the entry's links with entryInit, then records
     * its task name, assignee name and planning frequency in the filter lists when they are
     * present.
     */
    private void addWeeklyEntry(int index, HaccpPndEntry entry) {
        if (!weeklyEntries.containsKey(index)) {
            weeklyEntries.put(index, new ArrayList<HaccpPndEntry>());
        }
        entryInit(entry);
        weeklyEntries.get(index).add(entry);
        if (entry.getTask() != null && entry.getTask().getName() != null) addWeeklyTaskName(entry.getTask().getName());
        if (entry.getAssigneeName() != null) addWeeklyAssignedName(entry.getAssigneeName());
        if (entry.getPlanning() != null && entry.getPlanning().getFrequency() != null)
            addWeeklyFrequencyName(entry.getPlanning().getFrequency());
    }

    /**
     * Adds the name unless it is already present; the null branch only recreates the list.
     */
    private void addWeeklyTaskName(String taskName) {
        if (weeklyTaskNames == null) {
            weeklyTaskNames = new ArrayList<String>();
        }
        if (!weeklyTaskNames.contains(taskName)) {
            weeklyTaskNames.add(taskName);
        }
    }

    /**
     * Same rule as for task names: each assignee name is kept at most once.
     */
    private void addWeeklyAssignedName(String assignedName) {
        if (weeklyAssignedNames == null) {
            weeklyAssignedNames = new ArrayList<String>();
        }
        if (!weeklyAssignedNames.contains(assignedName)) {
            weeklyAssignedNames.add(assignedName);
        }
    }

    /**
     * Frequencies are compared with equals, so each constant appears at most once.
     */
    private void addWeeklyFrequencyName(Frequency frequencyName) {
        if (weeklyFrequencies == null) {
            weeklyFrequencies = new ArrayList<Frequency>();
        }
        if (!weeklyFrequencies.contains(frequencyName)) {
            weeklyFrequencies.add(frequencyName);
        }
    }

    /**
     * Builds the per-task month view for the month of the device clock and rebuilds it on each
     * call. momentCal becomes 23:59:59 on the last day of the previous month, and adding the
     * current month's length gives 23:59:59 on its last day: for a 30-day month after a 31-day
     * one, day 31 plus 30 days is day 30 of the current month.
     */
    public HashMap<String, ArrayList<HaccpPndEntryMonthly>> getMonthlyEntries() {

        Calendar momentCal = Calendar.getInstance();
        Calendar momentMonthEnd = Calendar.getInstance();

        momentCal.set(Calendar.HOUR_OF_DAY, 23);
        momentCal.set(Calendar.MINUTE, 59);
        momentCal.set(Calendar.SECOND, 59);

        momentCal.set(Calendar.DAY_OF_MONTH, 1);
        momentCal.add(Calendar.DAY_OF_YEAR, -1);

        momentMonthEnd.setTime(momentCal.getTime());
        // A fresh instance's actual maximum is the number of days in the current month, not in
        // momentCal's month.
        momentMonthEnd.add(Calendar.DAY_OF_YEAR,Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));

        //cache usage.
        if (previousMonthlyRequest != null) {
            Calendar previousCal = Calendar.getInstance();
            previousCal.setTime(previousMonthlyRequest);

            // Cache hit when the previous request lies strictly inside the month range.
            if (momentCal.compareTo(previousCal) < 0 && momentMonthEnd.compareTo(previousCal) > 0) {
                previousMonthlyRequest = Calendar.getInstance().getTime();
                return monthlyEntries;
            }
        }

        monthlyEntries = new HashMap<>();
        // Stored entries go in first, then the planned occurrences of the whole month: the view
        // shows the first entry of a task's day, so a stored entry wins over the planned one.
        generateMonthlyEntries(spEntry.getList());
        List<HaccpPndEntry> list = generateListEntryFromPlanning(momentCal.getTime(), momentMonthEnd.getTime());
        generateMonthlyEntries(list);
        return monthlyEntries;
    }

    /**
     * Adds one HaccpPndEntryMonthly per entry dated in the month and year of the device clock,
     * under the entry's task name, with its day of month and a done status. Entries of other
     * months are skipped, so the whole stored list can be passed in. Only planning and task are
     * resolved here, not users, because the status reads the signature ids directly.
     */
    private void generateMonthlyEntries(List<HaccpPndEntry> listEntry){
        Calendar todayCal = Calendar.getInstance();
        int currentMonth = todayCal.get(Calendar.MONTH);
        int currentYear = todayCal.get(Calendar.YEAR);
        Calendar entryCal;
        for(HaccpPndEntry entry:listEntry){
            if (entry.getDate() == null) continue;
            entryCal = Calendar.getInstance();

            entryCal.setTime(entry.getDate());

            if(entryCal.get(Calendar.MONTH) == currentMonth && entryCal.get(Calendar.YEAR) == currentYear){
                if (entry.getPlanning() == null) {
                    entry.setPlanning(getPlanningById(entry.getIdPlanning()));
                }
                if (entry.getTask() == null) {
                    entry.setTask(getTaskById(entry.getIdTask()));
                }
                // Entries whose task cannot be resolved are skipped entirely.
                if(entry.getTask()==null) continue;
                if(!monthlyEntries.containsKey(entry.getTask().getName())){
                    monthlyEntries.put(entry.getTask().getName(), new ArrayList<HaccpPndEntryMonthly>());
                }
                // TASK_NOT_DONE when not signed, TASK_DONE when signed
                int status = HaccpPndEntryMonthly.TASK_NOT_DONE;
                if(entry.getIdEmpSignature() != null
                        || entry.getIdUserSignature() != null
                        || entry.getIdHaccpEmpSignature() != null){
                    status = HaccpPndEntryMonthly.TASK_DONE;
                }

                HaccpPndEntryMonthly entryMonthly = new HaccpPndEntryMonthly(entryCal.get(Calendar.DAY_OF_MONTH), status);
                monthlyEntries.get(entry.getTask().getName()).add(entryMonthly);
            }
        }
    }

    /***
     * This method is for generating the entries of all plannings between the given dates
     *
     * @param begin date
     * @param finish date
     */
    List<HaccpPndEntry> generateListEntryFromPlanning(Date begin, Date finish) {
        // Returns new entries for each planning active in the range; the method itself adds them
        // to no store. A planning is skipped when it ends at or before begin or starts at or after
        // finish. Each one walks a calendar from begin plus 10 minutes to the earlier of finish
        // and its frequencyEnd, creating entries with createEntry and the poste name, then
        // resolving them with entryInit. Frequencies with no branch below, such as TRIMESTRIEL and
        // SEMESTRIEL, add nothing.
        List<HaccpPndEntry> listEntry = new ArrayList<>();
        List<HaccpPndPlanning> listPlanning = spPlanning.getList();

        for (int i = 0; i < listPlanning.size(); i++) {
            HaccpPndPlanning planning = listPlanning.get(i);
            if (planning.getFrequencyEnd() != null) {
                if (!planning.getFrequencyEnd().after(begin)) {
                    continue;
                }
            }

            if (planning.getFrequencyBegin() != null) {
                if (!planning.getFrequencyBegin().before(finish)) {
                    continue;
                }
            }
            HaccpPndEntry entry;
            Calendar current = Calendar.getInstance();
            current.setTime(begin);
            // The offset puts the first candidate just past begin, which callers set to 23:59:59,
            // so it lands at 00:09:59 of the next day and passes the strict after(begin) tests
            // below.
            current.add(Calendar.MINUTE, 10);

            Calendar end = Calendar.getInstance();
            String posteName = getPosteNameFromId(planning.getIdPoste());

            // end is the earlier of finish and frequencyEnd; without a frequencyEnd it is finish.
            if (planning.getFrequencyEnd() != null) {
                if (planning.getFrequencyEnd().after(finish)) {
                    end.setTime(finish);
                } else {
                    end.setTime(planning.getFrequencyEnd());
                }
            } else {
                end.setTime(finish);
            }


            // One entry per day, at the same time of day as current, while current is before end.
            if (planning.getFrequency() == Frequency.JOURNALIER) {
                while (current.getTime().before(end.getTime())) {
                    entry = planning.createEntry(current.getTime(), posteName);
                    entryInit(entry);
                    listEntry.add(entry);
                    current.add(Calendar.DAY_OF_YEAR, 1);
                }
            } else if (planning.getFrequency() == Frequency.HEBDO) {
                while (current.getTime().before(end.getTime())) {
                    if (planning.getFrequencyType() == FrequencyType.NUMERO) {
                        // NUMERO maps frequencyNumber n to the Calendar weekday (n % 7) + 1: 1
                        // gives MONDAY (2), 6 gives SATURDAY (7), 7 gives SUNDAY (1). The chosen
                        // day can fall before current within the week; the after(begin) test below
                        // then drops it.
                        current.set(Calendar.DAY_OF_WEEK, (planning.getFrequencyNumber() % 7) + 1);
                    } else if (planning.getFrequencyType() == FrequencyType.DEBUT) {
                        current.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    } else if (planning.getFrequencyType() == FrequencyType.MILIEU) {
                        current.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                    } else if (planning.getFrequencyType() == FrequencyType.FIN) {
                        current.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    }
                    if (current.getTime().after(begin) && current.getTime().before(end.getTime())) {
                        entry = planning.createEntry(current.getTime(), posteName);
                        entryInit(entry);
                        listEntry.add(entry);
                    }
                    // Stepping 7 days keeps the target weekday, one week later.
                    current.add(Calendar.DAY_OF_YEAR, 7);
                }
            } else if (planning.getFrequency() == Frequency.MENSUEL) {
                while (current.getTime().before(end.getTime())) {
                    // maxDayMonth is read before the day changes, so it is the length of current's
                    // month: MILIEU gives 15 for 30 or 31 days and 14 for 28.
                    int maxDayMonth = current.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (planning.getFrequencyType() == FrequencyType.NUMERO) {
                        // Calendar is lenient by default, so a NUMERO above the month's length
                        // rolls over, e.g. 31 in a 30-day month gives day 1 of the next month.
                        current.set(Calendar.DAY_OF_MONTH, planning.getFrequencyNumber());
                    } else if (planning.getFrequencyType() == FrequencyType.DEBUT) {
                        current.set(Calendar.DAY_OF_MONTH, 1);
                    } else if (planning.getFrequencyType() == FrequencyType.MILIEU) {
                        current.set(Calendar.DAY_OF_MONTH, maxDayMonth / 2);
                    } else if (planning.getFrequencyType() == FrequencyType.FIN) {
                        current.set(Calendar.DAY_OF_MONTH, maxDayMonth);
                    }
                    if (current.getTime().after(begin) && current.getTime().before(end.getTime())) {
                        entry = planning.createEntry(current.getTime(), posteName);
                        entryInit(entry);
                        listEntry.add(entry);
                    }
                    // Adding a month clamps the day to the new month's length, e.g. day 31 into a
                    // 30-day month gives day 30; the next pass sets the day again.
                    current.add(Calendar.MONTH, 1);
                }
            } else if (planning.getFrequency() == Frequency.ANNUEL) {
                while (current.getTime().before(end.getTime())) {
                    if (planning.getFrequencyType() == FrequencyType.NUMERO) {
                        // NUMERO is read as a day of the year, e.g. 32 gives the first of
                        // February.
                        current.set(Calendar.DAY_OF_YEAR, planning.getFrequencyNumber());
                    } else if (planning.getFrequencyType() == FrequencyType.DEBUT) {
                        current.set(Calendar.DAY_OF_YEAR, 1);
                    } else if (planning.getFrequencyType() == FrequencyType.MILIEU) {
                        // MILIEU is June 30.
                        current.set(Calendar.MONTH, Calendar.JUNE);
                        current.set(Calendar.DAY_OF_MONTH, 30);
                    } else if (planning.getFrequencyType() == FrequencyType.FIN) {
                        // The leap test uses current's year, so FIN is December 31 either way: day
                        // 366 in a leap year, 365 otherwise.
                        if (new GregorianCalendar().isLeapYear(current.get(Calendar.YEAR))) {
                            current.set(Calendar.DAY_OF_YEAR, 366);
                        } else {
                            current.set(Calendar.DAY_OF_YEAR, 365);
                        }
                    }
                    if (current.getTime().after(begin) && current.getTime().before(end.getTime())) {
                        entry = planning.createEntry(current.getTime(), posteName);
                        entryInit(entry);
                        listEntry.add(entry);
                    }
                    // One candidate per year while current stays before end.
                    current.add(Calendar.YEAR, 1);
                }
            } else if (planning.getFrequency() == Frequency.PONCTUEL) {
                if (planning.getFrequencyDate() != null) {
                    if (planning.getFrequencyDate().after(begin) && planning.getFrequencyDate().before(finish)) {
                        // A one-off entry is created when frequencyDate lies strictly inside
                        // (begin, finish), and it is stamped with frequencyDate. The test uses
                        // finish, not the end date capped by frequencyEnd.
                        entry = planning.createEntry(planning.getFrequencyDate(), posteName);
                        entryInit(entry);
                        listEntry.add(entry);
                    }
                }
            }

        }
        return listEntry;
    }

    private void setDateForTrimestriel(Calendar cal, HaccpPndPlanning planning, int value) {
        if (planning.getFrequencyType() == FrequencyType.DEBUT) {
            cal.set(Calendar.DAY_OF_YEAR, value);
        } else if (planning.getFrequencyType() == FrequencyType.MILIEU) {
            cal.set(Calendar.DAY_OF_MONTH, 45 + value);
        } else if (planning.getFrequencyType() == FrequencyType.FIN) {
            cal.set(Calendar.DAY_OF_MONTH, 90 + value);
        }
    }

    // /// DEFAULT GETTER/SETTER ///

    public HaccpPndPlanning getPlanningById(Long id) {
        // Linear scan of the planning store; returns the first planning with the same id, or null,
        // with a debug log, when none matches or id is null.
        HaccpPndPlanning planning;
        for (int i = 0; i < spPlanning.getList().size(); i++) {
            if (spPlanning.getList().size() > 0) {
                planning = (HaccpPndPlanning) spPlanning.getList().get(i);
                if (id != null && planning != null) {
                    if (planning.getId().longValue() == id.longValue()) {
                        return planning;
                    }
                }
            }
        }
        Logger.d(TAG, "planning not found for id:" + id);
        return null;
    }

    /**
     * Same scan over the task store, returning null without logging when nothing matches or id is
     * null.
     */
    public HaccpPndTask getTaskById(Long id) {
        HaccpPndTask task;
        for (int i = 0; i < spTask.getList().size(); i++) {
            task = (HaccpPndTask) spTask.getList().get(i);
            if (id != null && task != null) {
                if (task.getId().longValue() == id.longValue()) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * Same scan over the entry store.
     */
    public HaccpPndEntry getEntryById(Long id) {
        HaccpPndEntry entry;
        for (int i = 0; i < spEntry.getList().size(); i++) {
            entry = (HaccpPndEntry) spEntry.getList().get(i);
            if (id != null && entry != null) {
                if (entry.getId().longValue() == id.longValue()) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Same scan over the poste store.
     */
    public HaccpPndPoste getPosteById(Long id) {
        HaccpPndPoste poste;
        for (int i = 0; i < spPoste.getList().size(); i++) {
            poste = (HaccpPndPoste) spPoste.getList().get(i);
            if (id != null && poste != null) {
                if (poste.getId().longValue() == id.longValue()) {
                    return poste;
                }
            }
        }
        return null;
    }

    /**
     * Null when no poste matches; entries generated for that planning then carry a null poste
     * name.
     */
    public String getPosteNameFromId(Long id) {
        HaccpPndPoste poste = getPosteById(id);
        if (poste != null) {
            return poste.getName();
        } else {
            return null;
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Replaces the entry store's list with a new one holding every entry except those whose id
     * equals id; storeCache is not called here.
     */
    public void deleteEntry(Long id) {
        List<HaccpPndEntry> oldList = spEntry.getList();
        List<HaccpPndEntry> newList = new ArrayList<>();
        for (HaccpPndEntry entry : oldList) {
            if (entry.getId().equals(id)) continue;
            newList.add(entry);
        }
        spEntry.setList(newList);
    }

    /**
     * get reported entry from id reported entry
     */
    public HaccpPndEntry getReportedEntry(HaccpPndEntry entry) {

        // Returns the first stored entry whose idReportedEntry equals the given entry's id, that
        // is the entry that points back to it, or null when none does.
        List<HaccpPndEntry> list = getEntriesWithLinkedId();
        HaccpPndEntry reportedEntry;
        for (Iterator<HaccpPndEntry> it = list.iterator(); it.hasNext(); ) {
            reportedEntry = it.next();
            if (reportedEntry.getIdReportedEntry() != null) {
                if (reportedEntry.getIdReportedEntry().equals(entry.getId())) {
                    return reportedEntry;
                }
            }
        }
        return null;
    }

    /**
     * Returns the whole stored entry list, unfiltered; the callers here check idReportedEntry
     * themselves.
     */
    public List<HaccpPndEntry> getEntriesWithLinkedId() {
        return spEntry.getList();
    }

    /**
     *
     * @param firstId entry id to replace
     * @param secondId new entry id
     */
    public void updateEntryReferences(Long firstId, Long secondId) {
        // Points every entry that referenced firstId at secondId instead, editing the entries in
        // place; e.g. with firstId 5 and secondId 12, each idReportedEntry of 5 becomes 12.
        for (HaccpPndEntry entry : getEntriesWithLinkedId()) {
            if (entry.getIdReportedEntry() != null) {
                if (entry.getIdReportedEntry().equals(firstId)) {
                    entry.setIdReportedEntry(secondId);
                }
            }
        }
    }

    /**
     * Empties the four stores; the view caches and timestamps are left as they are, and storeCache
     * is not called here.
     */
    public void reset() {
        spTask.setList(new ArrayList<>());
        spPoste.setList(new ArrayList<>());
        spPlanning.setList(new ArrayList<>());
        spEntry.setList(new ArrayList<>());
    }

    /**
     * Returns a new list of the photos not marked deleted; a null input gives an empty list.
     */
    public List<HaccpPhoto> filterNotDeletedPhoto(List<HaccpPhoto> listPhoto) {
        List<HaccpPhoto> newList = new ArrayList<>();
        if (listPhoto != null) {
            for (HaccpPhoto photo : listPhoto) {
                if (!photo.isDeleted()) newList.add(photo);
            }
        }
        return newList;
    }

    /**
     * Sets the deleted flag of each photo in mainListPhoto from the photo in newListPhoto with the
     * same file, and marks it deleted when no photo there has that file. mainListPhoto is edited
     * in place and returned; photos found only in newListPhoto are not added.
     */
    public List<HaccpPhoto> updateDeletedPhotos(List<HaccpPhoto> mainListPhoto, List<HaccpPhoto> newListPhoto) {
        boolean found;
        for (HaccpPhoto photo : mainListPhoto) {
            found = false;
            for (HaccpPhoto newPhoto : newListPhoto) {
                if (photo.getPhoto().getFile().equals(newPhoto.getPhoto().getFile())) {
                    photo.setDeleted(newPhoto.isDeleted());
                    found = true;
                    break;
                }
            }
            if (!found) {
                photo.setDeleted(true);
            }
        }
        return mainListPhoto;
    }

    /**
     * Resolves the signing and controlling users again from the ids, overwriting any users already
     * set and setting null when no id is present. The id order here is USER, RH, HACCP, unlike
     * entryInit, which tries HACCP before RH.
     */
    public void fetchUserInEntry(HaccpPndEntry entry) {
        UserDb userDb = UserDbSharedPref.getInstance(mContext);
        User userSign = null;
        User userControl = null;
        if (entry.getIdUserSignature() != null) {
            userSign = userDb.getById(entry.getIdUserSignature(), User.UserType.USER);
        } else if (entry.getIdEmpSignature() != null) {
            userSign = userDb.getById(entry.getIdEmpSignature(), User.UserType.RH);
        } else if (entry.getIdHaccpEmpSignature() != null) {
            userSign = userDb.getById(entry.getIdHaccpEmpSignature(), User.UserType.HACCP);
        }

        if (entry.getIdUserControl() != null) {
            userControl = userDb.getById(entry.getIdUserControl(), User.UserType.USER);
        } else if (entry.getIdEmpControl() != null) {
            userControl = userDb.getById(entry.getIdEmpControl(), User.UserType.RH);
        } else if (entry.getIdHaccpEmpControl() != null) {
            userControl = userDb.getById(entry.getIdHaccpEmpControl(), User.UserType.HACCP);
        }

        entry.setUserSignature(userSign);
        entry.setUserControl(userControl);
    }

    /**
     * Deletes the files of the signed photos that still exist, then drops the list from the entry;
     * the entry is not stored here.
     */
    public void deleteEntrySignPhoto(HaccpPndEntry entry) {
        for (HaccpPhoto photo : entry.getSignedPhotos()) {
            if (photo.getPhoto().exists()) {
                photo.getPhoto().getFile().delete();
            }
        }
        entry.setSignedPhotos(null);
    }

    /**
     * Same steps for the control photos: existing files are deleted, then the list is dropped.
     */
    public void deleteEntryControlPhoto(HaccpPndEntry entry) {
        for (HaccpPhoto photo : entry.getCheckedPhotos()) {
            if (photo.getPhoto().exists()) {
                photo.getPhoto().getFile().delete();
            }
        }

        entry.setCheckedPhotos(null);
    }

    /**
     * Clears all three signature ids and the resolved user together, so entryInit has no id left
     * to resolve from and generateMonthlyEntries counts the entry as not done.
     */
    public void deleteUserSign(HaccpPndEntry entry) {
        entry.setIdUserSignature(null);
        entry.setIdEmpSignature(null);
        entry.setIdHaccpEmpSignature(null);
        entry.setUserSignature(null);
    }

    /**
     * Clears all three control ids and the resolved control user together.
     */
    public void deleteUserControl(HaccpPndEntry entry) {
        entry.setIdUserControl(null);
        entry.setIdEmpControl(null);
        entry.setIdHaccpEmpControl(null);
        entry.setUserControl(null);
    }

    /**
     * Orders daily entries: entries without a planning first, then by planning frequency in the
     * order PONCTUEL, ANNUEL, MENSUEL, HEBDO, JOURNALIER, TRIMESTRIEL, SEMESTRIEL, then by moment
     * of day.
     */
    public class EntryDayMomentComparator implements Comparator<HaccpPndEntry> {

        /**
         * Within one frequency, MATIN comes before MIDI, APRES_MIDI, SOIR and ANYTIME; MIDI before
         * APRES_MIDI, SOIR and ANYTIME; APRES_MIDI before SOIR and ANYTIME; SOIR before ANYTIME.
         * Timed moments compare by momentTime for HEURE and momentBeginTime for RANGE.
         */
        @Override
        public int compare(HaccpPndEntry lhs, HaccpPndEntry rhs) {
            HaccpPndPlanning pndLhs = lhs.getPlanning();
            HaccpPndPlanning pndRhs = rhs.getPlanning();

            if (pndLhs == null && pndRhs != null) return -1;
            if (pndLhs != null && pndRhs == null) return 1;
            if (pndLhs == null && pndRhs == null) return 0;

            // getFrequency and getMomentType are called without null checks, so both plannings
            // need a frequency and a moment type here.
            boolean isPLhsPunctual = pndLhs.getFrequency().equals(Frequency.PONCTUEL);
            boolean isPRhsPunctual = pndRhs.getFrequency().equals(Frequency.PONCTUEL);
            if (isPLhsPunctual && !isPRhsPunctual) return -1;
            if (!isPLhsPunctual && isPRhsPunctual) return 1;

            boolean isPLhsYearly = pndLhs.getFrequency().equals(Frequency.ANNUEL);
            boolean isPRhsYearly = pndRhs.getFrequency().equals(Frequency.ANNUEL);
            if (isPLhsYearly && !isPRhsYearly) return -1;
            if (!isPLhsYearly && isPRhsYearly) return 1;

            boolean isPLhsMonthly = pndLhs.getFrequency().equals(Frequency.MENSUEL);
            boolean isPRhsMonthly = pndRhs.getFrequency().equals(Frequency.MENSUEL);
            if (isPLhsMonthly && !isPRhsMonthly) return -1;
            if (!isPLhsMonthly && isPRhsMonthly) return 1;

            boolean isPLhsWeekly = pndLhs.getFrequency().equals(Frequency.HEBDO);
            boolean isPRhsWeekly = pndRhs.getFrequency().equals(Frequency.HEBDO);
            if (isPLhsWeekly && !isPRhsWeekly) return -1;
            if (!isPLhsWeekly && isPRhsWeekly) return 1;

            boolean isPLhsDayly = pndLhs.getFrequency().equals(Frequency.JOURNALIER);
            boolean isPRhsDayly = pndRhs.getFrequency().equals(Frequency.JOURNALIER);
            if (isPLhsDayly && !isPRhsDayly) return -1;
            if (!isPLhsDayly && isPRhsDayly) return 1;

            boolean isPLhsTrimestrial = pndLhs.getFrequency().equals(Frequency.TRIMESTRIEL);
            boolean isPRhsTrimestrial = pndRhs.getFrequency().equals(Frequency.TRIMESTRIEL);
            if (isPLhsTrimestrial && !isPRhsTrimestrial) return -1;
            if (!isPLhsTrimestrial && isPRhsTrimestrial) return 1;

            boolean isPLhsSemesterly = pndLhs.getFrequency().equals(Frequency.SEMESTRIEL);
            boolean isPRhsSemesterly = pndRhs.getFrequency().equals(Frequency.SEMESTRIEL);
            if (isPLhsSemesterly && !isPRhsSemesterly) return -1;
            if (!isPLhsSemesterly && isPRhsSemesterly) return 1;

            if(pndLhs != null && pndRhs != null) {
                MomentType momentTypeLhs = pndLhs.getMomentType();
                MomentType momentTypeRhs = pndRhs.getMomentType();

                // These calendars start at the current time and are overwritten only for HEURE or
                // RANGE; they are compared only when both sides have a time, so the starting
                // values never decide the order.
                Calendar calLHS = Calendar.getInstance();
                Calendar calRHS = Calendar.getInstance();
                if(momentTypeLhs.equals(MomentType.HEURE)||
                        momentTypeLhs.equals(MomentType.RANGE)){
                    calLHS = Calendar.getInstance();
                    if(momentTypeLhs.equals(MomentType.HEURE))
                        calLHS.setTime(pndLhs.getMomentTime());
                    else
                        calLHS.setTime(pndLhs.getMomentBeginTime());
                }
                if(momentTypeRhs.equals(MomentType.HEURE)||
                        momentTypeRhs.equals(MomentType.RANGE)){
                    calRHS = Calendar.getInstance();
                    if(momentTypeRhs.equals(MomentType.HEURE))
                        calRHS.setTime(pndRhs.getMomentTime());
                    else
                        calRHS.setTime(pndRhs.getMomentBeginTime());
                }

                boolean isPRhsNigth = pndRhs.getMomentType().equals(MomentType.SOIR);
                boolean isPRhsAnytime = pndRhs.getMomentType().equals(MomentType.ANYTIME);

                boolean hasLhsTime = isHeure(momentTypeLhs) || isRange(momentTypeLhs);
                boolean hasRhsTime = isHeure(momentTypeRhs) || isRange(momentTypeRhs);

                if (momentTypeLhs.equals(MomentType.MATIN)) {
                    if (isPM(momentTypeRhs) || isMidi(momentTypeRhs) || isPRhsNigth || isPRhsAnytime)
                        return -1;
                }
                else if (momentTypeLhs.equals(MomentType.MIDI)){
                    if (isPM(momentTypeRhs) || isPRhsNigth || isPRhsAnytime){
                        return -1;
                    }
                }else if (momentTypeLhs.equals(MomentType.APRES_MIDI)){
                    if (isPRhsNigth || isPRhsAnytime){
                        return -1;
                    }
                }else if (momentTypeLhs.equals(MomentType.SOIR)){
                    if ( isPRhsAnytime){
                        return -1;
                    }
                }

                // Two equal moments without a time compare as 0. A moment without a time sorts
                // before a moment with a time. Other pairs that none of the rules above decide
                // fall through to return 1.
                if(momentTypeLhs.equals(momentTypeRhs)){
                    if (!hasLhsTime && !hasRhsTime)
                        return 0;
                    else if(hasLhsTime && !hasRhsTime)
                        return -1;
                }
                if (hasLhsTime != hasRhsTime) return hasLhsTime ? 1 : -1;
                if(hasLhsTime && hasRhsTime){
                    // Full Dates are compared, so the date part of the stored times counts too: an
                    // HEURE at 08:00 sorts before a RANGE beginning at 10:00 only when both times
                    // share a date.
                    return calLHS.getTime().compareTo(calRHS.getTime());
                }
            }

            if (pndLhs == null) return -1;
            return 1;
        }


        /**
         * Small equality helpers used by compare; each expects a non-null moment.
         */
        private boolean isHeure(MomentType moment){
            return moment.equals(MomentType.HEURE);
        }

        private boolean isRange(MomentType moment){
            return moment.equals(MomentType.RANGE);
        }

        private boolean isPM(MomentType moment){
            return moment.equals(MomentType.APRES_MIDI);
        }

        private boolean isMidi(MomentType moment){
            return moment.equals(MomentType.MIDI);
        }
    }
}
