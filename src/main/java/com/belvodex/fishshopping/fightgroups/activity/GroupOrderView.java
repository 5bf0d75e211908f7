/*
 * Success callbacks for deleting an order and confirming its receipt.
 */
package com.belvodex.fishshopping.fightgroups.activity;

public interface GroupOrderView {

	void deleteOrderSuccess();
	void confirmOrderSuccess();
}
