/*
 * Receives WeChat callbacks for login and sharing. onCreate hands the launching intent to the
 * shared API object, which calls onResp, and onResp reports the outcome and closes the activity.
 * Failed logins and shares tagged "catch_result" are reported as local broadcasts, while other
 * share results only show a toast.
 */
package com.lanlaro.ct.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.helper.WxApiProvider;
import com.lanlaro.ct.util.DebugLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final String WECHAT_LOGIN_ACTION = "com.panda.catchtoy.wechatlogin";
    public static final String WECHAT_SHARE_ACTION = "com.panda.catchtoy.wechatshare.win";

    /**
     * Receivers read the outcome under STATUS_KEY as RESULT_SUCCESS (1) or RESULT_FAILURE (0).
     */
    public static final String STATUS_KEY = "status";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);

        // handleIntent parses the intent and calls back onReq or onResp on this handler.
        WxApiProvider.getWxApi(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp == null) {
            finish();
        }
        // For login, only a non-OK code is broadcast, as RESULT_FAILURE. The activity closes in
        // either case.
        if (resp instanceof SendAuth.Resp) { // 微信登录回调
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                sendResultBroadcast(WECHAT_LOGIN_ACTION, RESULT_FAILURE);
            }
            finish();
        } else if (resp instanceof SendMessageToWX.Resp) {// 微信分享回调
            SendMessageToWX.Resp shareResp = (SendMessageToWX.Resp) resp;
            DebugLog.logWarning("WXEntry", shareResp.transaction);
            if (shareResp.errCode != BaseResp.ErrCode.ERR_OK) {
                // The "catch_result" transaction marks shares whose result goes back through a
                // broadcast. The isEmpty check keeps equals from running on a null transaction.
                if (!TextUtils.isEmpty(shareResp.transaction) && shareResp.transaction.equals("catch_result")) {
                    sendResultBroadcast(WECHAT_SHARE_ACTION, RESULT_FAILURE);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!TextUtils.isEmpty(shareResp.transaction) && shareResp.transaction.equals("catch_result")) {
                    sendResultBroadcast(WECHAT_SHARE_ACTION, RESULT_SUCCESS);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                }
            }
            finish();
        } else {
            finish();
        }
    }

    /**
     * Sent through LocalBroadcastManager with the application context, so only receivers
     * registered in this app process get the result.
     */
    void sendResultBroadcast(String action, int result) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(STATUS_KEY, result);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
    }
}
