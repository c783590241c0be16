/*
 * Robolectric tests cover uploading an order's logistics certificate, logging in before the screen
 * is built with an order id. A helper stands in for the photo picker by answering its request with
 * a real JPEG file. With the seller account the send control uploads it; otherwise sending is
 * refused.
 */
package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.drasalin.xiaoniu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

/** The seller uploads an order's logistics certificate. */
@RunWith(RobolectricTestRunner.class)
public class UploadDocumentScreenTest extends ScreenTestBase {

    /**
     * The order id passed as "orderid" in every test.
     */
    private static final String ORDER = "5a000000000000000000e001";

    /** Adds a photo as the picker hands it back. */
    private static void pick(UploaddocumentActivity a) throws Exception {
        // The add button starts the picker for a result. Its answer is built with
        // BGAPhotoPickerActivity.newIntent, with a limit of 1 and the path of a 60 by 40 JPEG
        // written to a temporary file.
        a.findViewById(R.id.upload_document_img_add_btn).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("receipt", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, BGAPhotoPickerActivity.newIntent(a, null, 1, chosen));
    }

    @Test
    public void uploadTheLogisticsCertificate() throws Exception {
        login("13800000002", "123456");
        UploaddocumentActivity a = Robolectric.buildActivity(UploaddocumentActivity.class,
                new Intent().putExtra("orderid", ORDER)).setup().get();
        // Sending with no photo chosen only shows a toast.
        a.findViewById(R.id.title_right_tv).performClick();
        assertEquals("请选择上传的凭证", toast());

        pick(a);
        a.findViewById(R.id.title_right_tv).performClick();
        idleUntil(() -> "上传成功".equals(toast()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aBuyerOrAnUploadedCertificateIsNotSent() throws Exception {
        // With the buyer account, as the test name puts it, the upload fails and the screen stays
        // open.
        login("13800000001", "123456");
        UploaddocumentActivity a = Robolectric.buildActivity(UploaddocumentActivity.class,
                new Intent().putExtra("orderid", ORDER)).setup().get();
        pick(a);
        a.findViewById(R.id.title_right_tv).performClick();
        idleUntil(() -> "上传失败".equals(toast()));
        assertFalse(a.isFinishing());

        // With type 1 and an existing uploadimg, the screen shows the re-select label. Sending
        // without a new photo keeps the old certificate and says so in a toast.
        UploaddocumentActivity shown = Robolectric.buildActivity(UploaddocumentActivity.class,
                new Intent().putExtra("orderid", ORDER).putExtra("type", 1).putExtra("uploadimg", "/images/old.png")).setup().get();
        assertEquals("重新选择上传凭证", ((android.widget.TextView) shown.findViewById(R.id.upload_addphoto_tv)).getText().toString());
        shown.findViewById(R.id.title_right_tv).performClick();
        assertEquals("请选择凭证,若返回将保留上次凭证", toast());
    }
}
