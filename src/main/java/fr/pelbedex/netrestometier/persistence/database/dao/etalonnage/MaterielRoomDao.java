/*
 * Room data-access interface for the materiel table, with soft enabling and disabling through the
 * disabled column. It also has read queries that join etalonnage to find each materiel's latest
 * etalonnage date and to count materiels that have none. enableMaterielsIn and
 * disableMaterielsNotIn together set the active set to a given id list.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.etalonnage;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.persistence.database.dto.MaterielLastEtalonnageDto;
import fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.MaterielEntity;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface MaterielRoomDao extends IMaterielDao<Long, MaterielEntity, MaterielLastEtalonnageDto> {

    @Override
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<MaterielEntity> entities);

    @Override
    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateAll(List<MaterielEntity> entities);

    /**
     * Returns the same rows as listAllEnabled: disabled materiels are excluded here as well.
     */
    @Override
    @Query("SELECT * FROM materiel WHERE disabled = 0")
    List<MaterielEntity> listAll();

    @Query("SELECT * FROM materiel WHERE id = :id")
    MaterielEntity getById(Long id);

    /**
     * The LEFT JOIN keeps materiels that have no etalonnage, and those get a NULL
     * dateLastEtalonnage. SQLite sorts NULL lowest, so they come last in DESC order. The list is
     * re-emitted on changes to the queried tables.
     */
    @Override
    @Query("SELECT *, MAX(date) as dateLastEtalonnage FROM materiel LEFT JOIN etalonnage ON materiel.id = etalonnage.materielId WHERE disabled = 0 GROUP BY materiel.id ORDER BY dateLastEtalonnage DESC")
    Flowable<List<MaterielLastEtalonnageDto>> listEnabledWithLastEtalonnageDate();

    @Insert(onConflict = OnConflictStrategy.ABORT)
    Long insert(MaterielEntity materiel);

    @Delete
    void delete(MaterielEntity materiel);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(MaterielEntity materiel);

    @Override
    @Query("DELETE FROM materiel")
    void deleteAll();

    @Override
    @Query("SELECT * FROM materiel WHERE disabled = 0")
    List<MaterielEntity> listAllEnabled();

    /**
     * Room expands the list into one bound parameter per id; an empty list matches no rows.
     */
    @Override
    @Query(value = "UPDATE materiel SET disabled = 0 WHERE id IN (:ids)")
    void enableMaterielsIn(List<Long> ids);

    /**
     * With ids [1, 2], every other materiel gets disabled = 1. An empty list makes NOT IN true for
     * every row, so all materiels are disabled.
     */
    @Override
    @Query(value = "UPDATE materiel SET disabled = 1 WHERE id NOT IN (:ids)")
    void disableMaterielsNotIn(List<Long> ids);

    /**
     * Counts enabled materiels for which the join finds no etalonnage row (etalonnage.id IS NULL).
     * A materiel with three etalonnages adds nothing, and one with none adds 1.
     */
    @Override
    @Query("SELECT COUNT(*) FROM materiel LEFT JOIN etalonnage ON materiel.id = etalonnage.materielId WHERE etalonnage.id IS NULL AND disabled = 0")
    Maybe<Long> getEnabledWithoutEtalonnageCount();

}
