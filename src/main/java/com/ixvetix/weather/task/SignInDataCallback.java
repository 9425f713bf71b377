/*
 * Turns a successful sign-in result into screen updates: it stores the info, animates the score
 * and sets the two day counters. From the day records it derives the days with status 1, the notes
 * per day and the progress labels. The first and third go to the calendar at once. Each note, used
 * as an image URL, starts a LoadImageTask on a cached pool, and all the tasks share one bitmaps
 * map.
 */
package com.ixvetix.weather.task;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;

import com.ixvetix.weather.utils.StringHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.LocalDate;

import taskcallback.SignInInfoCallback;

import taskdata.SignInInfo;

class SignInDataCallback implements SignInInfoCallback {
    final SignInActivity activity;
    SignInDataCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SignInInfo info) {
        activity.signInInfo = info;

        // Animates over 1000 ms only when the score changed; lastScore is updated at once, so the
        // next result compares with the new score.
        if (activity.lastScore != info.getScore()) {
            ValueAnimator alphaAnimator = ValueAnimator.ofInt(activity.lastScore, info.getScore());
            alphaAnimator.setDuration(1000);
            alphaAnimator.addUpdateListener(new ScoreUpdateListener(this));
            alphaAnimator.start();
            activity.lastScore = info.getScore();
        }

        activity.dayNum.setText(info.getConSignIn() + "");
        activity.accumulateDayNum.setText(info.getTotalSignIn() + "");

        if (info.records != null ) {
            List<LocalDate> daysWithMoney = new ArrayList<>();
            Map<LocalDate, String> daysWithNote = new HashMap<>();
            Map<LocalDate, String> progress = new HashMap<>();

            List<SignInInfo.DayRecord> dayRecords = info.records;

            for (int i = 0; i < dayRecords.size(); i++) {
                SignInInfo.DayRecord record = dayRecords.get(i);
                LocalDate day = LocalDate.parse(record.date, activity.dateTimeFormatter);
                if ( record != null && record.getStatus() == 1) {
                    daysWithMoney.add(day);
                }
                // Blank notes and the literal text "null" are skipped.
                if ( record != null && !StringHelper.isBlank(record.getNote()) &&!record.getNote().equals("null")) {
                    daysWithNote.put(day,record.getNote());

                }
                if ( record != null && record.getCompleted() < record.getTotal()) {
                    int completed = record.getCompleted();
                    int total = record.getTotal();

                    DecimalFormat df = new DecimalFormat("0.0");
                    // The label is total divided by completed, with a trailing .0 removed: 2
                    // completed of 5 gives 2.5 and "x2.5", and 2 of 4 gives "x2"; zero completed
                    // gets no label.
                    if (completed != 0) {
                        progress.put(day, "x" + df.format(((float) total) / completed).replace(".0", ""));
                    }

                }
            }
            activity.calendarView.setSignInData(daysWithMoney, progress);

            // With no notes, no task starts and setPicData is never called.
            Map<LocalDate, Bitmap> bitmaps = new HashMap<>();
            ExecutorService executor = Executors.newCachedThreadPool();
            Iterator it = daysWithNote.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                System.out.println("Key = " + pair.getKey() + ", Value = " + (String) pair.getValue());
                Runnable worker = new LoadImageTask(this, pair,  bitmaps, daysWithNote);
                executor.execute(worker);

            }
        }

    }

    @Override
    public void onFailure() {

    }
}
