// Stand-in for Google Play services' LocationServices (not available here): hands out the fused client stand-in.
package com.google.android.gms.location;

import android.content.Context;

public class f_2 {
    /** getFusedLocationProviderClient */
    public static b_2 a(Context context) {
        return new b_2(context);
    }
}
