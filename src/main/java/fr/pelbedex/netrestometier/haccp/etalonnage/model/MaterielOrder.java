package fr.pelbedex.netrestometier.haccp.etalonnage.model;

/**
 * Sort orders of the materiel list; the ordinal is the position of the matching tab.
 */
public enum MaterielOrder {
    ALPHA,
    DATE,
    BRAND;

    /**
     * Order shown by the tab at this position; an unknown position gives ALPHA.
     */
    public static MaterielOrder valueOf(int position) {
        for (MaterielOrder order : values()) {
            if (order.ordinal() == position) {
                return order;
            }
        }
        return ALPHA;
    }
}
