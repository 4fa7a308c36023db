/*
 * Persistence contract for materiels, extending the common CRUD with enabled-state management. A
 * second Materiel subtype M1 types the stream that pairs each enabled materiel with its last
 * etalonnage date.
 */
package fr.pelbedex.netrestometier.api.dao.etalonnage;

import fr.pelbedex.netrestometier.api.dao.ICommonDao;
import fr.pelbedex.netrestometier.api.model.etalonnage.Materiel;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

public interface IMaterielDao<ID, M extends Materiel, M1 extends Materiel> extends ICommonDao<ID, M> {
    List<M> listAllEnabled();

    Flowable<List<M1>> listEnabledWithLastEtalonnageDate();

    /**
     * Used together with enableMaterielsIn, one id list sets enabled state: ids outside it are
     * disabled, ids in it are enabled.
     */
    void disableMaterielsNotIn(List<Long> ids);

    void enableMaterielsIn(List<Long> ids);

    Maybe<Long> getEnabledWithoutEtalonnageCount();

}
