/*
 * Robolectric tests of native ad impression tracking, click binding and event delivery. Each test
 * builds ads over test adapters and managers that append whatever reaches them to the shared
 * events list. Each test then advances the main looper's clock and asserts the exact order of that
 * list. setUp resets the impression tracking singleton, shows a 300 by 250 ad view that holds one
 * child, and marks its window visible so that visibility checks can pass.
 */
package com.bribetra.sdk.f.a.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;

import com.bribetra.sdk.BribeTraNativeEventListener;
import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.error.load.LoadError;
import com.bribetra.sdk.manager.ads.NativeAdManager;
import com.bribetra.sdk.mediation.MediationNetwork;
import com.bribetra.sdk.mediation.nativead.NativeAdImpl;
import com.bribetra.sdk.mediation.nativead.NativeAdNetworkAdapter;
import com.bribetra.sdk.model.ad.Placement;
import com.bribetra.sdk.model.config.NativeConfig;
import com.bribetra.sdk.model.config.NetworkConfig;
import com.bribetra.sdk.util.ContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

  /** The caller's adapter, manager and listeners: each writes down what reaches it. */
  final List<Object> events = new ArrayList<Object>();

  /**
   * Test adapter whose switches choose whether impressions are tracked and whether clicks fail;
   * handleClick records the ad and trackImpression records "tracked <networkAd>".
   */
  class TestAdapter implements NativeAdNetworkAdapter {
    final NativeConfig nativeConfig = new NativeConfig();
    boolean needsTracking = true;
    boolean throwOnClick = false;

    public void handleClick(Context context, NativeAdImpl ad) {
      if (throwOnClick) {
        throw new IllegalStateException("network failed");
      }
      events.add(ad);
    }

    public NetworkConfig getNetworkConfig() {
      // Builds a new NetworkConfig on each call but shares one NativeConfig, so a test's change to
      // minVisibleRatio reaches every later read.
      return new NetworkConfig(new Placement("native"), nativeConfig);
    }

    public boolean needsImpressionTracking() {
      return needsTracking;
    }

    public void trackImpression(NativeAdImpl ad) {
      events.add("tracked " + ad.networkAd);
    }

    public MediationNetwork getNetwork() {
      // NativeAdImpl.getNetwork therefore returns null for the ads in these tests.
      return null;
    }
  }

  private Activity activity;
  private FrameLayout adView;

  @Before
  public void setUp() {
    ContextHolder.setContext(RuntimeEnvironment.getApplication());
    // Clears the singleton so that tracking state from an earlier test cannot carry into this one.
    ReflectionHelpers.setStaticField(NativeAdImpressionTrackingManager.class, "instance", null);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    adView = new FrameLayout(activity);
    adView.addView(new View(activity));
    // The ad view is laid out at 300 by 250 pixels inside the activity's content.
    activity.setContentView(adView, new FrameLayout.LayoutParams(300, 250));
    // The host's window manager never tells the window that it is shown: tell it, as the system would.
    Object viewRoot = ReflectionHelpers.callInstanceMethod(adView, "getViewRootImpl");
    // Called through reflection because the method is not public API.
    ReflectionHelpers.callInstanceMethod(viewRoot, "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
    // Runs the pending layout and visibility work before any test begins.
    idle(0);
  }

  /**
   * Advances the main looper's clock by the given time, running every task that falls due.
   */
  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * Each ad gets its own manager, whose impression listener records "impression <networkAd>".
   */
  private NativeAdImpl ad(TestAdapter adapter, String networkAd) {
    NativeAdManager manager = new NativeAdManager();
    manager.impressionListener = new NativeAdManager.ImpressionListener() {
      public void onImpression(boolean isFromCache, Object networkAd, NativeAdNetworkAdapter adapter) {
        events.add("impression " + networkAd);
      }
    };
    return new NativeAdImpl(adapter, networkAd, manager);
  }

  @Test
  public void visibleAdReportsImpressionOnce() {
    TestAdapter tracking = new TestAdapter();
    TestAdapter notTracking = new TestAdapter();
    notTracking.needsTracking = false;
    NativeAdImpl first = ad(tracking, "first");
    FrameLayout secondView = new FrameLayout(activity);
    // The second ad's view sits inside the first ad's view, next to its existing child.
    adView.addView(secondView, new FrameLayout.LayoutParams(300, 250));
    idle(0);

    first.impressionManager.attach(adView);
    ad(notTracking, "second").impressionManager.attach(secondView);
    // Two seconds are enough for both visible ads to be counted.
    idle(2000);
    // Only the tracking adapter gets trackImpression, and its tracked entry comes before its
    // impression entry.
    assertEquals(Arrays.<Object>asList("tracked first", "impression first", "impression second"), events);

    // Attaching the same view again after its impression adds nothing: an ad counts its impression
    // once.
    first.impressionManager.attach(adView);
    idle(2000);
    assertEquals(3, events.size());
  }

  @Test
  public void coveredAdWaitsUntilShownEnough() {
    TestAdapter adapter = new TestAdapter();
    // Half of the view must be on screen before the impression counts.
    adapter.nativeConfig.minVisibleRatio = 0.5;
    NativeAdImpl ad = ad(adapter, "ad");
    // Shifted down by 350 pixels, too little of the view shows for the 0.5 ratio, so two seconds
    // bring no events.
    adView.setTranslationY(350);
    ad.impressionManager.attach(adView);
    idle(2000);
    assertEquals(Collections.emptyList(), events);

    adView.setTranslationY(200);
    // Once enough of the view shows, the test expects tracking and the impression within 600 ms.
    idle(600);
    assertEquals(Arrays.<Object>asList("tracked ad", "impression ad"), events);
  }

  @Test
  public void screenOffPausesTracking() {
    NativeAdImpl ad = ad(new TestAdapter(), "ad");
    // Attaching while the view is shifted away keeps the ad from counting before the screen goes
    // off.
    adView.setTranslationY(400);
    ad.impressionManager.attach(adView);
    PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
    // Both the power service and the broadcast report the screen off, as they would on a device.
    shadowOf(power).setIsInteractive(false);
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    adView.setTranslationY(0);
    // Even though the view is now fully in place, nothing counts while the screen is off.
    idle(2000);
    assertEquals(Collections.emptyList(), events);

    shadowOf(power).setIsInteractive(true);
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
    // After the screen-on broadcast, a zero-length idle alone yields both events.
    idle(0);
    assertEquals(Arrays.<Object>asList("tracked ad", "impression ad"), events);
  }

  @Test
  public void detachRemovesTrackingView() {
    NativeAdImpl ad = ad(new TestAdapter(), "ad");
    adView.setTranslationY(400);
    ad.impressionManager.attach(adView);
    // attach adds one child to the ad view, next to the existing one.
    assertEquals(2, adView.getChildCount());

    ad.impressionManager.detach();
    // detach removes that child again, and afterwards bringing the view into sight counts nothing.
    assertEquals(1, adView.getChildCount());
    adView.setTranslationY(0);
    idle(2000);
    assertEquals(Collections.emptyList(), events);
  }

  @Test
  public void boundViewsSendClicksToAdapter() {
    TestAdapter adapter = new TestAdapter();
    NativeAdImpl ad = ad(adapter, "ad");
    // Click binding is built from the same ad but kept apart from impression tracking.
    NativeAdClickManager clicks = new NativeAdClickManager(ad);
    clicks.bind(adView);
    View child = adView.getChildAt(0);
    // The child itself received a click listener, so performClick returns true and the adapter
    // records the ad.
    assertTrue(child.performClick());
    assertEquals(Arrays.<Object>asList(ad), events);

    // Neither of the next two clicks may add an entry: one the network handles itself, and one on
    // the group whose handleClick throws, which must not escape performClick.
    ad.clickHandledByNetwork = true;
    child.performClick();
    ad.clickHandledByNetwork = false;
    adapter.throwOnClick = true;
    adView.performClick();
    assertEquals(1, events.size());

    // unbind clears the click listeners from both the group and its child.
    clicks.unbind();
    assertFalse(adView.hasOnClickListeners());
    assertFalse(child.hasOnClickListeners());
  }

  @Test
  public void eventsReachCallbackAndListeners() {
    BribeTraNativeEventListener listener = new BribeTraNativeEventListener() {
      public void onAdLoaded(List ads) { events.add(ads); }
      public void onLoadError(int errorCode) { events.add("error " + errorCode); }
      public void onAdClicked(NativeAd ad) { events.add(ad); }
    };
    // The callback receives the cached and load-failed events, while the public listener receives
    // loads, errors and clicks.
    NativeAdEventListenerManager.NativeAdEventCallback callback = new NativeAdEventListenerManager.NativeAdEventCallback() {
      public void onLoadFailed(BribeTraNativeEventListener listener, LoadError error) { events.add("failed " + error.errorCode); }
      public void onCached(BribeTraNativeEventListener listener) { events.add("cached"); }
    };
    LoadError error = new LoadError();
    error.errorCode = 3;

    // With no public listener, onCached still reaches the callback but onError does not.
    NativeAdEventListenerManager withoutListener = new NativeAdEventListenerManager(null, callback);
    withoutListener.onCached(true);
    withoutListener.onError(true, error);
    assertEquals(Arrays.<Object>asList("cached"), events);

    NativeAdEventListenerManager manager = new NativeAdEventListenerManager(listener, callback);
    NativeAdImpl ad = ad(new TestAdapter(), "ad");
    ad.internalListener = new NativeAdImpl.InternalListener() {
      public void onAdClicked() { events.add("internal click"); }
    };
    List<NativeAd> loaded = Arrays.<NativeAd>asList(ad);
    // Drops the entry from the listener-less manager so that the full order below can be checked.
    events.clear();
    // With a listener set, onError reaches the callback's onLoadFailed with the error.
    manager.onError(true, error);
    manager.notifyAdsLoaded(loaded);
    // The public listener receives only the error code, 3.
    manager.notifyListenerLoadError(error);
    // A click reaches the public listener first and then the ad's internal listener.
    manager.notifyAdClicked(ad);
    assertEquals(Arrays.<Object>asList("failed 3", loaded, "error 3", ad, "internal click"), events);
  }
}
