/*
 * Shows a real-name certification form that is read-only or editable depending on the launch
 * intent. When both the truename and idnumber extras are non-empty, initView fills and locks the
 * fields, hides the finish button and stores the certified flag through SpUtils; otherwise it
 * clears both fields for input. Pressing finish relaunches this same activity with the typed
 * values as those extras and closes the current instance. If both values are non-empty, the new
 * instance therefore opens in the read-only branch. Both fields are also watched so that the
 * finish button's colours and clickability follow whether the edited text is empty.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.SpUtils;

public class TrueNameCertificationActivity extends BaseActivity implements TextWatcher {
    private ImageView back;
    private TextView title;
    private EditText trueName;//真实姓名
    private EditText idNumber;//身份证号
    private Button certificationFinish;//完成
    private TextView description;//认证描述

    private SpUtils spUtils;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_true_name_certification);
        spUtils = new SpUtils(getApplicationContext());
        title = getViewById(R.id.title_middle);
        title.setText("实名认证");
        back = getViewById(R.id.title_left);
        trueName = getViewById(R.id.true_name);
        idNumber = getViewById(R.id.id_number);
        certificationFinish = getViewById(R.id.true_name_certification_finish);
        description = getViewById(R.id.certification_description);

        // Both extras must be non-null and non-empty; a missing or empty value in either one sends
        // the screen to the editable branch.
        Intent it = getIntent();
        //如果不为空
        if (it.getStringExtra("truename") != null && !it.getStringExtra("truename").equals("")
                && it.getStringExtra("idnumber") != null && !it.getStringExtra("idnumber").equals("")) {
            trueName.setText(it.getStringExtra("truename"));
            // Making the field unfocusable keeps it from taking keyboard input, so the values
            // passed in stay as shown.
            trueName.setFocusable(false);
            idNumber.setText(it.getStringExtra("idnumber"));
            idNumber.setFocusable(false);
            description.setText("你已通过实名认证");
            certificationFinish.setVisibility(View.GONE);

            //本地认证状态标志位改为已认证
            spUtils.addMess("certificationState", "已认证");
        } else {
            trueName.setFocusable(true);
            idNumber.setFocusable(true);
            trueName.setText("");
            idNumber.setText("");
            description.setText("实名认证成功后不可修改，请谨慎填写。");
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        trueName.addTextChangedListener(this);
        idNumber.addTextChangedListener(this);
        certificationFinish.setOnClickListener(this);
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
            case R.id.true_name_certification_finish:
                // The typed strings are passed unchanged, and the relaunched instance treats any
                // two non-empty strings as already certified.
                Intent intent = new Intent(this, TrueNameCertificationActivity.class);
                intent.putExtra("truename", trueName.getText().toString());
                intent.putExtra("idnumber", idNumber.getText().toString());
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit in either field turns the button active; afterTextChanged runs after this and
        // reverts it if that field ended up empty.
        certificationFinish.setBackgroundColor(Color.parseColor("#C92481"));
        certificationFinish.setTextColor(Color.parseColor("#FFFFFF"));
        certificationFinish.setClickable(true);

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the field being edited is tested, so emptying one field disables the button even
        // when the other still has text, and typing in either field re-enables it.
        if (s.toString() == null || s.toString().equals("")) {
            certificationFinish.setBackgroundColor(Color.parseColor("#EFEFEF"));
            certificationFinish.setTextColor(Color.parseColor("#575757"));
            certificationFinish.setClickable(false);
        }
    }
}
