/*
 * Opens JourOneCategoryInfoActivity for a tapped row of JourOneCategoryActivity's list. It passes
 * the row's JourCategoryInfo and the activity's language flag as intent extras, then plays a slide
 * transition.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartetor.scholarship.ResAnim;
import com.gartetor.scholarship.document.JourCategoryInfo;

import java.util.Map;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final JourOneCategoryActivity activity;

    CategoryItemClickListener(JourOneCategoryActivity activity){
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the backing items, such as the footer view the list can carry, are
        // ignored.
        if(position < activity.items.size()){
            JourCategoryInfo info = (JourCategoryInfo) ((Map) activity.items.get(position)).get("categoryInfo");
            Intent intent = new Intent(activity, JourOneCategoryInfoActivity.class);
            intent.putExtra("jourCateInfo", info);
            intent.putExtra("language_chinese", activity.chineseLanguage);
            activity.startActivity(intent);
            // overridePendingTransition has to follow startActivity to apply to that transition.
            activity.overridePendingTransition(ResAnim.slide_in_right, ResAnim.scale_out_left);
        }
    }

}
