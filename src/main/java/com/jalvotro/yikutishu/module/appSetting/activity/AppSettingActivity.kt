/*
 * Settings screen, reached through the router path on the class, with ButterKnife-bound views that
 * setupViews fills once. Click handlers open other screens, clear the cache after a confirmation,
 * contact customer service, share a generated app image after a storage permission request, or log
 * out. The switch reads and writes a per-account flag in LocalStorage, keyed by the login account
 * on both sides.
 */
package com.jalvotro.yikutishu.module.appSetting.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.OnCheckedChanged
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.base.EkBaseActivity
import com.jalvotro.yikutishu.libBase.extensions.asOnMain
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.utils.AppInfoUtil
import com.jalvotro.yikutishu.libBase.utils.LocalStorage
import com.jalvotro.yikutishu.manager.DataCleanManager
import com.jalvotro.yikutishu.manager.RobotServiceManager
import com.jalvotro.yikutishu.module.accountSecurity.activity.AccountSecurityActivity
import com.jalvotro.yikutishu.utils.NewShareImageTools
import com.jalvotro.yikutishu.utils.RouterUtils
import com.jalvotro.yikutishu.utils.ShareThirdPartyDialog
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlin.jvm.JvmField
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

/**
 * - 设置页面
 */
@Route(path = "/activity/AppSetting")
class AppSettingActivity : EkBaseActivity() {

    private val TAG = "AppSettingActivity"

    /**
     * Bound views are nullable and always accessed with ?., so a missing view leaves the screen
     * unchanged instead of throwing.
     */
    @BindView(R.id.tv_clean)
    @JvmField
    var cleanTV: TextView? = null

    @BindView(R.id.tv_title)
    @JvmField
    var titleTV: TextView? = null

    @BindView(R.id.tv_version_name)
    @JvmField
    var versionNameTV: TextView? = null

    @BindView(R.id.switch_view)
    @JvmField
    var wifiSwitchView: Switch? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_set
    }

    override fun userButterKnife(): Boolean {
        return true
    }

    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        titleTV?.visibility = View.VISIBLE
        titleTV?.text = "设置"
        // The stored value is read for the current login account, the same key that
        // onWifiSwitchViewCheckedChange writes under.
        wifiSwitchView?.isChecked = LocalStorage.getDownloadTriggerInWifi(MasterUser.getLoginAccount())
        versionNameTV?.text = "版本:" + AppInfoUtil.getVersionName(this)
        // The cache size label is computed only here and after a confirmed clear, so it is not
        // refreshed otherwise while the screen is open.
        cleanTV?.text = DataCleanManager.getTotalCacheSize(applicationContext)

    }

    @OnClick(R.id.iv_back)
    fun onClickBack() {
        finish()
    }

    @OnClick(R.id.ll_account)
    fun onClickAccount() {
        startActivity<AccountSecurityActivity>()
    }

    @OnClick(R.id.ll_about_artree)
    fun onClickAboutArtree() {
        ARouter.getInstance().build("/activity/aboutApp").navigation()
    }

    @OnClick(R.id.ll_language)
    fun onClickLanguage() {
        UIUtils.showToast(this, "暂缓开通，请等待")
    }

    @OnClick(R.id.ll_notice)
    fun onClickNotice() {
        ARouter.getInstance().build("/activity/setting/notificationControl").navigation()
    }

    @OnClick(R.id.fl_clean_data)
    fun onClickCleanData() {

        alert("清除缓存不影响学习进度") {
            title = "确认清除内存"
            positiveButton(android.R.string.yes) {
                it.dismiss();
                DataCleanManager.clearAllCache(applicationContext)
                // Recomputing after clearing replaces the size shown since setupViews with the
                // size that remains.
                cleanTV?.text = DataCleanManager.getTotalCacheSize(applicationContext)
            }
            negativeButton(android.R.string.no) { it.dismiss() }
        }.show()
    }

    @OnClick(R.id.ll_feed_back)
    fun onClickFeedBack() {
        var autoText = ""
        // The prefilled message containing the user's uid is built only when auto-sending is
        // allowed for the mySetting source; otherwise customer service opens with an empty string.
        if (RobotServiceManager.getImpl().isAllowVisitRobotServiceAutoSendMessage("mySetting")) {
            RobotServiceManager.getImpl().visitRobotServiceAndAutoSendMessage("mySetting")
            autoText = "提树用户" + MasterUser.getCurrentUserDetailInfo().uid + "正在咨询"
        }
        RouterUtils.toCustomerService(this, autoText)

    }

    @OnCheckedChanged(R.id.switch_view)
    fun onWifiSwitchViewCheckedChange(isChecked: Boolean) {
        LocalStorage.setDownloadTriggerInWifi(MasterUser.getLoginAccount(), isChecked)
    }

    @OnClick(R.id.fl_shares)
    fun onClickShareApp() {
        doShareLogic()
    }

    private fun doShareLogic() {
        // Both storage permissions are requested together, and the Boolean is true only if every
        // one is granted; image generation runs only in that case.
        RxPermissions(this)
                .request("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE")
                .asOnMain(this)
                .subscribe(
                        { b ->
                            if (b) {
                                // This progress dialog is dismissed in both listener callbacks,
                                // before the share dialog or the failure toast.
                                SpotsDialog.progressDialog(this)
                                NewShareImageTools(this, object : NewShareImageTools.ShareImageListener {

                                    override fun onShareImageGenerateSuccess(imagePath: String?) {
                                        SpotsDialog.dismissProgress()
                                        val builder = ShareThirdPartyDialog.Builder(this@AppSettingActivity)
                                        // The success callback must supply a non-null path, since
                                        // !! throws otherwise.
                                        builder.addShareLocalFilePath(imagePath!!)
                                                .build()
                                                .show()
                                    }

                                    override fun onShareImageGenerateFailed() {
                                        SpotsDialog.dismissProgress()
                                        Toast.makeText(this@AppSettingActivity, "分享失败", Toast.LENGTH_SHORT).show()
                                    }

                                }).generateAppShareImage()




                            } else {
                                Toast.makeText(this, "该功能需要读写手机存储卡权限，请前往系统设置开启权限", Toast.LENGTH_SHORT).show()
                            }
                        },
                        {
                            // An error in the permission stream shows the same message as a
                            // denial.
                            Toast.makeText(this@AppSettingActivity, "该功能需要读写手机存储卡权限，请前往系统设置开启权限", Toast.LENGTH_SHORT).show()
                        })
    }

    @OnClick(R.id.tv_logout)
    fun onClickLogout() {
        alert("如果还未创建账号，那么退出登录将会失去当前学习进度") {
            title = "确认退出登录?"
            positiveButton(android.R.string.yes) {
                it.dismiss()
                // The logout runs before this screen finishes, and the login screen then starts as
                // a new task.
                MasterUser.loginOff()
                finish()
                RouterUtils.toLoginByNewTask()

            }
            negativeButton(android.R.string.no) { it.dismiss() }
        }.show()
    }

    ////////////////////DEMO测试/////////////////////

    @OnClick(R.id.ll_demo_test)
    fun onClickDemoTest(){
    }
}
