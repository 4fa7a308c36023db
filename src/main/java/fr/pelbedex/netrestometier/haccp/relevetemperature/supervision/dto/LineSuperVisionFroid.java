package fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviEquipementFroidResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the cold equipment supervision: a day of the month, a period of that day (from 0) and
 * the readings made in it.
 */
public class LineSuperVisionFroid {

    private int dayOfMonth;
    private int periode;
    private List<SuiviEquipementFroidResponseBody.Releve> releves = new ArrayList<>();

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public int getPeriode() {
        return periode;
    }

    public void setPeriode(int periode) {
        this.periode = periode;
    }

    public List<SuiviEquipementFroidResponseBody.Releve> getReleves() {
        return releves;
    }
}
