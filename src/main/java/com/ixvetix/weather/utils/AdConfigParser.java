package com.ixvetix.weather.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.model.PayState;
import app.util.AesCrypto;

/**
 * Reads the ad slots of the home-data reply. Each entry is {"position": 1 top, 2 middle or
 * 3 bottom, "platform": the ad platform's name, AES-encrypted with the reply's key when it has
 * one, "weight": its share among the entries of its slot, "show": 1 when the slot's banner is
 * shown}. In a PayState, message is the platform, code the weight, and the top, middle and bottom
 * slots keep "show" in hasDiscount, isPaid and isRefunded.
 */
public class AdConfigParser {
    private static final Random RANDOM = new Random();

    public static void classifyAds(JSONArray array, String aesKey, List<PayState> top,
                                   List<PayState> middle, List<PayState> bottom) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            PayState ad = parseAd(item, aesKey);
            boolean show = item.optInt("show") == 1;
            int position = item.optInt("position");
            if (position == 1) {
                ad.hasDiscount = show;
                top.add(ad);
            } else if (position == 2) {
                ad.isPaid = show;
                middle.add(ad);
            } else if (position == 3) {
                ad.isRefunded = show;
                bottom.add(ad);
            }
        }
    }

    public static List<PayState> parseAds(JSONArray array, String aesKey) throws JSONException {
        List<PayState> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(parseAd(array.getJSONObject(i), aesKey));
        }
        return list;
    }

    /**
     * Picks one entry with a chance in proportion to its weight; null when no entry has weight.
     */
    public static PayState pickWeighted(List<PayState> ads) {
        int total = 0;
        for (PayState ad : ads) {
            total += Math.max(ad.code, 0);
        }
        if (total == 0) {
            return null;
        }
        int point = RANDOM.nextInt(total);
        for (PayState ad : ads) {
            point -= Math.max(ad.code, 0);
            if (point < 0) {
                return ad;
            }
        }
        return null;
    }

    private static PayState parseAd(JSONObject item, String aesKey) {
        PayState ad = new PayState();
        String platform = item.optString("platform");
        ad.message = StringHelper.isBlank(aesKey) ? platform : AesCrypto.decrypt(platform, aesKey);
        ad.code = item.optInt("weight");
        return ad;
    }
}
