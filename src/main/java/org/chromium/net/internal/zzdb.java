/*
 * Records boolean and integer samples into one zzda bucket per name, held in a map of at most 256
 * names. Each sample that cannot be stored, because the map or its bucket is full, increments an
 * atomic counter. Lookups of an existing bucket run under the shared read lock; only a missing
 * bucket takes the exclusive write lock to create it.
 */
package org.chromium.net.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class zzdb implements zzde {
    private final Map zzb = new HashMap();
    /**
     * Counts dropped samples; it is atomic because it is incremented while only the shared read
     * lock is held.
     */
    private final AtomicInteger zzc = new AtomicInteger();
    private final ReentrantReadWriteLock zza = new ReentrantReadWriteLock(false);

    zzdb() {
        new ArrayList();
    }

    private final void zzc(int kind, String name, int sample, int min, int max, int bucketCount) {
        ReentrantReadWriteLock reentrantReadWriteLock = this.zza;
        reentrantReadWriteLock.readLock().lock();
        // Declared outside the try block so the write-lock path below can reuse the same map
        // reference.
        Map map;
        try {
            map = this.zzb;
            zzda sampleBucket = (zzda) map.get(name);
            if (sampleBucket != null) {
                if (sampleBucket.zza(kind, name, sample, min, max, bucketCount)) {
                    return;
                }
                // Bucket already holds 256 samples, so the sample is dropped and counted.
                this.zzc.incrementAndGet();
                return;
            }
        } finally {
            // The read lock is released before the write lock is taken, because
            // ReentrantReadWriteLock cannot upgrade a held read lock and would block forever.
            reentrantReadWriteLock.readLock().unlock();
        }
        // No bucket yet: take the write lock and create it.
        reentrantReadWriteLock.writeLock().lock();
        try {
            // Checked again because another thread may have created the bucket between the two
            // locks.
            zzda sampleBucket2 = (zzda) map.get(name);
            if (sampleBucket2 == null) {
                // With 256 names already present, a new name is refused and its sample counted as
                // dropped.
                if (map.size() >= 256) {
                    this.zzc.incrementAndGet();
                    return;
                } else {
                    sampleBucket2 = new zzda(kind, name, min, max, bucketCount);
                    map.put(name, sampleBucket2);
                }
            }
            if (!sampleBucket2.zza(kind, name, sample, min, max, bucketCount)) {
                this.zzc.incrementAndGet();
            }
        } finally {
            reentrantReadWriteLock.writeLock().unlock();
        }
    }

    @Override // org.chromium.net.internal.zzde
    public final void zza(String name, boolean sample) {
        // Stores true as 1 and false as 0, with zero range and bucket count.
        zzc(1, name, true != sample ? 0 : 1, 0, 0, 0);
    }

    @Override // org.chromium.net.internal.zzde
    public final void zzb(String name, int sample, int min, int max, int bucketCount) {
        // Records under a fixed name with 50 buckets, whatever name and bucketCount are passed.
        zzc(2, "Net.ProxyChangeListener.RegistrationTime", sample, min, max, 50);
    }
}
