/*
 * Shows the props tab: the user's VIP block, leaf and stamina counters, and a list of card props
 * and leaf props that can be bought or earned by watching a reward ad. setupViews binds the views,
 * builds the adapter over mPropItemList and the PropsPresenter, fills the VIP and top views from
 * MasterUser, and then asks the presenter for data. The presenter answers through the
 * PropsContract.View callbacks, which refill the shared list and notify the adapter. Item clicks
 * come back through PropsControlListener and lead to a login prompt, a purchase dialog or the ad
 * helper. Sticky bus events and the tab becoming visible again re-read the VIP and top views from
 * MasterUser.
 */
package com.jalvotro.yikutishu.module.mainPage.fragment.propment

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleOwner
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseFragment
import com.jalvotro.yikutishu.helper.ADHelper
import com.jalvotro.yikutishu.libBase.bean.MessageEvent
import com.jalvotro.yikutishu.libBase.bean.PayPropBean
import com.jalvotro.yikutishu.libBase.bean.newBean.CardPropBean
import com.jalvotro.yikutishu.libBase.bean.newBean.LeafPropBean
import com.jalvotro.yikutishu.libBase.constant.EventBusVals
import com.jalvotro.yikutishu.libBase.event.BusProvider
import com.jalvotro.yikutishu.libBase.extensions.vertical
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.libBase.utils.NetworkStateUtil
import com.jalvotro.yikutishu.libBase.utils.StringUtil
import com.jalvotro.yikutishu.module.common.dialogFragment.LoginTipDialog
import com.jalvotro.yikutishu.module.common.dialogFragment.PayProductPopDialog
import com.jalvotro.yikutishu.module.mainPage.adapter.propsTab.PropItemAdapter
import com.jalvotro.yikutishu.module.mainPage.adapter.propsTab.PropItemEntity
import com.jalvotro.yikutishu.module.mainPage.adapter.propsTab.PropsControlListener
import com.jalvotro.yikutishu.module.mainPage.contract.PropsContract
import com.jalvotro.yikutishu.module.mainPage.contract.PropsPresenter
import com.jalvotro.yikutishu.utils.NetWorkUtils
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.bumptech.glide.Glide
import com.google.gson.Gson

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert

class TabPropsFragment : EkBaseFragment(), PropsContract.View, PropsControlListener {

    private val TAG = "TabPropsFragment"

    /**
     * 用户信息
     */
    private var mUserNameTV : TextView?=null
    private var mVipExpireTV : TextView?=null
    private var mGetLeafByVipNumTV : TextView?=null
    private var mAdHelper:ADHelper?=null
    /**
     * 顶部视图
     */
    private var mLeafLayout : View? = null
    private var mLeafNumTV : TextView?=null
    private var mPhysicalLayout : View?=null
    private var mPhysicalNumTV : TextView?=null
    private var mPhysicalStateTV : TextView?=null
    private var mUserAvatarIV : ImageView?=null

    /**
     * 是否是Vip视图
     */
    private var mNotVipLayout : View?=null
    private var mVipLayout : View?=null

    /**
     * 道具列表
     */
    private var mPropsListRV : RecyclerView?=null
    private var mPropAdapter:PropItemAdapter?=null
    /**
     * The same list object is handed to PropItemAdapter in setupViews, and onResponseDataSuccess
     * clears and refills it in place before notifying the adapter.
     */
    private val mPropItemList = mutableListOf<PropItemEntity>()

    /**
     * Set only in setupViews; the callbacks that call it with !! (onLeafPropAdCountDownFinish,
     * onResponseBuyPropSuccess) need setupViews to have run first.
     */
    var mPresenter:PropsContract.Presenter ?=null

    companion object {
        @JvmStatic fun newInstance():TabPropsFragment{
            return TabPropsFragment()
        }
    }

