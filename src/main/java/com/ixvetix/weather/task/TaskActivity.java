/*
 * Shows the user's score screen: the account score with an estimated cash value, a level-dependent
 * background, a share-with-friends entry and a filtered task list. onCreate binds the views,
 * creates the ScoreLevelHelper and calls refreshUserInfo, which reads the stored account and then
 * calls loadTasks. Only after that is the receiver registered, and onDestroy unregisters it. A
 * task-finish broadcast re-requests the account and reloads tasks, while an account-success
 * broadcast rewrites the name and score. loadTasks passes the first invite task to showShareTask,
 * which stores the link and task id that a share click encrypts into a URL for WebViewActivity.
 */
package com.ixvetix.weather.task;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.ixvetix.weather.R;
import com.ixvetix.weather.WebViewActivity;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.StringHelper;

import app.account.AccountInfo;
import app.account.AccountRepository;
import callback.AccountCallback;
import listener.TaskLoadCallback;
import score.ScoreLevelHelper;
import task.TaskItem;
import task.TaskLoader;
import app.util.AesCrypto;
import app.util.RandomUtil;
import app.util.RsaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends Activity implements View.OnClickListener {
    /**
     * Always assigned together with score, from the account's user name parsed as an integer.
     */
    int displayedScore;
    ScoreLevelHelper scoreLevelHelper;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.score_text1)
    TextView score_text1;
    @BindView(R.id.score_rule)
    TextView scoreRule;
    @BindView(R.id.share_friend)
    ImageView shareFriend;

    @BindView(R.id.score_level_bg)
    RelativeLayout scoreLevelBg;
    @BindView(R.id.score_tip)
    TextView scoreTip;

    int score = 0;
    /**
     * showShareTask sets shareUrl and blanks it when the share task lacks an icon or title;
     * fullShareUrl is rebuilt on each share click.
     */
    String shareUrl = "", fullShareUrl = "";

    List<TaskItem> taskList = new ArrayList<>();
    /**
     * Paired with shareUrl: the share click does nothing unless both are non-blank.
     */
    String shareTaskId = "";

    // Receiver is created but never stored or registered
    {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("DOUDOUADD_weather".equals(intent.getAction())) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        uri.getSchemeSpecificPart();
                    }

                }
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same slide animation as the back button in onClick.
        // overridePendingTransition is called after finish so that it applies to this activity's
        // exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private BroadcastReceiver actionReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A finished task can change both the score and the task list, so both are refreshed.
            if ("com.ixvetix.weather.action.task.finish".equals(intent.getAction())) {
                requestAccountInfo();
                loadTasks();
            } else if ("com.ixvetix.weather.download.start".equals(intent.getAction())) {
                int result = intent.getIntExtra("result", 0);
                int position = intent.getIntExtra("position", -1);
                String taskId = "";
                if (intent.hasExtra("task_id")) {
                    taskId = intent.getStringExtra("task_id");
                }
            } else if ("com.ixvetix.weather.download.fail".equals(intent.getAction())) {
                int position = intent.getIntExtra("position", -1);
                Toast.makeText(context, getString(R.string.download_fail_tip), Toast.LENGTH_SHORT).show();
            } else if ("com.ixvetix.weather.download.complete".equals(intent.getAction())) {
                int position = intent.getIntExtra("position", -1);
            } else if ("DOWNLOAD_CANCELL_weather".equals(intent.getAction())) {
                int position = intent.getIntExtra("position", -1);
            } else if ("doudou.action.account.info.success".equals(intent.getAction())) {
                // Reads the locally stored account rather than any extras in the broadcast. Unlike
                // refreshUserInfo, this path updates only the name and score, leaving scoreTip and
                // the level background as they were.
                AccountInfo account = new AccountRepository(TaskActivity.this).getAccount();
                if (account != null) {
                    name.setText(account.getExpireTime());
                    if (!StringHelper.isBlank(account.getUserName())) {
                        // Integer.valueOf throws NumberFormatException if the user name is not a
                        // decimal integer.
                        score = Integer.valueOf(account.getUserName());
                        displayedScore = score;
                        score_text1.setText(String.valueOf(displayedScore));
                    }
                }
            }
        }
    };

    private void refreshUserInfo() {
        AccountInfo account = new AccountRepository(this).getAccount();
        if (account != null) {
            // A blank user name leaves score and its text unchanged and hides the tip.
            if (!StringHelper.isBlank(account.getUserName())) {
                score = Integer.valueOf(account.getUserName());
                displayedScore = score;
                score_text1.setText(String.valueOf(displayedScore));
                // The non-zero check keeps the division finite. For example, score 150 with
                // loginType 100 gives 1.5, shown as 1.50; score 1 with loginType 1000 gives 0.001,
                // which is below 0.01, so the tip is hidden.
                if (score > 0 && account.getLoginType() != 0) {
                    float show = (float) score / account.getLoginType();
                    if (show >= 0.01) {
                        scoreTip.setVisibility(View.VISIBLE);
                        scoreTip.setText("约" + String.format("%.2f", show) + "元");

                    } else {
                        scoreTip.setVisibility(View.GONE);
                    }
                } else {
                    scoreTip.setVisibility(View.GONE);
                }
            } else {
                scoreTip.setVisibility(View.GONE);
            }

            if (!StringHelper.isBlank(account.getExpireTime())) {
                name.setText(account.getExpireTime());
            } else {
                name.setText("我的豆豆");
            }

            // Levels 0 and 1 share the first background; any other value, such as 2, uses the
            // second.
            int level = scoreLevelHelper.getLevel();
            if (level == 0) {
                scoreLevelBg.setBackgroundResource(R.drawable.score_level_bg1);
            } else if (level == 1) {
                scoreLevelBg.setBackgroundResource(R.drawable.score_level_bg1);
            } else {
                scoreLevelBg.setBackgroundResource(R.drawable.score_level_bg2);
            }
        }

        // Runs even when no account is stored, so tasks still load.
        loadTasks();
    }

    private void loadTasks() {
        TaskLoader loader = new TaskLoader(this);
        loader.fetchTasks(new TaskLoadCallback() {
            @Override
            public void onTasksLoaded(List<TaskItem> tasks) {
                // A null or empty result leaves the previous taskList and share entry untouched.
                if (tasks != null && tasks.size() > 0) {
                    taskList.clear();
                    // Only the first invite task is shown as the share entry
                    boolean isFountShareTask = false;
                    for (int i = 0; i < tasks.size(); i++) {
                        TaskItem item = tasks.get(i);
                        if (item != null) {
                            // Download tasks are matched on the type field and kept only when they
                            // name no package or that package is not installed, so a task for an
                            // installed app is dropped.
                            if ("DownloadApp".equals(item.type)) {
                                    if (StringHelper.isBlank(item.packageName) || !AppUtils.checkPackageInstalled(TaskActivity.this, item.packageName)) {
                                        taskList.add(item);
                                    }
                            } else {
                                // Invite tasks are matched on getAction instead. Only the first
                                // goes to showShareTask, and later ones join taskList like any
                                // other task. If there is none, the share entry keeps whatever the
                                // last call set.
                                if (!isFountShareTask && "InviteJoin".equals(item.getAction())) {
                                    isFountShareTask = true;
                                    showShareTask(item);
                                } else {
                                    taskList.add(item);

                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onLoadFailed() {

            }
        });

    }

    private void showShareTask(TaskItem task) {
        // Both an icon URL and a title are required. Otherwise the share link is cleared and the
        // entry hidden, so a later click does nothing.
        if (task != null && !StringHelper.isBlank(task.getIconUrl()) && !StringHelper.isBlank(task.getTitle())) {
            shareFriend.setVisibility(View.VISIBLE);
            shareUrl = task.linkUrl;
            shareTaskId = task.taskId;
            if (shareFriend != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Glide's get() blocks until the file is downloaded, so this runs on a
                            // new thread and only the view update is posted back through
                            // runOnUiThread.
                            final File file = Glide.with(TaskActivity.this)
                                    .download(task.getIconUrl())
                                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                                    if (bitmap == null) {
                                        return;
                                    }
                                    int width = bitmap.getWidth(), height = bitmap.getHeight();
                                    // One factor is applied to both axes, so the icon's height
                                    // becomes 50 density-independent pixels and its aspect ratio
                                    // is kept. With density 2 and a bitmap 300 wide and 200 tall,
                                    // the factor is 0.5 and the result is 150 by 100 pixels.
                                    float scaleWidth = 50.0F * AppUtils.getScreenDensity(TaskActivity.this) / height;
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scaleWidth, scaleWidth);
                                    Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                                    shareFriend.setImageBitmap(resizeBmp);
                                }
                            });
                        } catch (Exception e) {
                            // A failed download or decode only logs the stack trace, and the icon
                            // keeps its previous image.
                            e.printStackTrace();
                        }
                    }
                }

                ).start();
            }

        } else {
            shareUrl = "";
            fullShareUrl = "";
            shareFriend.setVisibility(View.GONE);
        }
    }

    private void requestAccountInfo() {
        AccountRepository repository = new AccountRepository(this);
        // All three callbacks are empty, so this call changes nothing on screen by itself.
        repository.refreshAccountInfo(new AccountCallback() {
            @Override
            public void onUnauthorized() {

            }

            @Override
            public void onSuccess(AccountInfo info) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    @OnClick({R.id.back, R.id.score_detail, R.id.withdraw, R.id.share_friend, R.id.score_rule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_friend:
                AccountInfo account = new AccountRepository(this).getAccount();
                if (account != null && !StringHelper.isBlank(shareUrl) && !StringHelper.isBlank(shareTaskId)) {
                    String accessToken = account.getAccessToken();
                    // Each click makes a fresh 16-character key and uses it to encrypt the
                    // access-token parameters with AesCrypto; only that key is encrypted with
                    // RsaUtil, and both ciphertexts go into the query built by buildParams.
                    String randomKey = RandomUtil.randomString(16);
                    String paramsStr = "access_token=" + accessToken + "&aidx=41_&v=111";
                    paramsStr = AesCrypto.encrypt(paramsStr, randomKey);
                    String key = RsaUtil.encryptSegments(randomKey);
                    String params = buildParams(key, paramsStr);
                    // Result has the form shareUrl?key=...&paramd=...; shareUrl must not already
                    // contain a query string.
                    fullShareUrl = shareUrl + "?" + params;
                    Intent intent = new Intent(TaskActivity.this, WebViewActivity.class);
                    intent.putExtra("task_id", shareTaskId);
                    intent.putExtra("KEY_URL", fullShareUrl);
                    intent.putExtra("KEY_SHARE", false);
                    intent.putExtra("KEY_TITLE", "");
                    // Uses request code 1; onActivityResult ignores the result.
                    startActivityForResult(intent, 1);
                }
                break;

            case R.id.withdraw:
                Intent intent = new Intent(this, CashWithdrawalActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;

            case R.id.back:
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;

            case R.id.score_detail:
                Intent intent1 = new Intent(this, ScoreDetailedActivity.class);
                // score_type 1 is passed as an extra to ScoreDetailedActivity.
                intent1.putExtra("score_type", 1);
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
            case R.id.score_rule:
                WebViewActivity.startWebViewWithTitle(this, "https://www.app-host.example/ddn/scoreRule.html", "");
                break;
        }
    }

    private void initViews() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and ButterKnife.bind needs the
        // content view, so these first steps must keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppUtils.setTranslucentStatusBar(this, 0);
        setContentView(R.layout.activity_task);

        ButterKnife.bind(this);

        // Created before refreshUserInfo, which calls getLevel on it.
        scoreLevelHelper = new ScoreLevelHelper(this);

        initViews();

        refreshUserInfo();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixvetix.weather.action.task.finish");
        filter.addAction("com.ixvetix.weather.download.start");
        filter.addAction("com.ixvetix.weather.download.fail");
        filter.addAction("com.ixvetix.weather.download.complete");
        filter.addAction("DOWNLOAD_CANCELL_weather");
        filter.addAction("doudou.action.account.info.success");
        // Registered after the first refresh, so this screen does not see broadcasts sent before
        // this point.
        AppUtils.registerReceiverNotExported(this, actionReceiver1, filter);
    }

    private String buildParams(String key, String paramd) {
        // Appends both values as given, e.g. key "K" and paramd "P" give "key=K&paramd=P".
        StringBuilder builder = new StringBuilder("key=");
        builder.append(key);
        builder.append("&paramd=").append(paramd);
        return builder.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        if (actionReceiver1 != null) {
            unregisterReceiver(actionReceiver1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
