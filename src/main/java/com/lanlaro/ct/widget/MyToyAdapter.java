/*
 * Lists the user's collected items beneath a header row in a RecyclerView. Adapter position 0 is
 * always the header, which shows the tips text. When the tips are longer than 150 characters, the
 * header adds a toggle between five lines and the full text. Every later position p shows toy p -
 * 1 with its image, name, creation time, a status badge and an optional validity note. Tapping a
 * row passes the toy, tips and rules to the detail screen, unless the toy has sf set to 1 or has
 * no express status; in those cases a toast explains instead. In a grid the header spans the full
 * row.
 */
package com.lanlaro.ct.widget;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.MyToyDetailActivity;
import com.lanlaro.ct.bean.MyToyInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyToyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int TYPE_HEAD = 1;
    private final static int TYPE_ITEM = 2;

    /**
     * Express status codes compared against WawaListBean.expressStatus; STATUS_NOT_SET also blocks
     * opening the detail screen.
     */
    public final static int STATUS_NOT_SET = -1;
    public final static int STATUS_CHECK_IN = 0;
    public final static int STATUS_WAIT_MAIL = 1;
    public final static int STATUS_MAILING = 2;
    public final static int STATUS_SHIPPED = 3;
    public final static int STATUS_IN_TRANSIT = 4;
    public final static int STATUS_RECEIVED = 5;

    /**
     * The length limit counts characters of the tips string, while the collapsed height counts
     * rendered lines.
     */
    private final static int MAX_TIPS_LENGTH = 150;
    private final static int MAX_COLLAPSED_LINES = 5;

    /**
     * Holds toys only; the header is not stored here, so list index i is adapter position i + 1.
     */
    private List<MyToyInfo.WawaListBean> toys = new ArrayList<>();
    private String tips;
    private String rules;

    /**
     * Starting an activity from the application context rather than an activity requires
     * FLAG_ACTIVITY_NEW_TASK. The detail screen receives the toy as a Parcelable plus the current
     * tips and rules strings, which are null if setTipsAndRules was never called.
     */
    private void openDetail(MyToyInfo.WawaListBean info) {
        Intent intent = new Intent(AppContext.getInstance(), MyToyDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putParcelable("my_toy_info", info);
        bundle.putString("tips", tips);
        bundle.putString("rules", rules);
        intent.putExtras(bundle);
        AppContext.getInstance().startActivity(intent);
    }

    /**
     * For an empty list the whole adapter is refreshed, which also rebinds the header. Otherwise,
     * with 3 toys already at positions 1 to 3 and 2 appended, positions 4 and 5 are announced as
     * inserted.
     */
    public void appendData(List<MyToyInfo.WawaListBean> list) {
        int originalSize = toys.size();
        int start = 0;
        if (originalSize == 0) {
            start = 0;
        } else {
            // Adapter positions are shifted by one because of the header row.
            start = originalSize + 1;
        }
        toys.addAll(list);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, list.size());
        }
    }

    /**
     * Clears in place, so a list obtained from getData is emptied too; the header row remains.
     */
    public void clearData() {
        if (toys != null) {
            toys.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Never below 1 while toys is set, because the header row is counted even with no toys.
        return toys == null ? 0 : toys.size() + 1;
    }

    public List<MyToyInfo.WawaListBean> getData() {
        return toys;
    }

    /**
     * Sets the fields without notifying, so the header picks up new tips only when it is next
     * bound, for example after clearData or after appendData on an empty list.
     */
    public void setTipsAndRules(String tipsStr, String ruleStr) {
        tips = tipsStr;
        rules = ruleStr;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header takes the whole row.
                    return (getItemViewType(position) == TYPE_HEAD) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int rawPosition) {
        if (getItemViewType(rawPosition) == TYPE_HEAD) {
            final HeadViewHolder head = (HeadViewHolder) holder;
            // With null tips the header views are left as they were last bound.
            if (tips != null) {
                // Example: a 200-character tips string is longer than 150, so the text starts
                // clipped to five lines with the expand control shown.
                if (tips.length() > MAX_TIPS_LENGTH) {
                    head.tips.setMaxLines(MAX_COLLAPSED_LINES);
                    head.expandLayout.setVisibility(View.VISIBLE);
                    head.expandText.setText(R.string.expand);
                    head.expandIcon.setImageResource(R.mipmap.expand);
                    head.expandLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Integer.MAX_VALUE marks the expanded state. Any other max-lines
                            // value is treated as collapsed, so the next tap expands.
                            if (head.tips.getMaxLines() != Integer.MAX_VALUE) {
                                head.tips.setMaxLines(Integer.MAX_VALUE);
                                head.expandText.setText(R.string.collapse);
                                head.expandIcon.setImageResource(R.mipmap.collapse);
                            } else {
                                head.tips.setMaxLines(MAX_COLLAPSED_LINES);
                                head.expandText.setText(R.string.expand);
                                head.expandIcon.setImageResource(R.mipmap.expand);
                            }
                        }
                    });
                } else {
                    head.expandLayout.setVisibility(View.GONE);
                }
                head.tips.setText(tips);
            }
            return;
        }
        // Converts the adapter position to a toys index by skipping the header.
        int position = rawPosition - 1;
        Resources res = AppContext.getInstance().getResources();
        final MyToyInfo.WawaListBean toy = toys.get(position);
        MyToyViewHolder item = ((MyToyViewHolder) holder);
        // The tag holds the toys index, not the adapter position.
        item.layout.setTag(position);
        Glide.with(AppContext.getInstance().getApplicationContext()).load(toy.goodsImage)
                .into(item.icon);
        item.name.setText(toy.goodsName);
        // createdAt is in seconds; multiplying by 1000 gives the milliseconds Date expects,
        // formatted with the pattern from resources in the device locale.
        item.timeStamp.setText(new SimpleDateFormat(
                res.getString(R.string.coin_record_timestamp_format),
                Locale.getDefault()).format(new Date(
                Long.valueOf(toy.createdAt) * 1000)));
        // Only the badge background varies by status. Not-set, shipped, received and unknown codes
        // share the mail-ok background, and mailing and in-transit share another. The label itself
        // comes from expressStatusText.
        switch (toy.expressStatus) {
            case STATUS_NOT_SET:
                item.status
                        .setBackground(res
                                .getDrawable(R.drawable.item_my_toys_status_mail_ok_background_shape));
                break;
            case STATUS_CHECK_IN:
                item.status
                        .setBackground(res
                                .getDrawable(R.drawable.item_my_toys_status_check_in_background_shape));
                break;
            case STATUS_WAIT_MAIL:
                item.status
                        .setBackground(res
                                .getDrawable(R.drawable.item_my_toys_status_wait_mail_background_shape));
                break;
            case STATUS_MAILING:
                item.status
                        .setBackground(res
                                .getDrawable(R.drawable.item_my_toys_status_mailling_background_shape));
                break;
            case STATUS_SHIPPED:
                item.status
                        .setBackground(res
                                .getDrawable(R.drawable.item_my_toys_status_mail_ok_background_shape));
                break;
            case STATUS_IN_TRANSIT:
                item.status
                        .setBackground(res
                                .getDrawable(R.drawable.item_my_toys_status_mailling_background_shape));
                break;
            case STATUS_RECEIVED:
                item.status
                        .setBackground(res
                                .getDrawable(R.drawable.item_my_toys_status_mail_ok_background_shape));
                break;
            default:
                item.status
                        .setBackground(res
                                .getDrawable(R.drawable.item_my_toys_status_mail_ok_background_shape));
                break;
        }
        item.status.setText(toy.expressStatusText);
        item.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, so an sf item shows its tip even when its status is not
                // set.
                if (toy.sf == 1) {
                    Toast.makeText(AppContext.getInstance(), R.string.my_toy_sf_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (toy.expressStatus == STATUS_NOT_SET) {
                    Toast.makeText(AppContext.getInstance(), R.string.my_toy_exchange_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                openDetail(toy);
            }
        });

        // validDays is parsed as HTML; null or empty hides the note.
        if (!TextUtils.isEmpty(toy.validDays)) {
            item.valid.setVisibility(View.VISIBLE);
            item.valid.setText(Html.fromHtml(toy.validDays));
        } else {
            item.valid.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_toy_head, parent, false));
        }
        return new MyToyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_toy, parent, false));
    }

    /**
     * Position 0 is the header no matter how many toys exist.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    static class MyToyViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView status;
        TextView timeStamp;
        TextView valid;
        LinearLayout layout;

        public MyToyViewHolder(View parent) {
            super(parent);
            icon = parent.findViewById(R.id.item_icon);
            name = parent.findViewById(R.id.item_name);
            status = parent.findViewById(R.id.toy_status);
            timeStamp = parent.findViewById(R.id.item_time_stamp);
            valid = parent.findViewById(R.id.toy_valid);
            layout = parent.findViewById(R.id.item_layout);
        }
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tips;
        TextView expandText;
        RelativeLayout expandLayout;
        ImageView expandIcon;

        public HeadViewHolder(View parent) {
            super(parent);
            tips = parent.findViewById(R.id.tips);
            expandText = parent.findViewById(R.id.expand_tv);
            expandLayout = parent.findViewById(R.id.expand_layout);
            expandIcon = parent.findViewById(R.id.expand_icon);
        }
    }
}
