package com.util;

/**
 * The result of a statistics report: whether the statistics server took it, and what it answered.
 */
public interface OnStatsEverListener {
    void onStatsEver(boolean success, String response);
}
