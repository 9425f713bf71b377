package cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存最近使用的生活服务 id，存为 List.toString() 的形式，如 "[lshjt, cp]"
 */
public class LifeCacheStore {

    private SharedPreferences prefs;

    public LifeCacheStore(Context context) {
        prefs = context.getSharedPreferences("life_cache", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing has been saved yet.
     */
    public String getLifeIds() {
        return prefs.getString("lifeIds", "");
    }

    public void saveLifeIds(String lifeIds) {
        prefs.edit().putString("lifeIds", lifeIds).apply();
    }
}
