// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: calls do nothing.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public final class StartAppAd {

    public static void onBackPressed(Activity activity) {
    }
}
