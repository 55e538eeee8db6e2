// Stand-in for the StartApp ad SDK, an ad service that is not rebuilt here: calls do nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
