/*
 * Shows the signed-in user's courses in a vertical list and lets them pick one as their current
 * learning course. onCreate lays out the views, builds the adapter over mDataList, and only then
 * fires the single request, so results always land in a list the adapter was built on. A tapped
 * course is saved through MasterUser, after which the main page opens as a new task and this
 * screen closes. Data is loaded once, and nothing clears mDataList first.
 */
package com.jalvotro.yikutishu.module.myCourseList

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.BaseActivity
import com.jalvotro.yikutishu.libBase.bean.MyCourseListBean
import com.jalvotro.yikutishu.libBase.bean.UserLearningCourseCategoryBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.network.HttpRequest
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.UIUtils
import com.rxjava.rxlife.RxLife

@Route(path = "/activity/myCourseList")
class MyCourseListActivity : BaseActivity() {
    private val TAG = "MyCourseListActivity"

    private lateinit var commonTitleBarBackLayout: View
    private lateinit var titleTV: TextView
    private lateinit var courseListRV: RecyclerView
    /**
     * The same list object is handed to MyCourseListAdapter in initViews; requestData appends into
     * it and then notifies the adapter.
     */
    private val mDataList: MutableList<MyCourseListBean.Data> = mutableListOf()
    private var myCourseAdapter: MyCourseListAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_course_list)
        ARouter.getInstance().inject(this)
        initViews()
        requestData()
    }

    private fun initViews() {
        commonTitleBarBackLayout = findViewById(R.id.commonTitleBarBackLayout)
        titleTV = findViewById(R.id.tv_title)
        courseListRV = findViewById(R.id.id_course_list)
        // The title bar's back area is hidden here, so leaving this screen goes through picking a
        // course.
        titleTV.visibility = View.VISIBLE
        titleTV.text = resources.getString(R.string.my_course)
        commonTitleBarBackLayout.visibility = View.GONE
        myCourseAdapter = MyCourseListAdapter(this, mDataList)
        courseListRV.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        courseListRV.adapter = myCourseAdapter

        myCourseAdapter?.onClickListener = object : MyCourseListAdapter.OnClickListener {
            override fun clickCourse(bean: MyCourseListBean.Data) {
                // Only id, categoryId and title are copied from the row's bean into the stored
                // category model.
                val categoryBean = UserLearningCourseCategoryBean()
                categoryBean.id = bean.id
                categoryBean.categoryId = bean.categoryId
                categoryBean.title = bean.title
                MasterUser.saveUserLearningCourseCategoryModel(categoryBean)
                LogUtil.e(TAG, "选择课程分类完成")
                RouterUtils.toMainPageByNewTask()
                finish()
            }
        }
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // The subscription is tied to this activity's lifecycle by RxLife, so callbacks reaching
        // mDataList and the adapter are bound to the screen being alive.
        HttpRequest.Builder().build().myCourseList(ApiConstants.LANGUAGE,MasterUser.userToken())
            .compose(RxSchedulers.applyDefaultSchedulers()).`as`(RxLife.asOnMain(this))
            .subscribe({
                // Success needs status 200 and a non-empty list; for example, status 200 with an
                // empty list still falls to the toast of the server's message.
                if (it.status == 200 && it.data != null && (it.data?.size ?: 0) > 0){
                    mDataList.addAll(it.data!!)
                    myCourseAdapter?.notifyDataSetChanged()
                }else{
                    UIUtils.showToast(this, it.message)
                }
            }, {
                // Network or parsing errors show a fixed failure toast and leave the list empty.
                UIUtils.showToast(this, "获取数据失败")
            })
    }
}
