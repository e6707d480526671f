/*
 * Builds a bottom-anchored sheet entirely in code. builder() creates the dialog, the root layout,
 * the empty items container and the cancel row; addSheetItem only records rows in sheetItems;
 * show() turns the recorded rows into views and then shows the dialog. Because rows exist only as
 * data until show, adding or clearing rows while the sheet is open changes nothing on screen until
 * show runs again. builder must run before setCancelable, setCanceledOnTouchOutside or show, since
 * dialog and itemsLayout are only assigned there.
 */
package com.jalvotro.yikutishu.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of text items with a cancel row. Use: new ActionSheetDialog(context).builder(),
 * then addSheetItem for each row and show(). A tap on a row closes the sheet and reports the
 * row's 1-based position in the order the rows were added.
 */
public class ActionSheetDialog {

    /**
     * Called after the sheet has been dismissed, with the tapped row's 1-based position in add
     * order.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        /**
         * Parsed with Color.parseColor each time show builds the row.
         */
        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    /**
     * Shared by every item row and the cancel row, converted to pixels through dp().
     */
    private static final int ITEM_HEIGHT_DP = 50;

    private final Context context;
    /**
     * Rows as data in add order; the row at index i is reported as position i + 1.
     */
    private final List<SheetItem> sheetItems = new ArrayList<>();
    private Dialog dialog;
    private LinearLayout itemsLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates the sheet: full width, at the bottom of the screen, with an empty item list.
     */
    public ActionSheetDialog builder() {
        // The root stacks the items container above the cancel row.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = createRow("取消", Color.BLACK);
        // Cancel dismisses without calling any listener; dialog is assigned further down in this
        // method, before any tap can reach this listener.
        cancel.setOnClickListener(v -> dialog.dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(ITEM_HEIGHT_DP));
        // The 8 dp margin lets the root's background show as a gap between the items and the
        // cancel row.
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the rows' own colours and the root
            // background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            // MATCH_PARENT width with zero x and y offsets keeps the sheet flush with the bottom
            // edge and spanning the full width.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        return this;
    }

    /**
     * Removes the rows added so far.
     */
    public void clear() {
        // Clears only the data list; rows already on screen stay until the next show rebuilds
        // itemsLayout.
        sheetItems.clear();
    }

    /**
     * Appends a row. A null color draws it blue; a null listener only closes the sheet.
     */
    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(name, color == null ? SheetItemColor.Blue : color, listener));
        return this;
    }

    /**
     * Needs builder first, because dialog is null until then.
     */
    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Lays out the rows added so far and shows the sheet.
     */
    public void show() {
        // Emptied first so that calling show again rebuilds the rows instead of appending
        // duplicates.
        itemsLayout.removeAllViews();
        for (int i = 0; i < sheetItems.size(); i++) {
            final SheetItem item = sheetItems.get(i);
            // For example, the third row added has i = 2 and reports which = 3.
            final int which = i + 1;
            // A one-pixel divider goes before every row except the first, so n rows get n - 1
            // dividers.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E0E0E0"));
                itemsLayout.addView(divider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = createRow(item.name, Color.parseColor(item.color.color));
            row.setOnClickListener(v -> {
                // The sheet closes before the listener runs, and closes even when the row has no
                // listener.
                dialog.dismiss();
                if (item.listener != null) {
                    item.listener.onClick(which);
                }
            });
            itemsLayout.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(ITEM_HEIGHT_DP)));
        }
        dialog.show();
    }

    private TextView createRow(String text, int textColor) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(textColor);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    /**
     * Converts dp to whole pixels by truncation; at density 2, ITEM_HEIGHT_DP of 50 gives 100 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }
}
