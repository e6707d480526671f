/*
 * Builds a customer-service screen in code instead of inflating XML. The root is a
 * ConstraintLayout with a light background. It holds the shared title bar at the top, a 1dp grey
 * rule below it, and a vertical card with three contact sections. Each section is a vertical
 * LinearLayout with a bold centered heading, a centered value line and a 1dp divider. Placement
 * inside the root depends on ids: the rule is constrained below R.id.bar and the card below
 * R.id.view1, so those ids must stay on the views that carry them. Sizes given in dp or sp are
 * turned into pixels against the context's display metrics when the tree is built.
 */
package com.zhangyue.we.x2c.layouts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.jalvotro.yikutishu.R;
import com.zhangyue.we.x2c.IViewCreator;

public class X2C0_Activity_New_Eku_Customer_Service implements IViewCreator {

  @Override
  public View createView(Context ctx) {
    // Resources is fetched once and reused for colors, display metrics and dimensions in every
    // step below.
    Resources resources = ctx.getResources();
    android.support.constraint.ConstraintLayout constraintLayout0 = new android.support.constraint.ConstraintLayout(ctx);
    // The same color resource also tints the three section dividers, so they match the page
    // background.
    constraintLayout0.setBackgroundColor(resources.getColor(R.color.color_f2f4f7));

    // The title bar comes from its own builder rather than from inflation, and its returned root
    // becomes a direct child of the ConstraintLayout.
    View buttonBar1 =  new X2C0_Include_Common_Title_Bar().createView(ctx);

    // No constraints are set on these params, so ConstraintLayout leaves the bar at the top-left,
    // and MATCH_PARENT width makes it span the root.
    android.support.constraint.ConstraintLayout.LayoutParams buttonBar2_ConstraintLayout_LayoutParams_ = new android.support.constraint.ConstraintLayout.LayoutParams(android.support.constraint.ConstraintLayout.LayoutParams.MATCH_PARENT, android.support.constraint.ConstraintLayout.LayoutParams.WRAP_CONTENT);
    
    // The rule below anchors to this id through topToBottom, so dropping or changing it detaches
    // that constraint.
    buttonBar1.setId(R.id.bar);
    buttonBar1.setLayoutParams(buttonBar2_ConstraintLayout_LayoutParams_);

    constraintLayout0.addView(buttonBar1);

    View view3 = new View(ctx);

    // Height is 1dp converted to pixels and truncated by the int cast: at density 2.0 that is 2px,
    // while at 0.75 the result 0.75 truncates to 0.
    android.support.constraint.ConstraintLayout.LayoutParams view4_ConstraintLayout_LayoutParams_ = new android.support.constraint.ConstraintLayout.LayoutParams(android.support.constraint.ConstraintLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1.0f, resources.getDisplayMetrics()));
    
    // This id is the anchor for the card's topToBottom constraint further down.
    view3.setId(R.id.view1);
    view3.setBackgroundColor(Color.parseColor("#e7e7e7"));
    // 0 is ConstraintLayout's parent id, so the left and right edges are pinned to the parent's
    // edges.
    view4_ConstraintLayout_LayoutParams_.leftToLeft = 0;
    view4_ConstraintLayout_LayoutParams_.rightToRight = 0;
    view4_ConstraintLayout_LayoutParams_.topToBottom = R.id.bar;
    // validate() resolves the fields assigned directly above into the params' internal state, so
    // it runs after the last constraint field is set and before the params are attached.
    view4_ConstraintLayout_LayoutParams_.validate();
    view3.setLayoutParams(view4_ConstraintLayout_LayoutParams_);

    constraintLayout0.addView(view3);

    android.widget.LinearLayout linearLayout5 = new android.widget.LinearLayout(ctx);

    android.support.constraint.ConstraintLayout.LayoutParams linearLayout6_ConstraintLayout_LayoutParams_ = new android.support.constraint.ConstraintLayout.LayoutParams(android.support.constraint.ConstraintLayout.LayoutParams.MATCH_PARENT, android.support.constraint.ConstraintLayout.LayoutParams.WRAP_CONTENT);
    
