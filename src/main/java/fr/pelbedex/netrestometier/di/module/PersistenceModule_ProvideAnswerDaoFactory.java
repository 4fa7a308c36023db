/*
 * Provides an IFormAnswerDao on request. get reads the IDatabase from its provider and hands it,
 * with the PersistenceModule, to the static helper. That helper calls provideAnswerDao and throws
 * NullPointerException if the module returns null.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.api.dao.audit.IFormAnswerDao;
import fr.pelbedex.netrestometier.api.persistence.IDatabase;

import javax.inject.Provider;

public final class PersistenceModule_ProvideAnswerDaoFactory implements Factory<IFormAnswerDao> {
  private final PersistenceModule module;

  private final Provider<IDatabase> databaseProvider;

  public PersistenceModule_ProvideAnswerDaoFactory(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public IFormAnswerDao get() {
    // The database provider is read on each call, and the factory itself caches nothing.
    return provideAnswerDao(module, databaseProvider.get());
  }

  public static PersistenceModule_ProvideAnswerDaoFactory create(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    return new PersistenceModule_ProvideAnswerDaoFactory(module, databaseProvider);
  }

  public static IFormAnswerDao provideAnswerDao(PersistenceModule instance, IDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnswerDao(database));
  }
}
