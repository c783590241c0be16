/*
 * Shows a business-license image whose path comes from the busp intent extra, loading it through
 * the inherited imageLoader and options after prefixing a fixed host. The back button is the only
 * control wired up.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.MyLog;

/**
 * 查看营业执照
 */
public class WatchBusinessLicenseActivity extends BaseActivity {

    private EditText nickName;
    private ImageView back;
    private ImageView img_business_license;
    /**
     * No separator is added before this value, so it has to carry its own leading slash to form a
     * valid path.
     */
    private String busp;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_watch_business_license);
        ((TextView) getViewById(R.id.title_middle)).setText("营业执照");
        back = getViewById(R.id.title_left);
        img_business_license = getViewById(R.id.img_business_license);

        busp = getIntent().getStringExtra("busp");

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        MyLog.d("busp", "http://www.shop.example" + busp);

        // imageLoader and options come from BaseActivity; the request uses the same concatenated
        // address that is logged just above.
        imageLoader.displayImage("http://www.shop.example" + busp, img_business_license, options);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                WatchBusinessLicenseActivity.this.finish();
                break;
        }
    }

}
