/*
 * Appends the user's text and one canned answer to the conversation view, then empties the input
 * box. The views are looked up in onCreate, and send relies on that having happened first. The
 * only other state is the answer list and one Random that every send shares.
 */
package us.quabenex.camera.ghost.detector.radar.paranormal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;

/*
 * Chat with a found ghost: each message of the user gets an answer picked at random.
 */

public class GhostChatting extends Activity {

    /**
     * Left package-visible; GhostChattingTest reads it to check that each reply comes from this
     * list.
     */
    String[] answers = {"Who is there?", "Leave this house...", "I can see you.", "It is so cold here.",
            "Help me...", "Yes.", "No.", "I have been here for a hundred years."};
    private Random r = new Random();
    private TextView conversation;
    private EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting);
        conversation = findViewById(R.id.conversation);
        message = findViewById(R.id.message);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String text = message.getText().toString();
        // Only a truly empty box is ignored, with no lines added and the box left as it is; text
        // of spaces alone is still sent.
        if (text.isEmpty()) {
            return;
        }
        conversation.append("You: " + text + "\n");
        // nextInt(answers.length) gives 0 to 7 for the eight answers, each equally likely, so the
        // same answer can come twice in a row.
        conversation.append("Ghost: " + answers[r.nextInt(answers.length)] + "\n");
        message.setText("");
    }
}
