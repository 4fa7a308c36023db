/*
 * Declares the form-table operations for FormEntity rows on top of IFormDao, and FormRoomDao_Impl
 * carries them out against a RoomDatabase.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import fr.pelbedex.netrestometier.api.dao.audit.IFormDao;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormEntity;

import java.util.List;

@Dao
public interface FormRoomDao extends IFormDao<FormEntity> {

    /**
     * Single inserts use REPLACE, so a row clashing on a key is overwritten; insertAll below uses
     * ABORT, so one clash fails the whole batch.
     */
    @Override
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FormEntity form);

    @Override
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<FormEntity> formEntities);

    @Override
    @Delete
    void delete(FormEntity form);

    @Override
    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(FormEntity form);

    @Override
    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateAll(List<FormEntity> formEntities);

    @Override
    @Query("DELETE FROM form")
    void deleteAll();

    /**
     * Returns null when no row has this id.
     */
    @Override
    @Query("SELECT * FROM form WHERE id=? ")
    FormEntity getById(Long id);

    /**
     * There is no ORDER BY, so the row returned is whichever one SQLite yields first; the result
     * is null on an empty table.
     */
    @Override
    @Query("SELECT * FROM form LIMIT 1 ")
    FormEntity getInstance();

    @Override
    @Query("SELECT * FROM form ")
    List<FormEntity> listAll();

    /**
     * If several rows share a netresto_id, only the first row read is returned.
     */
    @Override
    @Query("SELECT * FROM form WHERE form.netresto_id=?")
    FormEntity getByNetrestoId(Long netrestoId);

}
