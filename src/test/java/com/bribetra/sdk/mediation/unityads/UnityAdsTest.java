/*
 * Tests the Unity Ads mediation adapters against the UnityAds class in stubs, which keeps one
 * listener and a state per placement, and answers show with a start or a SHOW_ERROR. Each test
 * builds adapters from the network configured in setUp. It then drives the SDK side, either by
 * setting placement states or by calling the shared UnityAdsListenerAdapter directly, and compares
 * what a Recorder wrote down. The listener and the placement map are static, so setUp must reset
 * both before every test, and the order within each expected list is part of what is checked.
 */
package com.bribetra.sdk.mediation.unityads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.bribetra.sdk.errors.mediation.ActivityUnavailableException;
import com.bribetra.sdk.errors.mediation.InvalidNetworkSettingsException;
import com.bribetra.sdk.errors.mediation.InvalidPlacementSettingsException;
import com.bribetra.sdk.errors.mediation.MissingPlacementSettingsException;
import com.bribetra.sdk.mediation.AdLoadListener;
import com.bribetra.sdk.mediation.MediationError;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdListener;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdapter;
import com.bribetra.sdk.mediation.rewarded.RewardedAdListener;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.unity3d.ads.UnityAds;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {

  /** The caller's listeners: each event is written down in order. */
  static class Recorder implements AdLoadListener, InterstitialAdListener, RewardedAdListener {
    final List<String> events = new ArrayList<String>();
    Object clickedAdapter = null;

    public void onLoaded() { events.add("loaded"); }
    public void onError(MediationError error) { events.add("load error " + error.errorCode); }
    public void onAdShown() { events.add("shown"); }
    public void onAdClicked(InterstitialAdapter adapter) { clickedAdapter = adapter; }
    public void onAdClicked(RewardedAdapter adapter) { clickedAdapter = adapter; }
    public void onAdClosed(InterstitialAdapter adapter) { events.add("closed"); }
    public void onAdClosed(RewardedAdapter adapter) { events.add("closed"); }
    public void onAdError(InterstitialAdapter adapter, MediationError error) { events.add(error.errorCode + ": " + error.message); }
    public void onAdError(RewardedAdapter adapter, MediationError error) { events.add(error.errorCode + ": " + error.message); }
    public void onRewarded() { events.add("rewarded"); }
  }

  private Activity activity;
  private UnityAdsNetwork network;
  private final Recorder recorder = new Recorder();

  @Before
  public void setUp() throws Exception {
    // The shared listener and the stand-in SDK live as long as the process: start both afresh.
    UnityAdsListenerAdapter.instance = null;
    // initialize only stores the listener, so the SDK's later calls, such as state changes and
    // show results, reach the freshly built shared listener.
    UnityAds.initialize(null, null, UnityAdsListenerAdapter.getInstance());
    // Placement states sit in a static map that outlives each test; setting WAITING undoes a READY
    // or NO_FILL left by an earlier test.
    UnityAds.setPlacementState("video", UnityAds.PlacementState.WAITING);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    network = new UnityAdsNetwork();
    // The game id is read from key "k"; the first test checks that it comes back as gameId "game".
    network.configure(activity, new JSONObject().put("k", "game"));
  }

  /**
   * Builds an interstitial for placement "video" (key "ii") whose load and ad events both go to
   * the given recorder.
   */
  private InterstitialAdapter interstitial(Recorder recorder) throws Exception {
    InterstitialAdapter adapter = network.createInterstitialAdapter(activity);
    adapter.configure(new JSONObject().put("ii", "video"));
    adapter.setLoadListener(recorder);
    adapter.setAdListener(recorder);
    return adapter;
  }

  @Test
  public void networkReadsGameIdAndRegistersNewestAdapter() throws Exception {
    assertTrue(network.isConfigured());
    assertEquals("game", ((UnityAdsSettings) network.getSettings()).gameId);
    assertEquals("UnityAds", network.getName());
    assertEquals(UnityAds.getVersion(), network.getSdkVersion(activity));

    // The first adapter gets the recorder as its listeners; the second is created without settings
    // or listeners, yet the click on "video" must reach the recorder naming that newest adapter.
    interstitial(recorder);
    InterstitialAdapter newest = network.createInterstitialAdapter(activity);
    UnityAdsListenerAdapter.getInstance().onUnityAdsClick("video");
    assertSame(newest, recorder.clickedAdapter);

    UnityAdsNetwork unconfigured = new UnityAdsNetwork();
    try {
      // An empty settings object has no "k", so configure must throw and leave this network
      // unconfigured.
      unconfigured.configure(activity, new JSONObject());
      fail();
    } catch (InvalidNetworkSettingsException expected) {
    }
    assertFalse(unconfigured.isConfigured());
  }

  @Test
  public void interstitialLoadFollowsPlacementState() throws Exception {
    InterstitialAdapter adapter = interstitial(recorder);
    // While the placement is WAITING, load reports nothing: neither loaded nor an error.
    adapter.load();
    assertFalse(adapter.isReady());
    assertEquals(Arrays.asList(), recorder.events);

    // The READY change alone gives one "loaded" (the show test below confirms this without any
    // load), and load on a ready placement gives the second.
    UnityAds.setPlacementState("video", UnityAds.PlacementState.READY);
    assertTrue(adapter.isReady());
    adapter.load();
    assertEquals(Arrays.asList("loaded", "loaded"), recorder.events);

    recorder.events.clear();
    // NO_FILL behaves the same way: one error from the state change and one from load, each with
    // code NO_MORE_INVENTORY.
    UnityAds.setPlacementState("video", UnityAds.PlacementState.NO_FILL);
    adapter.load();
    assertEquals(Arrays.asList("load error NO_MORE_INVENTORY", "load error NO_MORE_INVENTORY"), recorder.events);
  }

  @Test
  public void interstitialRejectsMissingAndInvalidPlacementSettings() {
    InterstitialAdapter adapter = network.createInterstitialAdapter(activity);
    try {
      // A null settings object must raise the missing-settings exception; that catch must come
      // first because it is a subclass of InvalidPlacementSettingsException, and the broader catch
      // fails the test if only the general kind arrives.
      adapter.configure(null);
      fail();
    } catch (MissingPlacementSettingsException expected) {
    } catch (InvalidPlacementSettingsException wrongKind) {
      fail();
    }
    try {
      adapter.configure(new JSONObject());
      fail();
    } catch (InvalidPlacementSettingsException expected) {
      // An object without "ii" is present but invalid, so the exception must not be the
      // missing-settings subclass.
      assertFalse(expected instanceof MissingPlacementSettingsException);
    }
  }

  @Test
  public void interstitialShowsAndHearsSdkEvents() throws Exception {
    InterstitialAdapter adapter = interstitial(recorder);
    // Showing a WAITING placement makes UnityAds.show send SHOW_ERROR with "placement video is not
    // ready", which the adapter reports as code UNKNOWN with message "SHOW_ERROR - …". The READY
    // change then gives "loaded" without any load call.
    adapter.show();
    UnityAds.setPlacementState("video", UnityAds.PlacementState.READY);
    adapter.show();
    // INVALID_ARGUMENT maps to code INTEGRATION; a COMPLETED finish on an interstitial gives only
    // "closed" and no reward.
    UnityAdsListenerAdapter.getInstance().onUnityAdsError(UnityAds.UnityAdsError.INVALID_ARGUMENT, "text");
    UnityAdsListenerAdapter.getInstance().onUnityAdsFinish("video", UnityAds.FinishState.COMPLETED);
    assertEquals(Arrays.asList("UNKNOWN: SHOW_ERROR - placement video is not ready", "loaded", "shown",
        "INTEGRATION: INVALID_ARGUMENT - text", "closed"), recorder.events);

    // Once the activity is finishing, show must throw instead of reaching the SDK.
    activity.finish();
    try {
      adapter.show();
      fail();
    } catch (ActivityUnavailableException expected) {
    }
  }

  @Test
  public void destroyingOlderAdapterKeepsNewerListeners() throws Exception {
    InterstitialAdapter older = interstitial(recorder);
    Recorder newer = new Recorder();
    InterstitialAdapter newest = interstitial(newer);

    // Destroying the older adapter must leave the newer one's listener in place, so newer still
    // gets "loaded" from the READY change and "shown" from show.
    older.destroy();
    UnityAds.setPlacementState("video", UnityAds.PlacementState.READY);
    newest.show();
    assertEquals(Arrays.asList("loaded", "shown"), newer.events);

    newest.destroy();
    // After the newest adapter is destroyed, a start event for its placement must add nothing.
    UnityAdsListenerAdapter.getInstance().onUnityAdsStart("video");
    assertEquals(Arrays.asList("loaded", "shown"), newer.events);
  }

  @Test
  public void rewardedGivesRewardOnlyWhenCompleted() throws Exception {
    RewardedAdapter adapter = network.createRewardedAdapter(activity);
    adapter.configure(new JSONObject().put("ii", "video"));
    adapter.setLoadListener(recorder);
    adapter.setAdListener(recorder);
    // prepare comes before the placement turns READY; the READY change gives the first "loaded"
    // and load on the now-ready placement gives the second.
    adapter.prepare();
    UnityAds.setPlacementState("video", UnityAds.PlacementState.READY);
    adapter.load();
    adapter.show();

    // COMPLETED yields "rewarded" before "closed", while SKIPPED yields only "closed".
    UnityAdsListenerAdapter.getInstance().onUnityAdsFinish("video", UnityAds.FinishState.COMPLETED);
    UnityAdsListenerAdapter.getInstance().onUnityAdsFinish("video", UnityAds.FinishState.SKIPPED);
    assertEquals(Arrays.asList("loaded", "loaded", "shown", "rewarded", "closed", "closed"), recorder.events);
  }
}
