/*
 * Shows the stored OPDS book sources in a list and lets the user open, add, edit or delete them.
 * onCreate builds the views, creates the OpdsLibraryDao in loadLibraries and wraps its rows in an
 * OpdsLibraryAdapter. Add and edit go through custom dialogs whose confirm buttons get this
 * activity, the two edit fields and the dialog. handleAddSubmit and handleEditSubmit validate the
 * input before addLibrary or updateLibrary write to the store. Tapping a row opens
 * OpdsSiteActivity, but only when the network is available. The shared libraryStore is null until
 * loadLibraries runs, so every store-backed method depends on onCreate having finished.
 */
package com.gartetor.opds;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.WeiboPlatform;
import com.elnoren.util.KeyUtil;
import com.gartetor.R;
import com.gartetor.dao.DatabaseHelper;
import com.gartetor.dao.OpdsLibraryDao;
import com.gartetor.document.OpdsLibraryInfo;
import com.gartetor.helper.ActionLogger;
import com.gartetor.util.LibraryInitializer;
import com.gartetor.helper.Logger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.helper.UrlValidator;

import java.util.List;

/**
 * The activity registers itself as both the item-click and the context-menu listener of its list
 * in onCreate.
 */
public class OpdsLibrariesActivity extends WeiboPlatform implements View.OnCreateContextMenuListener, AdapterView.OnItemClickListener {
    
    private String tag = OpdsLibrariesActivity.class.getSimpleName();
    
    private Context context;
    private View contentView;
    private TextView titleView;
    private Button addButton;
    private ListView listView;
    private ProgressBar progressBar;
    /**
     * This class never assigns dbHelper. onDestroy closes it only when it is non-null.
     */
    protected DatabaseHelper dbHelper;
    
    /**
     * Loaded once in onCreate and handed to the adapter. refreshList gives the adapter a fresh
     * list from the store and does not update this field.
     */
    private List<OpdsLibraryInfo> libraries;
    private OpdsLibraryAdapter adapter;
    /**
     * Created in loadLibraries. Add, edit, delete and refresh all read it.
     */
    private OpdsLibraryDao libraryStore;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        context = this;
        setContentView(R.layout.content_center);
        
        // Must run first, because the lines below use listView, addButton and progressBar.
        initViews();
        
        // Sets libraryStore as a side effect, so the store exists before any listener can fire.
        libraries = loadLibraries();
        
        adapter = new OpdsLibraryAdapter(context, libraries);
        listView.setAdapter(adapter);
        
