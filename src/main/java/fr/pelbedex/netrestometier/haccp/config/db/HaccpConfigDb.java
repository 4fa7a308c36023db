/*
 * Contract for a data provider that holds one HACCP configuration, replaces it and persists it.
 */
package fr.pelbedex.netrestometier.haccp.config.db;

import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;

public interface HaccpConfigDb extends DbDataProvider {

    HaccpConfig getConfig();

    void setConf(HaccpConfig newConfig);

    void commit();
}
