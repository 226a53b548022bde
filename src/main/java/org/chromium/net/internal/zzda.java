/*
 * Keeps the integer samples recorded under one name, holding at most 256 of them; the
 * constructor's arguments are not stored.
 */
package org.chromium.net.internal;

import java.util.ArrayList;
import java.util.List;

final class zzda {
    private final List zza;

    zzda(int kind, String name, int min, int max, int bucketCount) {
        this.zza = new ArrayList(1);
    }

    final synchronized boolean zza(int kind, String name, int sample, int min, int max, int bucketCount) {
        List list = this.zza;
        // At 256 stored samples, the new sample is rejected and the caller sees false.
        if (list.size() >= 256) {
            return false;
        }
        list.add(Integer.valueOf(sample));
        return true;
    }
}
