/*
 * Static helpers that work on '/'-separated path strings through java.io.File: copying, renaming,
 * creating and deleting files and directories, reading extensions and sizes, looking up a content
 * URI's file name, and finding a DCIM camera folder. Most of them report their outcome as 0 for
 * success and -1 for failure, not by throwing. copy and deleteFileOrDir call themselves to walk
 * directory trees.
 */
package com.brinedor.photoselector.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class FileUtils2 {

    /**
     * Chunk size in bytes for each read and write pass in copy.
     */
    private static final int BUFFER_SIZE = 2048;

    /**
     * Copies the file or directory at source into the directory destPath
     */
    public static int copy(String source, String destPath) {
        int status = -1;

        File sourceObj = new File(source);
        File destPathObj = new File(destPath);

        byte[] buff = new byte[BUFFER_SIZE];
        // A file goes into a writable directory under its own name, e.g. source "/a/b.jpg" and
        // destPath "/x" give destFile "/b.jpg" and target "/x/b.jpg"; source must contain '/', or
        // substring(-1) throws.
        if (sourceObj.isFile() && destPathObj.isDirectory()
                && destPathObj.canWrite()) {

            BufferedOutputStream out = null;
            BufferedInputStream in = null;
            String destFile = source.substring(source.lastIndexOf("/"),
                    source.length());
            File newDest = new File(destPath + destFile);

            try {
                // FileOutputStream overwrites any existing target, and the finally block closes
                // both streams again, which has no effect on streams that are already closed.
                out = new BufferedOutputStream(new FileOutputStream(newDest));
                in = new BufferedInputStream(new FileInputStream(sourceObj));

                int rlen;
                while ((rlen = in.read(buff, 0, BUFFER_SIZE)) != -1)
                    out.write(buff, 0, rlen);

                out.flush();
                in.close();
                out.close();
            } catch (FileNotFoundException e) {
                return status;
            } catch (IOException e) {
                return status;
            } finally {
                try {
                    if (in != null) in.close();
                } catch (IOException e) {
                }
                try {
                    if (out != null) out.close();
                } catch (IOException e) {
                }
            }

        } else if (sourceObj.isDirectory() && destPathObj.isDirectory()
                && destPathObj.canWrite()) {

            // For a directory, dest/<name> is made with mkdir and each child is copied into it
            // recursively; the children's results are ignored, so 0 is returned even if a nested
            // copy fails.
            String[] listSourceFiles = sourceObj.list();
            String destFile = destPath
                    + source.substring(source.lastIndexOf("/"),
                            source.length());
            int count = listSourceFiles.length;
            File newDest = new File(destFile);

            // mkdir returns false if the target directory already exists, so copying onto an
            // existing directory gives -1.
            if (newDest.mkdir()) {
                for (int index = 0; index < count; index++) {
                    copy(source + "/" + listSourceFiles[index], destFile);
                }
            } else {
                return status;
            }

        } else {
            // A source that does not exist, or a destination that is not a writable directory,
            // gives -1.
            return status;
        }

        return 0;

    }

    /**
     * Renames the file specified via path to newName
     */
    public static int rename(String path, String newName) {
        int status = -1;

        File sourceObj = new File(path);
        String Ext = "";
        if (sourceObj.isFile()) {
            Ext = extensionOf(path);
        }
        // newName replaces the whole last segment in the same parent, with no extension added:
        // "/a/b.jpg" and "c" become "/a/c"; an empty newName gives -1.
        if (newName.length() >= 1) {
            String newPath = path.substring(0, path.lastIndexOf("/"));
            File newSource = new File(newPath + "/" + newName);
            if (sourceObj.renameTo(newSource)) {
                status = 0;
            }
        }
        return status;

    }

    public static String getFileName(Context mContext, Uri uri) {
        String fileName = "unknown";// default fileName

        // The URI must have a scheme; content URIs are resolved through the MediaStore DATA
        // column, and "unknown" stays if there is no row or the column is null.
        String uriString = uri.getScheme().toString();
        if (uriString.compareTo("content") == 0) {
            Cursor cursor = mContext.getContentResolver().query(uri, null,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String filePath = cursor.getString(column_index);

                if (filePath != null) {
                    Uri filePathUri = Uri.parse(filePath);
                    fileName = filePathUri.getLastPathSegment().toString();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } else if (uriString.compareTo("file") == 0) {
            fileName = uri.getLastPathSegment().toString();
        } else {
            fileName = "unknown"+"_"+ uri.getLastPathSegment().toString();
        }

        return fileName;
    }

    /**
     * Renames the file specified via path to newName and keeping old extension
     */
    public static int renameKeepExtension(String path, String newName) {
        int status = -1;

        File sourceObj = new File(path);
        String Ext = "";
        if (sourceObj.isFile()) {
            Ext = extensionOf(path);
        }

        if (newName.length() >= 1) {
            String newPath = path.substring(0, path.lastIndexOf("/"));
            // The old extension, dot included, is appended: "/a/b.jpg" and "c" give "/a/c.jpg";
            // directories get no extension.
            File newSource = new File(newPath + "/" + newName + Ext);
            if (sourceObj.renameTo(newSource)) {
                status = 0;
            }
        }
        return status;

    }

    public static String getExtension(String path) {
        // Gives "unknown" when the path is not an existing file; otherwise the extension with its
        // dot, or "" when there is none.
        String Ext = "unknown";
        File sourceObj = new File(path);
        if (sourceObj.isFile()) {
            Ext = extensionOf(path);
        }
        return Ext;

    }

    private static String extensionOf(String path) {
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash, so "/a.b/c" (dot at 2, slash at 4) gives ""
        // instead of ".b/c".
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }

    public static String getUrlFileName(String uri) {
        String fileName = "";

        if (uri != null && uri.length() > 0) {
            int lastQuestion = uri.lastIndexOf('?');
            if (lastQuestion > 0) {
                uri = uri.substring(0, lastQuestion);
            }

            int lastSlash = uri.lastIndexOf('/');
            if (lastSlash >= 0) {
                uri = uri.substring(lastSlash + 1);
            }

            if (uri.length() > 0
                    && Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)]+", uri)) {
                fileName = uri;

                int lastDot = fileName.lastIndexOf('.');

                if (lastDot >= 0) {
                    fileName = fileName.substring(lastDot + 1);
                }
            }
        }

        return fileName;
    }

    /**
     * Creates a directory in the filesystem
     */
    public static int createDirectoryIn(String path, String dirName) {
        final int status = -1;
        final int length = path.length();

        if (length >= 1) {
            if (length >= 1) {
                // Adds the separator if it is missing; mkdirs also creates the parents, and
                // returns false when the directory already exists, which gives -1.
                if (path.charAt(length - 1) != '/') {
                    path += "/";
                }
                File newFile = new File(path + dirName);
                if (newFile.mkdirs()) {
                    return 0;
                }
            }

        }
        return status;
    }

    /**
     * Creates a directory in the filesystem
     */
    public static int createDirectory(String dir) {
        int status = -1;
        int length = dir.length();

        if (length >= 1) {
            if (length >= 1) {
                // As in createDirectoryIn, an empty string or a directory that already exists
                // gives -1.
                if (dir.charAt(length - 1) != '/') {
                    dir += "/";
                }
                File newFile = new File(dir);
                if (newFile.mkdirs()) {
                    status = 0;
                    return status;
                }
            }

        }
        return status;
    }

    /**
     * Deletes a file or directory in the filesystem
     */
    public static int deleteFileOrDir(String path) {
        int status = 0;

        File sourceObj = new File(path);

        // A writable file is deleted, and 0 is returned even if delete fails.
        if (sourceObj.exists() && sourceObj.isFile() && sourceObj.canWrite()) {
            sourceObj.delete();
        } else {
            if (sourceObj.exists() && sourceObj.isDirectory()
                    && sourceObj.canRead()) {
                String[] children = sourceObj.list();

                // An empty directory returns 0 whatever delete reports.
                if (children != null && children.length == 0) {
                    sourceObj.delete();
                    return status;
                }
                // Children are removed recursively and their failures are ignored; 0 comes only if
                // the directory itself is deleted afterwards, and anything else falls through to
                // -1.
                if (children != null && children.length > 0) {
                    for (int i = 0; i < children.length; i++) {
                        File tempFile = new File(sourceObj.getAbsolutePath()
                                + "/" + children[i]);

                        if (tempFile.isDirectory()) {
                            deleteFileOrDir(tempFile.getAbsolutePath());
                        } else if (tempFile.isFile()) {
                            tempFile.delete();
                        }
                    }
                }
                if (sourceObj.exists() && sourceObj.delete()) {
                    return status;
                }
            }
            status = -1;
        }
        return status;
    }
    
    /**
     * Strips trailing / in path e.g /sdcard/ gets converted to /sdcard
     */
    public static String trimTrailingSlash(String path) {
        if (path != null) {
            // The length check keeps the root "/" as it is.
            if (path.length() >= 2 && path.charAt(path.length() - 1) == '/') {
                return path.substring(0, path.length() - 1);
            }
        }
        return path;
    }
    
    /**
     * Create a path by using slash (/) as separator
     */
    public static String joinPath(String prefix, String suffix) {
        prefix = trimTrailingSlash(prefix);
        // After trimming, the prefix ends in '/' only when it is "/": ("/sdcard/", "DCIM") gives
        // "/sdcard/DCIM" and ("/", "x") gives "/x"; an empty or null prefix, or an empty suffix,
        // throws.
        if (prefix.charAt(prefix.length() - 1) != '/'
                && suffix.charAt(0) != '/') {
            return prefix + "/" + suffix;
        }
        return prefix + suffix;
    }
    
    /**
     * Checks if a file or directory exists in the filesystem
     */
    public static boolean exists2(String path) {
        File sourceObj = new File(path);
        return sourceObj.exists();
    }

    public static  long getFileSize(String path){
        long size=-1;
        FileInputStream fis=null;
        try {
             fis = new FileInputStream(path);
             // The value is the stream's available() count read right after opening; -1 stays when
             // opening fails, for example for a missing file.
             size=fis.available();
        } catch (Exception e) {
        } finally {
            if(fis!=null){
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return size;
    }

    public static String getCameraDirectory(){

        File file;
        // Checks 100MEDIA, then 100ANDRO, then Camera under DCIM, and creates Camera when none
        // exist, or DCIM/Camera when DCIM is missing; the mkdirs results are ignored, so the path
        // is returned even if creation failed.
        File baseDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        if (baseDir.exists())
        {
            file=  new File(baseDir, "100MEDIA/");
            if(!file.exists())
            {
                file=  new File(baseDir, "100ANDRO/");
                if(!file.exists())
                {
                    file=  new File(baseDir, "Camera/");
                    if(!file.exists())
                    {
                        file.mkdirs();
                    }
                }
            }
        }
        else
        {
            file=  new File(baseDir, "Camera/");
            file.mkdirs();
        }

        return file.getPath();
    }
}
