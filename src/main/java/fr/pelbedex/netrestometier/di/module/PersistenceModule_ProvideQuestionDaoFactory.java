/*
 * Supplies the IFormQuestionDao binding. get() resolves the IDatabase, then calls
 * PersistenceModule.provideQuestionDao with it, and throws NullPointerException if the module
 * produces null.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.api.dao.audit.IFormQuestionDao;
import fr.pelbedex.netrestometier.api.persistence.IDatabase;

import javax.inject.Provider;

public final class PersistenceModule_ProvideQuestionDaoFactory implements Factory<IFormQuestionDao> {
  private final PersistenceModule module;

  /**
   * Resolved only inside get(), so constructing the factory has no effect on the database.
   */
  private final Provider<IDatabase> databaseProvider;

  public PersistenceModule_ProvideQuestionDaoFactory(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public IFormQuestionDao get() {
    return provideQuestionDao(module, databaseProvider.get());
  }

  public static PersistenceModule_ProvideQuestionDaoFactory create(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    return new PersistenceModule_ProvideQuestionDaoFactory(module, databaseProvider);
  }

  /**
   * Static form for callers that already hold a database instance. It applies the same null check
   * as get().
   */
  public static IFormQuestionDao provideQuestionDao(PersistenceModule instance,
      IDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideQuestionDao(database));
  }
}
