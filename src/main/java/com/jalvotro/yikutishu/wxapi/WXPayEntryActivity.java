package com.jalvotro.yikutishu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalvotro.yikutishu.libBase.constant.EventBusVals;
import com.jalvotro.yikutishu.libBase.event.BusProvider;
import com.jalvotro.yikutishu.libBase.manager.UserInfoManager;
import com.jalvotro.yikutishu.utils.UIUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat reports the result of a payment started by PayProductPopDialog to this activity
 * (applicationId.wxapi.WXPayEntryActivity). The result is shown like the Alipay one and posted on
 * the bus as EVENT_BUS_WX_PAY, whose handlers redraw the member and leaf views.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 is paid, -2 cancelled by the user, anything else failed
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                UIUtils.showToast(this, "支付成功");
                UserInfoManager.getInstance().requestAllUserInformations();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                UIUtils.showToast(this, "取消支付");
            } else {
                UIUtils.showToast(this, "支付失败");
            }
            BusProvider.postSimpleEvent(EventBusVals.EVENT_BUS_WX_PAY);
        }
        finish();
    }
}
