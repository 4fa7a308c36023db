package fr.pelbedex.netrestometier.haccp.surgelation.supervision;

import com.google.gson.annotations.SerializedName;

/**
 * A service of the day (freezing follow-up), as the follow-up sends it: its name and its start and end hours
 * ("HH:mm:ss").
 */
public class SuiviSurgelProduitService {

    @SerializedName("nom")
    private String name;
    @SerializedName("heureDebut")
    private String begin;
    @SerializedName("heureFin")
    private String end;

    public String getName() {
        return name;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }
}
