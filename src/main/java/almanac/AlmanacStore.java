package almanac;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the shipped almanac table, asset "almanac", one tab-separated row a key:
 * "yyyy-MM-dd  宜 words|忌 words  吉神 words|凶神 words" for a day, and "M-干支  text" for the month
 * text (M is the solar-term month, 1 for 子月 to 12 for 亥月). A key with no row gives "".
 */
public class AlmanacStore {

    private static Map<String, String[]> rows;

    private static synchronized Map<String, String[]> load(Context context) {
        if (rows == null) {
            Map<String, String[]> map = new HashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("almanac"), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split("\t");
                    if (parts.length > 1) {
                        map.put(parts[0], parts);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            rows = map;
        }
        return rows;
    }

    private static String column(Context context, String key, int index) {
        String[] row = load(context).get(key);
        return row != null && row.length > index ? row[index] : "";
    }

    /**
     * "宜 words|忌 words" for a date "yyyy-MM-dd".
     */
    public String getAlmanac(String date, Context context) {
        return column(context, date, 1);
    }

    /**
     * "吉神宜趋|凶神宜忌" words for a date "yyyy-MM-dd".
     */
    public String getAlmanacDetails(String date, Context context) {
        return column(context, date, 2);
    }

    /**
     * The text for a day 干支 in solar-term month 1 (子月) to 12 (亥月).
     */
    public String getMonthFortune(int month, String dayGanzhi, Context context) {
        return column(context, month + "-" + dayGanzhi, 1);
    }
}
