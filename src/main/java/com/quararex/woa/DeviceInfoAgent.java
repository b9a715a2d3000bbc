package com.quararex.woa;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects device, SIM, network and location attributes as JSON and caches the result in shared
 * preferences.
 */
public class DeviceInfoAgent extends AnalyzeAgent {
    /**
     * Cache lifetime: 60 000 ms.
     */
    private long cacheExpiryMs = 1000L * 60;

    /**
     * 收集终端设备信息
     *
     * @param context
     * @return 终端设备信息，JSONObject格式。若获取不到IMEI，无法标识这个终端，则返回空。
     */
    @Override
    public JSONObject collectDeviceInfo(Context context) {
        SharedPreferences settings = getPreferences(context);
        // Reads -1 when nothing was ever collected; nowMillis minus -1 is then far above the
        // expiry, so the cache is skipped.
        long lastGetMillis = settings.getLong(AgentKeys.KEY_LAST_COLLECT_TIME, -1);
        long nowMillis = System.currentTimeMillis();
        // 缓存未过期时直接使用缓存的数据
        if (settings.contains(AgentKeys.KEY_DEVICE_INFO_CACHE)
                && (nowMillis - lastGetMillis < cacheExpiryMs)) {
            String json = settings.getString(AgentKeys.KEY_DEVICE_INFO_CACHE, null);
            if (json != null) {
                try {
                    return new JSONObject(json);
                } catch (Exception e) {
                    LogUtil.e("SDOAnalyzeAgent", e.getMessage());
                }
            }
        }

        JSONObject jo = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without telephony there is no IMEI, so the device cannot be identified and null is
            // returned.
            if (tm == null) {
                LogUtil.d("SDOAnalyzeAgent", "No IMEI.");
                return null;
            }
            String imei = null;
            // A failing getDeviceId is treated the same as an empty IMEI.
            try {
                imei = tm.getDeviceId();
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(imei)) {
                LogUtil.d("SDOAnalyzeAgent", "No IMEI.");
                return null;
            }
            jo.put(AgentKeys.KEY_IMEI, imei);
            putValue(jo, AgentKeys.KEY_MODEL, Build.MODEL);

            // Falls back to the subscriber id when no SIM serial is available.
            putValue(jo, AgentKeys.KEY_SIM_SERIAL, tm.getSimSerialNumber() == null ? tm.getSubscriberId() : tm.getSimSerialNumber());
            putValue(jo, AgentKeys.KEY_PHONE_NUMBER, tm.getLine1Number());
            putValue(jo, AgentKeys.KEY_APP_ID, appId);
            putValue(jo, AgentKeys.KEY_APP_KEY, appKey);
            putValue(jo, AgentKeys.KEY_CHANNEL_ID, channelId);
            putValue(jo, AgentKeys.KEY_PARTNER_ID, partnerId);
            putValue(jo, AgentKeys.KEY_AGENT_VERSION, "1.1");
            putValue(jo, AgentKeys.KEY_PLATFORM_CODE, platformCode);

            String version = "";
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
            putValue(jo, AgentKeys.KEY_APP_VERSION, version);
            String macVal = "";
            try {
                WifiManager wifi = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    WifiInfo info = wifi.getConnectionInfo();
                    macVal = (info != null ? info.getMacAddress() : "");
                }


            } catch (Exception e) {
            }
            putValue(jo, AgentKeys.KEY_MAC, macVal);
            putValue(jo, AgentKeys.KEY_PLATFORM, AgentKeys.PLATFORM);
            putValue(jo, AgentKeys.KEY_SDK_INT, Build.VERSION.SDK);

            // android 版本
            putValue(jo, AgentKeys.KEY_OS_VERSION, Build.VERSION.RELEASE);

