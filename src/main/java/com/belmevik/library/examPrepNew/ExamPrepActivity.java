/*
 * Shows the exam preparation content layout and has no other logic.
 */
package com.belmevik.library.examPrepNew;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belmevik.library.R;

public class ExamPrepActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_exam_prep);
    }
}
