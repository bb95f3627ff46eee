/*
 * Tracks one touch as an offset from the view's centre, constrains it to the pad radius and
 * converts it to integer pan and tilt for the listener, while onDraw places the handle at that
 * offset. OnMoved fires only when the rounded pair changes. Lifting or cancelling the touch resets
 * the offset and the last values to zero before the listener hears of it.
 */
package tw.com.quarotor.notifyapp.myview.joystick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round pad with a handle. Dragging the handle reports its offset from the centre, scaled to
 * -MOVEMENT_RANGE..MOVEMENT_RANGE on each axis; letting go reports the release and the return to
 * the centre.
 */
public class JoystickView extends View {
    public static final int CONSTRAIN_BOX = 0;
    public static final int CONSTRAIN_CIRCLE = 1;
    /**
     * Full deflection to the pad edge maps to plus or minus 10.
     */
    private static final int MOVEMENT_RANGE = 10;

    private final Paint padPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int movementConstraint = CONSTRAIN_BOX;
    private JoystickMovedListener moveListener;
    /**
     * Handle offset from the centre in pixels, already constrained.
     */
    private float touchX, touchY;
    /**
     * Last values reported, used to skip OnMoved when a move rounds to the same pair; both start
     * at zero, so a first touch that rounds to (0, 0) reports nothing.
     */
    private int lastPan, lastTilt;

    public JoystickView(Context context) {
        this(context, null);
    }

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padPaint.setColor(Color.DKGRAY);
        handlePaint.setColor(Color.LTGRAY);
    }

    public void setMovementConstraint(int movementConstraint) {
        this.movementConstraint = movementConstraint;
    }

    public void setOnJostickMovedListener(JoystickMovedListener listener) {
        this.moveListener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, padPaint);
        canvas.drawCircle(getWidth() / 2f + touchX, getHeight() / 2f + touchY, r / 3f, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        // The radius is zero before layout, so touches are not consumed then; this also keeps the
        // divisions below from using a zero radius.
        if (r <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX() - getWidth() / 2f;
                touchY = event.getY() - getHeight() / 2f;
                if (movementConstraint == CONSTRAIN_CIRCLE) {
                    float distance = (float) Math.hypot(touchX, touchY);
                    if (distance > r) {
                        touchX = touchX * r / distance;
                        touchY = touchY * r / distance;
                    }
                } else {
                    // Any constraint other than CONSTRAIN_CIRCLE clamps each axis separately, so
                    // the corners reach (±10, ±10); the circle mode scales the vector back onto
                    // the rim instead.
                    touchX = Math.max(-r, Math.min(r, touchX));
                    touchY = Math.max(-r, Math.min(r, touchY));
                }
                // Example: r = 100 and touchX = 47 give 0.47 × 10 = 4.7, rounded to pan 5.
                int pan = Math.round(touchX / r * MOVEMENT_RANGE);
                int tilt = Math.round(touchY / r * MOVEMENT_RANGE);
                if (moveListener != null && (pan != lastPan || tilt != lastTilt)) {
                    moveListener.OnMoved(pan, tilt);
                }
                lastPan = pan;
                lastTilt = tilt;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchX = 0;
                touchY = 0;
                lastPan = 0;
                lastTilt = 0;
                invalidate();
                if (moveListener != null) {
                    // Both callbacks fire together on release, after the view has already been
                    // reset.
                    moveListener.OnReleased();
                    moveListener.OnReturnedToCenter();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
