package com.drasalin.xiaoniu.callback;

/**
 * Listener for share
 */
public interface ShareListener {
    /**
     * Takes no arguments; the implementer decides what to share and how.
     */
    void showShare();
}
