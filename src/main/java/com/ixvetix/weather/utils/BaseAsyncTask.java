/*
 * Runs one piece of work on a new background thread and returns its result, through a Handler, to
 * the thread that built the task, with an optional ProgressDialog around the work. execute calls
 * onPreExecute on the calling thread to show the dialog, starts a thread that runs doInBackground,
 * and posts the result as message 1. handleMessage then calls onPostExecute, which dismisses the
 * dialog. The chained setters change the dialog and flags and must run before execute, because
 * onPreExecute reads showDialog.
 */
package com.ixvetix.weather.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

public abstract class BaseAsyncTask<Params, Progress, Result> {

    /**
     * Kept by execute so the background Runnable can read it; a second execute overwrites it.
     */
    private Params[] params;
    private boolean showDialog = true;
    /**
     * Null unless setDefaultResult is called, so a failing doInBackground then hands null to
     * onPostExecute.
     */
    private Result defaultResult;

    protected abstract Result doInBackground(Params... paramses);

    private ProgressDialog dialog;
    private Context context;

    public BaseAsyncTask(Context context) {
        super();
        // dialog theme style resource
        this.dialog = new ProgressDialog(context, 2131624326);
        this.context = context;
    }

    /**
     * Built with the no-argument Handler constructor during field initialization, so it binds to
     * the Looper of the thread constructing the task; construct on the UI thread so onPostExecute
     * runs there.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            switch (what) {
                // Message 1 carries the background result, and message 2 carries an array of
                // progress values.
                case 1:
                    onPostExecute((Result) msg.obj);
                    break;
                case 2:
                    onProgressUpdate((Progress[]) msg.obj);
                    break;
            }
        }
    };

    private void onProgressUpdate(Progress... values) {
        if (showDialog && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void execute(Params... params) {
        this.params = params;
        onPreExecute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If doInBackground throws, the default result is delivered instead.
                Result result;
                try {
                    // Runs on the worker thread and catches only RuntimeException, so an Error
                    // ends the thread without posting any message.
                    result = doInBackground(BaseAsyncTask.this.params);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    result = defaultResult;
                }
                Message message = new Message();
                message.obj = result;
                message.what = 1;
                handler.sendMessage(message);
            }
        }).start();
    }

    // here is UI thread
    protected void onPostExecute(Result result) {
        // Subclasses that override this should call super so that the dialog is dismissed.
        if (showDialog && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // shows the progress dialog before the background work starts
    protected void onPreExecute() {
        // The dialog is shown only for an Activity context; a BadTokenException, thrown when the
        // window cannot take the dialog, is logged and the task still runs.
        if (showDialog) {
            try {
                if (context instanceof Activity)
                    dialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    public BaseAsyncTask<Params, Progress, Result> setCancelable(Boolean need) {
        dialog.setCancelable(need);
        dialog.setCanceledOnTouchOutside(need);
        return this;
    }

    public BaseAsyncTask<Params, Progress, Result> setIndeterminate(boolean indeterminate) {
        dialog.setIndeterminate(indeterminate);
        return this;
    }

    protected BaseAsyncTask<Params, Progress, Result> setMessage(int resId) {
        dialog.setMessage(context.getString(resId));
        return this;
    }

    public BaseAsyncTask<Params, Progress, Result> setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    /**
     * The result onPostExecute gets when doInBackground throws.
     */
    public BaseAsyncTask<Params, Progress, Result> setDefaultResult(Result defaultResult) {
        this.defaultResult = defaultResult;
        return this;
    }

    /**
     * A load that a pull-to-refresh started shows the pull's own indicator instead of the dialog.
     */
    public BaseAsyncTask<Params, Progress, Result> setSwipeRefresh(boolean swipeRefresh) {
        // This can only clear showDialog: with showDialog true and swipeRefresh true it becomes
        // false, and a later setSwipeRefresh(false) leaves it false.
        return setShowDialog(showDialog && !swipeRefresh);
    }

    /**
     * This task has no error path to show, so the flag changes nothing.
     */
    public BaseAsyncTask<Params, Progress, Result> setShowError(boolean showError) {
        return this;
    }
}
