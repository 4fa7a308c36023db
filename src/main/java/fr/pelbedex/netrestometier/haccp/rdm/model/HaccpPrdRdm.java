package fr.pelbedex.netrestometier.haccp.rdm.model;

import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUse;

/**
 * Correspond à une catégorie de produit utilisée pour des réceptions de marchandises.
 */
public class HaccpPrdRdm extends HaccpPrdUse {

    /**
     * Only delegates to the parent; the behaviour matches HaccpPrdUse.
     */
    @Override
    public Long getIdPrd() {
        return super.getIdPrd();
    }
}
