/*
 * Keeps one BigDecimal total per CategoryKind for the report activity, a plain HashMap whose
 * constructor seeds nine kinds.
 */
package app.meltedex.listener;

import com.landalix.wzyj.ui.activity.WZYJReportActivity;

import app.category.CategoryKind;

import java.math.BigDecimal;
import java.util.HashMap;

public class CategoryTotalMap extends HashMap<CategoryKind, BigDecimal> {

    public final WZYJReportActivity activity;

    public CategoryTotalMap(WZYJReportActivity activity) {
        super();
        this.activity=activity;
        // Starting at BigDecimal.ZERO lets get(kind).add(amount) work before any entry is added; a
        // kind not seeded here still returns null.
        put(CategoryKind.GAS, BigDecimal.ZERO);
        put(CategoryKind.TOLL, BigDecimal.ZERO);
        put(CategoryKind.MAINTAIN, BigDecimal.ZERO);
        put(CategoryKind.INSURANCE, BigDecimal.ZERO);
        put(CategoryKind.FEE, BigDecimal.ZERO);
        put(CategoryKind.REPAIR, BigDecimal.ZERO);
        put(CategoryKind.CARRY, BigDecimal.ZERO);
        put(CategoryKind.SHIP, BigDecimal.ZERO);
        put(CategoryKind.OTHER, BigDecimal.ZERO);
    }

}
