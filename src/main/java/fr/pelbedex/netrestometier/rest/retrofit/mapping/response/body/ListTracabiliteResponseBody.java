/*
 * Body read by SuiviTracabiliteResponse.hasData; the tracabilites list has no SerializedName, so
 * Gson binds it by field name and leaves it null when that key is missing.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import fr.pelbedex.netrestometier.haccp.tracabilite.supervision.dto.TracabilitePhoto;

import java.util.List;

public class ListTracabiliteResponseBody extends Body {
    private List<TracabilitePhoto> tracabilites;

    public List<TracabilitePhoto> getTracabilites() {
        return tracabilites;
    }

    public void setTracabilites(List<TracabilitePhoto> tracabilites) {
        this.tracabilites = tracabilites;
    }
}
