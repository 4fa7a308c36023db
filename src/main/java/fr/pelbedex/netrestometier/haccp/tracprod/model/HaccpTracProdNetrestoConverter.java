package fr.pelbedex.netrestometier.haccp.tracprod.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * !!!! Ne supprimer ce fichier que si l'api change.
 * Cette classe a pour but de transformer le format interne objet tracprod vers un format comprehensible par l'Api Restomeier.
 */
public class HaccpTracProdNetrestoConverter {
    /**
     * ID
     */
    private Long id;
    /**
     * Id fiche technique.
     */
    private Long idFt;
    /**
     * Date de fabrication.
     */
    private Date date;
    /**
     * Liste de produits.
     */
    private List<HaccpTracProdPrdNetrestoConverter> composants;
    /**
     * Numéro de lot.
     */
    private final String numLot;
    /**
     * Date limite de consommation.
     */
    private final Date dlc;
    private Boolean isNew;
    private Boolean isDeleted;
    /**
     * Date de création.
     */
    private Date dateC;
    /**
     * Date de mise à jour.
     */
    private Date dateM;
    /**
     * {@link User#id} Empreinte de celui qui a créé le document.
     */
    protected Long idUserC;
    /**
     * {@link Entreprise#id} Empreinte de celui qui a créé le document.
     */
    protected Long idEmpC;
    /**
     * {@link HaccpEntreprise#id} Empreinte de celui qui a créé le document.
     */
    protected Long idHaccpEmpC;
    /**
     * {@link User#id} Empreinte de celui qui a modifié le document.
     */
    protected Long idUserM;
    /**
     * {@link Entreprise#id} Empreinte de celui qui a modifié le document.
     */
    protected Long idEmpM;
    /**
     * {@link HaccpEntreprise#id} Empreinte de celui qui a modifié le document.
     */
    protected Long idHaccpEmpM;

    /**
     * Builds the flat API form of a production record: audit ids, dates and one converted entry
     * per component. User objects and dlcHours/dlcDays are not carried over.
     */
    public HaccpTracProdNetrestoConverter(HaccpTracProd haccpTracProd) {
        this.id = haccpTracProd.getId();
        this.idFt = haccpTracProd.getIdFt();
        this.date = haccpTracProd.getDate();
        this.dlc = haccpTracProd.getDlc();
        this.numLot = haccpTracProd.getNumLot();
        // isNew is copied as is and may stay null, while isDeleted is defaulted below.
        this.isNew = haccpTracProd.isNew();
        // A null deleted flag becomes false, so the API always receives an explicit value.
        this.isDeleted = (haccpTracProd.isDeleted() != null) ? haccpTracProd.isDeleted() : false;
        this.dateC = haccpTracProd.getDateC();
        this.dateM = haccpTracProd.getDateM();
        this.idEmpC = haccpTracProd.getIdEmpC();
        this.idUserC = haccpTracProd.getIdUserC();
        this.idHaccpEmpC = haccpTracProd.getIdEmpHaccpC();
        this.idEmpM = haccpTracProd.getIdEmpM();
        this.idUserM = haccpTracProd.getIdUserM();
        this.idHaccpEmpM = haccpTracProd.getIdEmpHaccpM();
        // A fresh list is built, so the converter never shares the record's list. A null
        // getComposants() throws a NullPointerException here.
        this.composants = new ArrayList<>();
        for (HaccpTracProdPrd haccpTracProdPrd : haccpTracProd.getComposants()) {
            // The parent record is passed in, but the entry converter currently reads only the
            // component.
            this.composants.add(new HaccpTracProdPrdNetrestoConverter(haccpTracProd, haccpTracProdPrd));
        }
    }
}
