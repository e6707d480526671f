/*
 * Lets the user pick one of four daily training targets for a course category and sends the choice
 * to the server. setupViews reads the current target, a pending new target and the category id
 * from the launching intent. It then calls initViews to show the matching description and
 * bindListeners to wire the close, confirm and four option rows. Tapping a row stores its 1-based
 * target in mTarget and restyles all four rows. Confirming checks the network and posts mTarget,
 * closing the screen and posting a bus event only when the server answers with status 200.
 */
package com.jalvotro.yikutishu.module.changeDailyLearningTarget.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseActivity
import com.jalvotro.yikutishu.libBase.bean.BaseBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.utils.NetWorkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.functions.Consumer
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource

class ChangeDailyLearningTargetActivity : EkBaseActivity() {

    /**
     * Each lazy view is looked up once, on first access, and that result is reused on later
     * accesses.
     */
    private val titleTV by lazy { findViewById<TextView>(R.id.tv_title) }
    private val closeView by lazy { findViewById<View>(R.id.iv_finish) }
    private val confirmView by lazy { findViewById<View>(R.id.tv_confirmation_setting) }
    /**
     * One description view per target 1 to 4; initViews makes at most one of them visible.
     */
    private val changeDailyModeDescTextTV1 by lazy { findViewById<View>(R.id.changeDailyModeDescTextTV1) }
    private val changeDailyModeDescTextTV2 by lazy { findViewById<View>(R.id.changeDailyModeDescTextTV2) }
    private val changeDailyModeDescTextTV3 by lazy { findViewById<View>(R.id.changeDailyModeDescTextTV3) }
    private val changeDailyModeDescTextTV4 by lazy { findViewById<View>(R.id.changeDailyModeDescTextTV4) }
    private val changeDailyModeNewTargetDescTV by lazy { findViewById<TextView>(R.id.changeDailyModeNewTargetDescTV) }

    /**
     * Category id used in the request path; it stays -1 when the intent has no categoryId, which
     * gives the path api/targets/-1.
     */
    var mCategoryId = -1
    /**
     * 1-based target (1 to 4), or -1 when the intent has none. It starts as the intent's value and
     * is overwritten by onChooseLearningTarget, so confirm sends the intent value unless a row was
     * tapped.
     */
    var mTarget = -1
    /**
     * Pending target from the intent; only initViews reads it, to decide on the next-day notice.
     */
    var mNTarget = -1

    override fun getLayoutResId() = R.layout.activity_chang_daily_targets

    /**
     * The extras must be read before initViews and bindListeners run, because initViews branches
     * on mTarget and mNTarget.
     */
    override fun setupViews() {
        mTarget = intent.getIntExtra("target",-1)
        mNTarget = intent.getIntExtra("nTarget",-1)

        mCategoryId = intent.getIntExtra("categoryId",-1)

        initViews()
        bindListeners()
    }

  /**
   * Subtracting 1 maps target 1..4 onto the four description views. For example, target 3 gives 2
   * and shows changeDailyModeDescTextTV3, while -1, 0 or anything above 4 matches no branch and
   * shows none.
   */
  private  @SuppressLint("SetTextI18n")
  fun initViews(){
        titleTV.visibility = View.VISIBLE
        titleTV.text = "更改当前课程每日目标"

        when(mTarget-1){
            0 -> changeDailyModeDescTextTV1.visibility = View.VISIBLE
            1 -> changeDailyModeDescTextTV2.visibility = View.VISIBLE
            2 -> changeDailyModeDescTextTV3.visibility = View.VISIBLE
            3 -> changeDailyModeDescTextTV4.visibility = View.VISIBLE
        }

        // The notice appears only for a positive pending target that differs from the current one.
        // For example, target 2 with nTarget 3 shows it, while nTarget -1 or 2 leaves it hidden.
        if (mNTarget > 0 && mNTarget != mTarget){
            changeDailyModeNewTargetDescTV.visibility = View.VISIBLE
            changeDailyModeNewTargetDescTV.text = "训练次数已调整为${mNTarget}次，明日生效"
        }
    }

    private fun bindListeners(){

        closeView.click {
            finish()
        }

        // The network check comes before any request, so an offline tap only shows a toast and
        // leaves mTarget and the screen as they were.
        confirmView.click {
            if (!NetWorkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.please_check_network, Toast.LENGTH_SHORT).show()
                return@click
            }
            updateLearningTarget()
        }

        (findViewById(R.id.rt_item_1) as View).click {
            onChooseLearningTarget(0)
        }

