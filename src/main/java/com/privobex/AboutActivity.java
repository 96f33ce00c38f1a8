package com.privobex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity {

    TextView tvText;

    // shows the control help or the about text, as the DISPLAY extra from HomeActivity says
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        tvText = findViewById(R.id.tvText);
        // Any other value, "Abouts" from the About item among them, or no extra at all, shows the
        // about text.
        if ("Control Help".equals(getIntent().getStringExtra("DISPLAY"))) {
            tvText.setText(R.string.help_text);
        } else {
            tvText.setText(R.string.about_text);
        }
    }
}
