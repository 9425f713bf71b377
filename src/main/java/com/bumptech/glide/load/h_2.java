/*
 * Maps options to values. Lookups fall back to an option's default when no value is stored. b()
 * feeds every stored pair into a MessageDigest through each option's updater. Because options
 * compare by key string, storing a second option with an equal key replaces the first entry.
 */
package com.bumptech.glide.load;

import collection.SimpleArrayMap;

import util.ArrayMap;

import java.security.MessageDigest;

public final class h_2 implements f_2 {
    private final SimpleArrayMap<g_2<?>, Object> b = new ArrayMap<>();

    private static <T> void f(g_2<T> option, Object value,
            MessageDigest messageDigest) {
        // Unchecked cast: the stored value is assumed to match the option's T, as e() enforces
        // when values are put.
        option.g((T) value, messageDigest);
    }

    @Override
    public void b(MessageDigest messageDigest) {
        // Each entry is fed to the digest in the map's index order.
        for (int i = 0; i < b.size(); i++) {
            g_2<?> key = b.keyAt(i);
            Object value = b.valueAt(i);
            f(key, value, messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T c(g_2<T> option) {
        // containsKey is checked first so that an explicitly stored null is returned as null
        // instead of the option's default.
        return b.containsKey(option) ? (T) b.get(option) : option.c();
    }

    public void d(h_2 other) {
        // Entries from other overwrite entries here that have equal option keys.
        b.putAll(other.b);
    }

    public <T> h_2 e(g_2<T> option, T value) {
        // Replaces any existing value for the same key and returns this for chaining.
        b.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof h_2) {
            h_2 other = (h_2) o;

            return b.equals(other.b);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return b.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" +
                "values=" + b +
                '}';
    }
}
