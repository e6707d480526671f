/*
 * Shows one image full screen in a zoomable PhotoView and is opened through the router path on the
 * class. In setupViews the router first fills imageUrl from the launch extras, then the image is
 * loaded from that URL, and a tap on the image closes the screen.
 */
package com.jalvotro.yikutishu.module.showBigImage.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseActivity
import com.jalvotro.yikutishu.utils.GlideLoadUtils
import com.github.chrisbanes.photoview.PhotoView

@Route(path = "/activity/showBigImage")
class ShowBigImageActivity : EkBaseActivity() {

    @Autowired(name = "imageUrl")
    @JvmField
    var imageUrl: String? = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_show_big_image;
    }

    override fun setupViews() {
        // This must run before imageUrl is read below, because it copies the "imageUrl" extra into
        // the field.
        ARouter.getInstance().inject(this)
        val photoView: PhotoView = findViewById(R.id.photo_view)
        // If imageUrl is null, no load happens and the view stays empty.
        imageUrl?.let { GlideLoadUtils.getInstance().glideLoad(this, it, photoView) }
        photoView.setOnClickListener {
            finish()
        }
    }
}
