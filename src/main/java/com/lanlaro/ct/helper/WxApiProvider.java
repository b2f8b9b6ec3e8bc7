/*
 * Lazily creates, registers and caches in static fields two WeChat API handles: one for the app id
 * from AppPrefs, and one for an id the caller passes.
 */
package com.lanlaro.ct.helper;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiProvider {
    private static IWXAPI wxApi, wxApiForAppId;

    public static IWXAPI getWxApi(Activity activity) {
        if (wxApi == null) {
            String app_id = AppPrefs.getWxAppId();
            wxApi = WXAPIFactory.createWXAPI(activity, app_id, true);
            wxApi.registerApp(app_id);
        }
        return wxApi;
    }

    /**
     * Only the appId of the first call is used; later calls return that cached handle whatever id
     * they pass.
     */
    public static IWXAPI getWxApiWithAppId(Activity activity, String appId) {
        if (wxApiForAppId == null) {
            wxApiForAppId = WXAPIFactory.createWXAPI(activity, appId, true);
            wxApiForAppId.registerApp(appId);
        }

        return wxApiForAppId;
    }
}
