/*
 * Builds one page of the tutorial pager and fills it from stored user data. onCreate reads the
 * page position from the arguments. onCreateView picks a layout from that position and the stored
 * user-type status: statuses 2 and 3 get new-user layouts, and all others get the updated-user
 * ones. Each page is inflated first, then the pulse animation starts and a helper fills its text
 * from the user wallet or from master data read from preferences, and finally a screen event is
 * sent. The helpers look up views in rootView, so they only work after inflation.
 */
package com.belmevik.library.activity.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belmevik.library.R;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.PulsatorLayout;

public class TutorialFragment extends Fragment {
	Context context;
	View rootView;
	/**
	 * Set from the arguments in onCreate: 0 is the quiz page, 1 brain games, 2 sports prediction
	 * and 3 the wallet.
	 */
	public int position = 0;

	public static String POSITIONS = "positions";
	private PulsatorLayout pulsorlive;



	TextView tv_tutOne_megaPrize,tv_tutOne_dailyPrize;

	private boolean isOldBelmevikUserUpOrIns = false;

	private boolean isBelmevikUserNew = false;



	/**
	 * The position is stored in the arguments rather than passed to a constructor, so it survives
	 * the system recreating the fragment.
	 */
	public static TutorialFragment newInstance(int pos) {
		TutorialFragment pageFragment = new TutorialFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(POSITIONS, pos);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(POSITIONS);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		context = getActivity();

		int userStatus = getUserStatus();



		// Statuses 2 and 3 share the new-user layouts; on the wallet page only status 2 also gets
		// the joining-coins message.
		if(userStatus == 2||
				userStatus == 3) {

			if(position==0){
				rootView = inflater.inflate(R.layout.sdk_tuto_new_user_live_quiz, container, false);

				onSetDataPositionFirst();

				startPulsesAnimation();

			}else if (position==3){
				rootView = inflater.inflate(R.layout.sdk_tuto_new_user_wallet, container,false);
				if (userStatus == 2) {
					setDataonSecondPage();
				}
				startPulsesAnimation();

			}else if(position==2){
				rootView = inflater.inflate(R.layout.sdk_tuto_new_user_cric_predic, container, false);
				startPulsesAnimation();
				onSetDataPositionThird();
			}else if(position==1){
				rootView = inflater.inflate(R.layout.sdk_tuto_brain_games, container, false);
				startPulsesAnimation();
				onSetDataPositionBrain();
			}


		}else {
			// Statuses 0 and 1, including unknown values that getUserStatus maps to 1, use the
			// updated-user layouts.
			if(position==0){
				rootView = inflater.inflate(R.layout.sdk_tuto_updated_user_welcome, container, false);

				onSetDataPositionFirst();
				startPulsesAnimation();

			}else if (position==3){
				rootView = inflater.inflate(R.layout.sdk_tuto_updated_user_coin_wallet, container,false);
				startPulsesAnimation();
				setCoinData();

			}else if(position==2){
				rootView = inflater.inflate(R.layout.sdk_tuto_updated_user_cric_predic, container, false);
				startPulsesAnimation();
				onSetDataPositionThird();
			}else if(position==1){
				rootView = inflater.inflate(R.layout.sdk_tuto_brain_games, container, false);
				startPulsesAnimation();
				onSetDataPositionBrain();
			}
		}


		setScreenEvent();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

			}
		}, 1000);
		   return rootView;
	}

	/**
	 * Maps each position to its analytics screen name, using the same numbering as onCreateView.
	 */
	private void setScreenEvent() {
		if(position == 0) {
			initGAScreen("tutorialQuiz");
		}
		if(position == 2){
			initGAScreen("tutorialSports");
		}
		if(position == 1){
			initGAScreen("tutorialBrain");
		}
		if(position == 3){
			initGAScreen("tutorialWallet");
		}
	}

	private void setCoinData() {
		try {
			UserWallet userWallet = AndroidUtils.getUserWallet(context);
			if(userWallet == null){
				return;
			}

			long  coinBalance = userWallet.getCoinBalance();
			// Integer division truncates at both steps: if COIN_MULTIPLE were 5, a balance of 100
			// gives 100 / 3 = 33, then 33 / 5 = 6 lives.
			long  lifeBalance  = (coinBalance/3)/AppConstant.COIN_MULTIPLE;


			TextView tv_tutThree_lifeIntoCoins = (TextView) rootView.findViewById(R.id.tv_tutThree_lifeIntoCoins);

			String th3_text = context.getString(R.string.sdk_20_lives_into_coins,
					""+lifeBalance,""+coinBalance);

			// The view may be absent from the current layout, so the text is set only when it
			// exists; any other exception in this method is swallowed.
			if(tv_tutThree_lifeIntoCoins != null)
			tv_tutThree_lifeIntoCoins.setText(th3_text);


		}catch (Exception e){

		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only a resumed page at position 2 refreshes here; the null check in setCoinData covers a
		// layout without the life-to-coin view.
		if (this.isResumed()) {
			if (isVisibleToUser) {
				if (position == 2) {
					setCoinData();
				}
			}
		}
	}

	private void startPulsesAnimation() {

		// Every tutorial layout must contain a pulsorlive view, since it is used without a null
		// check.
		pulsorlive=(PulsatorLayout)rootView.findViewById(R.id.pulsorlive);
		pulsorlive.start();
		pulsorlive.setCount(4);
		pulsorlive.setDuration(2000);
	}

	/**
	 * Used only for status 2 on the wallet page; without a stored wallet the message view keeps
	 * its layout text.
	 */
	private void setDataonSecondPage() {
		UserWallet userWallet = AndroidUtils.getUserWallet(context);
		if(userWallet != null){
			long walletBalance = userWallet.getCoinBalance();

			String newUserMessage= context.getString(R.string.sdk_added_two_coins_as_joining_update,""+walletBalance);

			TextView tvNewUserMessage= rootView.findViewById(R.id.tvNewUserMessage);

			tvNewUserMessage.setText(newUserMessage);


		}
	}

	private void onSetDataPositionFirst() {

		try {
			MasterDataHolder masterDataHolder = (MasterDataHolder) AppPreferenceManager.get(context).
					getObject("masterData",MasterDataHolder.class);
			String megaPrizeAmount = "";


			if(masterDataHolder != null){

				tv_tutOne_megaPrize= (TextView) rootView.findViewById(R.id.tv_tutOne_megaPrize);


				// Falls back to an empty prize amount when the quiz section or its mega amount is
				// missing, so the string format still gets an argument.
				if(masterDataHolder != null && masterDataHolder.getQuiz() != null
						&& masterDataHolder.getQuiz().getMegaQuizAmount() != null){
					megaPrizeAmount = masterDataHolder.getQuiz().getMegaQuizAmount();
				}

				String tv_tutOne_megaPrizeText= context.getString(R.string.sdk_win_mega_prize,megaPrizeAmount);



				if(masterDataHolder != null && masterDataHolder.getQuiz() != null
						&& masterDataHolder.getQuiz().getLiveQuizAmount() != null){
                    masterDataHolder.getQuiz().getLiveQuizAmount();
				}

			}

		}catch (Exception e){
			e.printStackTrace();
		}


	}


	private void onSetDataPositionThird() {

		// Only NumberFormatException is caught here, so other failures reach onCreateView, unlike
		// onSetDataPositionFirst, which catches every exception.
		try {
			MasterDataHolder masterDataHolder = (MasterDataHolder) AppPreferenceManager.get(context).
					getObject("masterData",MasterDataHolder.class);


			UserWallet userWallet = AndroidUtils.getUserWallet(context);


			if(userWallet != null){
				TextView tv_tut_three = (TextView) rootView.findViewById(R.id.tvThree);

				// The coin balance is inserted as plain text into the sports tutorial string.
				String tv_tut_threeText=	context.getString(R.string.sdk_cricket_three_tutorial,""+userWallet.getCoinBalance());

				tv_tut_three.setText(tv_tut_threeText);
			}

			if(masterDataHolder != null && masterDataHolder.getPrediction() != null){

				TextView tv_tutTwo_winningAmount= (TextView) rootView.findViewById(R.id.tv_tutTwo_winningAmount);

			}

		}catch (NumberFormatException  e){
			e.printStackTrace();
		}

	}




	private void onSetDataPositionBrain() {

		try {
			MasterDataHolder masterDataHolder = (MasterDataHolder) AppPreferenceManager.get(context).
					getObject("masterData",MasterDataHolder.class);

			if(masterDataHolder != null && masterDataHolder.getGame() != null
					&& masterDataHolder.getGame().getDailyGamePrize() != null){

				TextView tv_tutTwo_winningAmount= (TextView) rootView.findViewById(R.id.tv_tutTwo_winningAmount);

			}

		}
		catch (NumberFormatException  e){
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}


	}




	/**
	 * Colors the first occurrence of spannableText in pale yellow; the full text must contain it,
	 * because indexOf gives -1 otherwise and the span range would be invalid.
	 */
	private void makeSpannable(TextView tvThree, String tv_tut_three,String spannableText) {

		SpannableString spannablePartnerPrice = new SpannableString(tv_tut_three);

		int startIndex = tv_tut_three.indexOf(spannableText);
		spannablePartnerPrice.setSpan(new ForegroundColorSpan(
						ContextCompat.getColor(context, R.color.sdk_pale_yellow)),
				startIndex,
				startIndex + spannableText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


		tvThree.setText(spannablePartnerPrice);
	}


  /**
   * Values 0 to 3 pass through unchanged and anything else becomes 1, so a stored 5 yields the
   * updated-user layouts.
   */
  private int getUserStatus() {

	  int status = AppPreferenceManager.get(context).getInt("belmevikUserTypeStatus");

	  if(status ==  2){
		  return status;
	  }else if(status ==  3){
		  return status;
	  }else if(status ==  0){
		  return status;
	  }else if(status ==  1){
		  return status;
	  }else {
		  return 1;
	  }
  }

	/**
	 * Each call creates a new helper and files the screen under the "register" category.
	 */
	public void initGAScreen(String screenName){
		GAScreenHelper analyticsHelper = new GAScreenHelper();
		analyticsHelper.sendScreenEvent("register", screenName);
	}


}
