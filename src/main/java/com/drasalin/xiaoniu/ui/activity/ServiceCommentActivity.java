/*
 * Collects three star ratings for a completed service and, on submit, swaps the rating form for a
 * completion panel. The activity listens to all three rating bars itself and caches their
 * whole-star values. The submit click checks those cached values rather than reading the bars
 * again.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.ToastUtil;

public class ServiceCommentActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {


    private TextView title;
    private ImageView back;
    private ListView lv_comment;
    private RatingBar rb_good, rb_pace,rb_peisongtaidu;
    private Button bt_submit;
    /**
     * Each starts at 0, which the submit check treats as not yet rated.
     */
    int star_goods,star_pace,star_peisongsudu;
    LinearLayout ll_complete_comment,ll_comment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_comment);

        title = getViewById(R.id.title_middle);
        title.setText("服务评价");
        back = getViewById(R.id.title_left);
        
        ll_comment = getViewById(R.id.ll_comment);
        ll_complete_comment=getViewById(R.id.ll_complete_comment);
        
        rb_good = getViewById(R.id.rb_comment_goods);
        rb_pace = getViewById(R.id.rb_comment_pace);
        rb_peisongtaidu = getViewById(R.id.rb_comment_peisongtaidu);
        rb_good.setOnRatingBarChangeListener(this);
        rb_pace.setOnRatingBarChangeListener(this);
        rb_peisongtaidu.setOnRatingBarChangeListener(this);
        bt_submit = getViewById(R.id.submit);




    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // All three bars are re-read on any change, whichever one fired. The cast drops fractions,
        // so 2.5 stars becomes 2 and 0.5 becomes 0.
        star_goods = (int) rb_good.getRating();
        star_pace = (int) rb_pace.getRating();
        star_peisongsudu = (int) rb_peisongtaidu.getRating();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.submit:
                // Every rating must be at least one whole star; with 0.5 on any bar the cached
                // value is 0 and the prompt toast shows instead. On success this branch only
                // changes visibility and shows a toast.
                if (star_goods != 0 && star_pace != 0 && star_peisongsudu != 0) {
                    ToastUtil.show("提交成功");
                    ll_comment.setVisibility(View.GONE);
                    ll_complete_comment.setVisibility(View.VISIBLE);

                } else {
                    ToastUtil.show("请对服务评价");
                }
                break;

            default:
                break;
        }
    }
}
