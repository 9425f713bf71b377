/*
 * Displays an HTML article taken from the intent extra "content" in contentText. Inline images are
 * resolved by reading each img src as a drawable resource id. The back button closes the screen
 * with a slide-down pair, and the system back key closes it with a slide-right pair.
 */
package com.ixvetix.weather;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.utils.AppUtils;

public class NewsDetailActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.newsTitleText)
    TextView titleText;

    @BindView(R.id.newsContentText)
    TextView contentText;

    String  contentHtml="";

    /**
     * Each src must be a decimal integer resource id, or Integer.parseInt throws
     * NumberFormatException.
     */
    Html.ImageGetter imageGetter=  new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable drawable = getResources().getDrawable(id);
            // Bounds are set to the intrinsic size because a drawable with empty bounds draws
            // nothing inside the text.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    private void renderContent(){
        // The null third argument means no custom tag handler; unknown tags get the default
        // treatment.
        contentText.setText(Html.fromHtml(contentHtml, imageGetter,null));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Set after finishing so this slide pair is used for the exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    @OnClick({R.id.back_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                // The back button uses the up/down slide pair, unlike the system back key.
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarColorAndStyle(this, Color.WHITE, true);
        setContentView(R.layout.news_detail_activity);
        ButterKnife.bind(this);

        // When the extra is absent, contentHtml becomes null and replaces the empty default.
        contentHtml=getIntent().getStringExtra("content");
        renderContent();
    }
}
