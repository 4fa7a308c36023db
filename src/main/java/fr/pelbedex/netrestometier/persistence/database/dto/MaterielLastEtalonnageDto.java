package fr.pelbedex.netrestometier.persistence.database.dto;

import fr.pelbedex.netrestometier.api.model.etalonnage.MaterielLastEtalonnage;
import fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.MaterielEntity;

import java.util.Date;

/**
 * A materiel row read together with the creation date of its last etalonnage (null when none).
 */
public class MaterielLastEtalonnageDto extends MaterielEntity implements MaterielLastEtalonnage {
    private Date lastEtalonnage;

    @Override
    public Date getLastEtalonnage() {
        return this.lastEtalonnage;
    }

    @Override
    public void setLastEtalonnage(Date lastEtalonnage) {
        this.lastEtalonnage = lastEtalonnage;
    }
}
