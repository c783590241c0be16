/*
 * Lets the user pick one of three registration account types and hands off to RegisterActivity.
 * initView inflates the layout and looks up the three buttons, setListener routes their clicks to
 * this activity's onClick, and onClick maps the tapped button to an integer passed as the
 * "RegisterType" extra.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drasalin.xiaoniu.R;

/**
 * @Description:选择注册账号类型 采购商,销售商，集团采购
 */

public class RegisterChooseAccountActivity extends BaseActivity {
    /**
     * Assigned in initView; setListener dereferences them, so it must run after initView.
     */
    private Button register_buy_btn;
    private Button register_sell_btn;
    private Button register_group_btn;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_choose_account);

        register_buy_btn = (Button) getViewById(R.id.register_buy_btn);
        register_sell_btn = (Button) getViewById(R.id.register_sell_btn);
        register_group_btn = (Button) getViewById(R.id.register_group_btn);

    }

    @Override
    protected void setListener() {
        register_buy_btn.setOnClickListener(this);
        register_sell_btn.setOnClickListener(this);
        register_group_btn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        // Buy sends 1, sell sends 2, group sends 3; any other view id is ignored.
        switch (v.getId()) {
            case R.id.register_buy_btn:
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("RegisterType", 1);
                startActivity(intent);
                // Finishing here removes this chooser from the back stack, so backing out of
                // RegisterActivity does not return to it.
                finish();
                break;
            case R.id.register_sell_btn:
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("RegisterType", 2);
                startActivity(intent);
                finish();
                break;
            case R.id.register_group_btn:
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("RegisterType", 3);
                startActivity(intent);
                finish();
                break;
            default:
                break;

        }

    }
}
