/*
 * Checks the chat on two messages and one empty send: empty gives no text, and each real message
 * gives a "You:" line followed by a "Ghost:" line taken from the activity's own answer list.
 */
package us.quabenex.camera.ghost.detector.radar.paranormal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GhostChattingTest {

    @Test
    public void eachMessageGetsAnAnswerAndAnEmptyOneNothing() {
        GhostChatting activity = Robolectric.buildActivity(GhostChatting.class).setup().get();
        TextView conversation = activity.findViewById(R.id.conversation);
        EditText message = activity.findViewById(R.id.message);

        // A send with the box still empty must leave the conversation blank.
        activity.findViewById(R.id.send).performClick();
        assertEquals("", conversation.getText().toString());

        message.setText("Who are you?");
        activity.findViewById(R.id.send).performClick();
        assertEquals("", message.getText().toString());
        message.setText("Why are you here?");
        activity.findViewById(R.id.send).performClick();

        // split drops the empty piece after the last newline, so two exchanges give exactly four
        // lines.
        String[] lines = conversation.getText().toString().split("\n");
        List<String> answers = Arrays.asList(activity.answers);
        assertEquals(4, lines.length);
        assertEquals("You: Who are you?", lines[0]);
        // substring(7) cuts off "Ghost: ", which is seven characters, leaving only the answer to
        // look up.
        assertTrue(lines[1].startsWith("Ghost: ") && answers.contains(lines[1].substring(7)));
        assertEquals("You: Why are you here?", lines[2]);
        assertTrue(lines[3].startsWith("Ghost: ") && answers.contains(lines[3].substring(7)));
    }
}
