package com.jalvotro.yikutishu.libBase.bean.newBean

/**
 * A section of a unit as listed by requestSubCourse. Nothing reads its fields: the section screens
 * use SectionInfoBean from the same path.
 */
class SubCourseBean
