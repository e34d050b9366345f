/*
 * Draws a ring fitted into a square, with a coloured arc that grows with a percentage and the
 * current count shown as "N%" in the middle. setProgress stores the target, and restartProgress
 * stops any running ProgressThread, zeroes the arc and text, and starts a new worker. The worker
 * waits 200 ms, then every 15 ms adds 3.6 degrees and one point under a lock on the view and calls
 * postInvalidate. onDraw on the UI thread then paints the shared arc_y and score_text. A pre-draw
 * listener restarts the animation once, just before the first draw.
 */
package com.jalnovia.business.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jalnovia.business.R;

/**
 * 历史分数圆形条
 */
public class CircleProgress extends View {
	
	private static final String TAG = CircleProgress.class.getSimpleName();
	/**画笔*/
	private Paint paint_circle,paint_progress,paint_text;
	/**正方形*/
	private RectF rectf;
	/**圆形的宽和高*/
	private int mWidth,mHeight;
	private static final int[] colors = new int[]{Color.GREEN,Color.YELLOW,Color.RED};
	/**背景颜色*/
	private int blackColor = 0x70000000;
	private int whiteColor = 0xddffffff;
	/**得到圆形多长*/
	private float arc_y = 0;
	/**进度条的进度*/
	private int mProgress;
	/**默认为0*/
	private int score_text;
	/**
	 * Current worker; it is replaced on every restart, and the old one is told to stop through its
	 * volatile flag.
	 */
	private ProgressThread progressThread;
	
	private Context mContext;
	private float historyScoreDimen;

