/*
 * Callback interface that receives a successful order-list response as raw JSON text.
 */
package com.belvodex.fishshopping.fish.fishorder.list;

public interface OrderListView{
    void onGetOrderListSuccess(String data);
}
