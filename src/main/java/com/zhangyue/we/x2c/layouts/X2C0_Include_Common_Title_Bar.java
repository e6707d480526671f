/*
 * Builds a reusable title bar in code: a vertical LinearLayout with a drawable background, a
 * spacer on top, then a white RelativeLayout row weighted to take the remaining height. The row
 * holds a centered single-line title, a left-side back group made of an arrow image and a text
 * label, and a right-side text. The title and right-side text start GONE, so only the back group
 * shows until other code changes their visibility through their ids. Sizes come either from
 * dimension resources already in pixels or from dp/sp values converted at build time.
 */
package com.zhangyue.we.x2c.layouts;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvotro.yikutishu.R;
import com.zhangyue.we.x2c.IViewCreator;

public class X2C0_Include_Common_Title_Bar implements IViewCreator {

  @Override
  public View createView(Context ctx) {
    Resources resources = ctx.getResources();

    android.widget.LinearLayout linearLayout0 = new android.widget.LinearLayout(ctx);

    // The spacer below has no background of its own, so this drawable shows through above the
    // white row.
    linearLayout0.setBackgroundResource(R.drawable.study_title_bg);
    linearLayout0.setOrientation(android.widget.LinearLayout.VERTICAL);

    View view2 = new View(ctx);

    // getDimension returns pixels as a float, and the int cast truncates, so 27.5px becomes 27.
    LinearLayout.LayoutParams layoutTitleHolder3_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, (int)resources.getDimension(R.dimen.dp_10));
    
    view2.setLayoutParams(layoutTitleHolder3_LinearLayout_LayoutParams_);

    linearLayout0.addView(view2);

    android.widget.RelativeLayout relativeLayout4 = new android.widget.RelativeLayout(ctx);

    // Zero height plus weight 1 makes the row's height come from weight distribution inside the
    // bar rather than from its own size.
    android.widget.LinearLayout.LayoutParams layoutTitleContainer5_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0.0f, resources.getDisplayMetrics()));
    
    layoutTitleContainer5_LinearLayout_LayoutParams_.gravity = Gravity.BOTTOM;	
    layoutTitleContainer5_LinearLayout_LayoutParams_.weight = 1.0f;
    relativeLayout4.setBackgroundColor(resources.getColor(R.color.white));
    relativeLayout4.setLayoutParams(layoutTitleContainer5_LinearLayout_LayoutParams_);

    linearLayout0.addView(relativeLayout4);

    android.widget.TextView tvTitle6 = new android.widget.TextView(ctx);

    android.widget.RelativeLayout.LayoutParams tvTitle7_RelativeLayout_LayoutParams_ = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
    
    tvTitle6.setId(R.id.tv_title);
    // Centering in the parent keeps the title in the middle of the row whatever the back group's
    // width.
    tvTitle7_RelativeLayout_LayoutParams_.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    // With one line and end ellipsizing, a long title is cut with an ellipsis instead of wrapping.
    tvTitle6.setEllipsize(TextUtils.TruncateAt.END);
    tvTitle6.setGravity(Gravity.CENTER);
    tvTitle6.setMaxLines(1);
    tvTitle6.setTextColor(resources.getColor(R.color.color_title));
    // Size is passed as PX because getDimension already applied density and font scale, so passing
    // SP here would scale the value twice.
    tvTitle6.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)resources.getDimension(R.dimen.sp_18));
    // Hidden by default, and GONE also removes it from layout, so an unshown title takes no space.
    tvTitle6.setVisibility(View.GONE);
    tvTitle6.setLayoutParams(tvTitle7_RelativeLayout_LayoutParams_);

    relativeLayout4.addView(tvTitle6);

    android.widget.LinearLayout LayoutBack8 = new android.widget.LinearLayout(ctx);

    android.widget.RelativeLayout.LayoutParams layoutBack9_RelativeLayout_LayoutParams_ = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
    
    // The back group is a horizontal LinearLayout, so the arrow and the label sit side by side.
    LayoutBack8.setId(R.id.commonTitleBarBackLayout);
    // Pinned to the row's left edge and vertically centered, inset by the dp_16 dimension in
    // pixels.
    layoutBack9_RelativeLayout_LayoutParams_.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    layoutBack9_RelativeLayout_LayoutParams_.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    layoutBack9_RelativeLayout_LayoutParams_.leftMargin = (int)resources.getDimension(R.dimen.dp_16);
    layoutBack9_RelativeLayout_LayoutParams_.leftMargin = (int)resources.getDimension(R.dimen.dp_16);
    
    LayoutBack8.setOrientation(android.widget.LinearLayout.HORIZONTAL);
    LayoutBack8.setLayoutParams(layoutBack9_RelativeLayout_LayoutParams_);

    relativeLayout4.addView(LayoutBack8);

    android.widget.ImageView ivBack10 = new android.widget.ImageView(ctx);

    android.widget.LinearLayout.LayoutParams ivBack11_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    
    ivBack10.setId(R.id.iv_back);
    ivBack11_LinearLayout_LayoutParams_.gravity = Gravity.CENTER_VERTICAL;	
    ivBack10.setBackgroundResource(R.drawable.img_common_title_bar_back);
    ivBack10.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    ivBack10.setLayoutParams(ivBack11_LinearLayout_LayoutParams_);

    LayoutBack8.addView(ivBack10);

    android.widget.TextView textView12 = new android.widget.TextView(ctx);

    android.widget.LinearLayout.LayoutParams textView13_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    
    textView13_LinearLayout_LayoutParams_.gravity = Gravity.CENTER_VERTICAL;	
    // A 5dp gap separates arrow and label, converted with the current display density.
    textView13_LinearLayout_LayoutParams_.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5.0f, resources.getDisplayMetrics());
    textView13_LinearLayout_LayoutParams_.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5.0f, resources.getDisplayMetrics());
    
    textView12.setText("返回");
    textView12.setTextColor(resources.getColor(android.R.color.black));
    // The label uses 17sp, which follows the user's font scale, while the title and right text use
    // pixel sizes from resources.
    textView12.setTextSize(TypedValue.COMPLEX_UNIT_SP,17.0f);
    textView12.setLayoutParams(textView13_LinearLayout_LayoutParams_);

    LayoutBack8.addView(textView12);

    android.widget.TextView tvRight14 = new android.widget.TextView(ctx);

    android.widget.RelativeLayout.LayoutParams tvRight15_RelativeLayout_LayoutParams_ = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
    
    // The right-side text mirrors the back group: pinned to the right, vertically centered and
    // inset by dp_16.
    tvRight14.setId(R.id.tv_right);
    tvRight15_RelativeLayout_LayoutParams_.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    tvRight15_RelativeLayout_LayoutParams_.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    tvRight15_RelativeLayout_LayoutParams_.rightMargin = (int)resources.getDimension(R.dimen.dp_16);
    // Starts with empty text and GONE, so it takes no space until code elsewhere sets its text and
    // visibility.
    tvRight14.setText("");
    tvRight14.setTextColor(resources.getColor(R.color.black));
    tvRight14.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)resources.getDimension(R.dimen.sp_16));
    tvRight14.setVisibility(View.GONE);
    tvRight14.setLayoutParams(tvRight15_RelativeLayout_LayoutParams_);

    relativeLayout4.addView(tvRight14);

    // The root is returned unattached, and the screen builder then gives it the R.id.bar id and
    // full-width params.
    return linearLayout0;
  }

}
