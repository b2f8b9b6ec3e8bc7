// Stand-in for Tencent TRTC (not served by a registry here): room callbacks; override the ones wanted.
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    public void onEnterRoom(long result) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onExitRoom(int reason) {
    }

    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
    }

    public void onUserEnter(String userId) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }
}
