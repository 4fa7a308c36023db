package fr.pelbedex.netrestometier.haccp.cuisson.model;

/**
 * Une ligne de l'historique du service de cuisson
 */
public class CuissonHistoryEntry {
}
