/*
 * Robolectric tests of the network-order timer, of the registry that gives a network without
 * concurrent loading to one ad type at a time, and of the load check. Loaders add themselves to
 * the registry singleton's listener list when they are constructed. resetRegistry therefore clears
 * the singleton before each test, so loaders from earlier tests cannot be refreshed. Ticks follow
 * the main looper's clock, while pending-network deadlines need real elapsed time.
 */
package com.bribetra.sdk.f.a.networkorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bribetra.sdk.mediation.NetworkAdapter;
import com.bribetra.sdk.mediation.NetworkLoadingPolicy;
import com.bribetra.sdk.model.ad.AdType;
import com.bribetra.sdk.model.ad.MediationNetwork;
import com.bribetra.sdk.model.ad.Placement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkOrderTest {

  /** The caller's loader: counts its ticks and refreshes. */
  static class TestLoader extends NetworkOrderLoader {
    /**
     * The value the timer reads as the last update time; changing it makes the timer refresh.
     */
    long updateTime = 0L;
    int ticks = 0;
    int refreshes = 0;

    public long getLastUpdateTime() { return updateTime; }
    public void tick() { ticks++; }
    public void refresh() { refreshes++; }
  }

  /** The caller's adapter: answers isLoaded with loaded, or throws when it is null. */
  static MediationNetwork network(String name, final Boolean loaded, final boolean concurrentLoading) {
    return new MediationNetwork(name, new NetworkAdapter() {
      public boolean isLoaded() {
        if (loaded == null) {
          throw new IllegalStateException("adapter failed");
        }
        return loaded;
      }

      public NetworkLoadingPolicy getLoadingPolicy() {
        // The concurrentLoading flag decides whether the registry lets more than one ad type hold
        // the network.
        return new NetworkLoadingPolicy(concurrentLoading);
      }
    });
  }

  @Before
  public void resetRegistry() {
    // Drops the singleton, and with it every loader registered by earlier tests.
    ReflectionHelpers.setStaticField(NetworkOrderRegistry.class, "instance", null);
  }

  private static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void timerTicksRefreshesAndReportsExpiredNetworks() throws Exception {
    TestLoader loader = new TestLoader();
    final List<MediationNetwork> timedOut = new ArrayList<MediationNetwork>();
    NetworkOrderLoaderTimer timer = new NetworkOrderLoaderTimer(AdType.INTERSTITIAL, new Placement("p"));
    timer.setLoader(loader);
    timer.setCallback(new NetworkOrderTimer.TimeoutListener() {
      public void onTimeout(MediationNetwork network) {
        timedOut.add(network);
      }
    });
    timer.start();
    // start posts the first tick, which runs as soon as the looper idles; no refresh happens on
    // that tick.
    idle(0);
    assertTrue(timer.isStarted());
    assertEquals(1, loader.ticks);
    assertEquals(0, loader.refreshes);

    // After the update time changes, two one-second steps add two ticks (1 + 2 = 3) but only one
    // refresh, so an unchanged time does not refresh again.
    loader.updateTime = 7L;
    idle(1000);
    idle(1000);
    assertEquals(3, loader.ticks);
    assertEquals(1, loader.refreshes);

    MediationNetwork late = network("late", true, true);
    MediationNetwork removed = network("removed", true, true);
    // Both networks wait 1000 ms, and the removed one must never be reported.
    timer.addPending(late, 1000);
    timer.addPending(removed, 1000);
    timer.removePending(removed);
    // One second of looper time alone does not expire the deadline.
    idle(1000);
    assertEquals(Arrays.asList(), timedOut);
    // Deadlines are wall-clock time, which the host's looper clock does not move.
    Thread.sleep(1100);
    // After real time has passed, the next ticks report the late network and nothing else.
    idle(1000);
    idle(1000);
    assertEquals(Arrays.asList(late), timedOut);

    // Once the stop has run, three more seconds add no ticks.
    timer.stop();
    idle(0);
    assertFalse(timer.isStarted());
    int ticks = loader.ticks;
    idle(3000);
    assertEquals(ticks, loader.ticks);

    // A stop() right after start() still cancels the timer that start() posts.
    timer.start();
    timer.stop();
    idle(3000);
    assertFalse(timer.isStarted());
    assertEquals(ticks, loader.ticks);
  }

  @Test
  public void registryLetsOneAdTypeHoldExclusiveNetwork() {
    NetworkOrderRegistry registry = NetworkOrderRegistry.getInstance();
    TestLoader loader = new TestLoader();
    MediationNetwork exclusive = network("exclusive", true, false);

    // A network without concurrent loading is held by one ad type: another type is refused and
    // sees it as locked by another type, while the holder does not.
    assertTrue(registry.tryAcquire(AdType.INTERSTITIAL, exclusive));
    assertFalse(registry.tryAcquire(AdType.REWARDED, exclusive));
    assertTrue(registry.isLockedByOther(AdType.REWARDED, exclusive));
    assertFalse(registry.isLockedByOther(AdType.INTERSTITIAL, exclusive));

    // A release by a type that does not hold the network changes nothing and refreshes no loader.
    registry.release(AdType.REWARDED, "exclusive");
    assertEquals(0, loader.refreshes);
    assertTrue(registry.isLockedByOther(AdType.REWARDED, exclusive));

    // A release by the holder frees the network and refreshes the registered loader once, so the
    // other type can now acquire it.
    registry.release(AdType.INTERSTITIAL, "exclusive");
    assertEquals(1, loader.refreshes);
    assertTrue(registry.tryAcquire(AdType.REWARDED, exclusive));

    // A network that allows concurrent loading is acquired by several types at once and is never
    // locked by another type.
    MediationNetwork concurrent = network("concurrent", true, true);
    assertTrue(registry.tryAcquire(AdType.INTERSTITIAL, concurrent));
    assertTrue(registry.tryAcquire(AdType.REWARDED, concurrent));
    assertFalse(registry.isLockedByOther(AdType.REWARDED, concurrent));
  }

  @Test
  public void loadCheckAsksAdapterAndFailsClosed() {
    // The check asks the adapter's isLoaded, and an adapter that throws counts as not loaded
    // instead of propagating the exception.
    assertTrue(new NetworkLoadCheck(network("loaded", true, true), 1000L).isLoaded());
    assertFalse(new NetworkLoadCheck(network("empty", false, true), 1000L).isLoaded());
    assertFalse(new NetworkLoadCheck(network("failing", null, true), 1000L).isLoaded());
  }
}
