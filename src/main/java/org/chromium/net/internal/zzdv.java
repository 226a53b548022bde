/*
 * Builder starting from zzdy's default instance; the no-argument constructor always throws.
 */
package org.chromium.net.internal;

public final class zzdv extends zzao<zzdy, zzdv> implements zzbr {
    zzdv(zzdx ignored) {
        super(zzdy.zzB());
    }

    private zzdv() {
        super(null);
        throw null;
    }
}
