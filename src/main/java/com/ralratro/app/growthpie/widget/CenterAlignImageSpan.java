package com.ralratro.app.growthpie.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,
                     int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();

        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        //center the drawable on the vertical center of the text line
        //y is the value of baseline
        int transitionY = ((y + fmPaint.descent + y + fmPaint.ascent) / 2) - drawable.getBounds().bottom / 2;
        //start drawing the picture
        canvas.save();
        canvas.translate(x, transitionY);
        drawable.draw(canvas);
        canvas.restore();
    }

}
