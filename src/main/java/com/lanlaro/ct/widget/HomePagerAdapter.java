package com.lanlaro.ct.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lanlaro.ct.bean.HomeRoomCategoryEntity;
import com.lanlaro.ct.fragment.HomeToysListFragment;

import java.util.List;

/**
 * One HomeToysListFragment per room category, titled with the category name. getFragment returns
 * the page the pager actually shows, which may be one the FragmentManager kept from before.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private List<HomeRoomCategoryEntity> categories;
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public HomePagerAdapter(Context context, FragmentManager fm, List<HomeRoomCategoryEntity> categories) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return HomeToysListFragment.newInstance(categories.get(position).getId());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    public List<HomeRoomCategoryEntity> getCategories() {
        return categories;
    }

    /**
     * A page not instantiated yet is created and kept, so callers always get a fragment; its
     * methods do nothing until it has a view.
     */
    public Fragment getFragment(int position) {
        if (fragments.get(position) == null) {
            fragments.put(position, getItem(position));
        }
        return fragments.get(position);
    }
}
