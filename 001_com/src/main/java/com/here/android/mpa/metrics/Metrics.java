package com.here.android.mpa.metrics;

/**
 * Running statistics of one named metric: counts, sums, extremes and averages of its values and
 * sids.
 */
public class Metrics {
    public final String name;
    public long count;
    public long nonValueOnlyCount;
    public double valueSum;
    public double sidSum;
    public double minValue;
    public double maxValue;
    public double minSid;
    public double maxSid;
    public double averageValue;
    public double averageSid;

    /**
     * Starts the statistics with one record.
     */
    public Metrics(String name, double value, double sid, boolean valueOnly) {
        this.name = name;
        count = 1;
        nonValueOnlyCount = valueOnly ? 0 : 1;
        valueSum = minValue = maxValue = averageValue = value;
        sidSum = minSid = maxSid = averageSid = sid;
    }
}
