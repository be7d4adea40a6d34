/*
 * Builds the barcode result adapter over four entries, one each of types 1 to 3 plus a null. It
 * creates a holder per position from that position's view type and binds the first three. It then
 * checks the label texts, a hidden field, the holder class chosen for the null entry and the
 * position passed to the click callback.
 */
package com.jalrenix.zxinglite.zxinglite.recycler;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrenix.zxinglite.zxinglite.AppTest;
import com.jalrenix.zxinglite.zxinglite.R;
import com.jalrenix.zxinglite.zxinglite.model.BarCodeEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

public class BarcodeRecyclerAdapterTest extends AppTest {

    /**
     * Fills every shared field, so each row type has a name, barcode, store count and price range
     * to show; only type, shop name and price vary.
     */
    private static BarCodeEntity entity(int type, String shopname, String price) {
        BarCodeEntity entity = new BarCodeEntity();
        entity.setType(type);
        entity.setShopname(shopname);
        entity.setPrice(price);
        entity.setName("可乐");
        entity.setBarcode("6901234567892");
        entity.setShopNum(2);
        entity.setInterval("3.0-3.5");
        return entity;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsFollowTheEntityTypeAndReportClicks() {
        // The list is wrapped in an ArrayList so the adapter gets a mutable list; the null last
        // entry checks the fallback row.
        BarcodeRecyclerAdapter adapter = new BarcodeRecyclerAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(
                entity(1, null, null), entity(2, "超市", "3.5"), entity(3, "网店", "3.0"), null)));
        // A one-element array lets the anonymous listener record the clicked position.
        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new OnRecycleItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                clicked[0] = position;
            }
        });
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        RecyclerView.ViewHolder[] holders = new RecyclerView.ViewHolder[4];
        for (int i = 0; i < holders.length; i++) {
            // Holders come from the view type at each position, as a RecyclerView would ask for
            // them.
            holders[i] = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            // The null entry is never bound; only the class of its holder is checked.
            if (i < 3) {
                adapter.bindViewHolder(holders[i], i);
            }
        }

        // Type 1 rows show labelled summary fields and hide the eshopNum view.
        assertEquals("商品名称：可乐", text(holders[0], R.id.name));
        assertEquals("条形码：6901234567892", text(holders[0], R.id.barcode));
        assertEquals("实体店：2", text(holders[0], R.id.shopNum));
        assertEquals(View.GONE, holders[0].itemView.findViewById(R.id.eshopNum).getVisibility());
        assertEquals("价格区间：3.0-3.5元", text(holders[0], R.id.interval));
        // Type 2 rows label the price with the store price text.
        assertEquals("实体店价格：3.5元", text(holders[1], R.id.price));
        // Type 3 rows put the shop name in the name field and label the price with the online
        // price text.
        assertEquals("网店", text(holders[2], R.id.name));
        assertEquals("网店价格：3.0元", text(holders[2], R.id.price));
        // A missing entity is given the summary row.
        assertEquals(LinearRecyclerSummaryViewHolder.class, holders[3].getClass());

        // Clicking the card view of the third row reports position 2 to the listener.
        holders[2].itemView.findViewById(R.id.cardview).performClick();
        assertEquals(2, clicked[0]);
    }
}
