package unnamed

import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.quabemex.glide.RoundedCornersTransformation

/**
 * An immutable snapshot of a Builder. url, imageView, placeholderResId and errorResId go to the
 * ImageConfig base's url, imageView, placeholder and errorPic, not into fields here.
 */
class ImageLoadConfig : ImageConfig {
    val scaleType: Int

    /**
     * Copied from builder.defaultPlaceholderResId. The value given to setPlaceholderResId goes to
     * the base's placeholder instead.
     */
    val placeholderResId: Int

    //添加图片变化
    val transformation: BitmapTransformation?

    val targetViews: Array<ImageView?>?

    val preloadOnly: Boolean

    val preloadAll: Boolean

    //添加圆角设置
    val cornerRadius: Int

    /**
     * When this is null, load uses a margin of 0.
     */
    val cornerMargin: Int?

    //设置圆角时的圆角方向
    val cornerType: RoundedCornersTransformation.CornerType?

    val borderWidth: Int

    val diskCacheNone: Boolean

    val centerCrop: Boolean

    val circleCrop: Boolean

    //指定尺寸
    val resize: IntArray?

    //资源路径
    val resourceUrl: String?

    val dontAnimate: Boolean

    //是否是动态gif图片
    val isGif: Boolean

    //仅仅加载图片到缓存
    val onlyPreload: Boolean

    /**
     * The source handed to the gif request. The branch itself is chosen by isGif, which the
     * Boolean overload of setGif sets.
     */
    val gif: Int?
    val overrideWidth: Int
    /**
     * setOverrideSize writes both sides, so the override is always square.
     */
    val overrideHeight: Int

    /**
     * The base's fields are set first, in this order: url, imageView, placeholder, errorPic.
     */
    private constructor(builder: Builder) : super() {
        url = builder.url
        imageView = builder.imageView
        placeholder = builder.placeholderResId
        errorPic = builder.errorResId
        scaleType = builder.scaleType
        placeholderResId = builder.defaultPlaceholderResId
        transformation = builder.transformation
        targetViews = builder.targetViews
        preloadOnly = builder.preloadOnly
        preloadAll = builder.preloadAll
        cornerRadius = builder.cornerRadius
        cornerMargin = builder.cornerMargin
        cornerType = builder.cornerType
        borderWidth = builder.borderWidth
        diskCacheNone = builder.diskCacheNone
        centerCrop = builder.centerCrop
        circleCrop = builder.circleCrop
        resize = builder.resize
        resourceUrl = builder.resourceUrl
        dontAnimate = builder.dontAnimate
        onlyPreload = builder.onlyPreload
        isGif = builder.isGif
        gif = builder.gif
        overrideWidth = builder.overrideWidth
        overrideHeight = builder.overrideHeight
    }

    class Builder {
        var url: String? = null
            private set
        var imageView: ImageView? = null
            private set
        var placeholderResId = 0
            private set
        var errorResId = 0
            private set
        var scaleType = 0
            private set
        var defaultPlaceholderResId = 0
            private set
        var transformation: BitmapTransformation? = null
            private set
        var targetViews: Array<ImageView?>? = null
            private set
        var preloadOnly = false
            private set
        var preloadAll = false
            private set
        var cornerRadius = 0
            private set
        var cornerMargin: Int? = null
            private set
        var cornerType: RoundedCornersTransformation.CornerType? = null
            private set
        var borderWidth = 0
            private set
        var diskCacheNone = false
            private set
        var centerCrop = false
            private set
        var circleCrop = false
            private set
        var resize: IntArray? = null
            private set
        var resourceUrl: String? = null
            private set
        var dontAnimate = false
            private set
        var isGif = false
            private set
        var onlyPreload = false
            private set
        var gif: Int? = null
            private set
        var overrideWidth = 0
            private set
        var overrideHeight = 0
            private set

        /**
         * Every setter returns Builder?, so chains need ?. or !! even though this is never null.
         */
        fun setUrl(url: String?): Builder? {
            this.url = url
            return this
        }

        fun setImageView(imageView: ImageView): Builder? {
            this.imageView = imageView
            return this
        }

        fun setPlaceholderResId(placeholderResId: Int): Builder? {
            this.placeholderResId = placeholderResId
            return this
        }

        fun setErrorResId(errorResId: Int): Builder? {
            this.errorResId = errorResId
            return this
        }

        fun setPreloadOnly(preloadOnly: Boolean): Builder? {
            this.preloadOnly = preloadOnly
            return this
        }

        fun setCornerRadius(cornerRadius: Int): Builder? {
            this.cornerRadius = cornerRadius
            return this
        }

        fun setCornerType(type: RoundedCornersTransformation.CornerType?): Builder? {
            cornerType = type
            return this
        }

        /**
         * One value sets both sides, and 0 disables the override in load.
         */
        fun setOverrideSize(size: Int): Builder? {
            overrideWidth = size
            overrideHeight = size
            return this
        }

        fun setDiskCacheNone(diskCacheNone: Boolean): Builder? {
            this.diskCacheNone = diskCacheNone
            return this
        }

        fun setCenterCrop(centerCrop: Boolean): Builder? {
            this.centerCrop = centerCrop
            return this
        }

        fun setCircleCrop(circleCrop: Boolean): Builder? {
            this.circleCrop = circleCrop
            return this
        }

        /**
         * The array must hold at least two values, since load reads [0] and [1]. It is stored by
         * reference, so later writes to it show up in the built config.
         */
        fun setResize(resize: IntArray): Builder? {
            this.resize = resize
            return this
        }

        /**
         * This sets only the flag. The gif source comes from the Int overload.
         */
        fun setGif(gif: Boolean): Builder? {
            isGif = gif
            return this
        }

        fun setOnlyPreload(onlyPreload: Boolean): Builder? {
            this.onlyPreload = onlyPreload
            return this
        }

        fun setGif(gif: Int): Builder? {
            this.gif = gif
            return this
        }

        fun build(): ImageLoadConfig {
            return ImageLoadConfig(this)
        }

        // The forms the screens call: the first is the view/field each one stands for.
        fun setPreloadAll(preloadAll: Boolean): Builder? {
            this.preloadAll = preloadAll
            return this
        }

        fun setCircle(circle: Boolean): Builder? = setCircleCrop(circle)

        /** For ImageDispatcher.clearCache: the memory and the disk cache are cleared. */
        fun setClearCache(clearCache: Boolean): Builder? {
            preloadAll = clearCache
            preloadOnly = clearCache
            return this
        }

        fun url(url: String?): Builder? {
            this.url = url
            return this
        }

        fun into(imageView: ImageView): Builder? = setImageView(imageView)

        fun placeholder(placeholderResId: Int): Builder? = setPlaceholderResId(placeholderResId)

        fun radius(cornerRadius: Int): Builder? = setCornerRadius(cornerRadius)

        fun setCrossFade(crossFade: Boolean): Builder? {
            dontAnimate = !crossFade
            return this
        }

        /** setResId already makes the drawable resource the image rather than the url. */
        fun setUseResource(useResource: Boolean): Builder? = this

        fun setResId(resId: Int): Builder? = setGif(resId)

        companion object {
            @JvmStatic
            fun create(): Builder = Builder()
        }
    }

    companion object BuilderFactory {
        /**
         * The return type is nullable, but the instance returned is never null.
         */
        fun newBuilder(): Builder? {
            return Builder()
        }

        /** Another spelling of newBuilder(). */
        fun getUrl(): Builder? = newBuilder()

        @JvmField
        val builderFactory = BuilderFactory
    }
}
