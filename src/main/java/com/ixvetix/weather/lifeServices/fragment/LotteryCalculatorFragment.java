/*
 * Works out bets, cost and winnings for two number lotteries: "ssq" (6 red balls from 33 plus 1
 * blue from 16) and every other id, handled as 5 from 35 plus 2 from 12. onCreateView reads the
 * lottery id and issue, sets the default ball counts, then POSTs a request whose reply fills
 * lotteryInfo and prizeList, which the adapter shows. Popups change the issue, the bet counts and
 * the hit counts, and each change recomputes the bet count and cost. The random button builds a
 * bet from the chosen number of drawn balls plus random undrawn ones, POSTs it, and writes the
 * per-prize hit counts and a total back into prizeList. fillRandomAndCheck reads lotteryInfo, so
 * it does nothing until the load request has succeeded.
 */
package com.ixvetix.weather.lifeServices.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.lifeservice.ForecastDetail;
import app.util.NetworkUtil;
import com.ixvetix.weather.utils.StringHelper;

import com.ixvetix.weather.R;
import com.ixvetix.weather.entities.HttpPostTask;
import com.ixvetix.weather.lifeServices.adapter.LotteryBetAdapter;
import com.ixvetix.weather.lifeServices.view.SettingBetPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.CalcUtils;
import app.util2.DialogUtils;
import app.util2.FactorialUtils;

/**
 * 数字体彩大乐透 或者  双色球
 *
 */
public class LotteryCalculatorFragment extends Fragment {

    /**
     * Shows the bet count and cost that updateCostText builds.
     */
    @BindView(R.id.bet_num_and_money)
    TextView betNumAndMoney;
    /**
     * Progress dialog created on the first request and shared by both network calls; every success
     * and failure callback dismisses it.
     */
    Dialog loadingDialog;
    /**
     * The value "ssq" selects the 6+1 layout; any other value selects the 5+2 layout, and that
     * includes null when the argument bundle lacks the key.
     */
    String lotteryId = "";
    /**
     * Issue number sent with both requests; replaced when the user picks another issue in the
     * popup.
     */
    String issueNo = "";
    /**
     * Balls bet in each zone; initLotteryType resets them to the minimum (6+1 or 5+2), and
     * updateCostText takes combinations of them.
     */
    int redBallCount = 0;
    int blueBallCount = 0;
    /**
     * How many drawn numbers per zone fillRandomAndCheck copies into the generated bet; both are
     * reset to 0 on every issue change.
     */
    int hitRedCount = 0;
    int hitBlueCount = 0;
    /**
     * Stays true until initLotteryType sets it from lotteryId.
     */
    boolean isSsq = true;
    @BindView(R.id.lottery_no)
    TextView lotteryNo;

    @BindView(R.id.bet_red_ball_num)
    TextView betRedBallNum;
    @BindView(R.id.bet_blue_ball_num)
    TextView betBlueBallNum;

    @BindView(R.id.hit_red_ball_num)
    TextView hitRedBallNum;
    @BindView(R.id.hit_blue_ball_num)
    TextView hitBlueBallNum;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Adapter over prizeList; it gets the same list object, which this code clears and refills in
     * place before calling notifyDataSetChanged.
     */
    LotteryBetAdapter prizeAdapter;
    List<ForecastDetail.ForecastItem> prizeList = new ArrayList<>();
    /**
     * Draw data packed into ForecastDetail fields: date holds lottery_id, weekday the name,
     * weather the comma-separated draw, wind the issue, and the other setters hold dates and
     * amounts. Null until the first successful load.
     */
    ForecastDetail lotteryInfo;

    @BindView(R.id.prize_layout)
    LinearLayout prizeLayout;
    @BindView(R.id.prize_money_text)
    TextView prizeMoneyText;
    @BindView(R.id.prize_money)
    TextView prizeMoney;

