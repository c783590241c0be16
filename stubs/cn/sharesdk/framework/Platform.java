// Stand-in for the ShareSDK service: a share platform whose every share reports to its listener that it was not done.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onError(this, ACTION_SHARE,
                    new UnsupportedOperationException(name + " sharing is not available")));
        }
    }

    /** What to share; the stand-in shares nothing, so it keeps none of it. */
    public static class ShareParams {
        public void setText(String text) {}
        public void setTitle(String title) {}
        public void setTitleUrl(String titleUrl) {}
        public void setUrl(String url) {}
        public void setImageUrl(String imageUrl) {}
        public void setSite(String site) {}
        public void setSiteUrl(String siteUrl) {}
        public void setShareType(int shareType) {}
    }
}
