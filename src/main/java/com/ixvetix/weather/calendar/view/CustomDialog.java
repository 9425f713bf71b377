/*
 * Builds a centered dialog from one inflated layout. DialogBuilder collects text, style values,
 * flags and listeners through chained setters. create() then inflates one of two layouts and shows
 * or hides each section according to which values are set. It wires the buttons to the stored
 * listeners and returns the dialog. Every button click first calls its listener, if one is set,
 * with the dialog and a button constant, and then cancels the dialog.
 */
package com.ixvetix.weather.calendar.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvetix.weather.R;

/**
 * 定制化的对话框
 */
public class CustomDialog extends Dialog {
    /**
     * The second argument is a theme resource id; create() always passes the same fixed one.
     */
    public CustomDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);

    }

    /**
     * Setters return the builder so calls can be chained. In every color, size and line-spacing
     * field, zero means "not set", and the layout's own value is kept.
     */
    public static class DialogBuilder {
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        private String message;
        private boolean cancelableOnTouchOutside;
        private String positiveText;
        private String negativeText;
        private String noteText;
        /**
         * Back-key cancelling is on by default, while cancelling by an outside touch is off until
         * setCanceledOnTouchOutside(true) is called.
         */
        private boolean cancelable = true;
        private int titleColor = 0;
        private int messageColor = 0;
        private String title;
        private String contentText;
        private boolean centerMessage = false;
        private int titleSize = 0;
        private int messageSize = 0;
        private float titleLineSpacing = 0;
        private float messageLineSpacing = 0;
        private View customView;
        private Context context;
        private boolean useAltLayout = false;
        /**
         * Inside this class, OnKeyListener and OnClickListener resolve to the DialogInterface
         * member types, because Dialog implements DialogInterface. This public field is read
         * directly by create(), and null leaves the dialog without a key listener.
         */
        public OnKeyListener keyListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call inflates a new layout and makes a new dialog, so changing settings after
         * create() affects only dialogs created later.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 自定义样式传递过去
            final CustomDialog dialog = new CustomDialog(context,
                    2131624324);

            // The layout is inflated with a null parent, so the root layout params from XML are
            // dropped, and the WRAP_CONTENT params below take their place.
            View layout = null;
            // 是否采用其他布局
            if (useAltLayout) {
                layout = inflater
                        .inflate(2131361896, null);
            } else {
                layout = inflater.inflate(2131361895, null);
            }
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The flags are copied at creation time; later builder changes do not reach this
            // dialog.
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.setCancelable(cancelable);
            dialog.setOnKeyListener(keyListener);

            // 设置标题
            if (title != null && !title.equals("")) {
                layout.findViewById(2131232266).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.title)).setText(title);
                // Because zero means "not set", a fully transparent color (0) cannot be requested
                // this way.
                if (titleColor != 0) {
                    ((TextView) layout.findViewById(R.id.title))
                            .setTextColor(titleColor);
                }
                // Adds no extra pixels and uses the value as a multiplier; for example, 1.5 gives
                // lines one and a half times their normal height.
                if (titleLineSpacing != 0) {
                    ((TextView) layout.findViewById(R.id.title))
                            .setLineSpacing(0, titleLineSpacing);
                }
                // The int is widened to float, and TextView.setTextSize(float) treats it as sp.
                if (titleSize != 0) {
                    ((TextView) layout.findViewById(R.id.title)).setTextSize(titleSize);
                }
                if (centerMessage) {
                    ((TextView) layout.findViewById(2131231591))
                            .setGravity(Gravity.CENTER);
                }
            } else {
                layout.findViewById(2131232266).setVisibility(View.GONE);
            }
            // The button area is shown up front and is hidden again only when no single-button
            // case applies.
            layout.findViewById(2131230917).setVisibility(View.VISIBLE);
            // 设置按钮
            Button positiveButton = (Button) layout
                    .findViewById(2131231790);
            Button negativeButton = (Button) layout
                    .findViewById(2131231657);
            Button singlebtn = (Button) layout.findViewById(2131230949);
            // Two buttons appear only when both texts are non-empty. For example, "OK" and
            // "Cancel" give two buttons, while "OK" with a null negative text gives the single
            // button labelled "OK".
            if (positiveText != null && !positiveText.equals("")
                    && negativeText != null && !negativeText.equals("")) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramView) {
                        // The listener runs before cancel(), so it sees the dialog still showing.
                        // cancel() then fires any cancel listener and dismisses the dialog.
                        if (positiveListener != null)
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        dialog.cancel();
                    }
                });
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramView) {
                        if (negativeListener != null)
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        dialog.cancel();
                    }
                });
                singlebtn.setVisibility(View.GONE);
            } else {
                positiveButton.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
                singlebtn.setVisibility(View.VISIBLE);
                // These branches test for null only. For example, an empty positive text with a
                // negative text of "Cancel" fails both tests and falls through to the last branch,
                // so no buttons are shown.
                if (positiveText == null && negativeText != null) {
                    singlebtn.setText(negativeText);
                    singlebtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View paramView) {
                            // The lone button passes DialogInterface.BUTTON_POSITIVE as the which
                            // argument, even though it shows the negative text.
                            if (negativeListener != null)
                                negativeListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            dialog.cancel();
                        }
                    });
                } else if (negativeText == null && positiveText != null) {
                    singlebtn.setText(positiveText);
                    singlebtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View paramView) {
                            if (positiveListener != null)
                                positiveListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            dialog.cancel();
                        }
                    });
                } else {
                    // With neither text usable, the whole button area is hidden.
                    singlebtn.setVisibility(View.GONE);
                    layout.findViewById(2131230917).setVisibility(
                            View.GONE);
                }
            }
            if (contentText != null && !contentText.equals("")) {
                ((TextView) layout.findViewById(2131232381))
                        .setText(contentText);
            } else {
                layout.findViewById(2131232381).setVisibility(View.GONE);
            }
            // Only the visibility of this view depends on noteText; its text is not written here.
            if (noteText != null && !noteText.equals("")) {
                layout.findViewById(2131231156).setVisibility(
                        View.VISIBLE);
            } else {
                layout.findViewById(2131231156)
                        .setVisibility(View.GONE);
            }
            // The message takes priority. The custom view replaces the children of its container
            // only when the message is null or empty, and it is added with WRAP_CONTENT in both
            // directions.
            if (message != null && !message.equals("")) {
                ((TextView) layout.findViewById(2131231591)).setText(message);
                if (centerMessage) {
                    ((TextView) layout.findViewById(2131231591))
                            .setGravity(Gravity.CENTER);
                }
                if (messageColor != 0) {
                    ((TextView) layout.findViewById(2131231591))
                            .setTextColor(messageColor);
                }
                if (messageLineSpacing != 0) {
                    ((TextView) layout.findViewById(2131231591))
                            .setLineSpacing(0, messageLineSpacing);
                }
                if (messageSize != 0) {
                    ((TextView) layout.findViewById(2131231591)).setTextSize(messageSize);
                }
            } else if (customView != null) {
                ((LinearLayout) layout.findViewById(2131231014))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(2131231014)).addView(
                        customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Sets the fully configured layout as the dialog's content.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * 点击Dialog以外的位置是否退出，默认false
         *
         */
        public DialogBuilder setCanceledOnTouchOutside(
                boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The string resource must be unstyled: Context.getText returns a styled CharSequence for
         * markup strings, and then the String cast throws ClassCastException.
         */
        public DialogBuilder setNegativeButtonRes(int resId,
                                                  DialogInterface.OnClickListener listener) {
            this.negativeText = ((String) this.context.getText(resId));
            this.negativeListener = listener;
            return this;
        }

        public DialogBuilder setPositiveButtonRes(int resId,
                                                  DialogInterface.OnClickListener listener) {
            this.positiveText = ((String) this.context.getText(resId));
            this.positiveListener = listener;
            return this;
        }

        /**
         * btnText must be non-empty for the positive button to show. With a null negative text it
         * becomes the single button.
         */
        public DialogBuilder setPositiveButton(String btnText,
                                               OnClickListener onPositiveListener) {
            this.positiveText = btnText;
            this.positiveListener = onPositiveListener;
            return this;
        }
        /**
         * Passing null or "" hides the title container when create() runs.
         */
        public DialogBuilder setTitle(String s) {
            this.title = s;
            return this;
        }
    }
}
