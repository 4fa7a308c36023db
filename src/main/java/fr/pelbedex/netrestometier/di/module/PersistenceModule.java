/*
 * Supplies the persistence layer as singletons: one IDatabase created from the application
 * context, and eight DAO interfaces. Each DAO is built by wrapping the matching DAO that the
 * database returns in a Room wrapper class. Every DAO method takes the IDatabase as a parameter,
 * so the graph creates the database first and all wrappers share it. Callers depend only on the
 * api.dao interfaces, which keeps the Room wrapper types inside this module.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.Provides;

import fr.pelbedex.netrestometier.api.dao.audit.IFormAnswerDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormCategoryDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormInstanceDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormQuestionDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IEtalonnageDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMethodeDao;
import fr.pelbedex.netrestometier.api.persistence.IDatabase;
import fr.pelbedex.netrestometier.di.model.DaggerApplicationWrapper;
import fr.pelbedex.netrestometier.persistence.database.HaccpDatabase;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormAnswerRoomDaoWrapper;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormCategoryRoomDaoWrapper;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormInstanceRoomDaoWrapper;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormQuestionRoomDaoWrapper;
import fr.pelbedex.netrestometier.persistence.database.dao.audit.FormRoomDaoWrapper;
import fr.pelbedex.netrestometier.persistence.database.dao.etalonnage.EtalonnageRoomDaoWrapper;
import fr.pelbedex.netrestometier.persistence.database.dao.etalonnage.MaterielRoomDaoWrapper;
import fr.pelbedex.netrestometier.persistence.database.dao.etalonnage.MethodeRoomDaoWrapper;

import javax.inject.Singleton;

@dagger.Module
public class PersistenceModule {

    private final DaggerApplicationWrapper application;

    public PersistenceModule(DaggerApplicationWrapper application) {
        this.application = application;
    }

    @Provides
    @Singleton
    IDatabase provideDatabase() {
        // Uses the application context rather than an activity's, so the singleton database holds
        // on to no activity.
        return HaccpDatabase.create(this.application.getApplicationContext());
    }

    @Provides
    @Singleton
    IEtalonnageDao provideEtalonnageDao(IDatabase database) {
        // Because the wrapper is scoped as a singleton, this method runs once per graph. It asks
        // the shared database for its DAO and adapts it to the interface type.
        return new EtalonnageRoomDaoWrapper(database.getEtalonnageDao());
    }

    @Provides
    @Singleton
    IMaterielDao provideThermometreDao(IDatabase database) {
        // Bound to IMaterielDao, so DaggerAbstractFragment's thermometreDao field receives this
        // wrapper.
        return new MaterielRoomDaoWrapper(database.getMaterielDao());
    }

    @Provides
    @Singleton
    IMethodeDao provideMethodeDao(IDatabase database) {
        return new MethodeRoomDaoWrapper(database.getMethodeDao());
    }

    @Provides
    @Singleton
    IFormDao provideFormDao(IDatabase database) {
        // The five form DAOs provided here feed NetModule.provideGson, where FormJsonAdapter
        // receives them.
        return new FormRoomDaoWrapper(database.getFormDao());
    }

    @Provides
    @Singleton
    IFormCategoryDao provideCategoryDao(IDatabase database) {
        return new FormCategoryRoomDaoWrapper(database.getCategoryDao());
    }

    @Provides
    @Singleton
    IFormAnswerDao provideAnswerDao(IDatabase database) {
        return new FormAnswerRoomDaoWrapper(database.getAnswerDao());
    }

    @Provides
    @Singleton
    IFormQuestionDao provideQuestionDao(IDatabase database) {
        return new FormQuestionRoomDaoWrapper(database.getQuestionDao());
    }

    @Provides
    @Singleton
    IFormInstanceDao provideInstanceDao(IDatabase database) {
        return new FormInstanceRoomDaoWrapper(database.getInstanceDao());
    }

}
