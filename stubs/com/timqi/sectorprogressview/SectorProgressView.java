// Stand-in for the SectorProgressView library's view: a full background circle with a
// foreground sector of percent * 3.6 degrees from the start angle.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * In this stub, XML attributes are not read. Colours, percent and start angle come only from the
 * setters, starting at 0 percent from angle 0; 50 percent sweeps 180 degrees.
 */
public class SectorProgressView extends View {

    private float percent = 0;
    private float start_angle = 0;
    private final Paint bg_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fg_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SectorProgressView(Context context) {
        super(context);
        initPaints();
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        bg_paint.setStyle(Paint.Style.FILL);
        bg_paint.setColor(0xFFE5E5E5);
        fg_paint.setStyle(Paint.Style.FILL);
        fg_paint.setColor(0xFFFF765C);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setStartAngle(float start_angle) {
        this.start_angle = start_angle;
        invalidate();
    }

    public void setBgColor(int color) {
        bg_paint.setColor(color);
        invalidate();
    }

    public void setFgColor(int color) {
        fg_paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        float left = getPaddingLeft() + (width - diameter) / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f;
        oval.set(left, top, left + diameter, top + diameter);

        canvas.drawOval(oval, bg_paint);
        canvas.drawArc(oval, start_angle, percent * 3.6f, true, fg_paint);
    }
}
