/*
 * Keeps at most one listener and forwards each traced line to it.
 */
package com.belrazo.util;

/**
 * Handed to the native engine, which calls traceLog with each log line. A line is passed on to the
 * listener while one is set.
 */
public class MXServerLogTracer {
    private OnServerLogListener mListener;

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnServerLogListener(OnServerLogListener listener) {
        mListener = listener;
    }

    public void traceLog(String log) {
        if (mListener != null)
            mListener.onServerLog(log);
    }
}
