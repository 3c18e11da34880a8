/*
 * A text view that, while showIndicator is true, paints a translucent filled circle centred behind
 * its text and reports a formatted "selected" accessibility description. The constructor reads the
 * colour and description string from resources and configures the paint once. Both onDraw and
 * getContentDescription branch on the same showIndicator flag.
 */
package com.rallevel.vxin.utils.datetimepicker.date;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.clock.scf.xin.R;

/**
 * A text view that can draw a translucent filled circle behind its text to mark it as selected.
 */
public class TextViewWithCircularIndicator extends TextView {
    private final Paint circlePaint = new Paint();

    private final int circleRadius;
    private final int indicatorColor;
    private final String selectedDescription;

    private boolean showIndicator;


    public TextViewWithCircularIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        final Resources res = context.getResources();
        indicatorColor = res.getColor(R.color.blue);
        circleRadius = res.getDimensionPixelOffset(R.dimen.month_select_circle_radius);
        selectedDescription = context.getResources().getString(R.string.item_is_selected);
        initPaint();
    }

    private void initPaint() {
        circlePaint.setFakeBoldText(true);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(indicatorColor);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setStyle(Paint.Style.FILL);
        // Alpha 60 of 255 (about 24% opacity) keeps the text readable through the circle. It must
        // come after setColor, because setColor also replaces the alpha with the colour's own.
        circlePaint.setAlpha(60);
    }

    @Override
    public CharSequence getContentDescription() {
        CharSequence itemText = getText();
        if (showIndicator) {
            // selectedDescription acts as a format string, and the item text fills its
            // placeholder.
            return String.format(selectedDescription, itemText);
        } else {
            return itemText;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first and the circle is then painted over it, which is why the paint
        // is translucent.
        super.onDraw(canvas);

        if (showIndicator) {
            final int width = getWidth();
            final int height = getHeight();
            // The radius comes from the smaller side, so the circle fits inside the view. For
            // example, a 120×80 view gets radius 40, centred at (60, 40).
            int radius = Math.min(width, height) / 2;
            canvas.drawCircle(width / 2, height / 2, radius, circlePaint);
        }
    }


}
