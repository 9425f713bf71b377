/*
 * Runs a three-row currency converter. The user types an amount into whichever row shows the
 * visible cursor, and the other two rows are filled by multiplying it with rate2 and rate3, the
 * rates from row one's currency to rows two and three. Codes, names and both rates live in one
 * data object bound to the layout. They are loaded from the "app_tax" preferences in onCreate and
 * refreshed by a background request. Picking a currency goes through TaxChoose with
 * startActivityForResult; onActivityResult then fetches the affected rates on a worker thread,
 * which reports back through handler messages whose codes match the request codes. Only the
 * handler, on the UI thread, writes preferences and redraws hints, so a failed lookup after a
 * selection restores the old code and name and leaves storage untouched.
 */
package com.ixvetix.weather.lifeServices.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.R;
import com.ixvetix.weather.lifeServices.HoroscopeData;
import com.ixvetix.weather.lifeServices.TaxChoose;
import com.ixvetix.weather.lifeServices.netUtil.HttpInter;
import com.ixvetix.weather.lifeServices.netUtil.NetUtil;

import java.util.ArrayList;
import java.util.List;

import databinding.TaxExchangeBinding;

import app.lifeservice.ApiResponse;
import app.lifeservice.ResultItem;

import app.util2.FlagResolver;

/**
 * The row whose cursor is VISIBLE is the input row. inputDigit and refreshHints test cursor1, then
 * cursor2, then cursor3 in that order, so if more than one were visible the first one wins.
 */
public class TaxExchangeActivity extends Activity implements View.OnClickListener {

    /**
     * Binding for the exchange_rate2 layout; the cursor, amount, flag and marquee views are
     * reached directly through it.
     */
    protected TaxExchangeBinding binding;
    /**
     * Shared between the UI thread and worker threads: workers write rate2, rate3 and the codes,
     * and the handler then reads them to save. rate2 turns a row-one amount into row two and rate3
     * turns it into row three; the other directions divide by them.
     */
    protected HoroscopeData data;

    /**
     * Holds title1 to title6 (code then name for rows one, two and three) and rate2/rate3 as
     * strings; read once in onCreate and written only inside the handler.
     */
    protected SharedPreferences prefs;

    /**
     * Receives worker results on the UI thread, where views may be touched. 789, 987 and 897 mean
     * new rates arrived for row one, two or three. 798 (service returned a nonzero error code) and
     * 978 (no response or blank error code) only show a toast. Returning true marks every message
     * handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 789:
                    // A new row-one currency changes the base of both rates, so both are saved
                    // with the new code and name; refreshHints then redraws the values with the
                    // new rates.
                    SharedPreferences.Editor edit789 = prefs.edit();
                    edit789.putString("title1", data.getCode1());
                    edit789.putString("title2", data.getName1());
                    edit789.putString("rate2", String.valueOf(data.rate2));
                    edit789.putString("rate3", String.valueOf(data.rate3));
                    edit789.apply();
                    refreshHints();
                    break;
                case 798:
                    Toast.makeText(TaxExchangeActivity.this, getString(R.string.the_no_country_information), Toast.LENGTH_SHORT).show();
                    break;
                case 897:
                    // Row three depends only on rate3, so the stored rate2 is left as it was.
                    SharedPreferences.Editor edit897 = prefs.edit();
                    edit897.putString("title5", data.getCode3());
                    edit897.putString("title6", data.getName3());
                    edit897.putString("rate3", String.valueOf(data.rate3));
                    edit897.apply();
                    refreshHints();
                    break;
                case 978:
                    Toast.makeText(TaxExchangeActivity.this, getString(R.string.network_anomaly), Toast.LENGTH_SHORT).show();
                    break;
                case 987:
                    // Row two depends only on rate2, so the stored rate3 is left as it was.
                    SharedPreferences.Editor edit987 = prefs.edit();
                    edit987.putString("title3", data.getCode2());
                    edit987.putString("title4", data.getName2());
                    edit987.putString("rate2", String.valueOf(data.rate2));
                    edit987.apply();
                    refreshHints();
                    break;
            }
            return true;
        }
    });

    /**
     * Appends the pressed key (a digit, "00", "." or the control letters "c"/"d") to the active
     * row's text and lets handleInput normalise it; if text remains, it converts that text into
     * the other two rows. For rows two and three the factors go back through row one: with rate2 =
     * 0.5, rate3 = 0.2 and 10 typed in row two, row one gets 10 × (1/0.5) = 20.0 and row three
     * gets 10 × (0.2/0.5) = 4.0.
     */
    private void inputDigit(String digit) {
        HoroscopeData data = this.data;
        if (binding.cursor1.getVisibility() == View.VISIBLE) {
            handleInput(binding.amount1, binding.amount1.getText() + digit, digit);
            // The empty check keeps parseDouble away from a cleared row; a trailing dot such as
            // "0." still parses, as 0.0.
            if (!TextUtils.isEmpty(binding.amount1.getText()))
                updateValues(binding.amount2, binding.amount3, Double.parseDouble(binding.amount1.getText().toString()), data.rate2, data.rate3);
        } else if (binding.cursor2.getVisibility() == View.VISIBLE) {
            handleInput(binding.amount2, binding.amount2.getText() + digit, digit);
            if (!TextUtils.isEmpty(binding.amount2.getText()))
                updateValues(binding.amount1, binding.amount3, Double.parseDouble(binding.amount2.getText().toString()), 1 / data.rate2, data.rate3 / data.rate2);
        } else if (binding.cursor3.getVisibility() == View.VISIBLE) {
            handleInput(binding.amount3, binding.amount3.getText() + digit, digit);
            if (!TextUtils.isEmpty(binding.amount3.getText()))
                updateValues(binding.amount1, binding.amount2, Double.parseDouble(binding.amount3.getText().toString()), 1 / data.rate3, data.rate2 / data.rate3);
        }
    }