    @BindView(R.id.result1)
    TextView result1;
    @BindView(R.id.result2)
    TextView result2;
    @BindView(R.id.result3)
    TextView result3;
    @BindView(R.id.result4)
    TextView result4;
    @BindView(R.id.result5)
    TextView result5;
    @BindView(R.id.result6)
    TextView result6;
    @BindView(R.id.result7)
    TextView result7;

    /**
     * Sum in yuan of hit count times prize amount; reset at the start of each prize reply.
     */
    int totalPrize = 0;

    public LotteryCalculatorFragment() {
    }

    /**
     * The two keys written here are the ones onCreateView reads back.
     */
    public static LotteryCalculatorFragment newInstance(String lotteryId, String issueNo) {
        LotteryCalculatorFragment fragment = new LotteryCalculatorFragment();
        Bundle args = new Bundle();
        args.putString("lottery_id", lotteryId);
        args.putString("lottery_no", issueNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lotter_calculator, container, false);
        // Binding must come first, because setupRecyclerView and initLotteryType write to the
        // bound views.
        ButterKnife.bind(this, rootView);
        // Get incoming args passed via newInstance
        Bundle args = getArguments();
        // Bundle.getString returns null for a missing key, so a bundle without the keys leaves
        // lotteryId null and selects the 5+2 layout.
        if (args != null) {
            lotteryId = args.getString("lottery_id");
            issueNo = args.getString("lottery_no");
        }
        // Runs after lotteryId is read, because it calls initLotteryType, which picks the ball
        // counts from that id.
        setupRecyclerView();
        // Starts the network load; lotteryInfo and the prize list stay empty until its reply
        // arrives.
        loadLotteryInfo();
        return rootView;
    }


