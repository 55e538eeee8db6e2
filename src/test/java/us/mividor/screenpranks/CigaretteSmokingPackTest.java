/*
 * Launches the screen-pranks launcher activity under Robolectric and checks how the cigarette pack
 * reacts to touches. A SurfaceView shadow supplies a real Surface and counts each posted frame on
 * a static semaphore. This lets openPack start the manifest's launcher activity and block until
 * the pack has drawn once, after which the cigarettes' bounds exist. Tests then send synthetic
 * touches to the static packView and inspect bounds, started intents and finishing state; teardown
 * pauses whatever openPack opened.
 */
package us.mividor.screenpranks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CigaretteSmokingPackTest.SurfaceViewWithSurface.class)
public class CigaretteSmokingPackTest {

  /**
   * Stands for the host, which gives a SurfaceView no surface under Robolectric: this one has a
   * surface whose canvas the pack's drawing thread locks and posts.
   */
  @Implements(SurfaceView.class)
  public static class SurfaceViewWithSurface extends ShadowSurfaceView {
    /**
     * Static because Robolectric makes one shadow per SurfaceView while the tests need a single
     * counter; it gains one permit per posted frame and is drained before each launch.
     */
    static final Semaphore postedFrames = new Semaphore(0);
    private final Surface surface = new Surface(new SurfaceTexture(0));

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
      // A new holder is made on each call, but every holder from one shadow locks and posts that
      // shadow's single surface.
      return new FakeSurfaceHolder() {
        @Override
        public Surface getSurface() {
          return surface;
        }

        @Override
        public Canvas lockCanvas() {
          return surface.lockCanvas(null);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
          surface.unlockCanvasAndPost(canvas);
          // Posting is the moment a frame counts as drawn, and that is what openPack waits for.
          postedFrames.release();
        }
      };
    }
  }

  private ActivityController<? extends Activity> controller;

  @After
  public void stopDrawingThread() {
    // controller stays null in tests that never call openPack, since JUnit makes a fresh test
    // instance for each test.
    if (controller != null) {
      controller.pause();
    }
  }

  /** Opens the manifest's launcher activity and waits for its first frame. */
  private CigaretteSmokingPack.CigarettePackView openPack() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Resolving the launcher intent, restricted to this package, finds the activity the manifest
    // marks as the entry point, so the test follows the manifest.
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
    ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
    // Permits left over from an earlier test's frames would let tryAcquire succeed before this
    // activity has drawn anything.
    SurfaceViewWithSurface.postedFrames.drainPermits();
    controller = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup();
    // setup runs create, start and resume; the test fails if no frame is posted within ten
    // seconds.
    assertTrue(SurfaceViewWithSurface.postedFrames.tryAcquire(10, TimeUnit.SECONDS));
    // The view is taken from a static field on the activity class, not from the controller.
    return CigaretteSmokingPack.packView;
  }

  private static void touch(CigaretteSmokingPack.CigarettePackView view, int action, int x, int y) {
    // Down time, event time and meta state are all zero; recycle hands the event back to the
    // platform's pool after dispatch.
    MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  @Test
  public void pulledCigaretteOpensSmoking2() throws Exception {
    CigaretteSmokingPack.CigarettePackView pack = openPack();
    Activity activity = controller.get();
    assertTrue(activity instanceof CigaretteSmokingPack);
    for (int i = 0; i < 7; i++) {
      assertNotNull(pack.myCigarettesDrawableInPack[i]);
    }

    // Cigarette 0's bounds are copied before the drag; the touch lands at their horizontal centre,
    // 10 pixels below the top.
    Rect cigarette = pack.myCigarettesDrawableInPack[0].copyBounds();
    int x = cigarette.centerX(), y = cigarette.top + 10, height = cigarette.height();
    touch(pack, MotionEvent.ACTION_DOWN, x, y);
    // Rising 3/10 of the height must move the cigarette by the same amount without starting
    // anything; for a height of 200, the finger and the top both rise 60 pixels. Multiplying
    // before dividing keeps both integer offsets equal.
    touch(pack, MotionEvent.ACTION_MOVE, x, y - height * 3 / 10);
    assertEquals(cigarette.top - height * 3 / 10, pack.myCigarettesDrawableInPack[0].getBounds().top);
    assertNull(shadowOf(activity).getNextStartedActivity());

    // At 7/10 of the height (140 pixels for a height of 200), the pack must start Smoking2, set
    // RESULT_OK and finish, so the trigger point lies above 3/10 and no higher than 7/10.
    touch(pack, MotionEvent.ACTION_MOVE, x, y - height * 7 / 10);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(Smoking2.class.getName(), started.getComponent().getClassName());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void touchBesideCigarettesMovesNothing() throws Exception {
    CigaretteSmokingPack.CigarettePackView pack = openPack();
    Rect[] before = new Rect[7];
    for (int i = 0; i < 7; i++) {
      before[i] = pack.myCigarettesDrawableInPack[i].copyBounds();
    }
    int y = before[0].top + 10;
    // Touching at x 0 and dragging a full cigarette height must leave all seven bounds unchanged,
    // start nothing and keep the activity open.
    touch(pack, MotionEvent.ACTION_DOWN, 0, y);
    touch(pack, MotionEvent.ACTION_MOVE, 0, y - before[0].height());

    for (int i = 0; i < 7; i++) {
      assertEquals(before[i], pack.myCigarettesDrawableInPack[i].getBounds());
    }
    assertNull(shadowOf(controller.get()).getNextStartedActivity());
    assertFalse(controller.get().isFinishing());
  }

  @Test
  public void touchBeforeFirstFrameMovesNothing() {
    // Created but not resumed: the drawing thread has not built the cigarettes yet.
    Activity activity = Robolectric.buildActivity(CigaretteSmokingPack.class).create().get();
    // packView is used right after create; the drag from y 500 to 0 must neither throw nor start
    // anything while the cigarettes are unbuilt.
    touch(CigaretteSmokingPack.packView, MotionEvent.ACTION_DOWN, 500, 500);
    touch(CigaretteSmokingPack.packView, MotionEvent.ACTION_MOVE, 500, 0);
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void backPressClosesPack() throws Exception {
    openPack();
    // A back press on its own must finish the pack activity.
    controller.get().onBackPressed();
    assertTrue(controller.get().isFinishing());
  }

  @Test
  public void smoking2ShowsCigarette() {
    Smoking2 activity = Robolectric.buildActivity(Smoking2.class).setup().get();
    ViewGroup content = activity.findViewById(android.R.id.content);
    // Smoking2's content holds the cigarette image as its first child, and the check is on the
    // resource its drawable was created from.
    ImageView cigarette = (ImageView) content.getChildAt(0);
    assertEquals(R.drawable.cigarettescreen_cigarette, shadowOf(cigarette.getDrawable()).getCreatedFromResId());
  }
}
