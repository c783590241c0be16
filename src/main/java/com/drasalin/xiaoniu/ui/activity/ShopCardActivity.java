/*
 * Shows either a shop business card or a shop licence screen from one layout, chosen by the int
 * "type" intent extra. A value of 0, which is also the default when the extra is absent, shows the
 * first content block titled "店铺名片" and hides the right icon. Any other value shows the second
 * block titled "店铺执照" with the more icon. initView finds the views, setListener attaches the
 * handlers, and processLogic picks the variant. The enter button is enabled only while the input
 * field has text.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.DiaLogUtil;
import com.drasalin.xiaoniu.util.StringUtils;

public class ShopCardActivity extends BaseActivity {


    private TextView mTitleTv;
    private ImageView mBackIv;
    private ImageView mRightIv;
    private RelativeLayout mContent1;
    private TextView shareTv;
    private TextView companyName;
    private TextView managerName;
    private ImageView headIv;
    private ImageView qrCodeIv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_card);
        mTitleTv = getViewById(R.id.title_middle);
        mBackIv = getViewById(R.id.title_left);
        mRightIv = getViewById(R.id.title_right);
        mContent1 = getViewById(R.id.shop_card_content1);
        shareTv = getViewById(R.id.shop_card_share_btn);
        companyName = getViewById(R.id.shop_card_company_name);
        managerName = getViewById(R.id.shop_card_user_name);
        headIv = getViewById(R.id.shop_card_head_img);
        qrCodeIv = getViewById(R.id.shop_card_qr_code_iv);
        // These fields are declared at the bottom of the class, which Java allows; they are
        // assigned here like the others.
        mContent2 = getViewById(R.id.shop_card_content2);
        signEt= getViewById(R.id.shop_card_et);
        signIv= getViewById(R.id.shop_card_code_iv);
        enterTv= getViewById(R.id.shop_card_enter_btn);

    }

    @Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        enterTv.setOnClickListener(this);
        signEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the whole field after every change, e.g. deleting the last character
                // turns the button back to disabled with gray text and a gray background.
                if(!StringUtils.isEmpty(signEt.getText())){
                    enterTv.setEnabled(true);
                    enterTv.setTextColor(getResources().getColor(R.color.white));
                    enterTv.setBackgroundResource(R.drawable.red_3corners_btn_bg);
                }else {
                    enterTv.setEnabled(false);
                    enterTv.setTextColor(getResources().getColor(R.color.gray_btn_bg_pressed_color));
                    enterTv.setBackgroundResource(R.drawable.gray_3corners_btn_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // A missing extra reads as 0 and so shows the business card variant.
        type = getIntent().getIntExtra("type",0);
        if(type==0){
            mTitleTv.setText("店铺名片");
            mRightIv.setVisibility(View.GONE);
            mContent2.setVisibility(View.GONE);
            mContent1.setVisibility(View.VISIBLE);
        }else {
            mTitleTv.setText("店铺执照");
            mRightIv.setImageResource(R.mipmap.more_point);
            mRightIv.setVisibility(View.VISIBLE);
            mContent1.setVisibility(View.GONE);
            mContent2.setVisibility(View.VISIBLE);
        }
    }

    private final String TAG = getClass().getSimpleName();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.shop_card_share_btn:
                // Opens the share popup anchored to the share button.
                DiaLogUtil.showSharePopup(this,shareTv);
                break;
        }
    }
    private int type;
    private LinearLayout mContent2;
    private EditText signEt;
    private ImageView signIv;
    private TextView enterTv;
}
