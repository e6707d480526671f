/*
 * Shows an update prompt with a text and two buttons. newInstance puts the text into the
 * arguments, and onCreate reads it back and sets a frameless style. onCreateView then makes the
 * window transparent, centred and full width before wiring the buttons. "Download now" dismisses
 * the dialog and calls the DownLoadApk callback, which has to be set with setDownLoadApk first;
 * without it the button does nothing. "Cancel" only dismisses.
 */
package com.jalvotro.yikutishu.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;

public class UpdateManagerDialogFragment extends DialogFragment {
    private String content;
    public Activity activity;
    private DownLoadApk mDownLoadApk;


    public static UpdateManagerDialogFragment newInstance(String content) {
        UpdateManagerDialogFragment fragment = new UpdateManagerDialogFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Before API 23 only this overload is called; on newer systems the Context overload has
        // already set the field.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = activity;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉dialog的默认边框和头部
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.lack_life_window_anim_style);

        if (getArguments() != null) {
            // The content stays null when the fragment has no arguments.
            content = getArguments().getString("content");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //背景设为透明色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        //加载由fragment的xml文件生成的view
        View view = inflater.inflate(R.layout.fragment_version_update_dialog, container);

        TextView mTv_updateContent = (TextView) view.findViewById(R.id.tv_update_content);
        TextView mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView mTv_download_now = (TextView) view.findViewById(R.id.tv_download_now);

        mTv_updateContent.setText(content);

        //居中显示，宽度铺满
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // These changes take effect only when the attributes are written back with setAttributes.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        mTv_download_now.setOnClickListener(v -> {
            if (mDownLoadApk != null) {
                // dismiss runs only while the dialog is showing, but the download callback runs
                // either way.
                if (getDialog().isShowing()) {
                    dismiss();
                }

                //下载apk
                mDownLoadApk.downApk();
            }

        });

        mTv_cancel.setOnClickListener(v -> {
            if (getDialog().isShowing()) {
                dismiss();
            }
        });

        return view;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setDownLoadApk(DownLoadApk downLoadApk) {
        mDownLoadApk = downLoadApk;
    }

    public interface DownLoadApk {
        void downApk();
    }
}
