/*
 * Pages through shop banner images in a ClipViewPager, one page per HomeImgModel in the list given
 * to the constructor. instantiateItem inflates a page, attaches it to the container and returns
 * the view itself as the page key, so isViewFromObject compares by identity and destroyItem
 * removes that same view. A page tap opens ShopActivity for the banner's linkto value when logged
 * in, or starts LoginActivity for a result otherwise.
 */
package com.drasalin.xiaoniu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.drasalin.xiaoniu.R;
import com.drasalin.xiaoniu.model.HomeImgModel;
import com.drasalin.xiaoniu.ui.activity.LoginActivity;
import com.drasalin.xiaoniu.ui.activity.ShopActivity;
import com.drasalin.xiaoniu.util.ImageDisplayer;
import com.drasalin.xiaoniu.util.MyLog;
import com.drasalin.xiaoniu.util.SpUtils;
import com.drasalin.xiaoniu.widget.ClipViewPager;

import java.util.List;

public class HomeShopPagerAdapter extends PagerAdapter {
    private final Activity mContext;
    private final String TAG = this.getClass().getSimpleName();
    private ImageDisplayer displayer;
    private ClipViewPager viewPager;
    private List<HomeImgModel> listVp;
    private SpUtils spUtils;
    public HomeShopPagerAdapter(Activity context, ClipViewPager viewPager, List<HomeImgModel> listVp) {
        mContext = context;
        spUtils=new SpUtils(context);
        displayer=new ImageDisplayer(context);
        this.viewPager=viewPager;
        this.listVp=listVp;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflates a new view on every instantiation; pages that were destroyed are not reused.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_shop_pager, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.home_shop_pager_img);
        MyLog.e(TAG,listVp.get(position).getPic_path()+"@@@@"+listVp.get(position).getLinkto());
        imageView.setVisibility(View.VISIBLE);
        displayer.showBannerImg(listVp.get(position).getPic_path(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spUtils.isLogin()) {
                    Intent intent = new Intent(mContext, ShopActivity.class);
                    // Passes the banner's linkto value as the shop_id extra.
                    intent.putExtra("shop_id", listVp.get(position).getLinkto());
                    mContext.startActivity(intent);
                } else {
                    // Starts login with request code 99, so the result comes back to this
                    // activity's onActivityResult.
                    mContext.startActivityForResult(new Intent(mContext, LoginActivity.class), 99);
                }
            }
        });
        // The page has to be added to the container here, because the pager only keeps the
        // returned key.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return listVp.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
