/*
 * Small file helpers: a mount check, an HTTP download into a folder, and whole-file UTF-8 read and
 * write. The download and both file helpers share one buffered copy loop.
 */
package com.lorsanex.common.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FileUtil {

    public static boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Downloads url into folder/fileName, creating the folder.
     */
    public static File downloadUrl(String url, String folder, String fileName) throws IOException {
        File dir = new File(folder);
        // An existing folder is fine; only a failed mkdirs on a missing folder throws.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        File file = new File(dir, fileName);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 throws before the output file is opened, so no file is
            // created in that case.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
        } finally {
            // Runs on both success and failure, so the connection is always released.
            conn.disconnect();
        }
        return file;
    }

    /**
     * @return the file's text, null when it is absent or unreadable
     */
    public static String readFromLocal(String path) {
        File file = new File(path);
        // A directory and a missing path both give null here.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeToLocal(String path, String text) {
        // false means the file is overwritten, not appended to. Errors are only printed and the
        // method returns normally.
        try (OutputStream out = new FileOutputStream(path, false)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // read may fill less than the buffer and returns -1 at the end, so only n bytes are
        // written each time. For example, 10000 bytes go as 8192 and then 1808.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
