/*
 * Base type of a migration step: a version key and a doMigration that reports success.
 */
package fr.pelbedex.netrestometier.migration;

public abstract class MigrationVersion {

    public String MIGRATION_VERSION ;

    public abstract boolean doMigration();

}
