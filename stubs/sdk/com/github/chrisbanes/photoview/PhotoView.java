// Stand-in for PhotoView 2.x (served only from JitPack, which is not reachable here): an
// ImageView that layouts can inflate. The app uses no zoom API, so none is provided.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
