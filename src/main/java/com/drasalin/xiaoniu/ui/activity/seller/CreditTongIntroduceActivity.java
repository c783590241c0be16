/*
 * Shows the introduction text already set in the layout and recolors every occurrence of 信用通 in
 * it, leaving the rest of the text unchanged. The back arrow is the only click handled.
 */
package com.drasalin.xiaoniu.ui.activity.seller;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreditTongIntroduceActivity extends BaseActivity{
	private ImageView back;
	private TextView credit_tong_text_introduce;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_credit_tong_introduce);
		back = (ImageView)getViewById(R.id.title_left);
		((TextView) getViewById(R.id.title_middle)).setText("信用通");
		credit_tong_text_introduce = (TextView) getViewById(R.id.credit_tong_text_introduce);
		String allString = credit_tong_text_introduce.getText().toString();
		String subString = "信用通";
		// The phrase contains no regex metacharacters, so the pattern matches it literally.
		Pattern p = Pattern.compile(subString);
		SpannableString word4 = new SpannableString(allString);
			Matcher m = p.matcher(word4.toString());
			// Each non-overlapping match gets its own span. For a text with the phrase at offsets
			// 0 and 10, the spans cover [0,3) and [10,13). Exclusive-exclusive flags mean
			// characters inserted at a span's edges are not colored.
			while (m.find()) {
				word4.setSpan(new ForegroundColorSpan(0xffe32220), m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		credit_tong_text_introduce.setText(word4);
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
		default:
			break;
		}
	}
}
