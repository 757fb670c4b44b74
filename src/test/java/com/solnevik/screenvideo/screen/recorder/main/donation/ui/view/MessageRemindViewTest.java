/*
 * Tests how MessageRemindView turns a DonationMessage into alert text. The type number picks the
 * wording, and the orientation decides whether the name and action share user_name or are split
 * across user_name and action_info. Spans colour the name and enlarge the amount. JUnit creates a
 * new test instance for each method, so every test gets a fresh view, and the two text view fields
 * point into that view.
 */
package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.donation.model.DonationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MessageRemindViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MessageRemindView view = new MessageRemindView(context);
    private final TextView userName = view.findViewById(R.id.user_name);
    private final TextView actionInfo = view.findViewById(R.id.action_info);

    @Test
    public void donationInLandscapeIsOneLineWithTheAmountEnlarged() {
        // With no orientation set, type 0 puts the whole line into user_name, leaves action_info
        // empty and adds a left compound drawable. The colour span covers offsets 0 to 3, exactly
        // "Ann", and the size span covers "$5".
        view.showMessage(new DonationMessage(0, "Ann", "$5"));

        Spanned text = (Spanned) userName.getText();
        assertEquals("Ann donated $5", text.toString());
        assertEquals("", actionInfo.getText().toString());
        assertNotNull(userName.getCompoundDrawables()[0]);
        ForegroundColorSpan name = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, text.getSpanStart(name));
        assertEquals(3, text.getSpanEnd(name));
        RelativeSizeSpan amount = text.getSpans(0, text.length(), RelativeSizeSpan.class)[0];
        assertEquals("$5", text.subSequence(text.getSpanStart(amount), text.getSpanEnd(amount)).toString());
    }

    @Test
    public void portraitPutsTheNameAboveTheAmount() {
        view.showMessage(new DonationMessage(0, "Ann", "$5"));
        // Switching to portrait after the message is shown lays out the same message vertically.
        // The amount span then starts at offset 8, just after "donated ".
        view.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);

        assertEquals(LinearLayout.VERTICAL, view.getOrientation());
        assertEquals("Ann", userName.getText().toString());
        Spanned action = (Spanned) actionInfo.getText();
        assertEquals("donated $5", action.toString());
        RelativeSizeSpan amount = action.getSpans(0, action.length(), RelativeSizeSpan.class)[0];
        assertEquals(8, action.getSpanStart(amount));
    }

    @Test
    public void subscriptionAndGiftHaveTheirOwnTexts() {
        // Type 1 is accepted with an empty amount, shows the subscription wording and colours the
        // name with the subscribe colour.
        view.showMessage(new DonationMessage(1, "Bob", ""));
        assertEquals("Bob", userName.getText().toString());
        assertEquals("just subscribed", actionInfo.getText().toString());
        assertEquals(context.getColor(R.color.subscribe_brown), userName.getCurrentTextColor());

        // Type 3 uses the gift wording and lays out vertically even though no portrait call was
        // made.
        view.showMessage(new DonationMessage(3, "Cy", "Rose"));
        assertEquals(LinearLayout.VERTICAL, view.getOrientation());
        assertEquals("Cy", userName.getText().toString());
        assertEquals("sent Rose on Rush Gaming", actionInfo.getText().toString());
    }

    @Test
    public void invalidMessageLeavesTheAlertAsItWas() {
        view.showMessage(new DonationMessage(1, "Bob", ""));
        // A null message and a message with an empty name are both ignored, so the earlier
        // subscription text stays.
        view.showMessage(null);
        view.showMessage(new DonationMessage(0, "", "$5"));
        assertEquals("Bob", userName.getText().toString());
        assertEquals("just subscribed", actionInfo.getText().toString());
    }
}
