/*
 * Message type with a single map field, flags_ (field 1), from string keys to zzdu values. A
 * shared default instance is created once and registered with zzat. zzat then calls zzy to get new
 * instances, builders and the schema. Parsing from a stream and builders through zzA both start
 * from that default instance.
 */
package org.chromium.net.internal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public final class zzdy extends zzat<zzdy, zzdv> implements zzbr {
    public static final int FLAGS_FIELD_NUMBER = 1;
    private static final zzdy DEFAULT_INSTANCE;
    private static volatile zzbx<zzdy> PARSER;
    private zzbl<String, zzdu> flags_ = zzbl.zza();

    static {
        zzdy defaultInstance = new zzdy();
        DEFAULT_INSTANCE = defaultInstance;
        zzat.zzt(zzdy.class, defaultInstance);
    }

    private zzdy() {
    }

    public static zzdv zzA() {
        return (zzdv) DEFAULT_INSTANCE.zzg();
    }

    public static zzdy zzC(InputStream inputStream) throws IOException {
        return (zzdy) zzat.zzm(DEFAULT_INSTANCE, inputStream);
    }

    @Override // org.chromium.net.internal.zzat
    protected final Object zzy(int method, Object arg0, Object arg1) {
        // Codes are shifted down by one: 1 returns byte 1, 3 the field schema, 4 a new message, 5
        // a new builder, 6 the default instance, and others null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return zzat.zzq(DEFAULT_INSTANCE, "", new Object[]{"flags_", zzdw.zza});
            case 3:
                return new zzdy();
            case 4:
                return new zzdv(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final Map zzz() {
        // Callers get a read-only view; changes go through a zzdv builder.
        return Collections.unmodifiableMap(this.flags_);
    }

    static zzdy zzB() {
        return DEFAULT_INSTANCE;
    }
}
