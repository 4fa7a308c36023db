package fr.pelbedex.netrestometier.haccp.prdfroid.view;

/**
 * Intent extra keys shared by the screens of this package.
 */
public class RdtPrdFroidExtraIdentifiers {

    /**
     *  An object's id to display
     */
    public final static String EXTRA_OBJECT_ID = "extra_rdt_id";

    /**
     * A product id to display
     */
    public final static String EXTRA_PRD_ID = "extra_prd_id";
}
