/*
 * Body of a hot-equipment list response; the equipements field has no SerializedName, so Gson
 * binds it by its field name and leaves it null when that key is absent.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.dto.EquipementChaud;

import java.util.List;

public class ListEquipementChaudResponseBody extends Body {
    private List<EquipementChaud> equipements;

    public List<EquipementChaud> getEquipements() {
        return equipements;
    }

    public void setEquipements(List<EquipementChaud> equipements) {
        this.equipements = equipements;
    }
}
