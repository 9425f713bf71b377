package com.ixvetix.weather.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.HashUtils;
import com.ixvetix.weather.utils.AppUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Foreground service that queues APK downloads and runs them one at a time through
 * DownLoadService. downloadUrls, notificationIds and positions are parallel lists, and index 0 is
 * the download currently running or about to run.
 */
public class DownLoadManagerService extends Service {
    private List<String> downloadUrls = null;
    private List<Integer> notificationIds;
    private List<Integer> positions;
    private List<String> taskIds;
    private Intent serviceIntent;
    public static String channelId = "com.ixvetix.weather.server";
    public static String channelName = "天气";
    private int downloadCount = 0;
    private DownLoadManagerReceiver receiver;
    private NotificationManager notificationManager;
    private boolean downloading;

    /**
     * Cached files are named hash(url) + "$#&" + today's date + ".apk", so only a file downloaded
     * today for this URL matches. Returns "" when there is no match.
     */
    public static String getApkPath(Context context, String url) {
        String name = HashUtils.hash(url.getBytes(Charset.forName("UTF-8"))) + "$#&" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + ".apk";
        File[] fs = getApkDir(context).listFiles();
        if (fs != null) {
            for (File f : fs) {
                if (name.equals(f.getName())) {
                    return f.getAbsolutePath();
                }
            }
        }
        return "";
    }

