/*
 * Static queries for device facts from system services and /proc: the active network's kind, the
 * newest cached location, the processor name and the list of user-installed packages. They share
 * no state and each call reads afresh.
 */
package com.quararex.woa;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceUtil {

    /**
     * "Wi-Fi", the mobile network's subtype name (e.g. "LTE"), or "" with no active network.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also gives "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wi-Fi";
        }
        // Mobile networks report their subtype such as "LTE" or "HSPA"; other kinds, e.g.
        // Ethernet, give the type name.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtypeName() : info.getTypeName();
    }

    /**
     * The newest last known location of the enabled providers, or null.
     */
    public static Location getLastLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // getProviders(true) lists only enabled providers; the caller must hold a location
        // permission, since getLastKnownLocation throws SecurityException without one.
        for (String provider : lm.getProviders(true)) {
            Location loc = lm.getLastKnownLocation(provider);
            // The newest fix wins, not the most accurate one: a GPS fix at time 1000 beats a
            // network fix at time 900.
            if (loc != null && (best == null || loc.getTime() > best.getTime())) {
                best = loc;
            }
        }
        return best;
    }

    /**
     * The processor's name from /proc/cpuinfo ("Hardware", "model name" or "Processor" line), or "".
     */
    public static String getCpuInfo() {
        String cpu = "";
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines without a colon, such as the blank lines between processor blocks, are
                // skipped.
                int i = line.indexOf(':');
                if (i < 0) {
                    continue;
                }
                String key = line.substring(0, i).trim();
                // The first matching line wins, e.g. "Hardware\t: XYZ" gives "XYZ".
                if (key.equals("Hardware") || key.equals("model name") || key.equals("Processor")) {
                    cpu = line.substring(i + 1).trim();
                    break;
                }
            }
            reader.close();
        } catch (Exception e) {
        }
        return cpu;
    }

    /**
     * Package names of the installed non-system apps, comma separated.
     */
    public static String getAppList(Context context) {
        StringBuilder sb = new StringBuilder();
        // On newer Android versions, package visibility rules can limit what this returns.
        for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
            // Packages without applicationInfo are kept; anything flagged as system is skipped,
            // updated system apps included.
            if (p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(p.packageName);
        }
        return sb.toString();
    }
}
