/*
 * Model loader that serves small thumbnails for video Uris from the media store. handles accepts
 * only Uris that MediaStoreUtil reports as videos. buildLoadData returns load data keyed by the
 * Uri and fetched through ThumbFetcher's video fetcher only when the size passes isThumbnailSize
 * and the duration option is -1; otherwise it returns null. The nested factory creates a new
 * loader on each build call.
 */
package app.stream.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;

import java.io.InputStream;

import key.ObjectKey;

import mediastore.MediaStoreUtil;
import mediastore.ThumbFetcher;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.ModelRegistry;

import video.VideoDurationOption;

public class MediaStoreUriLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public MediaStoreUriLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns true only when DURATION is present and equals -1. A missing option (null) or any
     * other value gives false; for example, a duration of 1000 makes buildLoadData return null.
     */
    private boolean isUnknownDuration(Options options) {
        Long duration = options.get(VideoDurationOption.DURATION);
        return duration != null && duration == -1L;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            Uri uri,
            int width,
            int height,
            Options options
    ) {
        if (MediaStoreUtil.isThumbnailSize(width, height) && isUnknownDuration(options)) {
            return new LoadData<>(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isVideoUri(uri);
    }

    public static class MediaStoreUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public MediaStoreUriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(ModelRegistry multiFactory) {
            return new MediaStoreUriLoader(context);
        }

    }
}
