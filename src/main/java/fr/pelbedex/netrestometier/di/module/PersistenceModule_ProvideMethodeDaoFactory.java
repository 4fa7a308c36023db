/*
 * Supplies the IMethodeDao binding. get() pulls the IDatabase from its provider and passes it to
 * PersistenceModule.provideMethodeDao, whose result is checked so that a null DAO fails with
 * NullPointerException instead of being injected.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IMethodeDao;
import fr.pelbedex.netrestometier.api.persistence.IDatabase;

import javax.inject.Provider;

public final class PersistenceModule_ProvideMethodeDaoFactory implements Factory<IMethodeDao> {
  private final PersistenceModule module;

  /**
   * Queried on each get(), not at construction, so the database is requested only when a method
   * DAO is needed.
   */
  private final Provider<IDatabase> databaseProvider;

  public PersistenceModule_ProvideMethodeDaoFactory(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  /**
   * Nothing is cached here, so each call builds through the module again.
   */
  @Override
  public IMethodeDao get() {
    return provideMethodeDao(module, databaseProvider.get());
  }

  public static PersistenceModule_ProvideMethodeDaoFactory create(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    return new PersistenceModule_ProvideMethodeDaoFactory(module, databaseProvider);
  }

  public static IMethodeDao provideMethodeDao(PersistenceModule instance, IDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideMethodeDao(database));
  }
}
