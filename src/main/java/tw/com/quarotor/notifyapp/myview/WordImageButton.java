/*
 * Draws a white label with a black shadow centred over the button's image and uses the same text
 * as its content description. The text is read once from android:text in the constructor and kept
 * in a final field.
 */
package tw.com.quarotor.notifyapp.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button that writes its android:text over its image, so that the plain placeholder
 * art of the screens' buttons still tells what each button does.
 */
public class WordImageButton extends AppCompatImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final CharSequence word;

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A single-attribute array, so index 0 below is android:text; getText gives null when the
        // attribute is absent, and onDraw then draws nothing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        word = typedArray.getText(0);
        typedArray.recycle();
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        setContentDescription(word);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (word != null) {
            // The baseline is placed so the text box is vertically centred: ascent is negative, so
            // with height 100, ascent -10 and descent 3 the baseline lands at (100 + 10 - 3) / 2 =
            // 53.5.
            canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
