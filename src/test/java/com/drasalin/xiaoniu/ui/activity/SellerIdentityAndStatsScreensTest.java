/*
 * Robolectric tests drive the seller screens by clicking views and reading back text, adapters,
 * popups and started intents. Shared helpers read the latest popup window, unwrap header-wrapped
 * list adapters, fake a drag on a picker wheel, and run the whole photo capture path of prompt,
 * camera result and crop result. creditIdentificationAndPhotoCheck logs in first.
 * photoCheckRefusesWhatItChecks first shows the verify screen failing with a login message and
 * only then logs in. The product, price and statistics tests open their screens directly without
 * logging in.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.activity.seller.AtonceTestifyByPhotoActivity;
import com.drasalin.xiaoniu.ui.activity.seller.BrowseAmountActivity;
import com.drasalin.xiaoniu.ui.activity.seller.CreditIdentificationActivity;
import com.drasalin.xiaoniu.ui.activity.seller.CreditTongActivity;
import com.drasalin.xiaoniu.ui.activity.seller.GoodsFocusDetailsActivity;
import com.drasalin.xiaoniu.ui.activity.seller.GoodsFocusQuantityDetailsActivity;
import com.drasalin.xiaoniu.ui.activity.seller.MyBrowseActivity;
import com.drasalin.xiaoniu.ui.activity.seller.PhotoVerifyActivity;
import com.drasalin.xiaoniu.ui.activity.seller.PriceManageActivity;
import com.drasalin.xiaoniu.ui.activity.seller.ProductManageActivity;
import com.drasalin.xiaoniu.ui.activity.seller.SellerShopFocusActivity;
import com.drasalin.xiaoniu.widget.PinnedSectionListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The seller's identity check, product and price management, goods-focus and browse statistics. */
@RunWith(RobolectricTestRunner.class)
public class SellerIdentityAndStatsScreensTest extends ScreenTestBase {

