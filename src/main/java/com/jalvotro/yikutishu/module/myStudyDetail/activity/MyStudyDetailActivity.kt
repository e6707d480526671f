/*
 * Lists the user's study details in an MVP screen: createPresenter supplies the presenter, and
 * setupView wires the views and then asks it for data. The result comes back through
 * onResponseDataSuccess, which appends to mDataList and toggles a no-data layout. Items are only
 * appended, never cleared.
 */
package com.jalvotro.yikutishu.module.myStudyDetail.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseMvpActivity
import com.jalvotro.yikutishu.libBase.bean.MyStudyDetailsBean
import com.jalvotro.yikutishu.module.myStudyDetail.adapter.MyStudyDetailAdapter
import com.jalvotro.yikutishu.module.myStudyDetail.contract.MyStudyDetailPresenter
import com.jalvotro.yikutishu.module.myStudyDetail.contract.MyStudyDetailView
import com.jalvotro.yikutishu.view.RecyclerViewItemDecoration

import org.jetbrains.anko.textResource

/**
 * 我的学习详情
 */

class MyStudyDetailActivity : EkBaseMvpActivity<MyStudyDetailView, MyStudyDetailPresenter>(), MyStudyDetailView {

    private lateinit var dataRV: RecyclerView
    private var mAdapter: MyStudyDetailAdapter? = null
    private val mDataList: MutableList<MyStudyDetailsBean.DataBean> = mutableListOf()
    private lateinit var noDataLayout: View

    override fun getLayoutId(): Int {
        return R.layout.activity_my_study_list_details
    }

    override fun createPresenter(): MyStudyDetailPresenter {
        return MyStudyDetailPresenter()
    }

    override fun setupView() {
        (findViewById<View>(R.id.tv_title) as TextView).run {
            visibility = View.VISIBLE
            textResource = R.string.my_study_details
        }
        dataRV = findViewById<View>(R.id.recycler_view) as RecyclerView
        noDataLayout = findViewById<View>(R.id.rl_no_data) as View
        // The adapter is built on mDataList itself, which the response handler fills later.
        mAdapter = MyStudyDetailAdapter(this, mDataList)
        dataRV.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
        dataRV.adapter = mAdapter
        dataRV.addItemDecoration(RecyclerViewItemDecoration(0))
        (findViewById<View>(R.id.commonTitleBarBackLayout) as View).setOnClickListener {
            finish()
        }
        // The request goes last because the response handler uses noDataLayout and mAdapter, and
        // the lateinit noDataLayout would throw if it were still unset.
        presenter?.requestData()
    }

    override fun onResponseDataSuccess(resultBean: MyStudyDetailsBean) {
        if (resultBean.status == 200) {
            // An empty list with status 200 shows the no-data layout; a non-empty one is appended,
            // the adapter is notified and the layout is hidden.
            if (resultBean.data.isEmpty()) {
                noDataLayout.visibility = View.VISIBLE
            } else {
                mDataList.addAll(resultBean.data)
                mAdapter?.notifyDataSetChanged()
                noDataLayout.visibility = View.GONE
            }
        } else {
            // Any status other than 200 only shows the server's message and leaves the list and
            // no-data layout as they were.
            Toast.makeText(this, resultBean.message, Toast.LENGTH_SHORT).show()
        }
    }
}
