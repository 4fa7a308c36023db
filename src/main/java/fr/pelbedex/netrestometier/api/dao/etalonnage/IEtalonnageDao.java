/*
 * Persistence contract for etalonnage records, extending the common CRUD with sync bookkeeping. It
 * also lists records per materiel or per methode and gives first and last access. The Maybe
 * results may complete without a value when no record matches.
 */
package fr.pelbedex.netrestometier.api.dao.etalonnage;

import fr.pelbedex.netrestometier.api.dao.ICommonDao;
import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

public interface IEtalonnageDao<ID, E extends Etalonnage> extends ICommonDao<ID, E> {
    void updateSynchronized(Long netrestoId);

    void updateSynchronized(Long netrestoId, Long localId);

    Flowable<List<E>> getByMaterielId(ID materielId, Integer resultCount);

    List<E> getListByMaterielId(ID materielId);

    List<E> getListByMethodeId(ID methodeId);

    Maybe<E> getFirst();

    /**
     * Returns the records still to be sent, whose state the updateSynchronized overloads then
     * change.
     */
    List<E> getListToSync();

    Maybe<E> getLast();

    void removeListWithFieldNull();
}
