/*
 * Screen for writing a post with text, an optional photo and contact details (school, name, phone,
 * email). The upload button opens a popup to pick a photo from the gallery or the camera;
 * onActivityResult resolves the file path and shows a small preview. submit validates the form and
 * queues two messages on UploadHandler: the first saves the contact fields to UserPrefs, the
 * second calls prepareDocument, which fills a Document and starts UploadTask to ask the server
 * whether uploading is allowed. If it is, startSubmit runs FeedbackUploadTask, whose
 * SubmitCallback drives the progress and result dialog. NetworkReceiver cancels that upload when
 * connectivity is lost.
 */
package com.gartetor.bestlibs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.R;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.ApiUrls;
import com.gartetor.fragment.WeiboShareFragment;
import com.gartetor.document.Document;
import com.gartetor.helper.BitmapUtils;
import com.gartetor.helper.Logger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.StringUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.path.CachePaths;
import com.gartetor.logic.FeedbackUploadTask;
import com.gartetor.school.UserPrefs;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("ValidFragment")
public class PublishFragment extends Fragment implements View.OnClickListener {

    /**
     * Shows the add icon or, after a pick, the preview bitmap; clicking it opens the image source
     * popup.
     */
    private ImageView uploadButton = null;

    /**
     * Frame around the preview; shown with a preview and hidden again when the dialog is closed
     * after a successful upload.
     */
    private View strokeView = null;

    /**
     * Post text; watched by WordLimitWatcher and read both into the Document and into the share
     * call after success.
     */
    EditText talkLibsInput = null;

    EditText nameInput = null;

    EditText teleNoInput = null;

    EditText schoolInput = null;

    EditText emailInput = null;

    /**
     * Counter under the post input, written only by WordLimitWatcher.
     */
    TextView wordLimitText;

    /**
     * Overlay shown while the image popup is open; PopupDismissListener hides it.
     */
    View blurView = null;

    /**
     * Host activity set in onAttach; used as the context for views, prefs, dialogs and receivers,
     * so those calls need the fragment attached.
     */
    Activity activity = null;

    private LayoutInflater inflater = null;

    private View popupContent = null;

    private PopupWindow popupWindow = null;

    private View cameraView = null;

    private View albumView = null;

    private final int SOURCE_ALBUM = 1;

    private final int SOURCE_CAMERA = 2;

    private final int SOURCE_NONE = 0;

    /**
     * Created once in initPopup. It shows progress first, then the result, and it is closed by its
     * cancel button or by NetworkReceiver when the network drops.
     */
    Dialog resultDialog = null;

    private SeekBar progressBar = null;

    private ImageView tipImage = null;

    ImageView cancelButton = null;

    private TextView resultText = null;

    private TextView progressText = null;

    private View messageView = null;

    private View progressView = null;

    TextView loadingText = null;

    /**
     * Child share fragment attached in bindViews; SubmitCallback calls share on it after a
     * successful upload.
     */
    WeiboShareFragment shareHelper = null;

    /**
     * Which picker a result is expected from; onActivityResult branches on it instead of on the
     * request code.
     */
    private int pickSource = SOURCE_NONE;

    /**
     * Path of the chosen image, or null when none; submit needs either this or post text.
     */
    private String imagePath = null;

    /**
     * Target file handed to the camera; onActivityResult checks that it exists before using it.
     */
    private File cameraFile = null;

    /**
     * Built from imagePath in prepareDocument; when it exists, its length selects the length-aware
     * permission URL.
     */
    private File uploadFile = null;

    /**
     * Reused across submissions; prepareDocument clears every field before filling it again.
     */
    private Document document = null;

    /**
     * Current FeedbackUploadTask; package-visible so NetworkReceiver can cancel it.
     */
    FeedbackUploadTask submitTask = null;

    private boolean uploading = false;

    private NetworkReceiver networkReceiver = null;

    private ContentCallback publishListener = null;

    /**
     * Set by showSuccess, showFailure and SubmitCallback.onPreExecute; decides whether closing the
     * result dialog clears the form.
     */
    boolean uploadSucceeded = false;

