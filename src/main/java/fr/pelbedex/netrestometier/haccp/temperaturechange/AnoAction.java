package fr.pelbedex.netrestometier.haccp.temperaturechange;

/**
 * Interface pour les Anomaly action
 */
public interface AnoAction {
    /**
     * Returns a string resource id, which is passed to setText.
     */
    int getLabel();

    /**
     * The first action returning true is checked by default when a form is shown.
     */
    boolean isDefault();
}
