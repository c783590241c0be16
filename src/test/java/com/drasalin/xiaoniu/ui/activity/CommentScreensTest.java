/*
 * Robolectric tests drive the comment screens through their views: writing an order comment with
 * picked photos, the comment centre's tabs and service list, rating a service, replying, and a
 * product's comment tabs. Each test builds its activity with setup(), which takes it through
 * create, start and resume. It then clicks or types and checks texts, visibilities, adapter counts
 * or the activity started next. Tests that read server data log in first and wait with idleUntil,
 * because answers arrive on other threads and only reach the views once the main looper runs.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.ServiceCommentAdapter;
import com.drasalin.xiaoniu.adapter.WaitCommentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

/** Commenting an order and a service, replying to a comment, a product's comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest extends ScreenTestBase {

    @Test
    public void commentAnOrder() {
        OrderCommentActivity a = Robolectric.buildActivity(OrderCommentActivity.class).setup().get();
        assertEquals("评价晒单", text(a, R.id.title_middle));
        ((EditText) a.findViewById(R.id.order_comment_et)).setText("货很好");
        // "货很好" is three characters against a limit of 500, so the counter reads 3/500. It is
        // checked right after setText with no submit, so the counter must update as the text
        // changes.
        assertEquals("3/500", text(a, R.id.order_comment_tip_tv));
        a.findViewById(R.id.order_comment_img_add_btn).performClick();
        // The add button has to start the picker for a result. Taking that request here lets the
        // same intent be answered below.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        // The picker's reply is faked with two paths under the extra key the activity reads.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", chosen));
        // Two picked paths against a five-photo limit give 2/5 in the tip and two items in the
        // nine-photo layout.
        assertEquals("2/5", text(a, R.id.order_comment_img_tip_tv));
        assertEquals(2, ((BGASortableNinePhotoLayout) a.findViewById(R.id.order_comment_photo)).getData().size());
        // The title's right text submits the comment, and the test checks only that the screen
        // then finishes.
        a.findViewById(R.id.title_right_tv).performClick();
        assertTrue(a.isFinishing());
    }

    /** The rows of the page of VP whose list shows through an ADAPTER. */
    private static ListAdapter page(ViewPager vp, Class<?> adapter) {
        // This walks the pager's child views, not its adapter, so only pages already created can
        // be found. A page that was never built ends in the AssertionError below.
        for (int i = 0; i < vp.getChildCount(); i++) {
            ListView lv = vp.getChildAt(i).findViewById(R.id.wait_comment_list);
            // Each page's list sits behind a HeaderViewListAdapter, so it is unwrapped first. The
            // exact class is compared, so a subclass of ADAPTER would not match.
            ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
            if (a.getClass() == adapter) return a;
        }
        throw new AssertionError("no page with " + adapter);
    }

    @Test
    public void theCommentCentre() throws Exception {
        // Logging in before the screen is built makes its requests run as this user.
        login("13800000001", "123456");
        WaitCommentActivity a = Robolectric.buildActivity(WaitCommentActivity.class).setup().get();
        ViewPager vp = a.findViewById(R.id.vp_send);
        ListAdapter goods = page(vp, WaitCommentAdapter.class);
        // The goods list fills from a server answer, so the looper is idled until rows appear
        // before the count is checked.
        idleUntil(() -> goods.getCount() > 0);
        // the two orders waiting for a comment
        assertEquals(2, goods.getCount());
        TabLayout tabs = a.findViewById(R.id.tabs);
        // Tab index 2 carries the service count in brackets. Here it is 2, the same number the
        // service list shows below.
        assertEquals("服务评价(2)", tabs.getTabAt(2).getText().toString());
        // Moving to page 2 and idling lets the pager build that page, which page() needs in order
        // to find the service adapter.
        vp.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListAdapter service = page(vp, ServiceCommentAdapter.class);
        assertEquals(2, service.getCount());
        // getView with no recycled view builds row 0 directly, without laying out the list.
        View row = service.getView(0, null, vp);
        assertTrue(((TextView) row.findViewById(R.id.service_comment_orderno)).getText().toString().startsWith("订单号："));
        // The row's go button starts the service-comment screen. next() checks that it was the
        // last activity started and builds it from that intent.
        row.findViewById(R.id.service_comment_go).performClick();
        ServiceCommentActivity s = next(a, ServiceCommentActivity.class);
        assertEquals("服务评价", text(s, R.id.title_middle));
    }

    @Test
    public void commentAService() {
        ServiceCommentActivity a = Robolectric.buildActivity(ServiceCommentActivity.class).setup().get();
        ((RatingBar) a.findViewById(R.id.rb_comment_goods)).setRating(5);
        ((RatingBar) a.findViewById(R.id.rb_comment_pace)).setRating(4);
        ((RatingBar) a.findViewById(R.id.rb_comment_peisongtaidu)).setRating(3);
        // All three rating bars are set, so submitting succeeds and the form is swapped for the
        // completed view.
        a.findViewById(R.id.submit).performClick();
        assertEquals("提交成功", toast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_comment).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_complete_comment).getVisibility());
    }

    @Test
    public void unratedServiceAndPhotoLimits() {
        ServiceCommentActivity s = Robolectric.buildActivity(ServiceCommentActivity.class).setup().get();
        ((RatingBar) s.findViewById(R.id.rb_comment_goods)).setRating(5);
        ((RatingBar) s.findViewById(R.id.rb_comment_pace)).setRating(5);
        // The third bar is never rated, so submitting is refused with a toast and the form stays
        // visible.
        s.findViewById(R.id.submit).performClick();
        assertEquals("请对服务评价", toast());
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_comment).getVisibility());
        // five photos fill the limit; a cancelled picker leaves the count
        OrderCommentActivity a = Robolectric.buildActivity(OrderCommentActivity.class).setup().get();
        a.findViewById(R.id.order_comment_img_add_btn).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<String> five = new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", five));
        // Five picks fill the five-photo limit exactly.
        assertEquals("5/5", text(a, R.id.order_comment_img_tip_tv));
        // A cancelled result with null data is delivered for the same request intent and must not
        // change the count.
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("5/5", text(a, R.id.order_comment_img_tip_tv));
    }

    @Test
    public void replyToAComment() {
        CommentReplyActivity a = Robolectric.buildActivity(CommentReplyActivity.class).setup().get();
        assertEquals("评价回复", text(a, R.id.title_middle));
        // No login or idling comes before this check, so the 10 reply rows exist as soon as
        // setup() returns.
        assertEquals(10, ((RecyclerView) a.findViewById(R.id.comment_reply_rv)).getAdapter().getItemCount());
        ((EditText) a.findViewById(R.id.comment_reply_et)).setText("谢谢惠顾");
        a.findViewById(R.id.title_right_tv).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aProductsCommentsAndTheirPictures() {
        ProductCommentActivity a = Robolectric.buildActivity(ProductCommentActivity.class).setup().get();
        ListView list = a.findViewById(R.id.comment_list);
        // The 20 comment rows are also present straight after setup.
        assertEquals(20, list.getAdapter().getCount());
        // At start the all tab is marked as selected by its shop_red text colour.
        assertEquals(a.getResources().getColor(R.color.shop_red), ((TextView) a.findViewById(R.id.comment_all_tv)).getCurrentTextColor());
        a.findViewById(R.id.comment_img_layout).performClick();
        // Idling lets the fragment transaction commit before the "img" fragment is looked up by
        // its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView grid = (GridView) a.getSupportFragmentManager().findFragmentByTag("img").getView().findViewById(R.id.comment_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(20, grid.getAdapter().getCount());
        // Switching tabs hides the "all" fragment rather than removing it, and the all tab's text
        // goes back to home_text_black.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("all").isHidden());
        assertEquals(a.getResources().getColor(R.color.home_text_black), ((TextView) a.findViewById(R.id.comment_all_tv)).getCurrentTextColor());
        // CommentActivity shows the same tabs
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class).setup().get();
        c.findViewById(R.id.comment_bad_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The bad tab's click has to leave the "bad" fragment showing once the looper has run.
        assertFalse(c.getSupportFragmentManager().findFragmentByTag("bad").isHidden());
        // a comment with its pictures, without the answer box
        WatchCommentShowPictureActivity w = Robolectric.buildActivity(WatchCommentShowPictureActivity.class).setup().get();
        assertEquals("查看评论", text(w, R.id.title_middle));
        assertEquals(View.GONE, w.findViewById(R.id.ll_answer_comment).getVisibility());
    }
}
