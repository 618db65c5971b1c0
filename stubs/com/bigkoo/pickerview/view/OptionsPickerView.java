// Stand-in for Android-PickerView (com.bigkoo.pickerview): only what the app calls; not the real library.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One-column options picker shown as a single-choice dialog; "确定" reports the checked index.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final boolean outSideCancelable;
    private int selected;
    private List<T> options = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int selectOption, boolean outSideCancelable) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.selected = selectOption;
        this.outSideCancelable = outSideCancelable;
    }

    public void setPicker(List<T> optionsItems) {
        options = optionsItems;
    }

    public void show() {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(options.get(i));
        // Shown as a platform AlertDialog with one radio list, in place of the library's wheel
        // picker; tapping outside cancels only through the dialog's own setting.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels, selected, (d, which) -> selected = which)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (selected >= 0 && selected < labels.length) {
                        listener.onOptionsSelect(selected, 0, 0, ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE));
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
    }
}
