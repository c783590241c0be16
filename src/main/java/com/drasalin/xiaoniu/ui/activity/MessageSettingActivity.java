/*
 * A settings screen titled "消息设置" whose only behaviour is the back arrow, which closes the
 * activity.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

/**
 * 消息设置
 *
 */
public class MessageSettingActivity extends BaseActivity {

    private TextView title;
    private ImageView back;

    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.message_setting);
        title = (TextView) getViewById(R.id.title_middle);
        back = (ImageView) getViewById(R.id.title_left);

    }

    protected void setListener() {
        back.setOnClickListener(this);

    }

    protected void processLogic(Bundle savedInstanceState) {
        // The title is set here rather than in the layout, because the shared title bar is reused
        // across screens.
        title.setText("消息设置");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back arrow in the shared title bar closes this screen.
            case R.id.title_left:
                finish();
                break;
        }
    }

}
