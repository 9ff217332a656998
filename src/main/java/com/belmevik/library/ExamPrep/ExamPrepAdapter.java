/*
 * Shows a list of ExamPrepData as cells with an image and a start label, and passes taps to a
 * JoinListener set by the host screen. The host's simple name, given to the constructor, decides
 * whether the start label is replaced with the "start new set" string. An entry with a name goes
 * to onJoinClick and an entry without one goes to onStartAdClick. The last position also shows
 * three extra text views. setJoinListener must be called before the first tap, because onClick
 * calls the listener directly.
 */
package com.belmevik.library.ExamPrep;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.ExamPrep.Model.ExamPrepData;
import com.belmevik.library.R;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.utils.Logger;

import java.util.List;

public class ExamPrepAdapter extends RecyclerView.Adapter {
   private String TAG = ExamPrepAdapter.class.getSimpleName();
   Context context;
   String simpleName;
   JoinListener joinListener;
   private Handler delayHandler;
   private Runnable delayRunnable;
   final int VIEW_EXAM_LIST = 0;
   final int VIEW_AD = 1;
   List<ExamPrepData> examPrepDataList;

   public ExamPrepAdapter(Context context, List<ExamPrepData> examPrepDataList, String simpleName) {
      this.context = context;
      this.simpleName = simpleName;
      this.examPrepDataList = examPrepDataList;
   }

   @Override
   public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      MyViewHolder viewHolder = null;
      // getItemViewType is not overridden, so RecyclerView passes 0 and the VIEW_EXAM_LIST case is
      // the one taken.
      switch (viewType) {
         case VIEW_EXAM_LIST:
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_prep_item, parent, false);
            viewHolder = new MyViewHolder(view);
            break;
      }
      return viewHolder;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      MyViewHolder viewHolder = (MyViewHolder) holder;
      // The host check compares simple class names ignoring case. The label is swapped only for
      // ExamPrepOverActivity, here for entries with an image path and below for entries that have
      // a name but no image.
      if (simpleName.equalsIgnoreCase(ExamPrepOverActivity.class.getSimpleName())) {
         if (examPrepDataList != null && examPrepDataList.get(position).getImagePath() != null) {
            viewHolder.btn_start.setText(context.getResources().getString(R.string.sdk_start_new_set));
         }
      }
      if (examPrepDataList != null) {
         ExamPrepData examPrepData = examPrepDataList.get(position);
         if (examPrepData.getImagePath() != null) {
            GlideHelper.setImageWithURl(context, examPrepData.getImagePath(), viewHolder.exam_iv);
         } else {
            if (examPrepData.getName() != null && simpleName.equalsIgnoreCase(ExamPrepOverActivity.class.getSimpleName())) {
               viewHolder.btn_start.setText(context.getResources().getString(R.string.sdk_start_new_set));
            }
         }
         Logger.d("pos--->", position + "");
         // Visibility is set in both branches because holders are recycled: a holder that showed
         // the last cell may later be bound to another position. With 5 items, only position 4
         // shows the three views.
         if ((examPrepDataList.size() - 1) == position) {
            viewHolder.ad_tv.setVisibility(View.VISIBLE);
            viewHolder.explore_tv.setVisibility(View.VISIBLE);
            viewHolder.apps_tv.setVisibility(View.VISIBLE);
         } else {
            viewHolder.ad_tv.setVisibility(View.GONE);
            viewHolder.explore_tv.setVisibility(View.GONE);
            viewHolder.apps_tv.setVisibility(View.GONE);
         }
      }
   }

   @Override
   public int getItemCount() {
      return examPrepDataList.size();
   }

   public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      TextView btn_start, ad_tv, apps_tv, explore_tv;
      ImageView exam_iv;

      public MyViewHolder(View view) {
         super(view);
         btn_start = (TextView) view.findViewById(R.id.btn_start);
         apps_tv = (TextView) view.findViewById(R.id.apps_tv);
         explore_tv = (TextView) view.findViewById(R.id.explore_tv);
         exam_iv = (ImageView) view.findViewById(R.id.exam_iv);
         ad_tv = (TextView) view.findViewById(R.id.ad_tv);
         btn_start.setOnClickListener(this);
         exam_iv.setOnClickListener(this);
      }

      /**
       * Reattaches this holder as the view's click listener after 3000 ms. Handler and runnable
       * are stored in adapter fields, so each call replaces the ones kept from the previous call.
       */
      public void createHandlerForDelay(final View view) {
         Logger.d(TAG, "createHandlerForDelay");
         delayHandler = new Handler();
         delayRunnable = new Runnable() {
            @Override
            public void run() {
               enableButton(view);
            }
         };
         // for holding 3sec.
         delayHandler.postDelayed(delayRunnable, 3000);
      }

      public void enableButton(View view) {
         Logger.d(TAG, "enableButton");
         view.setOnClickListener(this);
      }

      @Override
      public void onClick(View view) {
         Logger.d(TAG, "onClick");
         // The start button and image stop taking clicks for 3 s, so repeated taps in that window do
         // nothing.
         if (view.getId() == R.id.btn_start || view.getId() == R.id.exam_iv) {
            btn_start.setOnClickListener(null);
            exam_iv.setOnClickListener(null);
            // Both listeners are restored together after 3000 ms, ending the lockout that the two
            // lines above start.
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  btn_start.setOnClickListener(MyViewHolder.this);
                  exam_iv.setOnClickListener(MyViewHolder.this);
               }
            }, 3000);
            if (examPrepDataList != null) {
               // The holder's current adapter position is read at tap time, so the entry matches
               // the tapped cell even if earlier items have shifted.
               ExamPrepData examPrepData = examPrepDataList.get(getAdapterPosition());

               // An entry without a name is the extra cell. It starts a second delayed re-enable
               // on the tapped view and asks the host to open the ad wall.
               if (examPrepData.getName() != null) {
                  joinListener.onJoinClick(examPrepData);
               } else {
                  createHandlerForDelay(view);
                  joinListener.onStartAdClick();
               }
            }
         }
      }
   }


   public void setJoinListener(JoinListener joinListener) {
      this.joinListener = joinListener;
   }

   /**
    * onJoinClick receives the tapped ExamPrepData typed as Object. The receiver casts it back.
    */
   public interface JoinListener {
      void onJoinClick(Object object);

      void onStartAdClick();
   }
}
