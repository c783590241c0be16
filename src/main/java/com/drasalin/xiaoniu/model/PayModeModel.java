package com.drasalin.xiaoniu.model;

import java.io.Serializable;

/**
 * 支付方式：mode 0 is the first way, 1 the second; enable and is_select come from the server.
 */
public class PayModeModel implements Serializable {
    /**
     * There are no setters or constructor, so the fields keep 0, false and false unless something
     * writes them directly.
     */
    private int mode;
    private boolean enable;
    private boolean is_select;

    public int getMode() { return mode; }
    public boolean isEnable() { return enable; }
    public boolean isIs_select() { return is_select; }
}
