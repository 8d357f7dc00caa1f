/*
 * Home tab: oil prices by region, the mileage calculator and the user centre's distance
 * row, driven through WZYJMainActivity; then the price rules they rest on.
 */
package com.landalix.wzyj;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.landalix.wzyj.ui.activity.WZYJMainActivity;
import com.landalix.wzyj.ui.fragment.WZYJHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.data.repo.OilPriceRepository;
import app.model.OilItem;
import app.model.OilPriceItem;
import app.util.AssetUtils;

/**
 * Every test here starts from a freshly built main screen on its home tab, because start() runs
 * before each one.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    WZYJMainActivity main;
    /**
     * This is the main screen's own home fragment, kept so that tests can reach its views and its
     * adapter directly.
     */
    WZYJHomeFragment home;

    /** Starts the main screen on its home tab and waits for the tab's worker thread. */
    static WZYJMainActivity startMain() {
        // The reset runs before the activity is built, so the new screen starts from the state
        // that TestApp.reset leaves behind.
        TestApp.reset();
        WZYJMainActivity main = Robolectric.buildActivity(WZYJMainActivity.class).setup().get();
        // The home tab counts as ready once its consumeViews list holds two entries; until then
        // its cards may not be bound.
        TestApp.await(() -> main.homeFragment.consumeViews.size() == 2);
        return main;
    }

    /** Lays the list (or pager) out large enough for all its rows and returns them. */
    static List<View> rows(ViewGroup list) {
        // Both sides are measured EXACTLY at 3000 px. A RecyclerView only creates children for
        // rows that fit, so a smaller size could leave later rows out of getChildCount.
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * The id must name a TextView inside the row; any other view type fails the cast.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each card becomes "title price gain", for example "92油价 7.79元 -0.07元", so one assertEquals
     * can compare the whole list.
     */
    List<String> cards() {
        List<String> cards = new ArrayList<>();
        for (View card : rows(home.oilList)) {
            cards.add(text(card, R.id.tv_title) + " " + text(card, R.id.tv_price) + " " + text(card, R.id.tv_gain));
        }
        return cards;
    }

    /** The rule's day: whole UTC days since the epoch. */
    static boolean oddDay() {
        // Integer division of the UTC epoch millis gives whole days. For example, 129,600,000 ms /
        // 86,400,000 = 1, which is an odd day.
        return System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS % 2 == 1;
    }

    @Before
    public void start() {
        main = startMain();
        home = main.homeFragment;
    }

    @Test
    public void oilPricesByRegion() {
        // The expected lists depend on day parity. On odd days every price is lower and its change
        // is negative, for example 92: 7.79 − 7.86 = −0.07; on even days the signs flip.
        assertEquals(oddDay()
                ? asList("92油价 7.79元 -0.07元", "95油价 8.29元 -0.08元", "98油价 9.79元 -0.08元", "柴油油价 7.49元 -0.07元")
                : asList("92油价 7.86元 +0.07元", "95油价 8.37元 +0.08元", "98油价 9.87元 +0.08元", "柴油油价 7.56元 +0.07元"),
                cards());

        // Tapping the city row opens cityPopup, and the region names are read from the rows of its
        // rv_content list.
        home.cityLayout.performClick();
        List<View> regions = rows(home.cityPopup.getContentView().findViewById(R.id.rv_content));
        List<String> names = new ArrayList<>();
        for (View row : regions) names.add(text(row, R.id.tv_title));
        assertEquals(asList("北京", "湖北", "四川", "贵州", "山西"), names);
        // Index 3 is 贵州 in the order asserted just above.
        regions.get(3).performClick();
        // Idling lets the work queued by the click run before the popup and the city label are
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(home.cityPopup.isShowing());
        assertEquals("贵州", home.cityText.getText().toString());
        assertEquals(4, cards().size());
        // 贵州 keeps four cards, but its 92 price differs from the first region's: 7.95 on odd days
        // and 8.02 on even days, with the same ±0.07 change.
        assertEquals(oddDay() ? "92油价 7.95元 -0.07元" : "92油价 8.02元 +0.07元", cards().get(0));
    }

    /**
     * Appending one character at a time sends each key through the field's input filters, as real
     * typing would. Setting the whole text at once would behave differently.
     */
    static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) field.getText().append(key);
    }

    @Test
    public void mileageCalculator() {
        // The 7 would be a third decimal, so it is dropped. Likewise, the leading "." of ".5"
        // turns into "0.", which is why the total below is 1234.56 − 0.5 = 1234.06.
        type(home.currentInput, "1234.567");
        type(home.originalInput, ".5");
        // A third decimal is refused; a lone dot becomes "0.".
        assertEquals("1234.56", home.currentInput.getText().toString());
        assertEquals("0.5", home.originalInput.getText().toString());
        assertEquals("1234.06", home.totalText.getText().toString());

        // An empty original reading leaves the total equal to the current reading alone.
        home.originalInput.setText("");
        assertEquals("1234.56", home.totalText.getText().toString());
        // Eleven digits are typed but only ten are kept, so the eleventh key is refused.
        type(home.originalInput, "12345678901");
        assertEquals("1234567890", home.originalInput.getText().toString());
    }

    @Test
    public void distanceRowShowsHomeTab() {
        // Child 3 of the bottom tab list is the user centre. Its fragment counts as ready once its
        // consumeViews holds three entries.
        main.bottomTabView.listView.getChildAt(3).performClick();
        TestApp.await(() -> main.userCenterFragment.consumeViews.size() == 3);
        assertEquals(View.GONE, main.tabContainer1.getVisibility());

        // The distance row in the user centre switches back to the home fragment, whose container
        // becomes visible again while the fourth container hides.
        main.userCenterFragment.distanceLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertSame(home, main.currentFragment);
        assertEquals(View.VISIBLE, main.tabContainer1.getVisibility());
        assertEquals(View.GONE, main.tabContainer4.getVisibility());
        assertEquals(View.VISIBLE, home.currentInput.getVisibility());
    }

    @Test
    public void dayParityPicksPriceAndSignedChange() {
        // Every region stored in the asset is checked against what the repository returns for its
        // name.
        OilPriceRepository repo = OilPriceRepository.getInstance();
        boolean odd = oddDay();
        for (OilPriceItem stored : new Gson().fromJson(AssetUtils.readAssetFile(main, "wzyj_oil_price.json"), OilPriceItem[].class)) {
            List<OilItem> items = repo.getPricesByType(main, stored.getName());
            String[][] pairs = {{stored.getPrice92(), stored.getAltPrice92()}, {stored.getPrice95(), stored.getAltPrice95()},
                    {stored.getPrice98(), stored.getAltPrice98()}, {stored.getPriceDiesel(), stored.getAltPriceDiesel()}};
            for (int i = 0; i < 4; i++) {
                // On odd days the alternate price is shown and the gain is alt − regular; on even
                // days it is the reverse. The gain is parsed back and compared within 1e-9, since
                // it is a double difference.
                String shown = pairs[i][odd ? 1 : 0], other = pairs[i][odd ? 0 : 1];
                assertEquals(shown, items.get(i).getPrice());
                assertEquals(Double.parseDouble(shown) - Double.parseDouble(other), Double.parseDouble(items.get(i).getGain()), 1e-9);
            }
        }

        // The card shows the change signed, to two decimals: no sign for no change.
        home.oilAdapter.setNewData(asList(new OilItem("a", "7.5", "0.07000000000000028", R.mipmap.wzyj_card_1),
                new OilItem("b", "7.5", "-0.3", R.mipmap.wzyj_card_2), new OilItem("c", "7.5", "0", R.mipmap.wzyj_card_3)));
        // The long float 0.07000000000000028 rounds to +0.07 and -0.3 pads to -0.30, while a
        // change of 0 shows 0.00 with no sign.
        assertEquals(asList("a 7.5元 +0.07元", "b 7.5元 -0.30元", "c 7.5元 0.00元"), cards());
    }
}
