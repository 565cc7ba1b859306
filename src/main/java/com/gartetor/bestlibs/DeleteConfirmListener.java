/*
 * Answers a delete request for a row position by showing a yes/no confirmation dialog. Only the
 * yes button acts, through DeleteClickListener; no just dismisses. MyBestLibsFragment registers
 * this listener on its adapter.
 */
package com.gartetor.bestlibs;

import android.app.AlertDialog;

import com.app.R;

class DeleteConfirmListener implements OnDeleteListener {

    final MyBestLibsFragment fragment;

    DeleteConfirmListener(MyBestLibsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete(final int position) {
        AlertDialog dialog = new AlertDialog.Builder(
                fragment.activity)
                .setTitle(R.string.notice)
                .setMessage("删除后该作品将不能参加评选，确认是否删除？")
                .setPositiveButton(R.string.yes,
                        new DeleteClickListener(this, position))
                .setNegativeButton(R.string.no, null).create();
        dialog.show();
    }
}
