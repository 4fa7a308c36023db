package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.Body;

/**
 * Défini un objet Netresto de type Basic.
 * Si la version minimale n'est pas obtenue, on se réserve de retourner une erreur. Il n'y a pas de
 * liste contenu en corps JSON.
 */
public class BasicResponse extends BaseResponse<Body> {

    /**
     * Data counts as present when the body carries a minimum version. A null body throws here.
     */
    @Override
    protected boolean hasData() {
        return getBody().getMinversion() != null;
    }
}