    /**
     * Decoded preview, recycled in resetImage and onDestroy.
     */
    private Bitmap previewBitmap;

    /** 标识输入的字数是否超出限制 */
    boolean overWordLimit = false;

    private CancelListener cancelListener = null;

    /**
     * Timestamped file name of the last camera shot, also used as its media store title.
     */
    String imageName = "";

    public static PublishFragment newInstance() {
        PublishFragment f = new PublishFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        uploading = false;
    }

    /**
     * Null and already cancelled tasks are skipped. For a FeedbackUploadTask, the request is
     * cancelled and its listener detached before cancel(true) interrupts the background work.
     */
    void cancelTask(AsyncTask task) {
        if (task != null && !task.isCancelled()) {
            if (task instanceof FeedbackUploadTask) {
                FeedbackUploadTask uploadTask = (FeedbackUploadTask) task;
                uploadTask.cancelRequest();
                uploadTask.setListener(null);
            }
            task.cancel(true);
        }
    }

    /**
     * Listens for CONNECTIVITY_ACTION on the host activity; the registration is undone in
     * onDestroy.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkReceiver(this);
        IntentFilter nf = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver(this);
        activity.registerReceiver(networkReceiver, nf);
    }

    /**
     * A null receiver means registration never happened, so there is nothing to unregister.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * onAttach has already set activity, which initPopup needs; initPopup also builds the result
     * dialog, so it exists before any upload starts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.best_beautiful_libs_publish_content, null);
        bindViews(view);
        uploadButton.setOnClickListener(this);
        initPopup();
        return view;
    }

    /**
     * Registers the receiver once activity is known, then prefills contact fields from UserPrefs;
     * string concatenation turns the stored phone value into text.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerNetworkReceiver();
        schoolInput.setText(UserPrefs.getSchool(activity));
        nameInput.setText(UserPrefs.getName(activity));
        teleNoInput.setText(UserPrefs.getPhone(activity) + "");
        emailInput.setText(UserPrefs.getEmail(activity));
    }

    /**
     * Besides finding views, this attaches the word-limit watcher and places the share child
     * fragment in shareFragmentContainer.
     */
    private void bindViews(View view) {
        uploadButton = (ImageView) view.findViewById(R.id.ivUpLoad);
        strokeView = view.findViewById(R.id.viewStroke);
        talkLibsInput = (EditText) view.findViewById(R.id.etTalkLibs);
        nameInput = (EditText) view.findViewById(R.id.etName);
        teleNoInput = (EditText) view.findViewById(R.id.etTeleNo);
        schoolInput = (EditText) view.findViewById(R.id.etSchool);
        emailInput = (EditText) view.findViewById(R.id.etEmail);
        wordLimitText = (TextView) view.findViewById(R.id.tvLimit);
        talkLibsInput.addTextChangedListener(new WordLimitWatcher(this));
        blurView = view.findViewById(R.id.viewBlur);
        shareHelper = WeiboShareFragment.attach(R.id.shareFragmentContainer, getChildFragmentManager());
    }

