package app.meltedex.listener;

import com.landalix.wzyj.ui.activity.WZYJReportActivity;

import app.main.core.model.CategoryKind;

import java.util.HashMap;

public class CategoryTotalMap extends HashMap<CategoryKind, Integer> {

    public final WZYJReportActivity activity;

    public CategoryTotalMap(WZYJReportActivity activity) {
        super();
        this.activity=activity;
        put(CategoryKind.GAS, 0);
        put(CategoryKind.TOLL, 0);
        put(CategoryKind.MAINTAIN, 0);
        put(CategoryKind.INSURANCE, 0);
        put(CategoryKind.FEE, 0);
        put(CategoryKind.REPAIR, 0);
        put(CategoryKind.CARRY, 0);
        put(CategoryKind.SHIP, 0);
        put(CategoryKind.OTHER, 0);
    }

}
