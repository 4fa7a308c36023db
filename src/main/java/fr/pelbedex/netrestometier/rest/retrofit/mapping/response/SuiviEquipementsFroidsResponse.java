/*
 * Response whose hasData needs a non-empty releves list in the body, and whose toString shows both
 * head and body.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviEquipementFroidResponseBody;

public class SuiviEquipementsFroidsResponse extends BaseResponse<SuiviEquipementFroidResponseBody> {
    @Override
    protected boolean hasData() {
        // A null body, a null list and an empty list all give false.
        return body != null && body.getReleves() != null && body.getReleves().size() > 0;
    }

    @Override
    public String toString() {
        return "SuiviEquipementsFroidsResponse{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }
}
