/*
 * Wraps a non-null object as a Glide Resource that reports a size of 1 and does nothing when
 * recycled.
 */
package app.image.engine;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
    protected final T data;

    public SimpleResource(T data) {
        Preconditions.checkNotNull(data);
        this.data = data;
    }

    @Override
    public Class<T> getResourceClass() {
        // Returns the runtime class of the wrapped object, which may be a subclass of T.
        return  (Class<T>) data.getClass();
    }

    @Override
    public final T get() {
        return data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