    // Each margin converts dp to int pixels: at density 3.0 the 25dp sides become 75px and the
    // 50dp top gap becomes 150px.
    linearLayout6_ConstraintLayout_LayoutParams_.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25.0f, resources.getDisplayMetrics());
    linearLayout6_ConstraintLayout_LayoutParams_.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50.0f, resources.getDisplayMetrics());
    linearLayout6_ConstraintLayout_LayoutParams_.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,25.0f, resources.getDisplayMetrics());
    
    linearLayout5.setBackgroundResource(R.drawable.selector_bg_new_custom_service);
    // Vertical orientation stacks the three sections in the order they are added below.
    linearLayout5.setOrientation(android.widget.LinearLayout.VERTICAL);
    linearLayout6_ConstraintLayout_LayoutParams_.leftToLeft = 0;
    linearLayout6_ConstraintLayout_LayoutParams_.rightToRight = 0;
    // The card sits below the 1dp rule, and together with the 50dp top margin this leaves a gap
    // under the title bar.
    linearLayout6_ConstraintLayout_LayoutParams_.topToBottom = R.id.view1;
    linearLayout6_ConstraintLayout_LayoutParams_.validate();
    linearLayout5.setLayoutParams(linearLayout6_ConstraintLayout_LayoutParams_);

    constraintLayout0.addView(linearLayout5);

    android.widget.LinearLayout linearLayout7 = new android.widget.LinearLayout(ctx);

    // First section: a vertical container whose 30dp top margin spaces it from the card's top
    // edge. Later sections use the same margin to space themselves from the previous divider.
    android.widget.LinearLayout.LayoutParams layoutEmail8_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    
    // Each section container carries its own id, while the heading and value views inside it have
    // none.
    linearLayout7.setId(R.id.layout_email);
    layoutEmail8_LinearLayout_LayoutParams_.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30.0f, resources.getDisplayMetrics());
    linearLayout7.setOrientation(android.widget.LinearLayout.VERTICAL);
    linearLayout7.setLayoutParams(layoutEmail8_LinearLayout_LayoutParams_);

    linearLayout5.addView(linearLayout7);

    android.widget.TextView textView9 = new android.widget.TextView(ctx);

    android.widget.LinearLayout.LayoutParams title10_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    
    // Gravity on LinearLayout params centers this wrap-content heading horizontally within the
    // full-width section.
    title10_LinearLayout_LayoutParams_.gravity = Gravity.CENTER_HORIZONTAL;	
    textView9.setText("客服邮箱");
    textView9.setTextColor(Color.parseColor("#333333"));
    // Text sizes in sp follow the user's font scale, unlike the dp margins.
    textView9.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
    textView9.setTypeface(Typeface.DEFAULT_BOLD);
    textView9.setLayoutParams(title10_LinearLayout_LayoutParams_);

    linearLayout7.addView(textView9);

    android.widget.TextView textView11 = new android.widget.TextView(ctx);

    android.widget.LinearLayout.LayoutParams email12_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    
    email12_LinearLayout_LayoutParams_.gravity = Gravity.CENTER_HORIZONTAL;	
    // A 5dp margin separates the value line from its heading, and every section repeats this
    // pattern.
    email12_LinearLayout_LayoutParams_.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5.0f, resources.getDisplayMetrics());
    textView11.setText("support@mail.example");
    // All three value lines share one color, which differs from the headings' color.
    textView11.setTextColor(Color.parseColor("#506b94"));
    textView11.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
    textView11.setLayoutParams(email12_LinearLayout_LayoutParams_);

    linearLayout7.addView(textView11);

    View view13 = new View(ctx);

    // Divider: a full-width 1dp line placed 30dp below the value, closing the section.
    android.widget.LinearLayout.LayoutParams view14_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1.0f, resources.getDisplayMetrics()));
    
    view14_LinearLayout_LayoutParams_.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30.0f, resources.getDisplayMetrics());
    view13.setBackgroundColor(resources.getColor(R.color.color_f2f4f7));
    view13.setLayoutParams(view14_LinearLayout_LayoutParams_);

    linearLayout7.addView(view13);

    android.widget.LinearLayout linearLayout15 = new android.widget.LinearLayout(ctx);

    // The second section repeats the first section's structure, spacing and styling. Only the id
    // and texts differ.
    android.widget.LinearLayout.LayoutParams layoutPhone16_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    
    linearLayout15.setId(R.id.layout_phone);
    layoutPhone16_LinearLayout_LayoutParams_.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30.0f, resources.getDisplayMetrics());
    linearLayout15.setOrientation(android.widget.LinearLayout.VERTICAL);
    linearLayout15.setLayoutParams(layoutPhone16_LinearLayout_LayoutParams_);

    linearLayout5.addView(linearLayout15);

    android.widget.TextView textView17 = new android.widget.TextView(ctx);

    android.widget.LinearLayout.LayoutParams title18_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    
    title18_LinearLayout_LayoutParams_.gravity = Gravity.CENTER_HORIZONTAL;	
    textView17.setText("客服电话");
    textView17.setTextColor(Color.parseColor("#333333"));
    textView17.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
    textView17.setTypeface(Typeface.DEFAULT_BOLD);
    textView17.setLayoutParams(title18_LinearLayout_LayoutParams_);

    linearLayout15.addView(textView17);

    android.widget.TextView textView19 = new android.widget.TextView(ctx);

    android.widget.LinearLayout.LayoutParams phone20_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    
    phone20_LinearLayout_LayoutParams_.gravity = Gravity.CENTER_HORIZONTAL;	
    phone20_LinearLayout_LayoutParams_.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5.0f, resources.getDisplayMetrics());
    textView19.setText("010-00000000");
    textView19.setTextColor(Color.parseColor("#506b94"));
    textView19.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
    textView19.setLayoutParams(phone20_LinearLayout_LayoutParams_);

    linearLayout15.addView(textView19);

    View view21 = new View(ctx);

    android.widget.LinearLayout.LayoutParams view22_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1.0f, resources.getDisplayMetrics()));
    
    view22_LinearLayout_LayoutParams_.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30.0f, resources.getDisplayMetrics());
    view21.setBackgroundColor(resources.getColor(R.color.color_f2f4f7));
    view21.setLayoutParams(view22_LinearLayout_LayoutParams_);

    linearLayout15.addView(view21);

    android.widget.LinearLayout linearLayout23 = new android.widget.LinearLayout(ctx);

    // The third section has the same structure again, and its divider is the last child added to
    // the card.
    android.widget.LinearLayout.LayoutParams layoutWechat24_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    
    linearLayout23.setId(R.id.layout_wechat);
    layoutWechat24_LinearLayout_LayoutParams_.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30.0f, resources.getDisplayMetrics());
    linearLayout23.setOrientation(android.widget.LinearLayout.VERTICAL);
    linearLayout23.setLayoutParams(layoutWechat24_LinearLayout_LayoutParams_);

    linearLayout5.addView(linearLayout23);

    android.widget.TextView textView25 = new android.widget.TextView(ctx);

    android.widget.LinearLayout.LayoutParams title26_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    
    title26_LinearLayout_LayoutParams_.gravity = Gravity.CENTER_HORIZONTAL;	
    textView25.setText("微信公众号");
    textView25.setTextColor(Color.parseColor("#333333"));
    textView25.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
    textView25.setTypeface(Typeface.DEFAULT_BOLD);
    textView25.setLayoutParams(title26_LinearLayout_LayoutParams_);

    linearLayout23.addView(textView25);

    android.widget.TextView textView27 = new android.widget.TextView(ctx);

    android.widget.LinearLayout.LayoutParams weChat28_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
    
    weChat28_LinearLayout_LayoutParams_.gravity = Gravity.CENTER_HORIZONTAL;	
    weChat28_LinearLayout_LayoutParams_.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5.0f, resources.getDisplayMetrics());
    textView27.setText("示例画室");
    textView27.setTextColor(Color.parseColor("#506b94"));
    textView27.setTextSize(TypedValue.COMPLEX_UNIT_SP,14.0f);
    textView27.setLayoutParams(weChat28_LinearLayout_LayoutParams_);

    linearLayout23.addView(textView27);

    View view29 = new View(ctx);

    android.widget.LinearLayout.LayoutParams view30_LinearLayout_LayoutParams_ = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1.0f, resources.getDisplayMetrics()));
    
    view30_LinearLayout_LayoutParams_.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30.0f, resources.getDisplayMetrics());
    view29.setBackgroundColor(resources.getColor(R.color.color_f2f4f7));
    view29.setLayoutParams(view30_LinearLayout_LayoutParams_);

    linearLayout23.addView(view29);

    // Only the root is returned, and every other view is reached through it, for example by the
    // ids set above.
    return constraintLayout0;
  }

}
