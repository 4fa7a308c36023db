/*
 * Wraps a hot-product temperature response body and decides whether it carries any tests.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviTemperatureProduitChaudResponseBody;

public class SuiviTemperatureServiceResponse extends BaseResponse<SuiviTemperatureProduitChaudResponseBody> {
    @Override
    protected boolean hasData() {
        // Short-circuits on a null body or null test list, so either gives false, and an empty
        // list gives false too.
        return getBody() != null &&
                getBody().getTests() != null
                && getBody().getTests().size() > 0;

    }
}
