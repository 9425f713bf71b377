/*
 * Turns a ModelUrl into load data fetched over HTTP by HttpUrlFetcher, using a timeout read from
 * the request options. Before building, the model is looked up in a ModelCache, so equal urls
 * reuse the first stored instance as model and key. Every loader built by one factory shares that
 * factory's cache, and the loader accepts every ModelUrl.
 */
package app.stream.loader;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

import java.io.InputStream;

import fetcher.HttpUrlFetcher;

import model.ModelCache;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.ModelRegistry;
import model.ModelUrl;

public class GlideUrlStreamLoader implements ModelLoader<ModelUrl, InputStream> {
    /**
     * Options that lack this key give the default of 2500.
     */
    public static final Option<Integer> TIMEOUT = Option.memory(
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout",
            2500
    );
    private final ModelCache<ModelUrl, ModelUrl> modelCache;

    public GlideUrlStreamLoader(ModelCache<ModelUrl, ModelUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            ModelUrl model,
            int width,
            int height,
            Options options
    ) {
        ModelCache<ModelUrl, ModelUrl> cache = modelCache;
        if (cache != null) {
            // Width and height are always passed as 0, so the cache entry depends only on the url.
            ModelUrl cached = cache.get(model, 0, 0);
            if (cached == null) {
                modelCache.put(model, 0, 0, model);
            } else {
                model = cached;
            }
        }
        // Options.get falls back to the option's default, so this unboxing gets 2500 when nothing
        // was set.
        int timeout = options.get(TIMEOUT);
        return new LoadData<>(model, new HttpUrlFetcher(model, timeout));
    }

    @Override
    public boolean handles(ModelUrl model) {
        return true;
    }

    public static class HttpLoaderFactory implements ModelLoaderFactory<ModelUrl, InputStream> {
        /**
         * Created once per factory with size 500 and passed to every loader that factory builds.
         */
        private final ModelCache<ModelUrl, ModelUrl> modelCache = new ModelCache<>(500L);

        @Override
        public ModelLoader<ModelUrl, InputStream> build(ModelRegistry multiFactory) {
            return new GlideUrlStreamLoader(modelCache);
        }

    }
}
