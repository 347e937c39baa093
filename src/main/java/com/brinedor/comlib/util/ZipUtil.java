/*
 * Writes a byte array unchanged to a file, and extracts all entries of a zip archive into a
 * folder, refusing any entry whose path resolves outside that folder.
 */
package com.brinedor.comlib.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtil {

    /**
     * Writes the bytes to the file; false on any failure.
     */
    public static boolean zipDatatoFile(byte[] data, String filePath) {
        if (data == null || filePath == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // FileOutputStream creates or truncates the file, and the finally closes the stream on
            // success and on failure.
            out = new BufferedOutputStream(new FileOutputStream(filePath));
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // closing
                }
            }
        }
    }

    /**
     * Extracts every entry of the zip file under folderPath.
     */
    public static void upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ZipFile zf = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                // Canonical paths resolve ".." and links. The separator is appended so a sibling
                // with a longer name fails the check: folder /data/out and target /data/output/a
                // compare /data/output/a/ against /data/out/.
                if (!(target.getCanonicalPath() + File.separator).startsWith(folder.getCanonicalPath() + File.separator)) {
                    throw new ZipException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are created because an archive may list a file without its directory
                // entry.
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zf.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    // The buffer is reused for all entries, and read returns -1 at the end of each
                    // entry.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zf.close();
        }
    }
}
