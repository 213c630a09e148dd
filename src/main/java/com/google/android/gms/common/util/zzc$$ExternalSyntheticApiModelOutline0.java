/*
 * Static helpers that each wrap one call: reading a class's value from a cache, creating an empty
 * resources loader, or doing nothing.
 */
package com.google.android.gms.common.util;

import android.content.res.loader.ResourcesLoader;

import kotlinx.coroutines.internal.ClassValueCtorCache$cache$1;

public final class zzc$$ExternalSyntheticApiModelOutline0 {
    public static Object m(ClassValueCtorCache$cache$1 cache, Class clazz) {
        return cache.get(clazz);
    }

    public static ResourcesLoader m() {
        // Each call builds a new loader with no providers added yet.
        return new ResourcesLoader();
    }

    public static void m_3() {
    }
}
