/*
 * Produces the IFormDao binding. get() resolves the IDatabase first and hands it to
 * PersistenceModule.provideFormDao, which must return a non-null DAO or a NullPointerException is
 * thrown.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.api.dao.audit.IFormDao;
import fr.pelbedex.netrestometier.api.persistence.IDatabase;

import javax.inject.Provider;

public final class PersistenceModule_ProvideFormDaoFactory implements Factory<IFormDao> {
  private final PersistenceModule module;

  /**
   * Consulted only inside get(), so building this factory does not open or create a database.
   */
  private final Provider<IDatabase> databaseProvider;

  public PersistenceModule_ProvideFormDaoFactory(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  /**
   * Holds no cache, so every call delegates to the module again.
   */
  @Override
  public IFormDao get() {
    return provideFormDao(module, databaseProvider.get());
  }

  public static PersistenceModule_ProvideFormDaoFactory create(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    return new PersistenceModule_ProvideFormDaoFactory(module, databaseProvider);
  }

  public static IFormDao provideFormDao(PersistenceModule instance, IDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideFormDao(database));
  }
}
