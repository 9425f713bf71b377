/*
 * Wraps any Drawable as a Glide resource sized at four bytes per intrinsic pixel; recycle does
 * nothing.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class GenericDrawableResource extends DrawableResource<Drawable> {
    private GenericDrawableResource(Drawable drawable) {
        super(drawable);
    }
    static Resource<Drawable> wrap(Drawable drawable) {
        return drawable != null ? new GenericDrawableResource(drawable) : null;
    }
    @Override
    public int getSize() {
        // Intrinsic sizes are -1 when absent, so -1 × 100 × 4 = -400 becomes 1, and the floor of 1
        // keeps every size positive.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }
    @Override
    public void recycle() {}
    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }
}
