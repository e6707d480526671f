/*
 * Shows a bottom-sheet dialog that lets the user pay for one product with WeChat or Alipay.
 * Builder packs price, id and type into the arguments, and onCreate reads them back. onViewCreated
 * wires the two method rows and a throttled pay button to doPayProduct. That method posts an order
 * request whose path depends on the product type, then passes the server reply to doWechatPay or
 * doAliPay according to the chosen method. Alipay runs on a worker thread and reports back through
 * mAliPayHandler, which closes the dialog and shows the outcome as a toast.
 */
package com.jalvotro.yikutishu.module.common.dialogFragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.jalvotro.yikutishu.R
import com.jalvotro.yikutishu.libBase.bean.AliPayResultBean
import com.jalvotro.yikutishu.libBase.bean.PaymentBean
import com.jalvotro.yikutishu.libBase.helper.HttpRequestHelper
import com.jalvotro.yikutishu.libBase.manager.MasterUser
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager
import com.jalvotro.yikutishu.libBase.utils.LogUtil
import com.jalvotro.yikutishu.manager.PayResult
import com.jalvotro.yikutishu.utils.AmountUtils
import com.jalvotro.yikutishu.utils.StringUtils
import com.jalvotro.yikutishu.utils.UIUtils
import com.jalvotro.yikutishu.view.SpotsDialog
import com.jakewharton.rxbinding2.view.RxView
import com.rxjava.rxlife.RxLife
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class PayProductPopDialog : DialogFragment() {
	private val TAG = "PayProductPopDialog"

	/**
	 * Set in onAttach so SDK calls, toasts and the Alipay PayTask can use it; doAliPay casts it to
	 * Activity.
	 */
	private var mFragmentContext : Context? = null
	private var mWxApi : IWXAPI? = null
	/**
	 * Message.what value that mAliPayHandler matches to recognise an Alipay result.
	 */
	val ALI_PAY_SDK_PAY_FLAG = 1
	/**
	 * -1 means the argument was missing from the bundle; onCreate fills these three fields.
	 */
	private var mArgProductId : Int = -1
	private var mArgProductPrice: Int = -1
	private var mArgProductType : Int = -1
	/**
	 * Holds "wx" or "ali". onViewCreated sets it to "wx", and it is read again when the order
	 * response arrives.
	 */
	private var mPayMethodString : String = ""

	override fun onAttach(context: Context?) {
		super.onAttach(context)
		mFragmentContext = context
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SheetDialogStyle)
		// arguments must already be set, as Builder.show does; otherwise the !! throws.
		mArgProductId = arguments!!.getInt("productId", -1)
		mArgProductPrice = arguments!!.getInt("productPrice", -1)
		mArgProductType = arguments!!.getInt("productType", -1)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// The window is set up before inflation: transparent background, no title, bottom gravity,
		// zero padding and full width, so the sheet spans the bottom of the screen.
		val window = dialog!!.window!!
		window.setBackgroundDrawable(ColorDrawable(0))

		// 去掉标题
		dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
		// 显示在底部
		window.setGravity(Gravity.BOTTOM)
		// 设置边距
		window.decorView.setPadding(0, 0, 0, 0)

		val layoutParams = window.attributes
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
		window.attributes = layoutParams

		return inflater.inflate(R.layout.fragment_payment_dialog, container)
	}

	@SuppressLint("SetTextI18n")
	override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
		super.onViewCreated(rootView, savedInstanceState)

		mWxApi = WXAPIFactory.createWXAPI(mFragmentContext, "WX_APP_ID_PLACEHOLDER", true)
		mPayMethodString = "wx"

		val tvCancel = rootView.findViewById<View>(R.id.tv_cancel)

		val rlWx = rootView.findViewById<View>(R.id.rl_wx)
		val rlZfb = rootView.findViewById<View>(R.id.rl_zfb)

		val tvPrice = rootView.findViewById<TextView>(R.id.tv_price)

		val ivCheckState1 = rootView.findViewById<ImageView>(R.id.iv_check_state_1)
		val ivCheckState2 = rootView.findViewById<ImageView>(R.id.iv_check_state_2)

		val ltPay = rootView.findViewById<View>(R.id.lt_pay)

		tvPrice.text = "¥${AmountUtils.changeF2Y(mArgProductPrice.toLong())}元"

		tvCancel.setOnClickListener {
			dismiss()
		}

		// Each row tap stores its method and shows only its own check mark, so the two handlers
		// together keep exactly one icon visible.
		rlWx.setOnClickListener {
			mPayMethodString = "wx"
			ivCheckState1.visibility = View.VISIBLE
			ivCheckState2.visibility = View.GONE

			LogUtil.e(TAG, "method:$mPayMethodString")
		}
		rlZfb.setOnClickListener {
			mPayMethodString = "ali"
			ivCheckState1.visibility = View.GONE
			ivCheckState2.visibility = View.VISIBLE

			LogUtil.e(TAG, "method:$mPayMethodString")
		}

		// throttleFirst ignores extra taps within one second, so a quick double tap sends a single
		// request. RxLife ties the subscription to this fragment, and the empty error handler
		// swallows stream errors.
		RxView.clicks(ltPay)
			.throttleFirst(1, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.`as`(RxLife.asOnMain(this))
			.subscribe({
				doPayProduct()
			}, {
			})
	}

	private fun doPayProduct() {

		// The chosen app must be installed before any request goes out; otherwise a toast is shown
		// and the method returns.
		if (mPayMethodString == "wx" && !StringUtils.isWeixinAvilible(mFragmentContext)) {
			UIUtils.showToast(mFragmentContext, "未安装微信")
			return
		}
		if (mPayMethodString == "ali" && !StringUtils.checkAliPayInstalled(mFragmentContext)) {
			UIUtils.showToast(mFragmentContext, "未安装支付宝")
			return
		}

		SpotsDialog.progressDialog(mFragmentContext)
		val params = mutableMapOf<String, Any>()
		params["token"] = MasterUser.userToken()
		params["pay"] = mPayMethodString

		var requestPath :String = ""
		// The product type picks both the endpoint and the key that carries the product id:
		// "ticket" for leaf products and "sale" for member products. Any other type leaves the
		// path empty and adds no id.
		if (mArgProductType == PAY_PRODUCT_TYPE_LEAF) {
			requestPath = "api/tickets"
			params["ticket"] = mArgProductId
		} else if (mArgProductType == PAY_PRODUCT_TYPE_MEMBER) {
			requestPath = "api/sale"
			params["sale"] = mArgProductId
		}

		HttpRequestHelper.commonPostRequest(requestPath, params)
			.`as`(RxLife.asOnMain(this))
			.subscribe({ response ->
				LogUtil.e(TAG, "支付请求结果:$response")
				SpotsDialog.dismissProgress()

				if (mPayMethodString == "wx") {
					val paymentBean = HttpRequestHelper.convertStringToBean(response, PaymentBean::class.java)
					// WeChat is launched only for status 200 with data present. The dialog is
					// dismissed right after the request is handed to WeChat, whereas the Alipay
					// branch leaves closing to mAliPayHandler.
					if (paymentBean.status == 200 && paymentBean.data != null) {
						doWechatPay(paymentBean)
						dismiss()
					} else {
						UIUtils.showToast(mFragmentContext, paymentBean.message)
					}
				} else if (mPayMethodString == "ali") {
					val aliPayResultBean = HttpRequestHelper.convertStringToBean(response, AliPayResultBean::class.java)
					// data is the order string passed unchanged to PayTask.payV2.
					if (aliPayResultBean.status == 200 && !aliPayResultBean.data.isNullOrEmpty()) {
						doAliPay(aliPayResultBean.data!!)
					} else {
						UIUtils.showToast(mFragmentContext, aliPayResultBean.message)
					}
				}
			}, {e->
				SpotsDialog.dismissProgress()
				UIUtils.showToast(mFragmentContext, e.message)
			})
	}

	/**
	 * payV2 blocks until the user leaves Alipay, so it runs on a new thread. Its result map
	 * returns to the UI side as a Message.
	 */
	private fun doAliPay(requestUrl: String) {

		val payRunnable = Runnable {
			val alipay = PayTask(mFragmentContext as Activity)
			val result = alipay.payV2(requestUrl, true)
			val msg = Message()
			msg.what = ALI_PAY_SDK_PAY_FLAG
			msg.obj = result
			mAliPayHandler.sendMessage(msg)
		}

		val payThread = Thread(payRunnable)
		payThread.start()
	}

	/**
	 * Handler() binds to the Looper of the thread that constructs the fragment, normally the main
	 * thread, so handleMessage can show toasts.
	 */
	private val mAliPayHandler : Handler = object : Handler() {
		override fun handleMessage(msg: Message?) {
			super.handleMessage(msg)
            msg ?: return
			// Dismisses the dialog for any non-null message, before the result is inspected.
			dismiss()
			when (msg.what) {
				ALI_PAY_SDK_PAY_FLAG -> {
					val payResult = PayResult(msg.obj as MutableMap<String, String>)
					payResult.result
					// A status of "9000" counts as success: it logs, shows a toast and refreshes
					// all user information. "6001" shows a cancel toast, and any other value shows
					// a failure toast.
					when (payResult.resultStatus) {
						"9000"-> {
							LogUtil.e(TAG, "支付宝支付完成")
							UIUtils.showToast(mFragmentContext, "支付成功")
							UserInfoManager.getInstance().requestAllUserInformations()
						}
						"6001"->{
							UIUtils.showToast(mFragmentContext, "取消支付")
						}
						else -> {
							UIUtils.showToast(mFragmentContext, "支付失败")
						}
					}
				}
			}

		}
	}

	/**
	 * Copies each field of the server's prepay data into a PayReq; doPayProduct has already
	 * checked that data is non-null. If mWxApi is null, nothing is sent.
	 */
	private fun doWechatPay(wxPaymentBean: PaymentBean) {

		val wxPayReq = PayReq()
		wxPayReq.appId = wxPaymentBean.data!!.appid
		wxPayReq.partnerId = wxPaymentBean.data!!.partnerid
		wxPayReq.prepayId = wxPaymentBean.data!!.prepayid
		wxPayReq.nonceStr = wxPaymentBean.data!!.noncestr
		wxPayReq.timeStamp = wxPaymentBean.data!!.timestamp
		wxPayReq.packageValue = wxPaymentBean.data!!.packageX
		wxPayReq.sign = wxPaymentBean.data!!.sign

		mWxApi?.sendReq(wxPayReq)
	}

	/**
	 * show() removes any fragment already registered under FRAGMENT_TAG within the same
	 * transaction before showing the new one. The bundle keys must match the ones onCreate reads.
	 */
	class Builder(val fragmentManager: FragmentManager, val productPrice: Int, val productId: Int, val productType: Int) {

		@SuppressLint("CommitTransaction")
		fun show(): PayProductPopDialog {
			val ft = fragmentManager.beginTransaction()
			val prev = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
			if (prev != null) {
				ft.remove(prev)
			}

			val fragment = PayProductPopDialog()

			val bundle = Bundle()
			bundle.putInt("productPrice", productPrice)
			bundle.putInt("productId", productId)
			bundle.putInt("productType", productType)
			fragment.arguments = bundle

			fragment.show(ft, FRAGMENT_TAG)
			return fragment
		}
	}

	companion object {
		private val FRAGMENT_TAG = "__pay_product_pop_dialog__"
		@JvmField
		var PAY_PRODUCT_TYPE_LEAF = 1
		@JvmField
		var PAY_PRODUCT_TYPE_MEMBER = 2
	}

}
