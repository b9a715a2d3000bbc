/*
 * Checks what DeviceInfoAgent gathers into one JSONObject: telephony identifiers, cell and
 * operator codes, last known location, locale, screen size, network type and, on Wi-Fi, the IP
 * address. setUp fills the shadow TelephonyManager with values that all tests share and grants the
 * phone-state permission; each test then sets the device id and whatever else it reads. Results
 * are cached in the agent's shared preferences together with a collect time. A new agent instance
 * within a minute returns the earlier answer, while a collect time more than a minute old makes it
 * collect again. A missing device id yields null and caches nothing.
 */
package com.quararex.woa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoAgentTest {
    private Application app;
    private ShadowTelephonyManager tm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before collecting, so the telephony values below can be read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSimSerialNumber("89860012345678901234");
        tm.setLine1Number("13800138000");
        tm.setSimOperator("46000");
        tm.setSimCountryIso("cn");
        GsmCellLocation cell = new GsmCellLocation();
        // LAC 4321 and cell id 98765 come back as KEY_LAC and KEY_CELL_ID.
        cell.setLacAndCid(4321, 98765);
        tm.setCellLocation(cell);
        // This differs from the SIM operator 46000, so the test shows that MCC and MNC come from
        // this code: the first three digits give 460, and the rest, "01", gives 1.
        tm.setNetworkOperator("46001");
    }

    @Test
    public void collectsDeviceInfoAndAnswersFromCacheWithinAMinute() throws Exception {
        tm.setDeviceId("861234567890123");
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(31.23);
        loc.setLongitude(121.47);
        // Stamped with the current time so the fix counts as recent.
        loc.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);

        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, true);
        // ShadowNetworkInfo.newInstance sets no subtype name, and the expected network type "LTE"
        // is that name, so it is set by reflection.
        ReflectionHelpers.setField(lte, "mSubtypeName", "LTE");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(lte);

        JSONObject jo = new DeviceInfoAgent().collectDeviceInfo(app);
        assertEquals("861234567890123", jo.getString(AgentKeys.KEY_IMEI));
        assertEquals("89860012345678901234", jo.getString(AgentKeys.KEY_SIM_SERIAL));
        assertEquals("13800138000", jo.getString(AgentKeys.KEY_PHONE_NUMBER));
        assertEquals("46000", jo.getString(AgentKeys.KEY_SIM_OPERATOR));
        assertEquals("cn", jo.getString(AgentKeys.KEY_SIM_COUNTRY_ISO));
        assertEquals(98765, jo.getInt(AgentKeys.KEY_CELL_ID));
        assertEquals(4321, jo.getInt(AgentKeys.KEY_LAC));
        assertEquals(460, jo.getInt(AgentKeys.KEY_MCC));
        assertEquals(1, jo.getInt(AgentKeys.KEY_MNC));
        assertEquals(31.23, jo.getDouble(AgentKeys.KEY_LATITUDE), 1e-9);
        assertEquals(121.47, jo.getDouble(AgentKeys.KEY_LONGITUDE), 1e-9);
        assertEquals("android", jo.getString(AgentKeys.KEY_PLATFORM));
        // Locale and country are Robolectric's default, en_US.
        assertEquals("en_US", jo.getString(AgentKeys.KEY_LOCALE));
        assertEquals("US", jo.getString(AgentKeys.KEY_COUNTRY));
        android.util.DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // Resolution is the height, then the width, joined by '*'.
        assertEquals(dm.heightPixels + "*" + dm.widthPixels, jo.getString(AgentKeys.KEY_RESOLUTION));
        assertEquals("LTE", jo.getString(AgentKeys.KEY_NETWORK_TYPE));

        // Within the minute the cached answer comes back, though the device id has changed.
        tm.setDeviceId("869999999999999");
        // A new agent instance still gets the cached id, so the cache is kept in the preferences,
        // not in the agent object.
        assertEquals("861234567890123", new DeviceInfoAgent().collectDeviceInfo(app).getString(AgentKeys.KEY_IMEI));
    }

    @Test
    public void noDeviceIdGivesNull() {
        tm.setDeviceId(null);
        assertNull(new DeviceInfoAgent().collectDeviceInfo(app));
        tm.setDeviceId("");
        assertNull(new DeviceInfoAgent().collectDeviceInfo(app));
        // The failed calls left nothing in the cache.
        assertFalse(new DeviceInfoAgent().getPreferences(app).contains(AgentKeys.KEY_DEVICE_INFO_CACHE));
    }

    @Test
    public void expiredCacheIsRecollectedAndWifiAddsTheIp() throws Exception {
        tm.setDeviceId("861234567890123");
        new DeviceInfoAgent().collectDeviceInfo(app);
        // A minute later the cache is stale: the new id and the Wi-Fi network are seen.
        DeviceInfoAgent agent = new DeviceInfoAgent();
        // A collect time 61 s old is just past the one-minute window, which forces a fresh
        // collect.
        agent.getPreferences(app).edit().putLong(AgentKeys.KEY_LAST_COLLECT_TIME, System.currentTimeMillis() - 61000).commit();
        tm.setDeviceId("869999999999999");
        // A CDMA location replaces the GSM one set in setUp.
        tm.setCellLocation(new android.telephony.cdma.CdmaCellLocation());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        android.net.wifi.WifiInfo wi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        // setInetAddress is not public, so it is called by reflection.
        ReflectionHelpers.callInstanceMethod(wi, "setInetAddress",
                ReflectionHelpers.ClassParameter.from(java.net.InetAddress.class, java.net.InetAddress.getByName("192.168.0.1")));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wi);

        JSONObject jo = agent.collectDeviceInfo(app);
        assertEquals("869999999999999", jo.getString(AgentKeys.KEY_IMEI));
        assertEquals("Wi-Fi", jo.getString(AgentKeys.KEY_NETWORK_TYPE));
        assertEquals(0x0100a8c0, jo.getInt(AgentKeys.KEY_IP));
        // A non-GSM cell location drops every cell field.
        assertFalse(jo.has(AgentKeys.KEY_CELL_ID) || jo.has(AgentKeys.KEY_MCC));
    }
}
