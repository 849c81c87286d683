/*
 * Drives the app through Robolectric as a user would. The splash screen starts the tab activity,
 * the home tab loads a city page from a local HTTP server that AppTestSupport starts, and the
 * tests tap the city name, banner, tiles and list rows. Each started activity is then built from
 * its Intent to read what it shows. A java.util.logging handler, attached in @Before and detached
 * in @After, decodes every request the server logs into requests, so assertions can check the
 * exact query the app sent. Some tests repoint static URLS fields and restore them in finally,
 * because those fields outlive a single test.
 */
package com.beltebex.ThreeTab;

import static com.beltebex.AppTestSupport.allText;
import static com.beltebex.AppTestSupport.idleUntil;
import static com.beltebex.AppTestSupport.started;
import static com.beltebex.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beltebex.AdActivity;
import com.beltebex.AppTestSupport;
import com.beltebex.ForUntil.URLS;
import com.beltebex.LogandCity.LogFlashActivity;
import com.beltebex.LogandCity.LogInFirstActivity;
import com.beltebex.MainActivity;
import com.beltebex.NearBySortActivity;
import com.beltebex.SeverDetailActivity;
import com.beltebex.ShopDetailActivity;
import com.beltebex.view.ChildViewPager;
import com.beltebex.view.SideBar;
import com.lorriro.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch, home page, change city, banner, tiles and rows, more tab: run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Held here: a logger nothing holds may be collected, and with it the handler added below. */
    private final Logger serverLog = Logger.getLogger("StandInServer");
    /** The request lines the stand-in server logs, decoded, to see what the app sent. */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    /**
     * Decoding each message as UTF-8 turns percent-escapes back into text, so a query can be
     * compared as CityID=广州市 rather than in escaped bytes.
     */
    private final Handler requestLog = new Handler() {
        @Override
        public void publish(LogRecord record) {
            requests.add(URLDecoder.decode(record.getMessage(), StandardCharsets.UTF_8));
        }

        // Nothing is buffered, so flush and close have nothing to do.
        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void listen() {
        // JUnit makes a new instance per test, so requests starts empty each time; the logger is
        // shared by name, hence the handler must be removed afterwards or old handlers would keep
        // filling stale lists.
        serverLog.addHandler(requestLog);
    }

    @After
    public void stopListening() {
        serverLog.removeHandler(requestLog);
    }

    /**
     * Checks the first page after launch against the server's canned answer: the city label, the
     * exact located request, banner pages and dots, four categories, four tiles and two five-row
     * lists.
     */
    @Test
    public void homePageShowsTheLocatedCitysAnswer() {
        HomeAvtivity home = loadedHome(startMain());
        View page = home.getWindow().getDecorView();
        assertEquals("广州市", text(page, R.id.home_tv_cicty));
        // Passing the whole request list as the message shows everything the app sent if the
        // expected line is missing.
        assertTrue(requests.toString(),
                requests.contains("GET /fujin/api/cityhome?&CityID=广州市&longitude=113.2644&latitude=23.1291"));
        // The request's timer thread does not stay behind in a looper once the answer is handed on.
        idleUntil("the home request to end", () -> Thread.getAllStackTraces().values().stream().noneMatch(
                stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().endsWith("HomeAvtivity$HomeTask"))
                        && Arrays.stream(stack).anyMatch(f -> f.getMethodName().equals("loop"))));

        // There is one dot per banner page, and only the dot at the current item has the selected
        // shape; with two pages, 1 - shown picks the other dot.
        assertEquals(2, ((ChildViewPager) home.findViewById(R.id.home_poster)).getAdapter().getCount());
        LinearLayout dots = (LinearLayout) home.findViewById(R.id.linearlayout_pointers);
        assertEquals(2, dots.getChildCount());
        int shown = ((ChildViewPager) home.findViewById(R.id.home_poster)).getCurrentItem();
        assertEquals(R.drawable.shape_poster_pointer_selected, resOf(dots.getChildAt(shown).getBackground()));
        assertEquals(R.drawable.shape_poster_pointer_unselect, resOf(dots.getChildAt(1 - shown).getBackground()));

        assertEquals("美食|娱乐|酒店|电影|", text(page, R.id.h_GoodFoods_txt) + "|" + text(page, R.id.H_Entertainment_txt)
                + "|" + text(page, R.id.H_Hotel_txt) + "|" + text(page, R.id.H_Movies_txt) + "|");
        // The category icons arrive after the text, so they are polled rather than asserted at
        // once.
        idleUntil("the category icons", () -> ((ImageView) home.findViewById(R.id.h_GoodFoods)).getDrawable() != null
                && ((ImageView) home.findViewById(R.id.H_Movies)).getDrawable() != null);

        // The tiles read 0, 2 / 1, 3 left to right, top to bottom, as the layout places them.
        assertEquals("陶陶居双人早茶|早茶精选|", allText(home.findViewById(R.id.re1)));
        assertEquals("欢唱K歌|星光KTV小包|", allText(home.findViewById(R.id.re2)));
        assertEquals("粤菜名店|广州酒家文昌鸡|", allText(home.findViewById(R.id.re3)));
        assertEquals("周末观影|飞扬影城39元|", allText(home.findViewById(R.id.re4)));

        ListView serves = (ListView) home.findViewById(R.id.home_listView_1);
        assertEquals(5, serves.getAdapter().getCount());
        // Row text is compared as allText gives it, each text followed by a bar: title, distance,
        // description, price.
        assertEquals("陶陶居双人早茶套餐|402m|虾饺、烧卖、叉烧包、凤爪，配普洱一壶。|￥128|", row(serves, 0));
        assertEquals("欢唱三小时小包|6.7km|小包三小时，含果盘一份。|￥168|", row(serves, 4));

        ListView sellers = (ListView) home.findViewById(R.id.home_shop_listView);
        assertEquals(5, sellers.getAdapter().getCount());
        View first = sellers.getAdapter().getView(0, null, sellers);
        assertEquals("陶陶居酒家|402m|百年老字号茶楼，虾饺烧卖远近闻名。|80元|", allText(first));
        // The rating is checked through the drawable the star strip was inflated from: five stars
        // on the first seller, four on the third.
        assertEquals(R.drawable.five_star, resOf(first.findViewById(R.id.iv_star).getBackground()));
        View third = sellers.getAdapter().getView(2, null, sellers);
        assertEquals("飞扬影城|5.8km|IMAX巨幕影厅，杜比全景声。|45元|", allText(third));
        assertEquals(R.drawable.four_star, resOf(third.findViewById(R.id.iv_star).getBackground()));
    }

    /**
     * Opens the city picker three times and leaves it by a list row, the located-city label and a
     * hot-city cell, checking that each choice reloads the home page for that city.
     */
    @Test
    public void changeCityFiltersJumpsAndEachPickReloadsHome() {
        HomeAvtivity home = loadedHome(startMain());

        Intent asked = openPicker(home);
        LogInFirstActivity picker = Robolectric.buildActivity(LogInFirstActivity.class, asked).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.country_lvcountry);
        // The hot grid heads the list, so it is there once the list is.
        idleUntil("the city list", () -> list.getAdapter() != null);
        GridView hot = (GridView) picker.findViewById(R.id.country_lvcountry1);
        idleUntil("the located city", () -> text(picker.getWindow().getDecorView(), R.id.city_tv).equals("广州市"));
        // Grouped under pinyin letters, each letter heading its first city. (长沙 is left out: its
        // first character reads both chang and zhang.)
        String all = rows(list);
        assertTrue(all, all.startsWith("B|北京市|G|广州市|S|上海市|深圳市|W|武汉市|"));
        // Six city rows beyond the header: the five asserted above plus the one the prefix check
        // leaves out.
        assertEquals(6, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("广州市|北京市|上海市|", rows(hot));

        EditText filter = (EditText) picker.findViewById(R.id.filter_edit);
        // A pinyin prefix keeps only the S group and hides the hot grid; a character matches
        // directly; a string matching nothing empties the list; clearing the text restores the
        // full list and shows the grid again.
        filter.setText("sh");
        assertEquals("S|上海市|深圳市|", rows(list));
        assertEquals(View.GONE, hot.getVisibility());
        filter.setText("武");
        assertEquals("W|武汉市|", rows(list));
        filter.setText("xyz");
        assertEquals("", rows(list));
        filter.setText("");
        assertEquals(all, rows(list));
        assertEquals(View.VISIBLE, hot.getVisibility());

        SideBar bar = (SideBar) picker.findViewById(R.id.sidrbar);
        // The y position is 22.5/27 of the bar's height, the middle of the 23rd of 27 equal bands,
        // which the next assertion shows as W.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() * 22.5f / 27);
        assertEquals("W", text(picker.getWindow().getDecorView(), R.id.show_city_py));
        // Touching a letter that has cities moves the list selection to that group's first city.
        assertEquals(positionOf(list, "武汉市"), list.getSelectedItemPosition());
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() * 22.5f / 27);
        // A letter no city starts with leaves the list where it is.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() * 0.5f / 27);
        assertEquals("A", text(picker.getWindow().getDecorView(), R.id.show_city_py));
        assertEquals(positionOf(list, "武汉市"), list.getSelectedItemPosition());
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() * 0.5f / 27);

        // A list row: 北京市 (its position counts the header).
        int beijing = positionOf(list, "北京市");
        // positionOf counts the header, and the adapter wraps the header too, so the same index
        // serves for getView and the click position.
        list.performItemClick(list.getAdapter().getView(beijing, null, list), beijing, beijing);
        // The picker must have finished; its result code and Intent are then delivered to the home
        // page by hand.
        returnTo(home, asked, picker);
        idleUntil("Beijing's page", () -> text(home.getWindow().getDecorView(), R.id.mian_title_txt_1).equals("京味美食"));
        assertEquals("北京市", text(home.getWindow().getDecorView(), R.id.home_tv_cicty));
        // A picked city is fetched from the home path by city id, still carrying the located
        // coordinates, while the first load used the cityhome path with the city name.
        assertTrue(requests.toString(), requests.contains("GET /fujin/api/home?&CityID=2&longitude=113.2644&latitude=23.1291"));

        // The located city takes the page back to Guangzhou.
        asked = openPicker(home);
        LogInFirstActivity again = Robolectric.buildActivity(LogInFirstActivity.class, asked).setup().get();
        idleUntil("the located city", () -> text(again.getWindow().getDecorView(), R.id.city_tv).equals("广州市"));
        // Tapping the located city label is the second way out of the picker.
        again.findViewById(R.id.city_tv).performClick();
        returnTo(home, asked, again);
        idleUntil("Guangzhou's page", () -> text(home.getWindow().getDecorView(), R.id.mian_title_txt_1).equals("早茶精选"));
        assertEquals("广州市", text(home.getWindow().getDecorView(), R.id.home_tv_cicty));

        // A hot city: 北京市, the second cell.
        asked = openPicker(home);
        LogInFirstActivity third = Robolectric.buildActivity(LogInFirstActivity.class, asked).setup().get();
        ListView list3 = (ListView) third.findViewById(R.id.country_lvcountry);
        idleUntil("the hot cities", () -> list3.getAdapter() != null);
        GridView hot3 = (GridView) third.findViewById(R.id.country_lvcountry1);
        // Index 1 is the second hot cell, which the grid contents asserted earlier show as 北京市.
        hot3.performItemClick(hot3.getAdapter().getView(1, null, hot3), 1, 1);
        returnTo(home, asked, third);
        idleUntil("Beijing's page", () -> text(home.getWindow().getDecorView(), R.id.mian_title_txt_1).equals("京味美食"));
        assertEquals("北京市", text(home.getWindow().getDecorView(), R.id.home_tv_cicty));
    }

    /**
     * Checks that a drag starts nothing, that the banner turns and wraps by itself, and that a tap
     * opens a seller page or a web page depending on the ad shown.
     */
    @Test
    public void bannerTapOpensTheAdPageOrItsSeller() {
        HomeAvtivity home = loadedHome(startMain());
        ChildViewPager pager = (ChildViewPager) home.findViewById(R.id.home_poster);

        // A drag is no tap.
        touch(pager, MotionEvent.ACTION_DOWN, 100, 20);
        touch(pager, MotionEvent.ACTION_MOVE, 10, 20);
        touch(pager, MotionEvent.ACTION_UP, 10, 20);
        assertNull(shadowOf(home).getNextStartedActivity());

        // The banner turns by itself: the second ad is a seller's, the first (after it wraps
        // around) a web page's; the dot of the ad shown lights up.
        LinearLayout dots = (LinearLayout) home.findViewById(R.id.linearlayout_pointers);
        // The banner advances with no touch; polling waits for it rather than sleeping a fixed
        // time.
        idleUntil("the banner to turn", () -> pager.getCurrentItem() == 1);
        assertEquals(R.drawable.shape_poster_pointer_unselect, resOf(dots.getChildAt(0).getBackground()));
        assertEquals(R.drawable.shape_poster_pointer_selected, resOf(dots.getChildAt(1).getBackground()));
        tap(pager);
        // The ad on page 1 belongs to a seller, so the tap starts ShopDetailActivity for 陶陶居酒家.
        assertEquals("陶陶居酒家", shopName(started(home, ShopDetailActivity.class)));

        idleUntil("the banner to wrap around", () -> pager.getCurrentItem() == 0);
        assertEquals(R.drawable.shape_poster_pointer_selected, resOf(dots.getChildAt(0).getBackground()));
        tap(pager);
        // The ad on page 0 is a web page; AdActivity is built from the started Intent and its
        // WebView's last loaded URL is compared.
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, started(home, AdActivity.class)).setup().get();
        assertEquals("http://127.0.0.1/fujin/api/shareshop?id=8",
                shadowOf((WebView) ad.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Category tiles, recommend tiles, service rows and seller rows each start their own screen;
     * each Intent is built into its activity to read what it shows.
     */
    @Test
    public void tilesAndRowsOpenTheirScreens() {
        HomeAvtivity home = loadedHome(startMain());

        home.findViewById(R.id.lable_operation_Entertainment).performClick();
        // A category tile opens NearBySortActivity with that category's title in its header.
        assertEquals("娱乐", categoryShown(started(home, NearBySortActivity.class)));
        home.findViewById(R.id.lable_Movies).performClick();
        assertEquals("电影", categoryShown(started(home, NearBySortActivity.class)));

        // Each recommend tile opens the seller it shows: 星光KTV小包, 广州酒家文昌鸡.
        home.findViewById(R.id.re2).performClick();
        assertEquals("星光KTV", shopName(started(home, ShopDetailActivity.class)));
        home.findViewById(R.id.re3).performClick();
        assertEquals("广州酒家", shopName(started(home, ShopDetailActivity.class)));

        ListView serves = (ListView) home.findViewById(R.id.home_listView_1);
        // Service row 2 opens SeverDetailActivity, showing the seller and the detail text of that
        // service.
        serves.performItemClick(serves.getAdapter().getView(2, null, serves), 2, 2);
        SeverDetailActivity serve = Robolectric.buildActivity(SeverDetailActivity.class,
                started(home, SeverDetailActivity.class)).setup().get();
        assertEquals("飞扬影城", text(serve.getWindow().getDecorView(), R.id.server_shangjia_title));
        assertEquals("全场2D影片通用。", text(serve.getWindow().getDecorView(), R.id.product_detail));

        ListView sellers = (ListView) home.findViewById(R.id.home_shop_listView);
        // Seller row 1 opens ShopDetailActivity for 广州酒家.
        sellers.performItemClick(sellers.getAdapter().getView(1, null, sellers), 1, 1);
        assertEquals("广州酒家", shopName(started(home, ShopDetailActivity.class)));
    }

    @Test
    public void moreTabShowsTheServersMorePage() {
        MainActivity main = startMain();
        main.findViewById(R.id.Tab_more).performClick();
        // The tab host's current activity is the more page once its tab has been clicked.
        MoreActivity more = (MoreActivity) main.getCurrentActivity();
        assertEquals("更多", text(more.getWindow().getDecorView(), R.id.tv_titleName));
        assertEquals("http://127.0.0.1/fujin/api/more?",
                shadowOf((WebView) more.findViewById(R.id.homewebView1)).getLastLoadedUrl());
    }

    /**
     * Serves two hand-made answers with fewer tiles and categories than the page has slots,
     * checking that the slots given are filled and that taps on empty ones start nothing.
     */
    @Test
    public void shortAnswersFillWhatTheyHoldAndLeaveTheRestIdle() throws Exception {
        // The tile's JSON object is left open so it can be closed by the seller object or by a
        // bare closing brace.
        String tile = "{\"id\":\"1\",\"title\":\"早茶\",\"title_sub\":\"点心\",\"type\":\"1\",\"image\":\"t.png\"";
        String seller = ",\"seller\":{\"seller_id\":\"1\",\"seller_images\":[],\"image\":[]}}";
        // One tile and one category; then a tile without its seller and no categories at all.
        HttpServer answers = answering(
                "{\"fileurl\":\"\",\"data\":{\"recommend\":[" + tile + seller + "],"
                        + "\"CategoryList\":[{\"category_id\":\"1\",\"category_image\":\"c.png\",\"category_title\":\"美食\"}]}}",
                "{\"data\":{\"recommend\":[" + tile + "}]}}");
        // The originals are kept so finally can restore them; the fields are static and shared by
        // the other tests.
        String located = URLS.GET_CITY_HOME_URL;
        String picked = URLS.HOME_URL;
        try {
            // /0 answers the first body for the located city, and /1 the second body for a picked
            // city, as answering maps the path to an index.
            URLS.GET_CITY_HOME_URL = "http://127.0.0.1:" + answers.getAddress().getPort() + "/0?";
            URLS.HOME_URL = "http://127.0.0.1:" + answers.getAddress().getPort() + "/1?";
            HomeAvtivity home = loadedHome(startMain());
            // The first answer has one tile and one category, shown in the first slots.
            assertEquals("早茶", text(home.getWindow().getDecorView(), R.id.mian_title_txt_1));
            assertEquals("美食", text(home.getWindow().getDecorView(), R.id.h_GoodFoods_txt));
            // A category or a tile past the end of its list opens nothing.
            home.findViewById(R.id.lable_Movies).performClick();
            // Neither the fourth category nor the second tile exists in the answer, so neither tap
            // may start an activity.
            home.findViewById(R.id.re2).performClick();
            assertNull(shadowOf(home).getNextStartedActivity());

            // The picker's result is built by hand instead of running the picker: result code 1
            // with the what, cityName and cityID extras.
            shadowOf(home).receiveResult(openPicker(home), 1,
                    new Intent().putExtra("what", 1).putExtra("cityName", "北京市").putExtra("cityID", "2"));
            // The loading dialog closing shows that the second answer has been handled.
            idleUntil("the second answer", () -> !ShadowDialog.getLatestDialog().isShowing());
            // The second answer has no categories, so even the first category slot opens nothing.
            home.findViewById(R.id.lable_Business_GoodFoods).performClick();
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            URLS.GET_CITY_HOME_URL = located;
            URLS.HOME_URL = picked;
            // stop(0) closes the server at once, without waiting for open exchanges.
            answers.stop(0);
        }
    }

    /**
     * Points the city list and the home page at paths the server does not have, and checks that
     * each failure shows its notice and closes its loading dialog.
     */
    @Test
    public void homePageOrCityListThatFailsClosesItsDialogWithANotice() {
        AppTestSupport.startServer();
        String cities = URLS.GET_CITY;
        String located = URLS.GET_CITY_HOME_URL;
        try {
            URLS.GET_CITY = cities + "/none";
            // The picker is built directly with the extra, with no home page behind it, so only
            // the city list request runs.
            Robolectric.buildActivity(LogInFirstActivity.class, new Intent().putExtra("isLogFlashActivity", "")).setup();
            idleUntil("the notice", () -> "城市列表加载失败,请检查你的网络是否连接！".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            URLS.GET_CITY_HOME_URL = URLS.BASE + "none?";
            // loadedHome is not used here: it waits for the scroll view to show, which a failed
            // load never does.
            HomeAvtivity home = (HomeAvtivity) startMain().getCurrentActivity();
            idleUntil("the notice", () -> "首页加载失败,请检查你的网络是否连接！".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // After a failed load the page body stays hidden.
            assertEquals(View.GONE, home.findViewById(R.id.home_scorview).getVisibility());
        } finally {
            URLS.GET_CITY = cities;
            URLS.GET_CITY_HOME_URL = located;
        }
    }

    // ---- helpers

    /** A server on a free port whose path /N answers the N-th body. */
    private static HttpServer answering(String... bodies) throws Exception {
        // Port 0 makes the system choose a free port; the real port is read back through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path after the slash is the body's index: /1 answers bodies[1]. A path that is
            // not a number throws inside the handler, and no body is sent.
            byte[] body = bodies[Integer.parseInt(exchange.getRequestURI().getPath().substring(1))]
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is the byte count, not the character count, because each Chinese
            // character takes several bytes in UTF-8.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Launches the way a user does, from the splash screen, and returns the tab activity it opens.
     */
    private static MainActivity startMain() {
        AppTestSupport.startServer();
        // AppTestSupport.startServer is called again here, so every test that starts the app has
        // the server running.
        LogFlashActivity flash = Robolectric.buildActivity(LogFlashActivity.class).setup().get();
        // The splash thread posts the start to the UI thread, then finishes: wait for both.
        idleUntil("the splash to open the tabs",
                () -> flash.isFinishing() && shadowOf(flash).peekNextStartedActivity() != null);
        // The splash only records the Intent; MainActivity is built from it.
        return Robolectric.buildActivity(MainActivity.class, started(flash, MainActivity.class)).setup().get();
    }

    /**
     * Returns the home tab once its scroll view has been made visible, which happens only after
     * the page's answer has been shown.
     */
    private static HomeAvtivity loadedHome(MainActivity main) {
        HomeAvtivity home = (HomeAvtivity) main.getCurrentActivity();
        idleUntil("the home page", () -> home.findViewById(R.id.home_scorview).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Taps the home city name; returns the Intent that opened the city picker. */
    private static Intent openPicker(HomeAvtivity home) {
        home.findViewById(R.id.home_tv_cicty).performClick();
        return started(home, LogInFirstActivity.class);
    }

    /** Hands the picker's result back to the home page, as Android does when the picker closes. */
    private static void returnTo(HomeAvtivity home, Intent asked, Activity picker) {
        // The picker must have closed itself; otherwise there is no result to hand back.
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String shopName(Intent intent) {
        Activity shop = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        return text(shop.getWindow().getDecorView(), R.id.shop_name);
    }

    private static String categoryShown(Intent intent) {
        Activity sort = Robolectric.buildActivity(NearBySortActivity.class, intent).setup().get();
        return text(sort.getWindow().getDecorView(), R.id.tab2_yj_txt);
    }

    private static String row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the text read is the row's
        // own.
        return allText(list.getAdapter().getView(position, null, list));
    }

    /** What each row of a list or grid shows (header rows left out). */
    private static String rows(android.widget.AbsListView list) {
        ListAdapter adapter = list.getAdapter();
        // Only ListView has header rows; a GridView starts at index 0.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        StringBuilder sb = new StringBuilder();
        for (int i = headers; i < adapter.getCount(); i++) {
            sb.append(allText(adapter.getView(i, null, list)));
        }
        return sb.toString();
    }

    /** The list position (header rows counted) of the row that shows the text. */
    private static int positionOf(ListView list, String shown) {
        // The search starts past the headers, but the index returned still counts them, matching
        // the positions the list itself uses.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (row(list, i).contains(shown)) {
                return i;
            }
        }
        return -1;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and up share one timestamp; the helper sends a single event per call.
        long now = SystemClock.uptimeMillis();
        // A meta state of 0 means no modifier keys are held.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycling returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    /**
     * A 1 px move stays within touch slop, so this counts as a tap, unlike the 90 px drag in the
     * banner test.
     */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 40, 20);
        touch(view, MotionEvent.ACTION_UP, 41, 20);
    }

    private static int resOf(android.graphics.drawable.Drawable drawable) {
        // Robolectric records the resource id a drawable was inflated from; comparing that id is
        // how backgrounds are told apart.
        return shadowOf(drawable).getCreatedFromResId();
    }
}
