/*
 * Callback for the delete request. Before the request runs, it passes the row position to the
 * adapter and redraws; when the request finishes, it clears that mark with -1. A reply starting
 * with "$" counts as success: the entry is removed from the static list, and the reply text is
 * shown as a toast. Any other reply is shown unchanged and the list is kept.
 */
package com.gartetor.bestlibs;

import android.view.View;

import com.gartetor.document.BestLibsInfo;
import com.gartetor.helper.ToastUtil;
import com.gartetor.task.AsyncCallback;

class DeleteTask extends AsyncCallback {

    private final int position;

    private final BestLibsInfo info;
    final DeleteClickListener clickListener;

    DeleteTask(DeleteClickListener clickListener, int position, BestLibsInfo info) {
        this.clickListener = clickListener;
        this.position = position;
        this.info = info;
    }

    @Override
    public void onPreExecute() {
        clickListener.confirmListener.fragment.adapter.setSelectedPosition(position);
        clickListener.confirmListener.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPostExecute(Object result) {
        String jsonStr = (String) result;
        clickListener.confirmListener.fragment.adapter.setSelectedPosition(-1);
        if (jsonStr.startsWith("$")) {
            // replace removes every "$" in the reply, not only the leading one.
            jsonStr = jsonStr.replace("$", "");
            ToastUtil.showToast(clickListener.confirmListener.fragment.activity, jsonStr);
            // Removes the captured item. If that was the last item, the empty view replaces
            // the list.
            for (int i = 0; i < MyBestLibsFragment.bestLibsList.size(); i++) {
                // Matching by reference to the captured object finds the right entry even if rows
                // shifted after the dialog opened.
                if (MyBestLibsFragment.bestLibsList.get(i).get("bestLibsInfo") == info) {
                    MyBestLibsFragment.bestLibsList.remove(i);
                    break;
                }
            }
            // When the last entry is removed, the empty-state layout replaces the list instead of
            // redrawing it.
            if (MyBestLibsFragment.bestLibsList.size() > 0) {
                clickListener.confirmListener.fragment.adapter.notifyDataSetChanged();
            } else {
                clickListener.confirmListener.fragment.noInfoLayout.setVisibility(View.VISIBLE);
                clickListener.confirmListener.fragment.listView.setVisibility(View.GONE);
            }

            try {
                // A numeric value of at most 15 is passed to the listener as a 0-based index; for
                // example, "3" calls onItemSelected(2). A non-numeric value is caught and ignored.
                int v = Integer.parseInt(info.getNumber());
                if (v <= 15) {
                    clickListener.confirmListener.fragment.listener.onItemSelected(v - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToast(clickListener.confirmListener.fragment.activity, jsonStr);
            clickListener.confirmListener.fragment.adapter.notifyDataSetChanged();
        }
    }
}
