package com.umeng.update;

import java.io.Serializable;

/**
 * Stand-in for Umeng's update SDK (not served by any registry): the release that update() found.
 */
public class UpdateResponse implements Serializable {
    public String version;
    public String updateLog;

    public UpdateResponse(String version, String updateLog) {
        this.version = version;
        this.updateLog = updateLog;
    }
}
