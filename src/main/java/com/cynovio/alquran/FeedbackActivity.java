package com.cynovio.alquran;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.FirebaseFirestore;
import com.cynovio.alquran.model.Feedback;
import com.cynovio.alquran.util.GlobalSettings;

/**
 * A form (name, email, phone and message) whose Send button adds a Feedback to the Firestore "feedback" collection.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        GlobalSettings.SetBackButton(this);
    }

    /**
     * An empty message is refused with a toast; otherwise the feedback is added (not awaited) and
     * the screen closes.
     */
    public void SendFeedback(View view) {
        String text = field(R.id.txtFeedback);
        if (text.length() == 0) {
            GlobalSettings.Toast("Please write a message first", this);
            return;
        }
        FirebaseFirestore.getInstance().collection("feedback").add(new Feedback(
                field(R.id.txtName), field(R.id.txtEmail), field(R.id.txtPhone), text));
        GlobalSettings.Toast("Thank you for your feedback", this);
        finish();
    }

    /** The trimmed text of one of the form's fields. */
    private String field(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
