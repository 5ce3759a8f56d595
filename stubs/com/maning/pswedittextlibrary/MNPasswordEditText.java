// Stand-in for MNPasswordEditText (com.maning.pswedittextlibrary), which no registry serves for this API: a hidden
// digits-only EditText (android:maxLength, default 6) that reports the whole entry after each change.
package com.maning.pswedittextlibrary;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Draws as an ordinary text field, unlike the library, which draws its own box, underline or
 * circle for each character.
 */
public class MNPasswordEditText extends EditText {
    public interface OnPasswordChangeListener {
        void onPasswordChange(String password);
    }

    private OnPasswordChangeListener listener;

    public MNPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        int max = attrs == null ? 6 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        setFilters(new InputFilter[]{(s, start, end, dest, ds, de) -> {
            StringBuilder digits = new StringBuilder();
            for (int i = start; i < end; i++) if (Character.isDigit(s.charAt(i))) digits.append(s.charAt(i));
            return digits.length() == end - start ? null : digits;
        }, new InputFilter.LengthFilter(max)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) listener.onPasswordChange(s.toString());
            }
        });
    }

    public void setOnPasswordChangeListener(OnPasswordChangeListener listener) {
        this.listener = listener;
    }
}