        // Loading happens synchronously above, so the wait indicator is hidden straight away.
        progressBar.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);
        addButton.setOnClickListener(new LibrariesButtonListener(this));
    }
    
    private void initViews() {
        // The title, list and button are looked up inside contentView, but the progress bar is
        // looked up in the whole window.
        contentView = findViewById(R.id.llContentCenter);
        titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        titleView.setText("电子书库");
        
        listView = (ListView) contentView.findViewById(R.id.lvContent);
        addButton = (Button) contentView.findViewById(R.id.addLibrary);
        addButton.setText("添加");
        addButton.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.pbContentWait);
    }
    
    private List<OpdsLibraryInfo> loadLibraries() {
        libraryStore = new OpdsLibraryDao(context);
        // Runs before getAll, so any rows this call writes show up in the first list.
        LibraryInitializer.fakeInit(context, libraryStore);
        
        List<OpdsLibraryInfo> libraries = libraryStore.getAll();
        return libraries;
    }
    
    protected void showAddDialog() {
        View addDialogView = createDialogView();
        ((TextView)addDialogView.findViewById(R.id.tvTitle)).setText("添加书源");
        TextView tvLabel1 = (TextView) addDialogView.findViewById(R.id.label1);
        TextView tvLabel2 = (TextView) addDialogView.findViewById(R.id.label2);
        tvLabel1.setText("书源名:");
        tvLabel2.setText("书源网址:");
        final EditText newNameEdit = (EditText) addDialogView.findViewById(R.id.myedit1);
        final EditText newLinkEdit = (EditText) addDialogView.findViewById(R.id.myedit2);
        newNameEdit.setHint("请输入新书源名");
        newLinkEdit.setHint("请输入新书源网址");
        // The visible-password variation keeps the URL as plain text and typically stops the
        // keyboard from autocorrecting it.
        newLinkEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        
        // The dialog is passed to both button listeners so either one can dismiss it.
        Dialog dialog = createDialog();
        addDialogView.findViewById(R.id.btn_yes).setOnClickListener(new DialogConfirmListener(this, newNameEdit, newLinkEdit, dialog));
        addDialogView.findViewById(R.id.btn_no).setOnClickListener(new DialogDismissListener(this, dialog));
        setDialogContent(addDialogView, dialog);
        dialog.show();
    }
    
    private View createDialogView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_default_alert, null);
        ViewGroup.LayoutParams contentLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(contentLayout);
        return layout;
    }
    
    private Dialog createDialog(){
        Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        return dialog;
    }
    
    private void setDialogContent(View contentView, Dialog dialog){
        dialog.setContentView(contentView);
    }
   
    /**
     * Takes the same edit fields and dialog that showAddDialog hands to DialogConfirmListener. The
     * dialog stays open on any validation failure.
     */
    void handleAddSubmit(EditText nameEdit, EditText linkEdit, Dialog parentDialog){
        String newName = nameEdit.getText().toString();
        String newLink = linkEdit.getText().toString();
        
        // Only the first failing check is reported. For example, an empty name with an empty link
        // gives only the empty-title toast. A non-empty name with a non-empty link that the
        // validator rejects reaches the last branch.
        if (newName != null && !newName.equals("") && UrlValidator.isValidUrl(newLink)) {
            addLibrary(newName, null, newLink);
            parentDialog.dismiss();
        } else if (newName == null || newName.equals("")){
            ToastUtil.showToast(context, "标题不能为空");
        } else if (newLink == null || newLink.equals("")) {
            ToastUtil.showToast(context, "链接不能为空");
        } else if (!UrlValidator.isValidUrl(newLink)){
            ToastUtil.showToast(context, "链接为无效链接,请输入以http开头的有效链接");
        }
    }
    
    protected void addLibrary(String newName, Object extra, String newLink) {
        ActionLogger.addOpds(this);
        OpdsLibraryInfo library = new OpdsLibraryInfo();
        library.setName(newName);
        library.setSummary("");
        library.setUrl(newLink);
        // The key is derived from the URL, so two sources with the same URL collide even if their
        // names differ.
        String key = KeyUtil.keyOf(newLink);
        library.setKey(key);
        if(libraryStore.exists(key)){
            // On a duplicate, nothing is inserted, and the toast names the source already stored
            // under that key.
            ToastUtil.showToast(context, "书源已存在！书源名为：" + libraryStore.get(key).getName());
        } else {
            if(libraryStore.insert(library)){
                // insert success
                Log.e(tag, "insert success!");
                // The adapter is only extended after insert returns true, which keeps the list in
                // step with the store.
                adapter.add(library);
                adapter.notifyDataSetChanged();
            } else {
                Log.e(tag, "insert failed!");
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // checkNetwork returns true when offline, so the negation opens the site only when
        // connected.
        if (!checkNetwork()) {
            OpdsLibraryInfo library = adapter.getLibrary(position);
            Intent siteIntent = new Intent(this, OpdsSiteActivity.class);
            // The whole OpdsLibraryInfo travels as an intent extra, so it must be Serializable or
            // Parcelable.
            siteIntent.putExtra("library", library);
            startActivity(siteIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
        }
        
    }
    
    // Returns true when there is no network connection
    protected boolean checkNetwork(){
        boolean connected;
        connected = NetworkUtils.isNetworkAvailable(context);
        // The toast is a side effect, so every offline call shows it again.
        if(!connected){
            ToastUtil.showNoNetworkToast(context);
        }
        return !connected;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast holds because this listener is registered on an AdapterView, which supplies
        // AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        
        LibraryViewHolder holder = (LibraryViewHolder) info.targetView.getTag();
        // The row's url is compared with keys derived from three fixed addresses. A matching row
        // gets no items, and Android does not show an empty context menu.
        if (holder.url.equals(KeyUtil.keyOf("http://www.shucang.org/s"))
                || holder.url.equals(KeyUtil.keyOf("http://epub.books.example/lucicat.php"))
                || holder.url.equals(KeyUtil.keyOf("http://epubrss.books.example/lucicat.php"))) {
            //默认站点不能编辑和删除
        } else {

            // Item ids 1, 2 and 3 must match the cases in onContextItemSelected.
            menu.add(0, 1, 1, R.string.opds_edite);
            menu.add(0, 2, 2, R.string.opds_delete);
            menu.add(0, 3, 3, R.string.opds_cance);
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // This position indexes the adapter, the same one used to read the library.
        int position = menuInfo.position;
        switch (item.getItemId()) {
        case 1:
            //编辑
            showEditDialog(adapter.getLibrary(position), position);
            break;
        case 2:
            //删除
            libraryStore.delete((adapter.getLibrary(position)).getKey());
            // The whole list is reloaded from the store instead of removing one adapter entry.
            refreshList();
            ActionLogger.removeOpds(this);
            break;
        case 3:
            break;
        default:
            break;
        }
        // The superclass result is returned even after an item is handled here.
        return super.onContextItemSelected(item);
    }
    
    
    protected void showEditDialog(final OpdsLibraryInfo library, final int position) {
        View editDialogView = createDialogView();
        ((TextView)editDialogView.findViewById(R.id.tvTitle)).setText("编辑书源");
        TextView tvLabel1 = (TextView) editDialogView.findViewById(R.id.label1);
        TextView tvLabel2 = (TextView) editDialogView.findViewById(R.id.label2);
        tvLabel1.setText("书源名:");
        tvLabel2.setText("书源网址:");
        final EditText nameEdit = (EditText) editDialogView.findViewById(R.id.myedit1);
        final EditText linkEdit = (EditText) editDialogView.findViewById(R.id.myedit2);
        // The hints are cleared because both fields start filled with the current name and URL.
        nameEdit.setHint(null);
        linkEdit.setHint(null);
        nameEdit.setText(library.getName());
        linkEdit.setText(library.getUrl());
        linkEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        
        Dialog dialog = createDialog();
        editDialogView.findViewById(R.id.btn_no).setOnClickListener(new DialogCancelListener(this, dialog));
        // The listener gets the original library, so the edit can find the old key and id.
        editDialogView.findViewById(R.id.btn_yes).setOnClickListener(new LibraryEditSaveListener(this, library, nameEdit, linkEdit, dialog));
        setDialogContent(editDialogView, dialog);
        dialog.show();
    }
    
    /**
     * Uses the same validation order as handleAddSubmit, and also logs the raw name and link
     * before checking them.
     */
    final void handleEditSubmit(final OpdsLibraryInfo oldLibrary, EditText nameEdit, EditText linkEdit, Dialog parentDialog){
        String newName = nameEdit.getText().toString();
        String newLink = linkEdit.getText().toString();
        Logger.log(tag, "name:" + newName);
        Logger.log(tag, "link:" + newLink);
        
        if(newName != null && !newName.equals("") && UrlValidator.isValidUrl(newLink)){
            updateLibrary(newName, newLink, oldLibrary);
            parentDialog.dismiss();
        } else if(newName == null || newName.equals("")){
            ToastUtil.showToast(context, "标题不能为空");
        } else if(newLink == null || newLink.equals("")) {
            ToastUtil.showToast(context, "链接不能为空");
        } else if (!UrlValidator.isValidUrl(newLink)){
            ToastUtil.showToast(context, "链接为无效链接,请输入以http开头的有效链接");
        }
    }
    
    /**
     * Three outcomes. Same URL with a new name updates the row in place. Same URL with the same
     * name writes nothing. A new URL deletes the old key and inserts under the new key, and if
     * that delete returns false, nothing is saved. The new object is returned in every case.
     */
    protected OpdsLibraryInfo updateLibrary(String newName, String newLink, OpdsLibraryInfo library) {
        OpdsLibraryInfo newLibrary = new OpdsLibraryInfo();
        newLibrary.setSummary(library.getSummary());
        // Copying the id lets update target the existing row.
        newLibrary.setId(library.getId());
        newLibrary.setName(newName);
        newLibrary.setUrl(newLink);
        newLibrary.setKey(KeyUtil.keyOf(newLink));
        // The key is derived from the URL, so a changed URL means a changed key, which is why that
        // path uses delete plus insert instead of update.
        if (newLink.equals(library.getUrl())) {
            if (!library.getName().equals(newName)) {
                libraryStore.update((newLibrary));
                refreshList();
            }
        } else {
            if (libraryStore.delete((library.getKey()))) {
                libraryStore.insert((newLibrary));
                refreshList();
            }
        }
        return newLibrary;
    }
    
    private void refreshList(){
        // Does nothing before onCreate has created the adapter.
        if (adapter != null) {
            // The adapter is cleared before it gets the fresh store list.
            adapter.clear();
            adapter.setLibraries(libraryStore.getAll());
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dbHelper != null) {
            dbHelper.close();
        }
        
        if (libraryStore != null) {
            // The store is closed when the activity is destroyed, after which no store-backed
            // method should run.
            libraryStore.close();
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        // The exit animation runs on every call to finish, not only on back navigation.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
    }
    
}
