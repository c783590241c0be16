// Small replacement for the BGAPhotoPicker library: shows one image full screen; a tap closes it (saving is not offered).
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class BGAPhotoPreviewActivity extends Activity {

    private static final String EXTRA_PHOTO_PATH = "EXTRA_PHOTO_PATH";

    public static Intent newIntent(Context context, File saveImgDir, String photoPath) {
        return new Intent(context, BGAPhotoPreviewActivity.class).putExtra(EXTRA_PHOTO_PATH, photoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setOnClickListener(v -> finish());
        String path = getIntent().getStringExtra(EXTRA_PHOTO_PATH);
        if (path != null) {
            Glide.with(this).load(new File(path)).fitCenter().into(image);
        }
        setContentView(image);
    }
}
