/*
 * Collects feedback text and sends it to the feedback URL. SuggestionTextWatcher keeps the counter
 * and the submit button in step with a 200 character limit. submitSuggestion checks the text and
 * the saved email, encodes the text and runs ParseIntTask, whose result goes to
 * SuggestionSubmitTask, which also hides the sending overlay.
 */
package com.gartetor.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.elnoren.core.util.StringUtil;
import com.gartetor.ApiUrls;
import com.gartetor.logic.ParseIntTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.GestureActivity;
import com.gartetor.helper.Logger;
import com.gartetor.helper.ToastUtil;
import com.gartetor.widget.OnSizeChangedListener;
import com.gartetor.widget.ResizeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 反馈 */
public class SuggestionActivity extends GestureActivity
        implements View.OnClickListener, OnSizeChangedListener {

    private View emptyView;
    /**
     * Package-private so that SuggestionTextWatcher and SuggestionSubmitTask can reach them.
     */
    EditText contentEdit;
    TextView limitText;
    Button submitButton;
    View sendingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion);
        initViews();
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(R.string.suggestions);

        limitText = (TextView) findViewById(R.id.tvSuggestionLimit);

        emptyView = findViewById(R.id.emptyView);
        ResizeLayout resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        resizeLayout.setOnSizeChangedListener(this);

        contentEdit = (EditText) findViewById(R.id.etSuggestionContent);
        contentEdit.addTextChangedListener(new SuggestionTextWatcher(this));

        submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);

        Button backBtn = (Button) findViewById(R.id.btnBack);
        backBtn.setOnClickListener(this);
        backBtn.setVisibility(View.VISIBLE);

        sendingView = findViewById(R.id.rlSending);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnSubmit) {
            submitSuggestion();
        } else if (viewId == R.id.btnBack) {
            finish();
        }
    }

    public void submitSuggestion() {
        String content = contentEdit.getText().toString();

        // The email comes from UserPrefs, not from this screen.
        String email = UserPrefs.getEmail(this);
        if (StringUtil.isEmpty(content)) { // 检查反馈内容
            ToastUtil.showToast(this, "反馈内容不能为空");
        } else if (!StringUtil.isEmpty(email) && !isValidEmail(email)) { // 检查email是否有效
            ToastUtil.showToast(this, "您输入的不是有效的邮箱地址");
        } else {
            sendingView.setVisibility(View.VISIBLE);
            try {
                // Only the text is encoded, not the email; every Java platform must support UTF-8,
                // so the catch is not expected to run.
                content = URLEncoder.encode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Fills ApiUrls.feedbackUrl with the encoded text, the email and two empty strings, in
            // that order.
            String url = String.format(ApiUrls.feedbackUrl, content, email, "", "");
            ParseIntTask task = new ParseIntTask();
            task.setListener(new SuggestionSubmitTask(this));
            task.execute(new String[]{url});
        }
    }

    private boolean isValidEmail(String emailStr) {
        String ePattern =
                "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern email = Pattern.compile(ePattern);
        Matcher matcher = email.matcher(emailStr);
        return matcher.matches();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth,
                  int oldHeight) {
        // A layout taller than before hides emptyView with GONE; an equal or shorter one makes it
        // INVISIBLE, so it keeps its space.
        final boolean showEmpty = height > oldHeight;
        Logger.log("h:" + height + ", oldh:" + oldHeight);
        if (showEmpty) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLayoutChanged() {
    }
}
