/*
 * Shows a screen for replying to a review. initView sets the title, shows a red "提交" commit text
 * in the title bar, and binds the reply box and a RecyclerView. processLogic fills the
 * RecyclerView with a horizontal row of ten copies of one fixed image URL, drawn by the inner
 * ReplyRvAdapter through ImageDisplayer. Both the back and commit buttons only close the screen;
 * the reply text is never read.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.SpUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class CommentReplyActivity extends BaseActivity {

    private ImageView mBackIv;
    private TextView mCommitTv, mTitleTv;
    private EditText mReplyEt;
    private RecyclerView mReplyRv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_reply);

        mBackIv = (ImageView) getViewById(R.id.title_left);
        mTitleTv = (TextView) getViewById(R.id.title_middle);
        mTitleTv.setText("评价回复");

        mCommitTv = (TextView) getViewById(R.id.title_right_tv);
        mCommitTv.setText("提交");
        mCommitTv.setTextColor(getResources().getColor(R.color.red_comment));
        mCommitTv.setVisibility(View.VISIBLE);

        mReplyEt = (EditText) getViewById(R.id.comment_reply_et);
        mReplyRv = (RecyclerView) getViewById(R.id.comment_reply_rv);

    }

    @Override
    protected void setListener() {
        mBackIv.setOnClickListener(this);
        mCommitTv.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) throws ParseException {
        List<String> imgList = new ArrayList<>();
        // Adds the same URL ten times, so the row shows ten identical images.
        for (int i = 0; i < 10; i++) {
            imgList.add("http://img.product-assets.example/product/main_assets/assets/570d/61ef/206a/af31/64ba/143a/56988fc9af4843188e000279.jpg_480x800");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the images scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mReplyRv.setLayoutManager(linearLayoutManager);
        ReplyRvAdapter mAdapter = new ReplyRvAdapter(this, imgList);
        mReplyRv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            // Commit behaves exactly like back: it closes the screen without reading mReplyEt.
            case R.id.title_right_tv:
                finish();
                break;

        }
    }


    /**
     * Binds a list of image URLs to image cells. It holds the activity, the list and one
     * ImageDisplayer that every row uses to load its image.
     */
    class ReplyRvAdapter extends RecyclerView.Adapter<ReplyRvAdapter.ReplyRvViewHolder> {
        private Activity context;
        private List<String> list;
        private ImageDisplayer displayer;
        private SpUtils spUtils;

        public ReplyRvAdapter(Activity context, List<String> list) {
            this.context = context;
            this.list = list;
            this.displayer = new ImageDisplayer(context);
            spUtils = new SpUtils(context);
        }


        @Override
        public ReplyRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the item_hot_sale_recycler layout and hides its price and tip views, so only
            // the image shows.
            View view = LayoutInflater.from(context).inflate(R.layout.item_hot_sale_recycler, null);
            ReplyRvViewHolder viewHolder = new ReplyRvViewHolder(view);
            // The image view is looked up once, when the holder is created, and stored in it so
            // that binding does not search the view tree again.
            viewHolder.imageView = (ImageView) view.findViewById(R.id.home_panic_recycler_img);
            view.findViewById(R.id.home_panic_recycler_price).setVisibility(View.GONE);
            view.findViewById(R.id.home_panic_recycler_tip).setVisibility(View.GONE);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ReplyRvViewHolder holder, int position) {
            // Each bind loads the URL at that position into the holder's image through the shared
            // displayer.
            displayer.showImg(list.get(position), holder.imageView);
        }

        @Override
        public int getItemCount() {
            // The item count is the list size, which is ten for the list built in processLogic.
            return list.size();
        }

        /**
         * imageView is filled in by onCreateViewHolder, not by this constructor, so a holder built
         * any other way has a null image view.
         */
        class ReplyRvViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;


            public ReplyRvViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
