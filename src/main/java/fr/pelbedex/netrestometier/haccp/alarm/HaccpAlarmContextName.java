package fr.pelbedex.netrestometier.haccp.alarm;

/**
 * Context of a registered alarm; HaccpAlarmRegistry maps each one to its action provider.
 */
public enum HaccpAlarmContextName {
    RDT_EQ_FROID,
    CUISSON,
    SURGEL,
    COOLING,
    RET
}
