// Stand-in for the CounterFab library's button (com.andremion:counterfab): a design
// FloatingActionButton that shows a count badge. Not the library's code.
package com.andremion.counterfab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * In this stub, a nonzero count draws a fixed white circle with dark bold text ("99+" above 99) at
 * the top right of the visible button; any attributes passed in are not read.
 */
public class CounterFab extends FloatingActionButton {

    private int count = 0;
    private final Paint badge_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect content_rect = new Rect();
    private final Rect text_bounds = new Rect();

    public CounterFab(Context context) {
        super(context);
        initPaints();
    }

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        badge_paint.setStyle(Paint.Style.FILL);
        badge_paint.setColor(Color.WHITE);
        text_paint.setColor(0xFF263238);
        text_paint.setTextAlign(Paint.Align.CENTER);
        text_paint.setFakeBoldText(true);
        text_paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        // The button's bounds include its shadow padding; the badge sits on the visible circle.
        getMeasuredContentRect(content_rect);
        String text = count > 99 ? "99+" : String.valueOf(count);
        float radius = content_rect.width() / 5f;
        float cx = content_rect.right - radius;
        float cy = content_rect.top + radius;
        canvas.drawCircle(cx, cy, radius, badge_paint);
        text_paint.getTextBounds(text, 0, text.length(), text_bounds);
        canvas.drawText(text, cx, cy + text_bounds.height() / 2f, text_paint);
    }
}
