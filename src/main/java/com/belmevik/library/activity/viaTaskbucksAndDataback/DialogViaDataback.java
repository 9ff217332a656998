/*
 * A dialog that shows the app icon and the same live and mega quiz prize amounts read from the
 * stored master data. onCreate sets a title-less, transparent, full-width window, and initUi then
 * fills the views.
 */
package com.belmevik.library.activity.viaTaskbucksAndDataback;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belmevik.library.R;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;

public class DialogViaDataback extends Dialog {

    Context context;
    TextView tv_databack_dailyPrice,tv_databack_megaPrice;
    String money = "";
    String megaQuizAmount = "";
    /**
     * The context is kept because initUi needs it for GlideHelper and getMasterData.
     */
    public DialogViaDataback(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow()!=null){
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_sdk_via_databack);
        if ( getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Set after setContentView so the dialog spans the screen width and its height follows
            // the layout content.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        initUi();
    }

    /**
     * Finds the labels by their tv_taskbucks_* ids and writes "₹" plus each amount. An amount
     * missing from the master data leaves its field at "", so the label shows "₹" alone.
     */
    private void initUi() {
        GlideHelper.setImageDrawable(context, R.drawable.sdk_icon, (ImageView) findViewById(R.id.iv_appIcon));
        tv_databack_dailyPrice = findViewById(R.id.tv_taskbucks_dailyPrice);
        tv_databack_megaPrice = findViewById(R.id.tv_taskbucks_megaPrice);

        MasterDataHolder masterDataHolder= AndroidUtils.getMasterData(context);
        if (masterDataHolder != null) {
            if (masterDataHolder!=null &&masterDataHolder.getQuiz()!=null){
                if(masterDataHolder.getQuiz().getLiveQuizAmount()!=null){
                    money =masterDataHolder.getQuiz().getLiveQuizAmount();
                }
                if(money != null){
                    tv_databack_dailyPrice.setText("₹"+money);
                }
                if(masterDataHolder.getQuiz().getMegaQuizAmount()!=null){
                    megaQuizAmount = masterDataHolder.getQuiz().getMegaQuizAmount();
                }
                if(masterDataHolder.getQuiz()!=null){
                    tv_databack_megaPrice.setText("₹"+megaQuizAmount);
                }
            }
        }
    }
}
