/*
 * Defines two lot types, each with a numeric id and a string resource id for its label; getFromId
 * maps a stored id back to its constant.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.model;

import fr.pelbedex.netrestometier.R;

public enum HaccpTracTypeLot {

    DEBUT(1L, R.string.haccp_trac_typelot_debut), FIN(2L, R.string.haccp_trac_typelot_fin);

    private long id;
    private Integer label;

    HaccpTracTypeLot(long id, Integer label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Boxes the primitive id into a Long, so the result is never null.
     */
    public Long getId() {
        return id;
    }

    public Integer getLabel() {
        return label;
    }

    /**
     * Returns null for any id other than 1 or 2 (for example 0 or 3), so callers must handle a
     * missing type.
     */
    public static HaccpTracTypeLot getFromId(long id) {
        if (id == 1L)
            return DEBUT;
        else if (id == 2L)
            return FIN;
        else
            return null;
    }
}
