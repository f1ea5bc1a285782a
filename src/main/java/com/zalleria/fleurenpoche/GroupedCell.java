/*
 * Text cell styled from Globales: every constructor applies the _ubuntuMedium typeface, the group
 * text size in pixels, twice the group padding on the sides and 1.2 times it at the bottom, so
 * Globales.init must run before any cell is created.
 */
package com.zalleria.fleurenpoche;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class GroupedCell extends TextView {

	public GroupedCell(Context context) {
		super(context);
		setTypeface(Globales._ubuntuMedium);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, Globales._corpsGroup);
		// A group padding of 36 gives 72 left and right, 36 on top and 43 at the bottom after
		// truncation.
		setPadding(Globales._paddingGroup * 2, Globales._paddingGroup,Globales._paddingGroup * 2, (int) (Globales._paddingGroup * 1.2));
	}

	public GroupedCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Globales._ubuntuMedium);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, Globales._corpsGroup);
		setPadding(Globales._paddingGroup * 2, Globales._paddingGroup,Globales._paddingGroup * 2, (int) (Globales._paddingGroup * 1.2));
	}

	public GroupedCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(Globales._ubuntuMedium);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, Globales._corpsGroup);
		setPadding(Globales._paddingGroup * 2, Globales._paddingGroup,Globales._paddingGroup * 2, (int) (Globales._paddingGroup * 1.2));

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing is left entirely to TextView.
		super.onDraw(canvas);
	}
}
