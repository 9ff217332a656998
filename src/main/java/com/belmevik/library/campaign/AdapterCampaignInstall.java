/*
 * Shows a list of install campaigns in a RecyclerView and handles a tap on a row. The owner passes
 * the campaigns, a campaign type and either a match or a game detail to a constructor. It can
 * later add an hourly quiz, cricket quiz or exam prep and a dismiss listener through setters, and
 * the tap handler reads these fields. On a tap the holder tags the Campaign with the type and the
 * matching context id, reports the click, rewrites the url with the user and advertising ids,
 * opens it through a dialog or the browser, and saves the campaign and its id in preferences.
 */
package com.belmevik.library.campaign;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.cricketprediction.match.adapters.AdapterCricketPrediction;
import com.belmevik.library.dialog.DialogRedirectToPlaystore;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.model.GameDetailData;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.User;
import com.belmevik.library.service.StartForgroundInstallationsService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterCampaignInstall extends RecyclerView.Adapter {

    private Context context;
    private String TAG = AdapterCricketPrediction.class.getSimpleName();
    private ArrayList<Campaign> campaigns = new ArrayList<>();
    private AppPreferenceManager appPreferenceManager;
    /**
     * Drives both the row text in setViewData and which context id onClick copies into the
     * Campaign.
     */
    private int CampaignType;
    private Match match;
    /**
     * Context objects for types 3, 5 and 2, plus exam prep for type 4 below. Each stays null
     * unless a constructor or setter supplied it, and onClick then skips the id copy for that
     * type.
     */
    HourlyQuiz hourlyDetailData;
    CricketQuiz cricketDetailData;
    GameDetailData gameDetailData;
    private ExamPrepNew examPrepNew;
    /**
     * Called when the Play Store redirect dialog closes; set it before a non-APK row is tapped.
     */
    private InstallDialogDismissListener installDialogDismissListener;

    /**
     * Used when the context object is a GameDetailData, which onClick reads for type 2; match
     * stays null, so the redirect dialog receives a null match.
     */
    public AdapterCampaignInstall(Context context, ArrayList<Campaign> campaigns, int campaignType, GameDetailData gameDetailData) {
        this.context = context;
        this.campaigns = campaigns;
        appPreferenceManager = AppPreferenceManager.getManager();
        CampaignType = campaignType;
        this.gameDetailData = gameDetailData;

    }

    /**
     * Used with a Match, which onClick reads for type 1 and also passes to the Play Store redirect
     * dialog.
     */
    public AdapterCampaignInstall(Context context, ArrayList<Campaign> campaigns, int campaignType, Match match) {
        this.context = context;
        this.campaigns = campaigns;
        appPreferenceManager = AppPreferenceManager.getManager();
        CampaignType = campaignType;
        this.match = match;
    }

    /**
     * Supplies the id that onClick copies for type 3; the argument must not be null, since it is
     * logged through toString.
     */
    public void setHourlyQuiz(HourlyQuiz hourlyDetailData) {
        this.hourlyDetailData = hourlyDetailData;
        Logger.e(TAG, "hourly quiz " + hourlyDetailData.toString());
    }


    public CricketQuiz getCricketDetailData() {
        return cricketDetailData;
    }

    /**
     * This setter and setCricketQuiz have the same effect; either one supplies the id that onClick
     * copies for type 5.
     */
    public void setCricketDetailData(CricketQuiz cricketDetailData) {
        this.cricketDetailData = cricketDetailData;
    }

    public void setCricketQuiz(CricketQuiz cricketDetailData) {
        this.cricketDetailData = cricketDetailData;
    }

    public void setExamPrepNew(ExamPrepNew examPrepNew) {
        this.examPrepNew = examPrepNew;
    }

    /**
     * Reports the click with the campaign id and the adapter's type. onClick calls it before the
     * url is rewritten or opened, so the report goes out even if opening fails later.
     */
    private void sendClickOfCampaign(Campaign campaign) {
        new CampaignClickTracker().trackClickOfCampaign(campaign.getId(), CampaignType);
    }

    /**
     * Appends "_U_" and the user id after the first "=<appUserString>" in the url. For example,
     * "...?sub=abc" with user id 42 becomes "...?sub=abc_U_42". It then fills the ADV_ID or
     * ADVR_ID placeholder. The click id is quoted before replaceFirst, so characters such as
     * '.' or '?' in it match literally.
     */
    private String modifiedUrl(String url, String appUserString) {
        Logger.i("modifiedUrl", url);
        User user = AndroidUtils.getUser(context);
        // The advertising id comes from the preference key googleAdId; the Android id is fetched
        // only when that value is missing, and the advertising id wins when both exist.
        String aaid = AppPreferenceManager.getManager().getString("googleAdId");
        if (url != null) {
            String appUserId = "=" + appUserString;
            String newModifiedUrl = appUserId + "_U_" + user.getId();
            if (url.contains(appUserId)) {
                url = url.replaceFirst(Pattern.quote(appUserId), Matcher.quoteReplacement(newModifiedUrl));
                Logger.i("modifiedUrl", url);
            }
        }
        String android_id = "";
        // Only one placeholder kind is filled: when ADV_ID is present, ADVR_ID is left as is.
        // String.replace swaps every occurrence, and if neither id is available the placeholder
        // stays in the url.
        if (url.contains("ADV_ID")) {
            Logger.i(TAG, "init: contains avd" + url);
            if (aaid == null) {
                android_id = AndroidUtils.getAndroidId(context);
            }
            if (aaid != null) {
                url = url.replace("ADV_ID", aaid);
                Logger.i(TAG, "init: contains avd with google id " + url);

            } else if (android_id != null) {
                url = url.replace("ADV_ID", android_id);
                Logger.i(TAG, "init: contains avd with android id " + url);

            } else {
                Logger.i(TAG, "init: contains avd without android id " + url);

            }

        } else if (url.contains("ADVR_ID")) {
            Logger.i(TAG, "init: contains avd" + url);
            if (aaid == null) {
                android_id = AndroidUtils.getAndroidId(context);
            }

            if (aaid != null) {
                url = url.replace("ADVR_ID", aaid);
                Logger.i(TAG, "init: contains avd with google id " + url);

            } else if (android_id != null) {
                url = url.replace("ADVR_ID", android_id);
                Logger.i(TAG, "init: contains avd with android id " + url);

            } else {
                Logger.i(TAG, "init: contains avd without android id " + url);

            }
        }
        return url;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever its view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_watch_and_install, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binding is handed to the holder, which reads the campaign at this position from campaigns.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setViewData(position);

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        int count = 0;
        if (campaigns != null) {
            count = campaigns.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView recycles a holder only into the same
        // position.
        return position;
    }


    /**
     * Holds one row's views; the row and its button share one click handler.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvItemWatchInstall;
        private ImageView ivItemWatchInstall;
        private Button btnItemWatch;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemWatchInstall = itemView.findViewById(R.id.tvItemWatchInstall);
            ivItemWatchInstall = itemView.findViewById(R.id.ivItemWatchInstall);
            btnItemWatch = itemView.findViewById(R.id.btnItemWatch);
            itemView.setOnClickListener(this);
            btnItemWatch.setOnClickListener(this);
        }

        public void setViewData(int position) {
            // An empty list binds nothing, not even the button text.
            if (campaigns.size() > 0) {
                Campaign campaign = campaigns.get(position);
                Logger.e(TAG, "campaign " + campaign);
                if (campaign != null) {
                    // Text is set only when the campaign has a name; the icon is loaded
                    // separately, so a row can show an icon without text.
                    if (campaign.getAppName() != null) {
                        // 1 match entry, 2 brain games, 3 hourly quiz, 5 cricket quiz, 4 exam prep
                        if (CampaignType == 1) {
                            tvItemWatchInstall.setText("" + campaign.getAppName());
                            Logger.e(TAG, "campaign " + campaign.getAppName());
                        } else if (CampaignType == 2) {
                            tvItemWatchInstall.setText("" + campaign.getAppName());
                            Logger.e(TAG, "campaign " + campaign.getAppName());
                        } else if (CampaignType == 3) {
                            tvItemWatchInstall.setText("" + campaign.getAppName());
                            Logger.e(TAG, "campaign " + campaign.getAppName());
                        } else if (CampaignType == 5) {
                            tvItemWatchInstall.setText("" + campaign.getAppName());
                            Logger.e(TAG, "campaign " + campaign.getAppName());
                        } else if (CampaignType == 4) {
                            tvItemWatchInstall.setText("" + campaign.getAppName());
                            Logger.e(TAG, "campaign " + campaign.getAppName());
                        } else {
                            // For other types the first seven characters of the name are dropped
                            // and a localized prefix is put in front. For example, a ten-character
                            // name keeps its last three characters. A name of six characters or
                            // fewer is used whole.
                            if (campaign.getAppName().length() > 6) {
                                tvItemWatchInstall.setText(context.getString(R.string.sdk_install_open_and_register_on) + campaign.getAppName().substring(7) + " & get " + campaign.getCoins() + " Coins");
                            } else {
                                tvItemWatchInstall.setText(campaign.getAppName() + " & get " + campaign.getCoins() + " Coins");
                            }
                            // Colors and bolds the coins part, which must occur in the text set
                            // just above.
                            setTvColors(tvItemWatchInstall, campaign.getCoins() + " Coins");
                            Logger.e(TAG, "campaign " + campaign.getCoins());
                        }
                    }
                    if (campaign.getIconImageUrl() != null) {
                        GlideHelper.setImageWithURl(context, campaign.getIconImageUrl(), ivItemWatchInstall);
                    }

                }
                // Set for every bound row, even when the campaign is null.
                btnItemWatch.setText(R.string.sdk_install_and_register_now);
            }
        }

        /**
         * Marks the first match of text in the view's current text with the coin color and bold,
         * over the range [index, index + length). For example, with "x & get 5 Coins" and "5
         * Coins" the spans run from 8 to 15.
         */
        private void setTvColors(TextView tv, String text) {
            String textToColor = tv.getText().toString();
            Spannable spannable = new SpannableString(textToColor);

            int indexToSearch = textToColor.indexOf(text);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sdk_coin_color)), indexToSearch, indexToSearch + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), indexToSearch, indexToSearch + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannable);
        }


        @Override
        public void onClick(View v) {
            // All steps run in one try block, so an exception at any step stops the rest,
            // including the preference writes, and is only printed.
            try {
                // The foreground service is started only on Android O and later; older versions
                // skip it.
                Intent intent = new Intent(context, StartForgroundInstallationsService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (context != null) {
                        context.startForegroundService(intent);
                    }
                }
                // getAdapterPosition gives the row's current index in campaigns.
                Campaign campaign = campaigns.get(getAdapterPosition());
                // The initiator and context id are written into the list's own Campaign object,
                // which is saved to preferences with them at the end.
                campaign.setCampaignInitiator(CampaignType);
                sendClickOfCampaign(campaign);
                String url = "";
                // Only the id field for the adapter's type is set; types outside 1 to 5 add none.
                if (CampaignType == 1) {
                    if (match != null) {
                        campaign.setMatchId(match.getId());
                    }
                } else if (CampaignType == 2) {
                    if (gameDetailData != null) {
                        // The game detail id is narrowed with intValue before it is stored in a
                        // long field.
                        campaign.setGameContestId(gameDetailData.getId().intValue());
                        campaign.setGameGameId(gameDetailData.getGameId());
                    }
                } else if (CampaignType == 3) {
                    if (hourlyDetailData != null) {
                        campaign.setHourlyQuizId(hourlyDetailData.getId());
                    }
                } else if (CampaignType == 5) {
                    if (cricketDetailData != null) {
                        campaign.setCricketQuizId(cricketDetailData.getId());
                    }

                } else if (CampaignType == 4) {
                    if (examPrepNew != null) {
                        campaign.setExamPrepId(examPrepNew.getId());
                    }

                }
                url = campaign.getUrl();

                // Install time is stamped at click time, in epoch milliseconds.
                campaign.setInstallTime(System.currentTimeMillis());
                /*open url*/
                url = modifiedUrl(url, campaign.getClickId());
                // Non-APK campaigns go through the redirect dialog, which also gets the match; APK
                // campaigns open the url directly with ACTION_VIEW.
                if (!campaign.isApkCampaign()) {
                    DialogRedirectToPlaystore redirectToPlaystoreDialog = new DialogRedirectToPlaystore(context, url, match);
                    redirectToPlaystoreDialog.show();
                    // The listener is attached after show and passes the dismissal on to the
                    // owner's listener.
                    redirectToPlaystoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Logger.e(TAG, "onDismiss listener");
                            installDialogDismissListener.onDismissProgress();
                        }
                    });

                } else {
                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(launchBrowser);
                }
                // remember clicked campaign ids
                ArrayList<Integer> arrayList = appPreferenceManager.getListInt("campaignInitiator");
                // The id list keeps each campaign id once, and ids are narrowed from long to int.
                if (arrayList.contains((int) campaign.getId())) {
                    Logger.e(TAG, "campaign started id ");
                } else {
                    arrayList.add((int) campaign.getId());
                }
                // The campaign is saved under its id as a string key, which overwrites any earlier
                // save for the same id; the id list is written back afterwards.
                appPreferenceManager.putObject(campaign.getId() + "", campaign);
                appPreferenceManager.putListInt("campaignInitiator", arrayList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Lets the owner react when the Play Store redirect dialog is dismissed.
     */
    public interface InstallDialogDismissListener {
        void onDismissProgress();
    }

    public void setInstallDialogDismissListener(InstallDialogDismissListener installDialogDismissListener) {
        this.installDialogDismissListener = installDialogDismissListener;
    }
}
