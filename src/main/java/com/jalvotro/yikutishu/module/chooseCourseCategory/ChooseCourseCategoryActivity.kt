/*
 * Shows the course categories fetched from the server and routes the user when one is picked.
 * onCreate binds the views, injects the routing extra, then builds the list, wires the back button
 * and sends the request, in that order. The adapter is given mDataList, which the request later
 * fills before notifying the adapter. A category with onLearning equal to 1 is saved as the user's
 * current category and leads to the main page; any other category opens CourseIntroduceActivity.
 */
package com.jalvotro.yikutishu.module.chooseCourseCategory

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.BaseActivity
import com.jalvotro.yikutishu.libBase.bean.ChooseCategoryBean
import com.jalvotro.yikutishu.libBase.bean.UserLearningCourseCategoryBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.module.courseIntroduce.activity.CourseIntroduceActivity
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.RecyclerViewItemDecoration
import com.google.gson.Gson
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity
import kotlin.jvm.JvmField

@Route(path = "/activity/chooseCategory")
class ChooseCourseCategoryActivity : BaseActivity() {

    /**
     * Kept so that onDestroy can release the ButterKnife bindings.
     */
    private var unBinder: Unbinder? = null

    /**
     * Set by ARouter.inject from the extra of this name; it stays -1 when the extra is absent, and
     * then the back button is hidden.
     */
    @Autowired(name = "ENTER_PAINT_TYPE_ACTIVITY_TAG")
    @JvmField
    var mEnterThisActivityType = -1


    @BindView(R.id.commonTitleBarBackLayout)
    @JvmField
    var commonTitleBarBackLayout: View? = null

    @BindView(R.id.tv_title)
    @JvmField
    var titleTV: TextView? = null

    @BindView(R.id.id_course_list)
    @JvmField
    var courseListRV: RecyclerView? = null

    /**
     * Handed to the adapter in initViews; requestData only appends to it and then calls
     * notifyDataSetChanged.
     */
    private var mDataList = mutableListOf<ChooseCategoryBean.Data>()

    private var mAdapterCourse: ChooseCourseCategoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_course)
        // Must run before initViews, which reads every bound view through safe calls.
        unBinder = ButterKnife.bind(this)
        // Must run before initViews, because the back button's visibility depends on the injected
        // mEnterThisActivityType.
        ARouter.getInstance().inject(this)
        // initViews creates the adapter before requestData can call notifyDataSetChanged on it.
        initViews()
        bindListeners()
        requestData()
    }

    private fun initViews() {
        titleTV?.visibility = View.VISIBLE
        titleTV?.text = resources.getString(R.string.course_list_name)

        // 只有从类型 17、18 的页面进入时才显示返回按钮
        commonTitleBarBackLayout?.visibility =
            if (mEnterThisActivityType == 17 || mEnterThisActivityType == 18) {
                View.VISIBLE
            } else {
                View.GONE
            }

        mAdapterCourse = ChooseCourseCategoryAdapter(this, mDataList)
        courseListRV?.adapter = mAdapterCourse
        courseListRV?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        courseListRV?.addItemDecoration(RecyclerViewItemDecoration(0))
        // The !! holds because mAdapterCourse was assigned just above.
        mAdapterCourse!!.setOnChooseCourseListener(object :
            ChooseCourseCategoryAdapter.OnChooseCourseListener {
            override fun onChooseCourseCategory(courseCategoryBean: ChooseCategoryBean.Data) {
                // Example: onLearning 1 saves the category and goes to the main page; 0 or any
                // other value opens the course introduction with id, categoryId and title.
                if (courseCategoryBean.onLearning == 1) {
                    // Only id, categoryId and title are copied into the stored model.
                    val model = UserLearningCourseCategoryBean()
                    model.id = courseCategoryBean.id
                    model.categoryId = courseCategoryBean.categoryId
                    model.title = courseCategoryBean.title
                    MasterUser.saveUserLearningCourseCategoryModel(model)
                    LogUtil.e("存储的用户选择课程分类信息:${Gson().toJson(MasterUser.getUserLearningCourseCategoryModel())}")
                    // The user information refresh is started before the navigation call below.
                    UserInfoManager.getInstance().requestAllUserInformations()
                    RouterUtils.toMainPageByNewTask()
                } else {
                    startActivity<CourseIntroduceActivity>(
                        "id" to courseCategoryBean.id,
                        "categoryId" to courseCategoryBean.categoryId,
                        "title" to courseCategoryBean.title
                    )
                }
            }
        })
    }

    /**
     * Sends the language and the user token. Success needs status 200 and a non-empty data list;
     * otherwise the server's message is shown, and a request error shows a generic toast.
     * RxLife.asOnMain ties the subscription to this activity's lifecycle and delivers results on
     * the main thread.
     */
    private fun requestData() {
        HttpRequest.Builder()
            .build()
            .chooseCategory(ApiConstants.LANGUAGE, MasterUser.userToken())
            .compose(RxSchedulers.applyDefaultSchedulers())
            .`as`(RxLife.asOnMain<ChooseCategoryBean>(this))
            .subscribe({ bean ->
                if (bean.status == 200 && !bean.data.isNullOrEmpty()) {
                    // The !! holds because isNullOrEmpty was just checked. Items are appended to
                    // any that are already in the list.
                    mDataList.addAll(bean.data!!)
                    mAdapterCourse?.notifyDataSetChanged();
                } else {
                    UIUtils.showToast(this@ChooseCourseCategoryActivity, bean.message);
                }
            }, { e ->
                UIUtils.showToast(this@ChooseCourseCategoryActivity, "获取数据失败");
            })
    }

    private fun bindListeners() {
        // The layout is only visible for entry types 17 or 18, so this finish can only be reached
        // then.
        commonTitleBarBackLayout?.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unBinder?.unbind()
    }
}
