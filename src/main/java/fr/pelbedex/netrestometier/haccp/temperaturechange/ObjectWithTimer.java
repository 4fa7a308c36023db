package fr.pelbedex.netrestometier.haccp.temperaturechange;

import java.util.Date;

/**
 * Interface pour les classes qui ont besoin de gérer un timer (Freezer ou Surgelation)
 */
public interface ObjectWithTimer {
    /**
     * Common to freezer and freezing entries, so one list and one timer can handle both.
     */
    Long getId();

    Date getDateStart();

    /**
     * Its value while a process is still running depends on the implementing class.
     */
    Date getDateStop();
}
