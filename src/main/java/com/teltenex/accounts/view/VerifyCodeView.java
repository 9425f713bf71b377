package com.teltenex.accounts.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * Input field of the SMS verification code. Every change is reported to the listener, and a
 * complete code (CODE_LENGTH digits) once more as finished.
 */
public class VerifyCodeView extends EditText {

    public static final int CODE_LENGTH = 6;

    private OnCodeFinishListener listener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                String code = s.toString();
                listener.onCodeChanged(VerifyCodeView.this, code);
                if (code.length() == CODE_LENGTH) {
                    listener.onCodeFinished(VerifyCodeView.this, code);
                }
            }
        });
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the field for a new code without reporting it, so a code already taken from the
     * field (ModifyPhoneNumActivity's first step) is kept.
     */
    public void clear() {
        OnCodeFinishListener reported = listener;
        listener = null;
        setText("");
        listener = reported;
    }

    public interface OnCodeFinishListener {
        void onCodeChanged(View view, String code);

        void onCodeFinished(View view, String code);
    }
}
