/*
 * A dialog that cannot be cancelled and offers a confirm button and a cancel button. The content
 * view is built in onCreate, not in the constructor. onCreate sizes the window to 80% of the
 * screen width and routes both buttons to this dialog's onClick. A click first calls the matching
 * CommentListener method and then stores the choice through WeatherPrefs.setComment: true for
 * confirm, false for cancel. onClick itself does not dismiss the dialog.
 */
package com.ixvetix.weather.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ixvetix.weather.R;

import app.settings.WeatherPrefs;

public class CommentDialog extends Dialog implements View.OnClickListener {
    public interface CommentListener {
        public void onCancel();
        public void onConfirm();
    }
    private Context context;


    private CommentListener listener;
    /**
     * The theme is passed straight to Dialog. The listener is used without a null check in
     * onClick, so it must not be null.
     */
    public CommentDialog(@NonNull Context context,int theme, CommentListener listener) {
        super(context,theme);
        this.context = context;
        this.listener = listener;
    }
    private void initView(){
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_comment,null);
        setContentView(rootView);
        Window dialogWindow = this.getWindow();
        if(dialogWindow!=null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int screenWidth =  context.getResources().getDisplayMetrics().widthPixels;
            // The width is a fraction of the display width in pixels. For example, a 1080 px wide
            // screen gives (int)(1080 * 0.8) = 864 px. The height is left as the window already
            // has it.
            lp.width = (int)(screenWidth*0.8);
            dialogWindow.setAttributes(lp);
        }
        // With cancelling off, the back key and outside taps do nothing, so the two buttons are
        // the only way to respond.
        this.setCancelable(false);
        View confirmBtn = rootView.findViewById(R.id.confirm);
        View cancelBtn =  rootView.findViewById(R.id.cancel);

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);


    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void onClick(View v) {
        // A fresh WeatherPrefs is built for each click. The listener runs before the preference is
        // written, so the listener sees the old stored value.
        WeatherPrefs weatherPrefs = new WeatherPrefs(this.context);
        switch (v.getId()){
            case R.id.confirm:
                this.listener.onConfirm();
                weatherPrefs.setComment(true);
                break;
            case R.id.cancel:
                this.listener.onCancel();
                weatherPrefs.setComment(false);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initView();
    }
}
