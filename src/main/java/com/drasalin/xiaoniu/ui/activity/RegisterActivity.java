/*
 * Drives a phone-number registration form: the user enters a mobile number, asks for an SMS or
 * voice code, sets a password twice and then submits or moves on to a details screen. A code
 * request first runs a user lookup, and only the exact "unregistered" reply in onSuccess goes on
 * to send the code, with isVoice carried from the click into the callbacks to choose "sms" or
 * "voice". The returned code is kept in sendCode and the looked-up number in phone_num, and the
 * next button checks the typed values against both before filling userRegister. The text watcher
 * and the agreement image share the four filled flags that enable the next button. Type 3 submits
 * from here and closes on the "注册" reply, while other types pass userRegister to
 * RegisterDetailsActivity and close when it returns result code 5.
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
import com.drasalin.xiaoniu.model.UserRegister;
import com.drasalin.xiaoniu.util.CountDownButtonHelper;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.util.ToastUtil;

import java.io.File;

/**
 * @Description: 验证短信验证码
 */

public class RegisterActivity extends BaseActivity implements RequestUtil.OnFindUserListener,
        RequestUtil.OnSendVerificationListener, RequestUtil.OnRegisterNewUserListener {

    private ImageView back;
    private RequestUtil requestUtil;
    private Button register_get_verification_btn;
    private Button register_next_btn;
    private EditText mobileEt;
    private EditText edit_register_verification;
    private EditText edit_register_setting_pwd;
    private EditText edit_register_sure_pwd;
    private TextView register_write_phone_aim;
    private TextView register_agreement_tv;
    // 密码已填写
    private boolean password_state;
    //确认密码已填写
    private boolean sure_password_state;
    // 验证码已填写
    private boolean verification_state;
    // 手机号已填写
    private boolean mobile_state;
    // 发送成功的验证码
    private String sendCode;
    /**
     * Trimmed number that passed the lookup and was sent a code; submit rejects a different
     * number, so editing the number after a request needs a new request.
     */
    private String phone_num;
    private ImageView register_agree_protocol_img;
    /**
     * Matched in onActivityResult to spot the return from RegisterDetailsActivity.
     */
    private static final int REGISTER_DETAILS_REQUEST = 1006;
    //用户注册的对象
    private UserRegister userRegister;
    private SpUtils spUtils;
    private TextView voice_verify;
    /**
     * Passed as all three file arguments of registerNewUser in the type-3 path.
     */
    private File file;
    //注册类型
    private int type;
    /**
     * Set by whichever button starts the lookup and read later in onSuccess and
     * onSendVerification, so it must be set before getFindUser is called.
     */
    private boolean isVoice = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);

        // 获取注册的类型
        type = getIntent().getIntExtra("RegisterType", 0);
        requestUtil = new RequestUtil(this);
        userRegister = new UserRegister();
        spUtils = new SpUtils(context);

        TextView t = (TextView) getViewById(R.id.title_middle);
        t.setText("会员注册");
        back = (ImageView) getViewById(R.id.title_left);
        voice_verify = (TextView) getViewById(R.id.voice_verify);

        edit_register_setting_pwd = (EditText) getViewById(R.id.edit_register_setting_pwd);
        edit_register_sure_pwd = (EditText) getViewById(R.id.edit_register_sure_pwd);
        edit_register_verification = (EditText) getViewById(R.id.edit_register_verification);

        register_write_phone_aim = (TextView) getViewById(R.id.register_write_phone_aim);
        register_agreement_tv = (TextView) getViewById(R.id.register_agreement_tv);
        register_next_btn = (Button) getViewById(R.id.register_next_btn);
        // Type picks the hint text and the user type label; only type 3 renames the button,
        // because only that type submits from this screen.
        if (type == 1) {
            register_write_phone_aim.setText("请认真填写，卖家配送时会及时联系您!");
            userRegister.setUsertype("会员");
        } else if (type == 2) {
            register_write_phone_aim.setText("请认真填写，买家会及时联系您咨询发货速度!");
            userRegister.setUsertype("供应商");
        } else if (type == 3) {
            register_write_phone_aim.setText("请认真填写，卖家配送时会及时联系您!");
            userRegister.setUsertype("小C");

            register_next_btn.setText("立即注册");
        }
        // 注册协议
        register_agree_protocol_img = (ImageView) getViewById(R.id.register_agree_protocol_img);
        register_get_verification_btn = (Button) getViewById(R.id.register_get_verification_btn);
        mobileEt = (EditText) getViewById(R.id.edit_register_phone);


    }

    @Override
    protected void setListener() {
        // Every click goes to onClick here; all four fields share one watcher, so any edit
        // recomputes every flag.
        back.setOnClickListener(this);
        register_agree_protocol_img.setOnClickListener(this);
        register_next_btn.setOnClickListener(this);
        register_get_verification_btn.setOnClickListener(this);
        mobileEt.addTextChangedListener(mTextWatcher);
        edit_register_verification.addTextChangedListener(mTextWatcher);
        edit_register_setting_pwd.addTextChangedListener(mTextWatcher);
        edit_register_sure_pwd.addTextChangedListener(mTextWatcher);
        register_agreement_tv.setOnClickListener(this);
        voice_verify.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.register_get_verification_btn:
                // Only a number of exactly 11 characters, counted untrimmed, starts the lookup;
                // isVoice false makes the later callbacks request an SMS code and start the
                // countdown.
                if (mobileEt.getText().toString().length() != 0 && mobileEt.getText().toString().length() == 11) {
					isVoice = false;
                    requestUtil.getFindUser("http://www.shop.example/api/v1/users/search",
                            mobileEt.getText().toString(), this);
                } else {
                    ToastUtil.show("输入的手机号位数不正确");
                }
                break;
            case R.id.register_agree_protocol_img:
                // 图片选中表示未同意协议
                if (register_agree_protocol_img.isSelected()) {
                    // Reuses the same four flags as the watcher to restore the button when the
                    // image is unselected; selecting the image always disables the button.
                    if (mobile_state && verification_state && password_state
                            && sure_password_state) {
                        register_next_btn.setSelected(true);
                        register_next_btn.setEnabled(true);
                        register_next_btn.setTextColor(Color.WHITE);
                    } else {
                        register_next_btn.setEnabled(false);
                        register_next_btn.setSelected(false);
                        register_next_btn.setTextColor(0x22000000);
                    }
                    register_agree_protocol_img.setSelected(false);
                } else {
                    register_agree_protocol_img.setSelected(true);
                    register_next_btn.setSelected(false);
                    register_next_btn.setEnabled(false);
                    register_next_btn.setTextColor(0x22000000);
                }
                break;
            case R.id.register_agreement_tv:
                Intent i = new Intent(RegisterActivity.this, WebViewActivity.class);
                // WebViewActivity reads the page address from the "url" extra.
                i.putExtra("url", "demo.shop.example:3000/zcxy/zcxy");
                startActivity(i);
                break;
            case R.id.register_next_btn:
                // Checks run in order (code, matching passwords, trimmed length of at least 6,
                // unchanged number) and the first failure shows its toast; e.g. "abc12" typed
                // twice matches but has length 5, so both password fields are cleared.
                if (!edit_register_verification.getText().toString().trim().equals(sendCode)) {
                    showToast("请输入正确的验证码");
                } else if (!edit_register_sure_pwd.getText().toString().trim().equals(edit_register_setting_pwd.getText().toString().trim())) {
                    showToast("密码设置不一致，请重新设置");
                    edit_register_sure_pwd.setText("");
                    edit_register_setting_pwd.setText("");
                } else if (edit_register_sure_pwd.getText().toString().trim().length() < 6) {
                    showToast("密码设置不少于6位，请重新设置");
                    edit_register_sure_pwd.setText("");
                    edit_register_setting_pwd.setText("");
                } else if (!mobileEt.getText().toString().trim().equals(phone_num)) {
                    showToast("此手机号与输入的验证码不相符");
                } else {
                    // Mobile and passwords are stored untrimmed and the code trimmed, though the
                    // checks above compared trimmed values.
                    userRegister.setMobile(mobileEt.getText().toString());
                    userRegister.setCode(edit_register_verification.getText().toString().trim());
                    userRegister.setPassword(edit_register_setting_pwd.getText().toString());

                    userRegister.setPassword_confirmation(edit_register_sure_pwd.getText().toString());
                    // Type 3 uses the phone number as both company and real name, takes location
                    // from saved SpUtils keys (district fills both county and address) and sets a
                    // fixed company type before posting.
                    if (type == 3) {
                        userRegister.setCompanyname(mobileEt.getText().toString());
                        userRegister.setRealname(mobileEt.getText().toString());
                        userRegister.setProvince(spUtils.getMessString("location_province"));
                        userRegister.setCity(spUtils.getMessString("location_city_c"));
                        userRegister.setCounty(spUtils.getMessString("location_district"));
                        userRegister.setAddress(spUtils.getMessString("location_district"));
                        userRegister.setCompanytype("57d26b4ac3666e38eb4b4e50");

                        // Dismissed in onRegisterNewUser.
                        showLoadingDialog(null);
                        // 注册提交
                        requestUtil.registerNewUser("http://www.shop.example/api/v1/users", userRegister, file, file, file, this);
                    } else {
                        // Hands the partly filled userRegister on under "UserRegister"; this
                        // screen closes when that activity returns result 5.
                        intent = new Intent(this, RegisterDetailsActivity.class);
                        intent.putExtra("UserRegister", userRegister);
                        startActivityForResult(intent, REGISTER_DETAILS_REQUEST);

                    }

                }

                break;
			case R.id.voice_verify:
				if (mobileEt.getText().toString().length() != 0 && mobileEt.getText().toString().length() == 11) {
					isVoice = true;
					requestUtil.getFindUser("http://www.shop.example/api/v1/users/search",
                            mobileEt.getText().toString(), this);
				} else {
					ToastUtil.show("输入的手机号位数不正确");
				}
				break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String s) {
        // Registered is matched with contains and unregistered with equals; any other reply does
        // nothing and shows nothing.
        if (s.contains("手机号已注册!")) {
            showToast("手机号已注册!");
            mobileEt.setText("");
        } else if (s.equals("手机号未注册!")) {
            // Records the trimmed number that the submit check later compares against.
            phone_num = mobileEt.getText().toString().trim();
            if (isVoice) {
				// Both branches open the same dialog, which onSendVerification dismisses; only the
				// mode string sent differs.
				showLoadingDialog("正在获取验证码...");
				requestUtil.sendVerificaion("http://www.shop.example/api/v1/users/verifycode", phone_num, "voice", this);
			} else {
				showLoadingDialog("正在获取验证码...");
				requestUtil.sendVerificaion("http://www.shop.example/api/v1/users/verifycode", phone_num, "sms", this);
			}
        }
    }

    @Override
    public void onFairsure(String message) {
        // Shows the message passed to this callback as a toast.
        showToast(message);
    }

    @Override
    public void onSendVerification(String s, String string) {
        // Dismissed before any check so every reply closes the dialog.
        dismissLoadingDialog();
        if (s.equals("没有网络连接")) {
            showToast(s);
        } else {
            // An empty code stores nothing and shows no toast; only the SMS path starts the
            // countdown helper on the get-code button with 60 and 1.
            if (!string.equals("")) {
				if (!isVoice) {
					CountDownButtonHelper countDownButtonHelper = new CountDownButtonHelper(register_get_verification_btn, "获取验证码", 60, 1);
					countDownButtonHelper.start();
				}
                ToastUtil.showRight("已发送");
                // Each successful send replaces the stored code, so only the latest one passes the
                // submit check.
                sendCode = string;
            }
        }
    }

    /**
     * 输入框的监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable s) {
            // All four flags are read from their fields rather than from s, so the result is the
            // same whichever field changed.
            mobile_state = mobileEt.getText().length() > 0;
            verification_state = edit_register_verification.getText()
                    .length() > 0;
            password_state = edit_register_setting_pwd.getText()
                    .length() > 0;
            sure_password_state = edit_register_sure_pwd.getText()
                    .length() > 0;

            // Enables the button only when all four fields are non-empty and the agreement image
            // is not selected.
            if (mobile_state && verification_state && password_state
                    && sure_password_state && !register_agree_protocol_img.isSelected()) {
                register_next_btn.setSelected(true);
                register_next_btn.setEnabled(true);
                register_next_btn.setTextColor(Color.WHITE);
            } else {
                register_next_btn.setEnabled(false);
                register_next_btn.setSelected(false);
                register_next_btn.setTextColor(0x22000000);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 for the details request closes this screen; any other result leaves
        // the form as filled.
        if (requestCode == REGISTER_DETAILS_REQUEST && resultCode == 5) {
            finish();
        }
    }

    @Override
    public void onRegisterNewUser(String result) {

        // Closes the dialog opened before the type-3 submit, whatever the reply.
        dismissLoadingDialog();
        // Only "注册" counts as success and closes; "0" shows a poor-network toast, and every other
        // reply keeps the form open for another try.
        if (result.equals("注册")) {
            showToast("注册成功");
            finish();
        } else if (result.equals("网络有问题")) {
            showToast(result);
        } else if (result.equals("0")) {
            showToast("网络不佳");
        } else {
            showToast("注册失败");
        }
    }
}
