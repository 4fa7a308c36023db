package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A service of the day (hot product follow-up), as the follow-up sends it: its name and its start and end hours
 * ("HH:mm:ss").
 */
public class SuiviTemperatureProduitChaudService {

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
