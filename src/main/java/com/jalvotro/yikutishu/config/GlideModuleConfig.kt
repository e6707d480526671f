/*
 * Configures Glide's builder: images are cached on disk in a glide-images folder of the app's
 * external cache and decoded preferring ARGB_8888; no components are registered.
 */
package com.jalvotro.yikutishu.config

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory
import com.bumptech.glide.module.GlideModule

class GlideModuleConfig : GlideModule{
    private val DISK_CACHE_INDEX = 2097152;
    private val CACHE_DIR_NAME = "glide-images"

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The third argument is the cache size in bytes, so 2097152 gives 2 MiB.
        builder.setDiskCache(ExternalCacheDiskCacheFactory(context,CACHE_DIR_NAME,DISK_CACHE_INDEX))
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
    }

    override fun registerComponents(context: Context, glide: Glide) {

    }
}
