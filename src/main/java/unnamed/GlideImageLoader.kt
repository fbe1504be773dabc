/*
 * Builds Glide requests from an ImageLoadConfig and either binds them to an ImageView or loads
 * them into Glide's caches, and separately cancels view requests and empties those caches. load
 * takes the gif branch, which loads config.gif as a GifDrawable, or the static branch, which loads
 * config.url. Both branches then apply options in nearly the same order. preload fetches nothing:
 * it clears the requests on the given views and schedules ClearMemoryCallback and
 * ClearDiskCallback through RxJava Completables.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.quabemex.glide.RoundedCornersTransformation

/**
 * Each load call builds a new request and overwrites the matching field, so one instance should
 * not serve parallel loads.
 */
class GlideImageLoader {
    /**
     * Assigned only in load's static branch. Reading it before such a call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var glideRequest: RequestBuilder<Drawable>
    /**
     * Assigned only in load's gif branch, with the same lateinit rule.
     */
    lateinit var glideGifRequest: RequestBuilder<GifDrawable>
    /**
     * Built once per loader and reused. Only the static branch applies it, and only when
     * config.placeholder is nonzero.
     */
    private val requestOptions = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()

    /**
     * The main view and every targetViews entry go through the same Glide.get(ctx).requestManagerRetriever.get(ctx) chain. The callbacks
     * are then scheduled per flag, and both may run in one call.
     */
    fun preload(ctx: Context, config: ImageLoadConfig) {
        // Despite its name, preload only cancels: clear() stops any pending Glide load on the view
        // and releases what it holds.
        val view = config.imageView
        if (view != null) {
            Glide.get(ctx).requestManagerRetriever.get(ctx).clear(view)
        }
        val imageViews = config.targetViews
        if (imageViews != null) {
            for (imageView in imageViews) {
                // Each entry must be non-null. A null slot throws NullPointerException from !! and
                // ends the method, so later views and both cache clears are skipped.
                Glide.get(ctx).requestManagerRetriever.get(ctx).clear(imageView!!)
            }
        }
        if (config.preloadAll) {
            // Glide's clearMemory must run on the main thread, hence the main-thread scheduler.
            Completable.fromAction(ClearMemoryCallback(ctx))
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe()
        }
        if (config.preloadOnly) {
            // clearDiskCache must not run on the main thread, so it goes to the io scheduler.
            // setClearCache(true) sets both flags, so both caches are emptied.
            Completable.fromAction(ClearDiskCallback(ctx))
                .subscribeOn(Schedulers.io()).subscribe()
        }
    }

