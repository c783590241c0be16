// Stand-in for the Baidu location service: the client's options; only whether GPS and the address are wanted take effect.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    boolean openGps;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {}

    /**
     * Ignored here; the real client converts its fixes to this coordinate type.
     */
    public void setCoorType(String coorType) {}

    /** Only single fixes are made, whatever the span. */
    public void setScanSpan(int scanSpan) {}

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean notify) {}

    public void setIsNeedLocationDescribe(boolean need) {}

    public void setIsNeedLocationPoiList(boolean need) {}

    public void setIgnoreKillProcess(boolean ignore) {}

    public void SetIgnoreCacheException(boolean ignore) {}

    public void setEnableSimulateGps(boolean enable) {}
}