    /**
     * rootView must be non-null because of the !! here. The adapter and presenter are built before
     * any data is requested, and requestData comes last so its results land on a ready adapter.
     * With no network only a toast is shown, and the request is still made.
     */
    override fun setupViews(rootView: View?) {
        mLeafLayout = rootView!!.findViewById(R.id.id_leaf_layout)
        mLeafNumTV = rootView.findViewById(R.id.id_tv_leaf_num)
        mPhysicalLayout = rootView.findViewById(R.id.id_physical_layout)
        mPhysicalNumTV = rootView.findViewById(R.id.id_tv_physical_num)
        mPhysicalStateTV = rootView.findViewById(R.id.id_tv_physical_state)

        mPropsListRV = rootView.findViewById(R.id.id_rv_props_list)
        mUserAvatarIV = rootView.findViewById<View>(R.id.id_iv_user_avatar) as ImageView

        mPropAdapter = PropItemAdapter(getFragmentContext(), mPropItemList)
        mPropAdapter!!.onControlItemListener = this
        mPropsListRV!!.isNestedScrollingEnabled = false
        mPropsListRV!!.vertical()
        mPropsListRV!!.adapter = mPropAdapter

        mNotVipLayout = rootView.findViewById(R.id.id_not_vip_layout)
        mVipLayout = rootView.findViewById(R.id.id_vip_layout)
        mUserNameTV = rootView.findViewById(R.id.id_tv_user_name)
        mVipExpireTV = rootView.findViewById(R.id.id_tv_vip_expire_date)
        mGetLeafByVipNumTV = rootView.findViewById(R.id.id_tv_vip_get_leaf_num)

        mPresenter = PropsPresenter(this)

        initTencentAd()
        initVipInfo()
        initUserTopViews()
        bindListener()

        if(!NetworkStateUtil.isAvailable(getFragmentContext())){
            Toast.makeText(activity, "网络无连接，请稍后重试!", Toast.LENGTH_SHORT).show()
        }
        mPresenter!!.requestData()
    }

