/*
 * Lets the user pick an avatar from a fixed set of drawable names, or keep a remote one, then
 * preview it and save the choice to the account service. onCreate reads the current icon from the
 * "icon" extra, and initViews previews it, either by URL through Glide or by drawable lookup. The
 * picker dialog changes portraitName and the preview, and uploadHeadPortrait sends portraitName
 * and returns it to the caller on success. portraitName is the one piece of state shared by the
 * preview, the picker and the upload.
 */
package com.teltenex.accounts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltenex.accounts.R;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.teltenex.accounts.view.LoadingDialog;

import accounts.icon.IconPickerAdapter;

import app.account.AccountInfo;
import app.account.AccountRepository;
import app.util.AccountDialogs;
import app.util.CircleTransform;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import callback.LoginCallback;

import java.lang.reflect.Field;

public class ModifyHeadPortraitActivity extends Activity {
    ImageView portraitView;
    TextView saveButton;
    Button selectButton;
    /**
     * Holds either a drawable name or a URL. onCreate replaces it with the extra, or resets it to
     * this default when the extra is empty.
     */
    String portraitName = "account_head_portrait5";
    CustomDialog portraitDialog;
    boolean pickerCanceled;
    private LoadingDialog uploadDialog;

    /**
     * Sets the grid order: the adapter receives this same array, and the clicked position indexes
     * back into it. Each entry must match a field of R.drawable, or the preview shows a fallback
     * image.
     */
    private String[] portraitNames = {"account_head_portrait5",
            "account_head_portrait2", "account_head_portrait3",
            "account_head_portrait4", "account_head_portrait1",
            "account_head_portrait6", "account_head_portrait7",
            "account_head_portrait8", "account_head_portrait9",
            "account_head_portrait10", "account_head_portrait11",
            "account_head_portrait12", "account_head_portrait13",
            "account_head_portrait14", "account_head_portrait15",
            "account_head_portrait16", "account_head_portrait17",
            "account_head_portrait18", "account_head_portrait19",
            "account_head_portrait20"};
    /**
     * Builds a new bottom-anchored, wrap-content dialog on each call, with a five-column icon
     * grid. Tapping an icon changes only portraitName and the preview; the dialog's save button
     * dismisses the dialog and uploads. The dialog is not shown once the activity is finishing.
     */
    private void showPortraitPicker(final Context context) {
        portraitDialog = new CustomDialog(context, R.style.photoDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.account_icon_layout, null);
        portraitDialog.setContentView(view);
        portraitDialog.setCanceledOnTouchOutside(true);
        TextView save = (TextView) view
                .findViewById(R.id.save_head_portrait);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                portraitDialog.dismiss();
                uploadHeadPortrait();
            }
        });
        WindowManager.LayoutParams p = portraitDialog.getWindow()
                .getAttributes();   // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.BOTTOM;
        IconPickerAdapter adapter = new IconPickerAdapter(context, portraitNames);
        GridLayoutManager manager = new GridLayoutManager(this, 5,
                GridLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new IconPickerAdapter.OnIconClickListener() {
            @Override
            public void onIconClick(int position) {
                // Example: position 4 selects "account_head_portrait1", because the array order
                // differs from the numeric suffixes.
                portraitName = portraitNames[position];
                Class<?> drawable = null;
                try {
                    // Reads the static int field named portraitName from R$drawable by reflection.
                    // getInt ignores its argument for a static field. Any lookup failure shows
                    // account_head_portrait1.
                    drawable = Class.forName("com.teltenex.accounts.R$drawable");
                    Field f = drawable.getField(portraitName);
                    portraitView.setImageResource(f.getInt(f));
                }catch (Exception e){
                    portraitView.setImageResource(R.drawable.account_head_portrait1);
                }
            }
        });
        portraitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                pickerCanceled = false;
            }
        });
        if (!isFinishing()) {
            portraitDialog.show();
        }
    }

    private void initViews() {
        // The title-bar back button closes without a result, so the caller keeps its old icon.
        TextView backBtn = (TextView) findViewById(R.id.title_left_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_text_button);
        title.setText("更换头像");
        saveButton = (TextView) findViewById(R.id.title_right_button);
        // The title-bar save button is wired to upload but hidden, so the visible way to save is
        // the picker's save button.
        saveButton.setVisibility(View.GONE);
        saveButton.setText("保存");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadHeadPortrait();
            }
        });
        portraitView = (ImageView) findViewById(R.id.photo);
        // A name containing "http" is treated as a remote image and drawn as a circle, with
        // portrait 5 as the placeholder. Any other value is looked up as a drawable field.
        // Example: "account_head_portrait3" resolves to that resource, while an unknown name falls
        // back to portrait 5.
        if (portraitName.contains("http")){
            Glide.with(this).load(portraitName)
                    .transform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.account_head_portrait5)
                    .dontAnimate()
                    .into(portraitView);
        }else {
            try {
                Class<?> drawable = Class.forName("com.teltenex.accounts.R$drawable");
                Field f = drawable.getField(portraitName);
                portraitView.setImageResource(f.getInt(f));
            }catch (Exception e){
                portraitView.setImageResource(R.drawable.account_head_portrait5);
            }
        }
        selectButton = (Button) findViewById(R.id.change_photo);
        selectButton.setText("选择头像");
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPortraitPicker(ModifyHeadPortraitActivity.this);
            }
        });
    }

    /**
     * Sends the access token and the chosen icon name. Only onSuccess stores the name locally,
     * returns it as the "icon" result and closes the screen; onFailure just closes the dialog.
     */
    private void uploadHeadPortrait() {
        if (!NetworkUtil.isNetworkAvailable(ModifyHeadPortraitActivity.this)) {
            Toast.makeText(ModifyHeadPortraitActivity.this, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request; both callbacks dismiss it.
        uploadDialog = AccountDialogs.showDoingDialog(ModifyHeadPortraitActivity.this, 13);
        final AccountRepository accountRepository = new AccountRepository(this);
        final AccountInfo accountInfo = accountRepository.getAccount();
        // Example body: access_token=<token>&icon=account_head_portrait3. The icon value is
        // whatever portraitName holds at the moment save is pressed.
        String headPortrait = "access_token=" + accountInfo.getAccessToken() + "&icon=" + portraitName;
        accountRepository.checkAccount(headPortrait, new LoginCallback() {
            @Override
            public void onFailure() {
                AccountDialogs.dismissDialogSafely(uploadDialog);
            }

            @Override
            public void onSuccess() {
                accountInfo.setMobile(portraitName);
                accountRepository.updateAccount(accountInfo);
                AccountDialogs.dismissDialogSafely(uploadDialog);
                Intent intent = new Intent();
                intent.putExtra("icon", portraitName);
                ModifyHeadPortraitActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_modify_head_portrait_layout);
        // The extra must be read before initViews, because the preview is drawn from portraitName
        // there.
        portraitName = getIntent().getStringExtra("icon");
        if (StringHelper.isEmpty(portraitName)){
            portraitName = "account_head_portrait5";
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open picker so its window does not outlive the activity.
        if (portraitDialog != null && portraitDialog.isShowing()){
            portraitDialog.dismiss();
        }
    }
}
