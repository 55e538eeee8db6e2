/*
 * Shows a full-screen cigarette pack on a SurfaceView and lets the user drag single cigarettes
 * upward; once one is pulled far enough it starts Smoking2 and finishes. onCreate measures the
 * display, then builds the view and its touch listener. onResume starts a drawing thread running
 * CigarettePackView.run, and onPause stops and joins it. The drawing thread lays out the pack, the
 * lid and seven SthForSmoke cigarettes on its first frame. After that, touch events on the UI
 * thread move a cigarette's top edge, and each SthForSmoke mirrors its bounds into the shared
 * myCigarettesDrawableInPack array that the drawing thread paints every frame.
 */
package us.mividor.screenpranks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;


public class CigaretteSmokingPack extends Activity
{
    /**
     * Static so that SthForSmoke instances can reach the view's drawable array and resources; it
     * is replaced on every onCreate.
     */
    static CigarettePackView packView;
    /**
     * Y of the previous touch event, used to turn each ACTION_MOVE into a relative drag distance.
     */
    private float lastActionMovePlace_Y;
    /**
     * Stops Smoking2 from being launched twice when more move events arrive before finish takes
     * effect.
     */
    private boolean lightCigaretteActivityStarted = false;
    
    private Context activityContext = this;
    /**
     * Cigarette picked at ACTION_DOWN, or -1 when the press hit no cigarette or the layout is not
     * built yet.
     */
    private int grabbedCigaretteIndex = -1;
    /**
     * Display size in pixels, set in onCreate; all of the view's layout is derived from these two
     * values.
     */
    int measuredWidth = 0;
    int measuredHeight = 0;
    
    
    public void onBackPressed() {
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
    
    @SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // BuildConfig.DEBUG is the constant false, so the ad SDK is initialised on every create.
        if(!BuildConfig.DEBUG) {
            
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        }
        WindowManager w = getWindowManager();
        // Display.getSize exists from API 13 on; older devices fall back to the deprecated
        // getWidth and getHeight.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            w.getDefaultDisplay().getSize(size);
            measuredWidth = size.x;
            measuredHeight = size.y;
        }
        else {
            @SuppressWarnings("deprecation")
            Display d = w.getDefaultDisplay(); 
            @SuppressWarnings("deprecation")
            int screenWidth = d.getWidth();
            @SuppressWarnings("deprecation")
            int screenHeight = d.getHeight();
            measuredWidth = screenWidth;
            measuredHeight = screenHeight;
        }
        packView = new CigarettePackView(this);
        packView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        lastActionMovePlace_Y = event.getY();
                        grabbedCigaretteIndex = packView.getGrabbedCigaretteIndex((int) event.getX(), (int) event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (grabbedCigaretteIndex != -1)
                        {
                            // Previous minus current Y, so an upward drag gives a positive value
                            // that is subtracted from the top edge: last 500, now 480 gives 20,
                            // and a top of 576 becomes 556.
                            packView.moveMyCigaretteUpOrDown(grabbedCigaretteIndex, (int) (lastActionMovePlace_Y - event.getY()));
                        }
                        // Updated even when nothing is grabbed, so the next delta counts only from
                        // this event.
                        lastActionMovePlace_Y = event.getY();
                        // Checked on every move event, whether or not a cigarette is grabbed.
                        if (packView.shouldILightMyCigarette() && !lightCigaretteActivityStarted)
                        {
                            lightCigaretteActivityStarted = true;
                            Intent returnToKeyPadScreen = new Intent();
                            CigaretteSmokingPack.this.setResult(Activity.RESULT_OK, returnToKeyPadScreen);
                            Intent lightCigarette = new Intent(activityContext, Smoking2.class);
                            startActivity(lightCigarette);
                            CigaretteSmokingPack.this.finish();
                        }
                        break;
                }
                // Consuming ACTION_DOWN is what keeps the following ACTION_MOVE events coming to
                // this listener.
                return true;
            }
        });
        setContentView(packView);
    }

    protected void onPause()
    {
        super.onPause();
        // Stops and joins the drawing thread before the activity leaves the foreground.
        packView.onPause();
    }

    protected void onResume()
    {
        super.onResume();
        // A new Thread is built on each resume because a finished thread cannot be started again.
        packView.onResume();
    }

    class CigarettePackView extends SurfaceView implements Runnable
    {
        /**
         * BOX_HEIGHT, CIGARETTES_IN_BOX_HEIGHT and HOW_MANY_PROC_OF_CIGAR_PULL_UNTILL_SMOKE are
         * used as percentages, while OPACITY_CHANGING_SPEED is the alpha step per frame.
         */
        private final int BOX_HEIGHT = 80,
                OPACITY_CHANGING_SPEED = 30, CIGARETTES_IN_BOX_HEIGHT = 70, RUNNING_SLEEP_TIME = 0, HOW_MANY_PROC_OF_CIGAR_PULL_UNTILL_SMOKE = 60,
                CIGARETTES_IN_PACKAGE_AMOUNT = 7;
        /**
         * CIGARETTES_IN_BOX_WIDTH is a percentage of the pack width per cigarette, and
         * MAXIMUM_BOX_WIDTH_PROPORTION is the pack width as a fraction of its height.
         */
        private double CIGARETTES_IN_BOX_WIDTH = 12.125,
                       MAXIMUM_BOX_WIDTH_PROPORTION = 0.8;
        private double leftTopPackX, leftTopPackY, rightBottomPackX, rightBottomPackY;
        /**
         * Volatile because the UI thread and the drawing thread both read and write these flags.
         */
        private volatile boolean isBoxClosed = false, isRunning = true, firstRound = true;
        Drawable myCigarettesDrawableInPack[] = new Drawable[CIGARETTES_IN_PACKAGE_AMOUNT];
        private Thread myThread = null;
        private Canvas myCanvas = null;
        private Drawable myCigarettePack = null, myOpenedLid;
        private SurfaceHolder myHolder;
        /**
         * Alpha applied to myOpenedLid, kept in the range 0 to 255.
         */
        private int closedLidTransparency = 0;
        private SthForSmoke myCigarettesInBox[];

        public CigarettePackView(Context context)
        {
            super(context);
            myHolder = getHolder();
            myCigarettesInBox = new SthForSmoke[CIGARETTES_IN_PACKAGE_AMOUNT];
        }

        public void run()
        {
            while (isRunning)
            {
                if (!myHolder.getSurface().isValid())
                    continue;
                try
                {
                    Thread.sleep(RUNNING_SLEEP_TIME);
                }
                catch (Exception ignore)
                {
                }
                try
                {
                    myCanvas = myHolder.lockCanvas();
                    // The surface can go between the validity check and the lock.
                    if (myCanvas == null)
                        continue;
                    synchronized (myHolder)
                    {
                        // Filling the whole screen black erases the previous frame before anything
                        // is redrawn.
                        Paint backgroundPaint = new Paint();
                        backgroundPaint.setColor(Color.BLACK);
                        myCanvas.drawRect(0, 0, measuredWidth, measuredHeight, backgroundPaint);
                        // The pack and cigarette geometry is built on the drawing thread's first
                        // frame. Until this block has run, touch handlers find no cigarette to
                        // grab or light.
                        if (firstRound)
                        {
                            countMyCigarettePack();
                            for (int i = 0; i < CIGARETTES_IN_PACKAGE_AMOUNT; i++)
                                myCigarettesInBox[i] = new SthForSmoke((int) ((int) Math.abs(leftTopPackX - rightBottomPackX)
                                        * CIGARETTES_IN_BOX_WIDTH / 100), measuredHeight * CIGARETTES_IN_BOX_HEIGHT / 100, i, measuredHeight,
                                        measuredWidth);
                            countMyLid();
                            firstRound = false;
                        }
                        drawMyOpenedLidAndCigarettes(myCanvas, isBoxClosed);
                        // The pack is drawn last, so it covers the lid and the cigarettes where
                        // they overlap.
                        myCigarettePack.draw(myCanvas);
                    }
                }
                finally
                {
                    // Unlocks only a canvas that was actually locked.
                    if (myCanvas != null)
                    {
                        myHolder.unlockCanvasAndPost(myCanvas);
                    }
                }
            }
        }

        private void countMyCigarettePack()
        {
            // The pack is BOX_HEIGHT percent of the screen height tall and 0.8 times that wide,
            // centred. For 1080x1920 the height is 1536 and the width 1228.8, so left is -74.4,
            // clamped to 0.
            leftTopPackX = (measuredWidth - (measuredHeight * BOX_HEIGHT / 100  * MAXIMUM_BOX_WIDTH_PROPORTION)) / 2;
            leftTopPackX = ( leftTopPackX < 0 ) ? 0 : leftTopPackX;
            leftTopPackY = measuredHeight - (measuredHeight * BOX_HEIGHT / 100);
            // Right mirrors left, so the pack stays centred; the bottom sits on the screen's
            // bottom edge.
            rightBottomPackX =measuredWidth - (int) leftTopPackX;
            rightBottomPackY = measuredHeight;
            myCigarettePack = getResources().getDrawable(R.drawable.cigarettescreen_pack);
            myCigarettePack.setBounds((int) leftTopPackX, (int) leftTopPackY, (int) rightBottomPackX, (int) rightBottomPackY);
        }

        public int getGrabbedCigaretteIndex(int clicked_X, int clicked_Y)
        {
            if (!isBoxClosed && !firstRound)
            {
                // Touches below this line miss: for a height of 1920 it is 1920 - 1132 = 788, so
                // only Y between a cigarette's top and 788 counts.
                int bottomLineOfVisiblePartOfCigarettes_Y = measuredHeight - (measuredHeight * 59 / 100);
                for (int i = 0; i < CIGARETTES_IN_PACKAGE_AMOUNT; i++)
                {
                    // Cigarettes are tested in index order and the first hit wins.
                    if (myCigarettesInBox[i].getPos_left_X() <= clicked_X &&
                            myCigarettesInBox[i].getPos_right_X() >= clicked_X &&
                            myCigarettesInBox[i].getPos_left_Y() <= clicked_Y &&
                            bottomLineOfVisiblePartOfCigarettes_Y >= clicked_Y)
                        return i;
                }
            }
            return -1;
        }

        public boolean canIClosePackage()
        {
            boolean canClose = true;
            // True only when every cigarette's top is within 20 px of its resting top: with a
            // height of 1344 on a 1920 screen, a top of 556 or more.
            for (int i = 0; i < CIGARETTES_IN_PACKAGE_AMOUNT; i++)
                if (myCigarettesInBox[i].getPos_left_Y() < (measuredHeight - myCigarettesInBox[i].getCigaretteHeightPix()) - 20)
                {
                    canClose = false;
                    break;
                }
            return canClose;
        }

        public void moveMyCigaretteUpOrDown(int cigaretteIndex, int moveToPos_Y)
        {
            int newPosition_Y = myCigarettesInBox[cigaretteIndex].getPos_left_Y() - moveToPos_Y;
            // Clamped only downward, so a cigarette cannot sink below its resting place; upward
            // movement has no limit here.
            if (newPosition_Y > measuredHeight - myCigarettesInBox[cigaretteIndex].getCigaretteHeightPix())
                newPosition_Y = measuredHeight - myCigarettesInBox[cigaretteIndex].getCigaretteHeightPix();
            myCigarettesInBox[cigaretteIndex].setPos_left_Y(newPosition_Y);
        }

        private void countMyLid()
        {
            myOpenedLid = getResources().getDrawable(R.drawable.cigarettescreen_lid_opened);
            // The lid uses exactly the pack's bounds.
            myOpenedLid.setBounds((int) leftTopPackX, (int) leftTopPackY, (int) rightBottomPackX, (int) rightBottomPackY);
        }

        private void drawMyOpenedLidAndCigarettes(Canvas canvas, boolean drawClosedLid)
        {
            int maxAlpha = 255;
            // Alpha moves 30 per frame toward 0 while the lid is marked closed and toward 255
            // otherwise; from 240 it reaches 270, and the next line clamps it to 255.
            if (drawClosedLid && closedLidTransparency > 0)
                closedLidTransparency -= OPACITY_CHANGING_SPEED;
            else if (!drawClosedLid && closedLidTransparency < maxAlpha)
                closedLidTransparency += OPACITY_CHANGING_SPEED;
            closedLidTransparency = (closedLidTransparency <= maxAlpha) ? (closedLidTransparency < 0) ? 0 : closedLidTransparency : maxAlpha;
            myOpenedLid.setAlpha(closedLidTransparency);
            myOpenedLid.draw(canvas);
            for (int index = 0; index < myCigarettesInBox.length; index++)
            {
                myCigarettesDrawableInPack[index].draw(canvas);
            }
        }

        public void onPause()
        {
            // Ends the run loop; join then waits for the frame in progress to finish.
            isRunning = false;
            while (true)
            {
                try
                {
                    myThread.join();
                }
                catch (Exception e)
                {}
                break;
            }
            myThread = null;
        }

        public boolean shouldILightMyCigarette()
        {
            boolean returnValue = false;
            // The !firstRound test makes this false until the layout exists. Cigarette 0's height
            // serves for all, since every cigarette gets the same height. For a height of 1344 on
            // a 1920 screen, a bottom edge above 1114 triggers, a lift of more than 806 px.
            for (int i = 0; !firstRound && i < CIGARETTES_IN_PACKAGE_AMOUNT; i++)
                if (myCigarettesInBox[i].getPos_right_Y() < (measuredHeight - (myCigarettesInBox[0]
                        .getCigaretteHeightPix() * (HOW_MANY_PROC_OF_CIGAR_PULL_UNTILL_SMOKE) / 100)))
                {
                    returnValue = true;
                    break;
                }
            return returnValue;
        }

        public void onResume()
        {
            isRunning = true;
            myThread = new Thread(this);
            myThread.start();
        }

        public void setCigareteBoxAsClosed(boolean closeBox)
        {
            // Read by the drawing thread for the lid fade and by getGrabbedCigaretteIndex.
            isBoxClosed = closeBox;
        }
    }

    /**
     * One cigarette's rectangle in screen pixels. Its X edges are fixed at construction, and its Y
     * edges change as it is dragged.
     */
    class SthForSmoke
    {
        private int pos_left_X;
        private int pos_right_X;
        private int pos_left_Y, pos_right_Y;
        private int cigaretteHeightPix, cigaretteIndex, deviceHeight;
        private int SPACE_BETWEEN_CIGARETTES = 5;

        public SthForSmoke(int cigaretteWidthPix, int cigaretteHeightPix, int cigaretteIndex, int deviceHeight, int deviceWidth)
        {
            this.cigaretteHeightPix = cigaretteHeightPix;
            this.cigaretteIndex = cigaretteIndex;
            this.deviceHeight = deviceHeight;
            // Cigarettes are laid out right to left from the screen's right edge. For a width of
            // 1080 and a cigarette width of 130, index 0 gets left 1080 - 130 - 5 - 26 = 919 and
            // index 6 gets 109.
            pos_left_X = (deviceWidth - ((cigaretteIndex + 1) * cigaretteWidthPix) - ((cigaretteIndex + 1) * SPACE_BETWEEN_CIGARETTES) - cigaretteWidthPix / 5);
            pos_right_X = pos_left_X + cigaretteWidthPix;
            pos_left_Y = deviceHeight - cigaretteHeightPix;
            pos_right_Y = deviceHeight;
            // This writes into the static packView, so that view must already be assigned
            // before any instance is built. onCreate assigns it before onResume starts the drawing
            // thread.
            packView.myCigarettesDrawableInPack[cigaretteIndex] = packView.getResources().getDrawable(R.drawable.cigarettescreen_cigarette);
            packView.myCigarettesDrawableInPack[cigaretteIndex].setBounds(pos_left_X, pos_left_Y, pos_right_X, pos_left_Y + cigaretteHeightPix);
        }

        public int getPos_left_Y()
        {
            return pos_left_Y;
        }

        public void setPos_left_Y(int pos_left_Y)
        {
            this.pos_left_Y = pos_left_Y;
            // Simplifies to pos_left_Y + cigaretteHeightPix, so the height stays constant.
            pos_right_Y = deviceHeight - (deviceHeight - pos_left_Y - cigaretteHeightPix);
            // A fresh drawable is stored in the shared array on every move, and the drawing thread
            // paints it on its next frame.
            packView.myCigarettesDrawableInPack[cigaretteIndex] = packView.getResources().getDrawable(R.drawable.cigarettescreen_cigarette);
            packView.myCigarettesDrawableInPack[cigaretteIndex].setBounds(pos_left_X, pos_left_Y, pos_right_X, pos_right_Y);
        }

        public int getPos_right_X()
        {
            return pos_right_X;
        }

        public int getPos_left_X()
        {
            return pos_left_X;
        }

        public int getCigaretteHeightPix()
        {
            return cigaretteHeightPix;
        }

        public int getPos_right_Y()
        {
            return pos_right_Y;
        }
    }
}
