/*
 * Exercises the seller lists that a home category tile and the keyword search open, both starting
 * from the home page once the user has been located. Each test waits for the loading dialog to
 * close and the row count to match, then checks names, row text, paging through the footer, and
 * the sort, area and category popups. Failure tests point a static URLS endpoint at a missing path
 * and restore it in finally, because that field is shared with every later test.
 */
package com.beltebex;

import static com.beltebex.AppTestSupport.allText;
import static com.beltebex.AppTestSupport.idleUntil;
import static com.beltebex.AppTestSupport.shown;
import static com.beltebex.AppTestSupport.started;
import static com.beltebex.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.beltebex.ForUntil.URLS;
import com.beltebex.ThreeTab.HomeAvtivity;
import com.beltebex.view.CustomListView;
import com.lorriro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sellers by category and keyword search, as a located user in Guangzhou runs them. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {

    /**
     * A category tile lists its sellers, pages through the footer, opens a shop, and applies the
     * sort, area and category filters one after another.
     */
    @Test
    public void categoryTileListsSellersFiltersPagesAndOpensShop() {
        // locatedHome builds MainActivity and waits for the home page to become visible.
        HomeAvtivity home = locatedHome();
        home.findViewById(R.id.lable_Business_GoodFoods).performClick();
        // The food tile starts NearBySortActivity, which is built from that Intent.
        Activity sort = Robolectric.buildActivity(NearBySortActivity.class,
                started(home, NearBySortActivity.class)).setup().get();
        CustomListView list = (CustomListView) sort.findViewById(R.id.nearby_listview);
        // The first page holds five sellers; the wait ends once all have arrived.
        idleUntil("the food sellers", () -> names(list).size() == 5);
        assertEquals(Arrays.asList("陶陶居酒家", "点都德", "炳胜品味", "广州酒家", "潮汕牛肉火锅"), names(list));
        assertEquals("美食", shown(sort, R.id.tab2_yj_txt));
        View first = row(list, 0);
        // A row shows name, distance, introduction and price per person, each ended by allText's
        // "|".
        assertEquals("陶陶居酒家|402m|百年老字号茶楼，虾饺烧卖远近闻名。|￥80|", allText(first));
        assertEquals(R.drawable.five_star,
                shadowOf(first.findViewById(R.id.iv_star).getBackground()).getCreatedFromResId());

        // The footer's load-more view appends the next page, here one more seller.
        list.findViewById(R.id.load_more).performClick();
        idleUntil("the next page", () -> names(list).size() == 6);
        assertEquals("沙县小吃", names(list).get(5));

        // The position passed is 2 for the second seller, counting the list's leading header.
        list.performItemClick(row(list, 1), 2, 0);
        Activity shop = Robolectric.buildActivity(ShopDetailActivity.class,
                started(sort, ShopDetailActivity.class)).setup().get();
        assertEquals("点都德", shown(shop, R.id.shop_name));

        // pick checks the three sort choices and takes the second, cheapest first.
        pick(sort, R.id.tab3, R.id.lv_pop, "离我最近|人均最低|评价最高|", 1);
        // drag scrolls the list while the new rows load, as a user might.
        drag(list);
        // Five rows are back with the cheapest seller first.
        idleUntil("cheapest first", () -> loaded(list, 5) && names(list).get(0).equals("沙县小吃"));
        assertEquals("人均最低", shown(sort, R.id.tab3r_paixu_txt));
        // The area filter keeps the sort just chosen and narrows the list to two sellers.
        pick(sort, R.id.tab1, R.id.quyu_gridView_1, "天河区|越秀区|海珠区|", 0);
        idleUntil("Tianhe food", () -> loaded(list, 2));
        assertEquals(Arrays.asList("点都德", "潮汕牛肉火锅"), names(list));
        assertEquals("天河区", shown(sort, R.id.tab1_All_txt));
        // Changing the category keeps the area, so only one entertainment seller in that area is
        // left.
        pick(sort, R.id.tab2, R.id.lv_pop, "美食|娱乐|酒店|电影|", 1);
        drag(list);
        idleUntil("Tianhe fun", () -> loaded(list, 1));
        assertEquals(Arrays.asList("星光KTV"), names(list));
        assertEquals("娱乐", shown(sort, R.id.tab2_yj_txt));

        // The search button on this screen opens the keyword search.
        sort.findViewById(R.id.nearby_search_btn).performClick();
        started(sort, NearbySearchActivity.class);
    }

    /**
     * Keyword search shows the filter bar after its first answer, pages, searches again on Enter
     * from page 1, applies the sort, area and category filters, and opens a shop.
     */
    @Test
    public void keywordSearchListsNarrowsPagesAndOpensShop() {
        HomeAvtivity home = locatedHome();
        home.findViewById(R.id.btn_home_sh).performClick();
        Activity search = Robolectric.buildActivity(NearbySearchActivity.class,
                started(home, NearbySearchActivity.class)).setup().get();
        CustomListView list = (CustomListView) search.findViewById(R.id.search_listview_l);
        EditText box = (EditText) search.findViewById(R.id.S_editText);
        // The filter bar stays hidden until a search has answered.
        assertEquals(View.GONE, search.findViewById(R.id.S_radiogroup).getVisibility());

        box.setText("餐");
        search.findViewById(R.id.btn_search_page).performClick();
        // The first page holds five matches.
        idleUntil("the 餐 sellers", () -> loaded(list, 5));
        assertEquals(Arrays.asList("陶陶居酒家", "点都德", "广州酒家", "潮汕牛肉火锅", "沙县小吃"), names(list));
        View second = row(list, 1);
        assertEquals("人气粤式茶点，金莎红米肠必点。", text(second, R.id.tv_foodAddress));
        // The price per person is shown with a "￥" prefix.
        assertEquals("￥65", text(second, R.id.shop_single_price));
        assertEquals(R.drawable.four_star,
                shadowOf(second.findViewById(R.id.iv_star).getBackground()).getCreatedFromResId());
        // After the answer the filter bar is shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.S_radiogroup).getVisibility());
        list.findViewById(R.id.load_more).performClick();
        // Page 2 adds one more seller.
        idleUntil("the next page", () -> names(list).size() == 6);
        assertEquals("飞扬影城", names(list).get(5));

        // Enter searches once (down and up), and paging starts again from the first page.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idleUntil("the search again", () -> loaded(list, 5));
        list.findViewById(R.id.load_more).performClick();
        // Page 2 brings the same sixth seller again, which shows that paging restarted at page 1.
        idleUntil("page 2 again", () -> names(list).size() == 6);
        assertEquals("飞扬影城", names(list).get(5));

        // Sort choices are offered and applied here as on the category screen.
        pick(search, R.id.S_tab3, R.id.lv_pop, "离我最近|人均最低|评价最高|", 1);
        drag(list);
        idleUntil("cheapest first", () -> loaded(list, 5) && names(list).get(0).equals("沙县小吃"));
        assertEquals("人均最低", shown(search, R.id.S_tab3_No_txt));
        pick(search, R.id.S_tab1, R.id.quyu_gridView_1, "天河区|越秀区|海珠区|", 0);
        // The area filter narrows the result to three sellers.
        idleUntil("Tianhe", () -> loaded(list, 3));
        assertEquals(Arrays.asList("飞扬影城", "点都德", "潮汕牛肉火锅"), names(list));
        assertEquals("天河区", shown(search, R.id.S_tab1_All_txt));
        // The category choice at position 0 is food, which leaves two of the three.
        pick(search, R.id.S_tab2, R.id.lv_pop, "美食|娱乐|酒店|电影|", 0);
        drag(list);
        idleUntil("Tianhe food", () -> loaded(list, 2));
        assertEquals(Arrays.asList("点都德", "潮汕牛肉火锅"), names(list));
        assertEquals("美食", shown(search, R.id.S_tab2_yj_txt));

        // The second row, at position 2 after the header, opens its shop.
        list.performItemClick(row(list, 1), 2, 0);
        Activity shop = Robolectric.buildActivity(ShopDetailActivity.class,
                started(search, ShopDetailActivity.class)).setup().get();
        assertEquals("潮汕牛肉火锅", shown(shop, R.id.shop_name));
    }

    /**
     * A keyword that matches nothing leaves the list empty and shows a "no data" toast, yet the
     * filter bar still appears.
     */
    @Test
    public void keywordMatchingNothingShowsEmptyList() {
        HomeAvtivity home = locatedHome();
        home.findViewById(R.id.btn_home_sh).performClick();
        Activity search = Robolectric.buildActivity(NearbySearchActivity.class,
                started(home, NearbySearchActivity.class)).setup().get();
        CustomListView list = (CustomListView) search.findViewById(R.id.search_listview_l);
        ((EditText) search.findViewById(R.id.S_editText)).setText("火星烤肉");
        search.findViewById(R.id.btn_search_page).performClick();
        // loaded with zero rows means the dialog has closed and no seller row remains.
        idleUntil("the empty answer", () -> loaded(list, 0));
        assertEquals("暂无数据哦", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.S_radiogroup).getVisibility());
    }

    /**
     * When the category endpoint fails, the sort and the next page must close their loading states
     * and empty the list. Filters chosen afterwards still apply once the endpoint is restored.
     */
    @Test
    public void failedCategoryPageClosesItsDialogAndKeepsTheFilters() {
        HomeAvtivity home = locatedHome();
        home.findViewById(R.id.lable_Business_GoodFoods).performClick();
        Activity sort = Robolectric.buildActivity(NearBySortActivity.class,
                started(home, NearBySortActivity.class)).setup().get();
        CustomListView list = (CustomListView) sort.findViewById(R.id.nearby_listview);
        idleUntil("the food sellers", () -> loaded(list, 5));
        // The endpoint is saved so that the finally block can restore it.
        String api = URLS.GET_AREA;
        try {
            URLS.GET_AREA = URLS.BASE + "nosuch?";
            // The sort request fails, and the list is emptied.
            pick(sort, R.id.tab3, R.id.lv_pop, "离我最近|人均最低|评价最高|", 1);
            idleUntil("the failed sort", () -> loaded(list, 0));
            list.findViewById(R.id.load_more).performClick();
            // Load more must give up and hide its footer spinner.
            idleUntil("the failed page", () -> !loadingMore(list));
        } finally {
            URLS.GET_AREA = api;
        }
        // With the endpoint restored, the entertainment category is still applied together with
        // the sort chosen during the failure.
        pick(sort, R.id.tab2, R.id.lv_pop, "美食|娱乐|酒店|电影|", 1);
        idleUntil("the fun sellers", () -> loaded(list, 1));
        assertEquals(Arrays.asList("星光KTV"), names(list));
    }

    /**
     * A failed search closes its dialog, offers no filter choices, stops paging, and runs normally
     * once the endpoint is restored.
     */
    @Test
    public void failedSearchClosesItsDialogAndCanBeRunAgain() {
        HomeAvtivity home = locatedHome();
        home.findViewById(R.id.btn_home_sh).performClick();
        Activity search = Robolectric.buildActivity(NearbySearchActivity.class,
                started(home, NearbySearchActivity.class)).setup().get();
        CustomListView list = (CustomListView) search.findViewById(R.id.search_listview_l);
        ((EditText) search.findViewById(R.id.S_editText)).setText("餐");
        String api = URLS.SEARCH_API;
        try {
            URLS.SEARCH_API = URLS.BASE + "nosuch?";
            search.findViewById(R.id.btn_search_page).performClick();
            // The loading dialog must close although the request failed.
            idleUntil("the failed search", () -> !ShadowDialog.getLatestDialog().isShowing());
            // No answer yet, so no filter choices: the tab opens nothing.
            search.findViewById(R.id.S_tab3).performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            // A load-more tap after the failure must also end with its spinner hidden.
            list.findViewById(R.id.load_more).performClick();
            idleUntil("the failed page", () -> !loadingMore(list));
        } finally {
            URLS.SEARCH_API = api;
        }
        // The same keyword is searched again with the real endpoint and gets its five sellers.
        search.findViewById(R.id.btn_search_page).performClick();
        idleUntil("the 餐 sellers", () -> loaded(list, 5));
    }

    /** The app's launch screen: its home tab locates the user and loads the home page. */
    private static HomeAvtivity locatedHome() {
        // The server is started before MainActivity, whose first tab is home.
        AppTestSupport.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeAvtivity home = (HomeAvtivity) main.getCurrentActivity();
        // The home scroll view is shown only once the home page has loaded.
        idleUntil("the home page", () -> home.findViewById(R.id.home_scorview).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Taps a filter tab, checks the choices its popup offers, and taps one of them. */
    private static void pick(Activity screen, int tab, int listId, String choices, int position) {
        // The tab's popup is read from the application shadow as the latest popup window.
        screen.findViewById(tab).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AdapterView<?> choicesView = (AdapterView<?>) popup.getContentView().findViewById(listId);
        StringBuilder shown = new StringBuilder();
        View chosen = null;
        // Every choice is rendered and its text appended, so the whole list is compared at once.
        // The view at position is kept for the tap.
        for (int i = 0; i < choicesView.getCount(); i++) {
            View item = ((ListAdapter) choicesView.getAdapter()).getView(i, null, choicesView);
            shown.append(allText(item));
            chosen = i == position ? item : chosen;
        }
        assertEquals(choices, shown.toString());
        // Tapping a choice must close the popup, and the screen then requests the filtered list.
        choicesView.performItemClick(chosen, position, 0);
        assertFalse(popup.isShowing());
    }

    /** The loading dialog is gone and the list holds this many rows. */
    private static boolean loaded(CustomListView list, int rows) {
        // The dialog check is needed because the old rows can still match the count before the new
        // reply has arrived.
        return !ShadowDialog.getLatestDialog().isShowing() && names(list).size() == rows;
    }

    /** The footer still shows its spinner, waiting for a page. */
    private static boolean loadingMore(CustomListView list) {
        // The footer's progress view is visible only while a page request is pending.
        return list.findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.VISIBLE;
    }

    /** Drags the list up, as a user scrolls it while the new rows load. */
    private static void drag(CustomListView list) {
        // Down at y 300, then ten moves from 260 to -100 in steps of 40, and an up at -100. The
        // event times run from now+40 to now+400, so the up comes after the last move.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int y = 260; y >= -100; y -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300 - y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 50, -100, 0));
    }

    private static View row(CustomListView list, int index) {
        // Adapter positions count the header views first, so a seller index is shifted past them.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static List<String> names(CustomListView list) {
        List<String> names = new ArrayList<String>();
        // Header and footer views are left out of the count, and a list without an adapter yet
        // counts as empty.
        int rows = list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        for (int i = 0; i < rows; i++) {
            names.add(text(row(list, i), R.id.tv_foodName));
        }
        return names;
    }
}
