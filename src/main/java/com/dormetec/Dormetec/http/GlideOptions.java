/*
 * Typed set of Glide request options. Static factories start a new GlideOptions with one setting,
 * and the instance methods override each RequestOptions setter only to narrow the return type, so
 * chained calls keep returning GlideOptions. Six common presets are built once on first use, made
 * auto-cloning and cached in static fields, so every caller shares them. The casts rely on the
 * base class returning either this instance or a copy made by clone, and that copy keeps the
 * runtime class.
 */
package com.dormetec.Dormetec.http;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
  /**
   * Lazily built shared presets. Each is created on first request by its factory and reused
   * afterwards, so none may be changed in place.
   */
  private static GlideOptions centerCropOptions;
  private static GlideOptions centerInsideOptions;
  private static GlideOptions circleCropOptions;
  private static GlideOptions fitCenterOptions;
  private static GlideOptions noAnimationOptions;
  private static GlideOptions noTransformationOptions;

  @CheckResult
  @NonNull
  public static GlideOptions bitmapTransform(@NonNull Transformation transformation) {
    // Starts from empty options and adds one transformation for the decoded resource. Unlike the
    // cached presets, this returns a new instance on each call.
    return new GlideOptions().transform(transformation);
  }

  @CheckResult
  @NonNull
  public static GlideOptions centerCropTransform() {
    // The first call builds and caches the preset. autoClone makes any later change by a caller
    // produce a copy instead of altering the shared instance.
    if (centerCropOptions == null) {
      centerCropOptions = new GlideOptions().centerCrop().autoClone();
    }
    return centerCropOptions;
  }

  @CheckResult
  @NonNull
  public static GlideOptions centerInsideTransform() {
    if (centerInsideOptions == null) {
      centerInsideOptions = new GlideOptions().centerInside().autoClone();
    }
    return centerInsideOptions;
  }

  @CheckResult
  @NonNull
  public static GlideOptions circleCropTransform() {
    if (circleCropOptions == null) {
      circleCropOptions = new GlideOptions().circleCrop().autoClone();
    }
    return circleCropOptions;
  }

  @CheckResult
  @NonNull
  public static GlideOptions decodeTypeOf(@NonNull Class<?> clazz) {
    // Sets the class the load decodes into, for example Bitmap rather than Drawable.
    return new GlideOptions().decode(clazz);
  }

  @CheckResult
  @NonNull
  public static GlideOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
    // Chooses what goes to the disk cache; for example DiskCacheStrategy.NONE skips it entirely.
    return new GlideOptions().diskCacheStrategy(diskCacheStrategy);
  }

  @CheckResult
  @NonNull
  public static GlideOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
    return new GlideOptions().downsample(strategy);
  }

  @CheckResult
  @NonNull
  public static GlideOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
    // Format used when Glide writes transformed bitmaps to its disk cache, used together with
    // encodeQualityOf.
    return new GlideOptions().encodeFormat(format);
  }

  @CheckResult
  @NonNull
  public static GlideOptions encodeQualityOf(int quality) {
    // Compression quality handed to the base along with the encode format.
    return new GlideOptions().encodeQuality(quality);
  }

  @CheckResult
  @NonNull
  public static GlideOptions errorOf(@Nullable Drawable errorDrawable) {
    // Drawable shown when the load fails; it may be null.
    return new GlideOptions().error(errorDrawable);
  }

  @CheckResult
  @NonNull
  public static GlideOptions errorOf(@DrawableRes int id) {
    return new GlideOptions().error(id);
  }

  @CheckResult
  @NonNull
  public static GlideOptions fitCenterTransform() {
    if (fitCenterOptions == null) {
      fitCenterOptions = new GlideOptions().fitCenter().autoClone();
    }
    return fitCenterOptions;
  }

  @CheckResult
  @NonNull
  public static GlideOptions formatOf(@NonNull DecodeFormat format) {
    // Preferred bitmap config. For example, DecodeFormat.PREFER_RGB_565 uses two bytes per pixel
    // instead of four.
    return new GlideOptions().format(format);
  }

  @CheckResult
  @NonNull
  public static GlideOptions frameOf(@IntRange(from = 0) long frameTimeMicros) {
    // Picks the frame at this time in microseconds when decoding a video; 2000000 takes the frame
    // two seconds in.
    return new GlideOptions().frame(frameTimeMicros);
  }

  @CheckResult
  @NonNull
  public static GlideOptions noAnimation() {
    if (noAnimationOptions == null) {
      noAnimationOptions = new GlideOptions().dontAnimate().autoClone();
    }
    return noAnimationOptions;
  }

  @CheckResult
  @NonNull
  public static GlideOptions noTransformation() {
    if (noTransformationOptions == null) {
      noTransformationOptions = new GlideOptions().dontTransform().autoClone();
    }
    return noTransformationOptions;
  }

  @CheckResult
  @NonNull
  public static <T> GlideOptions option(@NonNull Option<T> option, @NonNull T note) {
    return new GlideOptions().set(option, note);
  }

  @CheckResult
  @NonNull
  public static GlideOptions overrideOf(int width, int height) {
    // Fixes the decoded size instead of using the target's measured size; overrideOf(300, 200)
    // requests a 300 by 200 pixel result.
    return new GlideOptions().override(width, height);
  }

  @CheckResult
  @NonNull
  public static GlideOptions overrideOf(int redirectSide) {
    // Uses the same value for both dimensions, so overrideOf(200) equals overrideOf(200, 200).
    return new GlideOptions().override(redirectSide);
  }

  @CheckResult
  @NonNull
  public static GlideOptions placeholderOf(@Nullable Drawable drawable) {
    return new GlideOptions().placeholder(drawable);
  }

  @CheckResult
  @NonNull
  public static GlideOptions placeholderOf(@DrawableRes int drawableId) {
    // Drawable resource shown while the load is still running.
    return new GlideOptions().placeholder(drawableId);
  }

  @CheckResult
  @NonNull
  public static GlideOptions priorityOf(@NonNull Priority priority) {
    // Orders this load relative to other pending loads.
    return new GlideOptions().priority(priority);
  }

  @CheckResult
  @NonNull
  public static GlideOptions signatureOf(@NonNull Key note) {
    // Adds the key to the cache keys, so changing the signature makes earlier cached entries miss.
    return new GlideOptions().signature(note);
  }

  @CheckResult
  @NonNull
  public static GlideOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    // Scales the target size by the factor; 0.5 on a 400 by 300 target loads at 200 by 150.
    return new GlideOptions().sizeMultiplier(sizeMultiplier);
  }

  @CheckResult
  @NonNull
  public static GlideOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    return new GlideOptions().skipMemoryCache(skipMemoryCache);
  }

  @CheckResult
  @NonNull
  public static GlideOptions timeoutOf(@IntRange(from = 0) int value) {
    return new GlideOptions().timeout(value);
  }

  @CheckResult
  @NonNull
  public GlideOptions apply(@NonNull BaseRequestOptions<?> other) {
    // Merges the other options into this one; where both set a value, the other's setting wins.
    return (GlideOptions) super.apply(other);
  }

  @CheckResult
  @NonNull
  public GlideOptions autoClone() {
    // After this call, a change to locked options goes to a clone instead of failing; the presets
    // above depend on that.
    return (GlideOptions) super.autoClone();
  }

  @CheckResult
  @NonNull
  public GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @CheckResult
  @NonNull
  public GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  @CheckResult
  @NonNull
  public GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  @CheckResult
  @NonNull
  public GlideOptions decode(@NonNull Class<?> clazz) {
    return (GlideOptions) super.decode(clazz);
  }

  @CheckResult
  @NonNull
  public GlideOptions disallowHardwareConfig() {
    // Blocks hardware bitmaps, which is needed when pixels must be read or drawn on a software
    // canvas.
    return (GlideOptions) super.disallowHardwareConfig();
  }

  @CheckResult
  @NonNull
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @CheckResult
  @NonNull
  public GlideOptions dontAnimate() {
    // Turns off the transition animation when the resource is shown.
    return (GlideOptions) super.dontAnimate();
  }

  @CheckResult
  @NonNull
  public GlideOptions dontTransform() {
    // Removes all transformations, including defaults that would otherwise come from the view's
    // scale type.
    return (GlideOptions) super.dontTransform();
  }

  @CheckResult
  @NonNull
  public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @CheckResult
  @NonNull
  public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  @CheckResult
  @NonNull
  public GlideOptions encodeQuality(int quality) {
    return (GlideOptions) super.encodeQuality(quality);
  }

  @CheckResult
  @NonNull
  public GlideOptions error(@Nullable Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @CheckResult
  @NonNull
  public GlideOptions error(@DrawableRes int id) {
    return (GlideOptions) super.error(id);
  }

  @CheckResult
  @NonNull
  public GlideOptions fallback(@Nullable Drawable drawable) {
    // Drawable shown when the model is null; failed loads use the error drawable instead.
    return (GlideOptions) super.fallback(drawable);
  }

  @CheckResult
  @NonNull
  public GlideOptions fallback(@DrawableRes int id) {
    return (GlideOptions) super.fallback(id);
  }

  @CheckResult
  @NonNull
  public GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @CheckResult
  @NonNull
  public GlideOptions format(@NonNull DecodeFormat format) {
    return (GlideOptions) super.format(format);
  }

  @CheckResult
  @NonNull
  public GlideOptions frame(@IntRange(from = 0) long frameTimeMicros) {
    return (GlideOptions) super.frame(frameTimeMicros);
  }

  @CheckResult
  @NonNull
  public GlideOptions lock() {
    // Freezes the options. A later setter call throws unless autoClone was also applied.
    return (GlideOptions) super.lock();
  }

  @CheckResult
  @NonNull
  public GlideOptions onlyRetrieveFromCache(boolean flag) {
    // When true, the load fails rather than fetching from the source if the resource is not
    // already cached.
    return (GlideOptions) super.onlyRetrieveFromCache(flag);
  }

  @CheckResult
  @NonNull
  public GlideOptions optionalCenterCrop() {
    // Optional transformations are skipped for resource types they cannot handle, whereas the
    // plain forms throw for such types.
    return (GlideOptions) super.optionalCenterCrop();
  }

  @CheckResult
  @NonNull
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @CheckResult
  @NonNull
  public GlideOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  @CheckResult
  @NonNull
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @CheckResult
  @NonNull
  public GlideOptions optionalTransform(@NonNull Transformation transformation) {
    return (GlideOptions) super.optionalTransform(transformation);
  }

  @CheckResult
  @NonNull
  public <Y> GlideOptions optionalTransform(@NonNull Class<Y> clazz,
      @NonNull Transformation<Y> transformation) {
    return (GlideOptions) super.optionalTransform(clazz, transformation);
  }

  @CheckResult
  @NonNull
  public GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @CheckResult
  @NonNull
  public GlideOptions override(int size) {
    return (GlideOptions) super.override(size);
  }

  @CheckResult
  @NonNull
  public GlideOptions placeholder(@Nullable Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @CheckResult
  @NonNull
  public GlideOptions placeholder(@DrawableRes int id) {
    return (GlideOptions) super.placeholder(id);
  }

  @CheckResult
  @NonNull
  public GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @CheckResult
  @NonNull
  public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y value) {
    return (GlideOptions) super.set(option, value);
  }

  @CheckResult
  @NonNull
  public GlideOptions signature(@NonNull Key note) {
    return (GlideOptions) super.signature(note);
  }

  @CheckResult
  @NonNull
  public GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @CheckResult
  @NonNull
  public GlideOptions skipMemoryCache(boolean skipMemoryCache) {
    // When true, the result neither comes from nor goes into the memory cache; the disk cache
    // still applies.
    return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @CheckResult
  @NonNull
  public GlideOptions theme(@Nullable Resources.Theme theme) {
    // Theme used to resolve drawable resource ids such as the placeholder and error ids.
    return (GlideOptions) super.theme(theme);
  }

  @CheckResult
  @NonNull
  public GlideOptions timeout(@IntRange(from = 0) int value) {
    return (GlideOptions) super.timeout(value);
  }

  @SuppressWarnings("unchecked")
  @SafeVarargs
  @CheckResult
  @NonNull
  @Deprecated
  public final GlideOptions transforms(@NonNull Transformation... transformations) {
    return (GlideOptions) super.transforms(transformations);
  }

  @SuppressWarnings("unchecked")
  @SafeVarargs
  @CheckResult
  @NonNull
  public final GlideOptions transform(@NonNull Transformation... transformations) {
    // Several transformations run in the order given on the same resource; passing a single one
    // behaves like transform(Transformation).
    return (GlideOptions) super.transform(transformations);
  }

  @CheckResult
  @NonNull
  public <Y> GlideOptions transform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
    // Applies the transformation only to resources of the given class.
    return (GlideOptions) super.transform(clazz, transformation);
  }

  @CheckResult
  @NonNull
  public GlideOptions transform(@NonNull Transformation transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @CheckResult
  @NonNull
  public GlideOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  @CheckResult
  @NonNull
  public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    // Selects the executor pool for source loads; true uses one without a thread limit.
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @Override
  @CheckResult
  @NonNull
  public GlideOptions clone() {
    // Returns an independent copy, so later changes to it leave this instance untouched.
    return (GlideOptions) super.clone();
  }
}
