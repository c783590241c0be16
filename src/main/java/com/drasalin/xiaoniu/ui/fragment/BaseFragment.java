package com.drasalin.xiaoniu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drasalin.xiaoniu.App;
import com.drasalin.xiaoniu.ui.activity.BaseActivity;

/**
 * The template of every fragment: its view is made by initView, then setListener and
 * processLogic run; onUserVisible runs each time the fragment is shown again to the user.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected String TAG = getClass().getSimpleName();
    protected BaseActivity mActivity;
    protected App mApp;
    protected View mContentView;
    protected boolean isPrepared;
    protected boolean isVisable;
    private boolean isFirstVisible = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        mApp = (App) activity.getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            initView(savedInstanceState);
            setListener();
            processLogic(savedInstanceState);
        } else if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisable = isVisibleToUser;
        if (isVisibleToUser && mContentView != null) {
            if (isFirstVisible) {
                isFirstVisible = false;
            } else {
                onUserVisible();
            }
        }
    }

    protected void setContentView(@LayoutRes int layoutResID) {
        mContentView = LayoutInflater.from(mActivity).inflate(layoutResID, null);
    }

    protected View getmContentView(@LayoutRes int layoutResID) {
        if (mContentView == null) {
            setContentView(layoutResID);
        }
        return mContentView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(@IdRes int id) {
        return (T) mContentView.findViewById(id);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    /** Runs when the fragment is shown to the user again after the first time. */
    protected abstract void onUserVisible();

    @Override
    public void onClick(View v) {
    }

    protected void showToast(String text) {
        mActivity.showToast(text);
    }

    protected void showLoadingDialog(String message) {
        mActivity.showLoadingDialog(message);
    }

    protected void showLoadingDialogCancel(String message) {
        mActivity.showLoadingDialogCancel(message);
    }

    protected void dismissLoadingDialog() {
        mActivity.dismissLoadingDialog();
    }

    protected void displayImg(String url, ImageView imageView) {
        mActivity.displayImg(url, imageView);
    }
}
