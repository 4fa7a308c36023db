/*
 * Holds the string keys for intent extras that carry an object id and a product id.
 */
package fr.pelbedex.netrestometier.haccp.prd.view;

public class RdtPrdExtraIdentifiers {

    public static final String EXTRA_OBJECT_ID = "extra_rdt_id";
    public static final String EXTRA_PRD_ID = "extra_prd_id";
}
