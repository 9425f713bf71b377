/*
 * Maps a country code to a drawable resource named country_ plus the lowercased code, so "CN"
 * looks up country_cn. An empty code returns 0 without a lookup.
 */
package app.util2;

import android.content.Context;

import com.ixvetix.weather.utils.StringHelper;

public class FlagResolver {
    public static int getFlagResourceId(Context context, String countryCode) {
        if (StringHelper.isEmpty(countryCode))
            return 0;

        String resourceName = "country_" + countryCode.toLowerCase();

        // getIdentifier also returns 0 when no such drawable exists, so callers must treat 0 as no
        // flag.
        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
    }
}
