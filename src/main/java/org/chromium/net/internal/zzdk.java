/*
 * Builder over zzdm. zzj puts a value under a key in its map, and zzk sets a boolean. Each first
 * calls zzg and returns the builder.
 */
package org.chromium.net.internal;

public final class zzdk extends zzao<zzdm, zzdk> implements zzbr {
    zzdk(zzdo ignored) {
        super(zzdm.zzB());
    }

    public final zzdk zzj(String key, zzq value) {
        // Only the value is null-checked here, not the key.
        value.getClass();
        zzg();
        zzdm.access$13300((zzdm) this.zza).put(key, value);
        return this;
    }

    public final zzdk zzk(boolean value) {
        zzg();
        zzdm.access$14700((zzdm) this.zza, value);
        return this;
    }

    private zzdk() {
        super(null);
        throw null;
    }
}
