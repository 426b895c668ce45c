/*
 * Draws a vertical strip of the hot-city mark and A to Z, each letter in an equal slice of the
 * view's height. A touch's y position is mapped to a slice, and the listener hears of each newly
 * touched letter once. choose holds the last reported slice and is cleared when the finger lifts.
 * So sliding within one slice reports nothing more, but touching it again after a lift does.
 */
package com.example.job.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母条, 触摸到的字母交给监听
 */
public class MyLetterListView extends View {

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private String[] letters = { "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private int choose = -1;
	private Paint paint = new Paint();

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division: a 540 px high view gives 20 px per letter and 16 px text.
		int singleHeight = getHeight() / letters.length;
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(singleHeight * 0.8f);
		paint.setAntiAlias(true);
		for (int i = 0; i < letters.length; i++) {
			float x = (getWidth() - paint.measureText(letters[i])) / 2;
			// The baseline sits a fifth of a slice above that slice's bottom edge, and x centres
			// each letter across the width.
			canvas.drawText(letters[i], x, singleHeight * (i + 1) - singleHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, y 100 in a 540 px view gives 100/540×27 = 5, which is "E".
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			choose = -1;
		} else if (c != choose && c >= 0 && c < letters.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
			}
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