        (findViewById(R.id.rt_item_2) as View).click {
            onChooseLearningTarget(1)
        }
        (findViewById(R.id.rt_item_3) as View).click {
            onChooseLearningTarget(2)
        }
        (findViewById(R.id.rt_item_4) as View).click {
            onChooseLearningTarget(3)
        }

    }

    /**
     * Posts the language, the user token and the current mTarget to the category's target
     * endpoint, then parses the response string into BaseBean with Gson. Status 200 shows a
     * success toast, posts the change event and closes the activity. Any other status shows the
     * server's message and keeps the screen open, and an error from the stream shows a generic
     * failure toast.
     */
    private fun updateLearningTarget(){
        val params = hashMapOf(
                "lang" to ApiConstants.LANGUAGE,
                "token" to MasterUser.userToken(),
                "target" to mTarget
        )
        val disposable = HttpRequestHelper.commonPostRequest("api/targets/${mCategoryId}", params)
                .asOnMain(this)
        disposable.subscribe(Consumer {
            val stringBaseBean: BaseBean = Gson().fromJson(it,
                    object : TypeToken<BaseBean>() {}.type)
            if (stringBaseBean.status == 200) {
                Toast.makeText(this, "修改成功，明日生效",Toast.LENGTH_SHORT).show()
                // notify listeners that the daily target has changed
                BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_CHANGE_DAILY_TARGET)
                finish()
            } else {
                Toast.makeText(this, stringBaseBean.message,Toast.LENGTH_SHORT).show()
            }
        },{
            Toast.makeText(this,"获取数据失败",Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Sets mTarget to position + 1 and restyles the rows. The chosen row gets the ico_select_h
     * icon and color_title text, and the other three get ico_select_n and color_gray, so after any
     * call with 0..3 exactly one row looks selected. All twelve views are looked up again on every
     * call, and a position outside 0..3 changes nothing.
     */
    private fun onChooseLearningTarget(position : Int){
        val itemOne = findViewById(R.id.iv_select_item_1) as ImageView
        val itemTwo = findViewById(R.id.iv_select_item_2) as ImageView
        val itemThree = findViewById(R.id.iv_select_item_3) as ImageView
        val itemFour = findViewById(R.id.iv_select_item_4) as ImageView

        val itemOneMode = findViewById(R.id.tv_mode_item_1) as TextView
        val itemTwoMode = findViewById(R.id.tv_mode_item_2) as TextView
        val itemThreeMode = findViewById(R.id.tv_mode_item_3) as TextView
        val itemFourMode = findViewById(R.id.tv_mode_item_4) as TextView

        val itemOneEnd = findViewById(R.id.tv_end_item_1) as TextView
        val itemTwoEnd = findViewById(R.id.tv_end_item_2) as TextView
        val itemThreeEnd = findViewById(R.id.tv_end_item_3) as TextView
        val itemFourEnd = findViewById(R.id.tv_end_item_4) as TextView

        when(position){
            0 -> {
                itemOne.backgroundResource = R.mipmap.ico_select_h
                itemTwo.backgroundResource = R.mipmap.ico_select_n
                itemThree.backgroundResource = R.mipmap.ico_select_n
                itemFour.backgroundResource = R.mipmap.ico_select_n

                itemOneMode.textColorResource = R.color.color_title
                itemTwoMode.textColorResource = R.color.color_gray
                itemThreeMode.textColorResource = R.color.color_gray
                itemFourMode.textColorResource = R.color.color_gray

                itemOneEnd.textColorResource = R.color.color_title
                itemTwoEnd.textColorResource = R.color.color_gray
                itemThreeEnd.textColorResource = R.color.color_gray
                itemFourEnd.textColorResource = R.color.color_gray

                mTarget = 1
            }
            1 -> {
                itemOne.backgroundResource = R.mipmap.ico_select_n
                itemTwo.backgroundResource = R.mipmap.ico_select_h
                itemThree.backgroundResource = R.mipmap.ico_select_n
                itemFour.backgroundResource = R.mipmap.ico_select_n

                itemOneMode.textColorResource = R.color.color_gray
                itemTwoMode.textColorResource = R.color.color_title
                itemThreeMode.textColorResource = R.color.color_gray
                itemFourMode.textColorResource = R.color.color_gray

                itemOneEnd.textColorResource = R.color.color_gray
                itemTwoEnd.textColorResource = R.color.color_title
                itemThreeEnd.textColorResource = R.color.color_gray
                itemFourEnd.textColorResource = R.color.color_gray
                mTarget = 2
            }
            // For example, tapping rt_item_3 passes 2 and lands here, storing 3. That is the same
            // target value initViews maps to changeDailyModeDescTextTV3.
            2 -> {
                itemOne.backgroundResource = R.mipmap.ico_select_n
                itemTwo.backgroundResource = R.mipmap.ico_select_n
                itemThree.backgroundResource = R.mipmap.ico_select_h
                itemFour.backgroundResource = R.mipmap.ico_select_n

                itemOneMode.textColorResource = R.color.color_gray
                itemTwoMode.textColorResource = R.color.color_gray
                itemThreeMode.textColorResource = R.color.color_title
                itemFourMode.textColorResource = R.color.color_gray

                itemOneEnd.textColorResource = R.color.color_gray
                itemTwoEnd.textColorResource = R.color.color_gray
                itemThreeEnd.textColorResource = R.color.color_title
                itemFourEnd.textColorResource = R.color.color_gray

                mTarget = 3
            }

            3 -> {
                itemOne.backgroundResource = R.mipmap.ico_select_n
                itemTwo.backgroundResource = R.mipmap.ico_select_n
                itemThree.backgroundResource = R.mipmap.ico_select_n
                itemFour.backgroundResource = R.mipmap.ico_select_h

                itemOneMode.textColorResource = R.color.color_gray
                itemTwoMode.textColorResource = R.color.color_gray
                itemThreeMode.textColorResource = R.color.color_gray
                itemFourMode.textColorResource = R.color.color_title

                itemOneEnd.textColorResource = R.color.color_gray
                itemTwoEnd.textColorResource = R.color.color_gray
                itemThreeEnd.textColorResource = R.color.color_gray
                itemFourEnd.textColorResource = R.color.color_title

                mTarget = 4
            }
        }
    }
}
