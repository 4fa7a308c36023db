package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.GetPhotoBody;

/**
 * Défini un objet Netresto de type SuiviPhoto.
 * Il n'y a pas de liste mais seulement un objet en corps JSON dans la réponse.
 */
public class SuiviPhotoResponse extends BaseResponse<GetPhotoBody> {

    /**
     * Data means a non-null body with a URL. An empty URL string still counts as data.
     */
    @Override
    protected boolean hasData() {
        return getBody()!= null && getBody().getUrl() != null;
    }
}
