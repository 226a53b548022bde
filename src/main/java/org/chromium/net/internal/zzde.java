/*
 * Interface for recording named samples, either a boolean or an integer with range and bucket
 * count.
 */
package org.chromium.net.internal;

import com.google.errorprone.annotations.DoNotMock;

@DoNotMock("Use HistogramWatcher for histograms or UserActionTester for user actions instead.")
public interface zzde {
    void zza(String name, boolean sample);

    void zzb(String name, int sample, int min, int max, int bucketCount);
}
