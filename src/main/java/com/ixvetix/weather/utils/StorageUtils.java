/*
 * File helpers that delete the files under a directory, copy a file, copy an asset out to storage,
 * and create a uniquely named image file in the app's external files directory. Failures in the
 * copy helpers are caught: copyFile only logs them, and copyAssetToFile reports them through its
 * return value.
 */
package com.ixvetix.weather.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageUtils {

    private static final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");


    /**
     * 递归删除目录下的文件（目录本身保留）
     *
     * @param file 要删除的根目录
     */
    public static void deleteRecursively(File file) {
        // Missing files are ignored, and directories are walked but never deleted, so nested empty
        // subdirectories also remain.
        if (!file.exists()) return;
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                deleteRecursively(f);
            }
        } else {
            file.delete();
        }
    }

    /**
     * 复制文件
     *
     * @param src 源文件
     * @param dst 目标文件
     */
    public static void copyFile(File src, File dst) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until the end of the source stream.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The streams are closed whether or not the copy failed.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 复制asset中文件到指定目录（可以指定不同的文件名）
     */
    public static boolean copyAssetToFile(Context context, String filePath, String fileName) throws IOException {
        boolean isCopied = true;

        // filePath is joined to fileName without a separator, so it must end with a path
        // separator.
        String path = filePath + fileName;
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(path);
            // An existing file is deleted here and recreated by the FileOutputStream below, so the
            // copy always overwrites.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
            }

            // The asset is opened by fileName, so the target file always has the same name as the
            // asset.
            InputStream mInputStream = context.getAssets().open(fileName);
            OutputStream fout = new FileOutputStream(path);
            byte[] bytes = new byte[1024];
            int c;
            while ((c = mInputStream.read(bytes)) > 0) {
                fout.write(bytes, 0, c);
            }

            fout.flush();
            fout.close();
            mInputStream.close();
        } catch (Exception e) {
            // Any failure, including a missing asset, gives false instead of throwing.
            isCopied = false;
        }
        return isCopied;
    }

    /**
     * 创建一个文件路径用于新建照片文件
     */
    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir(null) is app-specific external storage; the image folder under it is
        // created on first use.
        String storageDir = context.getExternalFilesDir(null).getPath() + "/" + "image";
        File dirFile = new File(storageDir);
        if (!dirFile.exists()) dirFile.mkdirs();
        // createTempFile inserts a generated number between the prefix and the suffix, so two
        // calls in the same second still get distinct names, and it creates the file empty.
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".webp",         /* suffix */
                dirFile      /* directory */
        );
        return image;
    }
}
