/*
 * Shows the user's orders with their goods, delivery details, postage and action buttons, and
 * carries out each row's actions. Cancel goes through ApiRequests with the host's waiting dialog
 * shown. On either outcome it toasts the server message and calls the listener from setListener
 * with a null view. Pay fetches order parameters and hands the parsed PaypalEntity to
 * PayPalHelper. The constructor's activity must be a BaseActivity for the dialog, and also serves
 * navigation, toasts and the clipboard.
 */
package com.lanlaro.ct.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.AppContext;
import com.lanlaro.ct.R;
import com.lanlaro.ct.activity.PandaSendPlayerShowActvitiy;
import com.lanlaro.ct.activity.WebActivity;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.MyOrderItem;
import com.lanlaro.ct.bean.PaypalEntity;
import com.lanlaro.ct.callback.RequestListener;
import com.lanlaro.ct.helper.PayPalHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row data, indexed by adapter position; bindOrder reads it directly.
     */
    private List<MyOrderItem> orders = new ArrayList<>();

    private Activity activity;

    private FirebaseAnalytics analytics;

    /**
     * Holds the payment parameters parsed most recently; each successful startPayment parse
     * overwrites it.
     */
    PaypalEntity paypalEntity;

    /**
     * Called after every cancel request, on success or failure, with a null View argument. While
     * it is null, nobody is told.
     */
    private View.OnClickListener listener;

    public MyOrderAdapter(Activity activity) {
        this.activity = activity;
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * code is the order's express id, passed in from bindOrder. Success hides the dialog after the
     * toast and failure hides it before, but both paths hide it, so it never stays open after a
     * reply.
     */
    private void cancelOrder(String code) {
        showLoading();
        ApiRequests.cancelOrder(code, new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                if (listener != null) {
                    listener.onClick(null);
                }
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                hideLoading();
            }

            @Override
            public void onError(int code, String message) {
                hideLoading();
                if (listener != null) {
                    listener.onClick(null);
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Puts t on the system clipboard through the text-package ClipboardManager, then confirms with
     * a copy_tip toast.
     */
    private void copyText(String t) {
        ClipboardManager cm = (ClipboardManager) this.activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        cm.setText(t);
        Toast.makeText(AppContext.getInstance(), R.string.copy_tip, Toast.LENGTH_LONG).show();
    }

    /**
     * The cast assumes the constructor received a BaseActivity; any other activity throws
     * ClassCastException here and in showLoading.
     */
    private void hideLoading() {
        ((BaseActivity) this.activity).dismissWaitingDialog();
    }

    /**
     * No loading dialog is shown for this request. The success body goes straight to startPayment,
     * and an error only shows a toast.
     */
    private void requestOrderParam(String id) {
        ApiRequests.getOrderPayParam(id, new RequestListener() {
            @Override
            public void onSuccess(int code, String message, String data) {
                startPayment(data);
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLoading() {
        ((BaseActivity) this.activity).showWaitingDialog();
    }

    /**
     * Expects t to be a JSON object whose orderParam value, read as a string, Gson parses into a
     * PaypalEntity.
     */
    private void startPayment(String t) {
        try {
            JSONObject object = new JSONObject(t);
            String orderParam = object.getString("orderParam");
            paypalEntity = new Gson().fromJson(orderParam, PaypalEntity.class);

            // Starts the PayPal service with the entity's type and client id first, then starts
            // the payment itself with the whole entity.
            PayPalHelper.getInstance()
                    .startPayPalService(this.activity, paypalEntity.getType(), paypalEntity.getClient_id());
            PayPalHelper.getInstance().startPayment(this.activity, paypalEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.orders == null ? 0 : this.orders.size();
    }

    /**
     * Same double-notify refill as ChooseOrderAdapter.setOrders; the held list object is kept.
     */
    public void setOrders(List<MyOrderItem> orders) {
        this.orders.clear();
        this.notifyDataSetChanged();
        this.orders.addAll(orders);
        this.notifyDataSetChanged();
    }

    public void clearOrders() {
        if (this.orders != null)
            this.orders.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyOrderViewHolder orderViewHolder = (MyOrderViewHolder) holder;
        this.bindOrder(orderViewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyOrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * The listener's click receives null instead of a view; see cancelOrder.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public List<MyOrderItem> getOrders() {
        return orders;
    }

    /**
     * Gives the nested goods list a vertical layout manager that refuses vertical scrolling, so
     * the nested list never scrolls on its own inside the order row. A new OrderGoodsAdapter is
     * built on every bind, so recycled rows show only this order's goods.
     */
    public void bindOrder(MyOrderViewHolder holder, int position) {
        final MyOrderItem item = this.orders.get(position);
        Resources resources = AppContext.getInstance().getResources();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        holder.goodsList.setLayoutManager(layoutManager);
        OrderGoodsAdapter adapter = new OrderGoodsAdapter();
        adapter.addGoods(item.getGoods_list());
        holder.goodsList.setAdapter(adapter);
        holder.state.setText(item.getStatus());
        // Without a courier name, both fields show the not-updated text in grey. The number's
        // paint flags are copied from the state view, which this code never underlines, so an
        // underline and a tap listener from an earlier bind are removed.
        if (TextUtils.isEmpty(item.getExpress_name())) {
            holder.number.getPaint().setFlags(holder.state.getPaintFlags());
            holder.number.setOnClickListener(null);
            holder.number.setTextColor(Color.parseColor("#515151"));
            holder.number.setText(R.string.order_not_update);
            holder.express.setText(R.string.order_not_update);
        } else {
            holder.express.setText(item.getExpress_name());
            holder.number.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.number.setTextColor(Color.parseColor("#ff7307"));
            holder.number.getPaint().setAntiAlias(true);
            holder.number.setText(item.getExpress_code());
            holder.number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyText(item.getExpress_code());
                    WebActivity.start(activity, 0, "", item.getExpress_url());
                }
            });
        }
        // Postage is formatted into the express_price string, which must hold a format specifier
        // matching the postage value's type.
        holder.time.setText(item.getCreated_at());
        holder.price.setText(String.format(resources.getString(R.string.express_price), item.getPostage()));
        // The cancel and pay buttons appear only when their flag is exactly 1; any other value
        // hides them. Visibility is set in both branches, so a recycled row never keeps the
        // previous order's buttons.
        if (item.getCancel() == 1) {
            holder.cancelButton.setVisibility(View.VISIBLE);
        } else {
            holder.cancelButton.setVisibility(View.GONE);
        }
        if (item.getPay() == 1) {
            holder.payButton.setVisibility(View.VISIBLE);
        } else {
            holder.payButton.setVisibility(View.GONE);
        }
        // Listeners are attached even while the button is hidden, and they use the item captured
        // by this bind.
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestOrderParam(item.getExpress_id());
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder(item.getExpress_id());
            }
        });
        // The send button's visibility is never changed here. It opens the send screen for this
        // order and finishes the host activity, as ChooseOrderAdapter's button does.
        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PandaSendPlayerShowActvitiy.start(activity, item.getExpress_id());
                activity.finish();
            }
        });
    }

    /**
     * Views for one order row. goodsList hosts the nested OrderGoodsAdapter.
     */
    static class MyOrderViewHolder extends RecyclerView.ViewHolder {
        TextView express;
        TextView number;
        TextView state;
        TextView time;
        TextView price;
        TextView cancelButton;
        TextView payButton;
        TextView sendButton;
        RecyclerView goodsList;

        public MyOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsList = itemView.findViewById(R.id.toys_list);
            state = itemView.findViewById(R.id.order_item_state);
            express = itemView.findViewById(R.id.order_item_express);
            number = itemView.findViewById(R.id.order_item_number);
            time = itemView.findViewById(R.id.order_item_time);
            price = itemView.findViewById(R.id.order_item_money);
            payButton = itemView.findViewById(R.id.order_item_btn);
            cancelButton = itemView.findViewById(R.id.order_item_cancel_btn);
            sendButton = itemView.findViewById(R.id.order_item_send_btn);
        }
    }
}
