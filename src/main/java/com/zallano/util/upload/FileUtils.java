/*
 * Copies the content behind a Uri into a new temp file under the app cache's "uploads" directory,
 * creates named files in the external cache, and maps files to content Uris through a
 * FileProvider. createCacheFileFromUri builds a temp-file prefix and suffix from the Uri's display
 * name, creates the file, then calls copyUriToFile to fill it. copyUriToFile refuses file-scheme
 * Uris whose canonical path lies inside the app's data directory (checked by isInsideAppDataDir)
 * and reads all other Uris through the content resolver. Copy failures are logged or swallowed, so
 * the returned file can be empty or partial.
 */
package com.zallano.util.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.melnolor.androist.logger.LoggerKt;
import yd.MimeTypeUtils;
import com.zallano.Twist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static void copyUriToFile(Uri uri, File file, Context context) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            try {
                if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                    // Canonicalizing resolves ".." segments and symbolic links first, so the
                    // data-directory check compares the real target path.
                    File source = new File(uri.getPath()).getCanonicalFile();
                    if (isInsideAppDataDir(context, source)) {
                        // Throwing here lands in the catch below, which logs it; the destination
                        // is never opened, so the file is left as it was.
                        throw new FileNotFoundException(uri.getPath());
                    }
                    inputStream = new FileInputStream(source);
                } else {
                    // If this yields null, the read below throws NullPointerException, which the
                    // inner catch logs.
                    inputStream = context.getContentResolver().openInputStream(uri);
                }
                fileOutputStream = new FileOutputStream(file);
                // Copies in 8 KiB chunks until read returns -1; writing only read bytes keeps a
                // short final chunk from carrying stale buffer bytes.
                byte[] bytes = new byte[8192];
                while (true) {
                    int read = inputStream.read(bytes);
                    if (read == -1) break;
                    fileOutputStream.write(bytes, 0, read);
                }
            } catch (FileNotFoundException | NullPointerException e) {
                LoggerKt.warn("FileUtils", null, e);
            }
        } catch (IOException e) {
        } finally {
            // Runs on every path, including when a stream was never opened, because closeQuietly
            // skips nulls.
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(fileOutputStream);
        }
    }

    public static File createCacheFileFromUri(Context context, Uri uri) {
        String displayName = null;
        String prefix;
        String suffix;
        File cacheDir;

        // Determine display name.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
            cursor.close();
        }
        if (displayName == null) {
            // Falls back to the last path segment when the provider has no cursor, no row or a
            // null display name.
            displayName = uri.getLastPathSegment();
        }

        // Determine prefix and suffix.
        String extension = MimeTypeUtils.getExtension(displayName);
        // The +1 strips the dot too: if getExtension returns "jpg" for "photo.jpg",
        // extensionLength is 4, the prefix is "photo" and the suffix is ".jpg".
        int extensionLength = extension != null ? extension.length() + 1 : 0;
        prefix = displayName.substring(0, displayName.length() - extensionLength);
        // File.createTempFile rejects prefixes shorter than three characters, so "a.txt" gives the
        // prefix "a__".
        while (prefix.length() < 3) {
            prefix += "_";
        }
        suffix = extension != null ? "." + extension : null;

        // Create cache directory if needed.
        cacheDir = new File(Twist.getContext().getCacheDir(), "uploads");
        // The second exists() covers the directory having been created by someone else between the
        // first check and mkdirs; a null cacheDir makes createTempFile fall back to the system
        // default temp directory.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (!cacheDir.exists()) {
                Log.e("FileUtils", "Unable to create cache directory " + cacheDir.getAbsolutePath());
                cacheDir = null;
            }
        }

        File file;
        try {
            // suffix - A suffix to be used by the file namer, defaulting to .tmp if null.
            file = File.createTempFile(prefix, suffix, cacheDir);
        } catch (IOException e) {
            // The checked IOException leaves this method undeclared and reaches callers unchanged.
            throw sneakyThrow(e);
        }
        copyUriToFile(uri, file, context);
        return file;
    }

    public static File createExternalCacheFile(Context context, String name) throws IOException {
        // Returns null when external storage is not mounted or there is no external cache dir; an
        // existing file with the same name is returned as is, because createNewFile's result is
        // ignored.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                cacheDir.mkdirs();
                File file = new File(cacheDir, name);
                file.createNewFile();
                return file;
            }
        }

        return null;
    }

    public static Uri getFileUri(Context context, File file) {
        try {
            // The authority must match a FileProvider declared for the app; a file outside its
            // configured paths throws, and that becomes a null return.
            return FileProvider.getUriForFile(context, "com.zallano.fileprovider",
                    file);
        } catch (Exception e) {
            LoggerKt.warn("FileUtils", null, e);
            return null;
        }
    }

    private static boolean isInsideAppDataDir(Context context, File canonicalFile) throws IOException {
        String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
        String path = canonicalFile.getPath();
        // Adding the separator stops a sibling such as "/data/app2" from matching a data dir
        // "/data/app", while the dir itself still matches.
        return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so the original throwable propagates; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) throwable;
    }
}
