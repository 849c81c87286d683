/*
 * Drives the shop and service detail screens under Robolectric against the local server that
 * AppTestSupport starts, reaching each screen the way a user does: from the home lists, the
 * banner, a recommend tile, search or favourites. Each route taps the list row whose rendered text
 * matches and takes the Intent that tap started. It then builds the next activity from that Intent
 * and waits with idleUntil for its asynchronous loads before asserting. Some tests log in through
 * the user tab first. Two tests point static URLS endpoints at a missing path and restore them in
 * finally, because those fields are shared by every test in the run.
 */
package com.beltebex;

import static com.beltebex.AppTestSupport.allText;
import static com.beltebex.AppTestSupport.idleUntil;
import static com.beltebex.AppTestSupport.shown;
import static com.beltebex.AppTestSupport.started;
import static com.beltebex.AppTestSupport.tapForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.beltebex.ForUntil.HttpUtil;
import com.beltebex.ForUntil.SharedUtil;
import com.beltebex.ForUntil.URLS;
import com.beltebex.Storup.MyStroeMain;
import com.beltebex.ThreeTab.HomeAvtivity;
import com.beltebex.UserCenter.SubmitordersActivity;
import com.beltebex.view.ChildViewPager;
import com.lorriro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Shop and service details, reviews, pictures, favourites, share, order and locate. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /** The second demo user; these tests favourite and order only as this user. */
    private static final String USER = "13900139000";

    /**
     * A shop detail is opened from four starters: a home seller row, the recommend tile, the
     * banner ad and a search result. Each must fill the same fields for its seller.
     */
    @Test
    public void shopDetailShowsTheSellerAsEachStarterOpensIt() {
        // The server is started before MainActivity is built, and the home tab waits until its
        // lists have adapters.
        HomeAvtivity home = home(openApp());

        // "Server" 2: a seller row of the home page.
        ShopDetailActivity shop = shop(tapRow(home, list(home, R.id.home_shop_listView), "陶陶居酒家", ShopDetailActivity.class));
        // details joins the six text fields with "|", so one mismatch shows which field differs.
        assertEquals("陶陶居酒家|广州市越秀区第十甫路20号|020-81396111|http://www.seller1.example.com"
                + "|service@seller1.example.com|百年老字号茶楼，虾饺烧卖远近闻名。", details(shop));
        // The shadow records the resource a background was inflated from, which is how the star
        // rating is read back.
        assertEquals(R.drawable.five_star, shadowOf(shop.findViewById(R.id.iv_star).getBackground()).getCreatedFromResId());
        // Three pictures means three pager pages, three dots and three gallery items, plus the
        // swipe check in assertPictures.
        assertPictures(shop, 3);
        assertEquals(2, list(shop, R.id.shop_Goods_list).getAdapter().getCount());
        // A goods row opens the service screen marked with isServer 2; the 0 default would show if
        // the extra were missing.
        assertEquals(2, tapRow(shop, list(shop, R.id.shop_Goods_list), "招牌虾饺皇", SeverDetailActivity.class).getIntExtra("isServer", 0));
        Gallery gallery = (Gallery) shop.findViewById(R.id.shop_gallery);
        // Tapping the gallery's selected item starts the picture viewer with every path of the
        // shop, in gallery order.
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        assertArrayEquals(new String[] {"shop/1_1.jpg", "shop/1_2.jpg", "shop/1_3.jpg"},
                started(shop, PicSeeActivity.class).getStringArrayExtra("imgs"));

        // "Server" 4: the recommend tile re2 ("Serverq" 2) shows and opens the third entry.
        View tile = home.findViewById(R.id.re2);
        // The tile's own text is checked before it is tapped, so the check covers what it shows as
        // well as what it opens.
        assertTrue(allText(tile).contains("星光KTV小包"));
        tile.performClick();
        // started returns the Intent of the screen the tile asked for; shop builds that screen and
        // waits for its goods list.
        shop = shop(started(home, ShopDetailActivity.class));
        assertEquals("星光KTV|广州市天河区天河路228号|020-38856789|http://www.seller7.example.com"
                + "|service@seller7.example.com|大中小包房齐全，音响一流。", details(shop));
        assertPictures(shop, 2);

        // "Server" 5: a tap on the banner's seller ad.
        shop = bannerShop(home);
        // The banner route marks its Intent with Server 5, which sets it apart from the row route
        // that opens the same seller.
        assertEquals(5, shop.getIntent().getIntExtra("Server", 0));
        assertEquals("陶陶居酒家|广州市越秀区第十甫路20号|020-81396111|http://www.seller1.example.com"
                + "|service@seller1.example.com|百年老字号茶楼，虾饺烧卖远近闻名。", details(shop));
        assertPictures(shop, 3);

        // A search row: seller 6 has no pictures, so the shop shows none (and no broken one).
        home.findViewById(R.id.btn_home_sh).performClick();
        // The search screen is built from the Intent the home search button started.
        NearbySearchActivity search = Robolectric.buildActivity(NearbySearchActivity.class,
                started(home, NearbySearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.S_editText)).setText("沙县");
        search.findViewById(R.id.btn_search_page).performClick();
        ListView found = list(search, R.id.search_listview_l);
        // The count includes the list's header and footer views, so only a real result row ends
        // the wait.
        idleUntil("the search result", () -> found.getCount() > found.getHeaderViewsCount() + found.getFooterViewsCount());
        shop = shop(tapRow(search, found, "沙县小吃", ShopDetailActivity.class));
        assertEquals("沙县小吃", shown(shop, R.id.shop_name));
        // With zero pictures, assertPictures checks the three counts and skips the swipe, which
        // needs at least two pages.
        assertPictures(shop, 0);
        // The goods row is rendered straight from the adapter with no parent, so the check does
        // not depend on layout.
        assertTrue(allText(list(shop, R.id.shop_Goods_list).getAdapter().getView(0, null, null)).contains("拌面扁食套餐"));
    }

    /**
     * The service detail is reached three ways: a home service row, a shop's goods row, and a
     * service saved in favourites. Each fills seller, address, prices, text and gallery.
     */
    @Test
    public void serviceDetailShowsPagesOneTwoAndThree() {
        MainActivity main = openApp();
        // The demo user, only to read its demo service favourite for page 3.
        logIn(main, "13800138000", "123456");
        HomeAvtivity home = home(main);

        // The first home list holds services; tapping a row there goes straight to
        // SeverDetailActivity.
        SeverDetailActivity one = service(tapRow(home, list(home, R.id.home_listView_1), "广州酒家文昌鸡", SeverDetailActivity.class));
        assertService(one, "广州酒家|广州市越秀区文昌南路2号|¥85元|¥98元|皮爽肉滑的招牌文昌鸡，整只。|需提前两小时预订。", 3);

        ShopDetailActivity shop = shop(tapRow(home, list(home, R.id.home_shop_listView), "陶陶居酒家", ShopDetailActivity.class));
        SeverDetailActivity two = service(tapRow(shop, list(shop, R.id.shop_Goods_list), "招牌虾饺皇", SeverDetailActivity.class));
        // The expected string follows the field order in assertService: seller, address, price,
        // old price, introduction, notice.
        assertService(two, "陶陶居酒家|广州市越秀区第十甫路20号|¥32元|¥38元|每笼四只，鲜虾整只入馅。|堂食专用。", 3);

        ((RadioButton) main.findViewById(R.id.Tab_user)).performClick();
        Activity user = main.getCurrentActivity();
        user.findViewById(R.id.User_my_storup).performClick();
        // The favourites screen is built from the Intent the my-favourites entry started.
        MyStroeMain favourites = Robolectric.buildActivity(MyStroeMain.class, started(user, MyStroeMain.class)).setup().get();
        ListView serves = list(favourites, R.id.lv_public);
        // The favourites list fills asynchronously, so its adapter is null until the reply
        // arrives.
        idleUntil("the favourite services", () -> serves.getAdapter() != null);
        SeverDetailActivity three = service(tapRow(favourites, serves, "陶陶居双人早茶套餐", SeverDetailActivity.class));
        // Each route's price text is pinned exactly as that screen renders it.
        assertService(three, "陶陶居酒家|广州市越秀区第十甫路20号|¥98元|￥128|虾饺、烧卖、叉烧包、凤爪，配普洱一壶。|需提前一天预约，周末通用。", 3);
    }

    /**
     * A service with reviews lists them and hides the "none" label. A service without reviews
     * shows a zero count, shows the label and hides the list.
     */
    @Test
    public void reviewsListTheServicesReviewsOrSayThereAreNone() {
        HomeAvtivity home = home(openApp());
        SeverDetailActivity service = service(tapRow(home, list(home, R.id.home_listView_1), "广州酒家文昌鸡", SeverDetailActivity.class));
        SeverAcessActivity reviews = reviews(service);
        ListView rows = list(reviews, R.id.lv_acess);
        // The header count on the detail screen must equal the number of rows the reviews screen
        // lists.
        assertEquals("共" + rows.getAdapter().getCount() + "条评价", shown(service, R.id.tv_number));
        // rowShowing finds the index, and the row is then rendered afresh so its exact text and
        // star can be read.
        View row = rows.getAdapter().getView(rowShowing(rows, "文昌鸡很嫩，服务也周到。"), null, rows);
        // allText ends each text with "|", so the trailing bar marks the row's last, empty text
        // view.
        assertEquals("138****8000|2015-03-11 20:15:00|文昌鸡很嫩，服务也周到。|", allText(row));
        assertEquals(R.drawable.five_star, shadowOf(row.findViewById(R.id.iv_star1).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, reviews.findViewById(R.id.tv_wu).getVisibility());

        ShopDetailActivity shop = shop(tapRow(home, list(home, R.id.home_shop_listView), "陶陶居酒家", ShopDetailActivity.class));
        service = service(tapRow(shop, list(shop, R.id.shop_Goods_list), "招牌虾饺皇", SeverDetailActivity.class));
        // The count reads zero before the reviews screen is opened at all.
        assertEquals("共0条评价", shown(service, R.id.tv_number));
        reviews = reviews(service);
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.tv_wu).getVisibility());
        // The list itself is hidden, not just left empty.
        assertEquals(View.GONE, reviews.findViewById(R.id.lv_acess).getVisibility());
    }

    /**
     * The picture viewer gets the shop's picture paths, and once its bitmap loads it scales the
     * image to the screen width and centres it vertically.
     */
    @Test
    public void picturesShowWhatTheyWereGivenFittedToTheScreen() {
        HomeAvtivity home = home(openApp());
        ShopDetailActivity shop = shop(tapRow(home, list(home, R.id.home_shop_listView), "点都德", ShopDetailActivity.class));
        Gallery gallery = (Gallery) shop.findViewById(R.id.shop_gallery);
        gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
        PicSeeActivity pictures = Robolectric.buildActivity(PicSeeActivity.class, started(shop, PicSeeActivity.class)).setup().get();

        Gallery shownPictures = (Gallery) pictures.findViewById(R.id.pic_see_gallery);
        // The viewer's gallery adapter holds the paths it was given, as strings, in order.
        assertEquals(2, shownPictures.getAdapter().getCount());
        assertEquals("shop/2_2.jpg", shownPictures.getAdapter().getItem(1));
        // The picture switches to the MATRIX scale type once its bitmap has loaded.
        idleUntil("the picture", () -> shownPictures.getSelectedView() != null
                && ((ImageView) shownPictures.getSelectedView()).getScaleType() == ImageView.ScaleType.MATRIX);
        // After the wait, the selected view is the loaded picture.
        ImageView picture = (ImageView) shownPictures.getSelectedView();
        // The bitmap's intrinsic bounds are mapped through the image matrix to get the rectangle
        // where it is drawn.
        RectF drawn = new RectF(0, 0, picture.getDrawable().getIntrinsicWidth(), picture.getDrawable().getIntrinsicHeight());
        picture.getImageMatrix().mapRect(drawn);
        assertEquals(pictures.getWindow().getDecorView().getWidth(), picture.getWidth());
        // The drawn width equals the view width. A 300x200 bitmap in a 480-wide view scales by
        // 1.6, to 480x320.
        assertEquals(picture.getWidth(), drawn.width(), 0.5);
        // Equal margins above and below mean vertical centring. In an 800-high view that 320-high
        // image has top 240 and bottom 560, and 800 - 560 = 240.
        assertEquals(picture.getHeight() - drawn.bottom, drawn.top, 0.5);
        // A negative top would mean the scaled image is taller than the view and cropped.
        assertTrue(drawn.top >= 0);
    }

    /**
     * A favourite tap needs a login. Logged out, the shop and service screens each show their own
     * refusal. Logged in, the first tap saves and the second reports that the item is already
     * saved.
     */
    @Test
    public void favouritesAreSavedOnceWhenLoggedInAndAskToLogInOtherwise() {
        MainActivity main = openApp();
        HomeAvtivity home = home(main);
        // The Intents are kept so that fresh screens can be built from them after the login.
        Intent shopIntent = tapRow(home, list(home, R.id.home_shop_listView), "点都德", ShopDetailActivity.class);
        ShopDetailActivity shop = shop(shopIntent);
        Intent serviceIntent = tapRow(shop, list(shop, R.id.shop_Goods_list), "点都德四人茶点套餐", SeverDetailActivity.class);
        // tapForToast taps the view and expects this toast text.
        tapForToast(shop.findViewById(R.id.iv_titleCollect), "请先登录");
        tapForToast(service(serviceIntent).findViewById(R.id.iv_titleCollect), "收藏失败,请检查您是否已登录");

        // The login is stored through SharedUtil, so screens built after this line see the user.
        logIn(main, USER, "654321");
        // The shop is built again from the same Intent so that it starts up already logged in.
        View collectShop = shop(shopIntent).findViewById(R.id.iv_titleCollect);
        tapForToast(collectShop, "收藏成功");
        // The duplicate message depends on the server already holding the favourite that the
        // previous tap saved.
        tapForToast(collectShop, "您已经收藏过啦！");
        View collectService = service(serviceIntent).findViewById(R.id.iv_titleCollect);
        tapForToast(collectService, "收藏成功");
        tapForToast(collectService, "您已经收藏过啦！");
    }

    /**
     * With the service list, favourite and review endpoints failing, each request must close its
     * loading dialog, the screens must keep running, and the reviews screen must fall back to its
     * "none" label.
     */
    @Test
    public void failingRequestsCloseTheLoadingDialogAndCrashNothing() {
        HomeAvtivity home = home(openApp());
        Intent shopIntent = tapRow(home, list(home, R.id.home_shop_listView), "点都德", ShopDetailActivity.class);
        ShopDetailActivity shop = shop(shopIntent);
        SeverDetailActivity service = service(tapRow(shop, list(shop, R.id.shop_Goods_list), "点都德四人茶点套餐", SeverDetailActivity.class));
        // The originals are saved first, because URLS fields are static and later tests need the
        // real endpoints.
        String shopApi = URLS.SHOP_API, storeApi = URLS.ADD_STROE_API, reviewsApi = URLS.ACESS_API;
        try {
            URLS.SHOP_API = URLS.BASE + "nosuch?";
            URLS.ADD_STROE_API = URLS.BASE + "nosuch?";
            // An error reply, with no "data" in it.
            URLS.ACESS_API = storeApi;
            // A second ShopDetailActivity is built from the same Intent, so its service-list
            // request goes to the missing path.
            Robolectric.buildActivity(ShopDetailActivity.class, shopIntent).setup();
            // The latest dialog is the loading dialog that request showed; it must be dismissed
            // although no data came.
            idleUntil("the failed service list", () -> !ShadowDialog.getLatestDialog().isShowing());
            // The favourite tap now calls the missing path.
            shop.findViewById(R.id.iv_titleCollect).performClick();
            idleUntil("the failed shop favourite", () -> !ShadowDialog.getLatestDialog().isShowing());
            service.findViewById(R.id.iv_titleCollect).performClick();
            idleUntil("the failed service favourite", () -> !ShadowDialog.getLatestDialog().isShowing());
            // The reviews request gets the favourite endpoint's error reply, which has no "data",
            // and the screen shows "none".
            assertEquals(View.VISIBLE, reviews(service).findViewById(R.id.tv_wu).getVisibility());
        } finally {
            URLS.SHOP_API = shopApi;
            URLS.ADD_STROE_API = storeApi;
            URLS.ACESS_API = reviewsApi;
        }
    }

    /**
     * Share starts an ACTION_SEND Intent whose subject is the title and whose text is the
     * introduction, a space and the share link with the id.
     */
    @Test
    public void shareHandsTitleTextAndLinkToTheShareSheet() {
        HomeAvtivity home = home(openApp());
        ShopDetailActivity shop = shop(tapRow(home, list(home, R.id.home_shop_listView), "陶陶居酒家", ShopDetailActivity.class));
        shop.findViewById(R.id.iv_titleShare).performClick();
        // Seller 1's link ends in id=1 after the SHARE_SHOP prefix.
        assertShared(shop, "陶陶居酒家", "百年老字号茶楼，虾饺烧卖远近闻名。 " + URLS.SHARE_SHOP + "id=1");
        ShopDetailActivity fromBanner = bannerShop(home);
        fromBanner.findViewById(R.id.iv_titleShare).performClick();
        // The banner route must share the same seller exactly as the row route does.
        assertShared(fromBanner, "陶陶居酒家", "百年老字号茶楼，虾饺烧卖远近闻名。 " + URLS.SHARE_SHOP + "id=1");

        SeverDetailActivity service = service(tapRow(home, list(home, R.id.home_listView_1), "广州酒家文昌鸡", SeverDetailActivity.class));
        service.findViewById(R.id.iv_titleShare).performClick();
        // A service shares its seller's name with the service title in parentheses, and its link
        // uses the service id.
        assertShared(service, "广州酒家(广州酒家文昌鸡)", "皮爽肉滑的招牌文昌鸡，整只。 " + URLS.SHARE_SERVICE + "id=1041");
    }

    /**
     * The order form shows unit price times quantity as the quantity is typed and refuses a
     * missing quantity or phone or an invalid phone. A valid order closes the form, and the server
     * then lists it among the user's unsettled orders.
     */
    @Test
    public void orderShowsTheTotalRefusesBadInputAndIsStored() throws Exception {
        MainActivity main = openApp();
        // The order is placed as USER, which is also the user_id the server is queried with at the
        // end.
        logIn(main, USER, "654321");
        HomeAvtivity home = home(main);
        SeverDetailActivity service = service(tapRow(home, list(home, R.id.home_listView_1), "欢唱三小时小包", SeverDetailActivity.class));
        service.findViewById(R.id.btn_server_fast_order).performClick();
        SubmitordersActivity order = Robolectric.buildActivity(SubmitordersActivity.class,
                started(service, SubmitordersActivity.class)).setup().get();
        assertEquals("欢唱三小时小包", shown(order, R.id.submit_sever_title));
        // The unit price, 168, is the factor for every total below.
        assertEquals("168", shown(order, R.id.submit_sever_angle_price));
        EditText quantity = (EditText) order.findViewById(R.id.edt_num);
        EditText phone = (EditText) order.findViewById(R.id.edit_phone);
        View submit = order.findViewById(R.id.submit_button);

        // With both fields empty, submit is refused.
        tapForToast(submit, "请填写数量和手机号");
        quantity.setText("3");
        // 3 x 168 = 504.
        assertEquals("504", shown(order, R.id.submit_sever_all_price));
        quantity.setText("");
        // An empty quantity gives a total of 0 rather than an error.
        assertEquals("0", shown(order, R.id.submit_sever_all_price));
        quantity.setText("2");
        // 2 x 168 = 336, and 2 is the quantity checked on the server at the end.
        assertEquals("336", shown(order, R.id.submit_sever_all_price));
        // A quantity alone is not enough; the phone is still empty.
        tapForToast(submit, "请填写数量和手机号");
        phone.setText("1370000707");
        // Ten digits fail the phone check that StringUtils.isPhone applies.
        tapForToast(submit, "请输入正确的手机号");
        phone.setText("13700007071");
        tapForToast(submit, "提交订单成功");
        // A successful submit finishes the form.
        assertTrue(order.isFinishing());

        // The order is read straight from the server's unsettled-order list, not through any
        // screen.
        JSONArray unsettled = new JSONObject(HttpUtil.httpGet(URLS.DONOT_ORDERLIST + "&user_id=" + USER)).getJSONArray("data");
        String stored = "";
        for (int i = 0; i < unsettled.length(); i++) {
            JSONObject o = unsettled.getJSONObject(i);
            // Rows are matched by the phone entered above; if several match, the last one wins.
            if ("13700007071".equals(o.getString("phone"))) {
                stored = o.getString("serve_title") + " x" + o.getString("orders_num");
            }
        }
        assertEquals("欢唱三小时小包 x2", stored);
    }

    /**
     * Locate starts an ACTION_VIEW map Intent whose q parameter holds the coordinates and then the
     * shop address, and the banner route must start the same URI.
     */
    @Test
    public void locateStartsTheMapForTheShopsAddress() {
        HomeAvtivity home = home(openApp());
        ShopDetailActivity shop = shop(tapRow(home, list(home, R.id.home_shop_listView), "陶陶居酒家", ShopDetailActivity.class));
        shop.findViewById(R.id.Re_Locate).performClick();
        // getNextStartedActivity removes the Intent it returns, so each screen's launch is read
        // once.
        Intent map = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The stand-in location (Guangzhou) and the shop's address.
        assertEquals("23.1291,113.2644 广州市越秀区第十甫路20号", map.getData().getQueryParameter("q"));
        ShopDetailActivity fromBanner = bannerShop(home);
        fromBanner.findViewById(R.id.Re_Locate).performClick();
        // Only the data URI is compared, which carries the whole query.
        assertEquals(map.getData(), shadowOf(fromBanner).getNextStartedActivity().getData());
    }

    // ---- Helpers: the app as a user drives it.

    private static MainActivity openApp() {
        // The server is started for every test, before any screen makes a request.
        AppTestSupport.startServer();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The home tab is selected explicitly, and the method waits until the first home list has an
     * adapter, so callers can tap its rows at once.
     */
    private static HomeAvtivity home(MainActivity main) {
        ((RadioButton) main.findViewById(R.id.Tab_home)).performClick();
        HomeAvtivity home = (HomeAvtivity) main.getCurrentActivity();
        idleUntil("the home lists", () -> list(home, R.id.home_listView_1).getAdapter() != null);
        return home;
    }

    /**
     * Logs in through the user tab's form and waits until SharedUtil holds this phone as the user
     * id.
     */
    private static void logIn(MainActivity main, String phone, String password) {
        ((RadioButton) main.findViewById(R.id.Tab_user)).performClick();
        Activity user = main.getCurrentActivity();
        user.findViewById(R.id.click_login_btn).performClick();
        ((EditText) user.findViewById(R.id.usercenter_edt_username)).setText(phone);
        ((EditText) user.findViewById(R.id.usercenter_edt_paw)).setText(password);
        user.findViewById(R.id.user_login_btn).performClick();
        // The wait checks the stored id, not the screen, because later screens read the login from
        // there.
        idleUntil("the login", () -> phone.equals(SharedUtil.getInstance(user).getUserId()));
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * Renders every row afresh with getView and returns the first whose text contains the given
     * text. It throws AssertionError if none does, so a missing row fails the test with its text
     * named.
     */
    private static int rowShowing(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (allText(adapter.getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the row showing the text; returns the Intent of the screen it started. */
    private static Intent tapRow(Activity from, ListView list, String text, Class<?> next) {
        int position = rowShowing(list, text);
        // The click passes the row's own view, position and id, as a real tap on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // started checks that the tap started the expected class and returns its Intent.
        return started(from, next);
    }

    /**
     * A shop screen is ready for assertions only once its goods list has an adapter.
     */
    private static ShopDetailActivity shop(Intent intent) {
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        idleUntil("the shop's services", () -> list(shop, R.id.shop_Goods_list).getAdapter() != null);
        return shop;
    }

    /** Taps the banner's seller ad (its second page) and opens the shop it starts. */
    private static ShopDetailActivity bannerShop(HomeAvtivity home) {
        ChildViewPager banner = (ChildViewPager) home.findViewById(R.id.home_poster);
        // The jump is made without animation so page 1 is current before the touch.
        banner.setCurrentItem(1, false);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap on the current page.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        return shop(started(home, ShopDetailActivity.class));
    }

    /**
     * The service screen is ready once its review count shows the "共" prefix that the count reply
     * fills in.
     */
    private static SeverDetailActivity service(Intent intent) {
        SeverDetailActivity service = Robolectric.buildActivity(SeverDetailActivity.class, intent).setup().get();
        idleUntil("the review count", () -> shown(service, R.id.tv_number).startsWith("共"));
        return service;
    }

    private static SeverAcessActivity reviews(SeverDetailActivity service) {
        // The reviews entry on the service screen starts SeverAcessActivity, which is then built
        // from that Intent.
        service.findViewById(R.id.rel_acess).performClick();
        SeverAcessActivity reviews = Robolectric.buildActivity(SeverAcessActivity.class,
                started(service, SeverAcessActivity.class)).setup().get();
        // The reviews list has no adapter until its reply has been handled, including an error
        // reply.
        idleUntil("the reviews", () -> list(reviews, R.id.lv_acess).getAdapter() != null);
        return reviews;
    }

    private static String details(ShopDetailActivity shop) {
        return shown(shop, R.id.shop_name) + "|" + shown(shop, R.id.shop_address) + "|" + shown(shop, R.id.shop_phone)
                + "|" + shown(shop, R.id.shop_net) + "|" + shown(shop, R.id.shop_meil) + "|" + shown(shop, R.id.shop_jieshao);
    }

    /** The pager shows as many pictures as dots, the gallery as many; they load; a swipe moves the dot. */
    private static void assertPictures(ShopDetailActivity shop, int count) {
        // The pager, the dot row and the gallery must each hold count items.
        ViewPager pager = (ViewPager) shop.findViewById(R.id.shop_detail_vPager);
        LinearLayout dots = (LinearLayout) shop.findViewById(R.id.mRound);
        assertEquals(count, pager.getAdapter().getCount());
        assertEquals(count, dots.getChildCount());
        assertEquals(count, ((Gallery) shop.findViewById(R.id.shop_gallery)).getAdapter().getCount());
        // With fewer than two pictures there is no second page to move to, so only the counts are
        // checked.
        if (count > 1) {
            // The wait for the first page's image confirms that pictures load, not just that pages
            // exist.
            idleUntil("the first picture", () -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
            // Moving to page 1 must move the selected dot from the first to the second.
            pager.setCurrentItem(1, false);
            assertEquals(R.drawable.shape_poster_pointer_unselect, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
            assertEquals(R.drawable.shape_poster_pointer_selected, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        }
    }

    /** seller|address|price|old price|introduction|notice, the old price struck through; the gallery and image. */
    private static void assertService(SeverDetailActivity service, String expected, int pictures) {
        assertEquals(expected, shown(service, R.id.server_shangjia_title) + "|" + shown(service, R.id.server_shangjia_address)
                + "|" + shown(service, R.id.server_price) + "|" + shown(service, R.id.tv_yh)
                + "|" + shown(service, R.id.product_detail) + "|" + shown(service, R.id.tv_inform));
        // The old price carries the strike-through paint flag.
        assertTrue((((TextView) service.findViewById(R.id.tv_yh)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The count is checked by shape only, since it varies with the reviews.
        assertTrue(shown(service, R.id.tv_number).matches("共\\d+条评价"));
        assertEquals(pictures, ((Gallery) service.findViewById(R.id.server_gallery)).getAdapter().getCount());
        ImageView image = (ImageView) service.findViewById(R.id.server_detail_img);
        // The main service image loads asynchronously, so the assertion is its wait.
        idleUntil("the service image", () -> image.getDrawable() != null);
    }

    private static void assertShared(Activity from, String title, String text) {
        // Each call consumes the next started Intent, so it must follow the share tap directly.
        Intent share = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(title, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
