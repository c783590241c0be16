/*
 * Base class for the screens. onCreate first sets the shared fields (context, the App instance,
 * the image loader and its display options), then runs the three abstract hooks, so subclasses can
 * use those fields inside initView. It also owns one lazily created ProgressDialog that every show
 * call reuses, plus toast and image-display helpers.
 */
package com.drasalin.xiaoniu.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.drasalin.xiaoniu.App;
import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.util.MyLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;

/**
 * The template of every screen: onCreate calls initView, setListener and processLogic in turn.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Evaluated per instance from the runtime class, so each subclass logs under its own simple
     * name.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context context;
    protected App mApp;
    protected View mContentView;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mApp = (App) getApplication();
        imageLoader = ImageLoader.getInstance();
        // Loading, empty URLs and failures all show the same placeholder. RGB_565 uses two bytes
        // per pixel, half of ARGB_8888, at the cost of transparency.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.xiaoniu_default_img)
                .showImageForEmptyUri(R.mipmap.xiaoniu_default_img)
                .showImageOnFail(R.mipmap.xiaoniu_default_img)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initView(savedInstanceState);
        setListener();
        // Only a ParseException from processLogic is caught and logged; the screen then stays open
        // with whatever initView set up.
        try {
            processLogic(savedInstanceState);
        } catch (ParseException e) {
            MyLog.e(TAG, "processLogic: " + e.getMessage());
        }
    }

    /** Sets the layout and looks up the views. */
    protected abstract void initView(Bundle savedInstanceState);

    /** Sets the listeners of the views. */
    protected abstract void setListener();

    /** Loads the screen's data; some screens read dates there, which may not parse. */
    protected abstract void processLogic(Bundle savedInstanceState) throws ParseException;

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(@IdRes int id) {
        // Unchecked cast: asking for the wrong view type compiles, but throws ClassCastException
        // at the assignment.
        return (T) findViewById(id);
    }

    /**
     * Empty default, so subclasses that call super.onClick get no extra behaviour.
     */
    @Override
    public void onClick(View v) {
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog(String message) {
        showLoadingDialog(message, false);
    }

    /** The same dialog, which Back can close. */
    public void showLoadingDialogCancel(String message) {
        showLoadingDialog(message, true);
    }

    private void showLoadingDialog(String message, boolean cancelable) {
        // Showing a dialog for an activity that is finishing can fail with a window error, so this
        // returns without showing.
        if (isFinishing()) {
            return;
        }
        // Created once and reused, so repeated calls change the message and cancelability of one
        // dialog instead of stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message == null ? "加载中..." : message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void displayImg(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, options);
    }

    public void displayImgNoOPtions(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its window, which
        // Android reports as a leaked window.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
