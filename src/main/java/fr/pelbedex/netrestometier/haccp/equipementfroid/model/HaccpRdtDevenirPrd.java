package fr.pelbedex.netrestometier.haccp.equipementfroid.model;

import fr.pelbedex.netrestometier.R;

/**
 * What becomes of the products stored in a cold equipment after a temperature anomaly: an id for
 * the choice lists, a code for storage and export, and a label resource.
 */
public enum HaccpRdtDevenirPrd {
    CONSERVE(1L, "CONSERVE", R.string.haccp_rdt_devenir_prd_conserve),
    TRANSFERE(2L, "TRANSFERE", R.string.haccp_rdt_devenir_prd_transfere),
    JETE(3L, "JETE", R.string.haccp_rdt_devenir_prd_jete);

    private final Long id;
    private final String dbCode;
    private final int text;

    HaccpRdtDevenirPrd(Long id, String dbCode, int text) {
        this.id = id;
        this.dbCode = dbCode;
        this.text = text;
    }

    public Long getId() {
        return id;
    }

    public String getDbCode() {
        return dbCode;
    }

    public int getText() {
        return text;
    }

    public int getLabel() {
        return text;
    }

    /**
     * Returns null for an unknown or null id.
     */
    public static HaccpRdtDevenirPrd getFromId(Long id) {
        for (HaccpRdtDevenirPrd d : values()) {
            if (d.id.equals(id)) return d;
        }
        return null;
    }

    /**
     * Returns null for an unknown or null code.
     */
    public static HaccpRdtDevenirPrd getFromDbCode(String dbCode) {
        for (HaccpRdtDevenirPrd d : values()) {
            if (d.dbCode.equals(dbCode)) return d;
        }
        return null;
    }
}
