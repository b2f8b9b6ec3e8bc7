/*
 * Collects device and app attributes for reporting, all read through the AppContext singleton, so
 * the application must be set up before any call. getDeviceInfoJson gathers them into a DeviceInfo
 * and serializes it with Gson. getAppTag and getUserAgent pack channel, version code, locale and
 * time zone into one tagged string. getOpenUdid hashes the Android id and the MAC address into a
 * hex id that stays the same while both inputs do.
 */
package com.lanlaro.ct.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.bean.DeviceInfo;
import com.lanlaro.ct.umeng.UmengUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class AppInfo {

    /**
     * Fallback result of getMacAddress and readMacFromFile when no address can be read.
     */
    private static final String DEFAULT_MAC = "00:00:00:00:00:00";
    /** What the Wi-Fi API reports in place of the real address from Android 6.0 on. */
    private static final String PLACEHOLDER_MAC = "02:00:00:00:00:00";
    /**
     * Read only when the Wi-Fi radio is enabled and the interface lookup returned null.
     */
    private static final String WLAN0_ADDRESS_PATH = "/sys/class/net/wlan0/address";

    /**
     * Get MAC address
     *
     * @return MAC address
     */
    public static String getMacAddress() {
        WifiManager wifiMan = (WifiManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();

        // An all-zero or placeholder address means the Wi-Fi API did not report one. The wlan0
        // interface is read next, then the sysfs file, and any failure gives DEFAULT_MAC.
        if (wifiInf != null && (DEFAULT_MAC.equals(wifiInf.getMacAddress()) || PLACEHOLDER_MAC.equals(wifiInf.getMacAddress()))) {
            String result = "";
            try {
                result = readMacFromInterface();
                // readMacFromInterface gives null only when no wlan0 interface is listed or
                // enumeration throws; a wlan0 without a hardware address gives an empty string,
                // which is returned as is.
                if (result != null) {
                    return result;
                } else {
                    return readMacFromFile(wifiMan);
                }
            } catch (IOException e) {
                DebugLog.logWarning("MobileAccess", "Erreur lecture propriete Adresse MAC");
            } catch (Exception e) {
                DebugLog.logWarning("MobileAcces", "Erreur lecture propriete Adresse MAC ");
            }

            return DEFAULT_MAC;
        }

        // Here the reported address matches neither the all-zero nor the placeholder value, so it
        // is passed on unchanged; a missing WifiInfo or a null address gives DEFAULT_MAC.
        if (wifiInf != null && wifiInf.getMacAddress() != null) {
            return wifiInf.getMacAddress();
        } else {
            return DEFAULT_MAC;
        }
    }

    private static String readMacFromFile(WifiManager wifiMan) throws Exception {

        // With Wi-Fi off the file is not opened and DEFAULT_MAC is returned; read errors propagate
        // to getMacAddress.
        if (wifiMan.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            File fl = new File(WLAN0_ADDRESS_PATH);
            FileInputStream fin = new FileInputStream(fl);
            String ret = readStream(fin);
            fin.close();
            return ret;
        } else {
            return DEFAULT_MAC;
        }
    }

    private static String readMacFromInterface() {
        try {
            // getNetworkInterfaces may return null, in which case Collections.list throws and the
            // catch below yields null.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                // Each byte becomes two upper-case hex digits plus a colon, and the final colon is
                // dropped, so bytes 0x1A and 0x2B give "1A:2B".
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
            DebugLog.logWarning("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        }
        // Reached when no interface is named wlan0 (compared ignoring case) or enumeration failed.
        return null;
    }

    /**
     * Get android id
     *
     * @return Android id
     */
    public static String getAndroidId() {
        // Prefixing "" turns a null setting into the text "null" instead of returning null.
        return "" + android.provider.Settings.Secure.getString(AppContext.getInstance().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceInfoJson() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setApp_version(AppInfo.getVersionName());
        deviceInfo.setChannel(UmengUtil.getChannel());
        deviceInfo.setCountry(LocaleUtils.getCountryCode());
        deviceInfo.setDevice_brand(Build.BRAND);
        deviceInfo.setAndroid_id(AppInfo.getAndroidId());
        deviceInfo.setDevice_model(Build.MODEL);
        deviceInfo.setDevice_type("android");
        deviceInfo.setLanguage(LocaleUtils.getLanguageCode());
        deviceInfo.setMc(AppInfo.getMacAddress());
        deviceInfo.setNetwork(AppInfo.getNetworkType());
        // getOpenUdid is computed twice, for openudid and udid; both calls read the same inputs,
        // so the two fields match unless the MAC lookup result changes in between.
        deviceInfo.setOpenudid(AppInfo.getOpenUdid());
        deviceInfo.setOs_api(Build.VERSION.SDK_INT + "");
        deviceInfo.setOs_version(Build.VERSION.RELEASE);
        deviceInfo.setTimezone(AppInfo.getTimezone());
        deviceInfo.setUdid(AppInfo.getOpenUdid());
        deviceInfo.setVersion_code(AppInfo.getVersionCode() + "");
        deviceInfo.setResolution(AppInfo.getResolution());
        // Operator, IMSI, IDFA, ICCID and IMEI are always sent as empty strings.
        deviceInfo.setOperator("");
        deviceInfo.setImsi("");
        deviceInfo.setIdfa("");
        deviceInfo.setIccid("");
        deviceInfo.setImei("");
        return new Gson().toJson(deviceInfo);
    }

    /**
     * 获取屏幕分辨率
     *
     * @return 字符串，形如 "720x1280"
     */
    public static String getResolution() {
        WindowManager windowManager = (WindowManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Width is written first, so rotating the device swaps the two numbers.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels + "x" + outMetrics.heightPixels;
    }

    /**
     * For openudid : generate a pseudo id from the android id and the MAC address,
     * returned as the hex MD5 digest, which is used to identify the mobile device
     *
     * @return pseudo id
     */
    public static String getOpenUdid() {
        Context context = AppContext.getInstance();
        final String androidId = "button_common_cancel_text_selector" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        final String androidMc = "c" + getMacAddress();
        // Each string's 32-bit hashCode feeds one half of the UUID; the MAC hash is widened to
        // long before the OR with the shifted constant.
        final UUID deviceUuid = new UUID(androidId.hashCode(), androidMc.hashCode() | ((long) 687298274 << 32));

        try {
            final MessageDigest digest;
            digest = MessageDigest.getInstance("MD5");
            // The UUID text is plain ASCII, so its character count equals the byte count passed to
            // update.
            digest.update(deviceUuid.toString().getBytes(), 0, deviceUuid.toString().length());
            final byte[] openUidBytes = digest.digest();

            StringBuilder openUid = new StringBuilder();
            for (byte openUidByte : openUidBytes) {
                // Adding 256 maps a signed byte to 0..255, and values under 16 get a leading zero,
                // so each byte yields two hex digits and the 16-byte MD5 gives 32 characters; for
                // example -1 gives "ff" and 10 gives "0a".
                int intUuid = (openUidByte < 0) ? openUidByte + 256 : openUidByte;
                if (intUuid < 16) {
                    openUid.append("0");
                }
                openUid.append(Integer.toHexString(intUuid));
            }
            return openUid.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned only when the digest step throws.
        return null;
    }

    /**
     * version code
     *
     * @return version code from AndroidManifest
     */
    public static int getVersionCode() {
        // 0 is returned when the package manager cannot find this package.
        int versionCode = 0;
        try {
            versionCode = AppContext.getInstance().getApplicationContext().getPackageManager().getPackageInfo(AppContext.getInstance().getApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * version name
     *
     * @return version name
     */
    public static String getVersionName() {
        // "v0.0" remains the result when the package lookup fails.
        String versionName = "v0.0";
        try {
            versionName = AppContext.getInstance().getApplicationContext().getPackageManager().getPackageInfo(AppContext.getInstance().getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * app tag
     *
     * @return app tag
     */
    public static String getAppTag() {
        // Each value sits between an opening tag such as cs_ and a closing tag such as _ce, so a
        // channel "x" appears as "cs_x_ce"; getUserAgent uses the same layout after different
        // leading text.
        return "catchtoy.app.androidcs_" + UmengUtil.getChannel() + "_ce vs_" + AppInfo.getVersionCode() + "_ve lang_" + LocaleUtils.getLanguageCode() + "_lang country_" + LocaleUtils.getCountryCode() + "_country timezone_" + getTimezone() + "_timezone relId_102_relId appid_2_appid";
    }

    /**
     * 获取当前网络类型。如WIFI，2G，3G，4G,等。
     *
     * @return 字符串类型的当前网络类型简称
     */
    public static String getNetworkType() {

        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Stays empty when no network is connected or the active one is neither Wi-Fi nor mobile.
        String strNetworkType = "";

        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String _strSubTypeName = info.getSubtypeName();

                DebugLog.logWarning("Network", "Network getSubtypeName : " + _strSubTypeName);

                int networkType = info.getSubtype();
                // Listed subtypes map to a generation label; unlisted ones, including any newer
                // than LTE, fall to the default branch.
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 2G
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA: // 3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                        strNetworkType = "4G";
                        break;
                    default:
                        // TD-SCDMA、WCDMA、CDMA2000 按名称判断为3G，其他情况使用子类型名称
                        if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") ||
                                _strSubTypeName.equalsIgnoreCase("WCDMA") ||
                                _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            strNetworkType = "3G";
                        } else {
                            strNetworkType = _strSubTypeName;
                        }

                        break;
                }

                DebugLog.logWarning("Network", "Network getSubtype : " + Integer.valueOf(networkType).toString());
            }
        }

        DebugLog.logWarning("Network", "Network Type : " + strNetworkType);
        return strNetworkType;
    }

    /**
     * 将输入流读取为字符串
     */
    private static String readStream(InputStream is) throws IOException {
        // A null stream yields the literal "No Contents" rather than an exception.
        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[2048];
            try {
                // Bytes are decoded as UTF-8 and copied in chunks of up to 2048 characters; the
                // stream is closed in finally even when reading fails, and the error is rethrown.
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "No Contents";
        }
    }

    public static String getTimezone() {
        String timezone_str = "";
        String timezone_id = "";
        TimeZone timezoneObj = TimeZone.getDefault();
        try {
            // Passing false asks for the standard-time name even while daylight saving is in
            // effect.
            timezone_str = timezoneObj.getDisplayName(false, TimeZone.SHORT);
            for (int i = 0; i < timezone_str.length(); i++) {
                char ch = timezone_str.charAt(i);
                // Any control or non-ASCII character causes the whole name to be URL-encoded once,
                // so the result holds only printable ASCII.
                if (ch <= 0x1f || ch >= 0x7f) {
                    timezone_str = URLEncoder.encode(timezone_str);
                    break;
                }
            }
            timezone_id = timezoneObj.getID();
        } catch (Exception e) {
        }
        // The result is the short name, a space, then the zone id, for example "CST
        // Asia/Shanghai"; an exception leaves whatever parts were already set.
        return timezone_str + " " + timezone_id;
    }

    public static String getUserAgent() {
        return "YouBigFather-Android cs_" + UmengUtil.getChannel() + "_ce vs_" + AppInfo.getVersionCode() + "_ve lang_" + LocaleUtils.getLanguageCode() + "_lang country_" + LocaleUtils.getCountryCode() + "_country timezone_" + getTimezone() + "_timezone relId_102_relId appid_2_appid";
    }

}
