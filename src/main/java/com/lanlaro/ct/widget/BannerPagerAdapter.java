/*
 * Supplies ViewPager pages for a banner, one page per image URL. instantiateItem inflates a page,
 * tags it with its position, loads the URL into its ImageView with Glide, adds it to the container
 * and returns the view itself as the page key. isViewFromObject matches that key by identity, and
 * destroyItem removes it. The image list is the only state; setImages fills it and getCount
 * reports its size.
 */
package com.lanlaro.ct.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Starts empty, so getCount is zero until setImages adds URLs.
     */
    private List<String> images = new ArrayList<String>();
    private BaseActivity activity;

    public BannerPagerAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns false and shows a short network error toast when NetworkUtils reports no connection.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable()) {
        	Toast.makeText(AppContext.getInstance(), activity.getResources().getString(R.string.network_exception),
                   Toast.LENGTH_SHORT).show();
        	return false;
        }
        return true;
    }

    /**
     * A non-empty list is added after the current URLs rather than replacing them. Null or empty
     * input swaps in a new empty list, which clears the pager.
     */
    public void setImages(List<String> imageList) {
        if (imageList == null || imageList.size() == 0) {
            images = new ArrayList<String>();
        } else {
            images.addAll(imageList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_show_banner, null);
        view.setTag(position);
        ImageView imageView = view.findViewById(R.id.banner_image_view);
        Glide.with(activity)
                .load(images.get(position))
                .into(imageView);
        view.setOnClickListener(this);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {


    }

}
