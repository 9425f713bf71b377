/*
 * Model loader that serves small thumbnails for image content Uris. handles accepts only Uris that
 * MediaStoreUtil reports as images. buildLoadData returns load data only when the requested size
 * passes MediaStoreUtil.isThumbnailSize, keyed by the Uri and fetched through ThumbFetcher's image
 * fetcher; for larger sizes it returns null. The nested factory creates a new loader on each build
 * call.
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

public class ContentUriStreamLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public ContentUriStreamLoader(Context context) {
        // Storing the application context instead of the caller's keeps the loader from holding an
        // Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            Uri uri,
            int width,
            int height,
            Options options
    ) {
        if (MediaStoreUtil.isThumbnailSize(width, height)) {
            return new LoadData<>(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isImageUri(uri);
    }

    public static class ContentUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public ContentUriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(ModelRegistry multiFactory) {
            return new ContentUriStreamLoader(context);
        }

    }
}
