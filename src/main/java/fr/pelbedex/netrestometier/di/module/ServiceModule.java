/*
 * Declares the service-layer binding: one IEtalonnageService per scoped component, assembled from
 * the etalonnage, method and material DAOs that the persistence bindings supply.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.Provides;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IEtalonnageDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMethodeDao;
import fr.pelbedex.netrestometier.api.service.IEtalonnageService;
import fr.pelbedex.netrestometier.di.model.DaggerApplicationWrapper;
import fr.pelbedex.netrestometier.service.EtalonnageService;

import javax.inject.Singleton;

@dagger.Module
public class ServiceModule {
    private final DaggerApplicationWrapper application;

    public ServiceModule(DaggerApplicationWrapper application){
        this.application = application;
    }

    /**
     * Marked singleton, so within the scoped component all injection points share one service.
     */
    @Provides
    @Singleton
    IEtalonnageService provideEtalonnageService(IEtalonnageDao etalonnageDao, IMethodeDao methodeDao, IMaterielDao thermometreDao){
        // EtalonnageService receives the material DAO before the method DAO, the reverse of this
        // method's parameter order. Keep the constructor call positional if either signature
        // changes.
        return new EtalonnageService(etalonnageDao, thermometreDao, methodeDao);
    }

}
