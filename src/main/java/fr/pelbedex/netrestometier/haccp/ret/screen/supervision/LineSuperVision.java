package fr.pelbedex.netrestometier.haccp.ret.screen.supervision;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One row of a supervision grid: a day, a service, and the tests made in that service.
 */
public class LineSuperVision<T> {

    private Date date;
    private String service;
    private List<T> tests = new ArrayList<>();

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

    public List<T> getTests() {
        return tests;
    }
}
