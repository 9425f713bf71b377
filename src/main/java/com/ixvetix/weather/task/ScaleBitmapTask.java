package com.ixvetix.weather.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;

import org.joda.time.LocalDate;

import app.util.DeviceInfo;

/**
 * Scales a downloaded picture to 35dp high, keeping its aspect ratio, and stores it for its day.
 */
class ScaleBitmapTask implements Runnable {
    LoadImageTask loadTask;
    File file;
    LocalDate day;

    ScaleBitmapTask(LoadImageTask loadTask, File file, LocalDate day) {
        this.loadTask = loadTask;
        this.file = file;
        this.day = day;
    }

    @Override
    public void run() {
        final Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
        // A day whose picture could not be had is stored without one, so it still counts.
        if (bitmap == null) {
            loadTask.bitmaps.put(day, null);
            if (loadTask.bitmaps.size() == loadTask.notes.size())
                loadTask.callback.activity.calendarView.setPicData(loadTask.bitmaps);
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Scale the picture to 35dp high
        float targetDensity = 35.0f;
        // Example: density 3 and a 210px-high picture give scale 105/210 = 0.5.
        float scale = (DeviceInfo.getDensity(loadTask.callback.activity) * targetDensity) / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        loadTask.bitmaps.put( day, scaleBitmap);
        // The calendar is updated only once every day with a note has been handled.
        if (loadTask.bitmaps.size() == loadTask.notes.size() )
            loadTask.callback.activity.calendarView.setPicData(loadTask.bitmaps);
    }
}
