/*
 * Collects files whose names end in "bin" from the app's external "jzota" directory, and returns
 * an empty list when that directory or its listing is unavailable.
 */
package com.raldazo.sheng.appconfig.persist;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OtaFileFinder {

    public static List<File> listOtaBinFiles(Context context) {
        File dir;
        List<File> binFiles = new ArrayList<>();

        try {
            dir = context.getExternalFilesDir("jzota");

            File[] files = dir.listFiles();

            for (File file : files) {
                // Matches the bare suffix, so both "fw.bin" and "fwbin" are accepted.
                if (file.getName().endsWith("bin")) {
                    binFiles.add(file);
                }
            }
        } catch (Exception ignored) {

        }

        return binFiles;
    }
}
