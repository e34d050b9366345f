/*
 * Draws a horizontal progress bar as a light gray rounded rectangle, overlaid with an orange one
 * whose width is the gray span scaled by progress. setProgress stores the fraction and asks for a
 * redraw. init creates both paints and reads the corner-size dimension only when it is given a
 * non-zero score.
 */
package com.jalnovia.business.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalnovia.business.R;

public class RectProgress extends View {
	
	private final static String TAG=RectProgress.class.getSimpleName();
	
	private Paint paint_rectf_gray;
	private Paint paint_rectf_blue;
	
	private Paint paint_date;

	private float tb;
	
	/**
	 * A fraction of the bar's span, 0 by default; 1 fills the whole gray area.
	 */
	private float progress = 0;
	
	private int score = 90;
	
	private static final int[] colors=new int[]{0xff00ff00,0xffffff00,0xffff0000};
	
	public RectProgress(Context context,int score) {
		super(context);
		init(score);
	}

	public RectProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(score);
	}
	
	public void init(int score){
		if(score!=0){
			this.score=score;
			// tb sets the corner radius of both rectangles, at 0.3 × tb.
			tb=getResources().getDimension(R.dimen.historyscore_tb);
			paint_rectf_gray = new Paint();
			paint_rectf_gray.setStrokeWidth(tb*0.1f);
			paint_rectf_gray.setColor(Color.parseColor("#e5e5e8"));
			paint_rectf_gray.setStyle(Paint.Style.FILL);
			paint_rectf_gray.setAntiAlias(true);

			paint_rectf_blue = new Paint();
			paint_rectf_blue.setStrokeWidth(tb*0.1f);
			paint_rectf_blue.setColor(Color.parseColor("#ffb428"));
			paint_rectf_blue.setStyle(Paint.Style.FILL);
			paint_rectf_blue.setAntiAlias(true);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(score!=0){
			drawRectf2(canvas);
		}
	}

	
	public void drawRectf2(Canvas canvas){
		RectF f = new RectF();  
    	// The gray track leaves a 20 px gap at the right edge of the view.
    	f.set(0,0,  getWidth()-20, getHeight());  
    	canvas.drawRoundRect(f, tb*0.3f, tb*0.3f, paint_rectf_gray);
    	
    	RectF f1 = new RectF();  
    	// The filled width scales the same span, so a 220 px wide view at progress 0.5 fills (220
    	// - 20) × 0.5 = 100 px.
    	f1.set(0,0,  (getWidth()-20)*progress, getHeight());  
    	
    	canvas.drawRoundRect(f1, tb*0.3f, tb*0.3f, paint_rectf_blue);
	}
	
	
	public void setProgress(float pro){
		progress = pro;
		// invalidate schedules onDraw on the UI thread, so this must be called from that thread.
		invalidate();
	}
}
