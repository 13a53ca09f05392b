/*
 * Collects feedback text and a phone number. The submit button checks that the text is not empty
 * and that the phone number fits an 11-digit mobile pattern, and shows a toast for the first check
 * that fails. When both checks pass, it closes the screen with a confirmation toast. The toolbar's
 * up arrow also closes the screen.
 */
package com.elsanor.rr.a;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import comyhj.rr.R;

import java.util.regex.Pattern;

public class FeedbackActivity extends AppCompatActivity {

    private EditText contentEdit, phoneEdit;
    private Button submitButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // 设置 Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        contentEdit = findViewById(R.id.feedback_content_edit);
        phoneEdit = findViewById(R.id.feedback_phone_edit);
        submitButton = findViewById(R.id.feedback_button);

        submitButton.setOnClickListener(v -> submitFeedback(v));
    }

    private void submitFeedback(View view) {
        // 验证内容是否为非空
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            Toast.makeText(this, "请输入反馈信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // 验证手机号是否为有效的手机号格式
        if (!isValidPhone(phoneEdit.getText().toString())) {
            Toast.makeText(this, "请输入有效的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // 退出当前Activity
        finish();
        // The toast still appears even though finish() comes first, because finish() only
        // schedules the close.
        Toast.makeText(this, "已提交", Toast.LENGTH_SHORT).show();
    }

    public static boolean isValidPhone(String phone) {
        // Accepts 1, then a digit from 3 to 9, then eight more digits. For example, 13812345678
        // passes, while 12812345678 and the ten-digit 1381234567 fail.
        String regex = "^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$";
        return matchesPattern(regex, phone);
    }

    private static boolean matchesPattern(String regex, String input) {
        Pattern pattern = Pattern.compile(regex);
        // matches() succeeds only when the whole input fits the pattern, not just part of it.
        return pattern.matcher(input).matches();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
