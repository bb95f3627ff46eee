/*
 * Stands in for AHBottomNavigation's com.aurelhubert.ahbottomnavigation.AHBottomNavigation
 * (1.x API, whose listener returns void; the served versions need the old support library and
 * return boolean): a bottom bar that shows its items as a row of tabs (icon, title, a badge for a
 * notification count). A tap selects the tab and calls the listener with (position,
 * wasSelected); the first tab is selected when the items are added. While it holds no item the
 * bar takes no room.
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends FrameLayout {

    private static final String TAG = "AHBottomNavigation";
    private static final int HEIGHT_DP = 56;

    public interface OnTabSelectedListener {
        void onTabSelected(int position, boolean wasSelected);
    }

    private final ArrayList<AHBottomNavigationItem> items = new ArrayList<>();
    private final ArrayList<View> tabViews = new ArrayList<>();
    private final ArrayList<Integer> notifications = new ArrayList<>();
    private final LinearLayout row;
    private OnTabSelectedListener tabSelectedListener;
    private int currentItem = 0;
    private int accentColor = Color.parseColor("#F63D2B");
    private int inactiveColor = Color.parseColor("#747474");
    private int defaultBackgroundColor = Color.WHITE;
    private boolean colored = false;

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addItems(List<AHBottomNavigationItem> itemList) {
        items.addAll(itemList);
        createItems();
    }

    /** Removes every tab: the bar takes no room again. */
    public void removeAllItems() {
        items.clear();
        notifications.clear();
        currentItem = 0;
        createItems();
    }

    public void setAccentColor(int color) {
        accentColor = color;
        updateItems();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        updateItems();
    }

    public void setColored(boolean colored) {
        this.colored = colored;
        updateItems();
    }

    /** Shows count on the badge of the tab at position; 0 hides the badge. */
    public void setNotification(int count, int position) {
        if (position < 0 || position >= items.size()) {
            Log.w(TAG, "The position is out of bounds of the items (" + items.size() + " elements)");
            return;
        }
        notifications.set(position, count);
        updateItems();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = items.isEmpty() ? 0 : dp(HEIGHT_DP);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void createItems() {
        row.removeAllViews();
        tabViews.clear();
        while (notifications.size() < items.size()) {
            notifications.add(0);
        }
        for (int i = 0; i < items.size(); i++) {
            AHBottomNavigationItem item = items.get(i);
            final int position = i;

            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setClickable(true);
            tab.setContentDescription(item.getTitle(getContext()));

            FrameLayout iconBox = new FrameLayout(getContext());
            ImageView icon = new ImageView(getContext());
            Drawable drawable = item.getDrawable(getContext());
            icon.setImageDrawable(drawable == null ? null : drawable.mutate());
            iconBox.addView(icon, new LayoutParams(dp(24), dp(24), Gravity.CENTER));
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            badge.setGravity(Gravity.CENTER);
            GradientDrawable badgeShape = new GradientDrawable();
            badgeShape.setShape(GradientDrawable.OVAL);
            badgeShape.setColor(Color.RED);
            badge.setBackground(badgeShape);
            iconBox.addView(badge, new LayoutParams(dp(16), dp(16), Gravity.TOP | Gravity.END));
            tab.addView(iconBox, new LinearLayout.LayoutParams(dp(40), dp(28)));

            TextView title = new TextView(getContext());
            title.setText(item.getTitle(getContext()));
            title.setGravity(Gravity.CENTER);
            title.setMaxLines(1);
            tab.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(position);
                }
            });
            row.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(tab);
        }
        if (currentItem >= items.size()) {
            currentItem = 0;
        }
        updateItems();
        requestLayout();
    }

    private void selectItem(int position) {
        if (position == currentItem) {
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(position, true);
            }
            return;
        }
        currentItem = position;
        updateItems();
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelected(position, false);
        }
    }

    /** Colours and sizes of the tabs: the current one in the accent colour and a larger title. */
    private void updateItems() {
        // The stub sets alpha, title size and colours at once, with no animation, unlike
        // AHBottomNavigation, which animates the title size and colours when the selection
        // changes.
        if (items.isEmpty()) {
            return;
        }
        setBackgroundColor(colored ? items.get(currentItem).getColor(getContext()) : defaultBackgroundColor);
        for (int i = 0; i < tabViews.size(); i++) {
            LinearLayout tab = (LinearLayout) tabViews.get(i);
            FrameLayout iconBox = (FrameLayout) tab.getChildAt(0);
            ImageView icon = (ImageView) iconBox.getChildAt(0);
            TextView badge = (TextView) iconBox.getChildAt(1);
            TextView title = (TextView) tab.getChildAt(1);
            boolean selected = i == currentItem;
            int color = selected ? accentColor : inactiveColor;
            tab.setSelected(selected);
            tab.setAlpha(selected ? 1f : 0.6f);
            title.setTextColor(color);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 14 : 12);
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            if (icon.getDrawable() != null) {
                icon.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            int count = notifications.get(i);
            badge.setText(count > 0 ? String.valueOf(count) : "");
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
