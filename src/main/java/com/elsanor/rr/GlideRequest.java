package com.elsanor.rr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.d.e;
import com.bumptech.glide.g;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.load.d.a.l;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.m;

/**
 * Request builder whose option methods return {@link GlideRequest}.
 *
 * @param <TranscodeType> same as {@link j}.
 * @see j
 */
public class GlideRequest<TranscodeType> extends j<TranscodeType> implements Cloneable {
  /**
   * Each single-letter override forwards to a named method, and each named method calls the
   * superclass version directly. If a named method called this.a(...) instead, it would loop back
   * through the override and recurse without end.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@FloatRange(from = 0.0, to = 1.0) float value) {
    return sizeMultiplier(value);
  }

  /**
   * The overload is picked by the argument type. a(5) reaches placeholder, a(0.5f) reaches
   * sizeMultiplier, and b(5) reaches error.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@DrawableRes int resourceId) {
    return placeholder(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(int width, int height) {
    return override(width, height);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull g value) {
    return priority(value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull com.bumptech.glide.load.b.j value) {
    return diskCacheStrategy(value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull com.bumptech.glide.load.b_2 value) {
    return decodeWith(value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull l value) {
    return downsample(value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull com.bumptech.glide.load.g value) {
    return setDecoder(value);
  }

  @Override
  @CheckResult
  @NonNull
  public <Y> GlideRequest<TranscodeType> a(@NonNull h<Y> option, @NonNull Y value) {
    return setOption(option, value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull m<Bitmap> value) {
    return transform(value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull Class<?> value) {
    return decodeAs(value);
  }

  /**
   * a(boolean) is skipMemoryCache, while b(boolean) is dontAnimate. The method letter, not the
   * argument, decides which option is set.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(boolean value) {
    return skipMemoryCache(value);
  }

  /**
   * a(), b() and clone() all return copy(), so they behave the same.
   */
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> a() {
    return copy();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@Nullable Drawable model) {
    return load(model);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@Nullable Uri model) {
    return load(model);
  }

  /**
   * a(...) and b(...) with this argument type both end in apply.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@NonNull com.bumptech.glide.d.a_2<?> value) {
    return apply(value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@Nullable e<TranscodeType> value) {
    return thumbnail(value);
  }

  /**
   * A literal null matches the Drawable, Uri and String overloads equally and will not compile.
   * Cast it to pick one; Object is chosen only when the argument's static type is Object.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@Nullable Object model) {
    return load(model);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> a(@Nullable String model) {
    return load(model);
  }

  @Override
  @CheckResult
  public GlideRequest<TranscodeType> b() {
    return copy();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> b(@DrawableRes int resourceId) {
    return error(resourceId);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> b(@NonNull com.bumptech.glide.d.a_2<?> value) {
    return apply(value);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> b(boolean flag) {
    return dontAnimate(flag);
  }

  @Override
  @CheckResult
  public GlideRequest<TranscodeType> clone() {
    return copy();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> e() {
    return centerCrop();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> f() {
    return fitCenter();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> g() {
    return centerInside();
  }

  @Override
  @CheckResult
  @NonNull
  public GlideRequest<TranscodeType> h() {
    return circleCrop();
  }

  /**
   * Package-private, so only classes in com.elsanor.rr can build one, as GlideRequests.asType does.
   */
  GlideRequest(@NonNull com.bumptech.glide.c_2 glide, @NonNull k requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * The range is only an annotation. Lint flags constants outside 0.0 to 1.0, but nothing here
   * checks the value at runtime.
   */
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
    // Throws ClassCastException if the superclass returns a builder that is not a GlideRequest.
    // The same holds for every cast below.
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> skipMemoryCache(boolean value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.b.j value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> priority(@NonNull g value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.a(resourceId);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.b(resourceId);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> dontAnimate(boolean flag) {
    return (GlideRequest<TranscodeType>) super.b(flag);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.a(width, height);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> setDecoder(@NonNull com.bumptech.glide.load.g value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @NonNull
  @CheckResult
  public <Y> GlideRequest<TranscodeType> setOption(@NonNull h<Y> option, @NonNull Y value) {
    return (GlideRequest<TranscodeType>) super.a(option, value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> decodeAs(@NonNull Class<?> value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> decodeWith(@NonNull com.bumptech.glide.load.b_2 value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> downsample(@NonNull l value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.e();
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.f();
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.g();
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.h();
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> transform(@NonNull m<Bitmap> value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> apply(@NonNull com.bumptech.glide.d.a_2<?> value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> thumbnail(@Nullable e<TranscodeType> value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    return (GlideRequest<TranscodeType>) super.a(model);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable Drawable model) {
    return (GlideRequest<TranscodeType>) super.a(model);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable String model) {
    return (GlideRequest<TranscodeType>) super.a(model);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable Uri model) {
    return (GlideRequest<TranscodeType>) super.a(model);
  }

  /**
   * Reached from a(), b() and clone(), so a change here changes all three.
   */
  @CheckResult
  public GlideRequest<TranscodeType> copy() {
    return (GlideRequest<TranscodeType>) super.a();
  }
}
