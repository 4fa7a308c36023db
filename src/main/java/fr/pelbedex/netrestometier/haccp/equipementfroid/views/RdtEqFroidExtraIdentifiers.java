/*
 * Public string constants give separate classes one shared spelling for three key names.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.views;

public class RdtEqFroidExtraIdentifiers {

    public static final String EXTRA_EQ_ID = "extra_eq_id";
    public static final String EXTRA_RDT_ID = "extra_rdt_id";
    public static final String EXTRA_ANO_ID = "extra_ano_id";

}
