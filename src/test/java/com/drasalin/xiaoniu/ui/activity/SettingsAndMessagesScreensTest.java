/*
 * Robolectric tests open the settings, feedback, message centre and about screens directly, then
 * check titles, list contents, popups and stored flags. The about test relies on SpUtils keeping
 * its "bugtags" flag across activities, so a second AboutAppActivity sees the state the first one
 * left.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

/** Message settings, feedback, messages and notices, and the about page's hidden switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndMessagesScreensTest extends ScreenTestBase {

    @Test
    public void messageSettings() {
        MyMessageActivity m = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        // The title_right control of the message centre leads to message settings, whose back
        // control finishes it.
        m.findViewById(R.id.title_right).performClick();
        MessageSettingActivity a = next(m, MessageSettingActivity.class);
        assertEquals("消息设置", text(a, R.id.title_middle));
        a.findViewById(R.id.title_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedback() {
        SuggesionFeedbackActivity a = Robolectric.buildActivity(SuggesionFeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.add_advise)).setText("搜索结果太少");
        // The six characters typed count as 6 of the 100 allowed.
        assertEquals("6/100", text(a, R.id.feed_back_input_tip));
        a.findViewById(R.id.feed_back_check_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView kinds = popup.getContentView().findViewById(R.id.feed_back_lv);
        // Item 2 of the kinds list is chosen with a null view. btn_suggesion then copies its label
        // into tv_suggesion and closes the popup.
        kinds.performItemClick(null, 2, 2);
        popup.getContentView().findViewById(R.id.btn_suggesion).performClick();
        assertEquals("你的新需求", text(a, R.id.tv_suggesion));
        assertFalse(popup.isShowing());
        a.findViewById(R.id.title_right_tv).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void messagesAndNotices() {
        MyMessageActivity m = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        assertEquals("消息中心", text(m, R.id.title_middle));
        ListView list = m.findViewById(R.id.my_message_lv);
        // The list stays hidden, yet its adapter already holds five rows; row 3 is the wallet
        // message with its latest text.
        assertEquals(View.GONE, list.getVisibility());
        ListAdapter adapter = list.getAdapter();
        assertEquals(5, adapter.getCount());
        View row = adapter.getView(3, null, list);
        assertEquals("钱包消息", ((TextView) row.findViewById(R.id.my_message_item_title)).getText().toString());
        assertEquals("提现已完成", ((TextView) row.findViewById(R.id.my_message_item_message)).getText().toString());
        list.performItemClick(row, 3, 3);

        // The notice screen takes the clicked row's title and lists 15 entries.
        MessageNoticeActivity n = next(m, MessageNoticeActivity.class);
        assertEquals("钱包消息", text(n, R.id.title_middle));
        assertEquals(15, ((ListView) n.findViewById(R.id.list_msg_notice)).getAdapter().getCount());
        // With an intent carrying no extras, the screen shows the order message title.
        MessageNoticeActivity orders = Robolectric.buildActivity(MessageNoticeActivity.class, new Intent()).setup().get();
        assertEquals("订单消息", text(orders, R.id.title_middle));
    }

    private static void tap(AboutAppActivity a, int times) {
        // Each tap is one click on barCode_xiaoniu, with no delay between taps.
        for (int i = 0; i < times; i++) a.findViewById(R.id.barCode_xiaoniu).performClick();
    }

    @Test
    public void aboutPageSwitchesBugtagsAfterNineQuickTaps() throws Exception {
        AboutAppActivity a = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        SpUtils sp = new SpUtils(a);
        // Five quick taps are followed by a pause of over a second. As the comment below says, the
        // next tap restarts the count and is not counted, so nine more taps count only eight and
        // leave the flag off. The tenth tap reaches nine and turns the flag on, with its dialog.
        tap(a, 5);
        Thread.sleep(1100);
        // the slow tap starts the count again and is not counted itself
        tap(a, 9);
        assertFalse(sp.getMessBoolean("bugtags", false));
        tap(a, 1);
        assertTrue(sp.getMessBoolean("bugtags", false));
        assertEquals("Bugtags已经生效，请重启APP", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // A fresh screen starts its own count, so nine quick taps switch the stored flag back off.
        // Reading it with default true proves it was written as false.
        AboutAppActivity again = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        tap(again, 9);
        assertFalse(sp.getMessBoolean("bugtags", true));
        assertEquals("Bugtags已经失效，请重启APP", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
