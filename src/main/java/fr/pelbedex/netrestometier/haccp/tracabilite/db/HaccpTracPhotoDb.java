/*
 * Front for traceability photos that passes list access, adding, deleting and saving on to the one
 * HaccpTracPhotoSharedPref instance it gets at construction. On top of that it assigns new ids and
 * fills in missing creator users. It also links unit objects onto cached entries, copies edited
 * fields onto the matching cached photo, and filters photos by supplier id. Changes stay in memory
 * until commit, which rebuilds supplier objects from their ids before writing the JSON list to
 * preferences. reinitPhotos only asks the file utility to clean files and leaves the list as it
 * is.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.db;

import android.content.Context;

import fr.pelbedex.netrestometier.common.FilesUtils;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.sign.UsersUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HaccpTracPhotoDb {

    private static HaccpTracPhotoDb instance;

    private HaccpTracPhotoSharedPref sp;
    private Context mContext;

    public String TAG = "HaccpTracPhotoDb";


    public HaccpTracPhotoDb(Context context) {
        this.mContext = context;
        sp = HaccpTracPhotoSharedPref.getInstance(mContext);
    }

    public static HaccpTracPhotoDb getInstance(Context context) {
        if (instance == null)
            instance = new HaccpTracPhotoDb(context);

        return instance;
    }

    /**
     * Returns the id of the last entry after sorting with HaccpTracUtils.idComparator, plus one.
     * If that last entry has id 7, the result is 8. An empty list, or a last entry without an id,
     * gives 1. The sort runs in place on the cached list, so the stored order changes too.
     */
    public Long generateUniqueId() {
        List<HaccpTracPhoto> photoList = getList();
        Long newId = 1L;
        if (photoList == null || photoList.size() == 0)
            return newId;

        Collections.sort(photoList, new HaccpTracUtils.idComparator());

        HaccpTracPhoto lastTac = photoList.get(photoList.size() - 1);
        if (lastTac.getId() == null)
            return newId;

        return lastTac.getId() + 1;
    }


    /**
     * Fills in the creator user for each cached photo whose userC is null, then returns that same
     * cached list. The entries are changed in place, not copied.
     */
    public List<HaccpTracPhoto> getList() {
        List<HaccpTracPhoto> list = sp.getList();
        UsersUtils usersUtils = UsersUtils.getInstance(mContext);

        for (HaccpTracPhoto p : list
        ) {
            if (p.getUserC() == null)
                usersUtils.fetchUser(p);

        }
        return sp.getList();
    }


    public void setList(List<HaccpTracPhoto> list) {
        sp.setList(list);
    }

    public void commit() {
        // Supplier objects are rebuilt from the stored supplier ids before saving. Serialization
        // writes suppliers from those objects, so without this step a freshly loaded photo would
        // be saved with no suppliers.
        sp.fetchFou();
        sp.storeCache();
    }

    /**
     * Empties only the in-memory list. The stored data stays until commit writes the empty list.
     */
    public void reinit() {
        sp.setList(new ArrayList<HaccpTracPhoto>());
    }

    public void reinitPhotos() {
        deleteRemainingFiles();

    }

    private void deleteRemainingFiles() {


        FilesUtils.cleanFiles(mContext);
    }


    /**
     * Deletes by id. A photo not yet on the server is dropped along with its file; one already
     * synced is kept and flagged as deleted.
     */
    public void delete(HaccpTracPhoto tacPhoto) {
        deleteById(tacPhoto.getId());
    }

    public void deleteById(Long id) {
        sp.delete(id);
    }

    /**
     * Copies the sync flags, modification date, deleted flag, lot number, quantity, grouping and
     * supplier objects from tacPhoto onto every cached entry with the same id. The photo, lot
     * type, unit, photo date and supplier id list are not copied. Because commit rebuilds
     * suppliers from that id list, the copied suppliers hold only until then. tacPhoto must have a
     * non-null id.
     */
    public void update(HaccpTracPhoto tacPhoto) {
        for (HaccpTracPhoto p : getList()
        ) {
            if (tacPhoto.getId().equals(p.getId())) {
                p.setNew(tacPhoto.isNew());
                p.setChangedSinceLastSync(tacPhoto.isChangedSinceLastSync());
                p.setUploaded(tacPhoto.isUploaded());
                p.setIsDataSync(tacPhoto.isDataSync());
                p.setDateM(tacPhoto.getDateM());
                p.setDateM(tacPhoto.getDateM());
                p.setDeleted(tacPhoto.isDeleted());
                p.setNumeroLot(tacPhoto.getNumeroLot());
                p.setQte(tacPhoto.getQte());
                p.setIdClassement(tacPhoto.getIdClassement());
                p.setListFou(tacPhoto.getListFou());
            }
        }


    }

    public void add(HaccpTracPhoto tacPhoto) {
        sp.add(tacPhoto);
    }

    public void fetchFou() {
        sp.fetchFou();
    }

    /**
     * Returns a new list of the photos whose supplier id list contains idFou, with each photo
     * listed at most once. Photos with no id list never match, and a null idFou matches nothing.
     */
    public List<HaccpTracPhoto> getByIdFou(Long idFou) {
        List<HaccpTracPhoto> list = getList();
        List<HaccpTracPhoto> listTmp = new ArrayList<>();
        for (HaccpTracPhoto t : list) {
            // si on utilise l'idfournisseur comme condition
            List<Long> liste = t.getListIdFou();

            if (liste != null) {
                for (Long fou : liste
                ) {
                    if (fou.equals(idFou)) {
                        listTmp.add(t);
                        break;
                    }
                }
            }


        }
        return listTmp;
    }


    /**
     * Sets each cached photo's unit by looking up its idUnite in the unit store. The unit is set
     * to whatever that lookup returns.
     */
    public void fetchUnite() {
        HaccpPrdUniteDb unitDb = HaccpPrdUniteDb.getInstance(mContext);
        for (HaccpTracPhoto tracPhoto : getList()
        ) {
            tracPhoto.setUnite(unitDb.getById(tracPhoto.getIdUnite()));
        }
    }
}
