package fr.pelbedex.netrestometier.haccp.cuisson.model;

/**
 * Un produit associé à l'historique du service de cuisson
 */
public class CuissonHistoryPrd {
}
