// Small replacement for the BGAPhotoPicker library: picks up to a given number of images from the device's gallery (MediaStore, asking for the read permission first) and returns their file paths (taking photos is not offered).
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class BGAPhotoPickerActivity extends Activity {

    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_SELECTED_IMAGES = "EXTRA_SELECTED_IMAGES";
    private static final String READ_PERMISSION = Build.VERSION.SDK_INT >= 33
            ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";

    private int maxChooseCount;
    private ArrayList<String> selected;
    private TextView doneTv;
    private ArrayAdapter<String> adapter;

    public static Intent newIntent(Context context, File imageDir, int maxChooseCount, ArrayList<String> selectedImages) {
        return new Intent(context, BGAPhotoPickerActivity.class)
                .putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount)
                .putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selectedImages);
    }

    public static ArrayList<String> getSelectedImages(Intent intent) {
        return intent.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxChooseCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1));
        ArrayList<String> given = getSelectedImages(getIntent());
        selected = given == null ? new ArrayList<>() : new ArrayList<>(given);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneTv = bar(this, root, "选择图片");
        doneTv.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED_IMAGES, selected));
            finish();
        });

        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter = new ArrayAdapter<String>(this, 0, new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout item = (FrameLayout) convertView;
                if (item == null) {
                    item = new FrameLayout(BGAPhotoPickerActivity.this);
                    item.setLayoutParams(new AbsListView.LayoutParams(-1, cell));
                    ImageView image = new ImageView(BGAPhotoPickerActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    item.addView(image, -1, -1);
                    TextView mark = new TextView(BGAPhotoPickerActivity.this);
                    mark.setText("✓");
                    mark.setTextColor(Color.WHITE);
                    mark.setGravity(Gravity.CENTER);
                    mark.setBackgroundColor(0x66000000);
                    item.addView(mark, -1, -1);
                }
                String path = getItem(position);
                Glide.with(BGAPhotoPickerActivity.this).load(new File(path)).centerCrop().into((ImageView) item.getChildAt(0));
                item.getChildAt(1).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
                return item;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = (String) parent.getItemAtPosition(position);
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() >= maxChooseCount) {
                Toast.makeText(this, "最多只能选择" + maxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            } else {
                selected.add(path);
            }
            ((FrameLayout) view).getChildAt(1).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            updateDone();
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        updateDone();
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(READ_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{READ_PERMISSION}, 1);
        } else {
            adapter.addAll(queryImages());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            adapter.addAll(queryImages());
        } else {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateDone() {
        doneTv.setText("完成(" + selected.size() + "/" + maxChooseCount + ")");
    }

    private ArrayList<String> queryImages() {
        ArrayList<String> images = new ArrayList<>();
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                if (c.getString(0) != null) {
                    images.add(c.getString(0));
                }
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        }
        return images;
    }

    /** Adds a dark top bar with a back arrow and the title to root; returns its right-hand button. */
    static TextView bar(final Activity activity, LinearLayout root, String title) {
        float d = activity.getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xff333333);
        TextView back = new TextView(activity);
        back.setText("〈");
        back.setTextColor(Color.WHITE);
        back.setTextSize(18);
        back.setPadding((int) (16 * d), 0, (int) (16 * d), 0);
        back.setOnClickListener(v -> activity.finish());
        bar.addView(back, -2, -1);
        TextView titleTv = new TextView(activity);
        titleTv.setText(title);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(17);
        bar.addView(titleTv, new LinearLayout.LayoutParams(0, -2, 1));
        TextView button = new TextView(activity);
        button.setTextColor(Color.WHITE);
        button.setPadding((int) (16 * d), 0, (int) (16 * d), 0);
        button.setGravity(Gravity.CENTER);
        bar.addView(button, -2, -1);
        root.addView(bar, -1, (int) (48 * d));
        return button;
    }
}
