/*
 * Receives the result of a WeChat payment. onCreate passes the launching intent to the shared API
 * object, which calls onResp. onResp turns the error code into a local broadcast under
 * WECHAT_PAY_ACTION with RESULT_SUCCESS or RESULT_FAILURE, and it shows a toast and closes the
 * activity. Every listed code also records an analytics event named after the code.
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
import com.lanlaro.ct.umeng.UmengUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Payment listeners filter on this action and read STATUS_KEY, which holds 1 for success and 0
     * for failure.
     */
    public static final String WECHAT_PAY_ACTION = "com.panda.catchtoy.wechat_pay";
    public static final String STATUS_KEY = "status";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);

        // handleIntent parses the payment intent and calls back onReq or onResp on this handler.
        WxApiProvider.getWxApi(this).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only ERR_OK counts as a paid order. The listed error cases all broadcast RESULT_FAILURE
        // with the same toast and differ only in the analytics event name.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                String orderId = ((PayResp) resp).extData;
                TextUtils.isEmpty(orderId);
                // The analytics event name is the name of the result code.
                UmengUtil.onEvent(getApplicationContext(), "OK");
                sendResultBroadcast(WECHAT_PAY_ACTION, RESULT_SUCCESS);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                UmengUtil.onEvent(getApplicationContext(), "ERR_USER_CANCEL");
                sendResultBroadcast(WECHAT_PAY_ACTION, RESULT_FAILURE);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                UmengUtil.onEvent(getApplicationContext(), "ERR_AUTH_DENIED");
                sendResultBroadcast(WECHAT_PAY_ACTION, RESULT_FAILURE);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                UmengUtil.onEvent(getApplicationContext(), "ERR_SENT_FAILED");
                sendResultBroadcast(WECHAT_PAY_ACTION, RESULT_FAILURE);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                UmengUtil.onEvent(getApplicationContext(), "ERR_UNSUPPORT");
                sendResultBroadcast(WECHAT_PAY_ACTION, RESULT_FAILURE);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_BAN:
                UmengUtil.onEvent(getApplicationContext(), "ERR_BAN");
                sendResultBroadcast(WECHAT_PAY_ACTION, RESULT_FAILURE);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                UmengUtil.onEvent(getApplicationContext(), "ERR_COMM");
                sendResultBroadcast(WECHAT_PAY_ACTION, RESULT_FAILURE);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
            // A code not listed above also counts as a failure, but no analytics event is recorded
            // for it.
            default:
                sendResultBroadcast(WECHAT_PAY_ACTION, RESULT_FAILURE);
                Toast.makeText(getApplicationContext(), getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
                break;
        }
        // The activity closes after every result, since it only relays the payment outcome.
        finish();
    }

    /**
     * The broadcast is sent through LocalBroadcastManager with the application context, so it
     * reaches only receivers registered inside this app process.
     */
    void sendResultBroadcast(String action, int result) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(STATUS_KEY, result);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getInstance()).sendBroadcast(intent);
    }
}
