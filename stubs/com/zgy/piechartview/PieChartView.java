// Stand-in for zgy's PieChartView (com.zgy.piechartview): draws the slices it is given, clockwise from the top,
// the selected one moved out by the separate distance; a tap on a slice or selectItem(index, anim, notify) selects it and
// reports it to the listener.
package com.zgy.piechartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PieChartView extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] sizes;
    private String[] colors;
    private float animSpeed = 1;
    private int radius = 100;
    private float separateDistance;
    private int selected = -1;
    private OnPieChartItemSelectedListener listener;

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stroke.setStyle(Paint.Style.STROKE);
    }

    public void setItemsSizes(float[] sizes) {
        this.sizes = sizes;
        selected = -1;
        invalidate();
    }

    public void setItemsColors(String[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setAnimSpeed(float speed) {
        animSpeed = speed;
    }

    public void setRaduis(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        stroke.setStrokeWidth(width);
        invalidate();
    }

    public void setStrokeColor(String color) {
        stroke.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setSeparateDistence(float distance) {
        separateDistance = distance;
        invalidate();
    }

    public void setOnItemSelectedListener(OnPieChartItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the slice at index; notify tells the listener, anim gives it an animation time. */
    public void selectItem(int index, boolean anim, boolean notify) {
        float total = total();
        if (total <= 0 || index < 0 || index >= sizes.length) {
            return;
        }
        boolean again = index == selected;
        selected = index;
        invalidate();
        if (notify && listener != null) {
            float ratio = sizes[index] / total;
            listener.onPieChartItemSelected(this, index, Math.round(ratio * 1000) / 10f + "%", sizes[index], ratio, again, anim ? 300 / animSpeed : 0);
        }
    }

    private float total() {
        float total = 0;
        for (int i = 0; sizes != null && i < sizes.length; i++) {
            total += sizes[i];
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = total();
        if (total <= 0) {
            return;
        }
        float start = -90;
        for (int i = 0; i < sizes.length; i++) {
            float sweep = 360 * sizes[i] / total;
            double middle = Math.toRadians(start + sweep / 2);
            float dx = i == selected ? (float) (separateDistance * Math.cos(middle)) : 0;
            float dy = i == selected ? (float) (separateDistance * Math.sin(middle)) : 0;
            RectF oval = new RectF(getWidth() / 2f - radius + dx, getHeight() / 2f - radius + dy,
                    getWidth() / 2f + radius + dx, getHeight() / 2f + radius + dy);
            fill.setColor(colors == null ? Color.GRAY : Color.parseColor(colors[i % colors.length]));
            canvas.drawArc(oval, start, sweep, true, fill);
            if (stroke.getStrokeWidth() > 0) {
                canvas.drawArc(oval, start, sweep, true, stroke);
            }
            start += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - getWidth() / 2f;
        float y = event.getY() - getHeight() / 2f;
        float total = total();
        if (event.getAction() == MotionEvent.ACTION_UP && Math.hypot(x, y) <= radius && total > 0) {
            double degrees = (Math.toDegrees(Math.atan2(y, x)) + 450) % 360; // clockwise from the top
            for (int i = 0; i < sizes.length; i++) {
                degrees -= 360 * sizes[i] / total;
                if (degrees < 0) {
                    selectItem(i, true, true);
                    break;
                }
            }
        }
        return true;
    }
}
