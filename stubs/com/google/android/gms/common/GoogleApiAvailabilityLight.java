package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for Google Play services' availability check: present when its package is installed. */
public class GoogleApiAvailabilityLight {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    /** 0 (SUCCESS) when the package com.google.android.gms is installed, else 1 (SERVICE_MISSING). */
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // minApkVersion is ignored, unlike the real check, which also reports an outdated or
        // disabled Play services package.
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
