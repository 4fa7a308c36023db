package fr.pelbedex.netrestometier.haccp.temperaturechange;

/**
 * Gestionnaire d'identifiants utilisés pour les différents objets pour la liste et les insertions
 */
public class TemperatureChangeProcessExtraUid {
    /**
     * Intent extra keys shared by the list and detail screens; changing a value breaks passing
     * data between them.
     */
    public static final String EXTRA_OBJECT_UID = "extra_object_uid";
    public static final String EXTRA_PRDUSE_ID = "extra_prduse_id";
}
