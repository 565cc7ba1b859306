/*
 * Runs the settings screen: theme style balls, screen brightness, cache clearing, offline download
 * settings, suggestions and about. The style selector is built from a runnable posted in onCreate,
 * and StyleCheckedListener saves each picked style. finishWithResult reports isUpdate when the
 * style differs from the one at creation. ClearCacheService is bound in onResume and unbound in
 * onPause; each connection makes this activity the binder's listener and measures the cache, whose
 * size arrives in onProgress.
 */
package com.gartetor.ui.settings;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.R;
import com.elnoren.core.WeiboPlatform;
import com.elnoren.core.util.ActionConstants;
import com.elnoren.other.dao.BookShelfDao;
import com.elnoren.reader.note.SizeFormatter;
import com.gartetor.AppActions;
import com.gartetor.document.ThemeStyles;
import com.gartetor.school.UserPrefs;
import com.gartetor.helper.ActionLogger;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.helper.Logger;
import com.gartetor.helper.ScreenBrightness;
import com.gartetor.helper.ToastUtil;
import com.gartetor.widget.RadioButtonCenter;
import com.gartetor.widget.SettingsItemView;
import com.google.inject.Inject;

public class SettingsActivity extends WeiboPlatform implements
        ServiceConnection, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        ClearCacheListener {
    private final String logTag = SettingsActivity.class.getSimpleName();

    private ScrollView scrollView;
    private TextView titleView;
    private RadioGroup styleGroup;
    private ImageView doneButton;
    private SettingsItemView offlineDownloadItem;
    private SettingsItemView clearCacheItem;
    private SettingsItemView aboutItem;
    private SettingsItemView suggestionItem;
    private SeekBar brightnessSeekBar;
    /**
     * Style at creation; finishWithResult compares it with ThemeStyles.currentStyle to decide
     * whether to report isUpdate.
     */
    private int initialStyle;
    private GestureDetector gestureDetector;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so the setProgress call in
     * initViews neither changes window brightness nor logs a change.
     */
    private boolean brightnessDragging = false;

    /**
     * Null until onServiceConnected; a clear cache tap before then clears nothing but is still
     * logged.
     */
    private ClearCacheBinder clearCacheBinder;

    @Inject protected BookShelfDao shelfDao;
	/**
	 * Set to this at the start of onCreate; StyleCheckedListener and SchoolSelectDialogListener
	 * read it.
	 */
	Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initialStyle = ThemeStyles.currentStyle;
        setContentView(R.layout.settings);
        initGestureDetector();
        initViews();
        // Posting defers the selector setup to the RadioGroup's queue, after the views are
        // attached, so initStyleSelector reads laid-out widths rather than 0.
        styleGroup.post(new StyleInitRunnable(this));
    }

    /**
     * A ball's index in this array is its style number: StyleCheckedListener maps a checked id to
     * its index, and initStyleSelector checks the ball whose index equals currentStyle.
     */
    final int[] styleButtonIds = {
            R.id.btnBlueStyle, R.id.btnPurpleStyle, R.id.btnRedStyle,
            R.id.btnPinkStyle, R.id.btnGreenStyle, R.id.btnYellowStyle
    };

    /** 初始化样式圆球选择项 */
     final void initStyleSelector(){
        // 让所有圆球占据平均宽度
        int rgWidth = calculateStyleSpacing();
        int rbtnWidth = findViewById(styleButtonIds[0]).getWidth();
        Logger.log(logTag, "rgWidth:" + rgWidth + ", rbtnWidth:" + rbtnWidth);
        // The free width minus six ball widths is split into ten margins, two for each of the five
        // inner gaps, with at least 1 dip each. For example, 400 px free and 40 px balls give (400
        // - 240) / 10 = 16 px, so neighbours are 32 px apart.
        int spacing = Math.max(DisplayUtil.dipToPx(context, 1.0F), (rgWidth - rbtnWidth * 6) / 10);
        // levelCount must not exceed styleButtonIds.length, or styleButtonIds[i] throws.
        for (int i = 0; i < ThemeStyles.levelCount(); i++) {
            RadioButtonCenter rb = (RadioButtonCenter) findViewById(styleButtonIds[i]);
            rb.setCenterDrawable(getResources().getDrawable(R.drawable.btn_select_style));

            // 设置控件的空白宽度，使其能够均分布置在左右两侧
            RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) rb
                    .getLayoutParams();
            // The first ball gets no left margin and the last no right margin, so the row starts
            // and ends flush.
            int lMargin = i == 0 ?
                    0 : spacing;
            int rMargin = i == ThemeStyles.levelCount() - 1 ?
                    0 : spacing;
            Logger.log(logTag, "leftMargin:" + lMargin
                    + ", rightMargin:" + rMargin);
            lp.leftMargin = lMargin;
            lp.rightMargin = rMargin;
            rb.setLayoutParams(lp);

            // 设置当前被选择的圆球
            if (ThemeStyles.currentStyle == i) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }
        // Set only after the balls are checked, so the initial setChecked calls neither save nor
        // log a style.
        styleGroup.setOnCheckedChangeListener(new StyleCheckedListener(this));
    }

     /**
      * Width left for the balls: the style row minus its label and a 15 dip gap. For example, a
      * 720 px row with a 200 px label at density 3 leaves 720 - 200 - 45 = 475 px.
      */
     private int calculateStyleSpacing(){
        View rlStyle = findViewById(R.id.rlSelectStyle);
        View tvStyle = findViewById(R.id.tvSelectStyle);
        int rlStyleWidth, tvStyleWidth, spaceBetween, restWidth;

        rlStyleWidth = rlStyle.getWidth();
        tvStyleWidth = tvStyle.getWidth();
        spaceBetween = DisplayUtil.dipToPx(context, 15.0F);
        restWidth = rlStyleWidth - tvStyleWidth - spaceBetween;
        return restWidth;
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new SettingsGestureListener(this, this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to the gesture detector first; its result is ignored and the event still
        // goes through normal dispatch.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }

        // Records whether the top of the scroll content is at or below the title's bottom edge in
        // window coordinates. For example, a title at y 50 that is 60 px tall has its edge at 110.
        if (scrollView != null && scrollView.getChildAt(0) != null &&
                titleView != null) {
            int[] location = new int[2];
            scrollView.getChildAt(0).getLocationInWindow(location);

            int[] location1 = new int[2];
            titleView.getLocationInWindow(location1);

            int height1 = titleView.getHeight();
            int y1 = location1[1] + height1;

            if (location[1] >= y1) {
                contentBelowTitle = true;
            } else {
                contentBelowTitle = false;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean contentBelowTitle = true;

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(R.string.setting);

        doneButton = (ImageView) findViewById(R.id.btnDone);
        doneButton.setOnClickListener(this);

        styleGroup = (RadioGroup) findViewById(R.id.rgSelectStyle);
        if (!AppActions.showStyleSelector) {
            findViewById(R.id.rlSelectStyle).setVisibility(View.GONE);
            findViewById(R.id.middleLine).setVisibility(View.GONE);
        }
        View offlineDownloadSetting = findViewById(R.id.offlineDownloadSetting);
        // Both items come from one included layout and are told apart by settingsItem1 and
        // settingsItem2; the suggestions block follows the same pattern.
        offlineDownloadItem = (SettingsItemView) offlineDownloadSetting.findViewById(R.id.settingsItem1);
        offlineDownloadItem.setOnClickListener(this);
        offlineDownloadItem.setTitle(R.string.offline_download_setting);

        clearCacheItem = (SettingsItemView) offlineDownloadSetting.findViewById(R.id.settingsItem2);
        clearCacheItem.setOnClickListener(this);
        clearCacheItem.setTitle(R.string.clear_cache);

        brightnessSeekBar = (SeekBar) findViewById(R.id.sbScreenBrightness);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        float brightness = ActionConstants.getBrightnessSetting(context);
        // -1 means no brightness has been saved; the system value is then divided by 255 to give a
        // fraction, so 128 gives about 0.5.
        if (brightness == -1) {
            brightness = ScreenBrightness.readFromSettings(context).getBrightness() / 255.0F;
        }
        // The fraction is scaled to the bar and truncated, so 0.5 with a max of 100 gives progress
        // 50.
        brightnessSeekBar.setProgress((int) (brightness * brightnessSeekBar.getMax()));

        View suggestions = findViewById(R.id.suggestions);
        suggestionItem = (SettingsItemView) suggestions.findViewById(R.id.settingsItem1);
        suggestionItem.setOnClickListener(this);
        suggestionItem.setTitle(R.string.suggestions);

        aboutItem = (SettingsItemView) suggestions.findViewById(R.id.settingsItem2);
        aboutItem.setTitle(R.string.about);
        aboutItem.setOnClickListener(this);
        if (!AppActions.showAboutItem) {
            aboutItem.setVisibility(View.GONE);
            View div1 = suggestions.findViewById(R.id.settingsDivider1);
            div1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Both back and the done button end here. RESULT_OK with isUpdate is set only when the style
     * changed; otherwise the result stays at the platform default, RESULT_CANCELED.
     */
    public void finishWithResult() {
        Intent data = new Intent();
        if (initialStyle != ThemeStyles.currentStyle) {
            data.putExtra("isUpdate", true);
            setResult(RESULT_OK, data);
        }
        finish();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* 点击事件处理 */
    @Override
    public void onClick(View v) {
        if (v.equals(clearCacheItem)) {
            if (clearCacheBinder != null) {
                clearCacheBinder.startClear();
            }
            ActionLogger.clearCache(this);
        } else if (v.equals(offlineDownloadItem)) {
            openRssDownloadSettings();
        } else if (v.equals(aboutItem)) {
            Intent showAbout = new Intent(SettingsActivity.this,
                    AboutSuperlibActivity.class);
            startActivity(showAbout);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.scale_out_left);
        } else if (v.equals(suggestionItem)) {
            // When the user is logged out, ensureLoggedIn shows the prompt and returns false, so
            // no screen opens and nothing is logged.
            if (ensureLoggedIn()) {
                Intent showSuggestion = new Intent(SettingsActivity.this,
                        SuggestionActivity.class);
                startActivity(showSuggestion);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.scale_out_left);
                ActionLogger.submitSuggestion(this);
            }
        } else if (v.equals(doneButton)) {
            finishWithResult();
        }
    }

    public boolean ensureLoggedIn() {
        // Only MODE_LOGGED_OUT blocks. Yes hands over to SchoolSelectDialogListener, and no just
        // closes the dialog.
        if (UserPrefs.getMode(this) == UserPrefs.MODE_LOGGED_OUT) {
            AlertDialog.Builder adBuilder = new AlertDialog.Builder(this);
            adBuilder.setTitle(R.string.please_login)
                    .setMessage(R.string.please_login_msg)
                    .setPositiveButton(R.string.yes, new SchoolSelectDialogListener(this))
                    .setNegativeButton(R.string.no, null).create().show();
            return false;
        }
        return true;
    }

    @Override
    public void onContentChanged() {
        Logger.log(logTag, "onContentChanged!");
        super.onContentChanged();
    }

    public void openRssDownloadSettings() {
        Intent toRssDownLoad = new Intent(SettingsActivity.this,
                RssDownloadSettingsActivity.class);
        startActivity(toRssDownLoad);
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with bindService in onResume. Each resume binds again, and each connection
        // measures the cache again.
        unbindService(this);
        ActionLogger.endSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BIND_AUTO_CREATE creates ClearCacheService if needed; onServiceConnected follows once
        // the binding is made.
        bindService(new Intent(this, ClearCacheService.class), this,
                Context.BIND_AUTO_CREATE);
        ActionLogger.initStatistics(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (brightnessDragging) {
            // Progress becomes a fraction of the max, so 30 of 100 gives 0.3. It is applied to
            // this window and logged on every step, but stored only in onStopTrackingTouch.
            float brightness = (float) progress / seekBar.getMax();
            ScreenBrightness.adjustWindowBrightness(this, brightness);
            ActionLogger.changeLightness(this);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        brightnessDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Stores the final fraction so that initViews restores it next time.
        float brightness = (float) seekBar.getProgress() / seekBar.getMax();
        ActionConstants.setBrightnessSetting(context, brightness);
        brightnessDragging = false;
    }

    @Override
    public void onClearNotFinished() {
        ToastUtil.showToastById(this,
                R.string.message_remove_cache_not_finished);
    }

    @Override
    public void onProgress(long cacheSize) {
        clearCacheItem.setRightDescription("(" + SizeFormatter.formatSize(cacheSize) + ")");
        clearCacheItem.setRightDescriptionVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast needs ClearCacheService to return a ClearCacheBinder; the listener is set
        // before measureCache so the measured size reaches onProgress.
        clearCacheBinder = (ClearCacheBinder) service;
        clearCacheBinder.setListener(this);
        clearCacheBinder.measureCache();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
