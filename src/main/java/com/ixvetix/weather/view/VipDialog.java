/*
 * A dialog that cannot be cancelled, with a confirm button and a cancel button. The content view
 * is built in onCreate, and the window width is set to 80% of the screen width. Each button calls
 * the matching ConfirmDialogListener method and then dismisses the dialog.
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

public class VipDialog extends Dialog implements View.OnClickListener {
    public interface ConfirmDialogListener {
        public void onCancel();
        public void onConfirm();
    }
    private Context context;


    private ConfirmDialogListener listener;
    /**
     * The listener is called without a null check, so it must not be null.
     */
    public VipDialog(@NonNull Context context, ConfirmDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }
    private void initView(){
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_vip,null);
        setContentView(rootView);
        Window dialogWindow = this.getWindow();
        if(dialogWindow!=null){
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int screenWidth =  context.getResources().getDisplayMetrics().widthPixels;

            // For example, a 720 px wide screen gives a 576 px wide dialog.
            lp.width = (int)(screenWidth*0.8);

            dialogWindow.setAttributes(lp);
        }
        // The back key and outside taps are ignored, so a button press is the only way out.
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
        switch (v.getId()){
            case R.id.confirm:
                // The listener runs before dismiss, so the dialog is still showing while it runs.
                this.listener.onConfirm();
                dismiss();
                break;
            case R.id.cancel:
                this.listener.onCancel();
                dismiss();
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
