/*
 * Lets the user pick one of four daily-target options and submit the choice through the presenter.
 * setupView shows the title and close button, binds the click handlers and preselects the second
 * option. chooseTarget restyles the four rows so only the picked one is highlighted, and stores a
 * value from 1 to 4 in mChooseTarget. The confirm button checks the network, then passes the
 * category id from the intent and that value to presenter.changeTarget. When the presenter reports
 * success, onChangeTargetSuccess saves a course-category bean built from the intent extras, asks
 * for all user information again and routes to the main page in a new task.
 */
package com.jalvotro.yikutishu.module.setDailyTarget.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.libBase.bean.UserLearningCourseCategoryBean
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.module.setDailyTarget.contract.SetDailyTargetPresenter
import com.jalvotro.yikutishu.module.setDailyTarget.contract.SetDailyTargetView
import com.jalvotro.yikutishu.utils.NetWorkUtils
import com.jalvotro.yikutishu.utils.RouterUtils
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource

class SetDailyTargetNewActivity : EkBaseMvpActivity<SetDailyTargetView, SetDailyTargetPresenter>(),
    SetDailyTargetView {
    /**
     * Views are looked up lazily on first access, so none may be read before the layout from
     * getLayoutId is in place. Each cast throws if the id is missing from the layout or has
     * another view type.
     */
    private val titleTV by lazy { findViewById<View>(R.id.tv_title) as TextView }
    private val closeView by lazy { findViewById<View>(R.id.iv_finish) as View }
    private val modeLayout1 by lazy { findViewById<View>(R.id.rt_item_1) as View }
    private val modeLayout2 by lazy { findViewById<View>(R.id.rt_item_2) as View }
    private val modeLayout3 by lazy { findViewById<View>(R.id.rt_item_3) as View }
    private val modeLayout4 by lazy { findViewById<View>(R.id.rt_item_4) as View }
    private val modelTagIV1 by lazy { findViewById<View>(R.id.iv_select_item_1) as ImageView }
    private val modelTagIV2 by lazy { findViewById<View>(R.id.iv_select_item_2) as ImageView }
    private val modelTagIV3 by lazy { findViewById<View>(R.id.iv_select_item_3) as ImageView }
    private val modelTagIV4 by lazy { findViewById<View>(R.id.iv_select_item_4) as ImageView }
    private val modelTitleTV1 by lazy { findViewById<View>(R.id.tv_mode_item_1) as TextView }
    private val modelTitleTV2 by lazy { findViewById<View>(R.id.tv_mode_item_2) as TextView }
    private val modelTitleTV3 by lazy { findViewById<View>(R.id.tv_mode_item_3) as TextView }
    private val modelTitleTV4 by lazy { findViewById<View>(R.id.tv_mode_item_4) as TextView }
    private val modelPracticeTV1 by lazy { findViewById<View>(R.id.tv_end_item_1) as TextView }
    private val modelPracticeTV2 by lazy { findViewById<View>(R.id.tv_end_item_2) as TextView }
    private val modelPracticeTV3 by lazy { findViewById<View>(R.id.tv_end_item_3) as TextView }
    private val modelPracticeTV4 by lazy { findViewById<View>(R.id.tv_end_item_4) as TextView }
    private val changeTargetView by lazy { findViewById<View>(R.id.tv_confirmation_setting) as View }

    /**
     * Missing int extras fall back to -1, and that -1 is passed unchanged to changeTarget and into
     * the saved bean. mParamTitle is null when the "title" extra is absent.
     */
    private val mParamId by lazy { intent.getIntExtra("id", -1) }
    private val mParamCategoryId by lazy { intent.getIntExtra("categoryId", -1) }
    private val mParamTitle by lazy { intent.getStringExtra("title") }
    /**
     * Holds the value sent to the presenter, which is the row index given to chooseTarget plus
     * one. The start value 2 agrees with the chooseTarget(1) call in setupView.
     */
    private var mChooseTarget = 2

    override fun getLayoutId(): Int {
        return R.layout.activity_set_daily_targets
    }

    override fun createPresenter(): SetDailyTargetPresenter? {
        return SetDailyTargetPresenter()
    }

    override fun setupView() {
        titleTV.visibility = View.VISIBLE
        titleTV.textResource = R.string.set_day_targets
        closeView.visibility = View.VISIBLE

        bindListeners()
        // Preselects the second row, so confirming without a tap still submits 2.
        chooseTarget(1)
    }

    /**
     * Each row passes its 0-based index. For example, tapping the third row calls chooseTarget(2),
     * which highlights that row and sets mChooseTarget to 3.
     */
    private fun bindListeners() {
        closeView.click { finish() }
        modeLayout1.click { chooseTarget(0) }
        modeLayout2.click { chooseTarget(1) }
        modeLayout3.click { chooseTarget(2) }
        modeLayout4.click { chooseTarget(3) }

        changeTargetView.click {
            // Without a network the user gets a toast and nothing is submitted. The presenter is
            // nullable, so the submit is silently skipped when it is null.
            if (!NetWorkUtils.isNetworkAvailable(this@SetDailyTargetNewActivity)) {
                val toast: Toast =
                    Toast.makeText(this@SetDailyTargetNewActivity, R.string.please_check_network, Toast.LENGTH_SHORT)
                toast.show()
                return@click
            }
            // Only the category id and the chosen value are sent; mParamId and mParamTitle are
            // used only after success.
            presenter?.changeTarget(mParamCategoryId, mChooseTarget)
        }
    }

    /**
     * Each branch gives the chosen row the ico_select_h icon and color_title on both texts, gives
     * the other three rows ico_select_n and color_gray, then stores target + 1. A target outside 0
     * to 3 matches no branch, so the views and mChooseTarget stay as they were.
     */
    private fun chooseTarget(target: Int) {
        when (target) {
            0 -> {
                modelTagIV1.backgroundResource = R.mipmap.ico_select_h
                modelTagIV2.backgroundResource = R.mipmap.ico_select_n
                modelTagIV3.backgroundResource = R.mipmap.ico_select_n
                modelTagIV4.backgroundResource = R.mipmap.ico_select_n

                modelTitleTV1.textColorResource = R.color.color_title
                modelTitleTV2.textColorResource = R.color.color_gray
                modelTitleTV3.textColorResource = R.color.color_gray
                modelTitleTV4.textColorResource = R.color.color_gray

                modelPracticeTV1.textColorResource = R.color.color_title
                modelPracticeTV2.textColorResource = R.color.color_gray
                modelPracticeTV3.textColorResource = R.color.color_gray
                modelPracticeTV4.textColorResource = R.color.color_gray

                mChooseTarget = 1
            }

            1 -> {
                modelTagIV1.backgroundResource = R.mipmap.ico_select_n
                modelTagIV2.backgroundResource = R.mipmap.ico_select_h
                modelTagIV3.backgroundResource = R.mipmap.ico_select_n
                modelTagIV4.backgroundResource = R.mipmap.ico_select_n

                modelTitleTV1.textColorResource = R.color.color_gray
                modelTitleTV2.textColorResource = R.color.color_title
                modelTitleTV3.textColorResource = R.color.color_gray
                modelTitleTV4.textColorResource = R.color.color_gray

                modelPracticeTV1.textColorResource = R.color.color_gray
                modelPracticeTV2.textColorResource = R.color.color_title
                modelPracticeTV3.textColorResource = R.color.color_gray
                modelPracticeTV4.textColorResource = R.color.color_gray
                mChooseTarget = 2
            }

            2 -> {
                modelTagIV1.backgroundResource = R.mipmap.ico_select_n
                modelTagIV2.backgroundResource = R.mipmap.ico_select_n
                modelTagIV3.backgroundResource = R.mipmap.ico_select_h
                modelTagIV4.backgroundResource = R.mipmap.ico_select_n

                modelTitleTV1.textColorResource = R.color.color_gray
                modelTitleTV2.textColorResource = R.color.color_gray
                modelTitleTV3.textColorResource = R.color.color_title
                modelTitleTV4.textColorResource = R.color.color_gray

                modelPracticeTV1.textColorResource = R.color.color_gray
                modelPracticeTV2.textColorResource = R.color.color_gray
                modelPracticeTV3.textColorResource = R.color.color_title
                modelPracticeTV4.textColorResource = R.color.color_gray
                mChooseTarget = 3
            }

            3 -> {
                modelTagIV1.backgroundResource = R.mipmap.ico_select_n
                modelTagIV2.backgroundResource = R.mipmap.ico_select_n
                modelTagIV3.backgroundResource = R.mipmap.ico_select_n
                modelTagIV4.backgroundResource = R.mipmap.ico_select_h

                modelTitleTV1.textColorResource = R.color.color_gray
                modelTitleTV2.textColorResource = R.color.color_gray
                modelTitleTV3.textColorResource = R.color.color_gray
                modelTitleTV4.textColorResource = R.color.color_title

                modelPracticeTV1.textColorResource = R.color.color_gray
                modelPracticeTV2.textColorResource = R.color.color_gray
                modelPracticeTV3.textColorResource = R.color.color_gray
                modelPracticeTV4.textColorResource = R.color.color_title

                mChooseTarget = 4
            }
        }
    }

    /**
     * Called back through SetDailyTargetView once changeTarget succeeds. The bean is filled only
     * from the intent extras, not from mChooseTarget, so it records which category was open. Any
     * extra left at its -1 or null default is stored as is.
     */
    override fun onChangeTargetSuccess() {
        val bean = UserLearningCourseCategoryBean()
        bean.id = mParamId
        bean.categoryId = mParamCategoryId
        bean.title = mParamTitle
        MasterUser.saveUserLearningCourseCategoryModel(bean)
        UserInfoManager.getInstance().requestAllUserInformations()
        // The main page is opened in a new task. This activity does not call finish here.
        RouterUtils.toMainPageByNewTask()
    }
}