            // An 8-hour default is kept when the locale or time zone is missing. getRawOffset is
            // in ms and is truncated to whole hours, ignoring DST; for example, +5:30 gives 5.
            int tz = 8;
            Configuration config = new Configuration();
            config.setTo(context.getResources().getConfiguration());
            Settings.System.getConfiguration(context.getContentResolver(), config);
            if (config != null && config.locale != null) {
                putValue(jo, AgentKeys.KEY_COUNTRY, config.locale.getCountry());
                putValue(jo, AgentKeys.KEY_LOCALE, config.locale.toString());
                Calendar calendar = Calendar.getInstance(config.locale);
                if (calendar != null) {
                    TimeZone tzone = calendar.getTimeZone();
                    if (tzone != null) {
                        tz = tzone.getRawOffset() / (60 * 60 * 1000);
                    }
                }
            }
            putValue(jo, AgentKeys.KEY_TIMEZONE, tz);

            try {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowMgr.getDefaultDisplay().getMetrics(dm);
                int w = dm.widthPixels;
                int h = dm.heightPixels;
                // Stored as height*width, e.g. "1920*1080".
                String res = String.valueOf(h) + "*" + String.valueOf(w);
                putValue(jo, AgentKeys.KEY_RESOLUTION, res);
            } catch (Exception e) {
            }

            // 网络类型
            String nt = DeviceUtil.getNetworkType(context);
            putValue(jo, AgentKeys.KEY_NETWORK_TYPE, nt);
            // 若网络类型是wifi，需要保存self ip
            if ("Wi-Fi".equals(nt)) {
                try {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                    int ip = wifiinfo.getIpAddress();
                    putValue(jo, AgentKeys.KEY_IP, ip);
                } catch (Exception e) {
                }
            }
            String operator = tm.getSimOperator();
            putValue(jo, AgentKeys.KEY_SIM_OPERATOR, operator);
            try {
                Location loc = DeviceUtil.getLastLocation(context);
                if (loc != null) {
                    putValue(jo, AgentKeys.KEY_LATITUDE, loc.getLatitude());
                    putValue(jo, AgentKeys.KEY_LONGITUDE, loc.getLongitude());
                }
            } catch (Exception e) {
            }

            putValue(jo, AgentKeys.KEY_CPU_INFO, DeviceUtil.getCpuInfo());
            putValue(jo, AgentKeys.KEY_APP_LIST, DeviceUtil.getAppList(context));
            try {
                // The cast fails on non-GSM cell locations; the catch then drops every cell field.
                GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                if (location != null) {
                    int lac = location.getLac();
                    int cid = location.getCid();
                    // -1 means an unknown LAC or cell id; both must be known.
                    if (lac != -1 && cid != -1) {
                        String networkOperator = tm.getNetworkOperator();
                        // The operator string is the MCC (3 digits) followed by the MNC, e.g.
                        // "46000" gives mcc 460 and mnc 0.
                        int mcc = Integer.valueOf(networkOperator.substring(0, 3));
                        int mnc = Integer.valueOf(networkOperator.substring(3, networkOperator.length()));
                        putValue(jo, AgentKeys.KEY_CELL_ID, cid);
                        putValue(jo, AgentKeys.KEY_LAC, lac);
                        putValue(jo, AgentKeys.KEY_MCC, mcc);
                        putValue(jo, AgentKeys.KEY_MNC, mnc);
                    }
                }

            } catch (Exception e) {
            }
            putValue(jo, AgentKeys.KEY_SIM_COUNTRY_ISO, tm.getSimCountryIso());
        } catch (JSONException e) {
            // A JSON failure returns null and caches nothing.
            return null;
        } catch (SecurityException e) {
            // A SecurityException, usually from a missing READ_PHONE_STATE, also yields null
            // without caching.
            LogUtil.logException("SDOAnalyzeAgent", "Failed to get IMEI. Forget to add permission READ_PHONE_STATE? ", e);
            return null;
        }

        // Only a complete result is cached, stamped with the time collection finished.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AgentKeys.KEY_DEVICE_INFO_CACHE, jo.toString());
        editor.putLong(AgentKeys.KEY_LAST_COLLECT_TIME, System.currentTimeMillis());
        editor.commit();
        return jo;
    }
}
