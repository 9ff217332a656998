/*
 * Binds a fixed string array to a RecyclerView, one invite-friends row per element, with the
 * element as the row's text. getItemCount returns the array length, or zero for a null array.
 * onBindViewHolder indexes the array directly by position, and any exception there is printed and
 * swallowed.
 */
package com.belmevik.library.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;

public class AdapterReferal extends RecyclerView.Adapter<AdapterReferal.ViewHolder> {

    private Context mContext;
    private String[] texts;

    public AdapterReferal(Context context, String[] texts) {
        mContext = context;
        this.texts = texts;
    }

    @Override
    public AdapterReferal.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_invite_friends, parent, false);
        AdapterReferal.ViewHolder holder = new AdapterReferal.ViewHolder(convertView);

        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterReferal.ViewHolder holder, int position) {

        try {
            holder.tvText.setText(texts[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return texts != null ? texts.length:0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder; the inflated sdk_item_invite_friends layout must contain
            // a view with the tvMessage id.
            tvText = itemView.findViewById(R.id.tvMessage);
        }
    }
}
