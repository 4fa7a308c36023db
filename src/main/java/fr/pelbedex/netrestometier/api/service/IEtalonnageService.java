/*
 * Service contract for Etalonnage records: adding, updating, reading and removing them, marking
 * them synchronized, and replacing the Materiel and Methode lists from arrays. Reads mix RxJava
 * types with plain values. Flowable is used for lists that can emit again. Maybe is used for
 * single results that can be absent. A plain List is returned for synchronous reads.
 */
package fr.pelbedex.netrestometier.api.service;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMethodeDao;
import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;
import fr.pelbedex.netrestometier.api.model.etalonnage.Materiel;
import fr.pelbedex.netrestometier.api.model.etalonnage.MaterielLastEtalonnage;
import fr.pelbedex.netrestometier.api.model.etalonnage.Methode;
import fr.pelbedex.netrestometier.sign.model.User;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

public interface IEtalonnageService {
    void addEtalonnage( User user, Long materielId, Long methodeId, String value, String commentaire, Boolean valide);
    void removeEtalonnage(Etalonnage etalonnage);
    void removeEtalonnageByMaterielId(Long id);
    void removeEtalonnageByMethodeId(Long id);
    void removeEtalonnageWithFieldNull();

    Etalonnage getEtalonnageById(Long id);

    Flowable<List<Etalonnage>> getEtalonnageByMaterielId(Long id);

    /**
     * Unlike addEtalonnage, an update takes no methode id and no valid flag.
     */
    void updateEtalonnage(Long id,User user, Long materielId, String value, String commentaire);

    void updateEtalonnageSynchronized(Long id);
    /**
     * Overload that also takes a NetRestoId besides the local id.
     */
    void updateEtalonnageSynchronized(Long id, Long netRestoId);

    List<Etalonnage> getListToSync();

    Maybe<Etalonnage> getFirstEtalonnage();

    Maybe<Etalonnage> getLastEtalonnage();

    void addMateriel(Materiel materiel);

    void syncMateriels(Materiel[] materiels);
    void syncMethodes(Methode[] methodes);

    /**
     * The DAOs are exposed directly, next to the service methods.
     */
    IMaterielDao getMaterielDao();

    IMethodeDao getMethodeDao();

    Flowable<List<MaterielLastEtalonnage>> getListMateriel();

    Maybe<Long> getMaterielWithoutEtalonnageCount();

    List<Methode> getListMethode();

    void addMethodeEtalonnage(Methode methode);
}
