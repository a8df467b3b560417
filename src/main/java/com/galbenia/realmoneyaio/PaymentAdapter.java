/*
 * Binds PaymentItem rows into a RecyclerView. onCreateViewHolder inflates simple_layout, and
 * PaymentViewHolder caches four TextViews. onBindViewHolder fills them with the coin, payment
 * method, approval and date text. Tapping the coin text shows a short toast built from the item's
 * coin, using the Context kept by the constructor.
 */
package com.galbenia.realmoneyaio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {
    private List<PaymentItem> items;
    private Context context;

    public PaymentAdapter(List<PaymentItem> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        final PaymentItem item = items.get(position);

        holder.coinView.setText(item.getCoin());
        holder.paymentMethodView.setText(item.getPaymentMethod());
        holder.approveView.setText(item.getApprove());
        holder.dateView.setText(item.getDate());

        // Holders are recycled, so each bind sets a fresh listener that replaces the old one. A
        // tap therefore reports the item now shown, not one from an earlier position.
        holder.coinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "You Got " + item.getCoin(), Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_layout, parent, false);
        return new PaymentViewHolder(v);
    }



    @Override
    public int getItemCount() {
        // The row count follows the stored list directly, and the list is held by reference.
        return items.size();
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        TextView coinView;
        TextView paymentMethodView;
        TextView approveView;
        TextView dateView;


        public PaymentViewHolder(View itemView) {
            super(itemView);
            coinView = itemView.findViewById(R.id.coinid);
            paymentMethodView = itemView.findViewById(R.id.paymentmethodid);
            approveView = itemView.findViewById(R.id.approveid);
            dateView = itemView.findViewById(R.id.dateid);

        }
    }


}
