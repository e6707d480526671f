/*
 * Base for dialog fragments whose subclasses supply a layout, a style and view setup, from which
 * the lifecycle callbacks build a borderless, untitled dialog window spanning the screen width.
 * onCreate applies the style, onCreateView clears the window background and title and inflates the
 * layout, and onViewCreated passes the view to setupViews before centering and sizing the window.
 * show replaces the library version: it resets two private DialogFragment flags by reflection and
 * commits the add transaction even after the host has saved its state.
 */
package com.jalvotro.yikutishu.libBase.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onAttach and never cleared, so it is null before the first attach and still holds the
     * old context after detach.
     */
    private Context mCtx;

    // abstract 定义抽象，由子类进行实现，例如布局id，当前Fragment样式id，如何初始化视图
    abstract public int getLayoutId();

    /**
     * Called from onViewCreated with the freshly inflated root, before the window is centered and
     * resized.
     */
    abstract public void setupViews(View view);

    /** 样式引用ID，为0时不设置样式 */
    abstract public int getStyleId();

    /** 是否全屏，默认不是 */
    public boolean isFullScreen() {
        return false;
    }

    /** Fragment从Activity得到上下文 */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCtx = context;
    }

    /** 获得Fragment当前上下文 */
    public Context getFragmentContext() {
        return mCtx;
    }


    /** 初始化配置 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs here; a
        // zero id keeps the default style and frame.
        if (getStyleId() != 0)
            setStyle(STYLE_NO_FRAME, getStyleId());
    }

    /** 布局 */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows; the title must be dropped before the dialog's content view is set.
        getDialog().getWindow().setBackgroundDrawable( new ColorDrawable(0) );
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate( getLayoutId(), container, false );
    }

    /** 初始化view */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);

        // 设置Dialog显示位置
        Window window=getDialog().getWindow();
        window.setGravity(Gravity.CENTER);                  // 设为居中显示
        window.getDecorView().setPadding( 0, 0, 0, 0 );     // 除去dialog的padding
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;   // 宽布局
        lp.height = isFullScreen() ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;  // 是否高全屏
        window.setAttributes(lp);
    }

    /**
     * Display the dialog by adding it with the given tag and committing
     * the transaction allowing state loss.
     *
     * @param manager The FragmentManager this fragment will be added to.
     * @param tag The tag for this fragment.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Both fields are looked up on the support DialogFragment class itself because
            // getDeclaredField does not search other classes; if a lookup fails the exception is
            // only printed and the dialog is still added.
            Class<?> cls = Class.forName("android.support.v4.app.DialogFragment");
            Field dismissed = cls.getDeclaredField( "mDismissed" );
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = cls.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike commit(), this does not throw when the host has already saved its state, though
        // the add can then be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
