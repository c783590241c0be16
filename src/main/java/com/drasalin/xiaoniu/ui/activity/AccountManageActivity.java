/*
 * Shows the account management screen. On creation it fetches the user's info behind a loading
 * dialog, then chains a company-type lookup that turns the stored type id into a label.
 * onGetUserInfoSuccess saves companyProperties_id and busp and only then requests the type list,
 * which onGetCompanyTypeSuccess matches against that id. Row clicks open the address,
 * account-safety and business-license screens, and the license screen receives busp.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.CompanyType;
import com.drasalin.xiaoniu.model.GetUserInfo;
import com.drasalin.xiaoniu.model.User;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;

import java.util.List;

public class AccountManageActivity extends BaseActivity implements RequestUtil.OnGetUserInfoListener, RequestUtil.OnGetCompanyTypeListener{
	private ImageView back;
	private TextView title;
	private RelativeLayout addressManage;
	private RelativeLayout account_safe;
	private RelativeLayout rl_company_properties;
	private TextView company_properties_text;
    private GetUserInfo getUserInfo;
	private SpUtils spUtils;
	private User user;
	private RelativeLayout rl_shop_name;
	private RequestUtil requestUtil;
	private TextView shop_name_text;
	/**
	 * Company type id taken from the user info and compared with each CompanyType's _id to pick
	 * the label to display.
	 */
	private String companyProperties_id;
	private RelativeLayout rl_business_license;

	private static int output_X = 100, output_Y = 100;
	private static final String PHOTO_FILE_NAME = "head_image.jpg";
	private static final String PHOTO_FILE_NAME_TEMP = "head_image_temp.jpg";
	/**
	 * Value from getBusp() handed to the license screen; it stays null until the user info has
	 * loaded.
	 */
	private String busp;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_account_manage);
		requestUtil = new RequestUtil(context);
		spUtils = new SpUtils(context);
		user = spUtils.getCurrentUser();
		title = (TextView) getViewById(R.id.title_middle);
		title.setText("账户管理");
		back = (ImageView) getViewById(R.id.title_left);
		addressManage = (RelativeLayout) getViewById(R.id.account_address_manage);
		rl_company_properties = (RelativeLayout) getViewById(R.id.rl_company_properties);
		company_properties_text = (TextView) getViewById(R.id.company_properties_text);
		shop_name_text = (TextView) getViewById(R.id.shop_name_text);
		rl_shop_name = (RelativeLayout) getViewById(R.id.rl_shop_name);
		account_safe = (RelativeLayout) getViewById(R.id.account_safe);
		rl_business_license = (RelativeLayout) getViewById(R.id.rl_business_license);
		getUserInfo = new GetUserInfo();
		// The dialog is dismissed in either getUserInfo callback, success or failure.
		showLoadingDialogCancel(null);
		requestUtil.getUserInfo(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		addressManage.setOnClickListener(this);
		account_safe.setOnClickListener(this);
		rl_business_license.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.account_address_manage:// 地址管理
			Intent intent = new Intent(AccountManageActivity.this,
					AddressManageActivity.class);
			startActivity(intent);
			break;
		case R.id.account_safe:
			Intent intent3 = new Intent(AccountManageActivity.this,
					AccountSafeActivity.class);
			startActivity(intent3);
			break;
			// busp goes out as the "busp" extra, so a click before the user info arrives passes
			// null.
			case R.id.rl_business_license:
				Intent intent2 = new Intent(this, WatchBusinessLicenseActivity.class);
				intent2.putExtra("busp", busp);
				startActivity(intent2);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onGetUserInfoSuccess(GetUserInfo getUserInfo) {
		dismissLoadingDialog();
		// A null result is replaced with an empty GetUserInfo, so the getters below are called on
		// an object rather than on null.
		if(getUserInfo == null){
            this.getUserInfo = new GetUserInfo();
        }else {
            this.getUserInfo = getUserInfo;
        }
        shop_name_text.setText(this.getUserInfo.getShopname());
        companyProperties_id = this.getUserInfo.getCompanytype();
		busp = this.getUserInfo.getBusp();
        // The type lookup starts only after companyProperties_id is set, because the match depends
        // on it; no loading dialog covers this second request.
        requestUtil.getCompanyType(this);
	}

	@Override
	public void onGetUserInfofailure(String msg) {
		dismissLoadingDialog();
		showToast(msg);
	}

	@Override
	public void onGetCompanyTypeSuccess(List<CompanyType> list) {
		// The first entry whose _id equals the stored id sets the label, and the loop stops there;
		// with no match the text keeps its layout value.
		for(CompanyType companyType : list){
            if(companyType.get_id().equals(companyProperties_id)){
                company_properties_text.setText(companyType.getType());
                break;
            }
        }
	}

	@Override
	public void onGetCompanyTypeFailure(String msg) {
		// Only a toast is shown; the company label keeps its layout text.
		showToast(msg);
	}
}
