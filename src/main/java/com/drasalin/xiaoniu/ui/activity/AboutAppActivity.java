/*
 * About screen whose barcode image also works as a hidden switch: nine taps, each within one
 * second of the last, flip a stored "bugtags" boolean through SpUtils and show a dialog asking for
 * a restart. initView reads the stored value once into flag, clickNineToast counts taps over time,
 * and onClick acts when the count reaches nine and then resets the counter.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.SpUtils;

public class AboutAppActivity extends BaseActivity {

    private TextView title;
    private ImageView back;
    private ImageView barCode_xiaoniu;
    private SpUtils spUtils;
    /**
     * 1 when the stored "bugtags" value was true at initView, 0 otherwise; onClick chooses which
     * way to flip the stored value from this.
     */
    private int flag = 0;
    /**
     * Time of the last counted tap in milliseconds, or 0 when no run of taps is in progress.
     */
    private long clickTime = 0;
    private int clickCount = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_app);
        title = (TextView)getViewById(R.id.title_middle);
        title.setText("关于");
        back = (ImageView)getViewById(R.id.title_left);
        barCode_xiaoniu = (ImageView)getViewById(R.id.barCode_xiaoniu);
        ImageView viewById = (ImageView)getViewById(R.id.title_right);
        spUtils = new SpUtils(this);
        if (spUtils.getMessBoolean("bugtags",false)) {
            flag = 1;
        }else{
            flag = 0;
        }
    }


    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        barCode_xiaoniu.setOnClickListener(this);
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
            case R.id.barCode_xiaoniu:
                clickNineToast();
                // Reaching nine clears both counters first, so a tenth tap starts a new run at
                // one.
                if (clickCount == 9) {
                    clickTime = 0;
                    clickCount = 0;
                    if (flag == 0) {
                        AlertDialog.Builder builder;
                        spUtils.addMess("bugtags",true);
                        builder = new AlertDialog.Builder(AboutAppActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("Bugtags已经生效，请重启APP");
                        builder.show();
                        break;
                    } else if (flag == 1) {
                        AlertDialog.Builder builder;
                        spUtils.addMess("bugtags",false);
                        builder = new AlertDialog.Builder(AboutAppActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("Bugtags已经失效，请重启APP");
                        builder.show();
                        break;
                    }
                }
                break;
        }
    }

    public void clickNineToast() {
        long currentTime = System.currentTimeMillis();
        if (clickTime == 0) {
            clickCount++;
            clickTime = currentTime;
        } else {
            // A tap 1000 ms or less after the previous one extends the run, so taps at 0, 600 and
            // 1500 ms give a count of 3. A longer gap drops the run to 0 without counting this
            // tap, so the next tap starts again at 1.
            if ((currentTime - clickTime) <= 1000) {
                clickCount++;
                clickTime = currentTime;
            } else {
                clickTime = 0;
                clickCount = 0;
            }
        }
    }
}
