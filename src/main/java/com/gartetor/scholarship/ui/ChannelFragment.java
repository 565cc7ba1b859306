/*
 * Shows and maintains the search history for one category. On creation it loads the stored entries
 * for categoryId from SearchHistoryDao into historyList, which SearchHistoryAdapter displays, and
 * it hides the container while the history is empty. Tapping an entry asks the host, through
 * SearchInputListener, to search that keyword again. onSearch moves a repeated keyword to the
 * front with a higher count, or inserts a new entry. The clear button and per-entry deletes change
 * both the in-memory list and the database.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.gartetor.scholarship.ResId;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.db.SearchHistoryDao;
import com.gartetor.scholarship.document.SearchHistoryInfo;
import com.gartetor.helper.Logger;

import java.util.LinkedList;
import java.util.List;

public class ChannelFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, SearchableFragment, SearchHistoryListener {

    private FragmentActivity activity;
    private ListView listView;
    private View rootView;
    private Button clearButton;
    private SearchInputListener callback;
    /**
     * Selects which history rows are loaded, cleared and tagged on insert; it stays 0 when the
     * no-argument constructor is used, as when the system recreates the fragment.
     */
    private int categoryId;
    private SearchHistoryDao dao;
    private List<SearchHistoryInfo> historyList;
    private SearchHistoryAdapter adapter;
    
    public ChannelFragment(){
        
    }
    
    public ChannelFragment(int categoryId){
        this.categoryId = categoryId;
    }

    public static Fragment newInstance(int categoryId) {
        return new ChannelFragment(categoryId);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views here; data and listeners are attached in onActivityCreated, once the
        // host activity is available.
        View channelView = inflater.inflate(LayoutRes.fragment_clear_histroy, container, false);
        listView = (ListView) channelView.findViewById(ResId.lvSearchHistory);
        rootView = channelView.findViewById(ResId.llSearchHistory);
        clearButton = (Button) channelView.findViewById(ResId.btnClearHistory);
        return channelView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        activity = getActivity();
        clearButton.setOnClickListener(this);
        dao = SearchHistoryDao.getInstance(getActivity().getApplicationContext());
        historyList = new LinkedList<SearchHistoryInfo>();
        // History is loaded before the adapter is built, so the first layout shows it and the
        // visibility check below sees the real count.
        loadHistory(historyList);
        adapter = new SearchHistoryAdapter(activity, historyList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Lets the adapter report an entry through onHistoryItemClick, which deletes it.
        adapter.setListener(this);
        if(historyList.size() == 0){
            rootView.setVisibility(View.GONE);
        }else{
            rootView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onClick(View view) {
        if(view.getId() == ResId.btnClearHistory){
            // Empties the shared list, deletes this category's rows from the database, refreshes
            // the list and hides the now-empty container.
            historyList.clear();
            dao.clearHistory(categoryId);
            adapter.notifyDataSetChanged();
            rootView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Appends into the given list rather than replacing it, because the adapter holds that same
     * list object; a null result from the DAO leaves the list empty.
     */
    private void loadHistory(List<SearchHistoryInfo> historyList) {
        List<SearchHistoryInfo> tmp = dao.getHistory(categoryId);
        if(tmp != null){
            historyList.addAll(tmp);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host becomes the search callback only if it implements SearchInputListener;
        // otherwise callback stays null and tapping an entry does nothing.
        if(activity instanceof SearchInputListener){
            callback = (SearchInputListener)activity;
        }else{
            Logger.log("activity must implements DoSearchCallback", callback);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes historyList directly, since the adapter shows that same list.
        SearchHistoryInfo historyInfo = historyList.get(position);
        if(callback != null){
            callback.doSearch(historyInfo.getKeyword());
        }
    }

    @Override
    public void onHistoryItemClick(SearchHistoryInfo historyInfo) {
        if(historyList != null){
            // The null checks cover a call that arrives before onActivityCreated has set up the
            // list and DAO; the database row is removed by its type and keyword.
            historyList.remove(historyInfo);
            adapter.notifyDataSetChanged();
        }
        if(dao != null){
            dao.deleteHistory(historyInfo.getType(), historyInfo.getKeyword());
        }
    }

    @Override
    public void onSearch(String input) {
        // Example: with history ["a","b","c"] and input "c", pos is 2, so the entry is removed,
        // its count raised and time reset, it is reinserted to give ["c","a","b"], and it is
        // updated in the database. A new keyword "d" is inserted with count 1 at the front, and
        // the container is shown because the list may have been empty.
        int pos = indexOfKeyword(input, historyList);
        if(pos > -1 && pos < historyList.size()){
            SearchHistoryInfo history = historyList.remove(pos);
            history.setCount(history.getCount() + 1);
            history.setTime(System.currentTimeMillis());
            historyList.add(0, history);
            dao.updateHistory(history);
        }else{
            SearchHistoryInfo history = new SearchHistoryInfo();
            history.setType(categoryId);
            history.setCount(1);
            history.setTime(System.currentTimeMillis());
            history.setKeyword(input);
            dao.insertHistory(history);
            historyList.add(0, history);
            rootView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Linear scan using case-sensitive String.equals; returns the index of the first match, or -1.
     */
    private int indexOfKeyword(String input, List<SearchHistoryInfo> historyList) {
        int index = 0;
        for(SearchHistoryInfo history : historyList){
            if(history.getKeyword().equals(input)){
                return index;
            }
            index++;
        }
        return -1;
    }
}