    @OnClick({R.id.random_generate, R.id.lottery_no, R.id.bet_red_ball_num, R.id.bet_blue_ball_num
            , R.id.hit_red_ball_num, R.id.hit_blue_ball_num})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.random_generate:
                //随机生成投注号码
                fillRandomAndCheck();
                break;
            case R.id.lottery_no:
                //选择期次
                int maxIssueCount = isSsq ? 1 : 6;
                SettingBetPopup issuePop = new SettingBetPopup(getActivity(), maxIssueCount) {
                    @Override
                    public void onValueSelected(int id, String value) {
                        // Changing the issue resets the bet counts and hit counts to their
                        // defaults, then reloads the draw for the new issue.
                        issueNo = value;
                        lotteryNo.setText(value + "期");
                        resetBets();
                        loadLotteryInfo();
                    }
                };
                issuePop.show();
                break;
            case R.id.bet_red_ball_num:
                maxIssueCount = isSsq ? 2 : 7;
                SettingBetPopup redBallPop = new SettingBetPopup(getActivity(), maxIssueCount) {
                    @Override
                    public void onValueSelected(int id, String value) {
                        betRedBallNum.setText(value + "个");
                        // The popup value must be a decimal integer string, or parseInt throws;
                        // the new count then feeds the cost text at once.
                        redBallCount = Integer.parseInt(value);
                        refreshBetSummary();
                    }
                };
                redBallPop.show();
                break;
            case R.id.bet_blue_ball_num:
                maxIssueCount = isSsq ? 3 : 8;
                SettingBetPopup blueBallPop = new SettingBetPopup(getActivity(), maxIssueCount) {
                    @Override
                    public void onValueSelected(int id, String value) {
                        betBlueBallNum.setText(value + "个");
                        blueBallCount = Integer.parseInt(value);
                        refreshBetSummary();
                    }
                };
                blueBallPop.show();
                break;
            case R.id.hit_red_ball_num:
                maxIssueCount = isSsq ? 4 : 9;
                SettingBetPopup redPop = new SettingBetPopup(getActivity(), maxIssueCount) {
                    @Override
                    public void onValueSelected(int id, String value) {
                        hitRedBallNum.setText(value + "个");
                        hitRedCount = Integer.parseInt(value);
                        refreshBetSummary();
                    }
                };
                redPop.show();
                break;
            case R.id.hit_blue_ball_num:
                maxIssueCount = isSsq ? 5 : 10;
                SettingBetPopup bluePop = new SettingBetPopup(getActivity(), maxIssueCount) {
                    @Override
                    public void onValueSelected(int id, String value) {
                        hitBlueBallNum.setText(value + "个");
                        hitBlueCount = Integer.parseInt(value);
                        refreshBetSummary();
                    }
                };
                bluePop.show();
                break;
        }
    }

    /**
     * Minimum picks per zone for one bet: 6 red and 1 blue for "ssq", 5 and 2 otherwise.
     */
    private void refreshBetSummary() {
        if (isSsq) {
            updateCostText(6, 1);
        } else {
            updateCostText(5, 2);
        }
    }


    //填充手动选中的红篮球区号码 + 系统随机生成的号码，对号码进行验证
    private void fillRandomAndCheck() {
        // Checks the network before building a bet, so no numbers are generated while offline.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // The draw must already be loaded, because the bet is built around the drawn numbers.
        if (lotteryInfo == null || StringHelper.isEmpty(lotteryInfo.getWeather())) {
            return;
        }
        String lotteryBallNumbers = lotteryInfo.getWeather();
        // Splits the draw into zones. For "ssq", indexes 0–5 are red and the last remaining entry
        // is blue. Otherwise indexes 0–4 are red and the rest are blue. lotteryRed, and the 5+2
        // lotteryBlue, get a leading comma, e.g. ",03,11".
        String[] tmpArrays = lotteryBallNumbers.split(",");
        String lotteryRed = "";
        String lotteryBlue = "";
        String settingRedNums = "";
        for (int i = 0; i < tmpArrays.length; i++) {
            if (isSsq) {
                if (i < 6) {
                    lotteryRed = lotteryRed + "," + tmpArrays[i];
                } else {
                    lotteryBlue = tmpArrays[i];
                }
            } else {
                if (i < 5) {
                    lotteryRed = lotteryRed + "," + tmpArrays[i];
                } else {
                    lotteryBlue = lotteryBlue + "," + tmpArrays[i];
                }
            }
            // The first hitRedCount entries of the draw become the guaranteed hits, e.g.
            // hitRedCount 2 with a draw starting "03,11" gives "03,11".
            if (i < hitRedCount) {
                if (i == 0) {
                    settingRedNums = tmpArrays[i];
                } else {
                    settingRedNums = settingRedNums + "," + tmpArrays[i];
                }
            }
        }
        // Fills the rest of the red picks with random numbers that are neither drawn nor already
        // picked. Each slot gets up to 200 tries; if every try collides, that slot is left empty
        // and the bet comes out short.
        int randomRedCount = redBallCount - hitRedCount;
        for (int i = 0; i < randomRedCount; i++) {
            for (int m = 0; m < 200; m++) {
                String tmpNum = "";
                if (isSsq) {
                    tmpNum = randomBall(33);
                } else {
                    tmpNum = randomBall(35);
                }
                // With no hit reds yet, the first random number starts the string with no comma;
                // later ones are appended with a comma.
                if (StringHelper.isEmpty(settingRedNums) && !lotteryRed.contains(tmpNum)) {
                    settingRedNums = tmpNum;
                    break;
                }
                // Zero-padded two-digit tokens separated by commas make contains act as a
                // whole-number membership test, because two adjacent digits only occur inside one
                // number.
                if (!settingRedNums.contains(tmpNum) && !lotteryRed.contains(tmpNum)) {
                    settingRedNums = settingRedNums + "," + tmpNum;
                    break;
                }
            }
        }
        Log.d("LotteryCalc", "lotteryBlue==" + lotteryBlue);
        String settingBlueNumOne = "";
        // Copies drawn blue numbers as hits. For the 5+2 layout, lotteryBlue looks like ",03,07":
        // substring(1,3) gives "03" for one hit and substring(1) gives "03,07" for two.
        if (isSsq) {
            if (hitBlueCount == 1) {
                settingBlueNumOne = lotteryBlue;
            }
        } else {
            if (hitBlueCount == 1) {
                settingBlueNumOne = lotteryBlue.substring(1, 3);
            } else if (hitBlueCount == 2) {
                settingBlueNumOne = lotteryBlue.substring(1);
            }
        }
        // Tops up the blue picks the same way as the reds, drawing from 1–16 for "ssq" or 1–12
        // otherwise and skipping drawn and already chosen numbers.
        int randomBlueCount = blueBallCount - hitBlueCount;
        for (int i = 0; i < randomBlueCount; i++) {
            for (int m = 0; m < 200; m++) {
                String tmpNum = "";
                if (isSsq) {
                    tmpNum = randomBall(16);
                } else {
                    tmpNum = randomBall(12);
                }
                if (StringHelper.isEmpty(settingBlueNumOne) && !lotteryBlue.contains(tmpNum)) {
                    settingBlueNumOne = tmpNum;
                    break;
                }
                if (!settingBlueNumOne.contains(tmpNum) && !lotteryBlue.contains(tmpNum)) {
                    settingBlueNumOne = settingBlueNumOne + "," + tmpNum;
                    break;
                }
            }
        }
        // Request format is reds@blues, e.g. "03,11,14,20,28,31@07".
        String result = settingRedNums + "@" + settingBlueNumOne;
        queryPrizeResult(result);
    }

    /**
     * 重置投注
     */
    private void resetBets() {
        // Restores the default counts and cost text through initLotteryType, then clears both hit
        // counts.
        initLotteryType();
        hitRedBallNum.setText("0个");
        hitBlueBallNum.setText("0个");
        hitRedCount = 0;
        hitBlueCount = 0;
    }


    private void queryPrizeResult(String result) {
        // Lazily creates the shared dialog, and shows it only if it is not already on screen, so
        // one dialog covers overlapping requests.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDialog(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Copies the current id and issue into locals, so the request body uses the values from
        // the moment of the call.
        String tmpLotteryId = lotteryId;
        String tmpLotteryRes = result;
        String tmpIssue = issueNo;
        Log.d("LotteryCalc", "lottery_id==" + tmpLotteryId);
        Log.d("LotteryCalc", "lottery_res==" + tmpLotteryRes);
        Log.d("LotteryCalc", "lottery_no==" + tmpIssue);
        new HttpPostTask(getContext(), new HttpPostTask.ResultListener() {

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                loadingDialog.dismiss();
                try {
                    if (!StringHelper.isEmpty(s)) {
                        JSONObject rootJson = new JSONObject(s);
                        // "result" is read as text and parsed again, which works whether it
                        // arrives as a nested object or as a JSON string.
                        if (rootJson.has("result") && !StringHelper.isEmpty(rootJson.getString("result"))) {
                            JSONObject resultObj = new JSONObject(rootJson.getString("result"));
                            // Clears the previous query's total and per-prize hit counts, so tiers
                            // hit last time do not carry over.
                            totalPrize = 0;
                            for (int i = 0; i < prizeList.size(); i++) {
                                prizeList.get(i).setTemperature("0");
                            }
                            if (resultObj.optString("is_prize").equals("1")) {
                                if (resultObj.has("lottery_prize")) {
                                    JSONArray prizeArray = resultObj.getJSONArray("lottery_prize");
                                    for (int i = 0; i < prizeArray.length(); i++) {
                                        JSONObject obj = prizeArray.getJSONObject(i);
                                        String prizeName = obj.optString("prize_name");
                                        for (ForecastDetail.ForecastItem detail : prizeList) {
                                            // Matches reply entries to table rows by prize name; a
                                            // name not in the table is skipped.
                                            if (detail.getTime().equals(prizeName)) {
                                                String prizeMoneyNow = obj.optString("prize_num");
                                                detail.setTemperature(prizeMoneyNow);
                                                // Adds hits times per-bet amount, with the amount's
                                                // commas stripped, e.g. 2 hits at "3,000" adds 6000.
                                                // A non-numeric value throws, and the catch below
                                                // drops the rest of the UI update.
                                                totalPrize += (Integer.parseInt(detail.getTemperature()) * Integer.parseInt(detail.getWeatherIcon().replace(",", "")));
                                                break;
                                            }
                                        }
                                    }
                                    lotteryInfo.ignore(prizeList);
                                }
                            } else {
                                // When no prize is won, the server's message is shown and every
                                // row keeps the count of 0 set above.
                                String msg = resultObj.optString("prize_msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                            prizeAdapter.notifyDataSetChanged();
                            // A total of 0 shows the no-win text, so a win whose amounts add to 0
                            // looks the same as no win.
                            if (totalPrize == 0) {
                                prizeMoneyText.setText("遗憾您没有中奖下次继续努力");
                                prizeMoney.setText("");
                            } else {
                                prizeMoneyText.setText("您中奖总金额（税前）是:");
                                prizeMoney.setText(totalPrize + "元");
                            }
                            prizeMoneyText.setVisibility(View.VISIBLE);
                            prizeMoney.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false).executeOnExecutor(Executors.newCachedThreadPool(), "",
                "lottery_id=" + tmpLotteryId + "&lottery_res=" + tmpLotteryRes + "&lottery_no=" + tmpIssue);
    }


    /**
     * Loads the draw and prize table for lotteryId and issueNo, and rebuilds lotteryInfo and
     * prizeList from the reply.
     */
    private void loadLotteryInfo() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.network_not_available, Toast.LENGTH_SHORT).show();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createDialog(getContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        String tmpLotteryId = lotteryId;
        String tmpIssue = issueNo;
        new HttpPostTask(getContext(), new HttpPostTask.ResultListener() {

            @Override
            public void onFailure() {
                Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                loadingDialog.dismiss();
                try {
                    if (!StringHelper.isEmpty(s)) {
                        JSONObject rootJson = new JSONObject(s);
                        if (rootJson.has("result") && !StringHelper.isEmpty(rootJson.getString("result"))) {
                            JSONObject resultObj = new JSONObject(rootJson.getString("result"));
                            // A fresh object replaces any earlier draw, so fillRandomAndCheck
                            // always works from the last loaded issue.
                            lotteryInfo = new ForecastDetail();
                            lotteryInfo.setDate(resultObj.optString("lottery_id"));
                            lotteryInfo.setWeekday(resultObj.optString("lottery_name"));
                            lotteryInfo.setWeather(resultObj.optString("lottery_res"));
                            lotteryInfo.setWind(resultObj.optString("lottery_no"));
                            lotteryInfo.setAqi(resultObj.optString("lottery_date"));
                            lotteryInfo.setHumidity(resultObj.optString("lottery_exdate"));
                            lotteryInfo.setPressure(resultObj.optString("lottery_sale_amount"));
                            lotteryInfo.setUv(resultObj.optString("lottery_pool_amount"));
                            // Cleared before refilling, so switching issues never mixes rows from
                            // two draws.
                            prizeList.clear();

                            // Match patterns shown for the 5+2 layout, assigned to prizes by
                            // position. Entries can hold comma-separated alternatives.
                            String[] prizeNumPolyArray = {"5+2", "5+2", "5+1", "5+1", "5+0", "4+2", "4+1", "3+2",
                                    "4+0", "3+1,2+2", "3+0,2+1,1+2,0+2"};

                            if (resultObj.has("lottery_prize")) {
                                JSONArray prizeArray = resultObj.getJSONArray("lottery_prize");
                                for (int i = 0; i < prizeArray.length(); i++) {
                                    JSONObject obj = prizeArray.getJSONObject(i);
                                    ForecastDetail.ForecastItem detail = new ForecastDetail.ForecastItem();
                                    detail.setTime(obj.optString("prize_name"));
                                    // Hit count starts at "0" and is filled in by queryPrizeResult
                                    // after a bet is checked.
                                    detail.setTemperature("0");
                                    detail.setWeatherIcon(obj.optString("prize_amount"));
                                    // For "dlt", index i must stay below the array's 11 entries; a
                                    // longer prize list throws, and the catch turns that into the
                                    // failure toast.
                                    if ("dlt".equals(lotteryId)) {
                                        detail.setDescription(prizeNumPolyArray[i]);
                                    } else {
                                        detail.setDescription(obj.optString("prize_require"));
                                    }
                                    prizeList.add(detail);
                                }
                                lotteryInfo.ignore(prizeList);
                            }
                            prizeAdapter.notifyDataSetChanged();
                            // Hides the prize section when the reply has no prize entries.
                            if (prizeList != null && prizeList.size() != 0) {
                                prizeLayout.setVisibility(View.VISIBLE);
                            } else {
                                prizeLayout.setVisibility(View.GONE);
                            }
                            showWinningNumbers(lotteryInfo);
                            // Return skips the failure toast below; that toast runs for an empty
                            // body, a missing "result" or any exception.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getContext(), "获取数据失败", Toast.LENGTH_LONG).show();
            }
        }, false).executeOnExecutor(Executors.newCachedThreadPool(), "",
                "lottery_id=" + tmpLotteryId + "&lottery_no=" + tmpIssue);
    }

    /**
     * Returns a uniform number from 1 to count, zero-padded to two digits, e.g. 7 becomes "07" and
     * 16 stays "16".
     */
    private String randomBall(int count) {
        Random random = new Random();
        int userPhoneRes = random.nextInt(count) + 1;
        String resultStr = "";
        if (userPhoneRes < 10) {
            resultStr = "0" + userPhoneRes;
        } else {
            resultStr = String.valueOf(userPhoneRes);
        }
        return resultStr;
    }


    /**
     * 计算投注注数与金额（每注2元）
     */
    private void updateCostText(int redCount, int blueCount) {
        // Red combinations C(redBallCount, redCount) from factorials, 1 when the counts are equal
        // and 0 when fewer are chosen. Example for "ssq": 7 red gives 7!/(6!·1!) = 7.
        int tmpRed = redBallCount > redCount ?
                (int) (FactorialUtils.factorial(redBallCount) / (FactorialUtils.factorial(redCount)
                        * FactorialUtils.factorial(redBallCount - redCount))) : redBallCount == redCount ? 1 : 0;
        // Same rule for blue. Example for the 5+2 layout: 3 blue gives 3!/(2!·1!) = 3.
        int tmpBlue = blueBallCount < blueCount ? 0 : blueBallCount == blueCount ? 1 :
                (int) (FactorialUtils.factorial(blueBallCount) / (FactorialUtils.factorial(blueCount)
                        * FactorialUtils.factorial(blueBallCount - blueCount)));
        // Bet count is the product of both zone counts, e.g. 6 red and 3 blue in the 5+2 layout
        // give 6×3 = 18 bets, shown as 36 yuan at 2 yuan each.
        long totalCount = (long) CalcUtils.multiply2(tmpRed, tmpBlue);
        betNumAndMoney.setText(Html.fromHtml("<font color='#ff7200'>" + totalCount + "</font>" + " 注，<font" +
                " color='#ff7200'>" + (long) CalcUtils.multiply2(totalCount, 2.0) + "</font>元"));

    }

    /**
     * Sets the zone sizes from lotteryId and resets the display to the minimum bet, so the cost
     * text shows 1 bet and 2 yuan.
     */
    private void initLotteryType() {
        if ("ssq".equals(lotteryId)) {
            isSsq = true;
            redBallCount = 6;//红球6个
            blueBallCount = 1;//篮球1个
        } else {
            isSsq = false;
            redBallCount = 5;//红球5个
            blueBallCount = 2;//篮球2个
        }
        lotteryNo.setText(issueNo + "期");
        betRedBallNum.setText(redBallCount + "个");
        betBlueBallNum.setText(blueBallCount + "个");

        // Hides the previous prize result until the next query.
        prizeMoneyText.setText("");
        prizeMoney.setText("");
        prizeMoneyText.setVisibility(View.GONE);
        prizeMoney.setVisibility(View.GONE);
        refreshBetSummary();
    }

    private void setupRecyclerView() {
        prizeAdapter = new LotteryBetAdapter(getContext(), prizeList);
        // A layout manager that returns false here, so the RecyclerView never scrolls vertically
        // itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(prizeAdapter);
        // The prize section stays hidden until loadLotteryInfo finds prize entries.
        prizeLayout.setVisibility(View.GONE);
        initLotteryType();
    }

    /**
     * Draws up to seven balls from the comma-separated draw; the call is skipped when the draw has
     * no comma.
     */
    private void showWinningNumbers(ForecastDetail forecastDetail) {
        String lotteryResult = forecastDetail.getWeather();
        if (!StringHelper.isEmpty(lotteryResult) && lotteryResult.contains(",")) {
            String[] lotteryResultArray = lotteryResult.split(",");
            // Hides slots 4–7 first, so a shorter draw leaves none of them showing from an earlier
            // issue. Slots 1–3 are only overwritten.
            result4.setVisibility(View.GONE);
            result5.setVisibility(View.GONE);
            result6.setVisibility(View.GONE);
            result7.setVisibility(View.GONE);
            // Every ball starts with a red background. Entries past the seventh are ignored.
            for (int i = 0; i < lotteryResultArray.length; i++) {
                if (i == 0) {
                    result1.setText(lotteryResultArray[i]);
                    result1.setBackground(getContext().getResources().getDrawable(R.drawable.red_ball_bg));
                }
                if (i == 1) {
                    result2.setText(lotteryResultArray[i]);
                    result2.setBackground(getContext().getResources().getDrawable(R.drawable.red_ball_bg));
                }
                if (i == 2) {
                    result3.setText(lotteryResultArray[i]);
                    result3.setBackground(getContext().getResources().getDrawable(R.drawable.red_ball_bg));
                }
                if (i == 3) {
                    result4.setVisibility(View.VISIBLE);
                    result4.setText(lotteryResultArray[i]);
                    result4.setBackground(getContext().getResources().getDrawable(R.drawable.red_ball_bg));
                }
                if (i == 4) {
                    result5.setVisibility(View.VISIBLE);
                    result5.setText(lotteryResultArray[i]);
                    result5.setBackground(getContext().getResources().getDrawable(R.drawable.red_ball_bg));
                }
                if (i == 5) {
                    result6.setVisibility(View.VISIBLE);
                    result6.setText(lotteryResultArray[i]);
                    result6.setBackground(getContext().getResources().getDrawable(R.drawable.red_ball_bg));
                    // getDate holds lottery_id, so for "dlt" ids slot 6 becomes a back-zone blue
                    // ball.
                    if (forecastDetail.getDate().contains("dlt")) {
                        //大乐透第6个号码属于后区，用蓝球背景
                        result6.setBackground(getContext().getResources().getDrawable(R.drawable.blue_ball_bg));
                    }
                }
                if (i == 6) {
                    result7.setVisibility(View.VISIBLE);
                    result7.setText(lotteryResultArray[i]);
                    result7.setBackground(getContext().getResources().getDrawable(R.drawable.red_ball_bg));
                    // Slot 7 is blue for both lottery ids: the single blue for "ssq" and the
                    // second back-zone ball for "dlt".
                    if (forecastDetail.getDate().contains("ssq") || forecastDetail.getDate().contains("dlt")) {
                        result7.setBackground(getContext().getResources().getDrawable(R.drawable.blue_ball_bg));
                    }
                }
            }
        }
    }

}
