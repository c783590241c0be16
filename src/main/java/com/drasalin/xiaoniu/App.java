package com.drasalin.xiaoniu;

import android.app.Application;

import com.drasalin.xiaoniu.util.ServerSetting;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application: keeps the one instance that ToastUtil and the screens reach, and sets up the
 * image loader that every screen uses.
 */
public class App extends Application {

    /**
     * Set in onCreate, so this is null until the application has been created; nothing may call
     * getInstance earlier.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The image loader is one per process, so it is set up only if nothing has done so yet.
        if (!ImageLoader.getInstance().isInited()) {
            // Images load from the server that the setting names, like every request.
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                    .imageDownloader(new BaseImageDownloader(this) {
                        @Override
                        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                            // Only network fetches pass through resolve; other URI schemes take
                            // BaseImageDownloader's own paths unchanged.
                            return super.getStreamFromNetwork(ServerSetting.resolve(imageUri), extra);
                        }
                    }).build());
        }
    }
}
