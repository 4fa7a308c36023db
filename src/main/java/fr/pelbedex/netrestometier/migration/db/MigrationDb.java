/*
 * Contract for tracking which migration versions have been applied and for saving those records.
 */
package fr.pelbedex.netrestometier.migration.db;

import fr.pelbedex.netrestometier.migration.model.Migration;

public interface MigrationDb {

    public boolean isMigrated(String version);

    public void setMigrated(String version);

    public void add(Migration objet);

    public void commit();
}
