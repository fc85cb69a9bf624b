/*
 * Shared constants and plain data holders for the video provider. The int constants are codes for
 * session status and capture size, and the enums map quality and camera choices to fixed ints. The
 * public-field classes carry conference settings, proxy settings and roster members into joinVideo
 * and the roster calls.
 */
package com.belrazo.mxvideo;

public interface MXAVConfig {
    public final static int kAVSessionStatusNone = 0;
    public final static int kAVSessionStatusError = 1;
    public final static int kAVSessionStatusJoining = 2;
    public final static int kAVSessionStatusJoined = 3;
    public final static int kAVSessionStatusLeaving = 4;
    public final static int kAVSessionStatusLeft = 5;
    public final static int MX_VIDEOSIZE_90P = 0;
    public final static int MX_VIDEOSIZE_180P = 1;
    public final static int MX_VIDEOSIZE_360P = 2;

    static enum MX_Meet_Video_Quality {
        Low(0), Standard(1), High(2), HD(3);

        private int code;

        private MX_Meet_Video_Quality(int code) {
            this.code = code;
        }

        /**
         * Returns the declared code, from 0 for Low through 3 for HD, which follows declaration
         * order.
         */
        public int getValue() {
            return code;
        }
    }

    static enum CameraType {
        /**
         * INVALID uses -1 so it stays apart from the valid codes 0 and 1.
         */
        INVALID(-1), FRONT(0), BACK(1);

        private int code;

        private CameraType(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

    }

    static class MXVideoConfConfig {
        public String rosterId;

        public String serverAddr;

        public int tcpPort;

        public int udpPort;

        public String meetId;

        public String token;

        public boolean isBroadcast;
        
        public MX_Meet_Video_Quality quality;

        public boolean isPresenter;
    }

    static class MXNetworkProxy {
        /**
         * The three strings start empty rather than null, so an unset proxy still carries non-null
         * text.
         */
        public String proxy = "";

        public String name = "";

        public String pass = "";

        public boolean authorization;

        public int port;

        public boolean httpEnabled;

        public boolean httpsEnabled;

        public boolean socket5Enabled;
    }

    static class MXRoster {
        public String rosterId;

        public String name;

        public String firstName;

        public String lastName;

        public boolean isPresenter;

        public boolean isHost;

        /**
         * Formats as id, name, then first and last name in brackets, e.g. "r7 Ann[A:B]"; unset
         * fields print as null.
         */
        public String toString() {
            return rosterId + " " + name + "[" + firstName + ":" + lastName + "]";
        }

        public int vcState;

        public int acState;
    }
}
