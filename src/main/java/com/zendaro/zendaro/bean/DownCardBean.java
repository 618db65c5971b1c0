/*
 * Serializable holder for a download count, which UserApi's downsale and getdownloadtimesbyuserid
 * responses deserialize into.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;

public class DownCardBean implements Serializable {
    private int downloadtimes;

    public int getDownloadtimes() {
        return downloadtimes;
    }

    public void setDownloadtimes(int downloadtimes) {
        this.downloadtimes = downloadtimes;
    }

}
