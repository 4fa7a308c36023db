package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviRefroidissementProduitsBody;

/**
 * Entité représentant le retour du serveur Netresto pour le suivi de refroidissement des produits.
 */
public class SuiviRefroidissementProduitResponse extends BaseResponse<SuiviRefroidissementProduitsBody> {

    /**
     * True only for a non-null body with at least one test. A null body and an empty list both
     * mean no data.
     */
    @Override
    protected boolean hasData() {
        return getBody() != null && getBody().getTests() != null && getBody().getTests().size() > 0;
    }
}
