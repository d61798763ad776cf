/*
 * Keeps running statistics for named metrics in a map keyed by name. The first sample for a name
 * creates a Metrics entry, and each later sample updates its counts, sums, extremes and averages.
 */
package com.nokia.maps;

import java.util.HashMap;

public class MetricsProviderImpl {

    public final void recordMetric(String name, double value, double sid, boolean valueOnly) {
        // The map lock is held for the whole call, so two threads cannot both create an entry for
        // the same name.
        synchronized (metricsByName) {
			com.here.android.mpa.metrics.Metrics metrics = metricsByName.get(name);
	        if (metrics == null) {
	        	metrics = new com.here.android.mpa.metrics.Metrics(name, value, sid, valueOnly);
	            metricsByName.put(name, metrics);
	            // The first sample is passed only to the constructor, so none of the counters
	            // below change for it.
	            return;
	        }
	        
	        synchronized (metrics) {
                if (!valueOnly) {
                    metrics.nonValueOnlyCount++;
                }
                metrics.count++;
                metrics.valueSum += value;
                metrics.sidSum += sid;
                if (value < metrics.minValue)
                    metrics.minValue = value;
                if (value > metrics.maxValue)
                    metrics.maxValue = value;
                if (sid < metrics.minSid)
                    metrics.minSid = sid;
                if (sid > metrics.maxSid)
                    metrics.maxSid = sid;
                // The averages are recomputed from the running sums. For example, a valueSum of 12
                // over a count of 3 gives 4.
                metrics.averageValue = metrics.valueSum / metrics.count;
                metrics.averageSid = metrics.sidSum / metrics.count;
	        }
		}
    }
    private HashMap<String, com.here.android.mpa.metrics.Metrics> metricsByName = new HashMap<String, com.here.android.mpa.metrics.Metrics>();

    public static boolean isExternalBuild() {
		// Any build type other than INTERNAL counts as external.
		if (MapsEngine.getBuildType() != MapsEngine.BuildType.INTERNAL) {
            return true;
        }
        return false;
	}

    /**
     * Returns the accumulated MOS metrics and clears them.
     * @return array of Metrics (MOS metrics)
     */
    private static native com.here.android.mpa.metrics.Metrics[] getAndClearMosMetrics();

}
