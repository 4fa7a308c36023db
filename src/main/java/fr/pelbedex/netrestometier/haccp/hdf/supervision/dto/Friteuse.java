package fr.pelbedex.netrestometier.haccp.hdf.supervision.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A fryer as listed by the frying oil follow-up; "nom" is its display name.
 */
public class Friteuse {

    private Long id;

    @SerializedName("nom")
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
