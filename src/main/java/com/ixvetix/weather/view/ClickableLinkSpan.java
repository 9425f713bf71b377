/*
 * A clickable span whose click does nothing; it only restyles its text with a fixed color parsed
 * from a hex string and turns off the underline.
 */
package com.ixvetix.weather.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableLinkSpan extends ClickableSpan {

        public ClickableLinkSpan(Context context) {
            super();
        }

    @Override
    public void onClick(View widget) {

    }

    @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#71a7f8"));
            ds.setUnderlineText(false);
        }
    }
