/*
 * A TextView that always reports itself focused, so a marquee set on it keeps scrolling without
 * real focus; only the inflation constructor exists.
 */
package com.privivia.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终滚动的文字: a marquee TextView that scrolls without having the focus.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
