/*
 * Pairs a type code (text or image) with an untyped payload so a multi-type list adapter can
 * choose a layout per row and hand the payload to the matching binder.
 */
package com.jalvotro.yikutishu.module.homework.courseHomework.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AdapterItem implements MultiItemEntity {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    private int adapterType;//1显示文字 2展示图片
    /**
     * Untyped, so the adapter must cast it; the stored object has to match the class the adapter
     * expects for this type.
     */
    private Object adapterData;

    public AdapterItem(int adapterType, Object adapterData) {
        this.adapterType = adapterType;
        this.adapterData = adapterData;
    }

    public Object getAdapterData() {
        return adapterData;
    }

    @Override
    public int getItemType() {
        return adapterType;
    }
}