    /**
     * Redraws after a rate change. It reads the active row's text and either converts it with the
     * current rates or clears all three amounts when the text is blank. It then sets every hint to
     * what 100 in the active row is worth; with rate2 = 0.5, rate3 = 0.2 and row two active, the
     * hints are 200.0, 100 and 40.0.
     */
    private void refreshHints() {
        // The nested ternary follows the same cursor order as the branches below; with no cursor
        // visible it reads row three's text, but then no branch runs.
        String value = String.valueOf(binding.cursor1.getVisibility() == View.VISIBLE ? binding.amount1.getText() : binding.cursor2.getVisibility() == View.VISIBLE ? binding.amount2.getText() : binding.amount3.getText());
        HoroscopeData data = this.data;
        if (binding.cursor1.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(value)) {
                updateValues(binding.amount2, binding.amount3, Double.parseDouble(value), data.rate2, data.rate3);
            } else {
                data.setAmount1("");
                data.setAmount2("");
                data.setAmount3("");
            }
            binding.amount1.setHint("100");
            // Row one as base: 100 there is rate2 × 100 in row two and rate3 × 100 in row three.
            binding.amount2.setHint(String.valueOf(data.rate2 * 100));
            binding.amount3.setHint(String.valueOf(data.rate3 * 100));
        } else if (binding.cursor2.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(value)) {
                updateValues(binding.amount1, binding.amount3, Double.parseDouble(value), 1 / data.rate2, data.rate3 / data.rate2);
            } else {
                data.setAmount1("");
                data.setAmount2("");
                data.setAmount3("");
            }
            // Row two as base: 100 there is 100 / rate2 in row one, and that amount times rate3 in
            // row three.
            binding.amount1.setHint(String.valueOf(100 / data.rate2));
            binding.amount2.setHint("100");
            binding.amount3.setHint(String.valueOf(100 / data.rate2 * data.rate3));
        } else if (binding.cursor3.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(value)) {
                updateValues(binding.amount1, binding.amount2, Double.parseDouble(value), 1 / data.rate3, data.rate2 / data.rate3);
            } else {
                data.setAmount1("");
                data.setAmount2("");
                data.setAmount3("");
            }
            // Row three as base, mirroring the row-two case with rate3 as the divisor.
            binding.amount1.setHint(String.valueOf(100 / data.rate3));
            binding.amount2.setHint(String.valueOf(100 / data.rate3 * data.rate2));
            binding.amount3.setHint("100");
        }

    }

    /**
     * Writes inputValue times each factor into the two other rows through String.valueOf, with no
     * rounding or grouping. Binary tails such as 0.30000000000000004 can appear, and values of ten
     * million or more show in exponent form such as 1.0E7.
     */
    private void updateValues(TextView text1, TextView text2, double inputValue, double strategy21, double strategy22) {
        text1.setText(String.valueOf(inputValue * strategy21));
        text2.setText(String.valueOf(inputValue * strategy22));
    }

    /**
     * Turns the candidate text (the row's current text plus the key) into what the row shows. "c"
     * and "d" are control keys; the default case cleans digits and dots. The clearing branches act
     * on the three amounts in data, not on result alone.
     */
    private void handleInput(TextView result, String input, String code) {
        switch (code) {
            case "c":
                // Clear empties all three amounts, not just the active row.
                data.setAmount1("");
                data.setAmount2("");
                data.setAmount3("");
                break;
            case "d":
                // Drops the "d" marker together with the last entered character
                if (input.length() > 2) {
                    result.setText(input.substring(0, input.length() - 2));
                } else {
                    // When at most one character came before the marker (for example "5d"), the
                    // whole converter is cleared instead of leaving one blank row.
                    data.setAmount1("");
                    data.setAmount2("");
                    data.setAmount3("");
                }
                break;
            default:
                // Collapses a run of leading zeros down to one: "000" becomes "00" and then "0",
                // and "005" becomes "05". A single zero before another digit, as in "07", is kept.
                while (!TextUtils.isEmpty(input) && input.length() > 1 && input.charAt(0) == '0' && input.charAt(1) == '0') {
                    if (input.length() > 2) {
                        input = input.substring(1, input.length());
                    } else {
                        input = "0";
                    }
                }
                // A leading dot gets a zero in front, so pressing "." in an empty row gives "0.".
                if (!TextUtils.isEmpty(input) && input.charAt(0) == '.') {
                    input = "0" + input;
                }
                // A second dot cuts the text back to just after the first dot, dropping decimals
                // already typed: "1.25." becomes "1.".
                if (!TextUtils.isEmpty(input) && input.indexOf(".") != input.lastIndexOf(".")) {
                    result.setText(input.substring(0, input.indexOf(".") + 1));
                    Toast.makeText(TaxExchangeActivity.this, getString(R.string.repeat_input), Toast.LENGTH_SHORT).show();
                } else if (input.length() > 14) {
                    result.setText(input.substring(0, 14));
                    Toast.makeText(TaxExchangeActivity.this, getString(R.string.enter_a_maximum_of) + "14" + getString(R.string.sign), Toast.LENGTH_SHORT).show();
                } else {
                    result.setText(input);
                }
                break;
        }
    }

    /**
     * Sets each row's flag background from its currency code through FlagResolver. A resource id
     * of 0 means no flag matched, and the previous background stays.
     */
    private void applyIcons(ViewDataBinding viewDataBinding) {
        HoroscopeData data = this.data;
        int resourceId = FlagResolver.getFlagResourceId(this, data.getCode1());
        if (resourceId != 0) {
            viewDataBinding.getRoot().findViewById(R.id.flag).setBackgroundResource(resourceId);
        }
        int resourceId2 = FlagResolver.getFlagResourceId(this, data.getCode2());
        if (resourceId2 != 0) {
            viewDataBinding.getRoot().findViewById(R.id.flag2).setBackgroundResource(resourceId2);
        }
        int resourceId3 = FlagResolver.getFlagResourceId(this, data.getCode3());
        if (resourceId3 != 0) {
            viewDataBinding.getRoot().findViewById(R.id.flag3).setBackgroundResource(resourceId3);
        }
    }

    /**
     * Handles the TaxChoose result for the row whose request code matches: 789 is row one, 987 row
     * two and 897 row three. Any resultCode other than 65 leaves the row unchanged. The new code
     * and name go into data at once, and a worker thread fetches the rates that depend on them.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case 789:
                if (resultCode == 65) {
                    // Kept so a failed fetch can put row one's code and name back.
                    final String old1 = this.data.getCode1();
                    final String old2 = this.data.getName1();
                    this.data.setCode1(data.getStringExtra("code"));
                    this.data.setName1(data.getStringExtra("name"));

                    // Row one is the base of both rates, so rate2 (code1 to code2) and rate3
                    // (code1 to code3) are both fetched again.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ApiResponse exchange1;
                            ApiResponse exchange2;
                            boolean condition;
                            HttpInter httpInter = NetUtil.getInstance(HttpInter.class);
                            if (!TaxExchangeActivity.this.data.getCode1().equals(TaxExchangeActivity.this.data.getCode2())) {
                                exchange1 = httpInter.getCurrencyExchange("YOUR_API_KEY", TaxExchangeActivity.this.data.getCode1(), TaxExchangeActivity.this.data.getCode2());
                            } else {
                                // Same currency: build a local response with rate 1
                                exchange1 = new ApiResponse();
                                exchange1.setErrorCode("0");
                                List<ResultItem> resultItemList = new ArrayList<>();
                                ResultItem resultItem = new ResultItem();
                                resultItem.setAmount("1");
                                resultItem.setRate("1");
                                resultItemList.add(resultItem);
                                exchange1.setResult(resultItemList);
                            }
                            // When rows two and three share a currency, the first response is
                            // reused for rate3 and no second request is made.
                            condition = TaxExchangeActivity.this.data.getCode2().equals(TaxExchangeActivity.this.data.getCode3());
                            if (condition) {
                                exchange2 = exchange1;
                            } else {
                                if (!TaxExchangeActivity.this.data.getCode1().equals(TaxExchangeActivity.this.data.getCode3())) {
                                    exchange2 = httpInter.getCurrencyExchange("YOUR_API_KEY", TaxExchangeActivity.this.data.getCode1(), TaxExchangeActivity.this.data.getCode3());
                                } else {
                                    exchange2 = new ApiResponse();
                                    exchange2.setErrorCode("0");
                                    List<ResultItem> resultItemList = new ArrayList<>();
                                    ResultItem resultItem = new ResultItem();
                                    resultItem.setAmount("1");
                                    resultItem.setRate("1");
                                    resultItemList.add(resultItem);
                                    exchange2.setResult(resultItemList);
                                }
                            }

                            // A null response or a blank error code counts as a network failure
                            // (978); a nonzero error code means the pair was rejected (798). In
                            // both failure cases row one's code and name are restored, and the
                            // rates stay as they were because only the success branch assigns
                            // them.
                            if (exchange1 != null && exchange2 != null && !TextUtils.isEmpty(exchange1.getErrorCode()) && !TextUtils.isEmpty(exchange2.getErrorCode())) {
                                if (exchange1.getErrorCode().equals("0") && exchange2.getErrorCode().equals("0")) {
                                    // Only the first result item's rate is read; its amount is not
                                    // used.
                                    TaxExchangeActivity.this.data.rate2 = Double.parseDouble(exchange1.getResult().get(0).getRate());
                                    TaxExchangeActivity.this.data.rate3 = Double.parseDouble(exchange2.getResult().get(0).getRate());
                                    TaxExchangeActivity.this.handler.sendEmptyMessage(789);
                                } else {
                                    TaxExchangeActivity.this.data.setCode1(old1);
                                    TaxExchangeActivity.this.data.setName1(old2);
                                    TaxExchangeActivity.this.handler.sendEmptyMessage(798);
                                }
                            } else {
                                TaxExchangeActivity.this.data.setCode1(old1);
                                TaxExchangeActivity.this.data.setName1(old2);
                                TaxExchangeActivity.this.handler.sendEmptyMessage(978);
                            }
                        }
                    }).start();
                }
                break;
            // Row three affects only rate3, so a single request from code1 to code3 is enough; if
            // code1 equals code3 the rate is 1, built locally.
            case 897:
                if (resultCode == 65) {
                    final String old1 = this.data.getCode3();
                    final String old2 = this.data.getName3();

                    this.data.setCode3(data.getStringExtra("code"));
                    this.data.setName3(data.getStringExtra("name"));

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpInter httpInter = NetUtil.getInstance(HttpInter.class);
                            ApiResponse apiResponse;
                            if (!TaxExchangeActivity.this.data.getCode1().equals(TaxExchangeActivity.this.data.getCode3())) {
                                apiResponse = httpInter.getCurrencyExchange("YOUR_API_KEY", TaxExchangeActivity.this.data.getCode1(), TaxExchangeActivity.this.data.getCode3());
                            } else {
                                apiResponse = new ApiResponse();
                                apiResponse.setErrorCode("0");
                                List<ResultItem> resultItemList = new ArrayList<>();
                                ResultItem resultItem = new ResultItem();
                                resultItem.setAmount("1");
                                resultItem.setRate("1");
                                resultItemList.add(resultItem);
                                apiResponse.setResult(resultItemList);
                            }

                            // Same failure split as for row one: the old row-three code and name
                            // are restored, then 798 or 978 is sent.
                            if (apiResponse != null && !TextUtils.isEmpty(apiResponse.getErrorCode())) {
                                if (apiResponse.getErrorCode().equals("0")) {
                                    TaxExchangeActivity.this.data.rate3 = Double.parseDouble(apiResponse.getResult().get(0).getRate());
                                    TaxExchangeActivity.this.handler.sendEmptyMessage(897);
                                } else {
                                    TaxExchangeActivity.this.data.setCode3(old1);
                                    TaxExchangeActivity.this.data.setName3(old2);
                                    TaxExchangeActivity.this.handler.sendEmptyMessage(798);
                                }
                            } else {
                                TaxExchangeActivity.this.data.setCode3(old1);
                                TaxExchangeActivity.this.data.setName3(old2);
                                TaxExchangeActivity.this.handler.sendEmptyMessage(978);
                            }
                        }
                    }).start();
                }
                break;
            // Row two needs only rate2, fetched from code1 to code2, or 1 when both codes match.
            case 987:
                if (resultCode == 65) {
                    final String old1 = this.data.getCode2();
                    final String old2 = this.data.getName2();

                    this.data.setCode2(data.getStringExtra("code"));
                    this.data.setName2(data.getStringExtra("name"));

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpInter httpInter = NetUtil.getInstance(HttpInter.class);
                            ApiResponse apiResponse;
                            if (!TaxExchangeActivity.this.data.getCode1().equals(TaxExchangeActivity.this.data.getCode2())) {
                                apiResponse = httpInter.getCurrencyExchange("YOUR_API_KEY", TaxExchangeActivity.this.data.getCode1(), TaxExchangeActivity.this.data.getCode2());
                            } else {
                                apiResponse = new ApiResponse();
                                apiResponse.setErrorCode("0");
                                List<ResultItem> resultItemList = new ArrayList<>();
                                ResultItem resultItem = new ResultItem();
                                resultItem.setAmount("1");
                                resultItem.setRate("1");
                                resultItemList.add(resultItem);
                                apiResponse.setResult(resultItemList);
                            }

                            if (apiResponse != null && !TextUtils.isEmpty(apiResponse.getErrorCode())) {
                                if (apiResponse.getErrorCode().equals("0")) {
                                    TaxExchangeActivity.this.data.rate2 = Double.parseDouble(apiResponse.getResult().get(0).getRate());
                                    TaxExchangeActivity.this.handler.sendEmptyMessage(987);
                                } else {
                                    TaxExchangeActivity.this.data.setCode2(old1);
                                    TaxExchangeActivity.this.data.setName2(old2);
                                    TaxExchangeActivity.this.handler.sendEmptyMessage(798);
                                }

                            } else {
                                TaxExchangeActivity.this.data.setCode2(old1);
                                TaxExchangeActivity.this.data.setName2(old2);
                                TaxExchangeActivity.this.handler.sendEmptyMessage(978);
                            }
                        }
                    }).start();
                }
                break;
        }
        // Runs at once for every request code and result code, with the codes as data holds them
        // right now; it does not wait for the worker thread.
        applyIcons(binding);
    }

    /**
     * The back key closes the screen with the same slide animation as the back view in onClick.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_horizontal_left_in, R.anim.slide_horizontal_right_out);
    }

    /**
     * Routes every click: keypad keys go through inputDigit, the layout_choose views switch the
     * input row, the select views open TaxChoose, and back closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.slide_horizontal_left_in, R.anim.slide_horizontal_right_out);
                break;
            case R.id.c:
                inputDigit("c");
                break;
            case R.id.d:
                inputDigit("d");
                break;
            case R.id.dot:
                inputDigit(".");
                break;
            case R.id.layout_choose:
                // Switching the input row clears all amounts, moves the visible cursor and its
                // running animation to row one, and resets the hints for a base of 100 there.
                data.setAmount1("");
                data.setAmount2("");
                data.setAmount3("");

                binding.cursor1.setVisibility(View.VISIBLE);
                binding.cursor2.setVisibility(View.INVISIBLE);
                binding.cursor3.setVisibility(View.INVISIBLE);

                ((AnimationDrawable) binding.cursor1.getDrawable()).start();
                ((AnimationDrawable) binding.cursor2.getDrawable()).stop();
                ((AnimationDrawable) binding.cursor3.getDrawable()).stop();

                binding.amount1.setHint("100");
                binding.amount2.setHint(String.valueOf(data.rate2 * 100));
                binding.amount3.setHint(String.valueOf(data.rate3 * 100));
                break;
            case R.id.layout_choose2:
                // Row two becomes the input row; its hints divide by rate2, as in refreshHints.
                data.setAmount1("");
                data.setAmount2("");
                data.setAmount3("");
                binding.cursor1.setVisibility(View.INVISIBLE);
                binding.cursor2.setVisibility(View.VISIBLE);
                binding.cursor3.setVisibility(View.INVISIBLE);
                ((AnimationDrawable) binding.cursor1.getDrawable()).stop();
                ((AnimationDrawable) binding.cursor2.getDrawable()).start();
                ((AnimationDrawable) binding.cursor3.getDrawable()).stop();

                binding.amount1.setHint(String.valueOf(100 / data.rate2));
                binding.amount2.setHint("100");
                binding.amount3.setHint(String.valueOf(100 / data.rate2 * data.rate3));
                break;
            case R.id.layout_choose3:
                // Row three becomes the input row; its hints divide by rate3.
                data.setAmount1("");
                data.setAmount2("");
                data.setAmount3("");
                binding.cursor1.setVisibility(View.INVISIBLE);
                binding.cursor2.setVisibility(View.INVISIBLE);
                binding.cursor3.setVisibility(View.VISIBLE);
                ((AnimationDrawable) binding.cursor1.getDrawable()).stop();
                ((AnimationDrawable) binding.cursor2.getDrawable()).stop();
                ((AnimationDrawable) binding.cursor3.getDrawable()).start();

                binding.amount1.setHint(String.valueOf(100 / data.rate3));
                binding.amount2.setHint(String.valueOf(100 / data.rate3 * data.rate2));
                binding.amount3.setHint("100");
                break;
            case R.id.num0:
                inputDigit("0");
                break;
            case R.id.num00:
                // The 00 key appends two zeros in one press; handleInput still collapses them when
                // they lead the text.
                inputDigit("00");
                break;
            case R.id.num1:
                inputDigit("1");
                break;
            case R.id.num2:
                inputDigit("2");
                break;
            case R.id.num3:
                inputDigit("3");
                break;
            case R.id.num4:
                inputDigit("4");
                break;
            case R.id.num5:
                inputDigit("5");
                break;
            case R.id.num6:
                inputDigit("6");
                break;
            case R.id.num7:
                inputDigit("7");
                break;
            case R.id.num8:
                inputDigit("8");
                break;
            case R.id.num9:
                inputDigit("9");
                break;
            case R.id.select1:
                // Logs a StatService event, then opens TaxChoose with 789, which onActivityResult
                // and the handler both read as row one.
                StatService.onEvent(this, "第一个汇率选择", "第一个汇率选择");
                startActivityForResult(new Intent(this, TaxChoose.class), 789);
                overridePendingTransition(R.anim.slide_horizontal_left_in, R.anim.slide_horizontal_right_out);
                break;
            case R.id.select2:
                StatService.onEvent(this, "第二个汇率选择", "第二个汇率选择");
                // 987 marks row two and 897 marks row three; these numbers must match the cases in
                // onActivityResult and the handler.
                startActivityForResult(new Intent(this, TaxChoose.class), 987);
                overridePendingTransition(R.anim.slide_horizontal_left_in, R.anim.slide_horizontal_right_out);
                break;
            case R.id.select3:
                StatService.onEvent(this, "第三个汇率选择", "第三个汇率选择");
                startActivityForResult(new Intent(this, TaxChoose.class), 897);
                overridePendingTransition(R.anim.slide_horizontal_left_in, R.anim.slide_horizontal_right_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is the private mode; the same preferences object is later used by the handler to
        // save.
        this.prefs = getSharedPreferences("app_tax", 0);
        // The saved codes and names fill data, with built-in currency pairs used when nothing is
        // saved yet; the three amounts start empty.
        this.data = new HoroscopeData(this.prefs.getString("title1", "CNY"), this.prefs.getString("title2", "人民币"), this.prefs.getString("title3", "USD"), this.prefs.getString("title4", "美元"), this.prefs.getString("title5", "EUR"), this.prefs.getString("title6", "欧元"), "", "", "");
        // Rates are stored as text; the only writer in this class is String.valueOf(double) in the
        // handler, so the stored value parses back.
        this.data.rate2 = Double.valueOf(this.prefs.getString("rate2", "0.1557"));
        this.data.rate3 = Double.valueOf(this.prefs.getString("rate3", "0.1341"));
        binding = DataBindingUtil.setContentView(this, R.layout.exchange_rate2);
        binding.setClickHandler(this);
        binding.setData(data);
        ((AnimationDrawable) binding.cursor1.getDrawable()).start();
        binding.amount1.setHint("100");
        binding.amount2.setHint(String.valueOf(data.rate2 * 100));
        binding.amount3.setHint(String.valueOf(data.rate3 * 100));
        // A TextView scrolls its marquee only while selected, so each currency name is selected
        // here.
        binding.marqueeText1.setSelected(true);
        binding.marqueeText2.setSelected(true);
        binding.marqueeText3.setSelected(true);
        applyIcons(binding);
        // Fetches fresh rates for the stored currencies on a worker thread, with the same steps as
        // a row-one change. On failure nothing in data was changed, so nothing is restored and the
        // saved rates stay in use.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResponse exchange1;
                ApiResponse exchange2;
                boolean condition;
                HttpInter httpInter = NetUtil.getInstance(HttpInter.class);
                if (!TaxExchangeActivity.this.data.getCode1().equals(TaxExchangeActivity.this.data.getCode2())) {
                    exchange1 = httpInter.getCurrencyExchange("YOUR_API_KEY", TaxExchangeActivity.this.data.getCode1(), TaxExchangeActivity.this.data.getCode2());
                } else {
                    exchange1 = new ApiResponse();
                    exchange1.setErrorCode("0");
                    List<ResultItem> resultItemList = new ArrayList<>();
                    ResultItem resultItem = new ResultItem();
                    resultItem.setAmount("1");
                    resultItem.setRate("1");
                    resultItemList.add(resultItem);
                    exchange1.setResult(resultItemList);
                }
                condition = TaxExchangeActivity.this.data.getCode2().equals(TaxExchangeActivity.this.data.getCode3());
                if (condition) {
                    exchange2 = exchange1;
                } else {
                    if (!TaxExchangeActivity.this.data.getCode1().equals(TaxExchangeActivity.this.data.getCode3())) {
                        exchange2 = httpInter.getCurrencyExchange("YOUR_API_KEY", TaxExchangeActivity.this.data.getCode1(), TaxExchangeActivity.this.data.getCode3());
                    } else {
                        exchange2 = new ApiResponse();
                        exchange2.setErrorCode("0");
                        List<ResultItem> resultItemList = new ArrayList<>();
                        ResultItem resultItem = new ResultItem();
                        resultItem.setAmount("1");
                        resultItem.setRate("1");
                        resultItemList.add(resultItem);
                        exchange2.setResult(resultItemList);
                    }
                }

                if (exchange1 != null && exchange2 != null && !TextUtils.isEmpty(exchange1.getErrorCode()) && !TextUtils.isEmpty(exchange2.getErrorCode())) {
                    if (exchange1.getErrorCode().equals("0") && exchange2.getErrorCode().equals("0")) {
                        TaxExchangeActivity.this.data.rate2 = Double.parseDouble(exchange1.getResult().get(0).getRate());
                        TaxExchangeActivity.this.data.rate3 = Double.parseDouble(exchange2.getResult().get(0).getRate());
                        TaxExchangeActivity.this.handler.sendEmptyMessage(789);
                    } else {
                        TaxExchangeActivity.this.handler.sendEmptyMessage(798);
                    }
                } else {
                    TaxExchangeActivity.this.handler.sendEmptyMessage(978);
                }
            }
        }).start();
    }
}
