package com.drasalin.xiaoniu.ui.activity.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;
import com.drasalin.xiaoniu.util.RequestUtil;

import java.io.File;

/**
 * After the photo identity check: sends the three photos that AtonceTestifyByPhotoActivity saved
 * in internal storage and shows whether they now wait for the audit.
 */
public class PhotoVerifyActivity extends BaseActivity implements RequestUtil.OnUploadVerifyPhotosListener {

    private static final String[] PHOTOS = {"half_body_image.jpg", "id_positive_image.jpg", "id_reverse_image.jpg"};

    private View back;
    private View finishBtn;
    private TextView state;
    private TextView tip;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_verify);
        ((TextView) getViewById(R.id.title_middle)).setText("身份认证");
        back = getViewById(R.id.title_left);
        finishBtn = getViewById(R.id.photo_verify_finish);
        state = getViewById(R.id.photo_verify_state);
        tip = getViewById(R.id.photo_verify_tip);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        state.setText("正在提交");
        new RequestUtil(context).uploadVerifyPhotos(photo(0), photo(1), photo(2), this);
    }

    private File photo(int i) {
        File f = new File(getFilesDir(), PHOTOS[i]);
        return f.exists() ? f : null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        finish();
    }

    @Override
    public void onUploadVerifyPhotosSuccess(String message) {
        state.setText("审核中");
        tip.setText(message);
    }

    @Override
    public void onUploadVerifyPhotosFailure(String message) {
        state.setText("提交失败");
        tip.setText(message);
    }
}
