/*
 * Shows a full-width, centred confirmation dialog after homework is submitted, telling the user
 * within how many hours it will be reviewed. The hour count travels in the arguments bundle from
 * newInstance to onCreate and is written into the message in onCreateView. The OK button sets
 * RESULT_OK on the host activity captured during attach and then closes it, so the dialog must be
 * shown from an attached activity.
 */
package com.jalvotro.yikutishu.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvotro.yikutishu.R;

/**
 * 提交作业成功提示窗
 */
public class HomeworkSuccessDialogFragment extends DialogFragment {

    /**
     * Host activity captured during attach; the OK handler uses it, so it must be set before the
     * button can be tapped.
     */
    public Activity activity;
    private int hour;

    /**
     * Stores hour under the "hour" key so it survives fragment recreation; onCreate reads it back
     * with the same key.
     */
    public static HomeworkSuccessDialogFragment newInstance(int hour){
        HomeworkSuccessDialogFragment fragment = new HomeworkSuccessDialogFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("hour", hour);

        fragment.setArguments(bundle);

        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.lack_life_window_anim_style);

        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so a bundle without "hour" produces a
            // message saying 0 hours.
            hour = getArguments().getInt("hour");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_editing_homework, container);

        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);

        // For example, hour 24 gives a first line reading 老师会在24个小时内为你评价作业。
        tvContent.setText("老师会在"+hour+"个小时内为你评价作业。\n评价之后你可以在：\n【我的】-【我的作业】查看详细评价内容");


        tvOk.setOnClickListener(view1 -> {
            HomeworkSuccessDialogFragment.this.dismiss();
            Intent intents = new Intent();
            // Returns RESULT_OK with an empty intent to whatever started the host activity, then
            // finishes that activity as well.
            activity.setResult(Activity.RESULT_OK, intents);
            activity.finish();
        });


        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);//可设置dialog的位置
        window.getDecorView().setPadding(0,0,0,0); //消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        return view;
    }

    /**
     * Adds nothing to the base behaviour, so dismissing the dialog any other way leaves the host
     * activity open, and no result is set here.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

}
