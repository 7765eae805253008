/*
 * Draws a scaled background image with two vertical bars, one for the activity's temperature and
 * one for its humidity, on a drawing thread that exists while the surface exists. Touches on the
 * UI thread and the drawing thread share mMeasureStart, mLastH and the static Constants flags. In
 * debug mode, while a finger stays down, the humidity reading is recorded once it has held for
 * over two seconds. The recorded value is appended to a text file in app storage and shown at the
 * top left of later frames.
 */
package com.alretro.mxsensor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class THImageView extends SurfaceView implements SurfaceHolder.Callback {
	private DrawThread mDrawThread;
	
	/**
	 * Static, so every instance guards isDirty with the same lock.
	 */
	private static final Object touchLock = new Object();
	MainActivity mActivity;

	private boolean mMeasureStart = false;
	/**
	 * -100 lies outside 0–100, so the first real humidity reading always counts as a change and
	 * starts the stability timer.
	 */
	private float mLastT = -100;
	private float mLastH = -100;
	private long mLastMeasureTime;
	/**
	 * Counts taps up to 5 and then stops counting.
	 */
	private int mTryDebugMode = 0;
	
	/**
	 * Set by the drawing thread's constructor once the background has been scaled.
	 */
	private int bgLeftMargin;
	private int bgTopMargin;
	
	private SurfaceHolder mHolder;

	public THImageView(Activity context) {
		super(context);
		mActivity = (MainActivity)context;

		mHolder = this.getHolder();
		mHolder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The thread's field initialisers read getWidth() and getHeight(), so it is created only
		// here, once the view has a size.
		if (mDrawThread == null) {
			mDrawThread = new DrawThread(mHolder, this.getContext());
			mDrawThread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// The loop ends after its current frame. Dropping the reference lets the next
		// surfaceCreated build a new thread sized to the view.
		if (mDrawThread != null) {
			mDrawThread.setRunFlag(false);
			mDrawThread = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDrawThread == null) {
			return false;
		}
		// Masking strips the pointer index, so multi-touch events match the plain action
		// constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Five taps switch on debug mode; afterwards a tap starts a measurement
			if(!Constants.mDebugMode){
				if(mTryDebugMode<5){
					mTryDebugMode++;
					if(mTryDebugMode==5){
						mActivity.ShowToast();
						Constants.mDebugMode=true;
					}
				}
			}else{
				mMeasureStart = true;
			}
			synchronized (touchLock) {
				mDrawThread.isDirty = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			synchronized (touchLock) {
				mDrawThread.isDirty = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			synchronized (touchLock) {
				mDrawThread.isDirty = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger cancels a measurement. Resetting mLastH makes the next one start
			// its timer afresh.
			mMeasureStart = false;
			mLastH = -100;

			synchronized (touchLock) {
				mDrawThread.isDirty = true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			synchronized (touchLock) {
				mDrawThread.isDirty = true;
			}
			break;
		default:
			break;
		}

		return true;
	}
	public void RedrawImage(){
		if (mDrawThread != null) {
			mDrawThread.isDirty = true;
		}
	}
	class DrawThread extends Thread {
		boolean isRun = true;
		boolean isDirty = true;

		SurfaceHolder mHolder;
		Context mCtx;

		int height = getHeight();
		int width = getWidth();
		double ratio = (double)width/height;
		
		Bitmap TempBG = BitmapFactory.decodeResource(getResources(), R.drawable.mxh2101);
		Bitmap bg = null;
		Bitmap tempBar = BitmapFactory.decodeResource(getResources(), R.drawable.temp_bar);
		Bitmap rTempBar = null;
		Bitmap humBar = BitmapFactory.decodeResource(getResources(), R.drawable.hum_bar);
		Bitmap rHumBar = null;
		Bitmap tempLabel = BitmapFactory.decodeResource(getResources(), R.drawable.temp_label);
		Bitmap rTempLabel = null;
		Bitmap humLabel = BitmapFactory.decodeResource(getResources(), R.drawable.hum_label);
		Bitmap rHumLabel = null;
		int bgWidth=0;
		int bgHeight=0;
		int barGapY=0;
		int tempBarGapX=0;
		int humBarGapX=0;
		int barHeight=0;
		int barWidth=0;
		int labelHeight=0;
		int labelWidth=0;
		int tLabelGapX=0;
		int hLabelGapX=0;
		Paint pMarkText;

		public DrawThread(SurfaceHolder holder, Context context) {
			double ratioImage=0;
			mHolder = holder;
			mCtx = context;
			pMarkText = new Paint();
			
			ratioImage=(double)TempBG.getWidth()/TempBG.getHeight();
			// The background is fitted inside the view. For example, a 1080x1920 view (ratio
			// 0.5625) and an 800x1000 image (ratio 0.8) take the width branch. That gives
			// 1080x1350 with a top margin of (1920-1350)/2 = 285.
			if(ratio<ratioImage){
				bgWidth=width;
				bgHeight=(int)(((double)width/TempBG.getWidth())*TempBG.getHeight());
				bg=Bitmap.createScaledBitmap(TempBG, bgWidth, bgHeight, true);
			}else{
				bgWidth=(int)(((double)TempBG.getWidth()*height)/TempBG.getHeight());
				bgHeight=height;
				bg=Bitmap.createScaledBitmap(TempBG, bgWidth, bgHeight, true);
			}
			bgTopMargin= (height-bg.getHeight())/2;
			bgLeftMargin = (width-bg.getWidth())/2;
			// Bar placement is given as fractions of the scaled background, offset by its margins,
			// so it lines up on any screen size.
			barGapY= (int)(bgHeight*0.1198+bgTopMargin);
			tempBarGapX=(int)(bgWidth*0.2857+bgLeftMargin);
			humBarGapX=(int)(bgWidth*0.6435+bgLeftMargin);
			barHeight=(int)(bgHeight*0.6039);
			barWidth=(int)(bgWidth*0.0714);
			labelWidth = barWidth*2;
			labelHeight=barWidth;
			// The temperature label sits left of its bar with a gap of two bar widths. The
			// humidity label starts two bar widths past the right edge of its bar.
			tLabelGapX = tempBarGapX-barWidth*2-labelWidth;
			hLabelGapX = humBarGapX+barWidth*3;
			
			rTempLabel = Bitmap.createScaledBitmap(tempLabel, labelWidth,  labelHeight, true);
			rHumLabel = Bitmap.createScaledBitmap(humLabel, labelWidth,  labelHeight, true);

			pMarkText.setFlags(Paint.ANTI_ALIAS_FLAG);			
			pMarkText.setAntiAlias(true);
			pMarkText.setColor(Color.BLACK);
			
			Log.e("MX","bgTopMargin="+bgTopMargin+"/bgLeftMargin="+bgLeftMargin);
		}

		public void setRunFlag(boolean flag) {
			isRun = flag;
		}

		@Override
		public void run() {
			// Each pass redraws the whole frame, whether or not isDirty is set.
			while (isRun) {
				Canvas canvas = mHolder.lockCanvas();
				try {
					sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				synchronized (mHolder) {
					// lockCanvas can return null when the surface is not ready. The frame is then
					// skipped and retried.
					if (canvas == null) {
						continue;
					}

					try {
						canvas.drawColor(Color.WHITE);
						if(bg!=null)
							canvas.drawBitmap(bg, bgLeftMargin, bgTopMargin, null);
						float t = mActivity.getTemp();
						if(t>=-40 && t<=100){
							// The range -40 to 100 maps linearly onto the bar height. For example,
							// t = 30 gives barHeight*70/140, half the bar. The bar grows upward
							// from the bottom at barGapY+barHeight.
							int tempBarHeight = (int) ((double) barHeight * (40+t) / 140);
							rTempBar = Bitmap.createScaledBitmap(tempBar, barWidth, tempBarHeight, true);
							canvas.drawBitmap(rTempBar, tempBarGapX, barGapY+barHeight-tempBarHeight, null);
							
							canvas.drawBitmap(rTempLabel, tLabelGapX, barGapY+barHeight-tempBarHeight-labelHeight/2, null);
							pMarkText.setTextSize(labelHeight/2);
							// The text is drawn at a quarter label height below the label's
							// midpoint, which sits at the bar top.
							canvas.drawText(String.format("%3.1f", t)+" C",tLabelGapX+labelWidth/10,  barGapY+barHeight-tempBarHeight+labelHeight/4, pMarkText);							
						}
						float rh = mActivity.getHum();
						if(rh>=0 && rh<=100){
							// Humidity 0–100 maps directly onto the bar height, so rh = 50 fills
							// half the bar.
							int humBarHeight = (int) ((double) barHeight * rh / 100);
							rHumBar = Bitmap.createScaledBitmap(humBar, barWidth, humBarHeight, true);
							canvas.drawBitmap(rHumBar, humBarGapX, barGapY+barHeight-humBarHeight, null);
							
							canvas.drawBitmap(rHumLabel, hLabelGapX, barGapY+barHeight-humBarHeight-labelHeight/2, null);

							pMarkText.setTextSize(labelHeight/2);
							canvas.drawText( String.format("%3.1f",rh)+" %",hLabelGapX+labelWidth/6, barGapY+barHeight-humBarHeight+labelHeight/4, pMarkText);							

							if(Constants.mDebugMode){
								if(mMeasureStart){
									// Any change in the reading restarts the two-second window.
									if(mLastH!=rh){
										mLastH=rh;
										mLastMeasureTime = System.currentTimeMillis();
									}else{
										// Record the reading once it has stayed unchanged for over two seconds
										long time = System.currentTimeMillis();
										if((time - mLastMeasureTime)>2000)
										{
											Vibrator vibe = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
											// The one-second vibration signals that the reading
											// was taken.
											vibe.vibrate(1000);
											mLastMeasureTime = time;
											Date date = new Date(mLastMeasureTime);
											SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
											String strDT= simpleDateFormat.format(date);
											Constants.mMeasuredData = rh;
											
											String dirPath = mActivity.getFilesDir().getAbsolutePath();
											File file = new File(dirPath);
											if(!file.exists()){
												file.mkdirs();
											}
											File savefile = new File(dirPath+"/"+"RHData.txt");
											try {
												RandomAccessFile fos = new RandomAccessFile(savefile, "rw");
												// Seeking to the current length makes each write
												// append a line instead of overwriting earlier
												// records.
												fos.seek(fos.length());
												String str = "["+strDT+"] "+"RH: "+mLastH+"%\n";
												fos.write(str.getBytes());
												fos.close();
											} catch (IOException e) {
											}
											
											// One reading per touch. Another is taken only after a
											// new tap.
											mMeasureStart = false;
											mLastH = -100;
										}
									}
								}
								// A negative value means nothing has been recorded yet.
								if(Constants.mMeasuredData>=0){
									pMarkText.setColor(Color.BLUE);
									pMarkText.setTextSize(labelHeight);
									canvas.drawText("RH: "+String.format("%3.1f",Constants.mMeasuredData)+" %", 10, labelHeight, pMarkText);
								}
							}
							
						}						
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Posting in finally releases the canvas even when drawing throws, so the
						// next lockCanvas can succeed.
						if (canvas != null)
							mHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}
}
