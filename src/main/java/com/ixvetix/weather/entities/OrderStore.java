/*
 * Keeps a per-city sort position as long values in the private SharedPreferences file "order",
 * keyed by city ID, and sorts WeatherData2 lists by it. Values are written with apply, which
 * updates the in-memory copy at once, so a following nextOrder or sortByOrder already sees them.
 * setOrder and putOrder write the same entry the same way.
 */
package com.ixvetix.weather.entities;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class OrderStore {
    public static void setOrder(Context context, String cityId, long order) {
        context.getSharedPreferences("order", Context.MODE_PRIVATE)
                .edit()
                .putLong(cityId, order)
                .apply();
    }

    /**
     * Returns the largest stored value plus one, or 0 when the file is empty; stored values 0, 3
     * and 1 give 4. Every value in the file must be a Long, or the cast throws.
     */
    public static long nextOrder(Context context) {
        Map<String, ?> orderMap = getOrderMap(context);
        long last = -1;
        for (Map.Entry<String, ?> entry : orderMap.entrySet()) {
            Long value = (Long) entry.getValue();
            if (value > last) {
                last = value;
            }
        }
        return last + 1;
    }

    public static void clearOrder(Context context) {
        context.getSharedPreferences("order", Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }

    private static Map<String, ?> getOrderMap(Context context) {
        return context.getSharedPreferences("order", Context.MODE_PRIVATE)
                .getAll();
    }

    public static void removeOrder(Context context, String cityId) {
        context.getSharedPreferences("order", Context.MODE_PRIVATE)
                .edit()
                .remove(cityId)
                .apply();
    }

    public static void sortByOrder(Context context, List<WeatherData2> weathers) {
        final Map<String, ?> orders = getOrderMap(context);
        if (orders == null) {
            return;
        }
        // Cities without a stored order compare equal to every other item, and Collections.sort is
        // stable, so such ties keep their input order.
        Collections.sort(weathers, new Comparator<WeatherData2>() {
            @Override
            public int compare(WeatherData2 o1, WeatherData2 o2) {
                if (o1 != null && o2 != null && o1.getCityId() != null && o2.getCityId() != null
                        && orders.containsKey(o1.getCityId()) && orders.containsKey(o2.getCityId())) {
                    // The difference only decides the sign; it is reduced to -1, 0 or 1 rather
                    // than cast to int, so large gaps cannot wrap around.
                    long comp = (Long) orders.get(o1.getCityId()) - (Long) orders.get(o2.getCityId());
                    if (comp < 0) {
                        return -1;
                    } else if (comp > 0) {
                        return 1;
                    }
                }
                return 0;
            }
        });
    }

    public static void putOrder(Context context, String cityId, long order) {
        context.getSharedPreferences("order", Context.MODE_PRIVATE)
                .edit()
                .putLong(cityId, order)
                .apply();
    }
}
