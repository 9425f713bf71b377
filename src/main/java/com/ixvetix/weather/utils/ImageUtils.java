/*
 * Saves bitmaps into a disk cache on external storage, loads bitmaps from file paths, and recolors
 * bitmaps. saveBitmap goes through saveBitmapTo, which creates the cache through initStorage on
 * first use, then compresses and decodes the bitmap. It stores the result under a key and returns
 * the cached file's path, or null. initStorage sets the static directory paths and the diskCache
 * used by the save path. When external storage is not mounted, diskCache stays unset and saves
 * return null.
 */
package com.ixvetix.weather.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    //图片缓存路径
    private static String cacheDirPath;

    //照片保存地址
    private static String imageDirPath;

    //磁盘缓存
    private static LruDiskCache diskCache;


    private static final  Long    cacheSize  = 0L;

    /**
     * 保存到本地
     *
     * @param context context
     * @param bitmap  bitmap
     * @return 路径
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        // JPEG at quality 100 with no key, so saveBitmapTo builds a fresh time-based key.
        return saveBitmapTo(context, null, bitmap, 100, Bitmap.CompressFormat.JPEG);
    }

    public static Bitmap loadBitmap(Context context, String urlStr) {
        // urlStr is a file system path; a missing file is logged and gives null, and decodeStream
        // also gives null for data it cannot decode.
        if (urlStr == null || urlStr.isEmpty())
            return null;

        InputStream is = null;
        Bitmap localBitmap;
        try {
            is = new FileInputStream(urlStr);
            localBitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            localBitmap = null;
            e.printStackTrace();
        }

        return localBitmap;
    }

    private static String saveBitmapTo(Context context,
                                       String cacheKey, Bitmap bitmap, int quality,
                                       Bitmap.CompressFormat compressFormat) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // The default key is the context's class name, then share_, then the current
            // milliseconds, so saves from one class differ only by time.
            String key = cacheKey == null ? context
                    .getClass().getName()
                    + "share_"
                    + System.currentTimeMillis() : cacheKey;
            // If storage is not mounted, diskCache stays null after this call and the method
            // returns null.
            if (diskCache == null) {
                initStorage();
            }

            if (diskCache != null) {
                try {
                    // The bitmap is passed through the codec before saving, so the stored image
                    // carries the compression loss of the chosen format and quality.
                    diskCache
                            .save(key, compressToBitmap(bitmap,
                                    quality, compressFormat));
                    return getCachedPath(key);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                } catch (java.lang.OutOfMemoryError me) {
                    me.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Keeps each pixel's alpha and replaces its RGB with the tint's, skipping pixels whose whole
     * ARGB value is 0. For example, 0x80FF0000 tinted with 0xFF00FF00 becomes 0x8000FF00. A
     * mutable input is changed in place and returned; an immutable input is copied first, as
     * ARGB_8888 when its config is null.
     */
    public static Bitmap tintBitmap(final Bitmap inBitmap, int tintColor) {
        if (inBitmap == null) {
            return null;
        }
        Bitmap outBitmap = inBitmap;
        if (!outBitmap.isMutable()) {
            if (outBitmap.getConfig() != null) {
                outBitmap = outBitmap.copy(outBitmap.getConfig(), true);
            } else {
                outBitmap = outBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        }
        int height = outBitmap.getHeight();
        int width = outBitmap.getWidth();
        int r = Color.red(tintColor);
        int g = Color.green(tintColor);
        int b = Color.blue(tintColor);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = outBitmap.getPixel(i, j);
                if (pixel == 0) {
                    continue;
                }
                outBitmap.setPixel(i, j,
                        Color.argb(Color.alpha(pixel), r, g, b));
            }
        }
        return outBitmap;
    }

    private static Bitmap compressToBitmap(Bitmap bitmap,
                                           int quality, Bitmap.CompressFormat compressFormat) {
        Bitmap dstBitmap = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean compressed = bitmap.compress(
                compressFormat,
                quality, baos);
        // Returns null when compress reports failure.
        if (compressed) {
            ByteArrayInputStream is = new ByteArrayInputStream(
                    baos.toByteArray());
            dstBitmap = BitmapFactory.decodeStream(is);
        }
        return dstBitmap;
    }

    private static String getCachedPath(String key) {
        String path = null;
        // Gives null when the cache has no file for the key or that file no longer exists.
        File file = diskCache.get(key);
        if ((file != null) && file.exists()) {
            path = file.getPath();
        }

        return path;
    }



    /**
     * 初始化图片缓存目录和照片存储目录
     */
    public static void initStorage() {

        // compareTo returning 0 means the state string equals MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().compareTo(
                Environment.MEDIA_MOUNTED) == 0) {

            //初始化图片缓存
            {
                cacheDirPath = Environment.getExternalStorageDirectory()
                        .getPath().toString() + "/doudoubird/cache/image";
                File cacheDirFiles = new File(cacheDirPath);
                if (!cacheDirFiles.exists()) {
                    cacheDirFiles.mkdirs();
                } else {
                    // A plain file sitting at the directory path is deleted so the directory can
                    // be created there.
                    if (!cacheDirFiles.isDirectory()) {
                        StorageUtils.deleteRecursively(cacheDirFiles);
                        cacheDirFiles.mkdirs();
                    }
                }

                try {
                    // A failed cache creation is logged and leaves diskCache as it was, and
                    // saveBitmapTo calls this again only while diskCache is null.
                    diskCache = new LruDiskCache(
                            cacheDirFiles, null, new HashCodeFileNameGenerator(),
                            cacheSize, 20);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }

            //初始化照片存储
            {
                imageDirPath = Environment.getExternalStorageDirectory()
                        .getPath().toString() + "/doudoubird/image";
                File imageDirFiles = new File(imageDirPath);
                if (!imageDirFiles.exists()) {
                    imageDirFiles.setReadable(true);
                    imageDirFiles.setWritable(true);
                    imageDirFiles.mkdirs();
                } else {
                    // The photo directory is handled the same way: a plain file at the path is
                    // replaced by a directory.
                    if (!imageDirFiles.isDirectory()) {
                        StorageUtils.deleteRecursively(imageDirFiles);
                        imageDirFiles.setReadable(true);
                        imageDirFiles.setWritable(true);
                        imageDirFiles.mkdirs();
                    }
                }
            }
        } else {
            // Only the two path fields are cleared; diskCache keeps any earlier value.
            cacheDirPath = null;
            imageDirPath = null;
        }
    }
}
