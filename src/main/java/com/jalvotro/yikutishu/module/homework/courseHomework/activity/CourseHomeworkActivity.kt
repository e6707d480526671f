/*
 * Shows one sub-course's homework. setupView injects the routed course id, sets up the title bar
 * and a vertical list, binds click handlers, then asks the presenter for homework info. The
 * presenter answers through onGetHomeworkInfoSuccess, which builds the heading, stores the section
 * id, shows or hides the bottom buttons and fills the list. The record and submit buttons read the
 * stored section id, so until that callback sets it they pass -1.
 */
package com.jalvotro.yikutishu.module.homework.courseHomework.activity

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.libBase.bean.SubCourseHomeworkInfoBean
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.extensions.vertical
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.module.common.dialogFragment.LoginTipDialog
import com.jalvotro.yikutishu.module.homework.courseHomework.adapter.AdapterItem
import com.jalvotro.yikutishu.module.homework.courseHomework.adapter.CourseHomeworkAdapter
import com.jalvotro.yikutishu.module.homework.courseHomework.contract.CourseHomeworkPresenter
import com.jalvotro.yikutishu.module.homework.courseHomework.contract.CourseHomeworkView
import com.jalvotro.yikutishu.module.submitHomework.activity.SubmitHomeworkActivity
import com.jalvotro.yikutishu.utils.RouterUtils
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textResource
import kotlin.jvm.JvmField

/**
 * 子课程作业
 */
@Route(path = "/activity/SubCourseHomework")
class CourseHomeworkActivity : EkBaseMvpActivity<CourseHomeworkView, CourseHomeworkPresenter>(), CourseHomeworkView {

    /**
     * Set by ARouter.inject from the "subCourseId" extra; if the extra is absent it stays -1, and
     * that -1 still goes to the presenter and to the submit screen.
     */
    @Autowired(name = "subCourseId")
    @JvmField
    var mParamCourseId: Int = -1

    /**
     * Each view is looked up once, on first access, and the cast assumes the layout from
     * getLayoutId contains that id.
     */
    private val titleTV by lazy { findViewById(R.id.tv_title) as TextView }
    private val backView by lazy { findViewById(R.id.commonTitleBarBackLayout) as View }
    private val homeWorkTitle by lazy { findViewById(R.id.id_home_work_title) as TextView }
    private val homeworkInfoRV by lazy { findViewById(R.id.id_homework_info) as RecyclerView }
    private val homeworkRecordTV by lazy { findViewById(R.id.id_homework_record) as TextView }
    private val submitHomeworkTV by lazy { findViewById(R.id.id_submit_homework) as TextView }
    private val titleRightTV by lazy { findViewById(R.id.tv_right) as TextView }
    private val bottomControlLayout by lazy { findViewById(R.id.id_bottom_control_layout) as View }

    /**
     * The same list object is handed to the adapter, so any change here needs a notify call before
     * the list redraws.
     */
    private val mAdapterItemList = mutableListOf<AdapterItem>()
    private val mAdapter by lazy { CourseHomeworkAdapter(this, mAdapterItemList) }

    /**
     * Stays -1 unless a success callback arrives with a non-null homework object.
     */
    private var homeworkSectionId: Int = -1

    override fun createPresenter(): CourseHomeworkPresenter? {
        return CourseHomeworkPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sub_course_homework
    }

    override fun setupView() {
        // Must run before the presenter call below, which reads the injected course id.
        ARouter.getInstance().inject(this)

        titleTV.visibility = View.VISIBLE
        titleTV.textResource = R.string.home_work
        titleRightTV.visibility = View.VISIBLE
        titleRightTV.text = "帮助"
        homeworkInfoRV.vertical()
        homeworkInfoRV.isNestedScrollingEnabled = false
        homeworkInfoRV.adapter = mAdapter

        bindListeners()

        presenter?.homeworkInfo(mParamCourseId)
    }

    private fun bindListeners() {
        this.backView.click {
            finish()
        }
        this.titleRightTV.click {
            // A new help dialog is built on every tap; it can be closed by its confirm button or,
            // being cancelable, by the usual cancel actions.
            var helpView = DialogPlus.newDialog(this@CourseHomeworkActivity)
                    .setContentHolder(ViewHolder(R.layout.layout_sub_course_homework_help_dialog))
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
                    .setOnDismissListener(null)
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .setContentBackgroundResource(R.color.transparent)
                    .create()
            helpView.findViewById(R.id.confirmBtn).click {
                helpView.dismiss()
            }
            helpView.show()
        }
        this.homeworkRecordTV.click {
            RouterUtils.toHomeworkRecord(homeworkSectionId)
        }
        this.submitHomeworkTV.click {
            // Temporary users get the login prompt instead, and the submit screen is not opened.
            if (MasterUser.isTempUser()) {//未登录
                LoginTipDialog.show(this@CourseHomeworkActivity.supportFragmentManager)
                return@click
            }
            startActivity<SubmitHomeworkActivity>("id" to mParamCourseId, "sectionId" to homeworkSectionId)
        }
    }

    override fun onGetHomeworkInfoSuccess(dataBean: SubCourseHomeworkInfoBean.Data) {
        // Example: course title "Unit 1" and homework title "Essay" give "Unit 1 Essay"; an empty
        // course title with "Essay" gives " Essay" with a leading space.
        var titleString = ""
        if (!TextUtils.isEmpty(dataBean.title)) {
            titleString = dataBean.title!!
        }
        var homeworkInfo = dataBean.homework
        if (homeworkInfo != null) {
            homeworkSectionId = homeworkInfo.sectionId
            // The submit and record buttons appear only when the homework's submit flag is true;
            // with no homework object they are hidden too.
            this.bottomControlLayout.visibility = if (homeworkInfo.submit) View.VISIBLE else View.GONE
            if (!TextUtils.isEmpty(homeworkInfo.title)) {
                titleString += " " + homeworkInfo.title
            }
        } else {
            this.bottomControlLayout.visibility = View.GONE
        }
        // When both titles are empty the heading keeps whatever text it already had.
        if (!TextUtils.isEmpty(titleString)) {
            homeWorkTitle.text = titleString
        }
        val imgList = dataBean.homeworkImageList
        if (imgList != null && !imgList.isEmpty()) {
            // The first string becomes a text row and the rest become image rows, so three entries
            // give one text row and two image rows. Items are appended without clearing the list,
            // so a second success call would add them again.
            mAdapterItemList.add(AdapterItem(AdapterItem.TYPE_TEXT, imgList[0]))
            for (i in 1 until imgList.size) {
                mAdapterItemList.add(AdapterItem(AdapterItem.TYPE_IMAGE, imgList[i]))
            }
            mAdapter.notifyDataSetChanged()
        }
    }
}
