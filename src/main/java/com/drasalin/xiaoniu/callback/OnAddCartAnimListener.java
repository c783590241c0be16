package com.drasalin.xiaoniu.callback;

import android.graphics.drawable.Drawable;

//添加到购物车的动画轨迹的监听
public interface OnAddCartAnimListener {
	/**
	 * The drawable is what flies to the cart; coordinate is the start point of the path, passed as
	 * an int array.
	 */
	void onAddCartAnim(Drawable drawable,int coordinate[]);
}
