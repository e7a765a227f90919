/*
 * Draws the on or off label itself instead of leaving it to ToggleButton. The constructor saves
 * both labels and then blanks them, so the superclass draws no text. onDraw then paints the label
 * for the current state with a white, bold, centred Paint at the button's text size.
 */
package com.belritix.smartmansions.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ToggleButton;

/**
 * Toggle button that draws its on/off text itself, on the left quarter when
 * checked and on the right quarter when unchecked.
 */
public class SwitcherButton extends ToggleButton implements Checkable {

	private Paint mPaint = new Paint();
	private String mTextOn;
	private String mTextOff;
	
	public SwitcherButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// The labels are read before they are blanked, so the saved copies keep the layout's text.
		mTextOn = this.getTextOn().toString();
		setTextOn("");
		mTextOff = this.getTextOff().toString();
		setTextOff("");
		mPaint.setColor(Color.WHITE);

		mPaint.setTextSize(this.getTextSize());

		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setFakeBoldText(true);
	}

	
	@Override
	protected void onDraw(Canvas a_Canvas) 
	{
		super.onDraw(a_Canvas);
		String text = isChecked() ? mTextOn : mTextOff;
		if (text != null) 
		{
			float width = getWidth();
			float height = getHeight();
			float x;
			// This is an approximate baseline for vertically centred text: with a height of 40 and
			// a text size of 20, y = 20 + 9 = 29.
			float y = height / 2 + (mPaint.getTextSize() / 2 - 1);
			// With centre alignment and a width of 200, the text is centred at x = 50 when checked
			// and x = 150 when not.
			if(isChecked())
				x = (width / 4);
			else
				x = (width / 4) * 3;
			a_Canvas.drawText(text, x, y,  mPaint);
		}
	}
}
