package com.umeng.update;

/**
 * Stand-in for Umeng's update SDK (not served by any registry): the answer to UmengUpdateAgent.update.
 * Status 0 a newer version, 1 none, 2 not on wifi while only wifi is allowed, 3 time-out.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