    /**
     * Measuring with UNSPECIFIED gives the content its natural size before the WRAP_CONTENT popup
     * is built. A background drawable plus outside-touchable and focusable let an outside tap or
     * Back close the popup, which then hides the blur through PopupDismissListener.
     */
    private void initPopup() {
        inflater = LayoutInflater.from(activity);
        popupContent = inflater.inflate(R.layout.best_beautiful_libs_publish_upload_imag_popup, null);
        popupContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        cameraView = popupContent.findViewById(R.id.viewCamera);
        albumView = popupContent.findViewById(R.id.viewAlbum);
        popupWindow = new PopupWindow(popupContent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        popupWindow.setOutsideTouchable(true);
        albumView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.setFocusable(true);
        if (resultDialog == null) {
            resultDialog = new Dialog(activity, R.style.NoBoundDialog);
            initResultDialog();
        }
    }

    /**
     * The host activity must implement ErrorListener, otherwise this cast throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        errorListener = (ErrorListener) activity;
    }

    /**
     * One click handler for the fragment's views, the popup rows and the dialog close button,
     * dispatched by view id. The album pick asks ACTION_GET_CONTENT for any image type; its result
     * is routed by pickSource, not by request code 1.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnCancal) {
            cancelListener.onCancel();
        } else if (id == R.id.ivUpLoad) {
            showPopup(true);
        } else if (id == R.id.viewAlbum) {
            pickSource = SOURCE_ALBUM;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 1);
        } else if (id == R.id.viewCamera) {
            openCamera();
        } else if (id == R.id.ivCancel2) {
            // Closing the dialog cancels any running submit. After a success it also clears the
            // text, restores the add icon, forgets the image and asks the publish listener to
            // refresh.
            resultDialog.dismiss();
            cancelTask(submitTask);
            if (uploadSucceeded) {
                talkLibsInput.setText("");
                strokeView.setVisibility(View.INVISIBLE);
                uploadButton.setImageResource(R.drawable.btn_best_beautiful_libs_publish_add);
                resetImage();
                if (publishListener != null) {
                    publishListener.onRefresh();
                }
            }
        }
    }

    /**
     * Forgets the chosen image and frees the preview. In onClick the button is switched back to
     * the add icon before this runs, so the recycled bitmap is no longer on screen.
     */
    private void resetImage() {
        uploadFile = null;
        imagePath = null;
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            System.gc();
        }
    }

    private String formatTime(long time, DateFormat format) {
        return format.format(new Date(time));
    }

    /**
     * Works only with mounted external storage, otherwise it shows msg_no_sdcard. The shot is
     * named with the yyyyMMddHHmmss pattern plus .jpg, giving a 14-digit timestamp name in the
     * photo cache directory.
     */
    private void openCamera() {
        pickSource = SOURCE_CAMERA;
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(CachePaths.getPhoDir());

            String path = dir.getPath();
            new File(path).getAbsoluteFile();
            Logger.debug("lxy", "path = " + path);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (!dir.exists()) {
                // mkdir creates only the last level of the path; the parent directories must
                // already exist.
                dir.mkdir();
            }
            ContentValues values = new ContentValues();
            long time = System.currentTimeMillis();
            DateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmss");
            imageName = formatTime(time, df2) + ".jpg";
            values.put(MediaStore.Images.Media.TITLE, imageName);
            cameraFile = new File(dir, imageName);
            // 下面这句指定调用相机拍照后的照片存储的路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            Uri u = Uri.fromFile(dir);
            Intent mIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u);
            getActivity().sendBroadcast(mIntent);


