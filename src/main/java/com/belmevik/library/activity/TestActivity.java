/*
 * Splits the cached winner list into pages of four and shows them in a ViewPager that moves to the
 * next page every 2 seconds while the screen is visible. The winners come from TemporaryCache when
 * the object is built, and onCreate builds one fragment per page. onResume starts a self-reposting
 * runnable and onPause removes it, so the paging stops in the background.
 */
package com.belmevik.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.belmevik.library.R;
import com.belmevik.library.activity.wallet.AppFragmentAdapter;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.dialog.DialogWinnerResult;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;

public class TestActivity extends AppCompatActivity {
    RelativeLayout relativeLoser;
    ImageView ivBackPress;
    Context context;
    DialogWinnerResult dialogWinnerResult;
    AppFragmentAdapter appFragmentAdapter;
    /**
     * Read when the activity object is constructed, which is before onCreate runs.
     */
    WinnerData cachedWinnerData = TemporaryCache.getInstance().getWinnerData();
    ArrayList<Winner> winnerData = new ArrayList<>();
    private ViewPager viewPager;
    private Handler handler;
    /**
     * Milliseconds before the first page change and between page changes.
     */
    private int delay = 2000;
    private int page = 0;
    /**
     * Used as the loop counter in initViewPager. When the loop ends it equals the page count.
     */
    int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_winner_compat_activity);
        context = this;


        relativeLoser = (RelativeLayout) findViewById(R.id.relativeLoser);
        ivBackPress = (ImageView) findViewById(R.id.ivBackPress);
        relativeLoser.setVisibility(View.VISIBLE);
        handler = new Handler();

        // A null cached WinnerData leaves the list empty.
        if (cachedWinnerData != null) {
            // The cast works only if getWinners returns an ArrayList at runtime.
            winnerData = (ArrayList<Winner>) cachedWinnerData.getWinners();
        }

        initViewPager();
    }

    private void initViewPager() {


        viewPager = (ViewPager) findViewById(R.id.viewPagerWinnerNew);
        appFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager());


        if (winnerData != null) {

            // one page per four winners
            int totalPage = (winnerData.size() + 3) / 4;

            // Rounds up so leftover winners get a last, partly filled page. With 10 winners there
            // are 3 pages, and winners 8 and 9 are on the last one.
            int winnerListIndex = 0;
            for (pageIndex = 0; pageIndex < totalPage; pageIndex++) {

                ArrayList<Winner> arrayList = new ArrayList<>();
                // winnerListIndex carries over from page to page, and the inner loop stops at four
                // winners or at the end of the list, whichever comes first.
                for (int counter = 0; winnerListIndex < winnerData.size() && counter < 4; counter++, winnerListIndex++) {
                    arrayList.add(winnerData.get(winnerListIndex));
                }
                String pageTitle = "Hi Robin sir";
                appFragmentAdapter.addFragment(TestPriyankaFragment.newInstance(arrayList), pageTitle);
                // The adapter is set on each pass of the loop. With an empty list the loop never
                // runs, so no adapter is set at all.
                viewPager.setAdapter(appFragmentAdapter);
            }

        }
    }

    Runnable runnable = new Runnable() {
        public void run() {
            // The page index wraps after the last page. With 2 pages the sequence is 1, 0, 1.
            if (page >= appFragmentAdapter.getCount() - 1) {
                page = 0;
            } else {
                page++;
            }
            viewPager.setCurrentItem(page, true);
            // Reposts itself, so the paging continues until onPause removes the callback.
            handler.postDelayed(this, delay);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Starts paging after one delay. Each resume posts the runnable again after the removal
        // done in onPause.
        handler.postDelayed(runnable, delay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }


}
