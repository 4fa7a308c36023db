/*
 * Lists the possible outcomes for an anomalous product, each with a fixed numeric id and a French
 * label; valueOf(Long) maps a stored id back to its constant.
 */
package fr.pelbedex.netrestometier.haccp.rdm.model;

public enum HaccpRdmAnoDevenirPrd {
    RETOUR_FOU(1L, "Retour fournisseur"),
    DESTROYED(2L, "Destruction"),
    WAITING_FOR_REPRISE(3L, "En attente de reprise par le fournisseur")
    ;

    Long id;
    String label;

    HaccpRdmAnoDevenirPrd(Long id, String label) {
        this.id = id;
        this.label = label;
    }

    public Long getId() { return id; }
    public String getLabel() { return label; }

    /**
     * Scans the constants in order; an unknown id, or null, matches nothing and returns null.
     */
    public static HaccpRdmAnoDevenirPrd valueOf(Long id) {
        for (HaccpRdmAnoDevenirPrd v : HaccpRdmAnoDevenirPrd.values()) {
            if (v.getId().equals(id)) {
                return v;
            }
        }
        return null;
    }
}
