package com.elsanor.rr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.d.f;
import com.bumptech.glide.k;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.l;

/**
 * Request manager that hands out {@link GlideRequest} builders.
 *
 * @see k
 */
public class GlideRequests extends k {
  public GlideRequests(@NonNull com.bumptech.glide.c_2 glide, @NonNull h requestTracker,
      @NonNull l treeNode, @NonNull Context context) {
    super(glide, requestTracker, treeNode, context);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Bitmap> h() {
    return asBitmap();
  }

  @NonNull
  @CheckResult
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.h();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> i() {
    return asDrawable();
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.i();
  }

  @NonNull
  @CheckResult
  @Override
  public <ResourceType> GlideRequest<ResourceType> a(@NonNull Class<ResourceType> resourceType) {
    return asType(resourceType);
  }

  @NonNull
  @CheckResult
  public <ResourceType> GlideRequest<ResourceType> asType(
      @NonNull Class<ResourceType> resourceType) {
    // Builds the GlideRequest directly. asBitmap, asDrawable and the load methods instead cast
    // what the superclass returns, and throw ClassCastException if it is some other builder.
    return new GlideRequest<>(a, this, resourceType, b);
  }

  @Override
  protected void a(@NonNull f requestOptions) {
    // GlideOptions are passed on unchanged. Any other options are first given to a(...) on a fresh
    // GlideOptions.
    if (requestOptions instanceof GlideOptions) {
      super.a(requestOptions);
    } else {
      super.a(new GlideOptions().a(requestOptions));
    }
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> a(@Nullable Drawable drawable) {
    return load(drawable);
  }

  /**
   * A literal null matches the Drawable, String and Uri loads equally and will not compile. Cast
   * it to choose one.
   */
  @NonNull
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.a(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> a(@Nullable String string) {
    return load(string);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.a(string);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<Drawable> a(@Nullable Uri uri) {
    return load(uri);
  }

  @NonNull
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.a(uri);
  }
}
