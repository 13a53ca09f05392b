/*
 * Narrows RequestOptions to GlideOptions so that chained calls keep the app's own type.
 */
package com.elsanor.rr;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The request options generated for {@link ImageLoaderModule}.
 *
 * @see RequestOptions
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
  @Override
  @NonNull
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    // The cast holds because the superclass returns this same object.
    return (GlideOptions) super.apply(options);
  }

  @Override
  public GlideOptions clone() {
    // Object.clone keeps the runtime class, so the copy is a GlideOptions too.
    return (GlideOptions) super.clone();
  }
}
