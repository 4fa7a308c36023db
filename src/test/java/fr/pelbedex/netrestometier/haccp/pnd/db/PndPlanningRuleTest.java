package fr.pelbedex.netrestometier.haccp.pnd.db;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;

/** The due dates that the cleaning plan's frequencies give, over the month of June 2026 (June 1st is a Monday). */
@RunWith(RobolectricTestRunner.class)
public class PndPlanningRuleTest {

    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd/MM", Locale.FRENCH);
    private static final SimpleDateFormat FULL = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.FRENCH);

    @Test
    public void frequenciesGiveTheirDueDatesInsideThePlanningPeriod() throws Exception {
        HaccpPndSharedPref plannings = HaccpPndSharedPref.getInstance(RuntimeEnvironment.getApplication(), "haccp_pnd_planning");
        plannings.storeToPref("["
                + "{id:1, idTask:1, frequency:'JOURNALIER', momentType:'ANYTIME', frequencyEnd:'05/06/2026 00:00:00'},"
                + "{id:2, idTask:2, frequency:'HEBDO', frequencyType:'NUMERO', frequencyNumber:3, momentType:'APRES-MIDI'},"
                + "{id:3, idTask:3, frequency:'MENSUEL', frequencyType:'FIN', momentType:'MATIN'},"
                + "{id:4, idTask:4, frequency:'MENSUEL', frequencyType:'MILIEU', momentType:'SOIR'},"
                + "{id:5, idTask:5, frequency:'ANNUEL', frequencyType:'MILIEU', momentType:'MIDI'},"
                + "{id:6, idTask:6, frequency:'ANNUEL', frequencyType:'DEBUT', momentType:'MIDI'},"
                + "{id:7, idTask:7, frequency:'HEBDO', frequencyType:'DEBUT', momentType:'MATIN', frequencyBegin:'01/07/2026 00:00:00'},"
                + "{id:8, idTask:8, frequency:'MENSUEL', frequencyType:'NUMERO', frequencyNumber:31, momentType:'MATIN'}]");
        plannings.cacheStore();

        List<HaccpPndEntry> entries = new HaccpPndDb(RuntimeEnvironment.getApplication())
                .generateListEntryFromPlanning(FULL.parse("31/05/2026 23:59:59"), FULL.parse("30/06/2026 23:59:59"));

        Map<Long, List<String>> due = new TreeMap<>();
        for (HaccpPndEntry entry : entries) {
            due.computeIfAbsent(entry.getIdPlanning(), k -> new ArrayList<>()).add(DAY.format(entry.getDate()));
            assertTrue(entry.isNew() && entry.isChangedSinceLastSync());
        }
        assertEquals("[01/06, 02/06, 03/06, 04/06]", String.valueOf(due.get(1L)));           // daily, until its end
        assertEquals("[03/06, 10/06, 17/06, 24/06]", String.valueOf(due.get(2L)));           // every Wednesday
        assertEquals("[30/06]", String.valueOf(due.get(3L)));                                // end of the month
        assertEquals("[15/06]", String.valueOf(due.get(4L)));                                // middle of the month
        assertEquals("[30/06]", String.valueOf(due.get(5L)));                                // middle of the year
        assertNull(due.get(6L));                                                              // January 1st: not in June
        assertNull(due.get(7L));                                                              // starts in July
        assertNull(due.get(8L));                                                              // no 31st in June
    }

    @Test
    public void oneOffPlanningIsDueOnItsOwnDate() throws Exception {
        HaccpPndSharedPref plannings = HaccpPndSharedPref.getInstance(RuntimeEnvironment.getApplication(), "haccp_pnd_planning");
        plannings.storeToPref("[{id:1, idTask:1, frequency:'PONCTUEL', frequencyDate:'17/06/2026 09:00:00', momentType:'MATIN'}]");
        plannings.cacheStore();

        List<HaccpPndEntry> entries = new HaccpPndDb(RuntimeEnvironment.getApplication())
                .generateListEntryFromPlanning(FULL.parse("31/05/2026 23:59:59"), FULL.parse("30/06/2026 23:59:59"));

        assertEquals(1, entries.size());
        assertEquals("17/06", DAY.format(entries.get(0).getDate()));
    }
}
