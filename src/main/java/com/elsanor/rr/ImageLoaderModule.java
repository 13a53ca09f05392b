/*
 * Declares the app's Glide module. The annotation's glideName sets the name of the generated entry
 * point.
 */
package com.elsanor.rr;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; its generated API is {@link ImageLoader}.
 */
@GlideModule(glideName = "ImageLoader")
public final class ImageLoaderModule extends AppGlideModule {
  @Override
  public boolean isManifestParsingEnabled() {
    // Glide then uses only this module and ignores modules declared in the manifest.
    return false;
  }
}
