/*
 * Downloads an APK from the url extra into the external cache's download folder on a background
 * thread, then opens the package installer for it. onStartCommand first sets up a progress
 * notification unless the "slice" extra is true. It then builds a DownloadHandler on the calling
 * thread's looper and starts the download thread. The thread and the handler talk only through
 * messages. 0x03 redraws progress from the shared lastProgress field. 0x02 carries the finished
 * file, which is then installed and the service stopped. 0x04 carries an error text and stops the
 * service. The copy loop checks the cancelled flag after each read.
 */
package com.veltato.shopping.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.veltato.shopping.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private String url;//下载地址
    private File apkFile = null;//APK文件
    /**
     * Static and public, so the target path stays readable elsewhere once a download has started;
     * it is set by the download thread.
     */
    public static String apkPath;
    private boolean cancelled = false;//取消下载
    private boolean silent;//是否悄悄下载
    /**
     * Written by the download thread and read by the handler for 0x03, which draws this field
     * rather than the message's own value.
     */
    private int lastProgress = 0;//下载进度
    private Notification.Builder notificationBuilder; //通知栏构建器
    /**
     * The same id is used for notify and cancel, so each update replaces the single download
     * notification.
     */
    private int notificationId = 1234; //标示id
    private DownloadHandler handler;
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(getPackageName(), R.layout.ly_update);
        if (intent != null) {
            // When "slice" is true, no notification or toast is shown at any stage; only the
            // download and install happen.
            silent = intent.getBooleanExtra("slice", false);//默认显示通知栏下载进度
            url = intent.getStringExtra("url");
            if (!silent) {
                CharSequence appName = getString(R.string.app_name);
                // API 26 and later need a channel before a notification is posted; low importance
                // shows it without sound.
                if (Build.VERSION.SDK_INT >= 26) {
                    String channelId = "update";
                    int importance = NotificationManager.IMPORTANCE_LOW;
                    NotificationChannel mChannel = new NotificationChannel(channelId, appName, importance);
                    notificationManager.createNotificationChannel(mChannel);
                    notificationBuilder = new Notification.Builder(this)
                            .setChannelId(channelId)
                            .setAutoCancel(true)
                            .setContentTitle(getString(R.string.app_name) + "更新")
                            .setContentText(getString(R.string.app_name))
                            .setSmallIcon(android.R.drawable.stat_sys_download)//设置状态栏内的小图标
                            .setWhen(System.currentTimeMillis())
                            .setDefaults(Notification.DEFAULT_LIGHTS)
                            .setContent(remoteViews);
                } else {
                    notificationBuilder = new Notification.Builder(this)
                            .setAutoCancel(true)
                            .setContentTitle(getString(R.string.app_name) + "更新")
                            .setContentText(getString(R.string.app_name))
                            .setSmallIcon(android.R.drawable.stat_sys_download)//设置状态栏内的小图标
                            .setWhen(System.currentTimeMillis())
                            .setDefaults(Notification.DEFAULT_LIGHTS)
                            .setContent(remoteViews);
                }
                // getNotification builds the notification from the builder and posts it at once,
                // with the empty progress layout.
                notificationManager.notify(notificationId, notificationBuilder.getNotification());
            }
            // onStartCommand runs on the main thread, so messages posted from the download thread
            // are handled there, where notifications, toasts and stopSelf are called.
            handler = new DownloadHandler(Looper.myLooper(), this);
            // Sends an initial 0x03 so the bar is drawn from lastProgress before any bytes arrive.
            Message message = handler.obtainMessage(0x03, 0);
            handler.sendMessage(message);
            // The download thread starts only when a non-empty url was passed.
            if (intent != null && !TextUtils.isEmpty(url))
                startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startDownload() {
        new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                FileOutputStream fos = null;
                try {
                    URL URL = new URL(url);
                    conn = (HttpURLConnection) URL.openConnection();
                    conn.connect();

                    InputStream is = conn.getInputStream();
                    // getContentLength returns -1 when the length is unknown, which makes progress
                    // negative; progress minus lastProgress then never reaches 3, so the bar never
                    // moves.
                    long total = conn.getContentLength();
                    File file = new File(getExternalCacheDir(), "download");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    Log.d("test", "文件存在？" + file.getAbsolutePath() + "：" + file.exists());
                    // Appends the url's last segment, including its leading slash, to the folder
                    // path, so a url ending in "/app.apk" gives "<cache>/download/app.apk".
                    apkPath = file.getAbsolutePath() + url.substring(url.lastIndexOf("/"));
                    Log.d("test", apkPath);
                    if (is != null) {
                        apkFile = new File(apkPath);
                        // Any file left from an earlier run is removed, so the new download starts
                        // from an empty file.
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        apkFile.createNewFile();
                        BufferedInputStream bis = new BufferedInputStream(is);
                        fos = new FileOutputStream(apkFile);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        int len;
                        long sum = 0;
                        byte[] data = new byte[1024];
                        int progress = 0;
                        while ((len = bis.read(data)) != -1) {
                            if (cancelled) {//取消下载
                                break;
                            } else {
                                bos.write(data, 0, len);
                                sum += len;
                                // Example: with total 1,000,000 bytes, progress first reaches 3
                                // after 30,720 bytes, which is 30 reads of 1024 bytes.
                                progress = (int) ((sum / (double) total) * 100);
                                // Posts only when progress has advanced at least 3 points since
                                // the last post, giving about 34 updates for a full download
                                // instead of one per 1024-byte chunk.
                                if ((progress - lastProgress) >= 3) {//每次增3以上才更新
                                    lastProgress = progress;
                                    Message message = handler.obtainMessage(0x03, progress);//显示当前progress数值
                                    handler.sendMessage(message);
                                }
                            }
                        }
                        bos.flush();
                        bos.close();
                        fos.flush();
                        fos.close();
                        is.close();
                        bis.close();
                    }
                    // A cancelled download deletes its partial file and sends no message, so the
                    // service is not stopped on that path.
                    if (!cancelled) {//下载完成
                        Message message = handler.obtainMessage(0x02, apkFile);
                        handler.sendMessage(message);
                    } else {
                        apkFile.delete();
                    }
                } catch (Exception e) {
                    if (apkFile != null) {
                        apkFile.delete();
                    }
                    Message message = handler.obtainMessage(0x04, "下载更新文件失败");
                    handler.sendMessage(message);
                } finally {
                    // Closes the file stream again in case an exception skipped the closes above;
                    // closing an already closed FileOutputStream has no effect.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * An inner class, so it reads and writes the service's fields directly; context is the service
     * itself.
     */
    class DownloadHandler extends Handler {
        private Context context;

        public DownloadHandler(Looper loop, Context context) {
            super(loop);
            this.context = context;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 0x02:
                        // Reset before installing, so the next start begins its progress count at
                        // 0.
                        lastProgress = 0;
                        if (!silent) {
                            notificationManager.cancel(notificationId);
                        }
                        installApk((File) msg.obj, context);//安装
                        // Stops the service right after handing off to the installer, which runs
                        // as its own activity.
                        stopSelf();
                        break;
                    case 0x03:
                        if (!silent) {
                            // The text and bar both come from lastProgress, which the download
                            // thread updates before posting.
                            remoteViews.setTextViewText(R.id.tvProcess, "已下载" + lastProgress + "%");
                            remoteViews.setProgressBar(R.id.pbDownload, 100, lastProgress, false);//设置进度条
                            notificationBuilder.setContent(remoteViews);
                            notificationManager.notify(notificationId, notificationBuilder.getNotification());
                        }
                        break;
                    case 0x04:
                        if (!silent) {
                            notificationManager.cancel(notificationId);
                            Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        }
                        // Stops the service even in silent mode; only the notification and toast
                        // are skipped.
                        stopSelf();
                        break;
                }
            }
        }
    }

    private void installApk(File apkFile, Context c) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            // NEW_TASK is needed because the installer is started from a service context, not an
            // activity.
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uriPath = FileProvider.getUriForFile(c, "com.veltato.shopping.fileProvider", apkFile);
            i.setDataAndType(uriPath, "application/vnd.android.package-archive");
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        try {
            c.startActivity(i);
        } catch (Exception e) {
            Log.i("cn.example.app", "startActivity Exception : " + e);
        }
    }
}
