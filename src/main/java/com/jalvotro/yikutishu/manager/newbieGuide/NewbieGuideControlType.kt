/*
 * Names the guides: trigger values are one-shot guides, and STEP values form the ordered sequence.
 */
package com.jalvotro.yikutishu.manager.newbieGuide

enum class NewbieGuideControlType {
    TRIGGER_ENTER_TAB_PRACTICE,
    TRIGGER_ENTER_TAB_MINE,
    TRIGGER_NO_STRENGTH,
    TRIGGER_EXAM_FIRST_TIME_WRONG,

    STEP_1,
    STEP_2,
    STEP_3,
    STEP_3_1,
    STEP_4,
    STEP_5
}
