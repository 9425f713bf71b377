package com.ixvetix.weather;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvetix.weather.utils.ToastUtils;

/**
 * The feedback screen of the "My" tab and the help page: a text box and a submit button. The
 * code names no feedback server, so a non-empty text is acknowledged and the screen closes.
 */
public class FeedBackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        final EditText feedbackEdit = findViewById(R.id.feedback_edit);
        findViewById(R.id.submit).setOnClickListener(v -> {
            if (feedbackEdit.getText().toString().trim().isEmpty()) {
                ToastUtils.showToast(this, "请输入反馈内容");
            } else {
                ToastUtils.showToast(this, "感谢您的反馈");
                finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