    /**
     * Uses app-specific external storage when it is mounted, otherwise internal files. The apk
     * subdirectory is created on demand.
     */
    public static File getApkDir(Context context) {
        String basePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            basePath = context.getExternalFilesDir(null) + "/apk";
        } else {
            basePath = context.getFilesDir() + "/apk";
        }
        File file = new File(basePath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Keeps only APKs stamped with today's date. Files without the separator or the .apk suffix
     * are deleted outright.
     */
    public static void deleteOldApks(Context context) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        File[] fs = getApkDir(context).listFiles();
        if (fs != null && fs.length > 0) {
            for (File f : fs) {
                try {
                    String fname = f.getName();
                    if (fname.contains("$#&") && fname.endsWith(".apk")) {
                        // Takes the text between the last "$#&" and the trailing ".apk" (4 chars),
                        // which is the date part written by getApkPath.
                        String date = fname.substring(fname.lastIndexOf("$#&") + 3, fname.length() - 4);
                        // Date comparison uses the same pattern and locale as getApkPath, so both
                        // must change together.
                        if (!today.equals(date)) {
                            f.delete();
                        }
                    } else {
                        f.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a placeholder notification for a queued download, keyed by its notificationId so it
     * can be cancelled later. downUrl is not used in the layout.
     */
    public void showDownloadNotification(Context context, String downUrl, int notificationId) {
        NotificationCompat.Builder builder;
        Notification notification;
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.cell_update_view_weather);
        contentView.setProgressBar(R.id.download_progress, 100, 0, false);
        contentView.setTextViewText(R.id.download_filename, getString(R.string.file_downloading) + "...");
        contentView.setTextViewText(R.id.download_percent, getString(R.string.longClick_cancel_dowdload));
        contentView.setImageViewResource(R.id.download_icon, R.mipmap.ic_notification);
        contentView.setTextViewText(R.id.download_speed, getString(R.string.share_to_friend) + "...");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same channel id is re-created here with HIGH importance. On O and above, an
            // existing channel keeps its original importance.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);                       //是否在久按桌面图标时显示此渠道的通知
            channel.enableVibration(false);                             //设置是否应在显示此频道的通知时振动
            channel.setSound(null, null);
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(this, channelId)
                    .setChannelId(channelId)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setCustomContentView(contentView)
                    .setTicker(getString(R.string.file_downloading) + "...")
                    .build();
        } else {
            builder = new NotificationCompat.Builder(context);
            builder.setOngoing(true);
            builder.setSmallIcon(R.mipmap.ic_notification);
            builder.setContent(contentView);
            builder.setTicker(getString(R.string.file_downloading) + "...");
            notification = builder.build();
        }
        // This assignment replaces every flag set by the builder, including the ongoing flag,
        // leaving only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        // One reusable intent carries the current head of the queue to DownLoadService. Its extras
        // are overwritten for each download.
        serviceIntent = new Intent(this, DownLoadService.class);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);                       //是否在久按桌面图标时显示此渠道的通知
            channel.enableVibration(false);                             //设置是否应在显示此频道的通知时振动
            channel.setSound(null, null);
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, channelId)
                    .setChannelId(channelId).setSmallIcon(R.mipmap.ic_notification).setContentText("下载服务").build();
            // Id 506 is shared by this service and GrayInnerService, so cancelling 506 removes the
            // foreground notification.
            startForeground(506, notification);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_notification);
            startForeground(506, builder.build());
            // On pre-O devices a second service posts with the same id and then removes it,
            // leaving this service in the foreground.
            startService(new Intent(this, GrayInnerService.class));
        } else {
            startForeground(506, new Notification());
        }
        super.onCreate();
    }

    /**
     * Briefly enters the foreground with id 506, then about 100 ms later stops and cancels that
     * notification and stops itself.
     */
    public static class GrayInnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification notification = new Notification.Builder(this, channelId)
                        .setChannelId(channelId).setSmallIcon(R.mipmap.ic_notification)
                        .setContentText("下载服务").build();
                startForeground(506, notification);
            } else {
                Notification.Builder builder = new Notification.Builder(this);
                builder.setSmallIcon(R.mipmap.ic_notification);
                startForeground(506, builder.build());
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService
                            (Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        mNotificationManager.cancel(506);
                    }
                    stopSelf();
                }
            }, 100);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

    }

    @Override
    public void onDestroy() {
        // While downloads remain queued, the service restarts itself instead of tearing down.
        // super.onDestroy and unregistering run only when the queue is empty.
        if (downloadUrls != null && downloadUrls.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, DownLoadManagerService.class));
            } else {
                startService(new Intent(this, DownLoadManagerService.class));
            }
        } else {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
            super.onDestroy();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The lists and the receiver are created once, on the first start. Later starts reuse them
        // because of START_STICKY restarts.
        if (downloadUrls == null) {
            downloadUrls = new ArrayList<String>();
            positions = new ArrayList<Integer>();
            notificationIds = new ArrayList<Integer>();
            taskIds = new ArrayList<String>();
            receiver = new DownLoadManagerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixvetix.weather.download.start");
            filter.addAction("com.ixvetix.weather.download.complete");
            filter.addAction("DouDouDownloadUrl.com.ixvetix.weather.remove");
            filter.addAction("com.ixvetix.weather.download.stop"); //下载中 停止下载
            // The receiver is not exported, so only broadcasts from this app reach the queue.
            AppUtils.registerReceiverNotExported(this, receiver, filter);
        }
        return START_STICKY;
    }

    public class DownLoadManagerReceiver extends BroadcastReceiver {

        /**
         * Synchronized so that queue edits and head dispatch from different broadcasts do not
         * interleave.
         */
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ixvetix.weather.download.start")) {
                String downUrl = intent.getStringExtra("downloadUrl");
                String eventUrl = "";
                if (intent.hasExtra("eventUrl")) {
                    eventUrl = intent.getStringExtra("eventUrl");
                }
                downloadUrls.add(downUrl);
                // Defaults to position 10 when the sender omits it.
                int position = intent.getIntExtra("position", 10);
                positions.add(position);
                if (intent.hasExtra("task_id")) {
                    String taskId = intent.getStringExtra("task_id");
                    taskIds.add(taskId);
                }
                downloadCount++;
                // Notification ids count up from 1 per service instance and never reuse 506.
                notificationIds.add(downloadCount);
                // If a download is already running, or keepDownloading was cleared, the new item
                // only gets a queued notification. Otherwise the head is started.
                if (downloading || !DownLoadService.keepDownloading) {
                    showDownloadNotification(DownLoadManagerService.this, downUrl, downloadCount);
                } else {
                    downloading = true;
                    serviceIntent.putExtra("downloadUrl", downloadUrls.get(0));
                    serviceIntent.putExtra("NOTIFICATION_ID", notificationIds.get(0));
                    serviceIntent.putExtra("position", positions.get(0));
                    serviceIntent.putExtra("eventUrl", eventUrl);
                    if (taskIds != null && taskIds.size() > 0) {
                        serviceIntent.putExtra("task_id", taskIds.get(0));
                    }
                    DownLoadService.keepDownloading = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceIntent);
                    } else {
                        startService(serviceIntent);
                    }
                }

            } else if (action.equals("com.ixvetix.weather.download.complete")) {//DownLoadService下载完成后广播,
                String stopService = intent.getStringExtra("stopService");
                // Only "false" and "over" advance the queue. Any other value leaves the head in
                // place.
                if ("false".equals(stopService) || "over".equals(stopService)) {//下载完成 or 下载失败
                    downloadUrls.remove(0);
                    notificationIds.remove(0);
                    positions.remove(0);
                    if (taskIds != null && taskIds.size() > 0) {
                        taskIds.remove(0);
                    }
                    if (downloadUrls != null && downloadUrls.size() > 0) {
                        downloading = true;
                        serviceIntent.putExtra("downloadUrl", downloadUrls.get(0));
                        serviceIntent.putExtra("NOTIFICATION_ID", notificationIds.get(0));
                        serviceIntent.putExtra("position", positions.get(0));
                        if (taskIds != null && taskIds.size() > 0) {
                            serviceIntent.putExtra("task_id", taskIds.get(0));
                        }
                        DownLoadService.keepDownloading = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(serviceIntent);
                        } else {
                            startService(serviceIntent);
                        }
                    } else {
                        downloading = false;
                    }
                }

            } else if (action.equals("DouDouDownloadUrl.com.ixvetix.weather.remove")) {//需要从下载队列移除Url
                if (downloadUrls != null && downloadUrls.size() > 0) {
                    String url = intent.getStringExtra("downloadUrl");
                    if (downloadUrls.contains(url)) {
                        // The running head is only signalled to stop here. Its removal happens
                        // later, when the stop or complete broadcast arrives.
                        if (downloadUrls.get(0).equals(url)) {
                            DownLoadService.keepDownloading = false;

                        } else {
                            int index = downloadUrls.indexOf(url);
                            downloadUrls.remove(index);
                            Integer notificationId = notificationIds.remove(index);
                            notificationManager.cancel(notificationId);
                            Integer position = positions.remove(index);
                            Intent i = new Intent("DOWNLOAD_CANCELL_weather");
                            i.putExtra("position", position);
                            sendBroadcast(i);
                        }
                        return;
                    }
                }
                // When the URL is not queued, the cancel broadcast is still sent using the
                // sender's position (default 0).
                int position = intent.getIntExtra("position", 0);
                Intent i = new Intent("DOWNLOAD_CANCELL_weather");
                i.putExtra("position", position);
                sendBroadcast(i);
            } else if (action.equals("com.ixvetix.weather.download.stop")) { //下载中 停止下载
                // Drops the stopped head and its notification, then starts the next item if there
                // is one.
                if (downloadUrls != null && downloadUrls.size() > 0) {
                    downloadUrls.remove(0);
                    Integer notificationId = notificationIds.remove(0);
                    notificationManager.cancel(notificationId);
                    positions.remove(0);
                    if (taskIds != null && taskIds.size() > 0) {
                        taskIds.remove(0);
                    }
                }
                if (downloadUrls != null && downloadUrls.size() > 0) {
                    downloading = true;
                    serviceIntent.putExtra("downloadUrl", downloadUrls.get(0));
                    serviceIntent.putExtra("NOTIFICATION_ID", notificationIds.get(0));
                    serviceIntent.putExtra("position", positions.get(0));
                    if (taskIds != null && taskIds.size() > 0) {
                        serviceIntent.putExtra("task_id", taskIds.get(0));
                    }
                    DownLoadService.keepDownloading = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(serviceIntent);
                    } else {
                        startService(serviceIntent);
                    }
                } else {
                    // The flag is reset to true when idle so that the next start request can
                    // dispatch immediately.
                    DownLoadService.keepDownloading = true;
                    downloading = false;
                }
            }
        }
    }
}
