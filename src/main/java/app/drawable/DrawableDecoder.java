/*
 * Glide decoder that accepts every Drawable source and passes it through unchanged, wrapped by
 * GenericDrawableResource; a null source gives a null resource.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link ResourceDecoder} that decodes {@link Drawable}s.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Override
    public Resource<Drawable> decode(Drawable source, int width, int height, Options options) {
        return GenericDrawableResource.wrap(source);
    }
    @Override
    public boolean handles(Drawable source, Options options) {
        return true;
    }
}
