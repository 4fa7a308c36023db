package fr.pelbedex.netrestometier.haccp.hdf.supervision.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * The tests of one day of the month, one row of the follow-up table.
 */
public class LineTests {

    private int dayOfMonth;
    private final List<TestFriteuse> tests = new ArrayList<>();

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public List<TestFriteuse> getTests() {
        return tests;
    }
}
