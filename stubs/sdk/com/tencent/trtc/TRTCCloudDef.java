// Stand-in for Tencent TRTC (not served by a registry here): room parameters and constants.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTCRoleAudience = 21;
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;
    public static final int TRTC_VIDEO_QOS_PREFERENCE_SMOOTH = 1;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
    }

    public static class TRTCNetworkQosParam {
        public int preference;
    }
}
