/*
 * Stores which newbie guides are done as boolean flags in the default MMKV store, under the keys
 * below, so the state lasts across restarts. A step may show only while its own flag is unset.
 * Steps 2, 3, 3_1 and 5 also need, in turn, step 1, step 2, step 3 and step 2 to be marked.
 * Trigger guides are one-shot flags. Callers ask whether a guide may show, display it, then mark
 * it complete; marking unlocks the next step and stops the guide from showing again.
 */
package com.jalvotro.yikutishu.manager.newbieGuide

import com.tencent.mmkv.MMKV

class NewbieGuideControlManager private constructor() {

    companion object {
        private var mInstance: NewbieGuideControlManager? = null

        @JvmStatic
        fun with(): NewbieGuideControlManager {
            if (mInstance == null) {
                mInstance = NewbieGuideControlManager()
            }
            return mInstance!!
        }
    }

    /**
     * These strings are keys to stored data: renaming one makes existing users see that guide
     * again, because the old flag is no longer read.
     */
    private val TAG_NEW_GUIDE_STEP_5 = "new_guide_step_5"
    private val TAG_NEW_GUIDE_STEP_2 = "new_guide_step_2"
    private val TAG_NEW_GUIDE_STEP_3 = "new_guide_step_3"
    private val TAG_NEW_GUIDE_STEP_3_1 = "new_guide_step_3_1"
    private val TAG_NEW_GUIDE_STEP_4 = "new_guide_step_4"
    private val TAG_NEW_GUIDE_STEP_1 = "new_guide_step_1"

    private val TAG_GUIDE_TRIGGER_ENTER_TAB_PRACTICE = "guide_trigger_enter_tab_practice"
    private val TAG_GUIDE_TRIGGER_ENTER_TAB_MINE = "guide_trigger_enter_tab_mine"
    private val TAG_GUIDE_TRIGGER_NO_STRENGTH = "guide_trigger_no_strength"
    private val TAG_GUIDE_TRIGGER_FIRST_TIME_WRONG = "guide_trigger_first_time_wrong"

    /**
     * Reports only steps 1 to 3; every other type, including STEP_3_1, STEP_4 and STEP_5, returns
     * false even when marked. decodeBool without a default returns false for a key that was never
     * written.
     */
    fun isStepComplete(guideType: NewbieGuideControlType): Boolean {
        return when (guideType) {
            NewbieGuideControlType.STEP_1 -> {
                MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_1)
            }

            NewbieGuideControlType.STEP_2 -> {
                MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_2)
            }

            NewbieGuideControlType.STEP_3 -> {
                MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_3)
            }

            else -> {false}
        }
    }

    /**
     * On a fresh install with nothing marked, STEP_1 and STEP_4 return true and the other steps
     * return false. After STEP_1 is marked, STEP_2 becomes true and STEP_1 false. Trigger types
     * always return false here.
     */
    fun isAllowShowStepGuide(guideType: NewbieGuideControlType): Boolean {
        return when (guideType) {
            // STEP_5 depends on step 2, not step 4, so it can show before step 4 is done.
            NewbieGuideControlType.STEP_5 -> {
                MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_2, false)
                        && !MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_5, false)
            }

            NewbieGuideControlType.STEP_4 -> {
                !MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_4, false)
            }

            NewbieGuideControlType.STEP_3 -> {
                MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_2, false)
                        && !MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_3, false)
            }

            NewbieGuideControlType.STEP_3_1 -> {
                MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_3, false)
                        && !MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_3_1, false)
            }

            NewbieGuideControlType.STEP_2 -> {
                MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_1, false)
                        && !MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_2, false)
            }

            NewbieGuideControlType.STEP_1 -> {
                !MMKV.defaultMMKV().decodeBool(TAG_NEW_GUIDE_STEP_1, false)
            }

            else -> false
        }
    }

    /**
     * Writes true under the step's key, and writing it again changes nothing. Passing a trigger
     * type does nothing. Marking a step without showing it still unlocks the steps that depend on
     * it.
     */
    fun markStepGuideComplete(guideType: NewbieGuideControlType) {
        when (guideType) {
            NewbieGuideControlType.STEP_5 -> {
                MMKV.defaultMMKV().encode(TAG_NEW_GUIDE_STEP_5, true)
            }

            NewbieGuideControlType.STEP_3 -> {
                MMKV.defaultMMKV().encode(TAG_NEW_GUIDE_STEP_3, true)
            }

            NewbieGuideControlType.STEP_3_1 -> {
                MMKV.defaultMMKV().encode(TAG_NEW_GUIDE_STEP_3_1, true)
            }

            NewbieGuideControlType.STEP_2 -> {
                MMKV.defaultMMKV().encode(TAG_NEW_GUIDE_STEP_2, true)
            }

            NewbieGuideControlType.STEP_1 -> {
                MMKV.defaultMMKV().encode(TAG_NEW_GUIDE_STEP_1, true)
            }

            NewbieGuideControlType.STEP_4 -> {
                MMKV.defaultMMKV().encode(TAG_NEW_GUIDE_STEP_4, true)
            }

            else -> {}
        }
    }

    /**
     * Returns true until the type's own flag is set; step types fall through to false.
     */
    fun isAllShowTriggerGuide(guideType: NewbieGuideControlType): Boolean {
        return when (guideType) {
            NewbieGuideControlType.TRIGGER_ENTER_TAB_PRACTICE -> {
                !MMKV.defaultMMKV().decodeBool(TAG_GUIDE_TRIGGER_ENTER_TAB_PRACTICE, false)
            }

            NewbieGuideControlType.TRIGGER_ENTER_TAB_MINE -> {
                !MMKV.defaultMMKV().decodeBool(TAG_GUIDE_TRIGGER_ENTER_TAB_MINE, false)
            }

            NewbieGuideControlType.TRIGGER_NO_STRENGTH -> {
                !MMKV.defaultMMKV().decodeBool(TAG_GUIDE_TRIGGER_NO_STRENGTH, false)
            }

            NewbieGuideControlType.TRIGGER_EXAM_FIRST_TIME_WRONG -> {
                !MMKV.defaultMMKV().decodeBool(TAG_GUIDE_TRIGGER_FIRST_TIME_WRONG, false)
            }

            else -> false
        }
    }

    /**
     * Sets the flag for one of the four trigger types; step types are ignored.
     */
    fun markTriggerGuideComplete(guideType: NewbieGuideControlType) {
        when (guideType) {

            NewbieGuideControlType.TRIGGER_ENTER_TAB_PRACTICE -> {
                MMKV.defaultMMKV().encode(TAG_GUIDE_TRIGGER_ENTER_TAB_PRACTICE, true)
            }

            NewbieGuideControlType.TRIGGER_ENTER_TAB_MINE -> {
                MMKV.defaultMMKV().encode(TAG_GUIDE_TRIGGER_ENTER_TAB_MINE, true)
            }

            NewbieGuideControlType.TRIGGER_NO_STRENGTH -> {
                MMKV.defaultMMKV().encode(TAG_GUIDE_TRIGGER_NO_STRENGTH, true)
            }

            NewbieGuideControlType.TRIGGER_EXAM_FIRST_TIME_WRONG -> {
                MMKV.defaultMMKV().encode(TAG_GUIDE_TRIGGER_FIRST_TIME_WRONG, true)
            }

            else -> {}
        }
    }
}
