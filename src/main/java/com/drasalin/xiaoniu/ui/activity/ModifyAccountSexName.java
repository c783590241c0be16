/*
 * Shows a three-choice sex picker that marks the value received in the "sex" extra and returns the
 * tapped choice to the caller. initView finds the views and reads the extra, and processLogic
 * shows the check mark that matches it. onClick moves the mark, puts the choice under "select_sex"
 * with RESULT_OK and closes the screen. Leaving through the title-bar back arrow finishes without
 * setting any result.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;

public class ModifyAccountSexName extends BaseActivity {
    private ImageView back;
    private ImageView sexManSelect;// 选择性别男
    private ImageView sexWomanSelect;//女
    private ImageView sexElseSelect;//保密

    private RelativeLayout rl_sex_man_select;
    private RelativeLayout rl_sex_woman_select;
    private RelativeLayout rl_sex_else_select;

    /**
     * Read in initView and compared in processLogic, so processLogic relies on initView having run
     * first. Only the exact strings "男", "女" and "保密" are matched.
     */
    private String sex;//传递过来的值

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_account_sex);

        TextView title=(TextView)getViewById(R.id.title_middle);
        title.setText("修改性别");
        back=(ImageView)getViewById(R.id.title_left);
        sexManSelect=(ImageView)getViewById(R.id.sex_man_select);
        sexWomanSelect=(ImageView)getViewById(R.id.sex_woman_select);
        sexElseSelect=(ImageView)getViewById(R.id.sex_else_select);

        rl_sex_man_select = (RelativeLayout) getViewById(R.id.rl_sex_man_select);
        rl_sex_woman_select = (RelativeLayout) getViewById(R.id.rl_sex_woman_select);
        rl_sex_else_select = (RelativeLayout) getViewById(R.id.rl_sex_else_select);

        sex = getIntent().getStringExtra("sex");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // Clicks are registered on the whole rows, not on the check-mark images, so each full row
        // is the touch target.
        rl_sex_man_select.setOnClickListener(this);
        rl_sex_woman_select.setOnClickListener(this);
        rl_sex_else_select.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // For any other value none of the branches run, and the three marks keep the visibility
        // the layout gave them.
        if (sex.equals("男")) {
            sexManSelect.setVisibility(View.VISIBLE);
            sexWomanSelect.setVisibility(View.INVISIBLE);
            sexElseSelect.setVisibility(View.INVISIBLE);
        } else if (sex.equals("女")) {
            sexManSelect.setVisibility(View.INVISIBLE);
            sexWomanSelect.setVisibility(View.VISIBLE);
            sexElseSelect.setVisibility(View.INVISIBLE);
        } else if (sex.equals("保密")) {
            sexManSelect.setVisibility(View.INVISIBLE);
            sexWomanSelect.setVisibility(View.INVISIBLE);
            sexElseSelect.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.rl_sex_man_select:
                // Each selection case sets all three marks so exactly one is visible. It then
                // returns the same literal that processLogic recognises, so the returned value can
                // be matched again when it is passed back in as "sex".
                sexManSelect.setVisibility(View.VISIBLE);
                sexWomanSelect.setVisibility(View.INVISIBLE);
                sexElseSelect.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                intent.putExtra("select_sex","男");
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.rl_sex_woman_select:
                sexManSelect.setVisibility(View.INVISIBLE);
                sexWomanSelect.setVisibility(View.VISIBLE);
                sexElseSelect.setVisibility(View.INVISIBLE);
                Intent intent1 = new Intent();
                intent1.putExtra("select_sex","女");
                setResult(RESULT_OK,intent1);
                finish();
                break;
            case R.id.rl_sex_else_select:
                sexManSelect.setVisibility(View.INVISIBLE);
                sexWomanSelect.setVisibility(View.INVISIBLE);
                sexElseSelect.setVisibility(View.VISIBLE);
                Intent intent2 = new Intent();
                intent2.putExtra("select_sex","保密");
                setResult(RESULT_OK,intent2);
                finish();
                break;
        }
    }
}
