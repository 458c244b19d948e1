/*
 * Builds the main screen's tabs in one of two modes chosen by AdConfig.isFullMode(): four pages
 * (home, short video, news, settings) or two (home, settings). createFragments returns the pages
 * and createTabView builds the icon-and-text view for one position. Both index by the same
 * position, so fragment i and tab view i describe the same page only while isFullMode() gives the
 * same answer to both calls.
 */
package com.belsara.wifibutler.tenjin.view.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belsara.wifibutler.R;
import com.belsara.wifibutler.util.AdConfig;
import com.belsara.wifibutler.tenjin.view.fragment.FreeConnectFragment;
import com.belsara.wifibutler.tenjin.view.fragment.NewsFragment;
import com.belsara.wifibutler.tenjin.view.fragment.SettingsFragment;
import com.belsara.wifibutler.tenjin.view.fragment.SwipVideoFragment;

/**
 * Tab 工厂类
 * 负责创建Fragment和Tab布局
 */
public class MainTabFactory {
    // 精简的Tab标题数组（屏蔽短视频/资讯）
    public static final String[] reducedTabTitles = {"首页", "设置"};
    
    // 精简的Tab图标数组（屏蔽短视频/资讯对应图标）
    public static final int[] reducedTabIcons = {
        2131230839,
        2131230840
    };
    
    // 精简模式下每个Tab对应的图片资源ID
    public static final int[] reducedTabTitleIds = {
        2131558473,
        2131558477
    };
    /**
     * Full-mode titles. Position i here matches tabIcons[i] and fragments[i] from createFragments,
     * so reordering one of these arrays means reordering the others.
     */
    public static final String[] tabTitles = {"首页", "短视频", "资讯", "设置"};
    
    // Tab图标数组
    public static final int[] tabIcons = {
        2131230839,
        2131230841,
        2131230842,
        2131230840
    };
    
    // 完整模式下每个Tab对应的图片资源ID
    public static final int[] tabTitleIds = {
        2131558473,
        2131558471,
        2131558479,
        2131558475
    };
    
    /**
     * 根据模式创建对应的Fragment数组
     */
    public static Fragment[] createFragments() {
        if (AdConfig.isFullMode()) {
            // 完整模式：4个Fragment
            Fragment[] fragments = new Fragment[4];
            fragments[0] = FreeConnectFragment.newInstance();
            fragments[1] = SwipVideoFragment.newInstance();
            fragments[2] = NewsFragment.newInstance();
            fragments[3] = SettingsFragment.newInstance();
            return fragments;
        } else {
            // 精简模式：2个Fragment
            Fragment[] fragments = new Fragment[2];
            // In reduced mode settings sits at index 1, whereas full mode puts it at index 3.
            fragments[0] = FreeConnectFragment.newInstance();
            fragments[1] = SettingsFragment.newInstance();
            return fragments;
        }
    }
    
    /**
     * 创建Tab自定义布局
     */
    public static View createTabView(Context context, int index) {
        // The layout is inflated with a null parent, so the root's own layout params from the XML
        // are not applied.
        View view = LayoutInflater.from(context).inflate(2131493088, null);
        ImageView ivTab = view.findViewById(R.id.tab_icon);
        TextView tvTab = view.findViewById(R.id.tab_text);
        
        // index must fit the current mode's arrays: 0 to 3 in full mode, 0 or 1 in reduced mode.
        // Anything else throws ArrayIndexOutOfBoundsException.
        if (AdConfig.isFullMode()) {
            ivTab.setImageResource(tabIcons[index]);
            tvTab.setText(tabTitles[index]);
        } else {
            ivTab.setImageResource(reducedTabIcons[index]);
            tvTab.setText(reducedTabTitles[index]);
        }
        
        return view;
    }
}
