/*
 * Gson-mapped body of a fryer-oil monitoring response, holding the fryer test records and the
 * fryer list as two separate arrays read from the JSON keys tests and friteuses.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.haccp.hdf.supervision.dto.Friteuse;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.dto.TestFriteuse;

import java.util.ArrayList;

public class HuileFritureSuiviResponseBody extends Body {

    /**
     * Stays null when the JSON has no tests key, so callers must check before iterating.
     */
    @SerializedName("tests")
    private ArrayList<TestFriteuse> tests;

    @SerializedName("friteuses")
    private ArrayList<Friteuse> friteuses;

    public ArrayList<TestFriteuse> getTests() {
        return tests;
    }

    public void setTests(ArrayList<TestFriteuse> tests) {
        this.tests = tests;
    }

    public ArrayList<Friteuse> getFriteuses() {
        return friteuses;
    }

    public void setFriteuses(ArrayList<Friteuse> friteuses) {
        this.friteuses = friteuses;
    }
}
