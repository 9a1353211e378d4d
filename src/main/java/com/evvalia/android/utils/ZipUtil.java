/*
 * Extracts a zip archive entry by entry with java.util.zip, creating folders as needed. Each entry
 * name is resolved under destDir and checked against destDir's canonical path before anything is
 * written.
 */
package com.evvalia.android.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Plain java.util.zip extraction, used when zip4j cannot open an archive.
 */
public class ZipUtil {

    /**
     * zipPath 의 항목을 destDir 아래에 푼다. 같은 이름의 파일은 덮어쓴다.
     * @param fileNameToLowerCase true 면 풀린 파일 이름을 소문자로 바꾼다
     */
    public static void unzip(String zipPath, String destDir, boolean fileNameToLowerCase) throws IOException {
        File targetDir = new File(destDir);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // The trailing separator stops a sibling folder from passing the prefix test: with destDir
        // /data/out, a target /data/out2/a would otherwise match "/data/out".
        String targetPath = targetDir.getCanonicalPath() + File.separator;

        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[4096];
            while ((entry = zis.getNextEntry()) != null) {
                // Lowercasing happens before the path check, so the name that is checked is the
                // name that is written. Locale.ROOT keeps the casing the same on every device
                // locale.
                String name = fileNameToLowerCase ? entry.getName().toLowerCase(Locale.ROOT) : entry.getName();
                File target = new File(targetDir, name);
                // 압축 항목이 destDir 밖("../")을 가리키면 풀지 않는다.
                if (!target.getCanonicalPath().startsWith(targetPath)) {
                    // The throw ends the whole extraction, and files from earlier entries stay on
                    // disk.
                    throw new IOException("invalid zip entry: " + entry.getName());
                }
                LogUtil.d("unzip::entry = " + target.getAbsolutePath());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Archives may hold a file without an entry for its folder, so the parent
                    // folder is created here.
                    if (target.getParentFile() != null) target.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(target);
                    try {
                        int read;
                        // On a ZipInputStream, read returns -1 at the end of the current entry,
                        // not at the end of the archive.
                        while ((read = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                        }
                    } finally {
                        fos.close();
                    }
                }
                zis.closeEntry();
            }
        } finally {
            zis.close();
        }
    }
}
