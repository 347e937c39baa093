package com.brinedor.adcommon.getuuid;

import java.io.File;

/**
 * File name and existence helpers.
 */
public class FileUtils {

    /**
     * The text after the last '.' of the file's name, "" when the name has no extension, or null for
     * a null path.
     */
    public static String getFileExtension(String filePath) {
        if (filePath == null) {
            return null;
        }
        int dot = filePath.lastIndexOf('.');
        int slash = filePath.lastIndexOf(File.separatorChar);
        if (dot == -1 || slash >= dot) {
            return "";
        }
        return filePath.substring(dot + 1);
    }

    public static boolean isFileExist(String filePath) {
        if (filePath == null || filePath.trim().length() == 0) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }
}
