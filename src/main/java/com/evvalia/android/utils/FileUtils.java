/*
 * Provides static helpers that copy files and delete directory contents using java.io streams and
 * NIO channels. Failures are printed rather than thrown, so callers learn of problems only through
 * boolean results where a method returns one. The delete helpers walk the tree recursively:
 * deleteDir also removes directories, while the other two remove only files.
 */
package com.evvalia.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * Asks the source channel to transfer from position 0 through its size into the destination,
     * which FileOutputStream creates or truncates; errors are only printed.
     */
    public static void copy(String srFile, String dtFile){
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(srFile);
            fos = new FileOutputStream(dtFile);

            inChannel = fis.getChannel();
            outChannel = fos.getChannel();

            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {             // resource close
            // Each close has its own try, so one failing close doesn't skip the rest; channels
            // close before their streams.
            try {
                if (outChannel != null) outChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inChannel != null) inChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false only when the path doesn't exist, and true even if some deletions failed.
     * Subdirectories are emptied and removed depth-first before the directory itself.
     */
    public static boolean deleteDir(String path) {
        File file = new File(path);
        if (!file.exists()) { //파일이 없을 경우 False
            return false;
        }
        File[] child = file.listFiles();
        // listFiles gives null for a plain file, treated as zero children, so the final delete
        // removes that file itself.
        int count = child == null ? 0 : child.length;
        boolean result1 = false;
        for (int i = 0; i < count; i++) {
            if (child[i].isDirectory()) {
                deleteDir(child[i].getAbsolutePath());
            } else {
                result1 = child[i].delete();
                LogUtil.d("deleteDir" + ".path = " + path + " - result1 = " + result1);
            }
        }
        file.delete();
        return true;
    }


    /**
     * Uses the same walk as deleteDir but never deletes directories, so the folder tree stays with
     * its files gone.
     */
    public static boolean deleteDirFileOnly(String path) {
        File file = new File(path);
        if (!file.exists()) { //파일이 없을 경우 False
            return false;
        }
        File[] child = file.listFiles();
        int count = child == null ? 0 : child.length;
        boolean result1 = false;
        for (int i = 0; i < count; i++) {
            if (child[i].isDirectory()) {
                deleteDirFileOnly(child[i].getAbsolutePath());
            } else {
                result1 = child[i].delete();
                LogUtil.d("deleteDir" + ".path = " + path + " - result1 = " + result1);
            }
        }
        return true;
    }

    /**
     * Has no existence check or result; a missing path or plain file yields null children, and the
     * loop does nothing.
     */
    public static void deleteAllFile( File file ){
        File[] children = file.listFiles();

        for(int i = 0; children != null && i < children.length; i++) {
            if(children[i].isDirectory()) {
                deleteAllFile(children[i] );
            } else {
                children[i].delete();
                LogUtil.d("deleteAllFile::children[i].getPath() = " + children[i].getPath());
            }
        }
    }

    /**
     * Returns true only when the stream copy finished; a source that can't be opened yields false.
     * The input closes in finally either way.
     */
    public static boolean copyFile(File src, File dst) {
        boolean copyIsFinish = false;
        try {
            InputStream in = new FileInputStream(src);
            try {
                copyIsFinish = copyToFile(in, dst);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copyIsFinish;
    }


    /**
     * Copies in 4096-byte chunks until read returns -1. An IOException while opening, writing or
     * closing the destination yields false.
     */
    private static boolean copyToFile(InputStream inputStream, File destFile) {
        try {
            OutputStream out = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
