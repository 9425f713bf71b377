package com.ixvetix.weather.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * What the calendar tests share: finding a view by class, and reading the texts a view draws.
 */
public final class CalendarTesting {

    private CalendarTesting() {
    }

    /** The first view of the type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the view draws, in drawing order. */
    public static List<String> drawnTexts(View view) {
        final List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /**
     * The month grid's cells as drawn, "day label" with " 休"/" 班" when the day has a badge: each
     * cell draws its badge, then its label, then its day number.
     */
    public static List<String> monthCells(View grid) {
        List<String> cells = new ArrayList<>();
        String label = null;
        String badge = null;
        for (String text : drawnTexts(grid)) {
            if (text.equals("休") || text.equals("班")) {
                badge = text;
            } else if (label != null && text.matches("\\d+")) {
                cells.add(text + " " + label + (badge == null ? "" : " " + badge));
                label = null;
                badge = null;
            } else {
                label = text;
            }
        }
        return cells;
    }

    /** The week strip's cells as monthCells gives them: each draws its day, label, then badge. */
    public static List<String> weekCells(View strip) {
        List<String> cells = new ArrayList<>();
        for (String text : drawnTexts(strip)) {
            if (text.matches("\\d+")) {
                cells.add(text);
            } else {
                cells.set(cells.size() - 1, cells.get(cells.size() - 1) + " " + text);
            }
        }
        return cells;
    }
}
