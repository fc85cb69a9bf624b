/*
 * Callback interface through which provider status, error and broadcast-state events reach the
 * application.
 */
package com.belrazo.mxvideo;

public interface IAVProviderSink {
    void onAVStatusNotification(int status, boolean isVideoSent);

    void OnAVStatusErrorNotification(int errorCode, int errorCodeType);
    
    void onAVVideoBroadcasted(boolean broadcasted);
}
