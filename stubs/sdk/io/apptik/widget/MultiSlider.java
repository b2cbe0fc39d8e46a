// Stand-in for apptik's MultiSlider (the library is not served to this build): a small range slider. It has
// app:thumbNumber thumbs (2 unless the layout says otherwise), values in [min, max] that do not cross, and a touch
// drags the nearest thumb; every value change goes to the OnThumbValueChangeListener.
package io.apptik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MultiSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public class Thumb {
        private int value;

        public int getValue() {
            return value;
        }

        public Thumb setValue(int value) {
            setThumbValue(this, value);
            return this;
        }
    }

    private final List<Thumb> thumbs = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int min = 0;
    private int max = 100;
    private Thumb dragging;
    private OnThumbValueChangeListener listener;

    public MultiSlider(Context context) {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 12 * context.getResources().getDisplayMetrics().density;
        int count = 2;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("thumbNumber".equals(attrs.getAttributeName(i))) {
                count = attrs.getAttributeIntValue(i, count);
            }
        }
        for (int i = 0; i < count; i++) {
            Thumb thumb = new Thumb();
            thumb.value = i == count - 1 && i > 0 ? max : min;
            thumbs.add(thumb);
        }
    }

    public Thumb getThumb(int index) {
        return thumbs.get(index);
    }

    public void setMin(int min) {
        this.min = min;
        if (max < min) {
            max = min;
        }
        clampThumbs();
    }

    public void setMax(int max) {
        this.max = max;
        if (min > max) {
            min = max;
        }
        clampThumbs();
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.listener = listener;
    }

    private void clampThumbs() {
        for (Thumb thumb : thumbs) {
            setThumbValue(thumb, thumb.value);
        }
        invalidate();
    }

    private void setThumbValue(Thumb thumb, int value) {
        int index = thumbs.indexOf(thumb);
        int low = index > 0 ? thumbs.get(index - 1).value : min;
        int high = index < thumbs.size() - 1 ? thumbs.get(index + 1).value : max;
        value = Math.max(low, Math.min(high, Math.max(min, Math.min(max, value))));
        if (value != thumb.value) {
            thumb.value = value;
            if (listener != null) {
                listener.onValueChanged(this, thumb, index, value);
            }
            invalidate();
        }
    }

    private float trackStart() {
        return getPaddingLeft() + radius;
    }

    private float trackLength() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius);
    }

    private float xOf(int value) {
        return trackStart() + (max == min ? 0 : trackLength() * (value - min) / (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * The track and thumbs are drawn as a plain grey line and white circles with a fixed 12dp
     * radius, and the height is sized from that radius. The library draws them from drawables and
     * colours that layouts and styles can set, and sizes the view from those.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(radius / 3);
        canvas.drawLine(trackStart(), y, trackStart() + trackLength(), y, paint);
        paint.setColor(Color.WHITE);
        for (Thumb thumb : thumbs) {
            canvas.drawCircle(xOf(thumb.value), y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || thumbs.isEmpty()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = thumbs.get(0);
                for (Thumb thumb : thumbs) {
                    float distance = Math.abs(xOf(thumb.value) - x);
                    float best = Math.abs(xOf(dragging.value) - x);
                    if (distance < best || (distance == best && x > xOf(thumb.value))) {
                        dragging = thumb;
                    }
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the touched thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    setThumbValue(dragging, min + Math.round((x - trackStart()) / trackLength() * (max - min)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = null;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
