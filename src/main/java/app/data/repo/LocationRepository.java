/*
 * Reads a bundled JSON asset and turns it into a list of CityInfo through Gson, behind one lazily
 * created shared instance.
 */
package app.data.repo;

import android.content.Context;

import com.google.gson.Gson;

import app.model.CityInfo;
import app.util.AssetUtils;

import java.lang.reflect.Type;
import java.util.List;

public class LocationRepository {
    public static LocationRepository instance;

    public static LocationRepository getInstance() {
        if (instance == null) {
            instance = new LocationRepository();
        }
        return instance;
    }

    // 获取所有地点数据
    public List<CityInfo> loadLocationData(Context context) {
        String fileName = "wzyj_location_data.json";
        String jsonData = AssetUtils.readAssetFile(context, fileName);

        // 使用 Gson 解析 JSON 数据
        Gson gson = new Gson();
        // Gson returns null when the text it gets is null or empty, so callers can receive null
        // instead of an empty list.
        Type listType = new LocationTypeToken(this).getType();
        List<CityInfo> items = gson.fromJson(jsonData, listType);

        return items;
    }
}
