/*
 * Adds and edits receipt addresses through AdressEditActivity, then reads the stored list back
 * from the server through RequestUtil instead of relying on what the screen shows. The logged-in
 * account's server list holds 张丽 and 张明, with 张明 as the default (state 1). Refused saves, made
 * while logged out or with a field left empty, keep the edit screen open and change nothing on the
 * server.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.ReceiptAddress;
import com.drasalin.xiaoniu.util.RequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Adding and editing a receipt address (AdressEditActivity) as the address screens start it. */
@RunWith(RobolectricTestRunner.class)
public class AddressScreensTest extends ScreenTestBase {

    /**
     * Asks the server for the logged-in account's addresses and idles until the listener has set
     * the list; a failure answer throws, failing the case with the server's message.
     */
    private static List<ReceiptAddress> addresses() throws Exception {
        AtomicReference<List<ReceiptAddress>> got = new AtomicReference<>();
        new RequestUtil(RuntimeEnvironment.getApplication()).getAllReceiptAddress(new RequestUtil.OnGetAllReceiptAddressListener() {
            public void onGetAllReceiptAddressSuccess(List<ReceiptAddress> list) { got.set(list); }
            public void onGetAllReceiptAddressFailure(String msg) { throw new AssertionError(msg); }
        });
        idleUntil(() -> got.get() != null);
        return got.get();
    }

    /**
     * Only the three text fields are set; the default box keeps whatever the screen set it to.
     */
    private static void fill(Activity a, String name, String tel, String addr) {
        ((EditText) a.findViewById(R.id.adress_edit_name)).setText(name);
        ((EditText) a.findViewById(R.id.adress_edit_phone)).setText(tel);
        ((EditText) a.findViewById(R.id.adress_edit_addr)).setText(addr);
    }

    /**
     * Returns the first address with that consignee, or null when none matches.
     */
    private static ReceiptAddress byName(List<ReceiptAddress> list, String name) {
        for (ReceiptAddress r : list) if (name.equals(r.getConsignee())) return r;
        return null;
    }

    @Test
    public void addAnAddress() throws Exception {
        login("13800000001", "123456");
        AdressActivity list = Robolectric.buildActivity(AdressActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.adress_list_view);
        assertEquals(16, lv.getAdapter().getCount());
        // The bottom layout opens the edit screen in add mode, where the default box starts
        // unchecked.
        list.findViewById(R.id.adress_bottom_layout).performClick();
        AdressEditActivity a = next(list, AdressEditActivity.class);
        assertFalse(((CheckBox) a.findViewById(R.id.adress_edit_default)).isChecked());
        fill(a, "王芳", "13700000009", "河南省郑州市二七区大学路5号");
        a.findViewById(R.id.adress_edit_save).performClick();
        // Saving is a server call; the screen finishes with RESULT_OK only after it succeeds.
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ReceiptAddress added = byName(addresses(), "王芳");
        assertEquals("13700000009", added.getTel());
        // An address added without the default mark gets state 0.
        assertEquals("0", added.getState());
    }

    @Test
    public void editAnAddress() throws Exception {
        login("13800000001", "123456");
        ReceiptAddress old = byName(addresses(), "张丽");
        // Type 1 with the address as the receiptAddress extra opens edit mode, with the fields
        // filled from that address.
        AdressEditActivity a = Robolectric.buildActivity(AdressEditActivity.class,
                new Intent().putExtra("type", 1).putExtra("receiptAddress", old)).setup().get();
        assertEquals("河南省郑州市中原区建设路17号", ((EditText) a.findViewById(R.id.adress_edit_addr)).getText().toString());
        fill(a, "张丽", "13900000011", "河南省郑州市中原区建设路19号");
        ((CheckBox) a.findViewById(R.id.adress_edit_default)).setChecked(true);
        a.findViewById(R.id.adress_edit_save).performClick();
        idleUntil(a::isFinishing);
        List<ReceiptAddress> now = addresses();
        // Editing replaces the entry in place, so the count stays at two.
        assertEquals(2, now.size());
        assertEquals("河南省郑州市中原区建设路19号", byName(now, "张丽").getAddr());
        // the new default takes the place of the old one
        assertEquals("1", byName(now, "张丽").getState());
        // State 1 marks the default address, state 0 any other.
        assertEquals("0", byName(now, "张明").getState());
    }

    @Test
    public void refusedAndLockedCases() throws Exception {
        // logged out: the server refuses and the screen stays
        AdressEditActivity a = Robolectric.buildActivity(AdressEditActivity.class, new Intent().putExtra("type", 0)).setup().get();
        // Type 0 is add mode; with no login the server refuses and the screen stays open.
        fill(a, "王芳", "13700000009", "大学路5号");
        a.findViewById(R.id.adress_edit_save).performClick();
        idleUntil(() -> "请先登录".equals(toast()));
        assertFalse(a.isFinishing());
        // a missing field is refused
        login("13800000001", "123456");
        // An empty phone is enough for a refusal, and the list still holds two entries afterwards,
        // so nothing was stored.
        fill(a, "王芳", "", "大学路5号");
        a.findViewById(R.id.adress_edit_save).performClick();
        idleUntil(() -> "请填写完整的收货信息".equals(toast()));
        assertFalse(a.isFinishing());
        assertEquals(2, addresses().size());
        // the default address can't be unset here
        AdressEditActivity e = Robolectric.buildActivity(AdressEditActivity.class,
                new Intent().putExtra("type", 1).putExtra("receiptAddress", byName(addresses(), "张明"))).setup().get();
        // The box for the default address is checked and disabled.
        CheckBox cb = e.findViewById(R.id.adress_edit_default);
        assertTrue(cb.isChecked());
        assertFalse(cb.isEnabled());
        // in the list screen only the first entry carries the default mark
        AdressActivity list = Robolectric.buildActivity(AdressActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.adress_list_view);
        // Rows are built straight from the adapter so each row's default mark can be read without
        // a layout pass.
        assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.adress_list_default).getVisibility());
        assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.adress_list_default).getVisibility());
    }
}
