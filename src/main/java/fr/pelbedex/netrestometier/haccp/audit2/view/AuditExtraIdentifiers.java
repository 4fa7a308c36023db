package fr.pelbedex.netrestometier.haccp.audit2.view;

/**
 * Intent and saved-state keys; both values are passed as strings, not as longs.
 */
public class AuditExtraIdentifiers {

    // ID de l'audit
    public static final String EXTRA_AUDIT_ID = "extra_audit_id";
    // ID du modèle d'audit
    public static final String EXTRA_AUDIT_MODELE_ID = "extra_audit_modele_id";
}
