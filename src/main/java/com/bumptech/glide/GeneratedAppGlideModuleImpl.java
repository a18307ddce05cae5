package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dormetec.Dormetec.http.GlideRequests;
import com.dormetec.Dormetec.http.OkHttpGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module, which Glide looks up under this name (Glide's annotation processor
 * writes this class for an app with an AppGlideModule): it applies OkHttpGlideModule, and Glide
 * builds GlideRequests, so GlideApp.with() can hand them out.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final OkHttpGlideModule appGlideModule = new OkHttpGlideModule();

  public GeneratedAppGlideModuleImpl(Context context) {
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    return GlideRequests::new;
  }
}
