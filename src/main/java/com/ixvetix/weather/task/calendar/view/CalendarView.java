package com.ixvetix.weather.task.calendar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign-in month: one cell per day of the given full weeks, seven to a row. Days signed in with a
 * reward are drawn on a filled circle and today on a ring; below the number a day shows its picture
 * or else its progress text.
 */
public class CalendarView extends View {
    private static final int SIGNED_COLOR = Color.parseColor("#FDB758");
    private static final int TODAY_COLOR = Color.parseColor("#71A7F8");

    private final LocalDate month;
    private final List<LocalDate> days;
    private final LocalDate today = new LocalDate();
    private List<LocalDate> signedDays = new ArrayList<>();
    private Map<LocalDate, String> progress = new HashMap<>();
    private Map<LocalDate, Bitmap> pictures = new HashMap<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public CalendarView(Context context, AttributeSet attrs, LocalDate month, List<LocalDate> days) {
        super(context, attrs);
        this.month = month;
        this.days = days;
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * density);
        smallTextPaint.setTextAlign(Paint.Align.CENTER);
        smallTextPaint.setTextSize(11 * density);
        smallTextPaint.setColor(SIGNED_COLOR);
        circlePaint.setStrokeWidth(1.5f * density);
    }

    /**
     * @param signedDays days signed in with a reward
     * @param progress   task progress text per day, e.g. "x2"
     */
    public void setSignInData(List<LocalDate> signedDays, Map<LocalDate, String> progress) {
        this.signedDays = signedDays;
        this.progress = progress;
        invalidate();
    }

    public void setPicData(Map<LocalDate, Bitmap> pictures) {
        this.pictures = pictures;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rows = days.size() / 7;
        if (rows == 0) {
            return;
        }
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) rows;
        float radius = Math.min(cellWidth, cellHeight) * 0.22f;
        for (int i = 0; i < days.size(); i++) {
            LocalDate day = days.get(i);
            float centerX = cellWidth * (i % 7) + cellWidth / 2;
            float top = cellHeight * (i / 7);
            float numberY = top + cellHeight * 0.32f;
            boolean inMonth = day.getMonthOfYear() == month.getMonthOfYear() && day.getYear() == month.getYear();

            if (signedDays.contains(day)) {
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setColor(SIGNED_COLOR);
                canvas.drawCircle(centerX, numberY, radius, circlePaint);
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(inMonth ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
            }
            if (day.equals(today)) {
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setColor(TODAY_COLOR);
                canvas.drawCircle(centerX, numberY, radius, circlePaint);
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(String.valueOf(day.getDayOfMonth()), centerX, numberY - (fm.ascent + fm.descent) / 2, textPaint);

            Bitmap picture = pictures.get(day);
            if (picture != null && !picture.isRecycled()) {
                canvas.drawBitmap(picture, centerX - picture.getWidth() / 2f, numberY + radius + 2 * density, null);
            } else if (progress.get(day) != null) {
                canvas.drawText(progress.get(day), centerX, numberY + radius + 14 * density, smallTextPaint);
            }
        }
    }
}
