/*
 * Stream closing that tolerates null and checked close errors, plus depth-first deletion of a file
 * or directory tree.
 */
package com.zallano.util.upload;

import java.io.Closeable;
import java.io.File;
import java.util.Objects;

public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean deleteRecursively(File targetFile) {
        boolean deleted = true;
        if (targetFile != null && targetFile.exists()) {
            boolean childrenDeleted = true;
            if (targetFile.isDirectory()) {
                // Children go first, since a non-empty directory cannot be deleted.
                for (File file : Objects.requireNonNull(targetFile.listFiles())) {
                    childrenDeleted &= deleteRecursively(file);
                }
            }

            // Try up to three times.
            if (!targetFile.delete() && !targetFile.delete() && !targetFile.delete()) {
                deleted = false;
            }
            // True only if this entry and every descendant were removed; a null or missing target
            // counts as deleted.
            deleted &= childrenDeleted;
        }

        return deleted;
    }
}