	public CircleProgress(Context context,int score) {
		super(context);
		mContext = context;
		init();
		
	}
	
	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@SuppressLint("WrongCall")
	public void init() {
		
		historyScoreDimen = this.getResources().getDimension(R.dimen.historyscore_tb);
		paint_text = new Paint();
		// mProgress is still 0 when the constructors run this, so the text starts grey; onDraw
		// picks the colour again on every pass from score_text.
		if (mProgress == 0) {
			paint_text.setColor(Color.parseColor("#D2D2D2"));
		}else {
			paint_text.setColor(Color.parseColor("#4199DD"));
		}
		
		paint_circle = new Paint();
		paint_circle.setAntiAlias(true);
		paint_circle.setColor(Color.parseColor("#D2D2D2"));
		// The ring stroke is a fifth of the historyscore_tb dimension, which is also the inset of
		// the ring from the view edge in onDraw.
		paint_circle.setStrokeWidth(historyScoreDimen*0.20f);
		paint_circle.setStyle(Paint.Style.STROKE);
		
		paint_progress = new Paint();
		paint_progress.setAntiAlias(true);
		paint_progress.setColor(Color.parseColor("#4199DD"));
		paint_progress.setTextSize(historyScoreDimen*6f);
		paint_progress.setStrokeWidth(historyScoreDimen*0.20f);
		paint_progress.setTextAlign(Paint.Align.CENTER);
		paint_progress.setStyle(Paint.Style.STROKE);
		
		// Returning false cancels the current draw pass, and the listener removes itself so the
		// restart happens only once.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				restartProgress();
				getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		});
		
	}
	

	
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		rectf = new RectF();
		// Fits a square into the shorter side with an inset of historyScoreDimen on that side and
		// centres it on the longer side. Example: 300 by 400 with an inset of 10 gives a side of
		// 280 and a top of (400-280)/2 = 60, so the rect is 10,60,290,340.
		if (width < height) {
			
			/**画圆的正方形*/
			rectf.set(historyScoreDimen, (height-(width-2f*historyScoreDimen))/2, width-historyScoreDimen, height-(height-(width-2f*historyScoreDimen))/2);
		}else {	
			rectf.set((width-(height-2f*historyScoreDimen))/2, historyScoreDimen, width-(width-(height-2f*historyScoreDimen))/2, height-historyScoreDimen);
		}

		/**画底部圆*/
		canvas.drawArc(rectf, -90, 360, false, paint_circle);
		/**画滚动圆*/
		canvas.drawArc(rectf, -90, arc_y, false, paint_progress);
		
		/**画圆内的文字*/
		if (score_text >0) {
			paint_text.setColor(Color.parseColor("#4199DD"));
		}else {
			paint_text.setColor(Color.parseColor("#D2D2D2"));
		}
		// Text size is a quarter of the view height and is set before measuring, so the width and
		// ascent used below match what is drawn.
		paint_text.setTextSize(height/4);
		
		// Centres the label horizontally in the ring: left edge plus half the ring width minus
		// half the text width, with both halves taken by a right shift on the int value.
		int iPosX = (int) rectf.left + ((int)rectf.width() >> 1)
				- ((int) paint_text.measureText(String.valueOf(score_text+"%")) >> 1);
		// Centres vertically by placing a text box of height ascent plus descent in the middle of
		// the view, then lifting the baseline by the font's bottom metric.
		int iPosY = (int) (this.getHeight() - (this.getHeight() - getTextHeight()) / 2 - paint_text
				.getFontMetrics().bottom);
		canvas.drawText(String.valueOf(score_text+"%"),iPosX, iPosY, paint_text);
	}
	
	/**  
	 * 获取文字高度  
	 */    
	private int getTextHeight() { 
		return (int)((-paint_text.ascent()) + paint_text.descent());   
	}
	
	public int getFontHeight(float fontSize)  
	{  
	    Paint paint = new Paint();
	    paint.setTextSize(fontSize);  
	    Paint.FontMetrics fm = paint.getFontMetrics();  
	    // Height runs from the top metric to the descent, rounded up, plus 2 px; it uses a fresh
	    // Paint, so none of paint_text's settings apply.
	    return (int) Math.ceil(fm.descent - fm.top) + 2;  
	}
	
	
	public void setProgress(int pro) {
		
		Log.v(TAG, "progress--------->"+pro);
		this.mProgress = pro;
		// Resets the animation to zero so it counts up to the new value instead of jumping there.
		restartProgress();
		this.invalidate();
	}
	
	/**
	 * Synchronized on the view, the same lock the worker takes for each step, so a stopped worker
	 * cannot add a step after arc_y and score_text are reset.
	 */
	private synchronized void restartProgress() {
		if (progressThread != null) {
			progressThread.stopped = true;
		}
		score_text = 0;
		arc_y = 0;
		progressThread = new ProgressThread();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		int widthSize = measure(widthMeasureSpec);
		int heightSize = measure(heightMeasureSpec);
		// Keeps the view square by using the smaller size, and an UNSPECIFIED side counts as 200
		// px; an AT_MOST 300 width with an unspecified height measures 200 by 200.
		int d = Math.min(widthSize, heightSize);
		setMeasuredDimension(d, d);
	}
	
	private int measure(int measureSpec) {
		int result = 0;
		
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		if (specMode == MeasureSpec.UNSPECIFIED) {
			result = 200;
		}else {
			result = specSize;
		}
		
		return result;
	}
	
	class ProgressThread implements Runnable {
		
		private Thread thread;
		int count;
		private int statek;
		volatile boolean stopped;
		
		public ProgressThread() {
			// The thread starts at construction, so creating a ProgressThread is enough to run the
			// animation.
			thread = new Thread(this);
			thread.start();
		}
		
		@Override
		public void run() {
			
			/**控制圆形条的状态*/
			while (!stopped && count < mProgress) {
				// State 0 is a single 200 ms start delay; if it is interrupted, the state stays 0
				// and the delay is tried again.
				switch (statek) {
				case 0:
					try {
						Thread.sleep(200);
						statek = 1;
					} catch (InterruptedException e) {
					}
					break;
				case 1:
					try {
						Thread.sleep(15);
						synchronized (CircleProgress.this) {
							// Checked inside the lock; the break leaves the switch without
							// counting, and the loop condition then sees stopped and ends.
							if (stopped) {
								break;
							}
							// Each step is one point: 3.6 degrees, so 100 steps make 360.
							// setProgress(50) ends at 180 degrees and 50% after about 200 + 50 x
							// 15 ms.
							arc_y += 3.6f;
							score_text ++;
						}
						count ++;
						// Called from this worker thread, so it uses postInvalidate rather than
						// invalidate.
						postInvalidate();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
			
		}
		
	}

}
