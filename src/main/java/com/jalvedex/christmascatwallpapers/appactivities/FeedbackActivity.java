/*
 * Shows a message field and, on send, builds a mailto intent to the developer address with a fixed
 * subject and the typed text, starts it, and closes itself.
 */
package com.jalvedex.christmascatwallpapers.appactivities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvedex.christmascatwallpapers.AppConstants;
import com.jalvedex.christmascatwallpapers.R;

/**
 * The user writes a message; sending hands it to the mail app, addressed to the developer.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        final EditText message = findViewById(R.id.message);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI lets only mail apps answer, and the address
                // travels in the URI rather than in an extra.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConstants.developer_email));
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ftq_mbb_zmyq));
                email.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
                startActivity(email);
                // Finishing right after the hand-off means returning from the mail app lands on
                // the screen beneath, not on this form; an empty field is still sent, as an empty
                // body.
                finish();
            }
        });
    }
}
