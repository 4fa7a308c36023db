package fr.pelbedex.netrestometier.api.model.etalonnage;

import java.util.Date;

/**
 * Adds the date of the last Etalonnage to a Materiel, the element type of getListMateriel.
 */
public interface MaterielLastEtalonnage extends Materiel {
    Date getLastEtalonnage();

    void setLastEtalonnage(Date lastEtalonnage);
}
