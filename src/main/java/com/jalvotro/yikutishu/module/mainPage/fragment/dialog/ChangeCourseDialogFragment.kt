/*
 * Shows a full-screen dialog that lists the user's learning courses and lets them switch to one.
 * setupViews first wires the adapter's choose listener and the close and add buttons. It then
 * calls requestData, which fills the shared mCourseList from the API and refreshes the adapter.
 * Choosing a course saves it as the current category through MasterUser, posts a bus event and
 * refetches user information. Temporary users who tap add get a register-dialog event instead of
 * the category chooser.
 */
package com.jalvotro.yikutishu.module.mainPage.fragment.dialog

import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.base.BaseDialogFragment
import com.jalvotro.yikutishu.libBase.bean.UserAllLearningCourseBean
import com.jalvotro.yikutishu.libBase.bean.UserLearningCourseCategoryBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.addAllTo
import com.jalvotro.yikutishu.libBase.extensions.applySchedulers
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.extensions.vertical
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.module.mainPage.adapter.UserAllLearningCourseAdapter
import com.jalvotro.yikutishu.utils.RouterUtils

class ChangeCourseDialogFragment : BaseDialogFragment() {


    /**
     * The lookup is lazy and reads the fragment's view, so it must first be touched only after the
     * view exists, as setupViews does; if view is null the cast throws.
     */
    private val mUserAllCourseListRV by lazy {
        view?.findViewById<View>(R.id.id_rv_all_course_list) as RecyclerView
    }


    override fun getLayoutId(): Int = R.layout.dialog_layout_user_all_learning_course

    override fun getStyleId(): Int = R.style.lack_life_window_anim_style

    override fun isFullScreen(): Boolean = true


    /**
     * The adapter holds this same list, and requestData clears and refills it in place, so the
     * adapter shows new items without being rebuilt.
     */
    private val mCourseList = ArrayList<UserAllLearningCourseBean>()
    private val mAdapter by lazy {
        UserAllLearningCourseAdapter(
            getFragmentContext(),
            mCourseList
        )
    }


    override fun setupViews(rootView: View?) {
        mAdapter.setOnChooseCourseListener(object : UserAllLearningCourseAdapter.OnChooseCourseListener{
            override fun onChooseNewCourse(
                bean: UserAllLearningCourseBean,
                position: Int
            ) {
                // The dialog closes first, then the chosen course's id, categoryId and title are
                // copied into a new category bean and saved as current. The bus event is posted
                // after the save so listeners read the new category.
                dismiss()
                val categoryModel = UserLearningCourseCategoryBean()
                categoryModel.id = bean.id
                categoryModel.categoryId = bean.categoryId
                categoryModel.title = bean.title
                MasterUser.saveUserLearningCourseCategoryModel(categoryModel)
                BusProvider.postSimpleEvent(EventBusVals.CHANGE_USER_LEARNING_COURSE_CATEGORY)

                // 重新拉取针对当前的课程的其他的信息
                UserInfoManager.getInstance().requestAllUserInformations()
            }

        })
        mUserAllCourseListRV.vertical()
        mUserAllCourseListRV.adapter = mAdapter


        (view?.findViewById<View>(R.id.id_tv_close) as View).click {
            dismiss()
        }

        (view?.findViewById<View>(R.id.id_add_new_course) as View).click {
            // Temporary users are sent to registration through a bus event, and the return skips
            // the route below.
            if (MasterUser.isTempUser()) {
                BusProvider.postSimpleEvent(EventBusVals.EVENT_SHOW_TEMP_USER_REGISTER_DIALOG)
                return@click
            }

            RouterUtils.toChooseCategory(18)
        }

        // The request starts only after the adapter is attached, so notifyDataSetChanged updates
        // the list on screen.
        requestData()

    }

    companion object {

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            // Each call creates a new instance and shows it under this fixed tag.
            ChangeCourseDialogFragment().show(fragmentManager, "_change_course_dialog_")
        }
    }



    private fun requestData() {
        HttpRequestHelper
            .apiService()
            .userLearningCourseList(ApiConstants.LANGUAGE, MasterUser.userToken())
            .applySchedulers()
            .asOnMain(this)
            .subscribe({
                // The list is replaced only when all three checks pass. A successful reply with an
                // empty list goes to the else branch, leaves the old items in place and shows the
                // server message if it is non-null.
                if (it.isSuccess && it.isHaveResponseData && it.responseData.isNotEmpty()) {
                    mCourseList.clear()
                    it.responseData.addAllTo(mCourseList)
                    mAdapter.notifyDataSetChanged()
                } else {
                    it.message?.let {
                        Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                    }
                }
            }, {
                // Stream errors, such as network failures, show their message, and nothing is
                // shown when the message is null.
                it.message?.let {
                    Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                }
            })
    }

}
