/*
 * Opens an Android trace section when constructed and ends it on close, so try-with-resources
 * brackets a traced block.
 */
package org.chromium.net.internal;

import android.os.Trace;

public final class zzdd implements AutoCloseable {
    private zzdd(String name) {
        // Shorten overly long section names.
        if (name.length() > 127) {
            // 124 kept characters plus three dots make 127.
            name = String.valueOf(name.substring(0, 124)).concat("...");
        }
        Trace.beginSection(name);
    }

    public static zzdd zza(String name) {
        return new zzdd(name);
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        Trace.endSection();
    }
}
