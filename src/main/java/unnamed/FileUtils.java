/*
 * Reads and writes small text files in a fixed folder on external storage, with general helpers
 * that read bytes from and write strings to any File. writeFile and readFile build the path from
 * getTraceDirPath plus the given name, and return false or "" when external storage is not
 * mounted; writes replace the file's content and reads use the default charset. The lower-level
 * helpers print the stack trace and report failure as null or false instead of throwing.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileUtils {
    private static String TAG = "IDUtil";

    public static String getTraceDirPath(){
        // The result ends with a separator, so callers append a bare file name; e.g. "a.txt" gives
        // <external storage>/TraceLibM1/a.txt.
        String dir = File.separator + "TraceLibM1" + File.separator;
        return Environment.getExternalStorageDirectory() + dir;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    public static boolean writeFile(String filename, String content) {
        if(!isExternalStorageMounted()){
            return false;
        }
        File result = toFile(getTraceDirPath() + filename);
        // Passes false for isAppend, so each call overwrites the whole file; missing folders are
        // created by ensureFileExists.
        boolean writeSuccess = writeFileWithAppend(result, content, false);
        Log.i(TAG, "FUtil write filename = " + filename + " content = " + content + " 写入成功 = " + writeSuccess);
        return writeSuccess;
    }

    public static String readFile(String filename) {
        if(!isExternalStorageMounted()){
            return "";
        }
        File result = toFile(getTraceDirPath() + filename);
        // A null charset selects the default charset; a missing file yields null here, unlike the
        // "" returned when storage is not mounted.
        String readContent = readFileWithCharset(result, null);
        Log.i(TAG, "FUtil read filename = " + filename + " readContent = " + readContent);
        return readContent;
    }

    /**
     * Read file with the specified charset to String.
     *
     * @param file the file
     * @param charsetName the name of charset
     * @return <ul>
     * <li>if charsetName is blank, using default charset.</li>
     * <li>return null if the file can't be read, an empty string if the charset is unsupported.</li>
     * </ul>
     */
    public static String readFileWithCharset(File file, String charsetName) {
        byte[] data = readBytes(file);
        if (data == null){
            return null;
        }
        if (isBlankString(charsetName)) {
            return new String(data);
        } else {
            try {
                return new String(data, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Read file to byte[].
     *
     * @param file the file
     * @return the content of file return null if an exception happens.
     */
    public static byte[] readBytes(File file){
        // FileNotFoundException can still happen after the exists check, for example on a
        // directory, and yields null.
        if(!fileExists(file)){
            return null;
        }
        try {
            return readStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] readStream(InputStream is) {
        if (is == null){
            return null;
        }
        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1; the finally block closes the input
            // stream the caller passed in, so it can't be used again afterwards.
            byte[] b = new byte[8192];
            int len;
            while ((len = is.read(b, 0, b.length)) != -1) {
                os.write(b, 0, len);
            }
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null){
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 写文件
     *
     * @param content  写入的内容
     * @param isAppend true在文件后续写；false覆盖原文件
     */
    public static boolean writeFileWithAppend(File f, String content, boolean isAppend) {
        if (f == null) {
            return false;
        }
        if (content == null) {
            return false;
        }
        // The file and its folders are created before writing; an existing path that is a
        // directory returns false before any writer is opened.
        if (!ensureFileExists(f)) return false;
        BufferedWriter bufw = null;
        try {
            bufw = new BufferedWriter(new FileWriter(f, isAppend));
            bufw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bufw != null) {
                try {
                    bufw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Returns true for an existing regular file; otherwise creates missing parent folders and then
     * the file. It returns false if the path is a directory, if the parent can't be made, or if
     * createNewFile returns false, for instance because the file appeared in between, or throws.
     */
    private static boolean ensureFileExists(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            if (!file.isFile()) {
                return false;
            }
        } else {
            if (!ensureDirExists(file.getParentFile())) {
                return false;
            }
            try {
                if (!file.createNewFile()) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private static boolean ensureDirExists(File dir) {
        // An existing path passes only if it is a directory; a missing one is created together
        // with all missing parent folders through mkdirs.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    private static File toFile(String filePath) {
        return isBlankString(filePath) ? null : new File(filePath);
    }

    /**
     * Null, empty and whitespace-only strings are blank, e.g. " \t".
     */
    private static boolean isBlankString(String s) {
        if (s == null) return true;
        int len = s.length();
        for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
