/*
 * Connects Glide to the app's ImageLoaderModule. Options and component registration pass straight
 * through to that module, and no other modules are excluded. Request managers come from
 * GeneratedRequestManagerFactory, so each one Glide hands out is a GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.elsanor.rr.ImageLoaderModule;

import java.util.Collections;
import java.util.Set;

/**
 * Generated-style glue that Glide looks up by name: it applies {@link ImageLoaderModule} and makes
 * Glide build the app's GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final ImageLoaderModule appGlideModule;

  /**
   * The context is not used. Each construction makes its own module instance.
   */
  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new ImageLoaderModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  /**
   * The module answers false, so Glide reads no modules from the manifest.
   */
  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    // Empty because manifest parsing is off, which leaves no discovered modules to exclude.
    return Collections.emptySet();
  }

  @NonNull
  @Override
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
