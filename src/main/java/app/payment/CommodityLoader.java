/*
 * Fetches the commodity list for a pay mode through an encrypted POST and appends parsed
 * CommodityItem entries to the caller's list. Results reach the caller only as empty Handler
 * messages: 1 when not logged in or on any failure, 2 after a successful parse, and 3 when the
 * reply has a status field of 401. Items are appended before 2 is sent.
 */
package app.payment;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountRepository;
import app.account.ApiUrls;
import app.account.EncryptedPostTask;

import com.ixvetix.weather.utils.StringHelper;

import commodity.CommodityItem;

public class CommodityLoader {
    /**
     * 加载商品列表
     */
    public static void loadCommodities(Context context, int payMode, final Handler handler, final List<CommodityItem> commodityItems) {
        // Without a login no request is made and no token is read; the handler gets 1 at once.
        if (!AccountRepository.isLoggedIn(context)) {
            handler.sendEmptyMessage(1);
            return;
        }

        String accessToken = new AccountRepository(context).getAccount().getAccessToken();
        new EncryptedPostTask(context, new EncryptedPostTask.ResultCallback() {
            @Override
            public void onFailure() {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onSuccess(String result) {
                if (!StringHelper.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Status is checked before code, so a 401 status yields 3 even if code is
                        // 0.
                        if (jsonObject.has("status") && jsonObject.optInt("status") == 401) {
                            handler.sendEmptyMessage(3);
                            return;
                        }
                        // A missing code defaults to -1, so it falls through to message 1, as any
                        // non-zero code does.
                        int code = jsonObject.optInt("code", -1);
                        if (code == 0) {
                            // Code 0 without data still counts as success: nothing is added and 2
                            // is sent.
                            if (jsonObject.has("data")) {
                                JSONArray commodities = jsonObject.getJSONArray("data");
                                for (int index = 0; index < commodities.length(); index++) {
                                    CommodityItem commodityItem = new CommodityItem();
                                    JSONObject commodity = commodities.getJSONObject(index);
                                    // getString and getLong throw on a missing field and jump to
                                    // the catch; items added before the bad entry stay in the list
                                    // while 1 is sent.
                                    commodityItem.picture = commodity.getString("picture");
                                    commodityItem.title = commodity.getString("title");
                                    commodityItem.price = commodity.getLong("price");
                                    commodityItem.commodityId = commodity.getString("commodityId");
                                    JSONObject extras = commodity.getJSONObject("extras");
                                    extras.optInt("removeAdType");
                                    commodityItem.feedBackUrl = extras.optString("feedBackUrl");
                                    // Every loaded item starts unchecked.
                                    commodityItem.checked = false;
                                    commodityItems.add(commodityItem);
                                }
                            }
                            handler.sendEmptyMessage(2);
                            return;
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                handler.sendEmptyMessage(1);
            }
        }).execute(ApiUrls.commodityInfoUrl, "access_token=" + accessToken + "&aidx=41_" +
                "&pClassification=1&sClassification=2&payMode=" + payMode + "&v=111");
    }
}
