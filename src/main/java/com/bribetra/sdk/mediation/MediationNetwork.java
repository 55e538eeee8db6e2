/*
 * Contract for one mediated ad network. It is configured from the SDK's JSON parameters,
 * initialized with a context, and creates one adapter per ad format. It also exposes its settings,
 * name and SDK version, and reports whether it supports banner and native ads.
 */
package com.bribetra.sdk.mediation;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.errors.mediation.InvalidNetworkSettingsException;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdapter;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.banner.BannerFormat;

import org.json.JSONObject;

/**
 * An ad network the SDK mediates: its settings and the adapters it creates.
 */
public interface MediationNetwork {

  void initialize(Context context);

  /**
   * Throws InvalidNetworkSettingsException, whose message names the network and which keeps the
   * cause.
   */
  void configure(Context context, JSONObject sdkParams) throws InvalidNetworkSettingsException;

  /**
   * Banner and native creation accept any Context, while interstitial and rewarded creation
   * require an Activity.
   */
  BannerAdapter createBannerAdapter(Context activity, BannerFormat format, boolean bannerTablet);

  NetworkSettings getSettings();

  boolean supportsBanner();

  NativeAdapter createNativeAdapter(Context activity);

  RewardedAdapter createRewardedAdapter(Activity activity);

  String getSdkVersion(Context context);

  boolean isConfigured();

  InterstitialAdapter createInterstitialAdapter(Activity activity);

  boolean supportsNative();

  String getName();
}
