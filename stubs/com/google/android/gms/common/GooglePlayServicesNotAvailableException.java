// Stand-in for Google Play services (a device service, not rebuilt here): only what TrackingExecutor calls.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
