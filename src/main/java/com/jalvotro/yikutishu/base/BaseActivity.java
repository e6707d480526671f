/*
 * Base activity that wraps each subclass layout in a shared activity_base frame holding a state
 * layout for error and empty pages. onCreate installs the frame, applies light status bar styling,
 * registers the activity with ActivityPageManager (undone in onDestroy) and reports push and
 * analytics lifecycle events. Subclasses must call super.onCreate before setContentView, because
 * the overridden setContentView adds their layout into the root that initBaseView finds.
 * changePageState shows or hides the state layout, and its refresh text forwards clicks to the
 * ReloadInterface the subclass set.
 */
package com.jalvotro.yikutishu.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;
import com.jalvotro.yikutishu.manager.ActivityPageManager;
import com.jalvotro.yikutishu.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    private LinearLayout mRootBaseView;
    private View mStateLayout;
    private TextView tv_net_work_error;
    private TextView refreshTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass method so the base frame is installed, instead of going through the
        // override below while the root is still null.
        super.setContentView(R.layout.activity_base);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M). LAYOUT_FULLSCREEN lets content
        // draw under the status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //文字颜色为黑色的样式
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Pairs with finishActivity in onDestroy.
        ActivityPageManager.getInstance().addActivity(this);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.statusBarLightMode(this, true);
        // Must follow the base setContentView, or each lookup returns null.
        initBaseView();
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void initBaseView(){
        mRootBaseView = (LinearLayout) findViewById(R.id.activity_base_root);
        mStateLayout = findViewById(R.id.activity_base_state_layout);
        tv_net_work_error = (TextView) findViewById(R.id.tv_net_work_error);
        refreshTv = (TextView) findViewById(R.id.tv_refresh);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the layout's own root params, so the MATCH_PARENT
        // params below stand in for them.
        View layoutView = getLayoutInflater().inflate(layoutResID, null);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A layout set before initBaseView has run is dropped without error.
        if(mRootBaseView != null){
            mRootBaseView.addView(layoutView, layoutparams);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityPageManager.getInstance().finishActivity(this);
    }

    public enum PageState {
        NORMAL,
        EMPTY,
        ERROR
    }

    /**
     * 改变当前Activity的状态
     *
     * @param state
     */
    public void changePageState(PageState state) {
        // Each case acts only when visibility changes. Going from EMPTY straight to ERROR keeps
        // the no-data text and sets no refresh listener; passing through NORMAL first resets it.
        switch (state) {
            case NORMAL:
                if (mStateLayout.getVisibility() == View.VISIBLE) {
                    mStateLayout.setVisibility(View.GONE);
                }
                break;
            case ERROR:
                if (mStateLayout.getVisibility() == View.GONE) {
                    mStateLayout.setVisibility(View.VISIBLE);
                    tv_net_work_error.setText(getResources().getString(R.string.net_work));
                    // The listener reads reloadInterface at click time, so an interface set after
                    // ERROR is shown is still used.
                    refreshTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(reloadInterface!=null) {
                                reloadInterface.reloadClickListener();
                            }
                        }
                    });
                }
                break;
            case EMPTY:
                if (mStateLayout.getVisibility() == View.GONE) {
                    mStateLayout.setVisibility(View.VISIBLE);
                    tv_net_work_error.setText(getResources().getString(R.string.no_data));
                }
                break;
        }
    }

    /**
     * Null until setReloadInterface is called; refresh clicks then do nothing.
     */
    public ReloadInterface reloadInterface;

    public interface ReloadInterface{
        void reloadClickListener();
    }

    public void setReloadInterface(ReloadInterface reloadInterface) {
        this.reloadInterface = reloadInterface;
    }

}
