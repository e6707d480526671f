/*
 * Connects TabMineFragment's annotated fields to views in an inflated layout, and clears them
 * again. The constructor looks each view up by id in source; a missing required view or a wrong
 * type fails at once, with a message naming the field. The settings icon also gets a click
 * listener that calls onClickSetting, and that view is kept so unbind can detach the listener.
 * unbind nulls every field, which is why the fragment's async callbacks test fields for null.
 */
package com.jalvotro.yikutishu.module.mainPage.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvotro.yikutishu.R;

public class TabMineFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which then marks the binding as released.
     */
    private TabMineFragment target;

    /**
     * The settings icon view, kept only so its click listener can be removed on unbind.
     */
    private View view7f090288;

    @UiThread
    public TabMineFragment_ViewBinding(final TabMineFragment target, View source) {
        this.target = target;

        target.memberIconIV = Utils.findRequiredViewAsType(source, R.id.memberIconIV, "field 'memberIconIV'", ImageView.class);
        // A single lookup serves both the field and the click handler, and the description names
        // both for the error message.
        View view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mineSettingIV' and method 'onClickSetting'");
        target.mineSettingIV = Utils.castView(view, R.id.iv_setting, "field 'mineSettingIV'", ImageView.class);
        view7f090288 = view;
        // A debouncing listener keeps a quick double tap from opening settings twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSetting();
            }
        });

        target.rl_user_info = Utils.findRequiredView(source, R.id.rl_user_info, "field 'rl_user_info'");
        target.rt_my_study = Utils.findRequiredView(source, R.id.rt_my_study, "field 'rt_my_study'");
        target.rt_my_achieve = Utils.findRequiredView(source, R.id.rt_my_achieve, "field 'rt_my_achieve'");
        target.rl_my_work = Utils.findRequiredView(source, R.id.rl_my_work, "field 'rl_my_work'");
        target.rl_my_plus = Utils.findRequiredView(source, R.id.rl_my_plus, "field 'rl_my_plus'");
        target.rl_my_tree_shopping = Utils.findRequiredView(source, R.id.rl_my_tree_shopping, "field 'rl_my_tree_shopping'");

        target.iv_user_head = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'iv_user_head'", ImageView.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        target.tv_user_autograph = Utils.findRequiredViewAsType(source, R.id.tv_user_autograph, "field 'tv_user_autograph'", TextView.class);
        target.myStudyStarNumTV = Utils.findRequiredViewAsType(source, R.id.id_tv_my_study_star_num, "field 'myStudyStarNumTV'", TextView.class);
        target.tv_binding = Utils.findRequiredViewAsType(source, R.id.tv_binding, "field 'tv_binding'", TextView.class);
        target.iv_home_work_message = Utils.findRequiredViewAsType(source, R.id.iv_home_work_message, "field 'iv_home_work_message'", ImageView.class);
        target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
        target.tv_register = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tv_register'", TextView.class);

        target.contentNestedScrollView = Utils.findRequiredView(source, R.id.scroll_view, "field 'contentNestedScrollView'");
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.mineAchieveRedDotView = Utils.findRequiredView(source, R.id.mineAchieveRedDotView, "field 'mineAchieveRedDotView'");

        target.lt_no_login = Utils.findRequiredView(source, R.id.lt_no_login, "field 'lt_no_login'");
        target.tv_no_h_z = Utils.findRequiredViewAsType(source, R.id.tv_no_h_z, "field 'tv_no_h_z'", TextView.class);
        target.meTitleBarView = Utils.findRequiredView(source, R.id.me_title, "field 'meTitleBarView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TabMineFragment target = this.target;
        // A second unbind throws, so the fragment must call it once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later call hits the check above.
        this.target = null;

        target.memberIconIV = null;
        target.mineSettingIV = null;

        target.rl_user_info = null;
        target.rt_my_study = null;
        target.rt_my_achieve = null;
        target.rl_my_work = null;
        target.rl_my_plus = null;
        target.rl_my_tree_shopping = null;

        target.iv_user_head = null;
        target.tv_user_name = null;
        target.tv_user_autograph = null;
        target.myStudyStarNumTV = null;
        target.tv_binding = null;
        target.iv_home_work_message = null;
        target.tv_login = null;
        target.tv_register = null;

        target.contentNestedScrollView = null;
        target.recycler_view = null;
        target.mineAchieveRedDotView = null;

        target.lt_no_login = null;
        target.tv_no_h_z = null;
        target.meTitleBarView = null;

        // Removing the listener drops its reference to the fragment through target.
        view7f090288.setOnClickListener(null);
        view7f090288 = null;
    }
}
