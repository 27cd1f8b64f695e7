/*
 * Stateless static helpers over java.io.File: folder paths for JavaScript, an existence check, and
 * deletion of a single file or of a whole tree, depth first.
 */
package com.qk.qyx.modules.file;

import android.os.Environment;

import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileUtil {

    /**
     * The app's and the device's standard folders, made if they are missing, as JS constants.
     */
    public static Map<String, Object> getSystemfolders(ReactApplicationContext context) {
        Map<String, File> folders = new HashMap<>();
        folders.put("DocumentDirectoryPath", context.getFilesDir());
        folders.put("CachesDirectoryPath", context.getCacheDir());
        // getExternalFilesDir returns null when shared storage is unavailable; such entries are
        // dropped below rather than exported.
        folders.put("ExternalDirectoryPath", context.getExternalFilesDir(null));
        folders.put("ExternalStorageDirectoryPath", Environment.getExternalStorageDirectory());
        folders.put("DCIMDirectoryPath", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        folders.put("PicturesDirectoryPath", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        folders.put("DownloadDirectoryPath", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        Map<String, Object> constants = new HashMap<>();
        for (Map.Entry<String, File> folder : folders.entrySet()) {
            if (folder.getValue() != null) {
                // A path is exported whether or not mkdirs created it; for a folder that already
                // exists mkdirs returns false.
                folder.getValue().mkdirs();
                constants.put(folder.getKey(), folder.getValue().getAbsolutePath());
            }
        }
        return constants;
    }

    /**
     * True for directories as well as files.
     */
    public static boolean fileIsExist(String filepath) {
        return new File(filepath).exists();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /**
     * Deletes the folder with everything inside it.
     */
    public static boolean deleteDirectory(File dir) {
        // listFiles gives null for a non-directory or on an I/O error; then only dir itself is
        // deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Stops at the first failure, leaving later entries in place; for a folder holding
                // a/x and y it deletes x, then a, then y, then the folder.
                if (file.isDirectory() ? !deleteDirectory(file) : !deleteFile(file)) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
