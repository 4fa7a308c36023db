/*
 * Response whose hasData is true only when the body's tests list holds at least one entry, and
 * whose toString shows both head and body.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviEquipementChaudResponseBody;

public class SuiviEquipementsChaudsResponse extends BaseResponse<SuiviEquipementChaudResponseBody>{

    @Override
    protected boolean hasData() {
        // A null body or a null list counts as no data.
        return body != null && body.getTests() != null && body.getTests().size() > 0;
    }

    @Override
    public String toString() {
        return "SuiviEquipementsChaudsResponse{" +
                "head=" + head +
                ", body=" + body +
                '}';
    }
}
