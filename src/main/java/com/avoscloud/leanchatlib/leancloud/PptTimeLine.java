/*
 * Orders slide entries by their timestamp ts. Equality, hashing and comparison all use ts only, so
 * two entries with different pId but the same ts count as equal.
 */
package com.avoscloud.leanchatlib.leancloud;

import androidx.annotation.NonNull;

public class PptTimeLine implements Comparable<PptTimeLine> {
    public String pId;
    public float ts;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PptTimeLine that = (PptTimeLine) o;

        return ts == that.ts;
    }

    @Override
    public int hashCode() {
        return ts != +0.0f ? Float.floatToIntBits(ts) : 0;
    }

    @Override
    public int compareTo(@NonNull PptTimeLine o) {
        return Float.compare(ts, o.ts);
    }
}
