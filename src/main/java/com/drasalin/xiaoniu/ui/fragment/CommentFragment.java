/*
 * Shows a comment tab filled with 20 empty placeholder models, as a grid when the "type" argument
 * is 4 and as a list for any other value; only the chosen view is visible.
 */
package com.drasalin.xiaoniu.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.adapter.CommentGridAdapter;
import com.drasalin.xiaoniu.adapter.CommentListAdapter;
import com.drasalin.xiaoniu.model.ShoppingCartModel2;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment {

    private TextView mTv;
    private ListView mLv;
    private GridView mGv;
    private CommentListAdapter mAdapter1;
    private CommentGridAdapter mAdapter2;
    private List<ShoppingCartModel2> mShopList2;
    private int type=0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_comment);

        mLv= (ListView) getViewById(R.id.comment_list);
        mGv= (GridView) getViewById(R.id.comment_grid);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        //根据类型，适配不同的评论数据
        type=getArguments().getInt("type");//type从fragment上页面传过来
        showContent(type);
    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * 评论item页面数据填充
     */
    public void showContent(int type){
        // Only type 4 uses the grid; every other value, including unknown ones, falls through to
        // the list.
        if (type==4){
            mLv.setVisibility(View.GONE);
            mGv.setVisibility(View.VISIBLE);
            mAdapter2=new CommentGridAdapter(getActivity(),initGoods());
            mGv.setAdapter(mAdapter2);
        }else {
            mLv.setVisibility(View.VISIBLE);
            mGv.setVisibility(View.GONE);
            mAdapter1=new CommentListAdapter(getActivity(),initGoods());
            mLv.setAdapter(mAdapter1);
        }
    }

    /**
     * 添加模拟数据
     */
    private List<ShoppingCartModel2> initGoods(){
        // Each call builds a new list and replaces mShopList2, so the adapter receives fresh data
        // on every showContent call.
        mShopList2=new ArrayList<>();
        for (int i=0;i<20;i++){
            ShoppingCartModel2 model2=new ShoppingCartModel2();
            mShopList2.add(model2);
        }
        return mShopList2;
    }
}
