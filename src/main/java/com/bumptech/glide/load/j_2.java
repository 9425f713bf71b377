/*
 * Extends d_2 over u_2<T> and adds b, which derives a c_2 from the given options.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.u_2;

public interface j_2<T> extends d_2<u_2<T>> {
    public abstract c_2 b(h_2 options);
}
