/*
 * Tests the goods tab inside MainActivity and the goods search screen, which both list goods
 * through MainAdapter with two goods to a row. title reads the goods title in the left or right
 * half of a row view. A half's plus button hands its goods to the cart, which is seen through
 * cartArgument. Search sends no request for an empty keyword, fills the list for a match and shows
 * stat 10 when nothing is found.
 */
package com.dradanex.mall.app.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradanex.mall.app.main.adapter.MainAdapter;
import com.dradanex.mall.lib.utils.base.model.CartGoodsBean;
import com.dradanex.mall.lib.utils.views.CountChangeView;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The goods tab (route goods/list) and goods search (route goods/search). */
public class GoodsScreensTest extends MainPartTest {

    /**
     * half is the id of hot_goods_left or hot_goods_right.
     */
    private static String title(View row, int half) {
        return ((TextView) row.findViewById(half).findViewById(R.id.hot_goods_title)).getText().toString();
    }

    @Test
    public void goodsTabListsTheStoresGoodsTwoToARowAndTheirPlusFillsTheCart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab2).performClick();
        idle();
        ListView list = (ListView) main.findViewById(R.id.goods_list);
        MainAdapter adapter = (MainAdapter) list.getAdapter();
        // Four rows: a header titled with all goods, then three rows of goods two to a row.
        waitFor(() -> adapter.getCount() == 4);
        assertEquals("全部商品", ((TextView) adapter.getView(0, null, list).findViewById(R.id.tv_main_hot_title)).getText().toString());
        View last = adapter.getView(3, null, list);
        assertEquals("蓝莓", title(last, R.id.hot_goods_left));
        assertEquals("紫甘蓝", title(last, R.id.hot_goods_right));
        ((CountChangeView) last.findViewById(R.id.hot_goods_right).findViewById(R.id.hot_count_change_view))
                .getPlusImageButton().performClick();
        // The cart's add call received the right-hand goods of the last row, ci_id 106.
        assertEquals("106", ((CartGoodsBean) cartArgument("add")).getCi_id());
    }

    @Test
    public void searchShowsTheGoodsNamedByTheKeywordOrSaysNoneWereFound() {
        GoodsSearchActivity search = Robolectric.buildActivity(GoodsSearchActivity.class).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.goods_search_keyword);
        View button = search.findViewById(R.id.goods_search_btn);
        button.performClick();
        assertEquals("no keyword, no search", 0, requests("/app/goods/searchGoods"));

        keyword.setText("苹果");
        button.performClick();
        ListView list = (ListView) search.findViewById(R.id.goods_search_list);
        MainAdapter adapter = (MainAdapter) list.getAdapter();
        // Two rows: the header, then row 1 with the only match. Its empty right half is INVISIBLE,
        // so the row keeps its layout.
        waitFor(() -> adapter.getCount() == 2);
        View row = adapter.getView(1, null, list);
        assertEquals("红富士苹果", title(row, R.id.hot_goods_left));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.hot_goods_right).getVisibility());

        keyword.setText("榴莲");
        button.performClick();
        NetworkStatLayout stat = (NetworkStatLayout) search.findViewById(R.id.goods_search_stat);
        // Stat 10 is what the screen shows when the search finds nothing.
        waitFor(() -> stat.getStat() == 10);
    }
}
