/*
 * Opens the catalog at a tapped row by passing it to JourYearActivity.openCatalog.
 */
package com.gartetor.scholarship.ui;

import android.view.View;
import android.widget.AdapterView;

import com.gartetor.scholarship.document.JourCatalogInfo;

class JourYearCatalogClickListener implements AdapterView.OnItemClickListener {

    final JourYearActivity activity;

    JourYearCatalogClickListener(JourYearActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the list's adapter to return JourCatalogInfo items.
        JourCatalogInfo catalog = (JourCatalogInfo)parent.getItemAtPosition(position);
        activity.openCatalog(catalog);
    }
}
