/*
 * Caps an EditText at maxLength characters. After each edit, afterTextChanged cuts overlong text
 * back, restores the cursor within the new bounds, shows a toast, and updates an optional counter
 * view. The other two TextWatcher callbacks are empty.
 */
package com.ixvetix.weather.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 监听EditText内容长度的监听类
 */
public class MaxLengthWatcher implements TextWatcher {
    private int maxLength;
    private EditText editText;
    private Context context;
    private TextView words;

    public MaxLengthWatcher(Context context, EditText editText, int maxLength, TextView words) {
        this.context = context;
        this.editText = editText;
        this.maxLength = maxLength;
        this.words = words;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int length = editable.length();
        // Example with maxLength 300: pasting text that makes 305 characters, with the cursor at
        // 305, keeps the first 300 characters and clamps the cursor to 300. The setText call runs
        // this watcher again, but the text now fits, so that pass only updates the counter.
        if (length > maxLength) {
            int index = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            String mStr = str.substring(0, maxLength);
            editText.setText(mStr);
            if (mStr.length() < index) {
                index = mStr.length();
            }
            // The Editable is fetched again because setText replaced the view's content. Setting
            // the selection on the old one would not move the visible cursor.
            editable = editText.getText();
            Selection.setSelection(editable, index);
            Toast.makeText(context, "文字数不能超过  " + maxLength, Toast.LENGTH_SHORT).show();
            if (null != words) {
                words.setText(maxLength + "/300");
            }
        } else {
            if (null != words) {
                words.setText(length + "/300");
            }
        }
    }
}
