package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.belmevik.library.R;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.ShareMessageToSocialMedia;

/**
 * Shows the user's invite code with share icons, as DialogReferal does. Each share icon starts the
 * share and closes the dialog.
 */
public class DialogInviteFriends extends Dialog implements View.OnClickListener {

    Context context;

    public DialogInviteFriends(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_invite_friends);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The invite code is the display name; with no stored user the layout text stays.
        User user = AndroidUtils.getUser(context);
        if (user != null) {
            ((TextView) findViewById(R.id.tvInviteCode)).setText(user.getDisplayName());
        }
        findViewById(R.id.ivWhatsapp).setOnClickListener(this);
        findViewById(R.id.ivFb).setOnClickListener(this);
        findViewById(R.id.ivMore).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivWhatsapp) {
            new ShareMessageToSocialMedia(context).shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
        } else if (v.getId() == R.id.ivFb) {
            new ShareMessageToSocialMedia(context).shareTextUrl(ShareMessageToSocialMedia.Facebookackage);
        } else if (v.getId() == R.id.ivMore) {
            new ShareMessageToSocialMedia(context).shareTextUrl("");
        }
        dismiss();
    }
}
