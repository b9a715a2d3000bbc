/*
 * Holds the string names under which device and app details are stored in the collected JSON and
 * in its preferences cache, plus the platform value sent with them. Writers and readers of the
 * same record share these constants, so they always use the same spellings.
 */
package com.quararex.woa;

/**
 * Keys of the collected device information and of its cache.
 */
public class AgentKeys {
    /**
     * A value stored under KEY_PLATFORM, not a key itself.
     */
    public static final String PLATFORM = "android";

    /**
     * Changing any of these strings leaves data already stored under the old spelling unread.
     */
    public static final String KEY_AGENT_VERSION = "agentVersion";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_APP_LIST = "appList";
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_CELL_ID = "cellId";
    public static final String KEY_CHANNEL_ID = "channelId";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_CPU_INFO = "cpuInfo";
    /**
     * This entry and KEY_LAST_COLLECT_TIME belong to the cache itself, not to the device facts
     * beside them.
     */
    public static final String KEY_DEVICE_INFO_CACHE = "deviceInfoCache";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_IP = "ip";
    public static final String KEY_LAC = "lac";
    public static final String KEY_LAST_COLLECT_TIME = "lastCollectTime";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LOCALE = "locale";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_MAC = "mac";
    public static final String KEY_MCC = "mcc";
    public static final String KEY_MNC = "mnc";
    public static final String KEY_MODEL = "model";
    public static final String KEY_NETWORK_TYPE = "networkType";
    public static final String KEY_OS_VERSION = "osVersion";
    public static final String KEY_PARTNER_ID = "partnerId";
    public static final String KEY_PHONE_NUMBER = "phoneNumber";
    public static final String KEY_PLATFORM = "platform";
    /**
     * Distinct from KEY_PLATFORM: the agent keeps a separate platformCode field for it.
     */
    public static final String KEY_PLATFORM_CODE = "platformCode";
    public static final String KEY_RESOLUTION = "resolution";
    public static final String KEY_SDK_INT = "sdkInt";
    public static final String KEY_SIM_COUNTRY_ISO = "simCountryIso";
    public static final String KEY_SIM_OPERATOR = "simOperator";
    public static final String KEY_SIM_SERIAL = "simSerial";
    public static final String KEY_TIMEZONE = "timezone";
}
