/*
 * Supplies the IMaterielDao binding, which the module builds in provideThermometreDao. The
 * IDatabase is taken from its provider on each get() and passed to that method. A null result is
 * rejected with NullPointerException.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.api.persistence.IDatabase;

import javax.inject.Provider;

public final class PersistenceModule_ProvideThermometreDaoFactory implements Factory<IMaterielDao> {
  private final PersistenceModule module;

  /**
   * Not read in the constructor, only when a DAO is requested.
   */
  private final Provider<IDatabase> databaseProvider;

  public PersistenceModule_ProvideThermometreDaoFactory(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public IMaterielDao get() {
    return provideThermometreDao(module, databaseProvider.get());
  }

  public static PersistenceModule_ProvideThermometreDaoFactory create(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    return new PersistenceModule_ProvideThermometreDaoFactory(module, databaseProvider);
  }

  /**
   * The method name and the returned type differ. The binding is registered under IMaterielDao, so
   * injection points ask for IMaterielDao.
   */
  public static IMaterielDao provideThermometreDao(PersistenceModule instance, IDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideThermometreDao(database));
  }
}
