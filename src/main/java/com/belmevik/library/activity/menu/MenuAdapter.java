/*
 * Supplies the rows of a navigation menu list from a list of NavDrawerItem, using the view-holder
 * pattern. A new row is inflated once and its holder is stored as the view tag. Recycled rows
 * reuse that holder to fill in the title, icon and divider for their new position.
 */
package com.belmevik.library.activity.menu;

import android.content.Context;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevik.library.R;
import com.belmevik.library.model.NavDrawerItem;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<NavDrawerItem> list;

    public MenuAdapter(Context context, ArrayList<NavDrawerItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks for a position.
        return list != null ? list.size() : 0;
    }

    @Override
    public NavDrawerItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the order of the list rather than the
        // items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes a recycled view carries the ViewHolder tag that the else branch attaches.
        if (convertView != null)
            ((ViewHolder) convertView.getTag()).setContent(position);
        else
            try {

                convertView = LayoutInflater.from(context).inflate(R.layout.sdk_item_menu, parent, false);
                ViewHolder viewHolder = new ViewHolder(convertView, "en");
                convertView.setTag(viewHolder);
                viewHolder.setContent(position);
            } catch (InflateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return convertView;
    }

    private class ViewHolder {


        private TextView tvTitle;

        private TextView tvSubtitle;

        private ImageView ivIcon;
        private ImageView ivDivider;


        ViewHolder(View itemView, final String language) {

            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tvSubtitle);
            ivDivider = (ImageView)itemView.findViewById(R.id.ivDivider);

        }

        public void setContent(final int position) {
            tvTitle.setText(list.get(position).getTitle());
            ivIcon.setImageResource(list.get(position).getImageRes());
            // The divider shows only under the item whose title equals "Twitter" exactly, so
            // "twitter" gets none. Both branches set the visibility because a recycled row keeps
            // the state of its previous row.
            if (list.get(position).getTitle().equals("Twitter")) {
                ivDivider.setVisibility(View.VISIBLE);

            } else{
                ivDivider.setVisibility(View.GONE);
            }
        }


    }
}
