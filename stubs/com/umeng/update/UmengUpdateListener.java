package com.umeng.update;

/**
 * Stand-in for the Umeng update callback: status 0 has an update, 1 none, 2 no Wi-Fi, 3 timeout.
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
