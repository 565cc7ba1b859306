package com.gartetor.scholarship.ui;

import android.view.View;
import android.widget.AdapterView;

import com.gartetor.scholarship.document.JourCatalogInfo;

class JourYearLongClickListener implements AdapterView.OnItemLongClickListener {

    final JourYearActivity activity;

    JourYearLongClickListener(JourYearActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the catalog as a plain click does. Returning true marks the press as handled, so
        // the list does not also deliver a click.
        JourCatalogInfo catalog = (JourCatalogInfo)parent.getItemAtPosition(position);
        activity.openCatalog(catalog);
        return true;
    }
}
