package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belmevik.library.R;
import com.belmevik.library.database.entity.Quiz;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Confirms that the user joined the live game: the game's start time and, for a paid entry, the
 * coins it took. OK closes it.
 */
public class DialogSuperbGameJoined extends Dialog {

    Activity activity;
    private final Quiz quiz;
    private final long entryAmount;

    public DialogSuperbGameJoined(Activity activity, Quiz quiz, long entryAmount) {
        super(activity);
        this.activity = activity;
        this.quiz = quiz;
        this.entryAmount = entryAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_superb_game_joined);
        TextView tvStartTime = findViewById(R.id.tvStartTime);
        TextView tvEntryAmount = findViewById(R.id.tvEntryAmount);
        if (quiz != null && quiz.getStartTime() != null) {
            tvStartTime.setText("The game starts at "
                    + new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(quiz.getStartTime()));
        }
        // Entry codes below 1 (free, watch video, install app) take no coins.
        if (entryAmount > 0) {
            tvEntryAmount.setText(entryAmount + " coins used to join");
        } else {
            tvEntryAmount.setVisibility(View.GONE);
        }
        findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
