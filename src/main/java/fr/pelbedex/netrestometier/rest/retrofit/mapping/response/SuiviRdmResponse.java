/*
 * Response whose hasData is true only when a body exists and its livraisons list holds at least
 * one entry.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviReceptionMarchandiseResponseBody;

public class SuiviRdmResponse extends BaseResponse<SuiviReceptionMarchandiseResponseBody> {

    @Override
    protected boolean hasData() {
        return getBody() != null && getBody().getLivraisons() != null && getBody().getLivraisons().size() > 0;
    }
}
