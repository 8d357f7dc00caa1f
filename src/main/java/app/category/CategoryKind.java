/*
 * The category of a cost record, stored by name in the category column. Each kind carries the
 * label and icon the record screens show, the tab of the add screen that lists it (0 for the
 * three transport incomes, 1 for the six expenses) and its type (0 income, shown with "+"; 1
 * expense, shown with "-"). NONE means no category has been chosen yet.
 */
package app.category;

import com.landalix.wzyj.R;

public enum CategoryKind {
    NONE("", 0, 0, 0),
    GAS("油耗", R.mipmap.wzyj_oil, 1, 1),
    TOLL("过路费", R.mipmap.wzyj_toll, 1, 1),
    MAINTAIN("保养费", R.mipmap.wzyj_maintenance_fee, 1, 1),
    INSURANCE("保险", R.mipmap.wzyj_insurance, 1, 1),
    FEE("交通规费", R.mipmap.wzyj_traffic, 1, 1),
    REPAIR("维系费", R.mipmap.wzyj_repair, 1, 1),
    CARRY("载客", R.mipmap.wzyj_uber, 0, 0),
    SHIP("运货", R.mipmap.wzyj_shipping, 0, 0),
    OTHER("其他", R.mipmap.wzyj_others, 0, 0);

    public final String label;
    public final int iconRes;
    public final int tab;
    public final int type;

    CategoryKind(String label, int iconRes, int tab, int type) {
        this.label = label;
        this.iconRes = iconRes;
        this.tab = tab;
        this.type = type;
    }
}
