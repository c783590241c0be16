package com.drasalin.xiaoniu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drasalin.xiaoniu.model.SelfShowData;
import com.drasalin.xiaoniu.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theLoggedInUserIsKeptUntilSignOut() {
        SpUtils spUtils = new SpUtils(context);
        assertFalse(spUtils.isLogin());
        assertNull(spUtils.getCurrentUser());

        User user = new User();
        user.set_id("u1");
        user.setMobile("13800000001");
        spUtils.setCurrentUser(user);
        spUtils.setCurrentSelfData(new SelfShowData());

        SpUtils again = new SpUtils(context);
        assertTrue(again.isLogin());
        assertEquals("13800000001", again.getCurrentUser().getMobile());

        again.signOut();
        assertFalse(spUtils.isLogin());
        assertNull(spUtils.getPreviousSelfData().getWalletInfo());
    }

    @Test
    public void storedValuesHaveDefaults() {
        SpUtils spUtils = new SpUtils(context);
        assertEquals("", spUtils.getMessString("credit"));
        assertTrue(spUtils.getMessBoolean("isFirstIn", true));
        spUtils.addMess("isFirstIn", false);
        spUtils.addMess("wrongTime", 42L);
        assertFalse(spUtils.getMessBoolean("isFirstIn", true));
        assertEquals(42L, spUtils.getMessLong("wrongTime", 0L));
    }
}
