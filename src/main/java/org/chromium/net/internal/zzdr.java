/*
 * Builder starting from zzds's default instance; the no-argument constructor always throws.
 */
package org.chromium.net.internal;

public final class zzdr extends zzao<zzds, zzdr> implements zzbr {
    zzdr(zzdt ignored) {
        super(zzds.zzF());
    }

    private zzdr() {
        super(null);
        throw null;
    }
}
