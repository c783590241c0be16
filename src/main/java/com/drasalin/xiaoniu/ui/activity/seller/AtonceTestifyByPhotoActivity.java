/*
 * Collects three identity photos: a half-body shot and the front and back of an ID card. Each
 * photo button shows a prompt popup and dims the window, and the popup's button starts the camera,
 * which writes to a temp file in the app's external files directory. onActivityResult then sends
 * that file to a crop activity. When the crop returns, the returned bitmap is saved to internal
 * storage, the temp file is deleted and the saved image is shown. Each photo has its own camera
 * and crop request codes and file names, which keeps the results apart; the submit button opens
 * PhotoVerifyActivity.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.util.ActivityUtil;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public class AtonceTestifyByPhotoActivity extends BaseActivity {

    private ImageView back;
    private ImageView half_body_btn;
    private ImageView id_positive_btn;
    private ImageView id_reverse_btn;
    private ImageView half_body_img;
    private ImageView id_positive_img;
    private ImageView id_reverse_img;

    /**
     * Paired request codes: each camera code starts a crop under its matching result code, e.g.
     * 0xa1 leads to 0xa2 for the half-body photo.
     */
    private static final int CODE_CAMERA_REQUEST_HALF = 0xa1;
    private static final int CODE_RESULT_REQUEST_HALF = 0xa2;
    private static final int CODE_CAMERA_REQUEST_POSITIVE = 0xa3;
    private static final int CODE_RESULT_REQUEST_POSITIVE = 0xa4;
    private static final int CODE_CAMERA_REQUEST_REVERSE = 0xa5;
    private static final int CODE_RESULT_REQUEST_REVERSE = 0xa6;

    /**
     * Final images are written to getFilesDir(); the _TEMP names hold the raw camera output in
     * getExternalFilesDir(null) until cropping is done.
     */
    private static final String PHOTO_FILE_HALF_NAME = "half_body_image.jpg";
    private static final String PHOTO_FILE_HALF_NAME_TEMP = "half_body_temp.jpg";
    private static final String PHOTO_FILE_POSITIVE_NAME = "id_positive_image.jpg";
    private static final String PHOTO_FILE_POSITIVE_NAME_TEMP = "id_positive_temp.jpg";
    private static final String PHOTO_FILE_REVERSE_NAME = "id_reverse_image.jpg";
    private static final String PHOTO_FILE_REVERSE_NAME_TEMP = "id_reverse_temp.jpg";
    /**
     * Crop output size in pixels, passed as outputX and outputY; with the 1:1 aspect ratio, the
     * crop asks for a 100x100 bitmap.
     */
    private static int output_X = 100;
    private static int output_Y = 100;

    private PopupWindow popupWindow;
    private View view;
    private Button gotoPhoto;
    private TextView photoExplain;
    private LinearLayout ll_atonce_testify;
    private Button photoSumbitBtn;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_atonce_testify);

        TextView titleMiddle = (TextView) getViewById(R.id.title_middle);
        titleMiddle.setText("身份认证");
        back = (ImageView) getViewById(R.id.title_left);
        half_body_btn = (ImageView) getViewById(R.id.half_body_btn);
        id_positive_btn = (ImageView) getViewById(R.id.id_positive_btn);
        id_reverse_btn = (ImageView) getViewById(R.id.id_reverse_btn);
        half_body_img = (ImageView) getViewById(R.id.half_body_img);
        id_positive_img = (ImageView) getViewById(R.id.id_positive_img);
        id_reverse_img = (ImageView) getViewById(R.id.id_reverse_img);
        ll_atonce_testify = (LinearLayout) getViewById(R.id.ll_atonce_testify);
        photoSumbitBtn = (Button) getViewById(R.id.photo_submit);


        view = LayoutInflater.from(context).inflate(R.layout.popup_photo_prompt, null);
        gotoPhoto = (Button) view.findViewById(R.id.goto_photo);
        photoExplain = (TextView) view.findViewById(R.id.photo_explain);
        // One popup serves all three photo buttons; only its explanation text and the go-to-photo
        // listener change per button.
        popupWindow = DiaLogUtil.creatPopupWindow(view, 0, -1, -1, (AtonceTestifyByPhotoActivity) context);
        // Undoes backgroungTurnblack by restoring full window opacity whenever the popup closes,
        // including after the go-to-photo tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        half_body_btn.setOnClickListener(this);
        id_positive_btn.setOnClickListener(this);
        id_reverse_btn.setOnClickListener(this);
        photoSumbitBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * 相机拍照
     */
    public void chooseHeadImageFromCameraCapture(String temp, int request) {
        // Asks the camera app to save the photo to the given temp file and to report back under
        // request; onActivityResult then crops that same file.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(new File(getExternalFilesDir(null), temp));
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intentFromCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);

        startActivityForResult(intentFromCapture, request);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.half_body_btn:
                String strs = "请按照示例图拍照，完整露出肩部、脸部";
                SpannableStringBuilder style=new SpannableStringBuilder(strs);
                // Colours characters 13 through 17 of the prompt orange; the end index is
                // exclusive, and the range must lie within the string's length.
                style.setSpan(new ForegroundColorSpan(0xFFFF6600),13, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                photoExplain.setText(style);
                popupWindow.showAtLocation(ll_atonce_testify, Gravity.TOP, 0, 0);
                backgroungTurnblack();
                // The listener is replaced on every button tap, so the go-to-photo button always
                // captures for the photo whose button was tapped last.
                gotoPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        chooseHeadImageFromCameraCapture(PHOTO_FILE_HALF_NAME_TEMP,CODE_CAMERA_REQUEST_HALF);
                    }
                });
                break;
            case R.id.id_positive_btn:
                popupWindow.showAtLocation(ll_atonce_testify, Gravity.TOP, 0, 0);
                backgroungTurnblack();
                photoExplain.setText("请确保身份证四角完整，文字清晰可见");
                gotoPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        chooseHeadImageFromCameraCapture(PHOTO_FILE_POSITIVE_NAME_TEMP,CODE_CAMERA_REQUEST_POSITIVE);
                    }
                });
                break;
            case R.id.id_reverse_btn:
                popupWindow.showAtLocation(ll_atonce_testify, Gravity.TOP, 0, 0);
                backgroungTurnblack();
                photoExplain.setText("请确保身份证四角完整，文字清晰可见");
                gotoPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        chooseHeadImageFromCameraCapture(PHOTO_FILE_REVERSE_NAME_TEMP,CODE_CAMERA_REQUEST_REVERSE);
                    }
                });
                break;
            case R.id.photo_submit:
                // Submitting opens PhotoVerifyActivity and closes this screen, whether or not any
                // photo was taken.
                Intent intent = new Intent(this, PhotoVerifyActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    //改变背景颜色
    public void backgroungTurnblack() {
        // Dims the whole window to 30% opacity while the popup is shown; the popup's dismiss
        // listener sets it back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        view.setBackgroundColor(0xAAFFFFFF);   //AA及前面两位表示透明度，后面六位表示颜色
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any camera result other than cancel starts the crop of the temp file; the crop's own
        // result then decides whether an image is shown.
        if(requestCode == CODE_CAMERA_REQUEST_HALF && resultCode != Activity.RESULT_CANCELED){
            cropRawPhoto(PHOTO_FILE_HALF_NAME_TEMP, CODE_RESULT_REQUEST_HALF);
        }
        if(requestCode == CODE_RESULT_REQUEST_HALF && resultCode == Activity.RESULT_OK){
            half_body_img.setImageBitmap(getBitmapImg(PHOTO_FILE_HALF_NAME_TEMP,PHOTO_FILE_HALF_NAME,data));
        }
        if(requestCode == CODE_CAMERA_REQUEST_POSITIVE && resultCode != Activity.RESULT_CANCELED){
            cropRawPhoto(PHOTO_FILE_POSITIVE_NAME_TEMP, CODE_RESULT_REQUEST_POSITIVE);
        }
        // 0xffffffff is the int -1, the same value as Activity.RESULT_OK, so all three crop
        // branches accept the same result code.
        if(requestCode == CODE_RESULT_REQUEST_POSITIVE && resultCode == 0xffffffff){
            id_positive_img.setImageBitmap(getBitmapImg(PHOTO_FILE_POSITIVE_NAME_TEMP,PHOTO_FILE_POSITIVE_NAME,data));
        }
        if(requestCode == CODE_CAMERA_REQUEST_REVERSE && resultCode != Activity.RESULT_CANCELED){
            cropRawPhoto(PHOTO_FILE_REVERSE_NAME_TEMP, CODE_RESULT_REQUEST_REVERSE);
        }
        if(requestCode == CODE_RESULT_REQUEST_REVERSE && resultCode == 0xffffffff){
            id_reverse_img.setImageBitmap(getBitmapImg(PHOTO_FILE_REVERSE_NAME_TEMP,PHOTO_FILE_REVERSE_NAME,data));
        }

    }
    //剪切图片
    public void cropRawPhoto(String temp, int Resultrequest) {
        // Opens the camera's temp file and asks for a square crop returned inline as a bitmap
        // (return-data), which getBitmapImg reads from the "data" extra.
        Uri uri = Uri.fromFile(new File(getExternalFilesDir(null), temp));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //设置宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 宽高输出像素值
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, Resultrequest);
    }

    public Bitmap getBitmapImg(String tempFile, String file, Intent data){
        // The cropped bitmap comes back in the result intent and is saved under the final name in
        // internal storage; the raw temp capture is then deleted.
        Bitmap icon = data.getParcelableExtra("data");
        boolean result = ActivityUtil.writeBitmapToLocal(icon, getFilesDir().getAbsolutePath(), file);
        File temp = new File(getExternalFilesDir(null), tempFile);
        if (temp.exists()) {
            temp.delete();
        }
        L.d("uploadCustomerPhoto:" + result);
        File iconFile = new File(getFilesDir().getAbsolutePath(), file);
        if (iconFile.exists()) {
            L.d("uploadCustomerPhoto:file exists");
        }
        // Decodes the image from the saved file rather than returning the intent's bitmap, so the
        // view shows what was written to disk; decodeFile returns null if the file cannot be read.
        return BitmapFactory.decodeFile(iconFile
                .getAbsolutePath());
    }
}
