/*
 * Response whose hasData is true only when a body exists and its tests list holds at least one
 * entry.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.HuileFritureSuiviResponseBody;

public class SuiviHuileFritureResponse extends BaseResponse<HuileFritureSuiviResponseBody> {

    @Override
    protected boolean hasData() {
        return getBody() != null && getBody().getTests() != null && getBody().getTests().size() > 0;
    }
}
