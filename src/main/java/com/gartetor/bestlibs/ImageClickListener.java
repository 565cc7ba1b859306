/*
 * Opens BestBeautifulLibImageActivity at the selectedIndex of the fragment held by the given
 * RankingPagerAdapter. It tags the request with the source "ranking" and request code 0, then
 * plays the slide-in transition.
 */
package com.gartetor.bestlibs;

import android.content.Intent;
import android.view.View;

import com.app.R;
import com.gartetor.ui.BestBeautifulLibImageActivity;

class ImageClickListener implements View.OnClickListener {

    final RankingPagerAdapter fragment;

    ImageClickListener(RankingPagerAdapter fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.fragment.getActivity(), BestBeautifulLibImageActivity.class);
        intent.putExtra("position", fragment.fragment.selectedIndex);
        intent.putExtra("from", "ranking");
        fragment.fragment.startActivityForResult(intent, 0);
        fragment.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
