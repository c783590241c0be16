package com.drasalin.xiaoniu.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.xiaoniu.divider.DividerItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TmpXListViewScratchTest {
    int refresh, more; String picked; List<Boolean> hv = new ArrayList<>(); boolean opened;
    void relayout(View v, int w, int h) { v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)); v.layout(0,0,w,h);}
    @Test
    public void scroll() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        XScrollView sv = new XScrollView(a);
        TextView t = new TextView(a); t.setText("content"); t.setHeight(2000);
        sv.setView(t);
        sv.setPullRefreshEnable(true); sv.setPullLoadEnable(true);
        sv.setIXScrollViewListener(new XScrollView.IXScrollViewListener() { public void onRefresh() { refresh++; } public void onLoadMore() { more++; } });
        sv.setOnHeaderVisible(new XScrollView.OnHeaderVisible() { public void onHeaderVisible(boolean b) { hv.add(b); } });
        a.setContentView(sv, new FrameLayout.LayoutParams(-1, 800));
        ShadowLooper.idleMainLooper();
        float y = 100;
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 0; i < 20; i++) { y += 20; sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0)); relayout(sv, 480, 800);}
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, y, 0));
        System.out.println("refresh " + refresh + " hv " + hv);
        sv.stopRefresh();
        for (int i = 0; i < 50; i++) { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); sv.computeScroll(); relayout(sv, 480, 800);}
        System.out.println("hv after stop " + hv);
        sv.scrollTo(0, 5000); relayout(sv, 480, 800);
        System.out.println("scrollY " + sv.getScrollY());
        y = 600;
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 0; i < 20; i++) { y -= 20; sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0)); relayout(sv, 480, 800);}
        sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, y, 0));
        System.out.println("more " + more);
    }
    @Test
    public void pinnedAndFully() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        class Ad extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
            public int getCount() { return 40; } public Object getItem(int p) { return p; } public long getItemId(int p) { return p; }
            public int getViewTypeCount() { return 2; } public int getItemViewType(int p) { return p % 10 == 0 ? 1 : 0; }
            public boolean isItemViewTypePinned(int t) { return t == 1; }
            public View getView(int p, View c, ViewGroup g) { TextView t = c == null ? new TextView(a) : (TextView) c; t.setText("r" + p); t.setHeight(60); return t; }
        }
        PinnedSectionXListView lv = new PinnedSectionXListView(a);
        lv.setAdapter(new Ad());
        a.setContentView(lv, new FrameLayout.LayoutParams(-1, 800));
        ShadowLooper.idleMainLooper();
        lv.setSelection(14); relayout(lv, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        lv.draw(new Canvas(b));
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new FullyGridLayoutManager(a, 2));
        rv.addItemDecoration(new DividerItemDecoration(4));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup g, int t) { TextView v = new TextView(a); v.setHeight(100); v.setLayoutParams(new RecyclerView.LayoutParams(-1, -2)); return new RecyclerView.ViewHolder(v) {}; }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int p) {}
            public int getItemCount() { return 7; }
        });
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        System.out.println("grid h " + rv.getMeasuredHeight());
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        System.out.println("grid children " + rv.getChildCount());
        PickerView pv = new PickerView(a);
        pv.setData(new ArrayList<>(Arrays.asList("a", "b", "c", "d")));
        pv.setOnSelectListener(new PickerView.onSelectListener() { public void onSelect(String t) { picked = t; } });
        LinearLayout pl = new LinearLayout(a); pl.addView(pv, 200, 500); relayout(pl, 200, 500);
        pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 90, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 90, 0));
        pv.draw(new Canvas(b));
        System.out.println("picked " + picked);
        SlideSwitch ss = new SlideSwitch(a);
        ss.setSlideListener(new SlideSwitch.SlideListener() { public void open() { opened = true; } public void close() { opened = false; } });
        LinearLayout ll = new LinearLayout(a); ll.addView(ss); relayout(ll, 200, 100);
        ss.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ss.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        ss.draw(new Canvas(b));
        System.out.println("opened " + opened);
        com.drasalin.xiaoniu.util.AddToShoppingCartAnimation an = new com.drasalin.xiaoniu.util.AddToShoppingCartAnimation(a);
        an.doAnim(new android.graphics.drawable.ColorDrawable(0xff00ff00), new int[]{10, 700}, new int[]{400, 20}, true);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        com.drasalin.xiaoniu.model.MyHorizontalScrollView hs = new com.drasalin.xiaoniu.model.MyHorizontalScrollView(a);
        hs.setOnItemClickListener(new com.drasalin.xiaoniu.model.MyHorizontalScrollView.OnItemClickListener() { public void onClick(View v, int p) { picked = "h" + p; } });
        hs.initDatas(new Ad());
        ((ViewGroup) hs.getChildAt(0)).getChildAt(3).performClick();
        System.out.println("hs " + picked);
        SmoothCheckBox cb = new SmoothCheckBox(a); cb.performClick(); System.out.println("checked " + cb.isChecked());
    }
}
