/*
 * Six-digit password field. The constructor restricts input to numeric password type, at most six
 * characters and no cursor, and adds a watcher that passes the text on when it reaches six
 * characters. onDraw never calls the EditText's own drawing, so the digits never appear: it draws
 * six outlined boxes and one filled dot per character instead.
 */
package com.mirilia.sharedpark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Six-box pay password input: digits only, drawn as dots; once the sixth digit is in, the listener
 * gets the whole text.
 */
public class PasswordInputEdt extends AppCompatEditText {
    private static final int LENGTH = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputOverListener listener;

    public PasswordInputEdt(Context context) {
        this(context, null);
    }

    public PasswordInputEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Filters also apply to setText and paste, so the length never goes past LENGTH.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves exactly six characters; a shorter text,
                // including the one left by clear(), never reaches the listener.
                if (s.length() == LENGTH && listener != null) listener.onInputOver(s.toString());
            }
        });
    }

    public void setOnInputOverListener(OnInputOverListener listener) {
        this.listener = listener;
    }

    public void clear() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is one dp in pixels, and the boxes are inset by half of it so the edge
        // strokes are not clipped.
        float d = getResources().getDisplayMetrics().density;
        // The width minus one stroke is split into six columns: 601 px wide at density 1 gives
        // boxes 100 px wide.
        float w = (getWidth() - d) / LENGTH, h = getHeight() - d;
        paint.setColor(0xFFCCCCCC);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(d);
        // Neighbouring boxes share an edge: box i spans from d/2+i*w to d/2+(i+1)*w.
        for (int i = 0; i < LENGTH; i++) canvas.drawRect(d / 2 + i * w, d / 2, d / 2 + (i + 1) * w, d / 2 + h, paint);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        int n = getText() == null ? 0 : getText().length();
        // Dot i is centred in box i with a radius of an eighth of the smaller box side: w 100 and
        // h 80 give a radius of 10.
        for (int i = 0; i < n; i++) canvas.drawCircle(d / 2 + (i + 0.5f) * w, getHeight() / 2f, Math.min(w, h) / 8, paint);
    }

    public interface OnInputOverListener {
        void onInputOver(String text);
    }
}
