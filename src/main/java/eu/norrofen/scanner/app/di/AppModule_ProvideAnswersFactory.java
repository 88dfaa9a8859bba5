/*
 * Supplies the Answers instance from AppModule through Dagger's Factory interface. A null result
 * is rejected with a NullPointerException carrying the fixed message. get uses the stored module,
 * while the static proxy does the same call on a module passed in.
 */
package eu.norrofen.scanner.app.di;

import com.crashlytics.android.answers.Answers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link AppModule#provideAnswers()}.
 *
 */
public final class AppModule_ProvideAnswersFactory implements Factory<Answers> {
  private final AppModule module;

  public AppModule_ProvideAnswersFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Answers get() {
    return Preconditions.checkNotNull(
        module.provideAnswers(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAnswersFactory create(AppModule module) {
    return new AppModule_ProvideAnswersFactory(module);
  }

  public static Answers proxyProvideAnswers(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAnswers(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
