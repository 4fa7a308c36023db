/*
 * Declares a store of tests: creating, adding, looking up, deleting and listing them, committing
 * to persist, and reset or deleteAll to clear them.
 */
package fr.pelbedex.netrestometier.haccp.hdf.db;

import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;

import java.util.Date;
import java.util.List;

public interface HdfDb {

    public abstract void fetchEquipment();

    public abstract List<HaccpHdfTest> getList();

    public abstract HaccpHdfTest getNew(Long idEq);

    public abstract void add(HaccpHdfTest test);

    public boolean delete(long id, Boolean deletePhotoAndOrder);

    HaccpHdfTest getById(Long oId);

    public abstract void commit();

    public abstract void reset();

    public abstract List<HaccpHdfTest> getList(Date date);

    public abstract void setList(List<HaccpHdfTest> list);

    public abstract void deleteAll();

    public abstract void deleteTestIfExists(HaccpHdfTest test);
}
