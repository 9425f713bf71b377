package com.ixvetix.weather.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ixvetix.weather.App;
import com.ixvetix.weather.R;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.HashUtils;
import com.ixvetix.weather.utils.StatsRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.ixvetix.weather.utils.StringHelper;

public class DownLoadService extends Service {
    private int notificationId;
    private RemoteViews remoteViews;
    private String downloadUrl;
    public static boolean keepDownloading = true;//默认继续下载
    private NotificationManager notificationManager;
    private Notification notification;
    public static String eventUrl = "";
    private int position;
    public int requestCode = 3537;
    private File downloadFile;
    private String totalSize;
    private int taskCount = 0;
    String taskId = "";
    public static class GrayInnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                final Notification.Builder builder = new Notification.Builder(this, DownLoadManagerService.channelId)
                        .setChannelId(DownLoadManagerService.channelId)
                        .setSmallIcon(R.mipmap.ic_notification)
                        .setContentText("下载服务");

                startForeground(506, builder.build());
            } else {
                Notification.Builder builder = new Notification.Builder(this);
                builder.setSmallIcon(R.mipmap.ic_notification);
                startForeground(506, builder.build());
            }
            final Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopForeground(true);
                    ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(506);
                    //关闭当前内部Service
                    GrayInnerService.this.stopSelf();
                }
            },100);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
    public class UserEntryGuideBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("com.ixvetix.weather.download.complete")) {
                App.isLoading = false;
                String  stopService= intent.getStringExtra("stopService");


                if ("true".equals(stopService)) {
                    int notificationId1 = intent.getIntExtra("NOTIFICATION_ID", 0);
                    notificationManager.cancel(notificationId1);
                    taskCount--;
                } else if ("over".equals(stopService)) {
                    return;
                }
                if (!StringHelper.isEmpty(eventUrl)){
                   StatsRequest.sendAsync(context,"down",eventUrl,System.currentTimeMillis(),0);
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                AppUtils.installApk(context, new File(intent.getStringExtra("downLoadPath")).getPath());
                if ("true".equals(stopService)) {
                    stopService(new Intent(DownLoadService.this, DownLoadManagerService.class));
                    stopSelf();
                }
            } else if (action.equals("com.ixvetix.weather.download.stop.service")) {
                taskCount--;
            } else if (action.equals("com.ixvetix.weather.download.start")) {
                String isNew = intent.getStringExtra("new");
                if (isNew.equals("no")) {
                    int notificationId1 = intent.getIntExtra("NOTIFICATION_ID", 0);
                    notificationManager.cancel(notificationId1);
                    taskCount--;
                }
            }
        }
    }

    private UserEntryGuideBroadcastReceiver receiver ;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private int toKilobytes(int size) {
        return Math.round(size / 1024);
    }

    private float toMegabytes(int size) {
        DecimalFormat df = new DecimalFormat("0.00");
        return Float.valueOf(df.format(size / 1024.0 / 1024.0));
    }

    private void startDownload() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection ucon = null;
                InputStream is = null;
                FileOutputStream fos = null;
                 String cacheName = HashUtils.hash(downloadUrl.getBytes(Charset.forName("UTF-8")))+"$#&"+new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

                try {
                    DownLoadManagerService.deleteOldApks(DownLoadService.this);
                    File apkFileDir = DownLoadManagerService.getApkDir(DownLoadService.this);
                   downloadFile =new File(apkFileDir, cacheName +".apk");
                    File tempFile = new File(apkFileDir,cacheName +"_false.apk");
                    try {
                        if (!tempFile.exists())
                            tempFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    buildNotification(DownLoadService.this);
                    URL url = new URL(downloadUrl);

                    ucon = (HttpURLConnection) url.openConnection();
                    ucon.setConnectTimeout(10000);
                    ucon.setReadTimeout(70000);
                    ucon.setDoInput(true);
                    remoteViews.setTextViewText(R.id.updateStatus, getString(R.string.downloading_status) + "...");
                    int contentLength = ucon.getContentLength();
                    totalSize = formatSize(contentLength);

                    if (ucon.getResponseCode() == 200) {

                        is = ucon.getInputStream();

                        fos = new FileOutputStream(tempFile, false);
                        byte[] buffer = new byte[90 * 1024];
                        int len;
                        int total = 0;
                        int temp = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            total += len;
                            if (temp % 50 == 0)//  这里是每50次才更新通知栏的进度
                            {
                                /*  发送文件的总大小和已经下载的大小，以便进行显示百分比  */
                                updateProgress(contentLength, total);
                                temp = 1;
                            }
                            temp++;
                            if (!keepDownloading) {
                                // The stop broadcast below starts the next queued download, which
                                // sets these fields again while this thread still runs.
                                final int pos = position;
                                final String stoppedTaskId = taskId;
                                try {
                                    ucon.disconnect();
                                    fos.flush();
                                    is.close();
                                    fos.close();
                                    if (tempFile.exists())
                                        tempFile.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                cancelNotification();

                                Intent intent = new Intent("com.ixvetix.weather.download.stop");

                               sendBroadcast(intent);

                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent1 = new Intent("DOWNLOAD_CANCELL_weather");
                                intent1.putExtra("position", pos);

                                intent1.putExtra("task_id", stoppedTaskId);
                                sendBroadcast(intent1);
                                return;

                            }


                        }
                        ucon.disconnect();
                        fos.flush();
                        is.close();
                        fos.close();
                        updateProgress(contentLength, contentLength);
                        try {
                            Thread.sleep(400);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (tempFile.renameTo(downloadFile)) {
                            showComplete(total);
                            /*  完成就发一个广播给接收器，切换点击事件。*/
                            Intent intent = new Intent("com.ixvetix.weather.download.complete");
                            intent.putExtra("downLoadPath", downloadFile.toString());
                            intent.putExtra("stopService", "false");
                            intent.putExtra("position", position);

                            intent.putExtra("eventUrl", eventUrl);
                            intent.putExtra("task_id", taskId);
                            sendBroadcast(intent);
                        } else {
                            tempFile.delete();
                            showFailure();
                        }
                    } else {
                        showFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (downloadFile != null && downloadFile.exists())
                        downloadFile.delete();
                    try {
                        Thread.sleep(400);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    showFailure();
                }
            }
        }).start();

    }

    private void cancelNotification() {
        notificationManager.cancel(notificationId);
    }

    private void showFailure() {
        remoteViews.setViewVisibility(R.id.btnUpdate, View.VISIBLE);
        remoteViews.setTextViewText(R.id.btnUpdate, getString(R.string.reconnect));
        Intent intent1 = new Intent("com.ixvetix.weather.download.start");
        intent1.putExtra("downloadUrl", downloadUrl);
        intent1.putExtra("new", "no");
        intent1.putExtra("eventUrl", eventUrl);
        intent1.putExtra("position", position);
        intent1.putExtra("NOTIFICATION_ID", notificationId);
        final PendingIntent intent = PendingIntent.getBroadcast(DownLoadService.this, ++requestCode, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btnUpdate, intent);
        remoteViews.setTextViewText(R.id.updateText, getString(R.string.downloadfailed));
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);

        Intent intent2 = new Intent("com.ixvetix.weather.download.complete");
        intent2.putExtra("stopService", "over");
        sendBroadcast(intent2);
        Intent intent3 = new Intent("com.ixvetix.weather.download.fail");
        intent3.putExtra("position", position);
        intent3.putExtra("task_id", taskId);
        sendBroadcast(intent3);
    }

    private void showComplete(int total) {
        // 这里表示下载成功了，把按钮文字变成重新安装，当用户按下的时候发出广播给接收器进行安装。
        Intent intent = new Intent("com.ixvetix.weather.download.complete");
        intent.putExtra("NOTIFICATION_ID", notificationId);
        intent.putExtra("stopService", "true");
        intent.putExtra("position", position);
        intent.putExtra("downLoadPath", downloadFile.toString());
        intent.putExtra("task_id", taskId);
        PendingIntent intent1 = PendingIntent.getBroadcast(DownLoadService.this, ++requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btnUpdate, intent1);
        remoteViews.setTextViewText(R.id.btnUpdate, getString(R.string.install));
        remoteViews.setTextViewText(R.id.updateStatus, getString(R.string.download_success));
        if (totalSize.equals("-1b"))
            remoteViews.setTextViewText(R.id.updateProgress, formatSize(total));
        else
            remoteViews.setTextViewText(R.id.updateProgress, totalSize + "/" + totalSize);
        remoteViews.setTextViewText(R.id.updateProgressNumber, "100%");
        remoteViews.setProgressBar(R.id.updateProgressBar, 100, 100, false);
        remoteViews.setTextViewText(R.id.updateText, getString(R.string.click_install));//点击安装PendingIntent
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);

    }


    private String formatSize(int fileSize) {
        String fileSizeString = "";
        if (fileSize >= 1024 * 1024) {
            fileSizeString = toMegabytes(fileSize) + "M";
        } else if (fileSize >= 1024) {
            fileSizeString = toKilobytes(fileSize) + "kb";
        } else {
            fileSizeString = fileSize + "b";
        }
        return fileSizeString;

    }


    // 注册
    private void registerStopReceiver() {
        receiver = new UserEntryGuideBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixvetix.weather.download.stop.service");
        filter.addAction("com.ixvetix.weather.download.start");
        AppUtils.registerReceiverNotExported(this, receiver, filter);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // 通知渠道的id
            String id = DownLoadManagerService.channelId;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, DownLoadManagerService.channelName, importance);
            // 配置通知渠道的属性
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this   channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);
            // Sets whether notifications posted to this channel appear on the lockscreen or not
            mChannel.setShowBadge(true);
            mChannel.enableVibration(false);
            mChannel.setSound(null,null);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(this, id)
                    .setChannelId(id)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentText("下载服务");

            startForeground(506, builder.build());

        } else if (android.os.Build.VERSION.SDK_INT >= 18) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.mipmap.ic_notification);
            startForeground(506, builder.build());
            startService(new Intent(this, GrayInnerService.class));
        } else {
            startForeground(506, new Notification());
        }
        registerStopReceiver();
    }

    @Override
    public void onDestroy() {


        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {

                String downloadUrl1 = intent.getStringExtra("downloadUrl");
                this.downloadUrl = downloadUrl1;
                if (downloadUrl1 == null)
                    return super.onStartCommand(intent, flags, startId);
                if (intent.hasExtra("eventUrl")) {
                    eventUrl = intent.getStringExtra("eventUrl");

                }
                this.position = intent.getIntExtra("position", 10);
                this.notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
                if (intent.hasExtra("task_id"))
                taskId = intent.getStringExtra("task_id");
                App.isLoading = true;
                  startDownload();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            notificationManager.cancelAll();
        }

        return START_STICKY;
    }




    /*  创建通知  */

    public void buildNotification(Context context) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.apt_up_layout);
        remoteViews.setProgressBar(R.id.updateProgressBar, 100, 0, false);
        remoteViews.setTextViewText(R.id.updateText, getString(R.string.downloading) + "...");
        remoteViews.setTextViewText(R.id.btnUpdate, getString(R.string.downloading));
        remoteViews.setImageViewResource(R.id.updateIcon, R.mipmap.ic_notification);


        Intent intent1 = new Intent("com.ixvetix.weather.download.stop.service");
        requestCode++;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // 通知渠道的id
            String id = DownLoadManagerService.channelId;
            int importance = NotificationManager.IMPORTANCE_LOW;
            // 在api>=26的新特性,通知可以被分组以及设置重要等级了，但是要想设置这些东西，就必须要给通知分配相应的频道
            NotificationChannel mChannel = new NotificationChannel(id, DownLoadManagerService.channelName, importance);
            // 配置通知渠道的属性
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this   channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);
            // Sets whether notifications posted to this channel appear on the lockscreen or not
            mChannel.setShowBadge(true);
            mChannel.enableVibration(false);
            mChannel.setSound(null,null);

            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


            notificationManager.createNotificationChannel(mChannel);

            notification = new Notification.Builder(this, id)
                    .setChannelId(id)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setCustomContentView(remoteViews)
                    .setTicker(getString(R.string.download_service) + "...")
                    .setDeleteIntent(PendingIntent.getBroadcast(context, requestCode, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build();

        } else {
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder.setOngoing(true);
            builder.setSmallIcon(R.mipmap.ic_notification);
            builder.setContent(remoteViews);
            builder.setTicker(getString(R.string.download_service) + "...");
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, requestCode, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            notification = builder.build();
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationId, notification);
        taskCount++;

    }
    /*  更新通知栏，百分比进度  */

    public void updateProgress(int max, int progress) {
        int result = 0;
        if (max == -1) {
            remoteViews.setTextViewText(R.id.updateProgress, formatSize(progress));
            remoteViews.setTextViewText(R.id.updateProgressNumber, "");
            remoteViews.setViewVisibility(R.id.updateProgressBar, View.GONE);
        } else {
            remoteViews.setTextViewText(R.id.updateProgress, formatSize(progress) + "/" + totalSize);
            result = Math.round(((float) progress / max) * 100);
            remoteViews.setTextViewText(R.id.updateProgressNumber, result + "%");
            remoteViews.setProgressBar(R.id.updateProgressBar, 100, result, false);
            remoteViews.setViewVisibility(R.id.updateProgressBar, View.VISIBLE);
        }

        //实时发送广播，获取当前下载进度
        Intent intent2 = new Intent("com.ixvetix.weather.download.update");
        intent2.putExtra("position", position);
        intent2.putExtra("result", result);
        intent2.putExtra("task_id",taskId );
        sendBroadcast(intent2);
        notificationManager.notify(notificationId, notification);
    }
}
