package fr.pelbedex.netrestometier.haccp.actionlog.model;

/**
 * Kinds of user action kept in the action log: the skip of a temperature reading period, for all
 * readings or for one module.
 */
public enum HaccpActionType {
    RDT_SKIP,
    RDT_EQ_FROID_SKIP,
    RDT_EQ_CHAUD_SKIP,
    RDT_PRD_FROID_SKIP,
    RDT_PRD_CHAUD_SKIP
}
