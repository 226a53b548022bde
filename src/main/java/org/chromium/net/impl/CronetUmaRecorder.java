/*
 * Keeps one process-wide recorder that forwards histogram samples, tagged with the source given at
 * setup, to its logger; initialize must run before logCronetUmaHistogram, which throws otherwise.
 */
package org.chromium.net.impl;

import android.content.Context;

import internal.J.N;

public final class CronetUmaRecorder {
  private static final String TAG = CronetUmaRecorder.class.getSimpleName();

  private static volatile CronetUmaRecorder instance = null;

  private final CronetLogger logger;
  private final CronetLogger.CronetSource cronetSource;

  private CronetUmaRecorder(Context context, CronetLogger.CronetSource cronetSource) {
    this.cronetSource = cronetSource;
    this.logger = zzbh.zza(context, this.cronetSource);
  }

  public static void logCronetUmaHistogram(long metricHash, int value) {
    // Reads the volatile field once, so the null check and the logging call use the same instance.
    CronetUmaRecorder inst = instance;
    if (inst == null) {
      throw new IllegalStateException("CronetUmaRecorder is not initialized!");
    }
    inst.logger.logCronetUmaHistogram(metricHash, value, inst.cronetSource);
  }

  // Only the first call creates the recorder; later calls are ignored.
  public static void initialize(Context context, String cronetVersion, CronetLogger.CronetSource cronetSource) {
    if (instance != null) {
      return;
    }
    instance = new CronetUmaRecorder(context, cronetSource);
    // Runs only when this call created the instance.
    N.M859bvA1(cronetVersion);
  }
}
