/*
 * Binds a two-type list in which each row is either a section with its lessons or an advertisement
 * image. convert first sets the row's top margin from its position, then dispatches on item type.
 * Content rows build a fresh nested SectionContentAdapter, and clicks from that adapter are
 * relayed to onClickContentListener with the outer row position and section filled in. Ad rows
 * load the image and route clicks by advUrlType.
 */
package com.jalvotro.yikutishu.module.section.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.SectionAdvBean
import com.jalvotro.yikutishu.libBase.bean.newBean.SectionInfoBean
import com.jalvotro.yikutishu.utils.RouterUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class SectionAdapter(private val mCtx:Context,dataList:MutableList<SectionAdapterItem>):
    BaseMultiItemQuickAdapter<SectionAdapterItem, BaseViewHolder>(dataList) {

    private val TAG = "SectionAdapter"
    /**
     * Receives clicks from every nested lesson list; while null, those clicks are dropped.
     */
    var onClickContentListener:ClickSectionContentListener?=null

    /**
     * Only the two outer types get layouts here; the detail types are only placed in lists given
     * to SectionContentAdapter.
     */
    init {
        addItemType(SectionAdapterItem.TYPE_SECTION_CONTENT,R.layout.layout_item_section_content)
        addItemType(SectionAdapterItem.TYPE_SECTION_ADV,R.layout.layout_item_section_adv)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: SectionAdapterItem?) {
        // A null holder or item leaves the row unbound.
        helper?:return
        item?:return
        // Only the first row gets the dp_90 top margin. Holders are reused, so other rows reset a
        // non-zero margin to 0; otherwise a holder that was once at position 0 would keep the gap.
        if (helper.layoutPosition ==0) {
            val lp = helper.itemView.layoutParams as RecyclerView.LayoutParams
            lp.topMargin = mCtx.resources.getDimension(R.dimen.dp_90).toInt()
            helper.itemView.layoutParams = lp
        } else {
            val lp = helper.itemView.layoutParams as RecyclerView.LayoutParams
            if (lp.topMargin != 0) {
                lp.topMargin = 0
                helper.itemView.layoutParams = lp
            }
        }
        // The cast follows the type: content rows must carry a SectionInfoBean and ad rows a
        // SectionAdvBean, or it throws. Any other type binds only the margin.
        when(item.itemType){
            SectionAdapterItem.TYPE_SECTION_CONTENT -> convertContent(helper, item.data as SectionInfoBean)
            SectionAdapterItem.TYPE_SECTION_ADV-> convertAdv(helper, item.data as SectionAdvBean)
        }

    }

    private fun convertContent(helper: BaseViewHolder, sectionBean: SectionInfoBean) {
        helper.setText(R.id.id_tv_title, sectionBean.title)
        //列表
        val recyclerContent = helper.getView<RecyclerView>(R.id.id_rv_content_list)
        // A new layout manager and adapter are made on every bind, so the nested list is rebuilt
        // from the section each time the row is shown.
        recyclerContent.layoutManager = LinearLayoutManager(mCtx,RecyclerView.VERTICAL,false)
        val contentAdapterDataList = mutableListOf<SectionAdapterItem>()
        val contentAdapter = SectionContentAdapter(mCtx, contentAdapterDataList)
        recyclerContent.adapter = contentAdapter
        // Order is fixed: one video row per lesson, none if lessonList is null, then one exam row
        // and one homework row that both carry the whole section. For example, 3 lessons give 5
        // nested rows.
        sectionBean.lessonList?.let { list ->
            list.forEach { lessonBean ->
                contentAdapterDataList.add(SectionAdapterItem(SectionAdapterItem.TYPE_SECTION_CONTENT_DETAIL_VIDEO, lessonBean))
            }
        }
        contentAdapterDataList.add(SectionAdapterItem(SectionAdapterItem.TYPE_SECTION_CONTENT_DETAIL_EXAM, sectionBean))
        contentAdapterDataList.add(SectionAdapterItem(SectionAdapterItem.TYPE_SECTION_CONTENT_DETAIL_HOMEWORK, sectionBean))

        // onClickVideo keeps the lesson index but adds the outer position and section; onClickExam
        // drops the inner position and sends the outer one. helper.layoutPosition is read at click
        // time, not at bind time.
        contentAdapter.onClickContentListener = object :ClickSectionContentListener{
            override fun onClickVideo(videoLessonPosition: Int, videoLessonBean: SectionInfoBean.Lesson,sectionPosition:Int,sectionInfoBean: SectionInfoBean?) {
                onClickContentListener?.onClickVideo(videoLessonPosition, videoLessonBean, helper.layoutPosition, sectionBean)
            }
            override fun onClickExam(position: Int, sectionInfoBean: SectionInfoBean) {
                onClickContentListener?.onClickExam(helper.layoutPosition, sectionInfoBean)
            }
        }
        // Refreshes the nested adapter after its data list was filled.
        contentAdapter.notifyDataSetChanged()
    }

    private fun convertAdv(helper: BaseViewHolder, sectionAdvBean: SectionAdvBean){
        // With an empty image, the image and the click handler are cleared.
        if (!TextUtils.isEmpty(sectionAdvBean.advImage)){
            val ivAdv = helper.getView<SimpleDraweeView>(R.id.id_iv_section_adv)
            ivAdv.setImageURI(sectionAdvBean.advImage)
            ivAdv.setOnClickListener {
                // advUrl is read when the click happens; an advUrlType other than 0, 1 or 2 makes
                // the click do nothing.
                when(sectionAdvBean.advUrlType){
                    //跳转App内的WebView
                    0 -> RouterUtils.toAppWebView(sectionAdvBean.advUrl)
                    //跳转手机系统的浏览器
                    1 -> RouterUtils.toSystemBrowser(mCtx, sectionAdvBean.advUrl)
                    //跳转e库图书应用
                    2 -> RouterUtils.toEkuAppIntroduce()
                }
            }
        } else {
            // Clearing matters because holders are reused; otherwise a holder that showed another
            // ad would keep its image and click target.
            val ivAdv = helper.getView<SimpleDraweeView>(R.id.id_iv_section_adv)
            ivAdv.setImageURI(null as String?)
            ivAdv.setOnClickListener(null)
        }
    }
}
