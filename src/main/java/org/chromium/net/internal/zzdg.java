/*
 * Holder of two public strings, constructible only through the zzdh-taking constructor.
 */
package org.chromium.net.internal;

final class zzdg {
    public String zza;
    public String zzb;

    private zzdg() {
        throw null;
    }

    zzdg(zzdh ignored) {
    }
}
