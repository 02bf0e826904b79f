// Plain stand-in for JCVideoPlayer's standard player (fm.jiecao.jcvideoplayer_lib, not served; a
// player is not rebuilt): its thumbnail, and the video it is set up with (not played).
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class JCVideoPlayerStandard extends FrameLayout {
    public final ImageView thumbImageView;
    public String url;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets up the video (screen 0: in the list); false when there is none. */
    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        return url != null && !url.isEmpty();
    }

    /** The player shows no back button. */
    public void backGone() {
    }
}
