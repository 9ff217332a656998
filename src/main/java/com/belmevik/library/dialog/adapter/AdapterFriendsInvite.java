/*
 * Feeds a RecyclerView from a list of strings, inflating one invite-friend row per element and
 * writing a numbered line into its message view. getItemCount sizes the adapter from the list, or
 * zero when the list is null. onCreateViewHolder inflates the row and caches its text view in the
 * holder, and onBindViewHolder fills that view per position. Any exception while binding is
 * printed and swallowed, so that row keeps whatever text its recycled view last showed.
 */
package com.belmevik.library.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;

import java.util.List;

public class AdapterFriendsInvite extends RecyclerView.Adapter<AdapterFriendsInvite.ViewHolder> {

    private Context mContext;
    private List<String> texts;

    public AdapterFriendsInvite(Context context,  List<String> texts) {
        mContext = context;
        this.texts = texts;
    }

    @Override
    public AdapterFriendsInvite.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With attachToRoot false, the RecyclerView attaches the row itself, while the parent is
        // still passed so the row's layout params are resolved against it.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_invite_friend, parent, false);
        AdapterFriendsInvite.ViewHolder holder = new AdapterFriendsInvite.ViewHolder(convertView);

        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterFriendsInvite.ViewHolder holder, int position) {

        try {
            // Row 0 always gets empty text, so the first element is never shown. Later rows are
            // prefixed with their position, e.g. position 2 shows "2. " followed by texts.get(2).
            if (position==0){
                holder.tvText.setText("");
            }else {
                holder.tvText.setText(position +". "+ texts.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return texts != null ? texts.size():0;
    }

    /**
     * Holds the message view looked up once at creation, so each bind skips a findViewById call.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;

        ViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tvMessage);
        }
    }
}
