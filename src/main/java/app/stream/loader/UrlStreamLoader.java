/*
 * Adapts java.net.URL models by wrapping each one in a ModelUrl and handing it to the loader the
 * registry holds for ModelUrl to InputStream. It accepts every URL, and its result is whatever
 * that wrapped loader builds, including any caching it does.
 */
package app.stream.loader;

import com.bumptech.glide.load.Options;

import java.io.InputStream;
import java.net.URL;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.ModelRegistry;
import model.ModelUrl;

public class UrlStreamLoader implements ModelLoader<URL, InputStream> {
    private final ModelLoader<ModelUrl, InputStream> loader;

    public UrlStreamLoader(ModelLoader<ModelUrl, InputStream> loader) {
        this.loader = loader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            URL model,
            int width,
            int height,
            Options options
    ) {
        return loader.buildLoadData(new ModelUrl(model), width, height, options);
    }

    @Override
    public boolean handles(URL model) {
        return true;
    }

    public static class UrlLoaderFactory implements ModelLoaderFactory<URL, InputStream> {
        @Override
        public ModelLoader<URL, InputStream> build(ModelRegistry multiFactory) {
            return new UrlStreamLoader(multiFactory.build(
                    ModelUrl.class, InputStream.class));
        }
    }
}
