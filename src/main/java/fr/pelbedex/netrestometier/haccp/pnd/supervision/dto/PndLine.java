package fr.pelbedex.netrestometier.haccp.pnd.supervision.dto;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningExpectedEntry;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningPoste;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One row of the cleaning plan follow-up: a task at a work station (poste name, null for all
 * stations), its planning and frequency, and its events keyed by day of month.
 */
public class PndLine {

    private String poste;
    private String tache;
    private SuiviPlanningExpectedEntry.Frequency frequency;
    private SuiviPlanningExpectedEntry expected;
    private final Map<Integer, List<PndEvent>> events = new HashMap<>();

    public String getPoste() {
        return poste;
    }

    public void setPoste(SuiviPlanningPoste poste) {
        this.poste = poste != null ? poste.getName() : null;
    }

    public void setStringPoste(String poste) {
        this.poste = poste;
    }

    public String getTache() {
        return tache;
    }

    public void setTache(String tache) {
        this.tache = tache;
    }

    public void setFrequency(SuiviPlanningExpectedEntry.Frequency frequency) {
        this.frequency = frequency;
    }

    public SuiviPlanningExpectedEntry getExpected() {
        return expected;
    }

    public void setExpected(SuiviPlanningExpectedEntry expected) {
        this.expected = expected;
    }

    public Map<Integer, List<PndEvent>> getEvents() {
        return events;
    }

    /**
     * Orders lines by poste name (lines for all postes first), then by task name.
     */
    public static Comparator<PndLine> getComparator() {
        return new Comparator<PndLine>() {
            @Override
            public int compare(PndLine l1, PndLine l2) {
                int compare = compareNullFirst(l1.getPoste(), l2.getPoste());
                return compare != 0 ? compare : compareNullFirst(l1.getTache(), l2.getTache());
            }
        };
    }

    private static int compareNullFirst(String s1, String s2) {
        if (s1 == null) return s2 == null ? 0 : -1;
        if (s2 == null) return 1;
        return s1.compareToIgnoreCase(s2);
    }
}
