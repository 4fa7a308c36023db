/*
 * Persistence contract for methodes: common CRUD plus enabled-only listing and enable/disable
 * driven by an id list.
 */
package fr.pelbedex.netrestometier.api.dao.etalonnage;

import fr.pelbedex.netrestometier.api.dao.ICommonDao;
import fr.pelbedex.netrestometier.api.model.etalonnage.Methode;

import java.util.List;

public interface IMethodeDao<ID, M extends Methode> extends ICommonDao<ID, M> {
    List<M> listAllEnabled();

    void disableMethodesNotIn(List<Long> ids);

    void enableMethodesIn(List<Long> ids);

}
