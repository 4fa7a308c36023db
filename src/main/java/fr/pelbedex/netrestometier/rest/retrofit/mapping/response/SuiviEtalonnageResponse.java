/*
 * Response whose hasData is true only when a body exists and its etalonnages list has at least one
 * entry.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviEtalonnageResponseBody;

/**
 * Encapuslation pour la réponse du contrôle qualité sanitaire : Etalonnage
 */
public class SuiviEtalonnageResponse extends BaseResponse<SuiviEtalonnageResponseBody> {

    @Override
    protected boolean hasData() {
        return getBody() != null && getBody().getEtalonnages() != null && getBody().getEtalonnages().size() > 0;
    }
}
