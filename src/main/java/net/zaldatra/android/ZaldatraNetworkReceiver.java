/*
 * Tracks connectivity by storing the active network's type name, or a sentinel when there is none.
 * Explicit checks and connectivity broadcasts both refresh this name. A broadcast that finds a
 * connection also flushes TrackingQueue.
 */
package net.zaldatra.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ZaldatraNetworkReceiver extends BroadcastReceiver {

    private static String sLastNetworkName;
    private static final String UNCONNECTED = "unconnected";

    static boolean isConnect(Context context) {
        connectivityCheck(context);
        return isConnect();
    }

    static boolean isConnect() {
        // Reads only the stored name, so the result reflects the last check. The field starts out
        // null, so a check must run first.
        return !sLastNetworkName.equals(UNCONNECTED);
    }

    static String getNetworkName() {
        return sLastNetworkName;
    }

    private static void setLastNetworkName(String networkName) {
        sLastNetworkName = networkName;
    }

    private static void connectivityCheck(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, and it is stored as UNCONNECTED.
        @SuppressWarnings("ConstantConditions") NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            setLastNetworkName(activeNetwork.getTypeName());
        } else {
            setLastNetworkName(UNCONNECTED);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        connectivityCheck(context);
        ZaldatraLog.logInfo("Connectivity changed. Current network is : " + getNetworkName());
        if (isConnect()) {
            // Queued tracking is sent once the network comes back.
            TrackingQueue.flush();
        }
    }
}
