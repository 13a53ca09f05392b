/*
 * Wraps Glide's RequestBuilder so that each option and load call made through it returns
 * GlideRequest, letting a chain of calls keep this type. Each method forwards to the
 * RequestBuilder method of the same name and casts the result. The cast holds because the base
 * methods hand back either this builder or a copy made by clone(), and copy() keeps the runtime
 * class. New builders come only from the package-private constructor; clone() and copy() together
 * produce duplicates.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder whose option methods return {@link GlideRequest}.
 *
 * @param <TranscodeType> same as {@link RequestBuilder}.
 * @see RequestBuilder
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Overridden only to narrow the return type to GlideRequest. The actual copying happens in
   * copy(), which goes through the base class's clone.
   */
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> clone() {
    return copy();
  }

  /**
   * Package-private, so only classes in com.elsanor.rr can build one, as GlideRequests.asType does.
   */
  GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    // Ties the builder to the given Glide instance and request manager. transcodeClass fixes the
    // resource type, such as Bitmap or Drawable, that the finished request delivers.
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Scales the target size by value, which the annotation limits to 0.0 through 1.0. For example,
   * 0.5 on a 200 by 100 target loads at 100 by 50.
   */
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(value);
  }

  /**
   * true keeps the result out of the in-memory cache, so each load goes to the disk cache or to
   * the source.
   */
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> skipMemoryCache(boolean value) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy value) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> priority(@NonNull Priority value) {
    return (GlideRequest<TranscodeType>) super.priority(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  /**
   * Fixes the load size in pixels instead of taking it from the measured target.
   */
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> override(int width, int height) {
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> signature(@NonNull Key value) {
    return (GlideRequest<TranscodeType>) super.signature(value);
  }

  /**
   * Y ties the option's type to its value, so an Option<Integer> accepts only an Integer.
   */
  @NonNull
  @CheckResult
  public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> decode(@NonNull Class<?> value) {
    return (GlideRequest<TranscodeType>) super.decode(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> format(@NonNull DecodeFormat value) {
    return (GlideRequest<TranscodeType>) super.format(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy value) {
    return (GlideRequest<TranscodeType>) super.downsample(value);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> value) {
    return (GlideRequest<TranscodeType>) super.transform(value);
  }

  /**
   * Merges the settings held in value into this builder's options.
   */
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> value) {
    return (GlideRequest<TranscodeType>) super.apply(value);
  }

  /**
   * The listener is typed to TranscodeType, so its callbacks receive the same resource type that
   * this builder delivers.
   */
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> value) {
    return (GlideRequest<TranscodeType>) super.listener(value);
  }

  /**
   * Takes any model type. Java picks the more specific overloads below at compile time for
   * Drawable, String and Uri arguments.
   */
  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable Object model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable Drawable model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable String model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable Uri model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  /**
   * Reached from clone().
   */
  @CheckResult
  public GlideRequest<TranscodeType> copy() {
    // Calls super.clone() and not clone(), because clone() delegates here and calling it would
    // recurse without end.
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
