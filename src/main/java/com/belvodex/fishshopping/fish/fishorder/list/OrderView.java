/*
 * Callbacks the presenter uses after delete, cancel or confirm requests.
 */
package com.belvodex.fishshopping.fish.fishorder.list;

/**
 * 接口回调
 */

public interface OrderView {

    public void onDeleteOrderSuccess();

    public void onCancelOrderSuccess();

    public void onCommitOrderSuccess();

}
