package fr.pelbedex.netrestometier.haccp.tracprod.model;

/**
 * Cette classe a pour but de transformer le format interne objet HaccpTracProdPrd vers un format comprehensible par l'Api Restomeier.
 */
public class HaccpTracProdPrdNetrestoConverter {
    public Long idPrd;
    /**
     * Always null: neither argument sets it.
     */
    public Long idFt = null;

    public HaccpTracProdPrdNetrestoConverter(HaccpTracProd haccpTracProd, HaccpTracProdPrd haccpTracProdPrd) {
        // If the component or its cached link is missing, idPrd stays null rather than throwing.
        if (haccpTracProdPrd != null && haccpTracProdPrd.getPrdFt() != null) {
            this.idPrd = haccpTracProdPrd.getPrdFt().getIdPrd();
        }
    }
}
