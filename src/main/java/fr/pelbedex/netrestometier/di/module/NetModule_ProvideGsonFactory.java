/*
 * Produces the Gson on demand by pairing a NetModule with providers for the five form DAOs. get
 * pulls one value from each provider and delegates to the static provideGson, which calls the
 * module method and rejects a null result. The static method also lets a caller build a Gson from
 * DAOs already in hand.
 */
package fr.pelbedex.netrestometier.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.api.dao.audit.IFormAnswerDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormCategoryDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormInstanceDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormQuestionDao;

import javax.inject.Provider;

public final class NetModule_ProvideGsonFactory implements Factory<Gson> {
  private final NetModule module;

  private final Provider<IFormDao> formDaoProvider;

  private final Provider<IFormInstanceDao> instanceDaoProvider;

  private final Provider<IFormCategoryDao> categoryDaoProvider;

  private final Provider<IFormAnswerDao> answerDaoProvider;

  private final Provider<IFormQuestionDao> questionDaoProvider;

  public NetModule_ProvideGsonFactory(
      NetModule module,
      Provider<IFormDao> formDaoProvider,
      Provider<IFormInstanceDao> instanceDaoProvider,
      Provider<IFormCategoryDao> categoryDaoProvider,
      Provider<IFormAnswerDao> answerDaoProvider,
      Provider<IFormQuestionDao> questionDaoProvider) {
    this.module = module;
    this.formDaoProvider = formDaoProvider;
    this.instanceDaoProvider = instanceDaoProvider;
    this.categoryDaoProvider = categoryDaoProvider;
    this.answerDaoProvider = answerDaoProvider;
    this.questionDaoProvider = questionDaoProvider;
  }

  @Override
  public Gson get() {
    // Providers are read in constructor order: form, instance, category, answer, question. This
    // matches NetModule.provideGson's parameter order, not FormJsonAdapter's.
    return provideGson(module, formDaoProvider.get(), instanceDaoProvider.get(), categoryDaoProvider.get(), answerDaoProvider.get(), questionDaoProvider.get());
  }

  /**
   * Only stores the module and providers. No DAO or Gson is built until get is called.
   */
  public static NetModule_ProvideGsonFactory create(
      NetModule module,
      Provider<IFormDao> formDaoProvider,
      Provider<IFormInstanceDao> instanceDaoProvider,
      Provider<IFormCategoryDao> categoryDaoProvider,
      Provider<IFormAnswerDao> answerDaoProvider,
      Provider<IFormQuestionDao> questionDaoProvider) {
    return new NetModule_ProvideGsonFactory(module, formDaoProvider, instanceDaoProvider, categoryDaoProvider, answerDaoProvider, questionDaoProvider);
  }

  public static Gson provideGson(NetModule instance, IFormDao formDao,
      IFormInstanceDao instanceDao, IFormCategoryDao categoryDao, IFormAnswerDao answerDao,
      IFormQuestionDao questionDao) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a failed
    // provision surfaces here rather than later, when the Gson is used.
    return Preconditions.checkNotNullFromProvides(instance.provideGson(formDao, instanceDao, categoryDao, answerDao, questionDao));
  }
}
