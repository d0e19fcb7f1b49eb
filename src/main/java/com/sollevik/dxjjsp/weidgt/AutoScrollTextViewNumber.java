/*
 * Animates by reposting one Runnable every 16 ms: each run advances step, and every tenth run
 * moves number one digit in the mode's direction, so a change of one digit takes ten frames.
 * onDraw draws the current digit and its neighbour one view height apart and slides both by step
 * tenths of the height. The chain stops once number equals targetNumber.
 */
package com.sollevik.dxjjsp.weidgt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one digit. It scrolls, one digit at a time and wrapping between 9 and 0, until it shows
 * the target digit.
 */
public class AutoScrollTextViewNumber extends View {

	public enum Mode {
		UP, DOWN
	}

	private static final int STEPS = 10;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Mode mode = Mode.UP;
	private int number;
	private int targetNumber;
	private int step;

	private final Runnable scroll = new Runnable() {
		@Override
		public void run() {
			if (number == targetNumber) {
				return;
			}
			if (++step == STEPS) {
				step = 0;
				// (number + 9) % 10 is number minus one kept within 0..9, so DOWN from 0 gives 9.
				number = mode == Mode.DOWN ? (number + 9) % 10 : (number + 1) % 10;
			}
			invalidate();
			postDelayed(this, 16);
		}
	};

	public AutoScrollTextViewNumber(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setNumber(int number) {
		this.number = number;
		step = 0;
		invalidate();
	}

	public void setTargetNumber(int targetNumber) {
		this.targetNumber = targetNumber;
		// Removing first keeps a single chain of posts, so repeated calls don't speed up the
		// scroll.
		removeCallbacks(scroll);
		post(scroll);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getHeight();
		// DOWN moves the digits down, so the next one comes in from above; UP the other way.
		int dir = mode == Mode.DOWN ? 1 : -1;
		float y = h * 0.8f + dir * h * step / (float) STEPS;
		paint.setTextSize(h * 0.8f);
		canvas.drawText(String.valueOf(number), getWidth() / 2f, y, paint);
		// UP makes dir -1, so next is number + 1 drawn one height below: under 3 comes 4, and both
		// rise as step grows.
		int next = (number + 10 - dir) % 10;
		canvas.drawText(String.valueOf(next), getWidth() / 2f, y - dir * h, paint);
	}
}
