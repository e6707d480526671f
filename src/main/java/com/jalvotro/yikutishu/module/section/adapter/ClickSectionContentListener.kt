/*
 * Reports section-list clicks: video clicks with lesson index and lesson plus optional section
 * position and section, exam clicks with position and section.
 */
package com.jalvotro.yikutishu.module.section.adapter

import com.jalvotro.yikutishu.libBase.bean.newBean.SectionInfoBean

interface ClickSectionContentListener {

    fun onClickVideo(videoLessonPosition:Int, videoLessonBean:SectionInfoBean.Lesson, sectionPosition:Int = 1, sectionInfoBean: SectionInfoBean? = null)

    fun onClickExam(position:Int, sectionInfoBean: SectionInfoBean)

}
