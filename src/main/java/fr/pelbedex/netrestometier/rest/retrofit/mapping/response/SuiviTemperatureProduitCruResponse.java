/*
 * Response whose hasData holds only when the body is non-null and its tests list is non-null and
 * non-empty.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviTemperatureProduitCruResponseBody;

public class SuiviTemperatureProduitCruResponse extends BaseResponse<SuiviTemperatureProduitCruResponseBody> {

    @Override
    protected boolean hasData() {
        return getBody() != null && getBody().getTests() != null && getBody().getTests().size() > 0;
    }
}
