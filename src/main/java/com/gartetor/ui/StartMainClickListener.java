/*
 * Starts MainActivity from the page's activity, using the slide-in-from-right animation with hold
 * for the outgoing screen. It then finishes that activity, so back does not return to the
 * navigation pages.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.view.View;

import com.gartetor.scholarship.ResAnim;

class StartMainClickListener implements View.OnClickListener
{
    final NavigationPageFragment fragment;

    StartMainClickListener(NavigationPageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class));
        fragment.getActivity().overridePendingTransition(ResAnim.slide_in_right, ResAnim.hold);
        fragment.getActivity().finish();
    }
}
