/*
 * Holds the calibration screen state and forwards data queries to an injected IEtalonnageService.
 * The selected equipment, method and calibration are kept as LiveData. setService must be called
 * before any query or selection method, since each one reads the service field. Selecting an
 * equipment first clears the current method, so observers see the method reset before the new
 * equipment arrives.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;
import fr.pelbedex.netrestometier.api.model.etalonnage.Materiel;
import fr.pelbedex.netrestometier.api.model.etalonnage.MaterielLastEtalonnage;
import fr.pelbedex.netrestometier.api.model.etalonnage.Methode;
import fr.pelbedex.netrestometier.api.service.IEtalonnageService;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

public class EtalonnageViewModel extends ViewModel {

    private final MutableLiveData<Etalonnage> currentEtalonnage = new MutableLiveData<>();
    private final MutableLiveData<Materiel> currentMateriel = new MutableLiveData<>();
    private final MutableLiveData<Methode> currentMethode = new MutableLiveData<>();

    private IEtalonnageService service;

    public IEtalonnageService getService() {
        return service;
    }

    public void setService(IEtalonnageService service) {
        this.service = service;
    }

    public Flowable<List<MaterielLastEtalonnage>> getMateriels() {
        return this.service.getListMateriel();
    }

    public Maybe<Long> getMaterielWithoutEtalonnageCount() {
        return this.service.getMaterielWithoutEtalonnageCount();
    }

    /**
     * Calls the service on every invocation; setCurrentMethode and getMethode both scan the list
     * it returns.
     */
    public List<Methode> getMethodes() {
        return this.service.getListMethode();
    }

    public Maybe<Etalonnage> getFirstEtalonnage() {
        return this.service.getFirstEtalonnage();
    }

    public Maybe<Etalonnage> getLastEtalonnage() {
        return this.service.getLastEtalonnage();
    }

    public Flowable<List<Etalonnage>> getEtalonnageByMaterielId(Long idMateriel) {
        return this.service.getEtalonnageByMaterielId(idMateriel);
    }

    /**
     * A null id clears the selection. Otherwise every method is scanned and each match is posted,
     * so with duplicate ids the last match wins. An id with no match leaves the previous value
     * untouched. LiveData.setValue must run on the main thread.
     */
    public void setCurrentMethode(Long idMethode) {
        if (idMethode == null) {
            currentMethode.setValue(null);
        } else {
            for (Methode methode : this.getMethodes()) {
                if (methode.getId().equals(idMethode)) {
                    currentMethode.setValue(methode);
                }
            }
        }
    }

    public MutableLiveData<Methode> getCurrentMethode() {
        return currentMethode;
    }

    /**
     * Resets the method before publishing the equipment. For example, with method 3 selected,
     * choosing another equipment first emits null on currentMethode, then the new equipment.
     */
    public void setCurrentMateriel(Materiel materiel) {
        setCurrentMethode(null);
        currentMateriel.setValue(materiel);
    }

    public void setCurrentEtalonnage(Etalonnage etalonnage) {
        currentEtalonnage.setValue(etalonnage);
    }

    public void removeEtalonnage(Etalonnage etalonnage) {
        this.service.removeEtalonnage(etalonnage);
    }

    public MutableLiveData<Etalonnage> getCurrentEtalonnage() {
        return currentEtalonnage;
    }

    public MutableLiveData<Materiel> getCurrentMateriel() {
        return currentMateriel;
    }

    /**
     * Returns the first method whose id equals idMethode, or null when none does. Unlike
     * setCurrentMethode, it stops at the first match and changes no state.
     */
    public Methode getMethode(Long idMethode) {
        for (Methode methode : this.getMethodes()) {
            if (idMethode.equals(methode.getId())) {
                return methode;
            }
        }

        return null;
    }

}
