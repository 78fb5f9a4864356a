/*
 * Draws a two-tone rounded shape: a lower rounded rectangle shaded from the base colour down to a
 * darker one, and an upper rounded rectangle shaded from dark up to base, overlapping in the
 * middle. One drawing routine paints either onto the view's own canvas in onDraw or onto an
 * off-screen bitmap returned as a drawable. The corner radius, shade band and dark colour are all
 * derived inside setSize and setColor, so those must run before drawing. onMeasure reports only
 * the stored size.
 */
package jp.qualalio.itemlist.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public class PaintView extends View{
	private int mWidth;
	private int mHeight;
	private int mShade;
	private int mRound;
	private int mPadding;
	private int mColor;
	private int mColorDark;

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Defaults give a 48x48 shape with corner radius 12 and shade band 16 when no attributes
		// are supplied.
		setSize(48,48);
		mPadding = 2;
		setColor(Color.argb( 255, 255, 100, 100 ));
		if(attrs != null){
			// Attributes are read with a null namespace, so only unprefixed width and height are
			// found; either one missing falls back to 48.
			int width  = attrs.getAttributeIntValue(null, "width",  48);
			int height = attrs.getAttributeIntValue(null, "height", 48);
			setSize(width,height);
		}
	}

	/**
	 * Takes 80 off one channel and clamps at 0, e.g. 100 becomes 20 and 50 becomes 0.
	 */
	private int darken(int color){
		color -= 80;
		if(color<0) color = 0;
		return color;
	}
	public void setColor(int color){
		mColor = color;
		// The default colour (255,100,100) gives a dark shade of (175,20,20); Color.rgb makes the
		// result opaque whatever the input alpha.
		mColorDark = Color.rgb(darken(Color.red(color)), darken(Color.green(color)), darken(Color.blue(color)));
	}
	
	public void setSize(int w, int h){
		mWidth = w;
		mHeight = h;
		// Integer division, so a height of 48 gives radius 12 and shade band 16, while a height of
		// 2 gives 0 for both.
		mRound = mHeight/4;
		mShade = mHeight/3;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		makeCanvas(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// The measure specs are ignored, so the parent's constraints never change the reported
		// size.
		setMeasuredDimension(mWidth, mHeight);
	}

	public Canvas makeCanvas(Canvas canvas){
		// s1 fades base to dark over the bottom mShade pixels and s2 fades dark to base over the
		// top mShade pixels; CLAMP holds the end colours outside those bands.
		Shader s1 = new LinearGradient(0,mHeight-mShade, 0,mHeight, new int[]{mColor, mColorDark}, null, Shader.TileMode.CLAMP);
		Shader s2 = new LinearGradient(0,0, 0,mShade, new int[]{mColorDark, mColor}, null, Shader.TileMode.CLAMP);
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor( mColor );
		p.setAntiAlias(true);
		p.setShader( s1 );
		// At height 48 the lower rectangle spans y 12 to 46 and the upper one y 2 to 36; the upper
		// one is drawn second, so it covers the 24-pixel overlap.
		canvas.drawRoundRect(new RectF(mPadding, mHeight/2-mRound, mWidth-mPadding, mHeight-mPadding), mRound, mRound, p );
		p.setShader( s2 );
		canvas.drawRoundRect(new RectF(mPadding, mPadding, mWidth-mPadding, mHeight/2+mRound), mRound, mRound, p );
		
		return canvas;
	}

	public BitmapDrawable getDrawable(){
		// The bitmap uses the stored size rather than the laid-out size, and ARGB_8888 keeps the
		// rounded corners transparent.
		Bitmap b = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		
		makeCanvas(canvas);

		return new BitmapDrawable(b);
	}
	
}
