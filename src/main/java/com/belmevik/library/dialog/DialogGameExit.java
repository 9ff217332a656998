package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belmevik.library.R;

/**
 * Asks the player whether to leave the running game. Yes hands back onExit, No or back hands back
 * onCancel; both close the dialog.
 */
public class DialogGameExit extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    public interface GameExitListener {
        void onExit();

        void onCancel();
    }

    Context context;
    private GameExitListener gameExitListener;

    public DialogGameExit(Context context) {
        super(context);
        this.context = context;
    }

    public void setGameExitListener(GameExitListener gameExitListener) {
        this.gameExitListener = gameExitListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_game_exit);
        findViewById(R.id.tvExitYes).setOnClickListener(this);
        findViewById(R.id.tvExitNo).setOnClickListener(this);
        setOnCancelListener(this);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (gameExitListener == null) {
            return;
        }
        if (view.getId() == R.id.tvExitYes) {
            gameExitListener.onExit();
        } else {
            gameExitListener.onCancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (gameExitListener != null) {
            gameExitListener.onCancel();
        }
    }
}
