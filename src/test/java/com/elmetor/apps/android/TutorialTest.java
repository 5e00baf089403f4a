/*
 * Opens the tutorial from the menu, checks each page's texts in order, and checks that skip
 * finishes the activity. Robolectric only records the started intent, so the test builds the
 * tutorial activity from that intent itself.
 */
package com.elmetor.apps.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elmetor.apps.android.tutorial.ScreenSlideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the menu's tutorial entry opens the tutorial pages; skip closes them. */
public class TutorialTest extends AppHarness {

    /** The texts of the page the pager shows. */
    private static List<String> shownPage(ViewPager pager) {
        // A ViewPager keeps neighbouring pages as children too; the shown page is the one whose
        // left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return texts(page);
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void theTutorialShowsItsPagesAndSkipClosesIt() {
        startMain();
        openMenu(activity.getString(R.string.menu_tutorial));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScreenSlideActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent is passed on so the tutorial gets the extras the menu sent.
        Activity tutorial = Robolectric.buildActivity(ScreenSlideActivity.class, started).setup().get();
        idle();

        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        String[][] pages = {
                {"GIAO DIỆN THÂN THIỆN", "Dễ dàng tìm kiếm nội dung với menu và nút tìm kiếm được sắp xếp hợp lý"},
                {"THUÊ BAO", "Chức năng Thuê bao giúp người dùng nạp tiền nhanh chóng và thuận tiện"},
                {"HẸN GIỜ", "Tạo lịch các chương trình yêu thích sắp diễn ra với tính năng hẹn giờ"},
                {"CHỌN TẬP", "Cho phép người dùng chọn tập phim nhanh"},
                {"LỊCH CHIẾU", "Dễ dàng theo dõi các chương trình yêu thích đã và đang diễn ra"},
        };
        assertEquals(pages.length, pager.getAdapter().getCount());
        for (int i = 0; i < pages.length; i++) {
            // Passing false skips the smooth scroll, so the scroll offset is final once idle has
            // run.
            pager.setCurrentItem(i, false);
            idle();
            assertEquals("page " + i, Arrays.asList(pages[i]), shownPage(pager));
        }

        // The view with id textView acts as the skip button.
        tutorial.findViewById(R.id.textView).performClick();
        assertTrue("skip closes the tutorial", tutorial.isFinishing());
    }
}
