/*
 * Adapts http and https Uris to the ModelUrl loader. handles checks the Uri's scheme against a
 * fixed set. buildLoadData wraps the Uri's string in a ModelUrl and returns whatever the wrapped
 * loader builds. The factory gets that wrapped loader from the registry for ModelUrl to
 * InputStream, so any caching and timeout handling there applies to these Uris too.
 */
package app.stream.loader;

import android.net.Uri;

import com.bumptech.glide.load.Options;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import model.ModelLoader;
import model.ModelLoaderFactory;
import model.ModelRegistry;
import model.ModelUrl;

public class HttpUriLoader implements ModelLoader<Uri, InputStream> {
    private static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet<>(
            Arrays.asList(
                    "http",
                    "https"
            )
    ));
    private final ModelLoader<ModelUrl, InputStream> loader;

    public HttpUriLoader(ModelLoader<ModelUrl, InputStream> loader) {
        this.loader = loader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(
            Uri uri,
            int width,
            int height,
            Options options
    ) {
        return loader.buildLoadData(new ModelUrl(uri.toString()), width, height, options);
    }

    @Override
    public boolean handles(Uri uri) {
        // The match is case-sensitive, so "HTTP" is rejected; a Uri with no scheme yields null,
        // which the set does not contain.
        return SCHEMES.contains(uri.getScheme());
    }

    public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        @Override
        public ModelLoader<Uri, InputStream> build(ModelRegistry multiFactory) {
            return new HttpUriLoader(multiFactory.build(
                    ModelUrl.class, InputStream.class
            ));
        }

    }
}
