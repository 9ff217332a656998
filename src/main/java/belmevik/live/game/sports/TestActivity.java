/*
 * Test screen that bypasses registration: pressing btnNext starts the Belmevik SDK directly with a
 * fixed sample phone number, a fixed email and English as the language. Nothing on this screen
 * collects user input.
 */
package belmevik.live.game.sports;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belmevik.library.Belmevik;

import sports.quiz.qureka.R;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_without_registerations);

        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Belmevik.getInstance().startBelmevik("5550100000", "player@mail.example", Belmevik.BelmevikLanguage.ENGLISH);
            }
        });
    }
}
