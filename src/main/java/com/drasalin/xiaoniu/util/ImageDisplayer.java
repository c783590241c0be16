/*
 * Loads remote images into ImageViews with Universal Image Loader, using one of three option sets:
 * plain fade-in, circular crop with fade-in, and a banner variant with its own placeholder. Each
 * call builds fresh DisplayImageOptions and passes them to the shared ImageLoader singleton, which
 * handles memory and disk caching. That singleton must be initialised before any method runs.
 */
package com.drasalin.xiaoniu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drasalin.xiaoniu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class ImageDisplayer {

    /**
     * Keeps nothing from the context. Instances hold no state, so one instance can serve any
     * number of views.
     */
    public ImageDisplayer(Context context) {
    }

    /**
     * @param setImageURI 图片地址
     * @param imageView   显示图片的控件
     */
    public void showImg(String setImageURI, ImageView imageView) {
        //load image
        ImageLoader imageLoader = ImageLoader.getInstance();
        // One placeholder covers loading, an empty URI and failure, so the view is never blank.
        // RGB_565 takes half the memory of ARGB_8888 but drops alpha. Since the view is not reset,
        // a reused view keeps its old image until the new one arrives.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.xiaoniu_default_img) //	在加载资源期间显示的图片
                .showImageForEmptyUri(R.mipmap.xiaoniu_default_img)	//设置url为null时,显示的默认消息图片
                .showImageOnFail(R.mipmap.xiaoniu_default_img)  //加载失败时的图片
                .cacheInMemory(true)  //加载后的图片在内存中缓存
                .cacheOnDisc(true)  //加载后的图片在sd卡中缓存
                .considerExifParams(true)  //判断图片是否是旋转了的图片,如果是,回转
                .bitmapConfig(Bitmap.Config.RGB_565)  //图片解码配置,ARGB_8888,ARGB_4444
                .resetViewBeforeLoading(false)  //是否加载前重置ImageAware
                .displayer(new FadeInBitmapDisplayer(400))//加载时渐显
                .build();
        imageLoader.displayImage(setImageURI, imageView,options);
    }


    /**
     * @param setImageURI  图片地址
     * @param imageView    显示图片的控件
     */
    public    void showCircleImg(String setImageURI, ImageView imageView) {
        //load image
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Unlike showImg, the view is reset before loading, so a reused view shows the placeholder
        // instead of the previous picture.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.xiaoniu_default_img) //	在加载资源期间显示的图片
                .showImageForEmptyUri(R.mipmap.xiaoniu_default_img)	//设置url为null时,显示的默认消息图片
                .showImageOnFail(R.mipmap.xiaoniu_default_img)  //加载失败时的图片
                .cacheInMemory(true)  //加载后的图片在内存中缓存
                .cacheOnDisc(true)  //加载后的图片在sd卡中缓存
                .considerExifParams(true)  //判断图片是否是旋转了的图片,如果是,回转
                .bitmapConfig(Bitmap.Config.RGB_565)  //图片解码配置,ARGB_8888,ARGB_4444
                .resetViewBeforeLoading(true)  //是否加载前重置ImageAware
                .displayer(new CircleBitmapDisplayer(R.color.transparent,0) {
                    // The circle displayer alone shows the bitmap at once; this override adds the
                    // same 400 ms fade after drawing.
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        super.display(bitmap, imageAware, loadedFrom);
                        FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 400);//加载时渐显
                    }
                })//圆形
                .build();
        imageLoader.displayImage(setImageURI, imageView,options);
    }

    /**
     * @param setImageURI 图片地址
     * @param imageView   显示图片的控件
     */
    public void showBannerImg(String setImageURI, ImageView imageView) {
        //load image
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Identical to showImg except that it uses the banner placeholder for loading, empty URI
        // and failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.xiaoniu_banner_default) //	在加载资源期间显示的图片
                .showImageForEmptyUri(R.mipmap.xiaoniu_banner_default)	//设置url为null时,显示的默认消息图片
                .showImageOnFail(R.mipmap.xiaoniu_banner_default)  //加载失败时的图片
                .cacheInMemory(true)  //加载后的图片在内存中缓存
                .cacheOnDisc(true)  //加载后的图片在sd卡中缓存
                .considerExifParams(true)  //判断图片是否是旋转了的图片,如果是,回转
                .bitmapConfig(Bitmap.Config.RGB_565)  //图片解码配置,ARGB_8888,ARGB_4444
                .resetViewBeforeLoading(false)  //是否加载前重置ImageAware
                .displayer(new FadeInBitmapDisplayer(400))//加载时渐显
                .build();
        imageLoader.displayImage(setImageURI, imageView,options);
    }

}
