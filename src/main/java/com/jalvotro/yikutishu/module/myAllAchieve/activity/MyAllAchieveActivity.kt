/*
 * Shows the signed-in user's medal list and lets the user claim a medal's reward. onCreate builds
 * the screen and then starts the first load. The screen's adapter reads the same mutable list that
 * requestData fills. The adapter's click callback calls getMyAchieve, and a successful claim calls
 * requestData again. Each load replaces the list contents in place, re-sorts them with
 * sortDataList and notifies the adapter, so the list object must stay the one passed to the
 * adapter.
 */
package com.jalvotro.yikutishu.module.myAllAchieve.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.adapter.mine.MineAchieveInfoAdapter
import com.jalvotro.yikutishu.libBase.bean.BaseBean
import com.jalvotro.yikutishu.libBase.bean.newBean.MineAchieveInfoBean
import com.jalvotro.yikutishu.libBase.constant.ApiConstants
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.network.scheduler.RxSchedulers
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.manager.ActivityPageManager
import com.jalvotro.yikutishu.view.SpotsDialog
import com.google.gson.Gson
import com.rxjava.rxlife.RxLife
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent

import io.reactivex.functions.Consumer

import java.util.Collections
import java.util.Comparator
import java.util.HashMap

import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout

class MyAllAchieveActivity : AppCompatActivity() {

    val TAG = "MyAllAchieveActivity"

    /**
     * Handed to the adapter by reference in createLayout, so it is only cleared and refilled,
     * never replaced by a new list.
     */
    private val mDataList = mutableListOf<MineAchieveInfoBean>()
    /**
     * Set once in createLayout; requestData notifies it after every successful reload.
     */
    private var mAdapter: MineAchieveInfoAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the finishActivity call in onDestroy.
        ActivityPageManager.getInstance().addActivity(this)
        PushAgent.getInstance(this).onAppStart()

