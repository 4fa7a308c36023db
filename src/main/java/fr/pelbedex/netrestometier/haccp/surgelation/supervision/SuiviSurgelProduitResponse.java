/*
 * Response for freezing supervision; it counts as having data only when the body holds a non-empty
 * test list.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.supervision;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.BaseResponse;

public class SuiviSurgelProduitResponse extends BaseResponse<SuiviSurgelProduitsBody> {
    @Override
    protected boolean hasData() {
        return getBody() != null && getBody().getTests() != null && getBody().getTests().size() > 0;
    }
}
