/*
 * Builder starting from zzdu's default instance; the no-argument constructor always throws.
 */
package org.chromium.net.internal;

public final class zzdq extends zzao<zzdu, zzdq> implements zzbr {
    zzdq(zzdt ignored) {
        super(zzdu.zzA());
    }

    private zzdq() {
        super(null);
        throw null;
    }
}
