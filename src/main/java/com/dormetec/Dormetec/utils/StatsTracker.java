package com.dormetec.Dormetec.utils;

/**
 * Usage tracking of the app. No analytics service is built in, so a tracked event is only counted
 * and logged; the tracker is active once something has been tracked. The protocol id is the one
 * cloud data packets carry in their header (0: no other protocol is set).
 */
public class StatsTracker {
    private static final StatsTracker instance = new StatsTracker();
    private int trackCount;
    private static final int PROTOCOL_ID = 0;

    public static StatsTracker getInstance() {
        return instance;
    }

    public synchronized void track() {
        trackCount++;
        LogUtils.logInfo("StatsTracker", "track " + trackCount);
    }

    public synchronized boolean isActive() {
        return trackCount > 0;
    }

    public int getProtocolId() {
        return PROTOCOL_ID;
    }
}
