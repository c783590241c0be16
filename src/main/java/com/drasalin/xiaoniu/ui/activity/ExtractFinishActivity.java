/*
 * Shows one withdrawal's amount, state and time from the intent, with no network request. Both the
 * back arrow and the finish button just close the screen.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.WithdrawInfo;

/**
 * 提现详情: the withdrawal it is started with ("withdrawInfo"), just applied for or picked from the
 * withdrawal records.
 */
public class ExtractFinishActivity extends BaseActivity {
    private ImageView back;
    private Button finishBtn;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_extract_finish);
        ((TextView) getViewById(R.id.title_middle)).setText("提现详情");
        back = (ImageView) getViewById(R.id.title_left);
        finishBtn = (Button) getViewById(R.id.extract_finish_btn);
        // May be null when the screen starts without this extra.
        WithdrawInfo info = (WithdrawInfo) getIntent().getSerializableExtra("withdrawInfo");
        // Without the extra, the three fields keep their layout defaults instead of throwing.
        if (info != null) {
            ((TextView) getViewById(R.id.extract_finish_money)).setText(info.getMoney());
            ((TextView) getViewById(R.id.extract_finish_state)).setText(info.getState());
            ((TextView) getViewById(R.id.extract_finish_time)).setText(info.getCreated_at());
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
            // Falls through, so both controls share the same action.
            case R.id.extract_finish_btn:
                finish();
                break;
        }
    }
}