    /**
     * Robolectric keeps only the latest popup shown anywhere in the application. Each call must
     * therefore come after the click that opens the popup it means. A reference taken earlier can
     * point at an older, dismissed window.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter. In that
     * case the inner adapter is returned, so counts and positions leave the headers out. Any other
     * adapter is returned as it is.
     */
    private static ListAdapter adapter(ListView l) {
        ListAdapter a = l.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Scrolls PICKER down by ROWS rows and lets go. */
    private static void pick(View picker, int rows) {
        // The picker gets a fixed 100 by 500 pixel size and layout first, so the touch coordinates
        // below fall inside its bounds.
        picker.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 100, 500);
        // All three events share one timestamp. The finger goes down at y=450 and moves up 100
        // pixels per row, so rows=2 lifts at y=250.
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 450, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 450 - 100 * rows, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 450 - 100 * rows, 0));
    }

    /** Takes the photo behind BTN as the app does: the prompt, the camera, then the crop. */
    private static void takePhoto(AtonceTestifyByPhotoActivity a, int btn, int img) {
        // The click must open the choice popup before goto_photo can be clicked. Choosing it
        // dismisses the popup and starts the camera for a result.
        a.findViewById(btn).performClick();
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.goto_photo).performClick();
        assertFalse(popup().isShowing());
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A RESULT_OK camera answer with no data is followed by the crop intent. The crop's answer
        // carries a 100 by 100 bitmap under "data", which must end up shown in the image view img.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565)));
        assertNotNull(((ImageView) a.findViewById(img)).getDrawable());
    }

    @Test
    public void creditIdentificationAndPhotoCheck() throws Exception {
        // The verify screen reached at the end needs a logged-in user;
        // photoCheckRefusesWhatItChecks shows the result without one.
        login("13800000002", "123456");
        CreditIdentificationActivity c = Robolectric.buildActivity(CreditIdentificationActivity.class).setup().get();
        assertEquals("身份认证", text(c, R.id.title_middle));
        // Only the target class of the started intent is checked; CreditTongActivity itself is
        // never built.
        c.findViewById(R.id.ll_credit_tong).performClick();
        assertEquals(CreditTongActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        c.findViewById(R.id.atonce_testify_btn).performClick();
        AtonceTestifyByPhotoActivity a = next(c, AtonceTestifyByPhotoActivity.class);
        takePhoto(a, R.id.half_body_btn, R.id.half_body_img);
        // popup() now returns the last prompt shown, so its explanation text belongs to the
        // half-body photo just taken.
        assertEquals("请按照示例图拍照，完整露出肩部、脸部", text(popup().getContentView(), R.id.photo_explain));
        takePhoto(a, R.id.id_positive_btn, R.id.id_positive_img);
        takePhoto(a, R.id.id_reverse_btn, R.id.id_reverse_img);
        // After both ID card photos, the latest prompt carries the ID card instruction instead.
        assertEquals("请确保身份证四角完整，文字清晰可见", text(popup().getContentView(), R.id.photo_explain));
        // Submitting finishes the photo screen and opens PhotoVerifyActivity. That screen sets its
        // state later, so idleUntil polls for the in-review text.
        a.findViewById(R.id.photo_submit).performClick();
        assertTrue(a.isFinishing());
        PhotoVerifyActivity v = next(a, PhotoVerifyActivity.class);
        idleUntil(() -> "审核中".equals(text(v, R.id.photo_verify_state)));
        assertEquals("照片已提交，请等待审核", text(v, R.id.photo_verify_tip));
    }

    @Test
    public void photoCheckRefusesWhatItChecks() throws Exception {
        // No login happens until the verify screen has been checked without one.
        AtonceTestifyByPhotoActivity a = Robolectric.buildActivity(AtonceTestifyByPhotoActivity.class).setup().get();
        a.findViewById(R.id.id_positive_btn).performClick();
        popup().getContentView().findViewById(R.id.goto_photo).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // A cancelled camera result must not lead to a crop, so no further activity for result is
        // started.
        shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull("a cancelled photo is not cropped", shadowOf(a).getNextStartedActivityForResult());

        // With no logged-in user, the verify screen ends in the failed state with a login prompt.
        PhotoVerifyActivity v = Robolectric.buildActivity(PhotoVerifyActivity.class).setup().get();
        idleUntil(() -> "提交失败".equals(text(v, R.id.photo_verify_state)));
        assertEquals("请先登录", text(v, R.id.photo_verify_tip));
        login("13800000002", "123456");
        // Once logged in, but with no photos taken in this test, it fails again, now asking for
        // the complete set of photos.
        PhotoVerifyActivity none = Robolectric.buildActivity(PhotoVerifyActivity.class).setup().get();
        idleUntil(() -> "提交失败".equals(text(none, R.id.photo_verify_state)));
        assertEquals("请上传完整的认证照片", text(none, R.id.photo_verify_tip));
        none.findViewById(R.id.photo_verify_finish).performClick();
        assertTrue(none.isFinishing());
    }

    @Test
    public void productAndPriceManagement() {
        ProductManageActivity p = Robolectric.buildActivity(ProductManageActivity.class).setup().get();
        assertEquals("商品管理", text(p, R.id.title_middle));
        p.findViewById(R.id.tv_tuangouprice).performClick();
        PriceManageActivity m = next(p, PriceManageActivity.class);
        assertEquals("价格管理", text(m, R.id.title_middle));
        // The price-management screen shows its right title text, unlike screens that hide it.
        assertEquals(View.VISIBLE, m.findViewById(R.id.title_right_tv).getVisibility());
        // Opening the box picker dims the window to alpha 0.7 while the popup shows. Confirming
        // restores alpha 1, checked to within 0.01.
        m.findViewById(R.id.tv_box).performClick();
        assertTrue(popup().isShowing());
        assertNotNull(popup().getContentView().findViewById(R.id.pickerview2));
        assertEquals(0.7f, m.getWindow().getAttributes().alpha, 0.01);
        popup().getContentView().findViewById(R.id.box_choose_sure).performClick();
        assertFalse(popup().isShowing());
        assertEquals(1f, m.getWindow().getAttributes().alpha, 0.01);
        m.findViewById(R.id.title_left).performClick();
        assertTrue(m.isFinishing());
    }

    @Test
    public void goodsFocusStatistics() {
        GoodsFocusDetailsActivity d = Robolectric.buildActivity(GoodsFocusDetailsActivity.class).setup().get();
        assertEquals("关注详情", text(d, R.id.title_text));
        // The month list has 72 entries, six per month. Position 0 is the pinned section "1" and
        // position 1 is its first row "1月". Position 66 = 11 × 6 is the twelfth section header
        // "12".
        ListAdapter months = adapter(d.findViewById(R.id.psxlist));
        assertEquals(72, months.getCount());
        PinnedSectionListView.PinnedSectionListAdapter pinned = (PinnedSectionListView.PinnedSectionListAdapter) months;
        assertEquals("1", months.getItem(0));
        assertTrue(pinned.isItemViewTypePinned(months.getItemViewType(0)));
        assertEquals("1月", months.getItem(1));
        assertFalse(pinned.isItemViewTypePinned(months.getItemViewType(1)));
        assertEquals("12", months.getItem(66));
        // There are four buy-way tiers; the first row shows a 1-day term and a 20-box end count.
        ListView ways = d.findViewById(R.id.four_buy_way);
        assertEquals(4, ways.getAdapter().getCount());
        View first = ways.getAdapter().getView(0, null, ways);
        assertEquals("1天", text(first, R.id.goods_preferential_day));
        assertEquals("20箱", text(first, R.id.box1_end_count));
        d.findViewById(R.id.account_details).performClick();

        // The quantity details screen has four tabs. The second tab is selected before
        // display_position1 opens the price and start-count pickers.
        GoodsFocusQuantityDetailsActivity q = next(d, GoodsFocusQuantityDetailsActivity.class);
        TabLayout tabs = q.findViewById(R.id.goods_focus_quantity_tabs);
        assertEquals(4, tabs.getTabCount());
        tabs.getTabAt(1).select();
        q.findViewById(R.id.display_position1).performClick();
        // The price wheel is dragged one row and the start-count wheel two rows, then confirmed.
        // Only the second tier changes, to 47.1 and 3 boxes; the first tier keeps 49.00.
        pick(popup().getContentView().findViewById(R.id.choose_price), 1);
        pick(popup().getContentView().findViewById(R.id.choose_box_start_num), 2);
        popup().getContentView().findViewById(R.id.box_choose_sure).performClick();
        ListView list = q.findViewById(R.id.four_buy_way);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("47.1", text(second, R.id.box1_preferential_price));
        assertEquals("3箱", text(second, R.id.box1_start_count));
        assertEquals("49.00", text(list.getAdapter().getView(0, null, list), R.id.box1_preferential_price));

        // Dragging the end-count wheel four rows shows 45 boxes in tier four at once. Cancel then
        // restores the earlier 50, so edits show live and stay only on confirm.
        list.getAdapter().getView(3, null, list).findViewById(R.id.ll_box3).performClick();
        pick(popup().getContentView().findViewById(R.id.choose_box_end_num), 4);
        assertEquals("45箱", text(list.getAdapter().getView(3, null, list), R.id.box3_end_count));
        popup().getContentView().findViewById(R.id.box_choose_cancel).performClick();
        assertEquals("cancel puts the tier back", "50箱", text(list.getAdapter().getView(3, null, list), R.id.box3_end_count));

        // Clicking grid item 2 sets the term of tier two to 10 days.
        GridView days = q.findViewById(R.id.goods_focus_quantity_gridview);
        days.performItemClick(days.getAdapter().getView(2, null, days), 2, 2);
        assertEquals("10天", text(list.getAdapter().getView(1, null, list), R.id.goods_preferential_day));
    }

    @Test
    public void browseStatistics() {
        BrowseAmountActivity b = Robolectric.buildActivity(BrowseAmountActivity.class).setup().get();
        assertEquals("浏览记录", text(b, R.id.title_middle));
        ListView l = b.findViewById(R.id.browse_amount_list);
        // The browse list has ten rows. Clicking row 3 opens the personal browse screen, whose
        // check toggle becomes selected on click.
        assertEquals(10, l.getAdapter().getCount());
        l.performItemClick(l.getAdapter().getView(3, null, l), 3, 3);
        MyBrowseActivity m = next(b, MyBrowseActivity.class);
        assertEquals("我的浏览", text(m, R.id.title_middle));
        m.findViewById(R.id.tv_mybrowse_check).performClick();
        assertTrue(m.findViewById(R.id.tv_mybrowse_check).isSelected());

        // The shop focus list has the same 72-entry month layout. mybrowse_itemcheck_2 checks row
        // 1, and a second click clears it.
        SellerShopFocusActivity s = Robolectric.buildActivity(SellerShopFocusActivity.class).setup().get();
        assertEquals("店铺关注", text(s, R.id.title_middle));
        ListView months = s.findViewById(R.id.psxlist);
        ListAdapter items = adapter(months);
        assertEquals(72, items.getCount());
        s.findViewById(R.id.mybrowse_itemcheck_2).performClick();
        assertTrue(items.getView(1, null, months).findViewById(R.id.custom_check).isSelected());
        s.findViewById(R.id.mybrowse_itemcheck_2).performClick();
        assertFalse(items.getView(1, null, months).findViewById(R.id.custom_check).isSelected());

        // The second tab hides the list, shows the scl container and colours its label 0xFFE8393C.
        s.findViewById(R.id.ll_mybrowse2).performClick();
        assertEquals(View.GONE, months.getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.scl).getVisibility());
        assertEquals(0xFFE8393C, ((TextView) s.findViewById(R.id.tv_mybrowse_2)).getCurrentTextColor());
        GridView grid = s.findViewById(R.id.gv_gv);
        // Clicking a grid cell toggles its check. Only the checking click starts a
        // SellerShopFocusActivity; the unchecking click starts nothing.
        View cell = grid.getAdapter().getView(0, null, grid);
        cell.performClick();
        assertTrue(cell.findViewById(R.id.iv_mybrowse_check3).isSelected());
        assertEquals(SellerShopFocusActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        cell.performClick();
        assertFalse(cell.findViewById(R.id.iv_mybrowse_check3).isSelected());
        assertNull("unchecking opens nothing", shadowOf(s).getNextStartedActivity());

        // The confirm button asks in a dialog. Its positive button finishes the screen once the
        // main looper has run.
        s.findViewById(R.id.btn_mybrowse_ok).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("亲,请选择推送商品.", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(s.isFinishing());
    }
}
