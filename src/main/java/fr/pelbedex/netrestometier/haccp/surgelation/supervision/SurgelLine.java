package fr.pelbedex.netrestometier.haccp.surgelation.supervision;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One row of the freezing supervision: a day, a service and the tests started in it.
 */
public class SurgelLine {

    private Date date;
    private String service;
    private List<SuiviSurgelProduitTest> tests = new ArrayList<>();

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public List<SuiviSurgelProduitTest> getTests() {
        return tests;
    }
}
