/*
 * Intent extra keys used when opening the HDF list and detail screens.
 */
package fr.pelbedex.netrestometier.haccp.hdf.view2;

public class HdfExtraIdentifiers {

    public static final String EXTRA_ENTRY_ID = "extra_entry_id";
    public static final String EXTRA_ASSOCIATED_ID = "extra_associated_id";

}