    /**
     * Options are applied in a fixed order. Then the request binds to the view, or in preload mode
     * calls preload() with no view.
     */
    fun load(ctx: Context, config: ImageLoadConfig) {
        //如果不是预加载且没有设置目标ImageView则必须报错
        if (!config.onlyPreload && config.imageView == null) {
            // This runs before any request is built, so a missing view fails at once and leaves
            // both request fields as they were.
            throw NullPointerException("Imageview is required")
        }
        // Glide.with ties these requests to ctx's lifecycle, so a load started with an Activity
        // context stops when that Activity is destroyed.
        val mRequestManager = Glide.with(ctx)
        if (config.isGif) {
            // The gif branch loads the resource id in config.gif, set through setGif(Int) or
            // setResId, and never reads config.url.
            glideGifRequest = mRequestManager.asGif()
                .load(config.gif)
            // Values 0 to 4 pick a DiskCacheStrategy, 2 and 3 being RESOURCE and DATA. Any other
            // value gets the same choice as 0.
            when (config.scaleType) {
                0 -> glideGifRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
                1 -> glideGifRequest.diskCacheStrategy(DiskCacheStrategy.NONE)
                2 -> glideGifRequest.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                3 -> glideGifRequest.diskCacheStrategy(DiskCacheStrategy.DATA)
                4 -> glideGifRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                else -> glideGifRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
            }
            // Despite the name, diskCacheNone only adds a default cross-fade; the disk strategy
            // was already chosen from scaleType above.
            if (config.diskCacheNone) {
                glideGifRequest.transition(DrawableTransitionOptions.withCrossFade())
            }
            if (config.centerCrop) {
                glideGifRequest.centerCrop()
            }
            // Both sides must be nonzero. setOverrideSize(120) gives override(120, 120), while 0
            // skips this step. Only the gif branch reads overrideWidth, overrideHeight and
            // dontAnimate.
            if (config.overrideWidth != 0 && config.overrideHeight != 0) {
                glideGifRequest.override(config.overrideWidth, config.overrideHeight)
            }
            if (config.dontAnimate) {
                glideGifRequest.dontAnimate()
            }
            // Glide keeps one transformation per resource type, so circleCrop replaces centerCrop.
            // Each later corner, border or custom transform step replaces it in turn, and
            // config.transformation, applied last, wins.
            if (config.circleCrop) {
                glideGifRequest.circleCrop()
            }
            // The corner step always puts CenterCrop before the rounding. A null cornerMargin
            // becomes 0, and a null cornerType uses the constructor without a type. Example:
            // radius 8, margin null, type set gives RoundedCornersTransformation(8, 0, type).
            if (config.cornerRadius != 0) {
                if (config.cornerMargin != null) {
                    if (config.cornerType != null) {
                        glideGifRequest.apply(RequestOptions.bitmapTransform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(
                                    config.cornerRadius,
                                    config.cornerMargin!!,
                                    config.cornerType
                                )
                            )
                        ))
                    } else {
                        glideGifRequest.apply(RequestOptions.bitmapTransform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(
                                    config.cornerRadius,
                                    config.cornerMargin!!
                                )
                            )
                        ))
                    }
                } else {
                    if (config.cornerType != null) {
                        glideGifRequest.apply(RequestOptions.bitmapTransform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(config.cornerRadius, 0, config.cornerType)
                            )
                        ))
                    } else {
                        glideGifRequest.apply(RequestOptions.bitmapTransform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(config.cornerRadius, 0)
                            )
                        ))
                    }
                }
            }
            if (config.borderWidth != 0) {
                // borderWidth is passed to Glide's RoundedCorners as a corner radius, not as a
                // stroke width.
                glideGifRequest.transform(RoundedCorners(config.borderWidth))
            }
            if (config.transformation != null) {
                glideGifRequest.transform(config.transformation!!)
            }
            if (config.resize != null) {
                // This sets the size again after the overrideWidth/overrideHeight step, so when
                // both are given resize wins. The array needs at least two entries.
                glideGifRequest.override(config.resize!![0], config.resize!![1])
            }
            if (config.resourceUrl != null) {
                // clone() copies every option set so far, so the resourceUrl fallback gets the
                // same cache strategy and transforms but not the placeholder, error or fallback
                // set below. Without the clone, load() would replace the main request's own model.
                val fallbackTarget: RequestBuilder<GifDrawable> = glideGifRequest.clone().load(config.resourceUrl)
                glideGifRequest.error(fallbackTarget)
            }
            if (config.placeholder != 0) {
                // This id comes from the base field written by setPlaceholderResId. The fallback
                // below instead uses placeholderResId, which Glide shows only when the model is
                // null.
                glideGifRequest.placeholder(config.placeholder)
            }
            if (config.errorPic != 0) {
                // errorPic comes from setErrorResId; a zero id leaves Glide's error drawable
                // unset.
                glideGifRequest.error(config.errorPic)
            }
            if (config.placeholderResId != 0) {
                glideGifRequest.fallback(config.placeholderResId)
            }
            // With onlyPreload, preload() replaces the view binding, so the view null check never
            // applies.
            if (!config.onlyPreload) {
                // The elvis throw cannot fire, since the check at the top already rejected a null
                // view whenever onlyPreload is false.
                glideGifRequest.into(config.imageView ?: throw Exception("目标imageView不能为null"))
            } else {
                // preload() fills Glide's caches without a target view, so nothing is displayed.
                glideGifRequest.preload()
            }
        } else {
            // The static branch repeats the gif steps in the same order, except that it never
            // applies overrideWidth/overrideHeight or dontAnimate, and it never reads config.gif.
            glideRequest = mRequestManager.load(config.url)
            when (config.scaleType) {
                0 -> glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
                1 -> glideRequest.diskCacheStrategy(DiskCacheStrategy.NONE)
                2 -> glideRequest.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                3 -> glideRequest.diskCacheStrategy(DiskCacheStrategy.DATA)
                4 -> glideRequest.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                else -> glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
            }
            if (config.diskCacheNone) {
                // If placeholder is also set, the cross-fade built from requestOptions below
                // replaces this one, since a request keeps only one transition.
                glideRequest.transition(DrawableTransitionOptions.withCrossFade())
            }
            if (config.centerCrop) {
                glideRequest.centerCrop()
            }
            if (config.circleCrop) {
                glideRequest.circleCrop()
            }
            if (config.cornerRadius != 0) {
                if (config.cornerMargin != null) {
                    if (config.cornerType != null) {
                        glideRequest.apply(RequestOptions.bitmapTransform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(
                                    config.cornerRadius,
                                    config.cornerMargin!!,
                                    config.cornerType
                                )
                            )
                        ))
                    } else {
                        glideRequest.apply(RequestOptions.bitmapTransform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(
                                    config.cornerRadius,
                                    config.cornerMargin!!
                                )
                            )
                        ))
                    }
                } else {
                    if (config.cornerType != null) {
                        glideRequest.apply(RequestOptions.bitmapTransform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(config.cornerRadius, 0, config.cornerType)
                            )
                        ))
                    } else {
                        glideRequest.apply(RequestOptions.bitmapTransform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCornersTransformation(config.cornerRadius, 0)
                            )
                        ))
                    }
                }
            }
            if (config.borderWidth != 0) {
                glideRequest.transform(RoundedCorners(config.borderWidth))
            }
            if (config.transformation != null) {
                glideRequest.transform(config.transformation!!)
            }
            if (config.resize != null) {
                // Width comes first: setResize(intArrayOf(200, 100)) gives override(200, 100).
                glideRequest.override(config.resize!![0], config.resize!![1])
            }
            if (config.resourceUrl != null) {
                val fallbackTarget: RequestBuilder<Drawable> = glideRequest.clone().load(config.resourceUrl)
                glideRequest.error(fallbackTarget)
            }
            if (config.placeholder != 0) {
                glideRequest.placeholder(config.placeholder)
                // Only the static branch adds requestOptions alongside placeholder(). The gif branch sets
                // placeholder() alone.
                glideRequest.transition(DrawableTransitionOptions.withCrossFade(requestOptions))
            }
            if (config.errorPic != 0) {
                glideRequest.error(config.errorPic)
            }
            if (config.placeholderResId != 0) {
                glideRequest.fallback(config.placeholderResId)
            }
            if (!config.onlyPreload) {
                // Neither branch keeps the Target that into() returns. Cancelling goes through
                // preload's clear() on the same view.
                glideRequest.into(config.imageView ?: throw Exception("目标imageView不能为null"))
            } else {
                glideRequest.preload()
            }
        }
    }
}
