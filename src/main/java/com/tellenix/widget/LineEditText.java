/*
 * An EditText that, after its normal drawing, strokes a gray line along its bottom edge with a
 * Paint built once in the constructor.
 */
package com.tellenix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
    private Paint linePaint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);// 描边模式
        linePaint.setColor(Color.GRAY);//设置颜色
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The last pixel row inside the view; at getHeight() the stroke would land outside the
        // view's bounds.
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, linePaint);
    }

}
