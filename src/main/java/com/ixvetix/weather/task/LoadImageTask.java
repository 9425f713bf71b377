/*
 * Runs off the UI thread for one day-and-note entry. It downloads the entry's value as a URL
 * through Glide and blocks on the result. It then posts a ScaleBitmapTask to the UI thread with
 * the cached file and the day. On any failure it posts the same task with a null file, so the day
 * still counts.
 */
package com.ixvetix.weather.task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.Map;

import org.joda.time.LocalDate;

class LoadImageTask implements Runnable {
    Map.Entry entry;
    SignInDataCallback callback;
    /**
     * Every task in one batch shares these two maps; ScaleBitmapTask compares their sizes to tell
     * when all days are done.
     */
    Map bitmaps;
    Map notes;
    public LoadImageTask(SignInDataCallback callback, Map.Entry entry, Map bitmaps, Map notes) {
        this.callback = callback;
        this.entry = entry;
        this.bitmaps = bitmaps;
        this.notes = notes;
    }

    @Override
    public void run(){
        LocalDate day = (LocalDate) entry.getKey();
        try {
            String url = (String) entry.getValue();
            // Original size download
            File cacheFile = (File) ((RequestBuilder) Glide.with(callback.activity)
                            .download(url)
                            .skipMemoryCache(false))
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
            callback.activity.runOnUiThread(new ScaleBitmapTask(this, cacheFile, day));
        } catch (Exception e) {
            e.printStackTrace();
            // The day still counts, with no picture, so the calendar gets the other days' pictures.
            callback.activity.runOnUiThread(new ScaleBitmapTask(this, null, day));
        }

    }
}
