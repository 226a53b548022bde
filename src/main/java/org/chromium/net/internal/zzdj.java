/*
 * Builder over zzdp whose zzj calls zzg, then adds a key and value to zzdp's map, returning itself
 * for chaining.
 */
package org.chromium.net.internal;

public final class zzdj extends zzao<zzdp, zzdj> implements zzbr {
    zzdj(zzdo ignored) {
        super(zzdp.zzB());
    }

    public final zzdj zzj(String key, zzdm value) {
        // Null key or value throws NullPointerException before anything changes.
        key.getClass();
        value.getClass();
        zzg();
        zzdp.access$13300((zzdp) this.zza).put(key, value);
        return this;
    }

    private zzdj() {
        super(null);
        throw null;
    }
}
