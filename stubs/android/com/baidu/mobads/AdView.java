// Stand-in for com.baidu.mobads.AdView of the Baidu ad SDK (not served): a plain view that shows
// no ad, takes no height and never calls its listener.
package com.baidu.mobads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
	}

	public void setListener(AdViewListener listener) {
	}
}
