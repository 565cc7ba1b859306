/*
 * Hosts a standalone filter screen. onCreate sets the search_filter_view layout, bindViews looks
 * up the filter container, the second-search box and three spinners, and setupSpinners fills the
 * spinners with the Chinese book field, relevance and language arrays. All three spinners report
 * to one FilterItemSelectListener. The int fields hold fixed option indices and sub-page numbers,
 * with currentPage starting on pageMain and every position starting at 0.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.elnoren.core.BaseActivity;
import com.gartetor.scholarship.IdRes;
import com.gartetor.scholarship.LayoutRes;
import com.gartetor.scholarship.ResId;

public class SearchFilterActivity extends BaseActivity {
	private LinearLayout secondSearchLayout;
	private View filterView;
	private LinearLayout filterLayout;
	private EditText secondSearchEdit;
	Spinner allFieldSpinner;
	Spinner relationSpinner;
	Spinner languageSpinner;

	/**
	 * Language and sort indices 0 and 1 match the values the result pages test as selectedLanguage
	 * and selectedSort.
	 */
	protected final int LANGUAGE_CHINESE = 0;
	protected final int LANGUAGE_FOREIGN = 1;
	protected final int SORT_BY_RELATION = 0;
	protected final int SORT_BY_YEAR = 1;
	protected final int FIELD_ALL = 0;
	protected final int FIELD_TITLE = 1;
	protected final int FIELD_AUTHOR = 2;
	protected final int FIELD_SUBJECT = 3;
	protected final int BOOK_FIELD_DEFAULT = 3;
	protected final int JOURNAL_FIELD_TITLE = 1;
	protected final int JOURNAL_FIELD_AUTHOR = 2;
	protected final int JOURNAL_FIELD_NAME = 3;
	protected final int JOURNAL_FIELD_UNIT = 4;
	protected final int JOURNAL_FIELD_KEYWORD = 5;
	protected final int JOURNAL_FIELD_DEFAULT = 4;

	/**
	 * The sub-pages are numbered 0 to 4, and currentPage starts on the main page.
	 */
	protected int pageMain = 0;
	protected int pageField = 1;
	protected int pageRelation = 2;
	protected int pageLanguage = 3;
	protected int pageSecondSearch = 4;
	protected int currentPage = pageMain;
	protected int fieldPosition = 0;
	protected int relationPosition = 0;
	protected int languagePosition = 0;

	/**
	 * One instance is shared by all three spinners.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new FilterItemSelectListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, since every lookup searches the content view.
		setContentView(LayoutRes.search_filter_view);
		bindViews();
		setupSpinners();
	}

	private void setupSpinners() {
		ArrayAdapter<CharSequence> allFieldAdapter;
		// The closed spinner uses spinner_item and the open list uses the platform dropdown row;
		// the three adapters differ only in their array resource.
		allFieldAdapter = ArrayAdapter.createFromResource(this,
				ResId.all_field_bookch, LayoutRes.spinner_item);
		allFieldAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		allFieldSpinner.setAdapter(allFieldAdapter);
		
		ArrayAdapter<CharSequence> aboutAdapter = ArrayAdapter.createFromResource(this,
				ResId.by_relation, LayoutRes.spinner_item);
		aboutAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		relationSpinner.setAdapter(aboutAdapter);
		
		ArrayAdapter<CharSequence> languageAdapter = ArrayAdapter.createFromResource(this,
				ResId.by_language, LayoutRes.spinner_item);
		languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		languageSpinner.setAdapter(languageAdapter);

		allFieldSpinner.setOnItemSelectedListener(itemSelectedListener);
		relationSpinner.setOnItemSelectedListener(itemSelectedListener);
		languageSpinner.setOnItemSelectedListener(itemSelectedListener);
	}

	final void setSpinnerPosition(Spinner spinner, final int position) {
		
	}

	private void bindViews() {
		// android.R.id.content is the parent of the layout set above, so all lookups stay inside
		// that layout.
		filterView = findViewById(android.R.id.content);
		// 初始化筛选部分
		filterLayout = (LinearLayout) filterView.findViewById(IdRes.llFilterView);
		secondSearchEdit = (EditText) filterView.findViewById(IdRes.etSecondSearch);
		// Each spinner sits in its own container under the shared id spinner. Searching the
		// container first picks the right one, where a plain lookup of IdRes.spinner would return
		// the same view three times.
		allFieldSpinner = (Spinner) filterView.findViewById(IdRes.loAllField).findViewById(IdRes.spinner);
		relationSpinner = (Spinner) filterView.findViewById(IdRes.loRelation).findViewById(IdRes.spinner);
		languageSpinner = (Spinner) filterView.findViewById(IdRes.loLanguage).findViewById(IdRes.spinner);
		secondSearchLayout = (LinearLayout)filterView.findViewById(IdRes.llSecondSearch);
	}
}
