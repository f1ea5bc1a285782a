package com.zalleria.fleurenpoche;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The image strip of the viewer. Each scroll change is handed on to its listener.
 */
public class FleursScroll extends HorizontalScrollView {

	private FleurScrollListener scrollViewListener = null;

	public FleursScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(FleurScrollListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.scrollViewDidScroll(this, x, y, oldx, oldy);
		}
	}
}
