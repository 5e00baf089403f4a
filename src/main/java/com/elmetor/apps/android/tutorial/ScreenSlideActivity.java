/*
 * Shows a skippable slideshow of tutorial pages. onCreate builds a fixed list of Tutorial entries
 * with createData, then gives the ViewPager a FragmentStatePagerAdapter whose page index selects
 * one list entry. Because getItem reads tutorialList, the list must be filled before the adapter
 * is set. Selecting a page rebuilds the options menu, and tapping the skip text ends the activity.
 */
package com.elmetor.apps.android.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elmetor.apps.android.R;
import com.elmetor.apps.android.models.Tutorial;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlideActivity extends FragmentActivity {
    /**
     * The pager shows this many pages, and getItem reads tutorialList by page index. This value
     * must not exceed the number of entries createData builds, which is currently five.
     */
    private static final int NUM_PAGES = 5;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    List<Tutorial> tutorialList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        TextView tvSkip = (TextView) findViewById(R.id.textView);
        // Must run before setAdapter below, because the adapter reads tutorialList as soon as the
        // pager asks for its first pages.
        tutorialList = createData();
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // invalidateOptionsMenu makes the activity rebuild its menu each time a different page
        // becomes selected.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Refresh the options menu when the page changes.
                invalidateOptionsMenu();
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping just finishes this activity, which returns the user to the previous
                // screen in the back stack.
                ScreenSlideActivity.this.finish();
            }
        });
    }

    /**
     * Builds the pages in display order, so list index equals page position. Each entry pairs a
     * drawable with a heading (setTitle) and a description (setTitle1). A new list is returned on
     * every call.
     */
    public List<Tutorial> createData() {
        List<Tutorial> list = new ArrayList<>();
        Tutorial vo = new Tutorial();
        vo.setImageRes(R.drawable.t_1);
        vo.setTitle("GIAO DIỆN THÂN THIỆN");
        vo.setTitle1("Dễ dàng tìm kiếm nội dung với menu và nút tìm kiếm được sắp xếp hợp lý");
        list.add(vo);
        Tutorial vo1 = new Tutorial();
        vo1.setImageRes(R.drawable.t_2);
        vo1.setTitle("THUÊ BAO");
        vo1.setTitle1("Chức năng Thuê bao giúp người dùng nạp tiền nhanh chóng và thuận tiện");
        list.add(vo1);
        Tutorial vo2 = new Tutorial();
        vo2.setImageRes(R.drawable.t_3);
        vo2.setTitle("HẸN GIỜ");
        vo2.setTitle1("Tạo lịch các chương trình yêu thích sắp diễn ra với tính năng hẹn giờ");
        list.add(vo2);
        Tutorial vo3 = new Tutorial();
        vo3.setImageRes(R.drawable.t_4);
        vo3.setTitle("CHỌN TẬP");
        vo3.setTitle1("Cho phép người dùng chọn tập phim nhanh");
        list.add(vo3);
        Tutorial vo4 = new Tutorial();
        vo4.setImageRes(R.drawable.t_5);
        vo4.setTitle("LỊCH CHIẾU");
        vo4.setTitle1("Dễ dàng theo dõi các chương trình yêu thích đã và đang diễn ra ");
        list.add(vo4);
        return list;
    }

    /**
     * A simple pager adapter that represents 5 {@link ScreenSlidePageFragment} objects, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter may drop off-screen pages and later recreate them, so this
            // can run more than once for the same position. For example, position 2 yields the t_3
            // image with that entry's two strings.
            return ScreenSlidePageFragment.create(position, tutorialList.get(position).getImageRes(), tutorialList.get(position).getTitle(), tutorialList.get(position).getTitle1());
        }

        @Override
        public int getCount() {
            // The count comes from the constant rather than tutorialList.size(), so any extra list
            // entries stay unseen until NUM_PAGES is raised.
            return NUM_PAGES;
        }
    }
}
