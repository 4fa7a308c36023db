/*
 * Produces the IFormInstanceDao binding through PersistenceModule.provideInstanceDao. The database
 * comes from the injected provider at get() time, and a null DAO returned by the module is
 * rejected with NullPointerException.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.api.dao.audit.IFormInstanceDao;
import fr.pelbedex.netrestometier.api.persistence.IDatabase;

import javax.inject.Provider;

public final class PersistenceModule_ProvideInstanceDaoFactory implements Factory<IFormInstanceDao> {
  private final PersistenceModule module;

  /**
   * The database binding is resolved lazily, once per get() call, never in the constructor.
   */
  private final Provider<IDatabase> databaseProvider;

  public PersistenceModule_ProvideInstanceDaoFactory(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public IFormInstanceDao get() {
    return provideInstanceDao(module, databaseProvider.get());
  }

  public static PersistenceModule_ProvideInstanceDaoFactory create(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    return new PersistenceModule_ProvideInstanceDaoFactory(module, databaseProvider);
  }

  /**
   * Static path usable without a factory: it takes an already resolved database, so the caller
   * decides where that database comes from.
   */
  public static IFormInstanceDao provideInstanceDao(PersistenceModule instance,
      IDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideInstanceDao(database));
  }
}
