/*
 * Stores and reads strings in a DiskLruCache under the MD5 hex of a caller key, and picks a
 * directory for such a cache. saveAsync writes on a new thread through saveEntry and
 * writeToStream. readCache reads synchronously through readStream. Both use entry index 0 and the
 * platform default charset. Failures are printed and swallowed: a save simply does not land, and a
 * failed read returns null.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import com.jakewharton.disklrucache.DiskLruCache;

public class DiskCacheUtil {
    /**
     * Starts from the internal cache dir, then switches to the external cache dir when external
     * storage is mounted or not removable. uniqueName is appended as a child path.
     */
    public static File getCacheFile(Context context, String uniqueName) {
        String cachePath = "";
        if (context.getCacheDir() != null) {
            cachePath = context.getCacheDir().getPath();
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * If MD5 is unavailable, falls back to the key's String.hashCode as decimal text, which is
     * shorter than the usual 32 hex characters.
     */
    public static String md5(String key) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = toHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Each byte is masked to 0..255 so negative bytes print as two hex digits: byte -1 gives "ff",
     * and byte 10 gives "a", padded to "0a". The 16 MD5 bytes therefore yield 32 characters.
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 异步缓存文本内容
     */
    public static void saveAsync(DiskLruCache diskLruCache, String content, String key) {
        // Each call starts its own thread, so two saves have no set order. If two saves hit the
        // same key while one edit is open, DiskLruCache.edit returns null for the other, and that
        // save is dropped.
        new Thread(() -> saveEntry(key, diskLruCache, content)).start();
    }

    /**
     * 将记录写入缓存
     */
    private static void saveEntry(String key, DiskLruCache diskLruCache, String content) {
        try {
            // Uses value index 0, so the cache must be opened with at least one value per entry.
            // Commit happens only when the whole string was written; otherwise abort discards the
            // partial entry.
            DiskLruCache.Editor editor = diskLruCache.edit(md5(key));
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                if (writeToStream(content, outputStream)) {
                    editor.commit();
                } else {
                    editor.abort();
                }
            }
            // Flush runs even when no editor was obtained, so the journal is written after every
            // attempt.
            diskLruCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean writeToStream(String content, OutputStream outputStream) {
        BufferedOutputStream out = null;
        try {
            // Closing this wrapper in finally also closes the editor's stream, and that happens
            // before saveEntry calls commit.
            out = new BufferedOutputStream(outputStream, 8 * 1024);
            out.write(content.getBytes());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the key has no entry or reading fails, and an empty string for an empty
     * stored value.
     */
    public static String readCache(DiskLruCache diskLruCache, String key) {
        String content = null;
        try {
            DiskLruCache.Snapshot snapshot = diskLruCache.get(md5(key));
            if (snapshot != null) {
                content = readStream(snapshot.getInputStream(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }


    private static String readStream(InputStream inputStream) {
        String line;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        try {
            // readLine strips line terminators and none are added back, so stored text with line
            // breaks reads back as one joined line.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }
}
