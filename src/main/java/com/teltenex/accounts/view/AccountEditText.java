package com.teltenex.accounts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

/**
 * Account input with a suggestion drop-down. Picking a suggestion runs the selected callback, which
 * the forms use to move on to the password field.
 */
public class AccountEditText extends AutoCompleteTextView {

    private SelectedCallback selectedCallback;

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedCallback != null) {
                    selectedCallback.run();
                }
            }
        });
    }

    public void setHintText(int resId) {
        setHint(resId);
    }

    public void setSelectedCallback(SelectedCallback callback) {
        this.selectedCallback = callback;
    }

    public AutoCompleteTextView getTextView() {
        return this;
    }

    public interface SelectedCallback {
        void run();
    }
}
