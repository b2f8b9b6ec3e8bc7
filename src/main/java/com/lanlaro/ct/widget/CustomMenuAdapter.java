/*
 * Renders CustomMenu entries as tappable rows that open WebActivity with the menu's title and url.
 * Each row's divider and background selector also depend on its place in the list: a single row,
 * the first row, the last row or a middle row. For one channel value reported by UmengUtil, that
 * positional styling is skipped entirely.
 */
package com.lanlaro.ct.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.WebActivity;
import com.lanlaro.ct.bean.CustomMenu;
import com.lanlaro.ct.umeng.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CustomMenu> menus = new ArrayList<>();

    private Activity activity;

    public CustomMenuAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the entries into the held list and redraws everything. A null argument throws at
     * addAll.
     */
    public void setMenus(List<CustomMenu> menus) {
        if (this.menus == null) {
            this.menus = new ArrayList<>();
        } else {
            this.menus.clear();
        }
        this.menus.addAll(menus);
        notifyDataSetChanged();
    }

    /**
     * When the list exists, it is emptied and redrawn. The null branch only creates a list and
     * sends no notification.
     */
    public void clearMenus() {
        if (this.menus == null) {
            this.menus = new ArrayList<>();
        } else {
            this.menus.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.menus == null ? 0 : this.menus.size();
    }

    public List<CustomMenu> getMenus() {
        return menus;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
       final CustomMenu menu = this.menus.get(position);
       MenuViewHolder menuHolder = (MenuViewHolder)holder;
       menuHolder.title.setText(menu.getTitle());
       menuHolder.layout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Menu type 1 passes 3 as WebActivity's second argument; every other type passes 0.
               if(menu.getType()==1){
                   WebActivity.start(activity,3,menu.getTitle(),menu.getUrl());
               }else{
                   WebActivity.start(activity,0,menu.getTitle(),menu.getUrl());
               }
           }
       });

       // The divider and background rules below run only when the channel differs from this
       // literal. For that channel, a recycled row keeps whatever divider visibility and
       // background its layout or an earlier bind left.
       if(!UmengUtil.getChannel().equals("googleplay4")) {
           // The last row hides its divider, so no line shows below the list. Every other row
           // shows it, which resets recycled rows.
           if (position == this.menus.size() - 1) {
               menuHolder.line.setVisibility(View.GONE);
           } else {
               menuHolder.line.setVisibility(View.VISIBLE);
           }

           // Worked cases: with 1 menu, its row gets the top-and-bottom selector. With 3 menus,
           // position 0 gets the top selector, position 2 the bottom selector and position 1 the
           // plain item selector.
           if(this.menus.size()==1){
               menuHolder.layout.setBackgroundResource(R.drawable.mine_click_top_bottom_background_selector);
           }else{
               if (position == 0) {
                   menuHolder.layout.setBackgroundResource(R.drawable.mine_click_top_background_selector);
               } else if (position == this.menus.size() - 1) {
                   menuHolder.layout.setBackgroundResource(R.drawable.mine_click_bottom_background_selector);
               } else {
                   menuHolder.layout.setBackgroundResource(R.drawable.item_mine_background_selector);
               }
           }
       }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_mine_menu,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Holds the name text, the clickable row layout and the divider line.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        RelativeLayout layout;
        View line;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            line=itemView.findViewById(R.id.custom_menu_line);
            title=itemView.findViewById(R.id.custom_menu_name);
            layout=itemView.findViewById(R.id.custom_menu_layout);
        }
    }
}
