package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final DynamicAdapter adapter;
    private DynamicViewHolder holder;
    private String dynamicId;
    private int position;

    public FocusChangeListener(DynamicAdapter adapter, DynamicViewHolder holder, String nId, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.dynamicId = nId;
        this.position = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus only hides the send button, but not while the list lays its rows out (it
        // takes the focus and hands it back; a hide then asked for the next layout, and so on);
        // focusedDynamicId keeps the last focused post, so getView refocuses it on rebind.
        if (hasFocus) {
            adapter.focusedDynamicId = dynamicId;
            adapter.focusedPosition = position;
            holder.searchButton.setVisibility(View.VISIBLE);
        } else if (!v.isTemporarilyDetached()) {
            holder.searchButton.setVisibility(View.GONE);
        }
    }
}
