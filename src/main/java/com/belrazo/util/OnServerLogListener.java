/*
 * Callback that receives one log line at a time from the tracer.
 */
package com.belrazo.util;

public interface OnServerLogListener {
    void onServerLog(String log);
}
