/*
 * Feeds a RecyclerView with HistoryItem rows. onCreateViewHolder inflates history_simple, and
 * HistoryViewHolder looks up the two TextViews once per view. onBindViewHolder then copies the
 * item's coin and way strings into them.
 */
package com.galbenia.realmoneyaio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>

{
    private List<HistoryItem> items;


    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list appear only
     * after the adapter is notified. The Context argument is not stored.
     */
    public HistoryAdapter(List<HistoryItem> items, Context context) {
        this.items = items;

    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount, which is the list size, so this
        // lookup stays in range.
        final HistoryItem item = items.get(position);
        holder.coinView.setText(item.getCoin());
        holder.wayView.setText(item.getWay());

    }



    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_simple, parent, false);
        return new HistoryViewHolder(v);
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView coinView;
        TextView wayView;



        public HistoryViewHolder(View itemView) {
            super(itemView);
            coinView = itemView.findViewById(R.id.coinid);
            wayView = itemView.findViewById(R.id.wayid);
        }
    }


}
