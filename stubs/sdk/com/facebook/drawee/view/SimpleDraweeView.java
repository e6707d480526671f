// Stand-in for Fresco's SimpleDraweeView (com.facebook.fresco 1.x): the served Fresco needs native
// code (its image pipeline and SoLoader) that cannot run here. This one is an ImageView that loads
// the image through the served Glide 3.7.0.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image at this URI (a URL, file path or content URI) into the view.
     */
    public void setImageURI(String uriString) {
        Glide.with(getContext()).load(uriString).into(this);
    }
}
