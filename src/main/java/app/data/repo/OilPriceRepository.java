/*
 * Loads a bundled JSON list of oil price entries and either turns the entry that matches a name
 * into four display cards or lists every entry name. Both public methods reread and reparse the
 * whole asset on each call, and nothing is cached except the lazily created instance. The card
 * builder picks which of two stored prices to show from the parity of the day count since the
 * epoch, so the shown price and the sign of its change flip from one day to the next.
 */
package app.data.repo;

import android.content.Context;

import com.google.gson.Gson;
import com.landalix.wzyj.R;

import app.model.OilItem;
import app.model.OilPriceItem;
import app.util.AssetUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OilPriceRepository {
    public static OilPriceRepository instance;

    public static OilPriceRepository getInstance() {
        if (instance == null) {
            instance = new OilPriceRepository();
        }
        return instance;
    }

    // 获取指定油名的油价数据
    public List<OilItem> getPricesByType(Context context, String selectedOilName) {
        // 读取 JSON 文件
        String fileName = "wzyj_oil_price.json";
        String jsonData = AssetUtils.readAssetFile(context, fileName);

        // 使用 Gson 解析 JSON 数据
        Gson gson = new Gson();
        Type listType = new OilPriceTypeToken(this).getType();
        List<OilPriceItem> items = gson.fromJson(jsonData, listType);

        // 过滤出匹配的数据
        List<OilItem> filteredItems = new ArrayList<>();

        // 获取当前时间戳 (Timestamp in milliseconds)
        long currentTimestamp = Calendar.getInstance().getTimeInMillis();
        // 计算从1970年1月1日到当前时间经过的天数
        long millisecondsPerDay = 24 * 60 * 60 * 1000L;  // 1天有86400000毫秒
        // Integer division by 86,400,000 counts whole days since the epoch, and those days start
        // at UTC midnight, not local midnight. For example, a timestamp of 172,800,000 gives day
        // 2, which is even.
        int daysSinceEpoch = (int) (currentTimestamp / millisecondsPerDay);

        // 判断天数是否为奇数
        boolean isOddDay = daysSinceEpoch % 2 == 1;

        for (int i = 0; i < items.size(); i++) {
            // The match is exact and case-sensitive. Every entry with the matching name adds four
            // cards, so duplicate names give duplicate cards, and no match gives an empty list.
            if (items.get(i).getName().equals(selectedOilName)) {
                OilPriceItem itemData = items.get(i);
                double result = 0;
                // On odd days the alt price is shown and the change is alt minus regular; on even
                // days the roles swap. For example, alt 7.50 and regular 7.40 give a change of
                // about 0.10 on odd days and about -0.10 on even days. String.valueOf keeps full
                // double precision, so the text can carry long rounding digits. A price string
                // that isn't numeric throws NumberFormatException out of this method.
                if(isOddDay) {
                    // 动态计算每天的涨跌值
                    result = Double.parseDouble(itemData.getAltPrice92()) - Double.parseDouble(itemData.getPrice92());
                    // Cards are always added in the order 92, 95, 98, diesel, each with its own
                    // image resource, so every match gives four cards in that order.
                    filteredItems.add(new OilItem("92油价", itemData.getAltPrice92(), String.valueOf(result), R.mipmap.wzyj_card_1));

                    result = Double.parseDouble(itemData.getAltPrice95()) - Double.parseDouble(itemData.getPrice95());
                    filteredItems.add(new OilItem("95油价", itemData.getAltPrice95(), String.valueOf(result), R.mipmap.wzyj_card_2));

                    result = Double.parseDouble(itemData.getAltPrice98()) - Double.parseDouble(itemData.getPrice98());
                    filteredItems.add(new OilItem("98油价", itemData.getAltPrice98(), String.valueOf(result), R.mipmap.wzyj_card_3));

                    result = Double.parseDouble(itemData.getAltPriceDiesel()) - Double.parseDouble(itemData.getPriceDiesel());
                    filteredItems.add(new OilItem("柴油油价", itemData.getAltPriceDiesel(), String.valueOf(result), R.mipmap.wzyj_card_4));
                }else {
                    // 动态计算每天的涨跌值
                    result = Double.parseDouble(itemData.getPrice92()) - Double.parseDouble(itemData.getAltPrice92());
                    filteredItems.add(new OilItem("92油价", itemData.getPrice92(), String.valueOf(result), R.mipmap.wzyj_card_1));

                    result = Double.parseDouble(itemData.getPrice95()) - Double.parseDouble(itemData.getAltPrice95());
                    filteredItems.add(new OilItem("95油价", itemData.getPrice95(), String.valueOf(result), R.mipmap.wzyj_card_2));

                    result = Double.parseDouble(itemData.getPrice98()) - Double.parseDouble(itemData.getAltPrice98());
                    filteredItems.add(new OilItem("98油价", itemData.getPrice98(), String.valueOf(result), R.mipmap.wzyj_card_3));

                    result = Double.parseDouble(itemData.getPriceDiesel()) - Double.parseDouble(itemData.getAltPriceDiesel());
                    filteredItems.add(new OilItem("柴油油价", itemData.getPriceDiesel(), String.valueOf(result), R.mipmap.wzyj_card_4));
                }
            }
        }

        return filteredItems;
    }

    // 获取油名称列表
    public List<String> getOilTypeNames(Context context) {
        // 读取 JSON 文件
        String fileName = "wzyj_oil_price.json";
        String jsonData = AssetUtils.readAssetFile(context, fileName);

        // 使用 Gson 解析 JSON 数据
        Gson gson = new Gson();
        // Names are collected in file order with no deduplication, and a null result from Gson
        // would throw at items.size().
        Type listType = new OilNameTypeToken(this).getType();
        List<OilPriceItem> items = gson.fromJson(jsonData, listType);

        // 收集所有名称
        List<String> oilTypeNames = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            oilTypeNames.add(items.get(i).getName());
        }

        return oilTypeNames;
    }
}
