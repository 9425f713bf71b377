package com.ixvetix.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.CitySeed;
import com.ixvetix.weather.CorpImgActivity;
import com.ixvetix.weather.R;
import com.ixvetix.weather.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

import app.settings.WeatherPrefs;
import app.settings.WidgetPreferences;

/**
 * A picture as widget background: the configure screen's first swatch picks an image, CorpImgActivity
 * crops it to the widget's shape, and the saved widget draws it.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetBackgroundImageTest extends TestSupport {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = CitySeed.agreed();
        CitySeed.save(context, "101020100", "上海");
        new WeatherPrefs(context).setAllowAppList(true);
    }

    @Test
    public void pickedPictureIsCroppedAndDrawnBehindTheWidget() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(WeatherWidget4x1.class, R.layout.widget_4x1);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        Activity screen = Robolectric.buildActivity(WeatherWidget4x1Configure.class, configure).setup().get();
        ShadowActivity shadow = shadowOf(screen);

        RecyclerView swatches = screen.findViewById(R.id.bgRecyclerView);
        laidOut(swatches, 1080, 200);
        swatches.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        File photo = new File(context.getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CorpImgActivity.class.getName(), crop.intent.getComponent().getClassName());

        Activity cropper = Robolectric.buildActivity(CorpImgActivity.class, crop.intent).create().get();
        Intent cropped = shadowOf(cropper).getResultIntent();
        String path = cropped.getStringExtra(CorpImgActivity.IMAGE_PATH_EXTRA);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(400, saved.getWidth());
        assertEquals(100, saved.getHeight());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropped);

        screen.findViewById(R.id.btnConfirm).performClick();
        WidgetPreferences prefs = new WidgetPreferences(context);
        assertEquals("#111111", prefs.getWidget4x1BgColor());
        assertEquals(path, prefs.getWidget4x1BgImg());
        ImageView background = widgets.getViewFor(id).findViewById(R.id.widget_bg_4x1);
        Bitmap drawn = ((BitmapDrawable) background.getDrawable()).getBitmap();
        assertNotNull(drawn);
        assertTrue(drawn.getWidth() > drawn.getHeight() * 3);
    }
}
