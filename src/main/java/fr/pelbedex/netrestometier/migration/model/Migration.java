/*
 * Plain holder for one applied migration: an id, the date it was applied and a version string.
 * These are boxed or reference fields that may be null, and no setter validates them.
 */
package fr.pelbedex.netrestometier.migration.model;

import fr.pelbedex.netrestometier.db.DataObject;

import java.util.Date;

public class Migration implements DataObject{

    Long id;

    Date dateMigration;

    String version;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getDateMigration() {
        return dateMigration;
    }

    public void setDateMigration(Date dateMigration) {
        this.dateMigration = dateMigration;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
