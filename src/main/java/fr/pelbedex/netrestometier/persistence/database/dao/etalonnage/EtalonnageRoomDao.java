/*
 * Room data-access interface for the etalonnage table, implementing the generic IEtalonnageDao
 * contract with SQL bound to EtalonnageEntity. Single-row and list writes abort on conflict. The
 * sync flag drives upload: rows with sync = 0 are returned by getListToSync until
 * updateSynchronized sets the flag.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.etalonnage;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IEtalonnageDao;
import fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.EtalonnageEntity;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface EtalonnageRoomDao extends IEtalonnageDao<Long, EtalonnageEntity> {

    @Override
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<EtalonnageEntity> entities);

    @Override
    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateAll(List<EtalonnageEntity> entities);

    @Override
    @Transaction
    @Query("SELECT * FROM etalonnage")
    List<EtalonnageEntity> listAll();

    @Query("SELECT * FROM etalonnage WHERE id = :id")
    EtalonnageEntity getById(Long id);

    @Override
    @Query("DELETE FROM etalonnage")
    void deleteAll();

    /**
     * Deletes etalonnage rows whose materielId matches no materiel id. If the materiel table is
     * empty, the inner set is empty, so every row with a non-null materielId is deleted.
     */
    @Query("DELETE FROM etalonnage WHERE id IN (SELECT id FROM etalonnage WHERE materielId NOT IN (SELECT id FROM materiel))")
    @Override
    void removeListWithFieldNull();

    /**
     * The first argument selects the row by id and the second is written into clientId, so callers
     * must pass them in that order.
     */
    @Override
    @Query("UPDATE etalonnage SET sync = '1', clientId = :clientId WHERE id = :id")
    void updateSynchronized(Long id, Long clientId);

    @Override
    @Query("UPDATE etalonnage SET sync = '1' WHERE id = :id")
    void updateSynchronized(Long id);

    @Override
    @Query("SELECT * FROM etalonnage WHERE sync = 0")
    List<EtalonnageEntity> getListToSync();

    /**
     * Oldest row by created; the Maybe completes without a value when the table is empty.
     */
    @Override
    @Query("SELECT * FROM etalonnage ORDER BY created ASC LIMIT 1")
    Maybe<EtalonnageEntity> getFirst();

    @Override
    @Query("SELECT * FROM etalonnage ORDER BY created DESC LIMIT 1")
    Maybe<EtalonnageEntity> getLast();

    /**
     * Newest rows first by date, capped at limit: with limit 3 only the three latest rows are
     * emitted. Room re-emits the list whenever the etalonnage table changes.
     */
    @Query("SELECT * FROM etalonnage WHERE materielId = :materielId ORDER BY date DESC LIMIT :limit")
    Flowable<List<EtalonnageEntity>> getByMaterielId(Long materielId, Integer limit);

    @Query("SELECT * FROM etalonnage WHERE materielId = :materielId ORDER BY date DESC")
    List<EtalonnageEntity> getListByMaterielId(Long materielId);

    /**
     * Returns the new rowid; a primary-key conflict aborts and throws instead of replacing the
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Long insert(EtalonnageEntity etalonnage);

    @Delete
    void delete(EtalonnageEntity etalonnage);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(EtalonnageEntity etalonnage);

    @Query("SELECT * FROM etalonnage WHERE methodeId = :methodeId")
    List<EtalonnageEntity> getListByMethodeId(Long methodeId);

}
