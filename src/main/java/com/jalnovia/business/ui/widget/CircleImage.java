/*
 * Shows a picture cut to the shape of a second mask image, with both given as required XML
 * attributes; the masking is done once, in the constructor, and the finished bitmap becomes the
 * view's image.
 */
package com.jalnovia.business.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnovia.business.R;

public class CircleImage extends ImageView {
	
	 int mImageSource = 0;
	 int mCircleSource = 0;
	
	RuntimeException mException;
	
	public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 使用styleable中的属性
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CircleImage, 0, 0);
        // Indexes 0 and 1 follow the attribute order in the CircleImage styleable; a result of 0
        // means the attribute was absent.
        mImageSource = typedArray.getResourceId(0, 0);// 普通图片
        mCircleSource = typedArray.getResourceId(1, 0);// 圆形图片

        // If either id is missing, construction ends with an IllegalArgumentException naming the
        // XML position, before any bitmap is decoded.
        if (mImageSource == 0 || mCircleSource == 0) {
            mException = new IllegalArgumentException(typedArray.getPositionDescription() + ": The content attribute is required and must refer to a valid image.");
        }
        if (mException != null) {
            throw mException;
        }
        
        Bitmap mSrc = BitmapFactory.decodeResource(getResources(), mImageSource);
        Bitmap mMask = BitmapFactory.decodeResource(getResources(), mCircleSource);

        // The output takes the mask's size; the source is drawn at the top-left, so any part
        // beyond the mask is cut off.
        Bitmap result = Bitmap.createBitmap(mMask.getWidth(), mMask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the already drawn source only where the mask has alpha, scaled by that
        // alpha, so the mask's shape becomes the picture's outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(mSrc, 0, 0, null);
        mCanvas.drawBitmap(mMask, 0, 0, paint);
        paint.setXfermode(null);
        
        setImageBitmap(result);
        setScaleType(ScaleType.CENTER);
        
        typedArray.recycle();
    }

}
