/*
 * A typed option identified only by its string key: equals and hashCode compare the key alone, so
 * options with the same key but different defaults or updaters are equal. Each option holds a
 * default value, returned by c(), and an updater that g() calls to write the key bytes and a value
 * into a MessageDigest. When no updater is given, the shared no-op updater e is used. The key
 * bytes are encoded lazily with charset f_2.a and cached.
 */
package com.bumptech.glide.load;

import util.Preconditions;

import java.security.MessageDigest;

public final class g_2<T> {
    /**
     * Ignores its arguments, so one instance serves every T through the unchecked cast in b().
     */
    private static final b_2<Object> e = new b_2<Object>() {
        @Override
        public void a(byte[] keyBytes, Object value,
                MessageDigest messageDigest) {
        }
    };
    private final T a;
    private final String c;

    /**
     * Volatile so the cached array is visible to other threads; concurrent first calls may each
     * encode and store an equal array.
     */
    private volatile byte[] d;
    private final b_2<T> b;

    public static <T> g_2<T> a(String key, T value, b_2<T> updater) {
        return new g_2<>(key, value, updater);
    }

    private static <T> b_2<T> b() {
        return (b_2<T>) e;
    }

    private byte[] d() {
        if (d == null) {
            d = c.getBytes(f_2.a);
        }
        return d;
    }

    private g_2(String key, T value, b_2<T> updater) {
        // The key must be non-empty and the updater non-null; the value itself may be null, as in
        // e(key).
        Preconditions.checkNotEmpty(key);
        this.c = key;
        this.a = value;
        Preconditions.checkNotNull(updater);
        this.b = updater;
    }

    public static <T> g_2<T> e(String key) {
        return new g_2<T>(key, null, g_2.<T>b());
    }

    public static <T> g_2<T> f(String key, T value) {
        return new g_2<>(key, value, g_2.<T>b());
    }

    public T c() {
        return a;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof g_2) {
            g_2<?> other = (g_2<?>) o;
            return c.equals(other.c);
        }
        return false;
    }

    public void g(T value, MessageDigest digest) {
        // The updater gets the cached key bytes, so the key is encoded at most once per option in
        // normal use.
        b.a(d(), value, digest);
    }

    @Override
    public int hashCode() {
        return c.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" +
                "key='" + c + '\'' +
                '}';
    }

    public interface b_2<T> {

        void a(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