        // The layout and adapter must exist before requestData runs, because its callback sorts
        // the list and notifies mAdapter.
        createLayout()
        requestData()
    }

    private fun createLayout() {
        val ctx = this@MyAllAchieveActivity

        mAdapter = MineAchieveInfoAdapter(ctx, mDataList)
        mAdapter?.setOnClickAchieveObtainListener(object : MineAchieveInfoAdapter.OnClickAchieveObtainListener {
            override fun onClickAchieveEvent(bean: MineAchieveInfoBean?, position: Int) {
                LogUtil.e(TAG, "点击勋章:${Gson().toJson(bean)}")

                // The row position travels with the medal id so the success toast can later read
                // that row's coins.
                getMyAchieve(position, bean!!.id)
            }
        })

        verticalLayout {
            include<View>(R.layout.include_common_title_bar)
            recyclerView {
                layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
                adapter = mAdapter
            }.lparams(width = matchParent, height = 0) {
                weight = 1f
            }
        }

        // These lookups work only after verticalLayout has set the content view that contains the
        // included title bar.
        findViewById<View>(R.id.commonTitleBarBackLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_title).also {
            it.visibility = View.VISIBLE
            it.text = resources.getString(R.string.my_achieve)
        }
    }

    private fun requestData() {
        val map = HashMap<String, String>()
        map["lang"] = "" + ApiConstants.LANGUAGE
        map["token"] = MasterUser.userToken()

        HttpRequestHelper.apiService()
            .requestMineAchieveInfo(map)
            .compose(RxSchedulers.applyDefaultSchedulers())
            .`as`(RxLife.asOnMain(this))
            .subscribe(Consumer {
                // A failed, dataless or empty response leaves the current list and its order
                // untouched; only a non-empty payload replaces it.
                if (it.isSuccess && it.isHaveData) {
                    if (it.data.isNotEmpty()) {
                        mDataList.clear()
                        mDataList.addAll(it.data)
                        sortDataList()
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }, Consumer {
                Toast.makeText(this@MyAllAchieveActivity, "获取数据失败", Toast.LENGTH_SHORT).show()
                LogUtil.e(TAG,it.message)
            })
    }

    //根据手机发放状态排序 已发： 不可发放 = 正常 灰色
    //      未发：可发放 > 不可发放
    private fun sortDataList() {
        // Collections.sort is stable, so rows the comparator calls equal keep the order the server
        // sent them in.
        Collections.sort(mDataList, object : Comparator<MineAchieveInfoBean> {
            override fun compare(beanA: MineAchieveInfoBean?, beanB: MineAchieveInfoBean?): Int {
                // Null rows sort to the end of the list.
                if(beanA == null && beanB == null) {
                    return 0
                } else if(beanA == null && beanB != null) {
                    return 1
                } else if(beanA != null && beanB == null) {
                    return -1
                } else {
                    // Unawarded rows come before awarded ones; for example [awarded X, unawarded
                    // inaccessible Y, unawarded accessible Z] becomes [Z, Y, X].
                    if(beanA!!.isAwarded && beanB!!.isAwarded) {
                        return 0
                    } else if(beanA!!.isAwarded && !beanB!!.isAwarded) {
                        return 1

                    } else if(!beanA!!.isAwarded && beanB!!.isAwarded) {
                        return -1
                    } else {
                        // Accessible rows come first only among unawarded rows; awarded rows are
                        // not ranked by accessibility at all.
                        if(beanA!!.isAccessible == beanB!!.isAccessible) {
                            return 0
                        } else if(beanA!!.isAccessible && !beanB!!.isAccessible) {
                            return -1
                        } else if(!beanA!!.isAccessible && beanB!!.isAccessible) {
                            return 1
                        } else {
                            return 0
                        }
                    }
                }
            }
        })
    }


    //领取勋章奖励
    private fun getMyAchieve(position: Int, medal: Int) {
        // The progress dialog is dismissed on both the success and the error path below.
        SpotsDialog.progressDialog(this)

        val param: MutableMap<String, Any> = HashMap()
        param["medal"] = medal.toString()
        param["token"] = MasterUser.userToken()

        HttpRequestHelper.commonPostRequest("api/medals/award", param)
            .asOnMain(this)
            .subscribe(Consumer {
                SpotsDialog.dismissProgress()

                // The raw string response is parsed into a BaseBean only to read its status and
                // message.
                val bean = HttpRequestHelper.convertStringToBean(it, BaseBean::class.java)
                when (bean.status) {
                    200 -> {
                        // Coins are read from mDataList at the clicked position as the list stands
                        // when the response arrives.
                        Toast.makeText(
                            this@MyAllAchieveActivity,
                            "领取成功，" + "获得${mDataList.get(position).coins}绿叶",
                            Toast.LENGTH_SHORT
                        ).show()
                        // Posts the medal event before the refreshes below start.
                        BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_MEDAL)

                        //刷新勋章信息
                        UserInfoManager.getInstance().requestAllUserInformations()
                        // Reloading fetches the updated award state and re-sorts the list, so a
                        // claimed medal can change groups.
                        requestData()
                    }
                    // Status 16002 gets a fixed "achievement not reached" message; any other
                    // non-200 status shows the server's own message.
                    16002 -> {
                        Toast.makeText(
                            this@MyAllAchieveActivity,
                            "领取失败，你还未达成该成就",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {
                        Toast.makeText(
                            this@MyAllAchieveActivity,
                            bean.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }, Consumer {
                SpotsDialog.dismissProgress()

                Toast.makeText(this@MyAllAchieveActivity, "获取勋章失败", Toast.LENGTH_SHORT).show()
            })
    }

    override fun onResume() {
        super.onResume()
        // Paired with MobclickAgent.onPause so the analytics library sees each time this screen is
        // in the foreground.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the addActivity registration made in onCreate.
        ActivityPageManager.getInstance().finishActivity(this)
    }
}
