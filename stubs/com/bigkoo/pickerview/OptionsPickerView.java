// Stand-in for PickerView (com.bigkoo.pickerview), which no registry serves for this API: a dialog listing the
// options as a single choice; confirming hands the chosen index to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import java.util.List;

/**
 * Only one column is offered. The listener always gets 0 for options2 and options3 and a null
 * View, unlike PickerView, which passes the current items of up to three wheels and the view that
 * was clicked. Labels come from String.valueOf, so the getPickerViewText of an IPickerViewData
 * item is not used, as it would be in PickerView.
 */
public class OptionsPickerView<T> {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private List<T> items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems;
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setSingleChoiceItems(labels, builder.selected, null)
                .setNegativeButton(builder.cancel, null)
                .setPositiveButton(builder.submit, (dialog, which) -> builder.listener.onOptionsSelect(
                        ((AlertDialog) dialog).getListView().getCheckedItemPosition(), 0, 0, null))
                .show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title, submit = "确定", cancel = "取消";
        private int selected;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) {
            submit = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancel = text;
            return this;
        }

        public Builder setTitleText(String text) {
            title = text;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            selected = option1;
            return this;
        }

        // Looks and wheel behaviour only: a plain dialog list ignores these.
        public Builder setTypeface(Typeface font) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setSubCalSize(int size) {
            return this;
        }

        public Builder setTitleSize(int size) {
            return this;
        }

        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setLinkage(boolean linkage) {
            return this;
        }

        public Builder setCyclic(boolean c1, boolean c2, boolean c3) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
