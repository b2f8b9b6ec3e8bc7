/*
 * Supplies ViewPager banner pages, one for each ActivityInfo, and loads each image with Glide
 * using a cross-fade. Each page view stores its position as a tag. A tap reads that tag back to
 * find the ActivityInfo and passes it to AppUtils.handleActivityInfo. This happens only after a
 * network check, which shows a toast and stops when the device is offline. setBanners replaces the
 * whole list and refreshes the pager.
 */
package com.lanlaro.ct.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.ActivityInfo;
import com.lanlaro.ct.util.AppUtils;
import com.lanlaro.ct.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter implements View.OnClickListener {
	private List<ActivityInfo> banners;
	private BaseActivity activity;

	public BannerAdapter(BaseActivity a) {
		banners = new ArrayList<>();
		activity = a;
	}

	/**
	 * When no network is available, shows the network-exception toast through the application
	 * context and returns false.
	 */
	private boolean checkNetwork(){
		if(!NetworkUtils.isNetworkAvailable()){
			Toast.makeText(AppContext.getInstance(), activity.getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public void setBanners(List<ActivityInfo> items){
		// Null or empty input is ignored, so the previous banners stay on screen rather than being
		// cleared.
		if(items == null || items.size()==0){
			return;
		}
		// A new list is built from items, so later adds or removes on the caller's list do not
		// reach the adapter.
		banners = new ArrayList<>();
		banners.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// The object is the page view that instantiateItem returned, which is why the cast holds.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
	    return banners.size();
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
	    View view = LayoutInflater.from(activity).inflate(R.layout.item_banner, null);
	    // onClick reads this position back to pick the banner that was tapped.
	    view.setTag(position);
	    ImageView bannerImageView = view.findViewById(R.id.banner_image_view);
		Glide
				.with(activity)
				.load(banners.get(position).getImage())
				.transition(DrawableTransitionOptions.withCrossFade())
				.into(bannerImageView);
	    view.setOnClickListener(this);
	    container.addView(view);
	    return view;
	}
	@Override
	public void onClick(View v) {
		if(!checkNetwork()){
			return;
		}

		int index = (int) v.getTag();
		ActivityInfo info = banners.get(index);
		AppUtils.handleActivityInfo(activity, info);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison
		// matches a page to its view.
		return view == object;
	}
}
