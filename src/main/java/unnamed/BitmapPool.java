/*
 * Loads images from the app's assets into Bitmaps and tries to recycle pixel memory between
 * decodes. When reuse is on, a bounds-only decode first measures the image so a pooled mutable
 * bitmap large enough to hold it can be handed to BitmapFactory through inBitmap. The decoded
 * result then goes back into a static pool of soft references, and the caller gets a copy rather
 * than the pooled instance. Pool entries leave the set when they are taken for reuse or found
 * cleared or immutable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.veltato.shopping.MyApplication;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import okio.BufferedSource;
import okio.Okio;

/**
 * BitmapPool is designed for reusing Bitmap objects.
 */
public class BitmapPool {

    private static final String TAG = "blt";

    /**
     * Gates both the bounds-pass and inBitmap setup and the pool-and-copy step in loadBitmap.
     */
    private static boolean reuseEnabled = true;

    /**
     * Soft references let the garbage collector reclaim pooled bitmaps under memory pressure;
     * cleared entries are pruned lazily in findReusableBitmap.
     */
    private static Set<SoftReference<Bitmap>> reusableBitmaps;

    static {
        // On older releases the set stays null, and every pool method treats that as having no
        // pool.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            reusableBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
        }
    }

    /**
     * load bitmap from file:///android_asset/some/path.png.
     *
     * @param filePath the path of bitmap file. For example: some/path.png
     * @return Bitmap object.
     */
    public static Bitmap loadBitmap(String filePath) {
        Bitmap bitmap = null;
        BufferedSource source = null;
        try {
            // The whole asset is read into memory so the same bytes can be decoded twice.
            source = Okio.buffer(Okio.source(MyApplication.getInstance().getAssets().open(filePath)));
            byte[] bytes = source.readByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution; canReuse divides by this value, so it
            // must not be zero.
            options.inSampleSize = 1;
            if (reuseEnabled) {
                // The bounds pass fills outWidth and outHeight without allocating pixels, which
                // canReuse needs.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                // Must be reset, or the real decode would also return only bounds and yield null.
                options.inJustDecodeBounds = false;
                setReusableBitmap(options);
            }
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (reuseEnabled) {
                addToPool(bitmap);
                // The caller owns the copy, so a later decode that reuses the pooled bitmap
                // through inBitmap cannot overwrite pixels the caller is still showing.
                if (bitmap != null) bitmap = bitmap.copy(bitmap.getConfig(), true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (source != null) source.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Keeps a bitmap only if it is larger than every live pooled one; for example, with 1 MB and 4
     * MB entries, a 2 MB bitmap is dropped and an 8 MB one is added.
     */
    private static void addToPool(Bitmap bitmap) {
        if (bitmap == null || !bitmap.isMutable() || bitmap.isRecycled()) return;
        if (reusableBitmaps == null) return;
        if (reusableBitmaps.isEmpty()) {
            reusableBitmaps.add(new SoftReference<>(bitmap));
        } else {
            Bitmap maxBitmap = null;
            for (SoftReference<Bitmap> reference : reusableBitmaps) {
                // If the first reference has been cleared, maxBitmap stays null and the next entry
                // is tried in its place.
                if (maxBitmap == null) {
                    maxBitmap = reference.get();
                    continue;
                }
                Bitmap bitmap0 = reference.get();
                if (bitmap0 != null && getBitmapSize(bitmap0) > getBitmapSize(maxBitmap)) {
                    maxBitmap = bitmap0;
                }
            }
            if (maxBitmap == null || getBitmapSize(bitmap) > getBitmapSize(maxBitmap)) {
                reusableBitmaps.add(new SoftReference<>(bitmap));
            }
        }
    }

    /**
     * Sizes are in bytes; from KitKat the allocation size is used because a reused bitmap's buffer
     * can be larger than its current pixels.
     */
    private static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) return 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        } else {
            return bitmap.getByteCount();
        }
    }

    private static void setReusableBitmap(BitmapFactory.Options options) {
        // Set even when the pool is empty, so the decoded bitmap is mutable and addToPool will
        // accept it.
        options.inMutable = true;
        if (reusableBitmaps == null || reusableBitmaps.isEmpty()) return;
        Bitmap bitmap = findReusableBitmap(options);
        if (bitmap != null)
            options.inBitmap = bitmap;
    }

    /**
     * Returns the first pooled bitmap that fits and removes it, so two decodes never receive the
     * same buffer.
     */
    private static Bitmap findReusableBitmap(BitmapFactory.Options options) {
        Bitmap bitmap;
        Bitmap bitmapFromCache = null;
        if (reusableBitmaps == null || reusableBitmaps.isEmpty())
            return null;

        // Iterating a Collections.synchronizedSet requires holding its lock by hand.
        synchronized (reusableBitmaps) {
            final Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
            while (iterator.hasNext()) {
                bitmap = iterator.next().get();
                if (bitmap == null || !bitmap.isMutable()) {
                    iterator.remove();
                } else if (canReuse(bitmap, options)) {
                    bitmapFromCache = bitmap;
                    iterator.remove();
                    break;
                }
            }
        }
        return bitmapFromCache;
    }

    private static boolean canReuse(Bitmap bitmap, BitmapFactory.Options options) {
        boolean c;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and onwards the rule is that the expected image
            // size (decoded size/sampling size) must be less or equal
            // to the allocation size of the reusing bitmap.
            final int width = options.outWidth / options.inSampleSize;
            final int height = options.outHeight / options.inSampleSize;
            // The byte count uses the candidate's config, not the config the decode will produce.
            final int bytesPerPixel = bytesPerPixel(bitmap.getConfig());
            // Example: a 100x50 image with sample size 1 and an ARGB_8888 candidate needs 100*50*4
            // = 20000 bytes, so any candidate allocation of at least 20000 bytes qualifies.
            c = width * height * bytesPerPixel <= bitmap.getAllocationByteCount();
        } else {
            // Before KitKat the rule is that the dimensions should
            // match with a sample size of one.
            c = (bitmap.getWidth() == options.outWidth)
                    && (bitmap.getHeight() == options.outHeight)
                    && (options.inSampleSize == 1);
        }
        return c;
    }

    private static int bytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        // Any config not listed falls back to 1 byte per pixel.
        return 1;
    }
}
