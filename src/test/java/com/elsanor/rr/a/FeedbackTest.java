/*
 * Checks that the feedback screen refuses empty content and each malformed phone number with a
 * toast while staying open, then accepts a valid pair, confirms and finishes. Each refusal is read
 * as the latest toast's text.
 */
package com.elsanor.rr.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import comyhj.rr.R;

/** Job 6: feedback refuses what it cannot use and confirms the rest. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackRefusesEmptyContentAndBadPhonesThenConfirmsAndCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.feedback_content_edit);
        EditText phone = feedback.findViewById(R.id.feedback_phone_edit);

        // A valid number is entered first, so the first refusal can only come from the empty
        // content.
        phone.setText("13812345678");
        submit(feedback, "请输入反馈信息");
        content.setText("The junk scan misses my downloads folder.");
        // Empty, ten digits, a leading "12", twelve digits, and a letter in place of a digit are
        // each refused; both accepted numbers in this test have 11 digits and start with 13 or 19.
        for (String bad : new String[]{"", "1381234567", "12812345678", "138123456789", "1381234567a"}) {
            phone.setText(bad);
            submit(feedback, "请输入有效的手机号");
        }
        phone.setText("19912345678");
        feedback.findViewById(R.id.feedback_button).performClick();
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    private static void submit(FeedbackActivity feedback, String refusal) {
        // The toast must match the expected refusal, and the screen must still be open afterwards.
        feedback.findViewById(R.id.feedback_button).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}
