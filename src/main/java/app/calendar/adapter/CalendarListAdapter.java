/*
 * Feeds an AdapterView with three kinds of calendar rows, chosen by each item's type: type 0
 * inflates a bare placeholder, type 2 fills up to three holiday cards from a HolidayItem, and any
 * other type fills an almanac card from an AlmanacDay. Rows are recycled through view holders kept
 * in each view's tag. Click listeners are reattached on every bind so they point at the item now
 * shown. The almanac card's button either launches an installed external calendar app or calls
 * downloadApk, whose worker thread reports back through downloadHandler; the handler closes the
 * shared progress dialog and, on success, hands the file to the installer.
 */
package app.calendar.adapter;

import com.ixvetix.weather.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.calendar.model.AlmanacDay;
import app.calendar.model.CalendarItem;
import app.calendar.model.HolidayItem;
import helper.AdapterHelper;
import holiday.FestivalProvider;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.calendar.HolidayActivity;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.DateUtils;
import com.ixvetix.weather.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarListAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context and reused for every inflate call.
     */
    private LayoutInflater inflater;

    /**
     * Used to start activities and read resources. The click handlers cast it to Activity for the
     * transition animation, so it must be an Activity when those rows are clicked.
     */
    private Context context;
    // 数据
    private Calendar selectedDate;
    /**
     * Held by reference from the caller. getCount, getItem and the bind methods all read it by
     * position, so the item type at each position decides which bind method runs and which cast
     * that method makes.
     */
    private List<CalendarItem> items;
    /**
     * Source the worker thread downloads from when the external calendar package is not installed.
     */
    private String apkUrl = "https://imtt.dd.qq.com/16891/apk/FAE7D5E304D1C19987E63257C132FAEB.apk?fsname=com.doudoubird.calendar_6.0.5_74.apk&csr=1bbd";
    /**
     * Progress dialog of the latest download. downloadApk replaces it on each call, and
     * downloadHandler dismisses whichever dialog it holds when a result arrives.
     */
    private Dialog downloadDialog;

    /**
     * The list is stored as given, not copied, so changes the caller makes appear once the adapter
     * is notified.
     */
    public CalendarListAdapter(Context context, List<CalendarItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;

        new AdapterHelper(context);

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The item's own type drives both the AdapterView's recycling pools and the switch in getView,
     * so it must be 0, 1 or 2 to stay within getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    /**
     * One recycling pool per row kind: placeholder (0), almanac (1) and holiday (2).
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only 0 and 2 have their own branch. Every other type, including 1, falls to the almanac
        // card, whose bind casts the item to AlmanacDay.
        int viewType = getItemViewType(position);
        View retView = null;
        switch (viewType) {
            //空视图
            case 0:

                retView = createEmptyView(position, convertView);

                break;
            case 2:

                retView = bindHolidayView(position, convertView);

                break;
            default:

                retView = bindPromoView(position, convertView);

                break;


        }

        return retView;
    }

    @Override
    public CalendarItem getItem(int position) {

        return items.get(position);
    }

    /**
     * Views of one almanac card, looked up once at inflation and kept in the root view's tag so a
     * recycled row skips findViewById. createEmptyView also tags its views with an empty instance
     * of this class.
     */
    class PromoViewHolder {
        LinearLayout container;
        TextView titleText;
        TextView subtitleText;
        TextView dateText;
        TextView weekText;
        TextView lunarText;
        TextView experienceButton;
    }

    /**
     * Inflates or reuses the almanac layout and fills its texts from the AlmanacDay at this
     * position. Both click listeners are rebound on every call, since a recycled view would
     * otherwise still act on the previous item. The item must be an AlmanacDay, or the cast throws
     * ClassCastException.
     */
    private View bindPromoView(int position, View convertView) {
        View rootView = null;

        PromoViewHolder viewHolder = null;

        if (convertView == null) {
            rootView = inflater.inflate(2131362009, null);

            viewHolder = new PromoViewHolder();
            viewHolder.container = rootView.findViewById(2131231339);
            viewHolder.titleText = rootView.findViewById(2131231574);
            viewHolder.subtitleText = rootView.findViewById(2131232452);
            viewHolder.dateText = rootView.findViewById(2131231484);
            viewHolder.weekText = rootView.findViewById(2131232514);
            viewHolder.lunarText = rootView.findViewById(2131231482);

            viewHolder.experienceButton = rootView.findViewById(2131231131);

            rootView.setTag(viewHolder);

        } else {
            // The AdapterView only passes back a view from the same type pool, so this tag is a
            // PromoViewHolder.
            rootView = convertView;
            viewHolder = (PromoViewHolder) rootView.getTag();
        }
        // Final so the anonymous click listener below can capture it.
        final AlmanacDay almanac = (AlmanacDay) items.get(position);

        FestivalProvider festivalProvider = new FestivalProvider();
        String festival = festivalProvider.getDateDescription(context, selectedDate);
        if (festival != null && !festival.equals("")) {
            viewHolder.lunarText.setText(festival);
        } else {
            viewHolder.lunarText.setText("");
        }
        // Each holder field gets the value set here, whatever its name suggests: the date goes to
        // titleText, the suitable text to weekText, the avoid text to lunarText and the festival
        // to dateText.
        viewHolder.titleText.setText(almanac.getDate());
        viewHolder.subtitleText.setText(almanac.getSummary());
        viewHolder.weekText.setText(almanac.getSuitable());
        viewHolder.lunarText.setText(almanac.getAvoid());
        viewHolder.dateText.setText(almanac.getFestival());

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logs an analytics event for the tap before opening the almanac's own intent.
                StatService.onEvent(context, "点击黄历", "点击黄历");

                // overridePendingTransition only affects the transition just started, so it must
                // follow startActivity directly. The Activity cast throws if the context is any
                // other kind.
                context.startActivity(almanac.getIntent());
                ((Activity) context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);

            }
        });

        // 已安装日历则打开，否则下载安装包
        viewHolder.experienceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The installed and missing cases log different analytics events before acting.
                boolean hasApk = AppUtils.checkPackageInstalled(context, "com.doudoubird.calendar");
                if (hasApk) {
                    StatService.onEvent(context, "点击体验更多打开日历", "点击体验更多打开日历");
                    // Launches the other app's entry activity by explicit component.
                    // FLAG_ACTIVITY_NEW_TASK gives it its own task and keeps startActivity valid
                    // even from a non-Activity context.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cn = new ComponentName("com.doudoubird.calendar", "com.doudoubird.calendar.StartActivity");
                    intent.setComponent(cn);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    StatService.onEvent(context, "下载日历", "下载日历");

                    // Checked here so an offline tap shows a toast instead of the dialog. The
                    // worker thread checks the network again before it connects.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        downloadApk(context, apkUrl);
                    } else {
                        Toast.makeText(context, 2131558763, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });


        return rootView;
    }

    /**
     * One holiday row with three cards plus a shared more button. Each card has a container that
     * is shown or hidden, a title, a full date, a relative-day text, and the day and month labels
     * named with the matching first, second or third prefix.
     */
    class HolidayViewHolder {
        public RelativeLayout firstContainer;
        public TextView firstTitle;
        public TextView firstDate;
        public TextView firstLunar;
        public TextView firstDay;
        public TextView secondDay;
        public TextView thirdDay;
        public TextView firstMonth;
        public TextView secondMonth;
        public TextView thirdMonth;

        public RelativeLayout secondContainer;
        public TextView secondTitle;
        public TextView secondDate;
        public TextView secondLunar;

        public RelativeLayout thirdContainer;
        public TextView thirdTitle;
        public TextView thirdDate;
        public TextView thirdLunar;


        public TextView moreButton;

    }

    /**
     * Fills up to three holiday cards from the entries of the HolidayItem at this position. A card
     * is shown only when its entry exists and is non-null; otherwise its container is set to GONE.
     * For example, with two entries the first two cards show and the third is hidden, even if a
     * recycled row had shown it before.
     */
    private View bindHolidayView(int position, View convertView) {
        HolidayViewHolder viewHolder = null;
        View rootView = null;
        if (convertView == null) {
            rootView = inflater.inflate(2131362008, null);
            viewHolder = new HolidayViewHolder();
            viewHolder.firstContainer = rootView.findViewById(2131231464);
            viewHolder.firstTitle = rootView.findViewById(2131231305);
            viewHolder.firstDate = rootView.findViewById(2131231301);
            viewHolder.firstLunar = rootView.findViewById(2131231080);
            viewHolder.firstDay = rootView.findViewById(2131231077);
            viewHolder.secondDay = rootView.findViewById(2131231078);
            viewHolder.thirdDay = rootView.findViewById(2131231079);
            viewHolder.firstMonth = rootView.findViewById(2131231604);
            viewHolder.secondMonth = rootView.findViewById(2131231605);
            viewHolder.thirdMonth = rootView.findViewById(2131231606);

            viewHolder.secondContainer = rootView.findViewById(2131231465);
            viewHolder.secondTitle = rootView.findViewById(2131231306);
            viewHolder.secondDate = rootView.findViewById(2131231302);
            viewHolder.secondLunar = rootView.findViewById(2131231081);


            viewHolder.thirdContainer = rootView.findViewById(2131231466);
            viewHolder.thirdTitle = rootView.findViewById(2131231307);
            viewHolder.thirdDate = rootView.findViewById(2131231303);
            viewHolder.thirdLunar = rootView.findViewById(2131231082);

            viewHolder.moreButton = rootView.findViewById(2131231626);

            rootView.setTag(viewHolder);
        } else {
            rootView = convertView;
            viewHolder = (HolidayViewHolder) convertView.getTag();
        }

        // 跳转到节日一览页面
        viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HolidayActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_activity_push_scale_in_right, R.anim.anim_activity_push_out_left);
            }
        });

        CalendarItem item = items.get(position);
        // A wrong item type or an empty entry list returns the row as inflated or recycled,
        // without changing card visibility or texts.
        if (item == null || !(item instanceof HolidayItem)) {
            return rootView;
        }
        HolidayItem holidayItem = (HolidayItem) item;
        if (holidayItem.getEntries() == null || holidayItem.getEntries().size() == 0) {
            return rootView;
        }
        // One variable serves all three cards; each card assigns a fresh instance before setTime.
        Calendar calendar = null;

        // 第一数据源
        HolidayItem.HolidayEntry entry = (HolidayItem.HolidayEntry) holidayItem.getEntries().get(0);
        // Copied into a final local so the container's click listener can capture it.
        final HolidayItem.HolidayEntry e1 = entry;
        if (e1 != null) {
            viewHolder.firstContainer.setVisibility(View.VISIBLE);
            calendar = Calendar.getInstance();

            calendar.setTime(entry.getDate());
            // Calendar.MONTH is zero-based, hence the +1. The parts are joined as year.month.day
            // by plain int-to-string concatenation, so single-digit parts are not padded.
            viewHolder.firstDate.setText(calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH));

            viewHolder.firstDay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
            viewHolder.firstMonth.setText((calendar.get(Calendar.MONTH) + 1) + "月");


            viewHolder.firstLunar.setText(DateUtils.getRelativeDayText(context, calendar));
            viewHolder.firstTitle.setText(entry.getName());
            //// 第一个点击事件
            viewHolder.firstContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each card starts its own entry's intent, without the transition override the
                    // more button uses.
                    context.startActivity(e1.getIntent());
                }
            });


        } else {
            viewHolder.firstContainer.setVisibility(View.GONE);
        }

        // The size checks guard get(1) and get(2), so a list of one or two entries does not throw
        // IndexOutOfBoundsException; a missing slot hides its card.
        if (holidayItem.getEntries().size() > 1) {
            HolidayItem.HolidayEntry entry2 = (HolidayItem.HolidayEntry) holidayItem.getEntries().get(1);
            final HolidayItem.HolidayEntry e2 = entry2;
            if (e2 != null) {
                viewHolder.secondContainer.setVisibility(View.VISIBLE);

                calendar = Calendar.getInstance();
                calendar.setTime(entry2.getDate());

                viewHolder.secondDate.setText(calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH));

                viewHolder.secondDay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
                viewHolder.secondMonth.setText((calendar.get(Calendar.MONTH) + 1) + "月");

                viewHolder.secondLunar.setText(DateUtils.getRelativeDayText(context, calendar));
                viewHolder.secondTitle.setText(entry2.getName());
                //// 第二个点击事件
                viewHolder.secondContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        context.startActivity(e2.getIntent());
                    }
                });

            } else {
                viewHolder.secondContainer.setVisibility(View.GONE);
            }
        } else {
            viewHolder.secondContainer.setVisibility(View.GONE);
        }

        if (holidayItem.getEntries().size() > 2) {
            HolidayItem.HolidayEntry entry3 = (HolidayItem.HolidayEntry) holidayItem.getEntries().get(2);
            final HolidayItem.HolidayEntry e3 = entry3;

            if (e3 != null) {
                viewHolder.thirdContainer.setVisibility(View.VISIBLE);
                calendar = Calendar.getInstance();

                calendar.setTime(entry3.getDate());
                viewHolder.thirdDate.setText(calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH));

                viewHolder.thirdDay.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
                viewHolder.thirdMonth.setText((calendar.get(Calendar.MONTH) + 1) + "月");

                viewHolder.thirdLunar.setText(DateUtils.getRelativeDayText(context, calendar));
                viewHolder.thirdTitle.setText(entry3.getName());

                //// 第三个点击事件
                viewHolder.thirdContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(e3.getIntent());
                    }
                });
            } else {
                viewHolder.thirdContainer.setVisibility(View.GONE);
            }
        } else {
            viewHolder.thirdContainer.setVisibility(View.GONE);
        }


        return rootView;
    }


    /**
     * Placeholder rows inflate their layout once and tag it with an empty PromoViewHolder. No data
     * is bound, so the position goes unused.
     */
    private View createEmptyView(int position, View convertView) {
        PromoViewHolder viewHolder = null;
        View rootView = null;
        if (convertView == null) {
            rootView = inflater.inflate(2131362011, null);
            viewHolder = new PromoViewHolder();

            rootView.setTag(viewHolder);
        } else {
            rootView = convertView;
            viewHolder = (PromoViewHolder) rootView.getTag();
        }

        return rootView;
    }


    /**
     * Stores a clone so later changes to the caller's Calendar do not move the adapter's date. A
     * null argument throws NullPointerException.
     */
    public void setSelectedDate(Calendar date) {

        this.selectedDate = (Calendar) date.clone();

    }


    /**
     * Shows a progress dialog and downloads the APK on a new thread that never touches views. The
     * thread posts what 1 with the File on success, or what 2 on any failure, to downloadHandler,
     * which runs on the thread that created the adapter.
     */
    private void downloadApk(Context context, String url) {

        downloadDialog = new Dialog(context, 2131624336);
        downloadDialog.setContentView(2131362048);
        // Touches outside the dialog do not close it; downloadHandler dismisses it when the worker
        // reports.
        downloadDialog.setCanceledOnTouchOutside(false);
        if (downloadDialog.getWindow() != null) {
            // A transparent window background lets only the layout's own drawing show.
            downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView textView = downloadDialog.findViewById(2131231373);
        textView.setText("正在下载中...");

        downloadDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                //文件存储路径
                try {
                    String path = null;
                    // Uses app-specific external storage when media is mounted and internal
                    // storage otherwise, in both cases under an apk subfolder.
                    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                    if (sdCardExist) {
                        path = context.getExternalFilesDir(null) + "/apk";
                    } else {
                        path = context.getFilesDir() + "/apk";
                    }
                    File dir = new File(path);
                    //文件存储
                    if (!dir.exists() || !dir.isDirectory()) {
                        // If the folder cannot be made, the FileOutputStream below throws and the
                        // outer catch sends the failure message.
                        dir.mkdirs();
                    }
                    Date now = new Date();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    // Both names carry the current day, so a finished download is reused for the
                    // rest of that day, while the next day gets a new name and downloads again.
                    // The .tmp file holds bytes still in transfer.
                    File apkFile = new File(dir, format.format(now) + "_calendar.apk");
                    File tmpFile = new File(dir, format.format(now) + "_calendar.apk.tmp");

                    try {
                        // A finished file for today skips the network and goes straight to the
                        // install message.
                        if (apkFile.exists()) {
                            Message msg = downloadHandler.obtainMessage(1);
                            msg.obj = apkFile;
                            msg.sendToTarget();
                            return;
                        } else {
                            // A failed createNewFile is only logged. The stream below still opens
                            // the file and creates it if needed.
                            tmpFile.createNewFile();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //判断网络是否可用
                    if (NetworkUtils.isNetworkAvailable(context)) {

                        //响应对象
                        URL targetUrl = new URL(url);
                        // Connect timeout is 10 s and read timeout 80 s. A timeout throws and
                        // reaches the outer catch.
                        HttpURLConnection httpUrl = (HttpURLConnection) targetUrl.openConnection();
                        httpUrl.setConnectTimeout(10 * 1000);
                        httpUrl.setReadTimeout(80 * 1000);
                        //打开输入输出流
                        httpUrl.setDoInput(true);
                        // Any status other than 200 ends in message 2, leaving at most the empty
                        // .tmp file.
                        if (httpUrl.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream is = httpUrl.getInputStream();
                            FileOutputStream os = new FileOutputStream(tmpFile, false);

                            // Copies in 90 KB chunks. read returns -1 at the end of the stream,
                            // and each write uses only the count actually read.
                            byte[] buffer = new byte[90 * 1024];
                            int temp = -1;
                            while ((temp = is.read(buffer)) != -1) {
                                os.write(buffer, 0, temp);
                            }
                            os.flush();
                            httpUrl.disconnect();
                            is.close();
                            os.close();
                            // Renaming only after the full copy means apkFile exists only as a
                            // complete download, which the early exists() check relies on. A
                            // failed rename becomes the failure message.
                            if (!tmpFile.renameTo(apkFile)) {
                                throw new IOException("rename failed");
                            }
                            //提示安装
                            Message msg = downloadHandler.obtainMessage(1);
                            msg.obj = apkFile;
                            msg.sendToTarget();
                        } else {
                            httpUrl.disconnect();
                            Message msg = downloadHandler.obtainMessage(2);
                            // Failure messages carry an empty string; the handler does not read
                            // obj for what 2.
                            msg.obj = "";
                            msg.sendToTarget();
                        }


                    } else {
                        Message msg = downloadHandler.obtainMessage(2);
                        msg.obj = "";
                        msg.sendToTarget();

                    }
                } catch (Exception e) {
                    // Any exception from the URL, connection, streams or rename lands here and
                    // only closes the dialog.
                    e.printStackTrace();
                    //下载失败
                    Message msg = downloadHandler.obtainMessage(2);
                    msg.obj = "";
                    msg.sendToTarget();

                }
            }
        }).start();
    }

    /**
     * Created together with the adapter, so it uses that thread's Looper. Messages posted from the
     * download thread are handled there, where the dialog and install calls run.
     */
    private Handler downloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    // msg.obj is the File, and String.valueOf calls File.toString, which yields
                    // its path.
                    AppUtils.installApk(context, String.valueOf(msg.obj));

                    break;

                // Failure only closes the dialog, with no toast or retry.
                case 2:

                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    break;

            }
            // Returning true marks the message as handled.
            return true;
        }
    });

}
