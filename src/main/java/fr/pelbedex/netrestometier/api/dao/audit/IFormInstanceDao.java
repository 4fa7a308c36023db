/*
 * Persistence contract for filled-in form instances. It adds export-state queries, age-based
 * queries and a cleanup of temporary values. The Flowable variants return RxJava streams of lists,
 * so callers subscribe to results instead of receiving one snapshot.
 */
package fr.pelbedex.netrestometier.api.dao.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormInstance;

import io.reactivex.Flowable;

import java.util.Date;
import java.util.List;

public interface IFormInstanceDao<FI extends FormInstance> {

    FI getById(Long id);

    FI getByNetrestoId(Long id);

    List<FI> listAll();

    List<FI> listAllToExport();

    List<FI> listAllNotExported();

    Flowable<List<FI>> listAllNotExported(Long userNetrestoId);

    List<FI> listAllExported();

    List<FI> listAllNotCompletedSince(Date date);

    FI getInstance();

    void insert(FI item);

    void insertAll(List<FI> items);

    void update(FI item);

    void updateAll(List<FI> items);

    void delete(FI item);

    void deleteAll();

    /**
     * Marks instances older than the given cutoff as terminated; the caller computes and passes
     * the cutoff date.
     */
    void updateOldFormAsTerminated(Date threeDaysAgo);

    FI getLast();

    void cleanTempValues();

    /**
     * Stream counterpart that filters by user netresto id and the same kind of age cutoff.
     */
    Flowable<List<FI>> listAllNotFinished(final Long userNetrestoId, Date threeDaysAgo);

    Flowable<List<FI>> listAllNotOld(Date maxDate);
}
