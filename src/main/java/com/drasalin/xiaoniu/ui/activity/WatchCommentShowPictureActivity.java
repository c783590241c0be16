/*
 * Shows a read-only comment screen: initView sets the title, hides the answer-comment panel and
 * finds the title-bar back image, and a tap on that image closes the screen.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

public class WatchCommentShowPictureActivity extends BaseActivity {

    private LinearLayout ll_answer_comment;
    private ImageView back;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_answer_comment);

        TextView titleMiddle = (TextView) getViewById(R.id.title_middle);
        titleMiddle.setText("查看评论");
        ll_answer_comment = (LinearLayout) getViewById(R.id.ll_answer_comment);
        back = (ImageView) getViewById(R.id.title_left);

        // The answer-comment panel from the shared layout is set to GONE, so it takes no space on
        // this view-only screen.
        ll_answer_comment.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
    }


}
