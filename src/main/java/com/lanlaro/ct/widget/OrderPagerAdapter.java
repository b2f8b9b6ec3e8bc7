/*
 * Backs an order pager with one OrderFragment per MyOrderPagerEntity, each built from the entity's
 * id in list order. Page titles are read from the stored entity list by index each time they are
 * asked for. The page count and the fragments themselves are fixed when the adapter is
 * constructed.
 */
package com.lanlaro.ct.widget;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lanlaro.ct.bean.MyOrderPagerEntity;
import com.lanlaro.ct.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<MyOrderPagerEntity> pagerEntities;

    private int count;

    private List<OrderFragment> fragments;

    private Context context;

    public OrderPagerAdapter(Context context, androidx.fragment.app.FragmentManager fm, List<MyOrderPagerEntity> orderPagerEntities) {
        super(fm);
        this.context = context;
        this.pagerEntities = orderPagerEntities;
        // The count is taken once here; getCount never re-reads the list.
        this.count = orderPagerEntities.size();
        this.fragments = new ArrayList<>();
        for (MyOrderPagerEntity entity : orderPagerEntities) {
            // Fragments are created up front, so getItem returns the same instance for a given
            // position on every call.
            this.fragments.add(OrderFragment.newInstance(entity.getId()));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.pagerEntities.get(position).getName();
    }
}
