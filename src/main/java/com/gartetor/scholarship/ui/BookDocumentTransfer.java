/*
 * Lets the user pick a start and end page of a book and send that range to a transfer service.
 * Input comes from the submit button or the end-page keyboard action, and both lead to
 * submitTransfer. That method checks the range against the page count passed in the intent. It
 * then builds the request URL from the intent's transferUrl, the page strings and the switch flag.
 * startTransfer shows a progress dialog and runs DocumentTransferThread with that URL. The switch
 * state reaches the URL only through switchOn, which onCheckedChanged keeps in step with the
 * widget.
 */
package com.gartetor.scholarship.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.gartetor.helper.ToastUtil;
import com.gartetor.scholarship.ApiUrls;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.StringRes;
import com.gartetor.widget.Switch;

public class BookDocumentTransfer extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener{
	
	private EditText startPageEdit;
	private EditText endPageEdit;
	private TextView pageNumNotice;
	private TextView titleView;
	private TextView startPageLabel;
	private TextView endPageLabel;
	private LinearLayout startPageLayout;
	private LinearLayout endPageLayout;
	private Button submitButton;
	private Button backButton;
	private Switch selectSwitch;
	/**
	 * Total page count as text, taken from the "pageNum" extra and parsed only when a transfer is
	 * submitted.
	 */
	protected String pageNum;
	private String transferUrl;
	protected ProgressDialog progressDialog;
	private InputMethodManager inputMethodManager;
	TransferMessageHandler transferHelper;
	private GestureDetector gestureDetector;
	/**
	 * Filled with the start-page text, the end-page text and a 0/1 switch flag, in that order,
	 * then appended to transferUrl.
	 */
	protected String transferUrlFormat = ApiUrls.pageRangeSuffix;
	protected boolean switchOn = false;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.book_detail_transfer);
		initViews();
		initGestureDetector();
		transferHelper = new TransferMessageHandler(this);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		Intent intent = getIntent();
		pageNum = intent.getStringExtra("pageNum");
		transferUrl = intent.getStringExtra("transferUrl");
		// Has to run after initViews, which is where pageNumNotice is assigned.
		pageNumNotice.setText(getString(StringRes.transmit_pagenum_notice,pageNum));
		startPageEdit.requestFocus();
		inputMethodManager.showSoftInput(startPageEdit, 0);
	}
	private void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new TransferDocumentTask(this, this));
	}

	private void initViews() {
		
		titleView = (TextView)findViewById(IdRes.tvTitle);
		titleView.setText("文献传递");
		startPageLayout = (LinearLayout) findViewById(IdRes.startPage);
		endPageLayout = (LinearLayout) findViewById(IdRes.endPage);
		
		// Both page rows use the same child ids, so each lookup is scoped to its own row layout to
		// keep the two label/edit pairs apart.
		startPageLabel = (TextView) startPageLayout.findViewById(IdRes.labelInfo);
		startPageLabel.setText("起始页");
		startPageEdit = (EditText) startPageLayout.findViewById(IdRes.editInfo);
		
		endPageLabel = (TextView) endPageLayout.findViewById(IdRes.labelInfo);
		endPageLabel.setText("结束页");
		endPageEdit = (EditText) endPageLayout.findViewById(IdRes.editInfo);
		
		selectSwitch = (Switch) findViewById(IdRes.swh_select);
		selectSwitch.setChecked(false);
		selectSwitch.setOnCheckedChangeListener(this);
		
		submitButton = (Button)findViewById(IdRes.btnSubmit);
		submitButton.setVisibility(View.VISIBLE);
		backButton = (Button)findViewById(IdRes.btnBack);
		pageNumNotice = (TextView) findViewById(IdRes.tvPageNumNotice);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// Gives the end-page keyboard a search action key, which onEditorAction treats as a
		// submit.
		endPageEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		endPageEdit.setOnEditorActionListener(this);
	}

	public void onClick(View clickview) {
		int viewId = clickview.getId();
		if (viewId == IdRes.btnSubmit) {
			submitTransfer();
		} else if (viewId== IdRes.btnBack) {
			// The dialog is dismissed before finishing because it belongs to this activity's
			// window.
			progressDialog.dismiss();
			this.finish();
			overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
		}
		
	}


	private void submitTransfer() {
		String startPageStr = startPageEdit.getText().toString();
		String endPageStr = endPageEdit.getText().toString();
		if(startPageStr.equals("")||endPageStr.equals("")){
			ToastUtil.showToast(this, "请输入起始页和结束页");
			return;
		}
		int startPageInt = Integer.parseInt(startPageStr);
		int endPageInt = Integer.parseInt(endPageStr);
		// The range is end minus start. For example, 10 to 60 gives 50 and is accepted, 10 to 61
		// gives 51 and is rejected, and equal pages give 0 and are rejected.
		int intRange = endPageInt-startPageInt;
		if (intRange>50) {
			ToastUtil.showToast(this, "传递页数不能大于50");
			return;
		}else if (intRange<1) {
			ToastUtil.showToast(this, "传递页数不能小于1");
			return;
		}
		
		if (pageNum==null||pageNum.equals("")) {
			ToastUtil.showToast(this, "图书页码初始化失败");
			return;
		}
		int totalPage = Integer.parseInt(pageNum);
		// Example: with pageNum "120", a start of 100 and an end of 130 is rejected because the
		// end passes the last page.
		if((startPageInt>totalPage)||(endPageInt>totalPage)){
			ToastUtil.showToast(this, String.format("页码无效，本书共有%d页", totalPage));
			return;
		}
		
		Log.i("Book", "switchOn ："+switchOn);
		// Example: start "3", end "20" with the switch on formats the suffix with ("3", "20", 1).
		startTransfer(transferUrl+String.format(transferUrlFormat, startPageStr,endPageStr,switchOn?1:0));
	}

	public void startTransfer(String url) {
		progressDialog.setMessage("正在处理");
		progressDialog.show();
		DocumentTransferThread transferThread =new DocumentTransferThread(this, url);
		transferThread.start();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every touch, but its result is ignored, so the superclass still
		// handles the event.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(ResAnim.scale_in_left, ResAnim.slide_out_right);
		super.onBackPressed();
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Search, done and next actions, plus a hardware Enter key release, all submit. Returning
		// true consumes every editor action, including ones that do not submit.
		if (actionId ==EditorInfo.IME_ACTION_SEARCH
				||actionId==EditorInfo.IME_ACTION_DONE
				||actionId == EditorInfo.IME_ACTION_NEXT
				||((event != null) && (event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))){
			submitTransfer();
		}
		return true;
	}
	@Override
	/**
	 * 勾选为1，取消勾选为0
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switchOn = true;
		}else{
			switchOn = false;
		}
		
	}


}
