/*
 * Library parts no screen reaches, each called through its public members.
 */
package com.landalix.wzyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.landalix.wzyj.ui.adapter.WZYJCommonAdapter;
import com.landalix.wzyj.ui.adapter.WZYJTabAdapter;
import com.landalix.wzyj.ui.adapter.WZYJTagAdapter;
import com.landalix.wzyj.ui.anim.WZYJImageAnim;
import com.landalix.wzyj.view.WZYJCommonTitleBar;
import com.landalix.wzyj.view.WZYJGlideRoundImage;
import com.landalix.wzyj.view.WZYJRecyclerViewSlidingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.base.core.ActivityManager;
import app.report.params.CommonParams;
import app.report.params.CtimeLimitParams;
import app.report.params.TimeParams;
import app.service.EconomicEventParser;
import app.service.NetworkUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Each test hosts the view or helper under test inside a plain Activity. The taps list collects
 * whatever ids or positions the listeners report.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    Activity activity;
    /**
     * Listeners are wired with taps::add, so this list records the order and number of taps that
     * got through.
     */
    List<Integer> taps = new ArrayList<>();

    @Before
    public void setUp() {
        // A bare Activity is enough here because the parts are built directly in code rather than
        // reached through a screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestApp.reset();
    }

    /**
     * The bar is set as the content view so it is attached to a window before its children are
     * read or tapped.
     */
    private WZYJCommonTitleBar titleBar() {
        WZYJCommonTitleBar bar = new WZYJCommonTitleBar(activity);
        activity.setContentView(bar);
        return bar;
    }

    /**
     * The views are stacked in a vertical LinearLayout, set as content, and the main looper is
     * idled for 100 ms so that layout and any posted work finish before assertions run.
     */
    private void laidOut(View... views) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) {
            root.addView(view);
        }
        activity.setContentView(root);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * This builds a horizontal list with a fixed width and a height of 100 px. The width decides
     * how many rows are visible at once.
     */
    private RecyclerView list(RecyclerView.Adapter<?> adapter, int width) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        list.setLayoutParams(new LinearLayout.LayoutParams(width, 100));
        return list;
    }

    /**
     * This resolves a color resource to its ARGB int, so it can be compared with text colors and
     * ColorDrawable colors.
     */
    private int color(int res) {
        return activity.getResources().getColor(res);
    }

    @Test
    public void titleBarShowsTitleTellsTapsAndFollowsNightMode() {
        WZYJCommonTitleBar bar = titleBar();
        bar.setAppTitle("油费");
        assertEquals("油费", bar.appTitleText.getText().toString());
        Resources res = activity.getResources();
        // The status bar height is read from the platform's own dimension. Checking that it is
        // positive first means the next assertion cannot pass just because both values are zero.
        int statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        assertEquals(statusBar, bar.statusBarView.getLayoutParams().height);

        // In night mode the title is wzyj_color_FFFFFF on wzyj_color131B2B; in day mode it is
        // wzyj_color142D58 on wzyj_color_FFFFFF.
        bar.applyNightMode(true);
        assertEquals(color(R.color.wzyj_color_FFFFFF), bar.appTitleText.getCurrentTextColor());
        assertEquals(color(R.color.wzyj_color131B2B), ((ColorDrawable) bar.appTitleBar.getBackground()).getColor());
        bar.applyNightMode(false);
        assertEquals(color(R.color.wzyj_color142D58), bar.appTitleText.getCurrentTextColor());
        assertEquals(color(R.color.wzyj_color_FFFFFF), ((ColorDrawable) bar.appTitleBar.getBackground()).getColor());

        // The listener receives the tapped view's id, so the list ends up holding
        // R.id.title_left_btn.
        bar.setBtnClickListener(taps::add);
        bar.leftButton.performClick();
        assertEquals(Arrays.asList(R.id.title_left_btn), taps);
        // While a listener is set, the left button only reports the tap and does not finish the
        // activity.
        assertFalse(activity.isFinishing());
        // With no listener, the left button finishes the activity. The one-second idle first moves
        // past the window in which a quick repeat tap is dropped.
        bar.setBtnClickListener(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        bar.leftButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleBarDropsAFastSecondTap() {
        WZYJCommonTitleBar bar = titleBar();
        bar.setBtnClickListener(taps::add);
        bar.setRightText("保存");
        // Two taps at the same moment count once. After a second of idle clock, a third tap is
        // accepted, which makes two.
        bar.rightText.performClick();
        bar.rightText.performClick();
        assertEquals(Arrays.asList(R.id.title_right_text), taps);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        bar.rightText.performClick();
        assertEquals(2, taps.size());
    }

    @Test
    public void slidingBarThumbCoversTheVisibleShareOfTheList() {
        // Ten rows of 100 px in a 300 px list: the thumb covers 3/10 of a 200 px bar.
        WZYJCommonAdapter<String> adapter = new WZYJCommonAdapter<String>(R.layout.wzyj_item_tag,
                new ArrayList<>(Collections.nCopies(10, "北京"))) {
            // A fixed 100 × 100 px row size makes the list's content ten rows × 100 = 1000 px
            // wide.
            @Override
            public void bindItem(BaseViewHolder helper, String item) {
                helper.itemView.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
            }
        };
        RecyclerView list = list(adapter, 300);
        WZYJRecyclerViewSlidingBar bar = new WZYJRecyclerViewSlidingBar(activity);
        bar.setLayoutParams(new LinearLayout.LayoutParams(200, 10));
        bar.attachToRecyclerView(list);
        laidOut(list, bar);

        assertTrue(WZYJRecyclerViewSlidingBar.isDrawn(bar));
        // 300 / 1000 of the content is visible, and 0.3 × 200 px of bar = 60 px. With the list
        // unscrolled, the thumb starts at x = 0.
        assertEquals(new RectF(0, 0, 60, 10), WZYJRecyclerViewSlidingBar.getThumbRect(bar));
        // Drawing onto a 200 × 10 bitmap runs the bar's draw path; the test passes as long as
        // nothing throws.
        bar.draw(new Canvas(Bitmap.createBitmap(200, 10, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void imageAnimShowsItsImageAndPulsesUntilGone() {
        // The attribute set supplies wzyj_image_src, exactly as an XML layout would.
        WZYJImageAnim anim = new WZYJImageAnim(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wzyj_image_src, "@mipmap/wzyj_logo").build());
        // Constant states are compared because each getDrawable call can return a different
        // Drawable instance for the same resource.
        assertSame(activity.getDrawable(R.mipmap.wzyj_logo).getConstantState(),
                anim.imageView.getDrawable().getConstantState());
        assertTrue(anim.mAnimator.isStarted());
        // Each main-looper task is one frame of the pulse (idling would play the capped test
        // animator to its end).
        for (int i = 0; i < 10; i++) {
            ShadowLooper.runMainLooperOneTask();
        }
        assertTrue(anim.imageView.getAlpha() > 0.401f);

        // Hiding the view stops its animator, and showing it again starts it once more.
        anim.setVisibility(View.GONE);
        assertFalse(anim.mAnimator.isStarted());
        anim.setVisibility(View.VISIBLE);
        assertTrue(anim.mAnimator.isStarted());
    }

    @Test
    public void adaptersBindEveryRowAndMarkTheSelectedTab() {
        WZYJTabAdapter tabs = new WZYJTabAdapter(activity);
        tabs.setNewData(Arrays.asList("全部", "收入", "支出"));
        // Position 1 ("收入") is the selected tab, so only that row is bold and shows its v_selected
        // marker.
        tabs.setSelectedPosition(1);
        tabs.setOnItemClickListener((adapter, view, position) -> taps.add(position));
        WZYJTagAdapter tags = new WZYJTagAdapter(activity);
        tags.setNewData(Arrays.asList("北京", "湖北"));
        List<String> bound = new ArrayList<>();
        // bindItem records each item it receives, which proves that every row was bound, and in
        // data order.
        WZYJCommonAdapter<String> common = new WZYJCommonAdapter<String>(R.layout.wzyj_item_tag) {
            @Override
            public void bindItem(BaseViewHolder helper, String item) {
                bound.add(item);
            }
        };
        common.setNewData(Arrays.asList("a", "b", "c"));
        RecyclerView tabList = list(tabs, 320);
        RecyclerView tagList = list(tags, 320);
        laidOut(tabList, tagList, list(common, 320));

        for (int i = 0; i < 3; i++) {
            View row = tabList.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_title);
            // The null check is needed because a TextView with the default face can report a null
            // typeface.
            assertEquals(i == 1, title.getTypeface() != null && title.getTypeface().getStyle() == Typeface.BOLD);
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.v_selected).getVisibility());
        }
        // The click lands on cl_main inside the row, and the item click listener reports position
        // 2.
        tabList.getChildAt(2).findViewById(R.id.cl_main).performClick();
        assertEquals(Arrays.asList(2), taps);
        assertEquals("湖北", ((TextView) tagList.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(Arrays.asList("a", "b", "c"), bound);
    }

    /**
     * The %s slot takes an optional "local_expir" field. The two data entries are out of time
     * order (10:00 before 09:30), and there is one event and one holiday.
     */
    private static final String EVENTS = "{%s\"data\":[{\"id\":\"d1\",\"time\":\"10:00\",\"event\":\"CPI\"},"
            + "{\"id\":\"d2\",\"time\":\"09:30\",\"event\":\"GDP\"}],"
            + "\"event\":[{\"id\":\"e1\",\"time\":\"08:00\",\"event\":\"Talk\"}],"
            + "\"holiday\":[{\"id\":\"h1\",\"time\":\"12:00\",\"holiday\":\"Spring\"}]}";

    private static String events(String expiry) {
        // A null expiry leaves the field out entirely. "2000-01-01" yields
        // "local_expir":"2000-01-01", placed before "data".
        return String.format(EVENTS, expiry == null ? "" : "\"local_expir\":\"" + expiry + "\",");
    }

    private static List<String> ids(List<EconomicEventParser.EconomicEvent> list) {
        List<String> ids = new ArrayList<>();
        for (EconomicEventParser.EconomicEvent event : list) {
            // The id is picked by kind: the holiday id first, then the event id, otherwise
            // influenceId, which is what the data entries carry.
            ids.add(event.hasHolidayId() ? event.holidayId : event.hasEventId() ? event.eventId : event.influenceId);
        }
        return ids;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundImageKeepsItsOwnRadius() {
        WZYJGlideRoundImage round = new WZYJGlideRoundImage(activity, 180);
        // A second instance with a different radius is built before the first one is used, so a
        // radius shared between instances would change the result at (10, 10).
        new WZYJGlideRoundImage(activity, 4);
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        Bitmap out = round.transform(new BitmapPool(), square, 100, 100);
        // 180 dp rounds the square to a circle, which (10, 10) lies outside.
        assertEquals(0, Color.alpha(out.getPixel(10, 10)));
        // The centre stays fully opaque red.
        assertEquals(Color.RED, out.getPixel(50, 50));
    }

    @Test
    public void parserListsHolidaysFirstThenByTime() {
        // An expiry equal to today's date, formatted yyyy-MM-dd, is accepted.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<EconomicEventParser.EconomicEvent> list = new EconomicEventParser().parseEvents(events(today), null);
        // The holiday comes first, then the rest by time: e1 at 08:00, d2 at 09:30, d1 at 10:00.
        assertEquals(Arrays.asList("h1", "e1", "d2", "d1"), ids(list));
        // A holiday's title is taken from its "holiday" field.
        assertEquals("Spring", list.get(0).title);
        assertEquals("GDP", list.get(2).event);
    }

    @Test
    public void parserFiltersByTypeAndRejectsStaleOrBadData() {
        EconomicEventParser parser = new EconomicEventParser();
        // Type "2" keeps only the event entry, while type "9" matches nothing and gives an empty
        // list rather than null.
        assertEquals(Arrays.asList("e1"), ids(parser.parseEvents(events(null), Arrays.asList("2"))));
        assertTrue(parser.parseEvents(events(null), Arrays.asList("9")).isEmpty());
        // A past expiry, an empty string and malformed JSON each give null instead of a list.
        assertNull(parser.parseEvents(events("2000-01-01"), null));
        assertNull(parser.parseEvents("", null));
        assertNull(parser.parseEvents("{not json", null));
    }

    @Test
    public void paramsMapsKeepTheirKeysInOrder() {
        CommonParams common = new CommonParams();
        common.setPlatform("android");
        common.setDeviceType("phone");
        common.setAppVerCode(3);
        common.setAppVerName("1.0.3");
        common.setPhoneModel("Pixel");
        // Keys come out in the order the fields are declared, which is why the whole map can be
        // compared as a string.
        assertEquals("{platform=android, deviceType=phone, appVerCode=3, appVerName=1.0.3, phoneModel=Pixel}",
                common.toMap().toString());
        TimeParams time = new TimeParams();
        time.setTime(1700000000000L);
        // A subclass map starts with every common key, unset ones as null or 0, and then adds its
        // own keys after them.
        assertEquals("{platform=null, deviceType=null, appVerCode=0, appVerName=null, phoneModel=null, "
                + "time=1700000000000}", time.toMap().toString());
        CtimeLimitParams page = new CtimeLimitParams();
        page.setCtime(42L);
        page.setLimit(20);
        assertTrue(page.toMap().toString().endsWith("phoneModel=null, ctime=42, limit=20}"));
    }

    @Test
    public void networkUtilsTellStateTypeAndAddress() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // The shadowed ConnectivityManager reports whichever NetworkInfo is set here as the active
        // network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtils.isNetworkConnected(activity));
        assertEquals(NetworkUtils.TYPE_WIFI, NetworkUtils.getNetworkType(activity));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtils.TYPE_MOBILE, NetworkUtils.getNetworkType(activity));
        // The int is read lowest byte first: 0xC0 = 192, 0xA8 = 168, 0x00 = 0, 0x01 = 1.
        assertEquals("192.168.0.1", NetworkUtils.formatIpAddress(0x0100A8C0));

        // With no active network, the device is reported as not connected and of type TYPE_NONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkConnected(activity));
        assertEquals(NetworkUtils.TYPE_NONE, NetworkUtils.getNetworkType(activity));
        // The activity is registered with ActivityManager before the context-free check, which
        // then returns false and toasts network_msg.
        ActivityManager.getInstance().addActivity(activity);
        assertFalse(NetworkUtils.checkNetworkOrToast());
        assertEquals(activity.getString(R.string.network_msg), ShadowToast.getTextOfLatestToast());
    }
}
