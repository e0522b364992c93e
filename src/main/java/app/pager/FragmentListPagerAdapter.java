/*
 * Feeds a fixed list of fragments, with optional titles, to a view pager, using list positions as
 * page positions.
 */
package app.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentListPagerAdapter (FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    // 页面数量
    @Override
    public int getCount() {
        // The fragment list alone sets the page count.
        return fragments.size();
    }

    // 页面标题，无标题列表时为空串
    @Override
    public CharSequence getPageTitle(int position) {
        // A non-null title list must have an entry for every fragment position, or get throws.
        return (titles != null) ? titles.get(position) : "";
    }

    // 指定位置的页面
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
