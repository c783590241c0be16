/*
 * Lets the user pick one image as a logistics voucher for an order and upload it through
 * RequestUtil. The type extra selects the mode: 1 shows a previously uploaded image from the
 * uploadimg extra and refuses to submit until a new image is picked, while 0 starts with nothing
 * shown. A picked image passes through getimage, which subsamples it while decoding, then
 * compressImage, which re-encodes it as JPEG of at most 1024 KB, writes it into the shopphotos
 * folder on external storage and sets fileUp. The submit text sends fileUp with the order id, and
 * the upload callback closes the screen unless the message equals the failure text.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * 上传凭证activity
 */
public class UploaddocumentActivity extends BaseActivity implements BGASortableNinePhotoLayout.Delegate, RequestUtil.OnUploadLogisticsCertificateListner {
    private ImageView back_IV;
    private TextView title_middle;
    private LinearLayout add_Photo_ll;
    private ImageView display_images_IV;
    private TextView title_right_tv;

    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PHOTO_PREVIEW = 2;
    private String selectfilename;
    private Bitmap bmp;
    /**
     * Assigned only in compressImage, so it stays null until an image has been picked on this
     * screen.
     */
    private File fileUp;
    private String orderid;
    private int type;//type的值0表示刚进来上传照片1表示显示服务器上的照片

    private String uploadimg;

    private RequestUtil requestUtil;

    private TextView upload_addphoto_tv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_uploaddocument);
        title_middle = getViewById(R.id.title_middle);
        title_right_tv = getViewById(R.id.title_right_tv);
        back_IV = getViewById(R.id.title_left);
        display_images_IV = getViewById(R.id.display_images_IV);
        add_Photo_ll = getViewById(R.id.upload_document_img_add_btn);
        upload_addphoto_tv = getViewById(R.id.upload_addphoto_tv);

        requestUtil = new RequestUtil(this);


        type = getIntent().getIntExtra("type", 0);
        orderid = getIntent().getStringExtra("orderid");

        if (type == 1) {
            uploadimg = getIntent().getStringExtra("uploadimg");
        }

        MyLog.i(TAG, "订单id:" + orderid);
        Log.i("qaztr", "uploadimguploadimguploadimg:" + uploadimg);


    }

    @Override
    protected void setListener() {
        add_Photo_ll.setOnClickListener(this);
        back_IV.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) throws ParseException {
        title_middle.setText("上传物流凭证");
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("提交");
        title_right_tv.setTextColor(getResources().getColor(R.color.red_comment));
        if (type == 1) {
            upload_addphoto_tv.setText("重新选择上传凭证");
            //设置图片
            ImageDisplayer imageDisplayer = new ImageDisplayer(UploaddocumentActivity.this);
            imageDisplayer.showImg(uploadimg, display_images_IV);
        }
        // onActivityResult resets type to 0, so in show-existing mode an upload can only start
        // after a new image has been picked.
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    ToastUtil.show("请选择凭证,若返回将保留上次凭证");
                } else {
                    // A drawable on the preview view serves as the test that an image was picked;
                    // in mode 0 only onActivityResult sets it.
                    if (display_images_IV.getDrawable() != null) {
                        showLoadingDialog("努力上传中...");
                        requestUtil.UploadLogisticsCertificate(orderid, fileUp, UploaddocumentActivity.this);
                    } else {
                        ToastUtil.show("请选择上传的凭证");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.upload_document_img_add_btn:
                //选择图片点击是一张一张
                choosePhoto();
                break;
        }
    }


    public void choosePhoto() {
        // 拍照后照片的存放目录
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "shopphotos");
        // Only the first selected path is read back in onActivityResult.
        Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(UploaddocumentActivity.this, takePhotoDir, 1, null);
        startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choosePhoto();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {

    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // 预览
        Intent photoPickerPreviewIntent = BGAPhotoPickerPreviewActivity.newIntent(UploaddocumentActivity.this, 1, models, models, position, false);
        startActivityForResult(photoPickerPreviewIntent, REQUEST_CODE_PHOTO_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 点击拍照按钮或相册中图片
        if (resultCode == RESULT_OK) {

            // selectfilename has to be set before getimage runs, because compressImage names the
            // output file after it.
            selectfilename = new File(BGAPhotoPickerActivity.getSelectedImages(data).get(0)).getName();
            display_images_IV.setImageBitmap(getimage(BGAPhotoPickerActivity.getSelectedImages(data).get(0)));
            // Resetting type lets the submit handler upload even when the screen opened in
            // show-existing mode.
            type = 0;
        }
    }

    /**
     * 上传结果的回调
     *
     * @param msg
     */
    @Override
    public void OnUploadLogisticsCertificate(String msg) {
        dismissLoadingDialog();
        ToastUtil.show(msg);
        // Success is judged from the text alone: any message other than the exact failure string
        // closes the screen.
        if (!msg.equals("上传失败")){
            finish();
        }
    }

    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        int options = 100;
        // Integer division on KB: the loop stops once the output is 1024 KB or less, so 1,049,599
        // bytes counts as 1024 KB and stops it. Inside the loop the first pass re-encodes at 100
        // before options drops, so quality runs 100, 100, 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > 1024) {    //循环判断如果压缩后图片是否大于1024kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        //存储路径
        File save_folder = new File(Environment.getExternalStorageDirectory(), "shopphotos");

        if (!save_folder.exists()) {
            save_folder.mkdirs();
        }

        // The compressed copy keeps the picked image's file name inside shopphotos, replacing any
        // file of that name there.
        fileUp = new File(save_folder, selectfilename);

        try {

            FileOutputStream fos = new FileOutputStream(fileUp);
            byte[] b = new byte[1024];
            int nRead;
            while ((nRead = isBm.read(b)) != -1) {

                fos.write(b, 0, nRead);
            }
            fos.flush();
            fos.close();
            isBm.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The returned bitmap is decoded back from the written file, so the preview shows the same
        // bytes that will be uploaded.
        Bitmap bitmap = BitmapFactory.decodeFile(fileUp.getPath());

        return bitmap;
    }

    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
//开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
//现在主流手机比较多是800*480分辨率，所以高和宽我们设置为
        float hh = 800f;
        float ww = 480f;
//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
//be=1表示不缩放
        if (w > h && w > ww) {
//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        // The decoder rounds inSampleSize down to a power of two, so be = 6 decodes at one quarter
        // of each dimension.
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);//压缩好比例大小后再进行质量压缩
    }
}
