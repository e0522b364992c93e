package app.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.oOo0o0oo_2;
import androidx.fragment.app.oOo0oo0o_2;

import java.util.List;

/**
 * Serves a fixed fragment list with optional titles; both lists are stored, not copied, and titles
 * must match fragments by index.
 */
public class FragmentListPagerAdapter extends oOo0oo0o_2 {
    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentListPagerAdapter (oOo0o0oo_2 fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    // 页面数量
    @Override
    public int OOO0O0() {
        return fragments.size();
    }

    // 页面标题，无标题列表时为空串
    @Override
    public CharSequence oOO0o000(int position) {
        // A null title list gives every page an empty title; otherwise position must be in range.
        return (titles != null) ? titles.get(position) : "";
    }

    // 指定位置的页面
    @Override
    public Fragment oOo0oooo(int position) {
        return fragments.get(position);
    }
}
