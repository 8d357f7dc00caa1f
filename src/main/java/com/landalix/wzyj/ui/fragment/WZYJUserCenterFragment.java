/*
 * Shows the signed-in user's center screen: the avatar, the formatted phone number, menu rows that
 * open pages through BrowserLauncher, a logout confirmation, and a three-page pager with spending
 * totals. initLayoutView binds the views and routes every click to onClick. initViewData reads the
 * current account from PrefsHelper, shows the avatar and creates the pager adapter. onResume
 * reloads the avatar and phone, then calls loadConsumeData. loadConsumeData loads records on a
 * background thread, then sums costs, rebuilds consumeViews on the UI thread and notifies the
 * adapter. The
 * adapter always reads the current list through getConsumeViews, so it shows whatever pages were
 * built last.
 */
package com.landalix.wzyj.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.landalix.wzyj.R;
import com.landalix.wzyj.library.app.WZYJPushMsgTabFragment;
import com.landalix.wzyj.ui.activity.WZYJMainActivity;
import com.landalix.wzyj.view.WZYJGlideRoundImage;
import com.landalix.wzyj.view.WZYJShowCheckDialog;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import app.data.repo.RecordRepository;
import app.cost.db.CostRecord;
import app.main.core.helper.BrowserLauncher;
import app.meltedex.core.util.ImageCodec;
import app.main.core.util.ListUtils;
import app.main.core.util.MarginHelper;
import app.main.core.util.PrefsHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WZYJUserCenterFragment extends WZYJPushMsgTabFragment implements View.OnClickListener {

    public ConstraintLayout titleLayout;
    public ImageView userIcon;
    public TextView phoneText;
    public ConstraintLayout reportLayout;
    public ConstraintLayout distanceLayout;
    public ConstraintLayout accountLayout;
    public ConstraintLayout aboutUsLayout;
    public ConstraintLayout feedbackLayout;
    public TextView privacyText;
    public TextView versionText;
    public TextView serviceText;
    public ImageView logoutIcon;
    public ViewPager consumeViewPager;
    public DotsIndicator dotsIndicator;

    /**
     * Account key read from "now_account", empty when nobody is signed in; the avatar preference
     * key is derived from it.
     */
    public String account;
    public String avatarPath;
    /**
     * Null until setMainActivity is called, and the distance row click dereferences it, so the
     * host must set it first.
     */
    public WZYJMainActivity mainActivity;
    public RecordRepository recordRepository;
    /**
     * Stays null until initViewPager runs; loadConsumeData does nothing while it is null.
     */
    public WZYJPagerAdapter pagerAdapter = null;
    /**
     * Empty at first, so the pager shows no pages until the first load finishes; each load
     * replaces the whole list rather than editing it.
     */
    public ArrayList<View> consumeViews = new ArrayList<>();
    /**
     * The three totals are summed and read by the posted UI task, once the loader thread has
     * fetched the records.
     */
    public BigDecimal todayCost = BigDecimal.ZERO;
    public BigDecimal totalCost = BigDecimal.ZERO;
    public BigDecimal monthCost = BigDecimal.ZERO;

    public static WZYJUserCenterFragment newInstance() {
        // The arguments bundle is empty; the fragment needs no parameters.
        Bundle args = new Bundle();
        WZYJUserCenterFragment fragment = new WZYJUserCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wzyj_fragment_usercenter;
    }

    @Override
    public void initLayoutView() {
        titleLayout = rootView.findViewById(R.id.cl_title);
        userIcon = rootView.findViewById(R.id.iv_user);
        phoneText = rootView.findViewById(R.id.tv_phone);
        reportLayout = rootView.findViewById(R.id.cl_report);
        distanceLayout = rootView.findViewById(R.id.cl_distance_calculate);
        accountLayout = rootView.findViewById(R.id.cl_account);
        aboutUsLayout = rootView.findViewById(R.id.cl_about_us);
        feedbackLayout = rootView.findViewById(R.id.cl_feedback);
        privacyText = rootView.findViewById(R.id.tv_privacy);
        versionText = rootView.findViewById(R.id.tv_version);
        serviceText = rootView.findViewById(R.id.tv_service);
        logoutIcon = rootView.findViewById(R.id.iv_logout);

        consumeViewPager = rootView.findViewById(R.id.vp_consume);
        dotsIndicator = rootView.findViewById(R.id.dot_vp);

        // All of these share one listener, and onClick tells them apart by view id.
        userIcon.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        distanceLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        versionText.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);

        setTitlePadding();

        // The flag is cleared each time the layout is built, not only on the first visit.
        PrefsHelper.getInstance().putBoolean("first_user_center", false);

    }

    @Override
    public void initViewData() {
        // Setting the repository here, along with the adapter from initViewPager, is what lets
        // loadConsumeData do any work.
        recordRepository = RecordRepository.getInstance();
        account = PrefsHelper.getInstance().getString("now_account", "");
        avatarPath = PrefsHelper.getInstance().getString(ListUtils.getAvatarKey(account), "");
        // An empty stored path means no custom avatar, so the bundled user icon is shown instead.
        if (!avatarPath.equals("")) {
            // The stored avatar string is decoded straight into a bitmap here, without the
            // rounded-corner transform that onResume applies.
            userIcon.setImageBitmap(ImageCodec.toBitmap(ImageCodec.decode(avatarPath)));
        } else {
            Glide.with(activity).load(R.mipmap.wzyj_user_icon).into(userIcon);
        }
        phoneText.setText(ListUtils.formatPhone(account));
        initViewPager();

    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall to default and are ignored.
        switch (view.getId()) {
            case R.id.iv_user:
                BrowserLauncher.openUserInfo(activity);
                break;
            case R.id.cl_report:
                BrowserLauncher.openReport(activity);
                break;
            case R.id.cl_distance_calculate:
                // Relies on mainActivity having been set through setMainActivity.
                mainActivity.showDistanceCalculate();
                break;
            case R.id.cl_account:
                BrowserLauncher.openAccount(activity);
                break;
            case R.id.cl_about_us:
                BrowserLauncher.openArticle(activity, "327228", "关于我们");
                break;
            case R.id.cl_feedback:
                BrowserLauncher.openFeedback(this.activity, 0);
                break;
            case R.id.tv_privacy:
                BrowserLauncher.openArticle(activity, "348867", "隐私条款");
                break;
            case R.id.tv_version:
                BrowserLauncher.openVersion(activity);
                break;
            case R.id.tv_service:
                BrowserLauncher.openArticle(activity, "327230", "服务条款");
                break;
            case R.id.iv_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a change of account or avatar made on another screen shows
        // when the user comes back.
        account = PrefsHelper.getInstance().getString("now_account", "");
        avatarPath = PrefsHelper.getInstance().getString(ListUtils.getAvatarKey(account), "");
        if (!avatarPath.equals("")) {
            // The avatar is center-cropped, then drawn with rounded corners of radius 180 dp by
            // WZYJGlideRoundImage.
            Glide.with(this).load(ImageCodec.decode(avatarPath))
                    .transform(
                            new CenterCrop(activity),
                            new WZYJGlideRoundImage(activity, 180))
                    .into(userIcon);
        } else {
            Glide.with(this).load(R.mipmap.wzyj_user_icon).into(userIcon);
        }
        phoneText.setText(ListUtils.formatPhone(account));

        // The totals are refreshed on every resume, so records added elsewhere appear here.
        loadConsumeData();

    }

    private void initViewPager() {
        pagerAdapter = new WZYJPagerAdapter();
        // The adapter is attached first, and the dots indicator is then bound to the same pager.
        consumeViewPager.setAdapter(pagerAdapter);
        dotsIndicator.setViewPager(consumeViewPager);
    }

    public class WZYJPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 before the first load and 3 after it, because loadConsumeData always
            // builds exactly three pages.
            return getConsumeViews().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its View, so a page matches only the very view that
            // instantiateItem returned.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view at this position is added to the container and also returned as its key.
            container.addView(getConsumeViews().get(position));
            return getConsumeViews().get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every current page as gone on notifyDataSetChanged, so the pager
            // builds its pages again from the new consumeViews list instead of keeping the old
            // views.
            return POSITION_NONE;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    private ArrayList<View> getConsumeViews() {
        return consumeViews;
    }

    private void showLogoutDialog() {
        WZYJShowCheckDialog dialog = new WZYJShowCheckDialog(activity);
        dialog.setTitleAndButtons(getResources().getString(R.string.wzyj_center_confirm_to_logout),
                getResources().getString(R.string.wzyj_cancel),
                getResources().getString(R.string.wzyj_confirm));
        // Only the confirm button gets a handler here; the cancel button is left to the dialog's
        // own behavior.
        dialog.tvAgree.setOnClickListener(v -> {
            // Clears the stored account and password and marks the next login as a first login, so
            // nobody is signed in when the login page opens.
            PrefsHelper.getInstance().putString("now_account", "", true);
            PrefsHelper.getInstance().putString("now_password", "", true);
            PrefsHelper.getInstance().putBoolean("is_first_login", true);

            // The activity is finished first and then used as the context to open the login page.
            activity.finish();
            BrowserLauncher.openLogin(activity);

        });
        dialog.show();
    }

    private void setTitlePadding() {
        // Top padding equals the inset MarginHelper reports for the title layout, and bottom
        // padding is a fixed 40 px; left and right are 0.
        titleLayout.setPadding(0, MarginHelper.getInstance().getStatusBarHeight(titleLayout), 0, 40);
    }

    private void loadConsumeData() {

        // Does nothing until initViewData has set the repository and created the adapter.
        if (recordRepository != null && pagerAdapter != null) {
            // The repository queries run off the main thread; the summing runs in the UI-thread
            // post, so two loads never add into the same totals at once.
            new Thread(() -> {

                // only records whose category type is 1 are summed up
                List<CostRecord> dayList = recordRepository.getDayRecords(activity);
                List<CostRecord> totalList = recordRepository.getAllRecords(activity);
                List<CostRecord> monthList = recordRepository.getMonthRecords(activity);
                postToUIThread(() -> {
                    // Reset before summing so repeated resumes don't add onto the old total. Only
                    // records whose category type is 1 count: with costs "12" (type 1), "30" (type 1)
                    // and "50" (type 2), todayCost is 42.
                    todayCost = BigDecimal.ZERO;
                    for (int i = 0; i < dayList.size(); i++) {
                        if (dayList.get(i).category.type == 1) {
                            // Each cost is a decimal string, such as "12.5", summed exactly.
                            todayCost = todayCost.add(new BigDecimal(dayList.get(i).cost));
                        }
                    }

                    // Same rule over all records, reset to 0 first.
                    totalCost = BigDecimal.ZERO;
                    for (int i = 0; i < totalList.size(); i++) {
                        if (totalList.get(i).category.type == 1) {
                            totalCost = totalCost.add(new BigDecimal(totalList.get(i).cost));
                        }
                    }

                    // Same rule over the month's records, reset to 0 first.
                    monthCost = BigDecimal.ZERO;
                    for (int i = 0; i < monthList.size(); i++) {
                        if (monthList.get(i).category.type == 1) {
                            monthCost = monthCost.add(new BigDecimal(monthList.get(i).cost));
                        }
                    }

                    // Views may only be built and changed on the UI thread, so that part is posted
                    // back there.
                    // A new list is built rather than cleared in place; the adapter reads it
                    // through getConsumeViews, so it sees the new list.
                    consumeViews = new ArrayList<>();

                    LayoutInflater inflater = getLayoutInflater();
                    // The three pages always come in this order: today, total, month. Each shows
                    // its title and sum, and a tap opens the report page.
                    View consumeItem1 = inflater.inflate(R.layout.wzyj_item_consume_home, null);
                    TextView consumeItemTitle1 = consumeItem1.findViewById(R.id.tv_title);
                    TextView consumeItemCost1 = consumeItem1.findViewById(R.id.tv_cost);
                    consumeItemTitle1.setText("今日总支出");
                    consumeItemCost1.setText(todayCost.stripTrailingZeros().toPlainString());
                    consumeItem1.setOnClickListener((view) -> {
                        BrowserLauncher.openReport(activity);
                    });
                    consumeViews.add(consumeItem1);

                    View consumeItem2 = inflater.inflate(R.layout.wzyj_item_consume_home, null);
                    TextView consumeItemTitle2 = consumeItem2.findViewById(R.id.tv_title);
                    TextView consumeItemCost2 = consumeItem2.findViewById(R.id.tv_cost);
                    consumeItemTitle2.setText("总支出");
                    consumeItemCost2.setText(totalCost.stripTrailingZeros().toPlainString());
                    consumeItem2.setOnClickListener((view) -> {
                        BrowserLauncher.openReport(activity);
                    });
                    consumeViews.add(consumeItem2);

                    View consumeItem3 = inflater.inflate(R.layout.wzyj_item_consume_home, null);
                    TextView consumeItemTitle3 = consumeItem3.findViewById(R.id.tv_title);
                    TextView consumeItemCost3 = consumeItem3.findViewById(R.id.tv_cost);
                    consumeItemTitle3.setText("月支出");
                    consumeItemCost3.setText(monthCost.stripTrailingZeros().toPlainString());
                    consumeItem3.setOnClickListener((view) -> {
                        BrowserLauncher.openReport(activity);
                    });
                    consumeViews.add(consumeItem3);

                    // Together with POSITION_NONE, this makes the pager drop its old pages and
                    // show the three new views.
                    pagerAdapter.notifyDataSetChanged();
                });

            }).start();
        }

    }

    public void setMainActivity(WZYJMainActivity activity) {
        // Must be called before the user taps the distance row, because that click uses this
        // field.
        mainActivity = activity;
    }

}
