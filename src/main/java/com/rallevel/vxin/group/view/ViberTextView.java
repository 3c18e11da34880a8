/*
 * Guards a TextView against IndexOutOfBoundsException thrown while setting, measuring, drawing or
 * re-aligning text. Each override tries the normal TextView call first. On that exception it swaps
 * the text for its plain String form, which drops any spans, and then, except in setText, repeats
 * the call.
 */
package com.rallevel.vxin.group.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class ViberTextView extends TextView {

    public ViberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public ViberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ViberTextView(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence buffer, BufferType type) {
        try {
          super.setText(buffer, type);
        } catch (IndexOutOfBoundsException e) {
        	String text = buffer.toString();
            this.setText(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            String text = getText().toString();
            this.setText(text);
            // The retry sits outside the try, so a second IndexOutOfBoundsException reaches the
            // caller.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
          super.onDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
          String text = getText().toString();
          this.setText(text);
          super.onDraw(canvas);
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
          super.setGravity(gravity);
        } catch (IndexOutOfBoundsException e) {
          String text = getText().toString();
          this.setText(text);
          super.setGravity(gravity);
        }
    }
}
