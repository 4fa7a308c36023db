/*
 * Builds an IEtalonnageDao from the module and the database binding. get() first resolves the
 * IDatabase through its provider, then passes it to PersistenceModule.provideEtalonnageDao, and
 * throws NullPointerException if that returns null.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IEtalonnageDao;
import fr.pelbedex.netrestometier.api.persistence.IDatabase;

import javax.inject.Provider;

public final class PersistenceModule_ProvideEtalonnageDaoFactory implements Factory<IEtalonnageDao> {
  private final PersistenceModule module;

  /**
   * Read lazily: the database is requested on each get() call, not when the factory is
   * constructed.
   */
  private final Provider<IDatabase> databaseProvider;

  public PersistenceModule_ProvideEtalonnageDaoFactory(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  /**
   * Nothing is cached here, so each call runs the module method again with a freshly resolved
   * database.
   */
  @Override
  public IEtalonnageDao get() {
    return provideEtalonnageDao(module, databaseProvider.get());
  }

  public static PersistenceModule_ProvideEtalonnageDaoFactory create(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    return new PersistenceModule_ProvideEtalonnageDaoFactory(module, databaseProvider);
  }

  public static IEtalonnageDao provideEtalonnageDao(PersistenceModule instance,
      IDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideEtalonnageDao(database));
  }
}
