package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import com.quabemex.glide.RoundedCornersTransformation

/**
 * Each load2 call builds a new request and overwrites the matching field, so one instance should
 * not serve parallel loads.
 */
class ImageLoader2 {
    /**
     * Assigned only in load2's static branch. Reading it before such a call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var glideRequest: sb<Drawable>
    /**
     * Assigned only in load2's gif branch, with the same lateinit rule.
     */
    lateinit var glideGifRequest: sb<yp>
    /**
     * Built once per loader and reused. Only the static branch applies it, and only when
     * config.c() is nonzero.
     */
    private val requestOptions = aay.a(300).a(true).a()

    /**
     * The main view and every targetViews entry go through the same rz.a(ctx) chain. The callbacks
     * are then scheduled per flag, and both may run in one call.
     */
    fun preload(ctx: Context, config: ImageLoadConfig) {
        val view = config.b()
        if (view != null) {
            rz.a(ctx).h().a(ctx).a(view)
        }
        val imageViews = config.targetViews
        if (imageViews != null) {
            for (imageView in imageViews) {
                rz.a(ctx).h().a(ctx).a(imageView)
            }
        }
        if (config.preloadAll) {
            brb.a(ClearMemoryCallback(ctx))
                .a(bse.a()).c()
        }
        if (config.preloadOnly) {
            brb.a(ClearDiskCallback(ctx))
                .a(bse.a()).c()
        }
    }

