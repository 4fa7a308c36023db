/*
 * Room data-access interface for the methode table, following the same pattern as the materiel
 * DAO. It provides CRUD with abort-on-conflict writes and filters reads to rows with disabled = 0.
 * The active set is switched by an id list: enableMethodesIn turns matching rows on and
 * disableMethodesNotIn turns the others off.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.etalonnage;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IMethodeDao;
import fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.MethodeEntity;

import java.util.List;

@Dao
public interface MethodeRoomDao extends IMethodeDao<Long, MethodeEntity> {

    @Override
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<MethodeEntity> entities);

    @Override
    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateAll(List<MethodeEntity> entities);

    /**
     * Identical filter to listAllEnabled, so disabled methodes never appear in either list.
     */
    @Override
    @Query("SELECT * FROM methode WHERE disabled = 0")
    List<MethodeEntity> listAll();

    @Query("SELECT * FROM methode WHERE id = :id")
    MethodeEntity getById(Long id);

    /**
     * Returns the new rowid and throws if the primary key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Long insert(MethodeEntity methode);

    @Delete
    void delete(MethodeEntity methode);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(MethodeEntity methode);

    @Override
    @Query("DELETE FROM methode")
    void deleteAll();

    @Override
    @Query("SELECT * FROM methode WHERE disabled = 0")
    List<MethodeEntity> listAllEnabled();

    @Override
    @Query(value = "UPDATE methode SET disabled = 0 WHERE id IN (:methodesIds)")
    void enableMethodesIn(List<Long> methodesIds);

    /**
     * An empty list disables every methode, because NOT IN over an empty set is true for each row.
     */
    @Override
    @Query(value = "UPDATE methode SET disabled = 1 WHERE id NOT IN (:methodesIds)")
    void disableMethodesNotIn(List<Long> methodesIds);
}
