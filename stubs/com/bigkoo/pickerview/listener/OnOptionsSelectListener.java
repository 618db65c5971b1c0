// Stand-in for Android-PickerView (com.bigkoo.pickerview): only what the app calls; not the real library.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** options2 and options3 are always 0 here: the stand-in has one column. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
