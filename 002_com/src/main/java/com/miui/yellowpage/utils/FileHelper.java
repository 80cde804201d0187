/*
 * Static file utilities that work on plain paths: reading a file as text or bytes, copying an
 * asset or another file, downloading a URL into a file, deleting recursively and computing a SHA-1
 * digest. Failures show up as a null or false result plus a printed stack trace or log line, never
 * as a thrown exception; copyAsset returns nothing at all. ensureFileExists is the shared step
 * that creates missing parent directories and an empty target before downloadFile and copyFile
 * write into it. getFileSha1 builds on readFileBytes, so it holds the whole file in memory.
 */
package com.miui.yellowpage.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.FileUtils;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import normerio.miui.net.CloudCoder;
import miui.provider.yellowpage.request.FileDownloadRequest;

public class FileHelper {
    private static Map<String, String[]> entryCache = new HashMap();

    /**
     * Reads line by line and puts '\n' after every line, so "a\r\nb" comes back as "a\nb\n" with a
     * trailing newline. An empty path, a missing file or a read error gives null; an existing
     * empty file gives "".
     */
    public static String readTextFile(String path) {
        String data = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                FileReader fileReader = null;
                BufferedReader bufferedReader = null;
                try {
                    fileReader = new FileReader(file);
                    bufferedReader = new BufferedReader(fileReader);
                    StringBuilder stringBuilder = new StringBuilder();
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        stringBuilder.append(line).append('\n');
                    }
                    data = stringBuilder.toString();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Each stream is closed in its own try, so a failing close is only printed and
                    // the other close still runs.
                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Reads the whole content in 16 KB chunks. An empty path, a missing or zero-length file, or
     * any exception during reading gives null.
     */
    public static byte[] readFileBytes(String path) {
        byte[] data = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                InputStream inputStream = null;
                ByteArrayOutputStream byteArrayOutputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    byte[] buf = new byte[16384];
                    while (true) {
                        int len = inputStream.read(buf);
                        if (len <= 0) {
                            break;
                        }
                        if (byteArrayOutputStream == null) {
                            byteArrayOutputStream = new ByteArrayOutputStream();
                        }
                        byteArrayOutputStream.write(buf, 0, len);
                    }
                    data = byteArrayOutputStream.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (byteArrayOutputStream != null) {
                        try {
                            byteArrayOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Creates missing parent directories and the destination file, then copies the asset into it.
     * An existing file is truncated and overwritten. Failures appear only in the log.
     */
    public static void copyAsset(AssetManager aseetManager, String assetPath, String destPath) {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        byte[] buf = new byte[131072];
        int len;
        try {
            inputStream = aseetManager.open(assetPath);
            File destFile = new File(destPath);
            if (!destFile.exists()) {
                File parent = destFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                // Returning here still runs the finally block, so the asset stream that is already
                // open gets closed.
                if (!destFile.createNewFile()) {
                    Log.e("Files", "Create file " + destFile.getName() + " failed");
                    return;
                }
            }
            outputStream = new FileOutputStream(destFile);
            while (true) {
                len = inputStream.read(buf);
                if (len <= 0) {
                    break;
                }
                outputStream.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only when download reports 0. An empty url or path returns false before any
     * request is made. The destination is created if needed and truncated when opened, so its old
     * content is gone even if the download fails.
     */
    public static boolean downloadFile(Context context, String url, String destPath) {
        boolean isSuccess = false;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(destPath)) {
            Log.d("Files", "The url or dest path should be null");
            return false;
        }
        FileDownloadRequest downloader = new FileDownloadRequest(context, url);
        FileOutputStream outputStream = null;
        try {
            if (!ensureFileExists(destPath)) {
                Log.e("Files", "Create file " + destPath + " fails");
                return isSuccess;
            }
            outputStream = new FileOutputStream(new File(destPath));
            // A result of 0 means the download succeeded
            if (downloader.download(outputStream) == 0) {
                Log.d("Files", "Download file " + destPath + " success");
                isSuccess = true;
            } else {
                Log.d("Files", "Download file " + destPath + " failed");
            }
        } catch (IOException err) {
            err.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException err) {
                    err.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * Creates dest and its parents if they are missing, then copies with the platform
     * FileUtils.copyFile. Returns false if dest cannot be created.
     */
    public static boolean copyFile(String src, String dest) {
        File srcFile = new File(src);
        File destFile = new File(dest);
        if (ensureFileExists(dest)) {
            return FileUtils.copyFile(srcFile, destFile);
        }
        return false;
    }

    public static boolean deleteFile(String path) {
        return deleteRecursive(new File(path));
    }

    /**
     * Depth-first: children are deleted first, because File.delete fails on a non-empty directory.
     * The first child that fails stops the walk and returns false, and deletions already done stay
     * done. A null or missing file also returns false.
     */
    public static boolean deleteRecursive(File file) {
        boolean isSuccess = false;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                for (File f : file.listFiles()) {
                    isSuccess = deleteRecursive(f);
                    if (!isSuccess) {
                        return isSuccess;
                    }
                }
                isSuccess = file.delete();
            } else {
                isSuccess = file.delete();
            }
        }
        return isSuccess;
    }

    /**
     * An existing path, even a directory, returns true and is left untouched. Otherwise missing
     * parents are created, then an empty file. Example: for /a/b/c.txt with only /a present,
     * mkdirs creates /a/b and createNewFile makes c.txt.
     */
    public static boolean ensureFileExists(String path) {
        boolean isSuccess = false;
        File file = new File(path);
        if (file.exists()) {
            isSuccess = true;
        } else {
            File parent = file.getParentFile();
            if (parent.exists() || parent.mkdirs()) {
                try {
                    isSuccess = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("Files", "Create file " + parent.getAbsolutePath() + " fails");
            }
        }
        return isSuccess;
    }

    /**
     * Returns null whenever readFileBytes does, which includes empty files.
     */
    public static String getFileSha1(String fileName) {
        byte[] stream = readFileBytes(fileName);
        if (stream != null) {
            return CloudCoder.getDataSha1Digest(stream);
        }
        return null;
    }
}