    @SuppressLint("SetTextI18n")
    private fun initVipInfo() {
        // With no detail info, neither layout's visibility is changed here, so both keep their
        // earlier state.
        if (MasterUser.getCurrentUserDetailInfo() == null)
            return
        //是否是Vip
        if (MasterUser.getCurrentUserDetailInfo().isVip){
            if (mVipLayout != null){
                mVipLayout!!.visibility = View.VISIBLE
            }
            if (mNotVipLayout != null){
                mNotVipLayout!!.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().avatar)){
                Glide.with(getFragmentContext())
                    .load(MasterUser.getCurrentUserDetailInfo().avatar)
                    .into(mUserAvatarIV)
            }
            if (mUserNameTV != null){
                val userName = if (!TextUtils.isEmpty(MasterUser.getCurrentUserDetailInfo().name)) MasterUser.getCurrentUserDetailInfo().name else ""
                mUserNameTV!!.text = userName
            }
            if (mGetLeafByVipNumTV != null){
                mGetLeafByVipNumTV!!.text = "额外共获得绿叶${MasterUser.getCurrentVipInfo().data.coins}个"
            }

            if (mVipExpireTV != null){
                mVipExpireTV!!.text = "${MasterUser.getCurrentVipInfo().data.expire_date}到期"
            }
        }else{
            if (mVipLayout != null){
                mVipLayout!!.visibility = View.GONE
            }
            if (mNotVipLayout != null){
                mNotVipLayout!!.visibility = View.VISIBLE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initUserTopViews() {
        // All three sources must be present; if any is missing, the counters keep whatever text
        // they already had.
        if (MasterUser.getCurrentUserStaminaInfo() == null || MasterUser.getCurrentUserStaminaInfo().data == null || MasterUser.getCurrentUserDetailInfo() == null) {
            return
        }
        //初始化设置当前用户体力信息
        val staminaInfo = MasterUser.getCurrentUserStaminaInfo().data

        LogUtil.e(TAG, "体力信息:${Gson().toJson(staminaInfo)}")
        val leafCoin = staminaInfo.coin
        // Counts of 10000 or more are capped in the display, e.g. 12345 shows "9999+" while 9999
        // shows "9999".
        mLeafNumTV!!.text = if (leafCoin >= 10000) "9999+" else leafCoin.toString() + ""
        val stamina = staminaInfo.stamina
        val staminaThreshold = staminaInfo.stamina_threshold

        // Above 99 the count shows "99+" and the state reads full whatever the threshold is, e.g.
        // stamina 120 with threshold 150 still reads "已满".
        if (stamina > 99) {
            mPhysicalNumTV!!.text = "99+"
            mPhysicalStateTV!!.text = "已满"
        } else {
            mPhysicalNumTV!!.text = "$stamina/$staminaThreshold"
            if (stamina >= staminaThreshold) {
                mPhysicalStateTV!!.text = "已满"
            } else {
                // A regain value of zero or less means no regain is pending, so it also reads
                // full. Otherwise, with stamina_regain 3600 and current 600, showCountTime gets
                // 3000 as the time left.
                if (staminaInfo.stamina_regain <= 0) {
                    mPhysicalStateTV!!.text = "已满"
                } else {
                    showCountTime(staminaInfo.stamina_regain.toLong() - staminaInfo.current)
                }
            }
        }
    }

    /**
     * The listener shows a spinner while the ad loads and closes it on either outcome; only a
     * granted reward asks the presenter to credit the leaf ad reward. If the context is null,
     * mAdHelper stays null and showRewardAd does nothing.
     */
    private fun initTencentAd(){
        val context = getFragmentContext()
        if (context != null){
            mAdHelper = ADHelper(context)
            if (mAdHelper != null){
                mAdHelper!!.adListener = object : ADHelper.ADListener{
                    override fun onStartLoadAd() {
                        SpotsDialog.progressDialog(getFragmentContext())
                    }

                    override fun onGetReward() {
                        SpotsDialog.dismissProgress()
                        LogUtil.e("获取奖励成功")
                        if (mPresenter != null){
                            mPresenter!!.requestLeafAdReward()
                        }
                    }

                    override fun onGetRewardFailed() {
                        SpotsDialog.dismissProgress()
                        LogUtil.e("获取奖励失败")
                        UIUtils.showToast(getFragmentContext(),"无法使用，暂未获得广告")
                    }
                }
            }
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindListener() {
        // One listener serves both the VIP and non-VIP layouts: temporary users get the login
        // prompt, and all other users go to the VIP center.
        val vipLayoutClickListener = View.OnClickListener {
            if (MasterUser.isTempUser()){
                LoginTipDialog.show(fragmentManager)
            }else {
                RouterUtils.toVipCenter()
            }
        }
        mVipLayout?.setOnClickListener(vipLayoutClickListener)
        mNotVipLayout?.setOnClickListener(vipLayoutClickListener)
    }

    @SuppressLint("SetTextI18n")
    private fun showCountTime(currentTime: Long) {
        val day = StringUtil.convertToDay(currentTime)
        val hour = StringUtil.convertToHour(currentTime)
        val min = StringUtil.convertToMinute(currentTime)
        val sec = StringUtil.convertToSec(currentTime)
        if (day == "00" || day == "0"){
            mPhysicalStateTV!!.text = "$hour:$min:$sec"
        }else{
            mPhysicalStateTV!!.text = "$day:$hour:$min:$sec"
        }
    }

    /**
     * Always true, so the base fragment is told this fragment takes event-bus messages, which
     * onHandleMessageEvent handles.
     */
    override fun userEventBus(): Boolean {
        return true
    }

    /**
     * As a sticky subscriber it also receives the last matching event posted before it registered.
     * It runs on the main thread because every branch writes to views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onHandleMessageEvent(messageEvent: MessageEvent<Any>) {
        when (messageEvent.msg) {
            EventBusVals.PHYSICAL_COUNT_DOWN_SECS -> {
                // The payload of this code is cast to Int, so any other payload type would throw
                // here.
                val currentTime = messageEvent.data as Int
                showCountTime(currentTime.toLong())
            }
            EventBusVals.PHYSICAL_COUNT_DOWN_COMPLETE -> if (mPhysicalStateTV != null) mPhysicalStateTV!!.text = "已满"
            // Code EVENT_BUS_WX_PAY and every code from REFRESH_USER_STAMINA_INFO through REFRESH_USER_LEARNING_TARGET inclusive re-read both the VIP
            // block and the top leaf/stamina views.
            EventBusVals.EVENT_BUS_WX_PAY, in EventBusVals.REFRESH_USER_STAMINA_INFO..EventBusVals.REFRESH_USER_LEARNING_TARGET -> {
                initVipInfo()
                initUserTopViews()
            }
        }
    }

    /**
     * Exactly two entries are built, the card section and then the leaf section, which also
     * carries the ad countdown time. All earlier entries are dropped first.
     */
    override fun onResponseDataSuccess(cardPropList: List<CardPropBean>,
                                       leafPropList: List<LeafPropBean>,
                                       leafPropAdCountDownTime: Int) {
        mPropItemList.clear()
        mPropItemList.add(PropItemEntity(PropItemEntity.TYPE_CARD_PROP_LAYOUT, cardPropList))
        mPropItemList.add(PropItemEntity(PropItemEntity.TYPE_LEAF_LAYOUT, leafPropList, leafPropAdCountDownTime))
        if (mPropAdapter != null){
            mPropAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Only a toast is shown, and the list keeps whatever entries it had before.
     */
    override fun onResponseDataFailed(msg: String) {
        UIUtils.showToast(getFragmentContext(),msg)
    }

    /**
     * The fragment is its own lifecycle owner for the presenter.
     */
    override val lifecycleOwner: LifecycleOwner
        get() = this

    /**
     * When the adapter reports the end of the leaf ad countdown, the whole prop list is requested
     * again.
     */
    override fun onLeafPropAdCountDownFinish() {
        mPresenter!!.requestData()
    }

    /**
     * The network check comes first. Any leaf prop whose type is not 0 plays a reward ad, and type
     * 0 is a paid purchase that temporary users cannot start.
     */
    override fun onClickLeafProp(position: Int, leafPropBean: LeafPropBean) {
        if (!NetWorkUtils.isNetworkAvailable(getFragmentContext())) {
            UIUtils.showToast(getFragmentContext(), resources.getString(R.string.please_check_network))
            return
        }

        if (leafPropBean.type != 0){
            showRewardAd()
        }else{
            if (MasterUser.isTempUser()){
                LoginTipDialog.show(fragmentManager)
            }else{
                showBuyLeafDialog(leafPropBean)
            }
        }
    }

    /**
     * Needs the fragment to be attached, because fragmentManager is forced non-null.
     */
    private fun showBuyLeafDialog(leafPropBean:LeafPropBean){
        PayProductPopDialog.Builder(
            this.fragmentManager!!,
            leafPropBean.price,
            leafPropBean.id,
            PayProductPopDialog.PAY_PRODUCT_TYPE_LEAF
        ).show()
    }

    /**
     * 点击不同的收费道具
     */
    override fun onClickCardProp(position: Int, cardPropBean: CardPropBean) {
        // Type 2 is the make-up card, offered only while the user has an absence on record. Every
        // other type goes straight to the purchase dialog.
        val data = MasterUser.getCurrentUserAbsenceDutyInfo().data
        val absence = data.isAbsence
        if (cardPropBean.type == 2){
            //补签卡
            if (absence){
                showBuyCardPropDialog(cardPropBean)
            }else{
                UIUtils.showToast(getFragmentContext(),"当前无需补签")
            }
        }else{
            //体力卡
            showBuyCardPropDialog(cardPropBean)
        }
    }

    private fun showBuyCardPropDialog(cardPropBean: CardPropBean) {
        // The checks run in order: login, then leaf balance, then confirmation. A null stamina
        // record skips the balance check, and a balance equal to the price passes, e.g. 50 leaves
        // for a 50-leaf card.
        if (MasterUser.isTempUser()){
            LoginTipDialog.show(fragmentManager)
            return
        }
        //检查当前用户绿叶是否足够
        val staminaInfo = MasterUser.getCurrentUserStaminaInfo()
        if (staminaInfo != null && staminaInfo.userCoin < cardPropBean.price){
            UIUtils.showToast(getFragmentContext(),"绿叶不足")
            return
        }
        // Types other than 1 and 2 leave the message empty, and the dialog still shows.
        var message = ""
        if (cardPropBean.type == 2){
            message = "使用${cardPropBean.price}绿叶购买1张补签卡对\n<${MasterUser.getUserLearningCourseCategoryModel().title}课程>补签"
        }else if (cardPropBean.type == 1){
            message = "使用${cardPropBean.price}绿叶购买1点体力"
        }
        activity!!.alert(message,null) {
            title = "确认购买?"
            // The spinner opened here is closed by onResponseBuyPropSuccess or
            // onResponseBuyPropFailed.
            positiveButton(android.R.string.yes) {
                it.dismiss()
                SpotsDialog.progressDialog(getFragmentContext())
                mPresenter?.toBuyPropCard(cardPropBean)
            }
            negativeButton(android.R.string.no) { it.dismiss() }
        }.show()
    }

    /**
     * The progress dialog is closed first. Then user info is refreshed, a type-specific bus event
     * is posted (EVENT_BUS_ACHIEVE_GOALS for type 2, EVENT_BUS_PAY otherwise) and the prop list is reloaded, before the result
     * dialog is shown.
     */
    override fun onResponseBuyPropSuccess(payPropResultBean: PayPropBean, userBuyCardPropBean: CardPropBean) {
        SpotsDialog.dismissProgress()
        UserInfoManager.getInstance().requestAllUserInformations()
        if (userBuyCardPropBean.type == 2) {
            BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_ACHIEVE_GOALS)
        } else {
            BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_PAY)
        }
        //更新数据
        mPresenter!!.requestData()
        LogUtil.e(TAG, "购买道具卡结果:${Gson().toJson(payPropResultBean)}")
        val title: String
        val message: String
        if (userBuyCardPropBean.type == 2) {
            title = "补签成功"
            var day = ""
            // A missing data block or a null set_date leaves the day empty in the message.
            if (payPropResultBean.data != null) {
                day = payPropResultBean.data.set_date ?: ""
            }
            message = "你成功补签了\n<${MasterUser.getUserLearningCourseCategoryModel().title}课程>的${day}的每日目标"
        } else {
            title = "购买成功"
            message = "你成功购买一张体力卡"
        }
        AlertDialog.Builder(getFragmentContext())
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("关闭") { dialog, _ -> dialog?.dismiss() }
                .setPositiveButton("确定") { dialog, _ -> dialog?.dismiss() }
                .create().show()
    }

    /**
     * Closes the spinner opened when the purchase was confirmed, then shows the server message.
     */
    override fun onResponseBuyPropFailed(msg: String) {
        SpotsDialog.dismissProgress()
        UIUtils.showToast(getFragmentContext(), msg)
    }

    override fun layoutId(): Int {
        return R.layout.layout_tab_fragment_props
    }

    private fun showRewardAd(){
        if (mAdHelper != null) mAdHelper!!.showAD()
    }

    /**
     * The views are refreshed only when the tab is shown again, so changes made while it was
     * hidden appear on return.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            initVipInfo()
            initUserTopViews()
        }
    }
}
