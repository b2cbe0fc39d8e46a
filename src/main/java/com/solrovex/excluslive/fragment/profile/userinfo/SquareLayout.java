/*
 * Lays out its children in a square box whose side is picked from the measure specs.
 */
package com.solrovex.excluslive.fragment.profile.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout {
	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// An exact nonzero width wins, while a zero exact width falls through to the height
		// checks.
		if (widthMode == MeasureSpec.EXACTLY && widthSize > 0) {
			// the parent has determined an exact size for us, so we use that
		}
		else if (heightMode == MeasureSpec.EXACTLY && heightSize > 0) {
			// Otherwise an exact nonzero height sets the side.
			widthSize = heightSize;
		}
		else if (heightSize < widthSize) {
			// With neither size exact, the smaller one wins, so width 400 and height 300 give a
			// 300 square.
			widthSize = heightSize;
		}

		// Both specs become the same exact size, so super measures a square.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
