/*
 * A TextView for labels whose three constructors each apply the same pixel text size and padding
 * from Globales, so labels built in code or from a layout match.
 */
package com.zalleria.fleurenpoche;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/*
 * Classe View pour les textes affichés en labels
 */
public class LabelTextView extends TextView {

    // Constructeurs obligatoires
    public LabelTextView(Context context) {
        super(context);
        // The value is taken as raw pixels, with no density scaling.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Globales._corpsLabels);
        // The left side gets 4 extra pixels: with _paddingLabels at 10, padding is 14 left and 10
        // elsewhere.
        setPadding(Globales._paddingLabels + 4, Globales._paddingLabels, Globales._paddingLabels, Globales._paddingLabels);
    }
    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Globales._corpsLabels);
        setPadding(Globales._paddingLabels + 4, Globales._paddingLabels, Globales._paddingLabels, Globales._paddingLabels);
    }
    public LabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Globales._corpsLabels);
        setPadding(Globales._paddingLabels + 4, Globales._paddingLabels, Globales._paddingLabels, Globales._paddingLabels);
    }
    @Override protected void onDraw(Canvas canvas) {
        // Drawing is left entirely to TextView.
        super.onDraw(canvas);
    }
}
