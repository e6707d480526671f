/*
 * Lets the user pick an avatar from a server-supplied list and save it. setupView reads the
 * current portrait from the intent, builds two two-column grids (selectable unlocked avatars, and
 * locked ones that only show a toast with their title), then asks the presenter for the list.
 * onGetAvatarListSuccess splits the result between the list objects the adapters already hold, and
 * the save button sends the chosen id through the presenter. onUpdateAvatarSuccess writes the
 * chosen image into the cached user info, posts a bus event and returns the URL to the caller as
 * the activity result.
 */
package com.jalvotro.yikutishu.module.avatarSetting.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.libBase.bean.PortraitBean
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.addTo
import com.jalvotro.yikutishu.libBase.extensions.click
import com.jalvotro.yikutishu.libBase.extensions.vertical
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.module.avatarSetting.adapter.MyHeadPortraitAdapter
import com.jalvotro.yikutishu.module.avatarSetting.adapter.MyHeadPortraitAdapter1
import com.jalvotro.yikutishu.module.avatarSetting.contract.AvatarSettingPresenter
import com.jalvotro.yikutishu.module.avatarSetting.contract.AvatarSettingView
import org.jetbrains.anko.setTextResource

class AvatarSettingActivity : EkBaseMvpActivity<AvatarSettingView, AvatarSettingPresenter>(), AvatarSettingView {

    private var lockAdapter: MyHeadPortraitAdapter1? = null
    private var unlockAdapter: MyHeadPortraitAdapter? = null
    private val titleTV: TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    private val titleRightTV: TextView by lazy { findViewById<TextView>(R.id.tv_right) }
    private val lockedTV: TextView by lazy { findViewById<TextView>(R.id.tv_locked) }
    private val unlockAvatarRecycleView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val lockAvatarRecycleView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view_1) }
    /**
     * The adapters receive these same list objects, so filling them in place and calling
     * notifyDataSetChanged updates the grids; assigning a new list to either field would leave its
     * adapter showing the old one.
     */
    private var unlockAvatarList: MutableList<PortraitBean.DataBean> = ArrayList()
    private var lockAvatarList: MutableList<PortraitBean.DataBean> = ArrayList()
    /**
     * -1 means nothing has been picked yet, and the save button only shows a toast while it stays
     * -1.
     */
    private var avatarId: Int = -1
    private var avatarUrl: String = ""
    /**
     * Overwritten in setupView by the "portrait" extra, which is null when the caller did not
     * supply one; it is handed to both adapters.
     */
    private var paramAvatar: String? = "'"

    override fun getLayoutId(): Int = R.layout.activity_head_portrait_setting

    override fun createPresenter(): AvatarSettingPresenter? = AvatarSettingPresenter()

    override fun setupView() {
        paramAvatar = intent.getStringExtra("portrait")

        titleTV.visibility = View.VISIBLE
        titleRightTV.visibility = View.VISIBLE
        titleTV.setTextResource(R.string.head_setting)
        titleRightTV.setTextResource(R.string.save)
        unlockAdapter = MyHeadPortraitAdapter(this, unlockAvatarList, paramAvatar)
        unlockAdapter?.setOnItemClickHead(object : MyHeadPortraitAdapter.OnItemClickHead {
            override fun onItemClick(i: Int) {
                // The id and URL are set together, so onUpdateAvatarSuccess publishes the URL
                // belonging to the id that was saved.
                avatarId = unlockAvatarList[i].id
                avatarUrl = unlockAvatarList[i].image
                unlockAdapter?.notifyDataChanged(i)
            }
        })
        unlockAvatarRecycleView.vertical(2)
        unlockAvatarRecycleView.isNestedScrollingEnabled = false
        unlockAvatarRecycleView.adapter = unlockAdapter
        lockAdapter = MyHeadPortraitAdapter1(this, lockAvatarList, paramAvatar)
        lockAdapter?.setOnItemClickHead1(object : MyHeadPortraitAdapter1.OnItemClickHead1 {
            override fun onItemClick1(i: Int) {
                Toast.makeText(this@AvatarSettingActivity, lockAvatarList[i].title, Toast.LENGTH_SHORT).show()
            }

        })
        lockAvatarRecycleView.vertical(2)
        lockAvatarRecycleView.isNestedScrollingEnabled = false
        lockAvatarRecycleView.adapter = lockAdapter
        bindListeners()
        // The request is made last, after both adapters are attached, so the notify calls in the
        // success callback reach grids that are already set up.
        presenter?.requestAvatarList()
    }

    private fun bindListeners() {
        findViewById<View>(R.id.commonTitleBarBackLayout).click { finish() }
        titleRightTV.click {
            if (avatarId == -1) {
                Toast.makeText(this, "请选择头像", Toast.LENGTH_SHORT).show()
            } else {
                presenter?.updateAvatar(avatarId)
            }
        }
    }

    override fun onGetAvatarListSuccess(dataList: List<PortraitBean.DataBean>) {
        // Each bean goes to exactly one list by its isUnlock flag; for example, flags true, false,
        // true give two selectable avatars and one locked one.
        for (bean in dataList) {
            if (bean.isUnlock) {
                bean.addTo(unlockAvatarList)
            } else {
                bean.addTo(lockAvatarList)
            }
        }
        // The label depends only on whether any locked avatar is in lockAvatarList.
        lockedTV.text = if (lockAvatarList.size > 0) "未解锁" else "已解锁"
        unlockAdapter?.notifyDataSetChanged()
        lockAdapter?.notifyDataSetChanged()
    }

    override fun onUpdateAvatarSuccess() {
        val userBean = MasterUser.getCurrentUserDetailInfo()
        userBean.avatar = avatarUrl
        BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_IMAGE_HEAD)
        val intent = Intent()
        intent.putExtra("portrait", avatarUrl)
        // -1 is the value of Activity.RESULT_OK, so the caller gets the new URL under the same
        // "portrait" key this activity reads on start.
        setResult(-1, intent)
        finish()
    }


}
