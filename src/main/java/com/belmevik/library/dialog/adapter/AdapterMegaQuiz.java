/*
 * Lists text points in a RecyclerView, one row per string but leaving out the last string.
 * getItemCount reports one less than the list size, so the final element is never bound.
 * onBindViewHolder sets each row's text and hides the point container on row 0. Binding exceptions
 * are printed and swallowed.
 */
package com.belmevik.library.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;

import java.util.List;

public class AdapterMegaQuiz extends RecyclerView.Adapter<AdapterMegaQuiz.ViewHolder> {

    private Context mContext;
    private List<String> texts;

    public AdapterMegaQuiz(Context context, List<String> texts) {
        mContext = context;
        this.texts = texts;
    }

    @Override
    public void onBindViewHolder(AdapterMegaQuiz.ViewHolder holder, int position) {

        try {
            // Holders are recycled, so visibility is reset to visible first. Without this, a
            // holder that showed row 0 with the container gone would stay hidden at other
            // positions.
            holder.linearPointOne.setVisibility(View.VISIBLE);
            if (position==0){
                holder.linearPointOne.setVisibility(View.GONE);
            }else if (position==texts.size()-1){

            }
            holder.tvText.setText(texts.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AdapterMegaQuiz.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_mega_quiz_item, parent, false);
        AdapterMegaQuiz.ViewHolder holder = new AdapterMegaQuiz.ViewHolder(convertView);

        return holder;
    }

    @Override
    public int getItemCount() {
        // For example, three strings give two rows, at positions 0 and 1. A null or empty list
        // gives zero rows rather than -1.
        return texts != null && !texts.isEmpty() ? texts.size()-1:0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvText,tvOrOne;
        LinearLayout linearPointOne;
        ViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tvPointOne);
            linearPointOne = itemView.findViewById(R.id.linearPointOne);
        }
    }
}
