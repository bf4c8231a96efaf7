/*
 * Both public methods share unzip and differ only in the top folder, drip or drip_bg, under the
 * app's files directory. unzip names the package folder after the last path part of zipUrl without
 * .zip, writes every entry below it, and refuses any entry whose canonical path leaves that
 * folder. Files from an earlier unpack under the same name are overwritten, not removed first.
 */
package com.velritia.collage.segment.info;

import com.velritia.collage.CollageApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks downloaded drip packages (zip bytes) into the app's files, one folder per package named
 * after its zip, and fills the info with that folder.
 */
public class ParseDripInfoHelpr {

    /**
     * Returns the filled info, or null when the bytes hold no zipped file.
     */
    public static DripInfo parseDripInfoByData(byte[] data, DripInfo dripInfo) throws IOException {
        File dir = unzip(data, "drip", dripInfo.zipUrl);
        if (dir == null) {
            return null;
        }
        dripInfo.localPath = dir.getAbsolutePath();
        return dripInfo;
    }

    /**
     * Returns the filled info, or null when the bytes hold no zipped file.
     */
    public static DripBgInfo parseDripBgInfoByData(byte[] data, DripBgInfo dripBgInfo) throws IOException {
        File dir = unzip(data, "drip_bg", dripBgInfo.zipUrl);
        if (dir == null) {
            return null;
        }
        dripBgInfo.localPath = dir.getAbsolutePath();
        return dripBgInfo;
    }

    private static File unzip(byte[] data, String folder, String zipUrl) throws IOException {
        // For example drips/red.zip gives the folder files/drip/red; a name without .zip is used
        // whole.
        String name = new File(zipUrl).getName();
        if (name.endsWith(".zip")) {
            name = name.substring(0, name.length() - 4);
        }
        File dir = new File(new File(CollageApp.getContext().getFilesDir(), folder), name);
        // The trailing separator keeps a sibling such as red2 from passing the prefix test for
        // red.
        String dirPath = dir.getCanonicalPath() + File.separator;
        int fileCount = 0;
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // Stops at the first such entry; files already written stay on disk.
                if (!file.getCanonicalPath().startsWith(dirPath)) {
                    throw new IOException("zip entry outside the package: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // An entry may arrive without its directory entries, so the parents are made for
                // each file.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
                fileCount++;
            }
        }
        // A zip with no entries or only directories yields null, though its folders may already
        // exist.
        return fileCount > 0 ? dir : null;
    }
}