    /**
     * Options are applied in a fixed order. Then the request binds to the view, or in preload mode
     * calls i() with no view.
     */
    fun load2(ctx: Context, config: ImageLoadConfig) {
        //如果不是预加载且没有设置目标ImageView则必须报错
        if (!config.onlyPreload && config.b() == null) {
            // This throws before any request is built, so nothing is started for a bad config.
            throw NullPointerException("Imageview is required")
        }
        val mRequestManager = rz.b(ctx)
        if (config.isGif) {
            glideGifRequest = mRequestManager.b()
                .a(config.gif)
            // Values 0 to 4 pick an ul constant, with 2 and 3 mapping to ul.d and ul.c. Any other
            // value gets the same choice as 0.
            when (config.scaleType) {
                0 -> glideGifRequest.a(ul.a)
                1 -> glideGifRequest.a(ul.b)
                2 -> glideGifRequest.a(ul.d)
                3 -> glideGifRequest.a(ul.c)
                4 -> glideGifRequest.a(ul.e)
                else -> glideGifRequest.a(ul.a)
            }
            if (config.diskCacheNone) {
                glideGifRequest.a(yh.c())
            }
            if (config.centerCrop) {
                glideGifRequest.b()
            }
            // Applied only when both sides are nonzero. setOverrideSize writes both, so a size of
            // 0 leaves this off.
            if (config.overrideWidth != 0 && config.overrideHeight != 0) {
                glideGifRequest.a(config.overrideWidth, config.overrideHeight)
            }
            if (config.dontAnimate) {
                glideGifRequest.f()
            }
            if (config.circleCrop) {
                glideGifRequest.e()
            }
            // A zero radius skips rounding. A null cornerMargin becomes 0, and a null cornerType
            // uses the constructor without a type. Example: radius 8 with neither set gives
            // RoundedCornersTransformation(8, 0).
            if (config.cornerRadius != 0) {
                if (config.cornerMargin != null) {
                    if (config.cornerType != null) {
                        glideGifRequest.a(aal.c(
                            tf(
                                xn(),
                                RoundedCornersTransformation(
                                    config.cornerRadius,
                                    config.cornerMargin!!,
                                    config.cornerType
                                )
                            )
                        ))
                    } else {
                        glideGifRequest.a(aal.c(
                            tf(
                                xn(),
                                RoundedCornersTransformation(
                                    config.cornerRadius,
                                    config.cornerMargin!!
                                )
                            )
                        ))
                    }
                } else {
                    if (config.cornerType != null) {
                        glideGifRequest.a(aal.c(
                            tf(
                                xn(),
                                RoundedCornersTransformation(config.cornerRadius, 0, config.cornerType)
                            )
                        ))
                    } else {
                        glideGifRequest.a(aal.c(
                            tf(
                                xn(),
                                RoundedCornersTransformation(config.cornerRadius, 0)
                            )
                        ))
                    }
                }
            }
            if (config.borderWidth != 0) {
                glideGifRequest.a(ry(config.borderWidth))
            }
            if (config.transformation != null) {
                glideGifRequest.a(config.transformation!!)
            }
            if (config.resize != null) {
                // The array needs at least two entries, [0] passed first and [1] second. A shorter
                // array throws ArrayIndexOutOfBoundsException.
                glideGifRequest.a(config.resize!![0], config.resize!![1])
            }
            if (config.resourceUrl != null) {
                val fallbackTarget: so = glideGifRequest
                glideGifRequest.a(fallbackTarget).a(config.resourceUrl)
            }
            if (config.c() != 0) {
                glideGifRequest.a(config.c())
            }
            if (config.d() != 0) {
                glideGifRequest.c(config.d())
            }
            if (config.placeholderResId != 0) {
                glideGifRequest.b(config.placeholderResId)
            }
            // With onlyPreload, i() replaces the view binding, so the view null check never
            // applies.
            if (!config.onlyPreload) {
                glideGifRequest.a(config.b() ?: throw Exception("目标imageView不能为null"))
            } else {
                glideGifRequest.i()
            }
        } else {
            // This branch never reads overrideWidth, overrideHeight or dontAnimate. Those apply
            // only to gif loads.
            glideRequest = mRequestManager.a(config.a())
            when (config.scaleType) {
                0 -> glideRequest.a(ul.a)
                1 -> glideRequest.a(ul.b)
                2 -> glideRequest.a(ul.d)
                3 -> glideRequest.a(ul.c)
                4 -> glideRequest.a(ul.e)
                else -> glideRequest.a(ul.a)
            }
            if (config.diskCacheNone) {
                glideRequest.a(yh.c())
            }
            if (config.centerCrop) {
                glideRequest.b()
            }
            if (config.circleCrop) {
                glideRequest.e()
            }
            if (config.cornerRadius != 0) {
                if (config.cornerMargin != null) {
                    if (config.cornerType != null) {
                        glideRequest.a(aal.c(
                            tf(
                                xn(),
                                RoundedCornersTransformation(
                                    config.cornerRadius,
                                    config.cornerMargin!!,
                                    config.cornerType
                                )
                            )
                        ))
                    } else {
                        glideRequest.a(aal.c(
                            tf(
                                xn(),
                                RoundedCornersTransformation(
                                    config.cornerRadius,
                                    config.cornerMargin!!
                                )
                            )
                        ))
                    }
                } else {
                    if (config.cornerType != null) {
                        glideRequest.a(aal.c(
                            tf(
                                xn(),
                                RoundedCornersTransformation(config.cornerRadius, 0, config.cornerType)
                            )
                        ))
                    } else {
                        glideRequest.a(aal.c(
                            tf(
                                xn(),
                                RoundedCornersTransformation(config.cornerRadius, 0)
                            )
                        ))
                    }
                }
            }
            if (config.borderWidth != 0) {
                glideRequest.a(ry(config.borderWidth))
            }
            if (config.transformation != null) {
                glideRequest.a(config.transformation!!)
            }
            if (config.resize != null) {
                glideRequest.a(config.resize!![0], config.resize!![1])
            }
            if (config.resourceUrl != null) {
                val fallbackTarget: so = glideRequest
                glideRequest.a(fallbackTarget).a(config.resourceUrl)
            }
            if (config.c() != 0) {
                glideRequest.a(config.c())
                // Only the static branch adds requestOptions alongside c(). The gif branch sets
                // c() alone.
                glideRequest.a(yh.b(requestOptions))
            }
            if (config.d() != 0) {
                glideRequest.c(config.d())
            }
            if (config.placeholderResId != 0) {
                glideRequest.b(config.placeholderResId)
            }
            if (!config.onlyPreload) {
                glideRequest.a(config.b() ?: throw Exception("目标imageView不能为null"))
            } else {
                glideRequest.i()
            }
        }
    }
}
