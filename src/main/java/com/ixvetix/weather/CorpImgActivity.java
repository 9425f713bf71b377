package com.ixvetix.weather;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture picked for a widget background (IMAGE_URL_EXTRA, a Uri) to the centre part
 * with the widget's shape ("layoutSize", e.g. "4x2" gives 2:1), saves it as a PNG in the app's
 * files and returns RESULT_OK with its path in IMAGE_PATH_EXTRA.
 */
public class CorpImgActivity extends AppCompatActivity {

    public static final String IMAGE_URL_EXTRA = "image_uri";
    public static final String IMAGE_URI_EXTRA = IMAGE_URL_EXTRA;
    public static final String IMAGE_PATH_EXTRA = "image_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra(IMAGE_URL_EXTRA);
        String[] size = String.valueOf(getIntent().getStringExtra("layoutSize")).split("x");
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            float ratio = size.length == 2 ? Float.parseFloat(size[0]) / Float.parseFloat(size[1]) : 1f;
            int width = Math.min(source.getWidth(), Math.round(source.getHeight() * ratio));
            int height = Math.min(source.getHeight(), Math.round(width / ratio));
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                    (source.getHeight() - height) / 2, width, height);
            File file = new File(getFilesDir(), "widget_bg_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH_EXTRA, file.getPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
