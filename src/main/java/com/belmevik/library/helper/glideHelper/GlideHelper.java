/*
 * Loads a drawable resource ID or a URL with Glide, either into an ImageView or as the background
 * of a layout, and does nothing when the context is a finishing Activity. The ImageView methods
 * cast the context to Activity, so they require one. The layout methods accept any context and
 * check isFinishing only for an Activity. Each layout is wrapped in a custom Glide target class.
 */
package com.belmevik.library.helper.glideHelper;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;

public class GlideHelper {
    public static void setImageDrawable(Context context, int Id,ImageView imageView){
        try {
            // A non-Activity context makes this cast throw ClassCastException, which the generic
            // catch below swallows.
            if(context != null && !((Activity)context).isFinishing()){
                Glide.with((Activity)context).load(Id).into(imageView);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setImageDrawableNoAnim(Context context, int Id,ImageView imageView){
        // There is no try here, so a non-Activity context throws ClassCastException to the caller.
        // A null imageView is skipped.
        if(context != null && !((Activity)context).isFinishing() && imageView != null){
            // dontAnimate turns off Glide's transition, so the image appears at once.
            Glide.with((Activity)context).load(Id).dontAnimate().into(imageView);
        }
    }

    public static void setImageWithURl(Context context, String url,ImageView imageView){
        if(context != null && !((Activity)context).isFinishing() && imageView != null){
            Glide.with((Activity)context).load(url).into(imageView);
        }
    }

    public static void setImageWithURlDrawable(Context context, String url,ImageView imageView,int drawable){
        try {
            if(context != null && !((Activity)context).isFinishing()){
                // The placeholder drawable shows while the URL loads. Only
                // IllegalArgumentException is caught, so a cast failure still propagates.
                Glide.with((Activity)context).load(url).placeholder(drawable).into(imageView);
            }
        }  catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }
 public static void setDrawableToDrawerLayout(Context mContext,DrawerLayout drawerLayout,int Id){
     try {
         // Non-Activity contexts such as the application context skip the finishing check and load
         // straight away.
         if(mContext instanceof Activity) {
             if(((Activity) mContext).isFinishing()) {
                 return;
             }
         }
         // Any exception while starting the load is swallowed with no log.
         Glide.with (mContext)
                .load (Id)
                 .into(
                 new DrawerLayoutTarget(drawerLayout)
                         );
   }catch (Exception e){
  }
 }

    public static void setDrawableToRelativeLayout(Context mContext,RelativeLayout relativeLayout,int Id){
        try {
            if(mContext instanceof Activity) {
                if(((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            Glide.with (mContext)
                    .load (Id)
                    .into(
                            new RelativeLayoutTarget(relativeLayout)
                    );
        }catch (Exception e){
        }
    }

    public static void setDrawableToLinearLayout(Context mContext,LinearLayout linearLayout,int Id){
        try {
            if(mContext instanceof Activity) {
                if(((Activity) mContext).isFinishing()) {
                    return;
                }
            }
            Glide.with (mContext)
                    .load (Id)
                    .into(
                            new LinearLayoutTarget(linearLayout)
                    );
        }catch (Exception e){
        }
    }
}
