/*
 * Walks the shops tab of the main screen: its list pages from 5 to 6 shops, a search from the
 * keyboard's search action narrows it to 2, and the enter button of a row starts the goods screen
 * for that row's seller.
 */
package com.belvodex.fishshopping.goods;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.ServerTestBase;
import com.belvodex.fishshopping.fish.fishmain.MainActivity;
import com.belvodex.fishshopping.fish.fishshopping.prolist.AllGoodsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class ShopsTabTest extends ServerTestBase {

    @Test
    public void theShopsTabListsPagesSearchesAndEntersAShop() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) activity.findViewById(R.id.main_bottombar)).getChildAt(3).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.xrv_shop) != null;
            }
        });
        RecyclerView list = activity.findViewById(R.id.xrv_shop);
        Goods.waitForCount(list, 5);
        assertEquals("渔乐钓具旗舰店", text(Goods.item(list, 0), R.id.tv_shop_name));

        Goods.loadMore(list);
        Goods.waitForCount(list, 6);
        assertEquals("江南渔具批发", text(Goods.item(list, 5), R.id.tv_shop_name));

        TextView search = activity.findViewById(R.id.et_search_allgoods);
        search.setText("渔具");
        // Searching is triggered by the IME search action on the field, not by a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Goods.waitForCount(list, 2);
        assertEquals("老王渔具店", text(Goods.item(list, 0), R.id.tv_shop_name));

        Goods.item(list, 0).findViewById(R.id.tv_enter).performClick();
        Intent started = waitForStart(activity);
        assertEquals(AllGoodsActivity.class.getName(), started.getComponent().getClassName());
        // The first search result belongs to seller 2.
        assertEquals("2", started.getStringExtra("seller_id"));
    }
}
