/*
 * Shows a list of cricket matches as "live" cards in a RecyclerView and reports taps back to a
 * listener. onBindViewHolder fills each card from the Match at that position: flags through
 * GlideHelper, team names, series type and prize. It then switches the card to its live look by
 * hiding the timer parts and showing the live label and button row. Each ViewHolder finds its
 * views once and sends both row taps and check-winner taps to the MatchWinnerClick set through
 * setMatchJoinListener.
 */
package com.belmevik.library.cricketprediction.winner.matches;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.cricketprediction.match.adapters.AdapterCricketPrediction;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

public class AdapterLiveMatchesWinner extends RecyclerView.Adapter<AdapterLiveMatchesWinner.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor, and the adapter reads that same list by
     * position rather than a copy of it.
     */
    private ArrayList<Match> matches = new ArrayList<>();
    private ArrayList<CountDownTimer> countDownTimers = new ArrayList<>();
    private Context context;
    /**
     * Null until setMatchJoinListener runs; onClick calls it directly, so it must be set before
     * the user can tap a card.
     */
    private MatchWinnerClick matchWinnerClick;
    private String TAG =AdapterCricketPrediction.class.getSimpleName();

   public interface MatchWinnerClick {

        void onCheckWinnerClick(Match match);

    }

    public AdapterLiveMatchesWinner(Context context, ArrayList<Match> matches) {
        this.context = context;
        this.matches = matches;

    }

    @Override
    public AdapterLiveMatchesWinner.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the card gets layout params from the RecyclerView while
        // RecyclerView itself decides when to add the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_card_match_details, parent, false);
        return new AdapterLiveMatchesWinner.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterLiveMatchesWinner.ViewHolder holder, int position) {

        try {

            // Each field is written only when its team and value are non-null; otherwise a
            // recycled holder keeps the text or image of the match it showed before.
            if(matches.get(position).getTeamA() != null && matches.get(position).getTeamA().getFlagUrl() != null){
                GlideHelper.setImageWithURl(context, matches.get(position).getTeamA().getFlagUrl(),holder.ivTeamA);
            }

            if(matches.get(position).getTeamB() != null && matches.get(position).getTeamB().getFlagUrl() != null){
                GlideHelper.setImageWithURl(context, matches.get(position).getTeamB().getFlagUrl(),holder.ivTeamB);
            }

            if(matches.get(position).getTeamA() != null && matches.get(position).getTeamA().getName() != null){
                holder.tvTeamA.setText(matches.get(position).getTeamA().getName());
            }

            if(matches.get(position).getTeamB() != null && matches.get(position).getTeamB().getName() != null){
                holder.tvTeamB.setText(matches.get(position).getTeamB().getName());
            }

            if(matches.get(position).getMatchType() != null){
                // A match type of "T20", for example, is shown as "T20 SERIES".
                holder.tvSeriesType.setText(matches.get(position).getMatchType()+" SERIES");
            }

            // A price of 0 clears the amount text; 5000 becomes the sdk_Rs string, a
            // space, then 5000.
            if(matches.get(position).getPriceMoney() != 0){
                holder.tvPriceAmount.setText(context.getText(R.string.sdk_Rs)+" "+matches.get(position).getPriceMoney());
            } else {
                holder.tvPriceAmount.setText("");
            }

            // findViewById returns null when an id is absent from the inflated layout, so each
            // view is checked before its visibility is changed for the live style.
            if(holder.tvTimerHeader != null){
                holder.tvTimerHeader.setVisibility(View.GONE);
            }

            if(holder.ivClock != null){
                holder.ivClock.setVisibility(View.GONE);
            }

            if(holder.tvLive != null){
                holder.tvLive.setVisibility(View.VISIBLE);
            }

            if(holder.linearBottom != null){
                holder.linearBottom.setVisibility(View.GONE);
            }

            if(holder.linearBtn != null){
                holder.linearBtn.setVisibility(View.VISIBLE);
            }

            // The tag marks a holder as already bound: the first bind stores the match there, and
            // later binds of the same recycled holder skip this block, so the start time is logged
            // once per holder.
            if (holder.tvTimerHeader.getTag() == null) {
                if (holder.tvTimerHeader != null) {
                    holder.tvTimerHeader.setTag(matches.get(position));
                }
                if(matches.get(position).getStartDate() != null){
                    // Date.getTime gives the start as milliseconds since the epoch.
                    long time =  matches.get(position).getStartDate().getTime();
                    Logger.e(TAG,"time"+ time);
                }
            }

        } catch (Exception e) {
            // Any exception stops binding for this row at that step, so the views set after it
            // keep their previous content; the error is printed and not rethrown.
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return matches.size();
    }

    /**
     * Not static, so onClick can read the adapter's matches and listener directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTimerHeader, tvCheckWinnerBtm, tvTeamB, tvSeriesType, tvTeamA, tvPredictMatch, tvPriceAmount, tvJoinNowBtm , tvLive;
        ImageView ivTeamB, ivTeamA, ivClock;
        LinearLayout linearBottom, linearBtn ;

        ViewHolder(View itemView) {
            super(itemView);
            tvTimerHeader = (TextView) itemView.findViewById(R.id.tvTimerHeader);
            tvCheckWinnerBtm = (TextView) itemView.findViewById(R.id.tvCheckWinnerBtm);
            ivTeamB = (ImageView) itemView.findViewById(R.id.ivTeamB);
            ivTeamA = (ImageView) itemView.findViewById(R.id.ivTeamA);
            tvSeriesType = (TextView) itemView.findViewById(R.id.tvSeriesType);
            tvTeamB = (TextView) itemView.findViewById(R.id.tvTeamB);
            tvTeamA = (TextView) itemView.findViewById(R.id.tvTeamA);
            tvPriceAmount = (TextView) itemView.findViewById(R.id.tvPriceAmount);
            ivClock = (ImageView) itemView.findViewById(R.id.ivClock);
            tvLive = (TextView) itemView.findViewById(R.id.tvLive);
            linearBottom = (LinearLayout) itemView.findViewById(R.id.linearBottom);
            linearBtn = (LinearLayout) itemView.findViewById(R.id.linearBtn);
            tvPredictMatch= (TextView) itemView.findViewById(R.id.tvPredictMatch);
            tvJoinNowBtm= (TextView) itemView.findViewById(R.id.tvJoinNowBtm);

            // Done once per holder rather than per bind: the check-winner button is shown and
            // join-now is hidden for every card.
            tvCheckWinnerBtm.setVisibility(View.VISIBLE);
            tvJoinNowBtm.setVisibility(View.GONE);

            // The holder listens to both the button and the whole card, so either tap reaches
            // onClick.
            tvCheckWinnerBtm.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Both branches send the same thing, the match at the holder's current adapter
            // position, so a tap on the card or the check-winner button gives the same callback.
            if (view.getId() == R.id.tvJoinNowBtm) {

                matchWinnerClick.onCheckWinnerClick(matches.get(getAdapterPosition()));

            } else {
                matchWinnerClick.onCheckWinnerClick(matches.get(getAdapterPosition()));

            }
        }

    }


    public void setMatchJoinListener(MatchWinnerClick matchWinnerClick) {
        this.matchWinnerClick = matchWinnerClick;
    }
}