            // Started through the activity, so the result goes to the activity's onActivityResult
            // with request code SOURCE_CAMERA; this fragment sees it only if the activity forwards
            // it.
            getActivity().startActivityForResult(intent, SOURCE_CAMERA);
        } else {
            showError(R.string.msg_no_sdcard);
        }
    }

    /**
     * Passing false only resets the blur; it does not close the popup.
     */
    private void showPopup(boolean display) {
        if (display) {
            popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
            blurView.setVisibility(View.VISIBLE);
            blurView.setClickable(true);
        } else {
            blurView.setVisibility(View.GONE);
            blurView.setClickable(false);
        }
    }

    /**
     * Closes the popup first. Album results are resolved to a file path; camera results use
     * cameraFile if the camera wrote it, add it to the media store, broadcast a media scan and
     * show the preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        popupWindow.dismiss();
        if (pickSource == SOURCE_ALBUM) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            try {
                String path = getRealPath(uri);
                if (path != null) {
                    // Only the path's ending is checked: photo.png and photo.jpg pass, while
                    // photo.jpeg or photo.gif trigger the not_pic message. Any exception while
                    // resolving leaves the earlier image in place.
                    if (path.endsWith("jpg") || path.endsWith("png")) {
                        showPreview(path);
                        imagePath = path;
                    } else {

                        if (errorListener != null) {
                            errorListener.showMessage(R.string.not_pic);
                        }

                    }
                }
            } catch (Exception e) {
                // ignore it
            }
        } else if (pickSource == SOURCE_CAMERA) {
            if (cameraFile.exists()) {
                imagePath = cameraFile.getPath();

                try {
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(), (String) null, imageName, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Uri.fromFile(cameraFile);

                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));

                showPreview(imagePath);
            }
        }
        pickSource = SOURCE_NONE;
    }

    /**
     * Decodes a thumbnail bounded by an 80 dp square converted to pixels. Any Throwable, including
     * OutOfMemoryError, is printed and ignored, and strokeView has already been made visible by
     * then.
     */
    private void showPreview(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;

            int size = DisplayUtil.dipToPx(activity, 80.0F);
            DisplayUtil.dipToPx(activity, 5.0F);

            strokeView.setVisibility(View.VISIBLE);
            previewBitmap = BitmapUtils.decodeFile(path, size, size);
            uploadButton.setImageBitmap(previewBitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** 根据uri得到文件的实际路径 */
    private String getRealPath(Uri uri) {
        String path = null;
        if (uri != null) {
            try {
                if (uri.getScheme().toString().compareTo("content") == 0) {
                    ContentResolver cr = activity.getContentResolver();
                    Cursor cursor = cr.query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        path = new File(cursor.getString(column_index)).getCanonicalPath();
                        cursor.close();
                    }
                } else if (uri.getScheme().compareTo("file") == 0) {
                    path = uri.toString();
                    path = uri.toString().replace("file://", "");
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Percent escapes are decoded, for example %20 becomes a space; a null path stays null.
        return Uri.decode(path);
    }

    /**
     * Returns true only when a showing popup was closed, so the caller can tell whether the popup
     * was open.
     */
    public boolean dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: school, name and phone not blank; text or image present; network
     * available; text within the 300-character limit. The first failed check shows its message and
     * stops.
     */
    public void submit() {
        if (isEmptyText(schoolInput) || isEmptyText(nameInput) || isEmptyText(teleNoInput)) {
            showError(R.string.not_corrent);
            return;
        }

        if (isEmptyText(talkLibsInput) && StringUtils.isBlank(imagePath)) {
            showError(R.string.none_content);
        } else if (!NetworkUtils.isNetworkAvailable(activity)) {
            showError(R.string.message_network_disconnected);
        } else if (overWordLimit) {
            ToastUtil.showToast(activity, "输入文字超过300字");
        } else {
            // Both messages go to the same handler in this order, so the contact details are saved
            // before prepareDocument runs.
            handler.obtainMessage(MSG_SAVE_INFO).sendToTarget();
            handler.obtainMessage(MSG_UPLOAD).sendToTarget();
        }
    }

    /**
     * Whitespace-only input counts as empty.
     */
    private boolean isEmptyText(EditText text) {
        return "".equals(readText(text).trim());
    }

    String readText(EditText text) {
        return text.getText().toString();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Recycles the preview and unregisters the receiver added in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        uploading = false;
        unregisterNetworkReceiver();
    }

    /**
     * Message codes for UploadHandler; they only need to differ from each other.
     */
    int MSG_SAVE_INFO = 0x11;

    int MSG_UPLOAD = 0x12;

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment.
     */
    Handler handler = new UploadHandler(this);

    /**
     * Only UploadTask.handleResponse writes this, and only for a result of 1 with a msg object;
     * otherwise it keeps its earlier value.
     */
    AtomicBoolean canUpload = new AtomicBoolean(false);

    /**
     * Server message from the last permission check, shown by showFailure when uploading is
     * refused.
     */
    String errorInfo = null;

    private UploadTask uploadTask = null;

    /**
     * An AsyncTask can run only once, so any earlier check is cancelled and a new task is built.
     * With an existing upload file, its byte count is formatted into canUploadLengthUrl; for
     * example, 52341 bytes fills in "52341". Otherwise the plain URL is used.
     */
    @SuppressLint("HandlerLeak")
    private void startUpload() {
        cancelTask(uploadTask);
        uploadTask = new UploadTask(this);
        String url = ApiUrls.canUploadUrl;
        if (uploadFile != null && uploadFile.exists()) {
            long len = uploadFile.length();
            url = String.format(ApiUrls.canUploadLengthUrl, len + "");
        }
        uploadTask.execute(new String[]{url});
    }

    /** 显示上传成功 */
    void showSuccess(String number) {
        progressView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        tipImage.setImageResource(R.drawable.best_beautiful_libs_publish_result_success);
        String text = activity.getString(R.string.msg_success, number);
        resultText.setText(text);
        // Lets the dialog's close button clear the form afterwards.
        uploadSucceeded = true;
    }

    /** 更新进度条和进度 */
    void updateProgress(int percent) {
        // Switches the dialog to progress mode; for example, 42 sets the bar to 42 and the text to
        // 42%.
        progressView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        progressBar.setProgress(percent);
        progressText.setText(percent + "%");
    }

    /** 显示上传失败 */

    final void showFailure(String number) {
        // The parameter carries the message to show; when it is blank or null, a generic failure
        // text about network or input is shown instead.
        String errorInfo = number;
        if (StringUtils.isBlank(number)) {
            errorInfo = "上传失败，请检查你的网络是否正确连接或填写信息是否正确！";
        }
        progressView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        tipImage.setImageResource(R.drawable.best_beautiful_libs_publish_result_fail);
        resultText.setText(errorInfo);
        uploadSucceeded = false;
    }

    /**
     * Runs from UploadHandler after the contact details are saved. The document is cleared and
     * refilled, the image path is set only when imagePath produced a file, and then the permission
     * check starts.
     */
    final void prepareDocument() {
        if (!StringUtils.isBlank(imagePath)) {
            uploadFile = new File(imagePath);
        }

        if (document == null) {
            document = new Document();
        } else {
            document.setName(null);
            document.setSchool(null);
            document.setPhone(null);
            document.setEmail(null);
            document.setContent(null);
            document.setImagePath(null);
        }
        document.setContent(readText(talkLibsInput));
        if (uploadFile != null) {
            document.setImagePath(imagePath);
        }
        document.setName(readText(nameInput));
        document.setSchool(readText(schoolInput));
        document.setPhone(readText(teleNoInput));
        document.setEmail(readText(emailInput));
        startUpload();
    }

    /**
     * Called by UploadTask once the server allows uploading; SubmitCallback reports progress and
     * the reply for the document built in prepareDocument.
     */
    final void startSubmit() {
        submitTask = new FeedbackUploadTask();
        submitTask.setListener(new SubmitCallback(this));
        submitTask.execute(new Document[]{document});
    }

    /**
     * Outside touches do not close this dialog and BackKeyListener absorbs Back, so it closes
     * through the cancel button, which also cancels the submit. tipImage is finally taken from
     * inside messageView.
     */
    private void initResultDialog() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.best_beautiful_libs_publish_result, null);
        messageView = contentView.findViewById(R.id.viewMessage);
        progressView = contentView.findViewById(R.id.viewProgress);
        resultDialog.setContentView(contentView);
        resultDialog.setCanceledOnTouchOutside(false);

        cancelButton = (ImageView) contentView.findViewById(R.id.ivCancel2);
        progressBar = (SeekBar) contentView.findViewById(R.id.sbDownload);
        progressText = (TextView) contentView.findViewById(R.id.tvProgress);
        loadingText = (TextView) contentView.findViewById(R.id.tvLoading);
        resultText = (TextView) contentView.findViewById(R.id.tvResult);
        tipImage = (ImageView) contentView.findViewById(R.id.ivTip);
        tipImage = (ImageView) messageView.findViewById(R.id.ivTip);

        cancelButton.setOnClickListener(this);
        resultDialog.setOnKeyListener(new BackKeyListener(this));
    }

    /** 显示错误提示 */
    void showError(int resId) {
        // Does nothing until onAttach has set the listener.
        if (errorListener != null) {
            errorListener.showMessage(resId);
        }
    }

    /**
     * Refreshed after the dialog is closed following a successful upload; null is allowed.
     */
    public void setPublishListener(ContentCallback listener) {
        publishListener = listener;
    }

    private ErrorListener errorListener = null;

}
