package com.veltato.shopping.ui.video.sell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.veltato.shopping.widget.tabview.AlphaTabsIndicator;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.veltato.shopping.R;
import com.veltato.shopping.ui.MainActivity;
import com.veltato.shopping.ui.mine.activity.LoginActivity;
import com.veltato.shopping.ui.productdetail.ProductDetailActivity;
import com.veltato.shopping.ui.video.sell.activity.FullScreenSellGoodsVideoActivity;
import com.veltato.shopping.ui.video.sell.activity.SellGoodsVideoListActivity;
import com.veltato.shopping.ui.video.sell.activity.SellGoodsVideoListFragment;
import com.veltato.shopping.ui.video.sell.activity.SingleFullScreenSellGoodsVideoActivity;
import com.veltato.shopping.ui.video.sell.bean.SellGoodsVideo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.zhengshihui.videoplayer.player.CacheVideoView;

import testsupport.AppRule;
import testsupport.Screens;
import testsupport.WeChat;
import unnamed.SellGoodsCropAdapter;

/** A13: selling videos — the feed tab, the list page, the swipe player, buying and sharing from it. */
@RunWith(RobolectricTestRunner.class)
public class VideoSellingTest {
    private static final String VIDEO_LIST = "{\"type\":\"native\",\"url\":\"/baice100/videoList\"}";

    @Rule
    public AppRule app = new AppRule();

    // A13-J01
    /** The Video tab loads the feed; a tapped video opens the player; its result restores the list. */
    @Test
    public void videoTabLoadsTheFeedAndATappedVideoOpensThePlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlphaTabsIndicator tabs = main.findViewById(R.id.alphaIndicator);
        tabs.getTabView(1).performClick();
        AppRule.idle();

        SellGoodsVideoListFragment feed = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SellGoodsVideoListFragment) {
                feed = (SellGoodsVideoListFragment) f;
            }
        }
        assertNotNull(feed);
        RecyclerView list = feed.requireView().findViewById(R.id.rv_video);
        SellGoodsCropAdapter adapter = (SellGoodsCropAdapter) list.getAdapter();
        assertEquals(5, adapter.getData().size());
        assertEquals("碎花裙上身效果", adapter.getData().get(0).getDy_video_title());

        Screens.row(Screens.laidOut(list), 2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FullScreenSellGoodsVideoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.intent.getIntExtra("position", -1));
        ArrayList<SellGoodsVideo> sent = started.intent.getParcelableArrayListExtra("list");
        assertEquals(5, sent.size());

        // the player hands back a shorter list: the feed shows what it got
        ArrayList<SellGoodsVideo> back = new ArrayList<>(sent.subList(0, 3));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("position", 1).putExtra("list", back));
        assertEquals(3, adapter.getData().size());
    }

    // A13-J02
    /** The video list page loads the feed, pages on to its end, and a tapped video opens the player. */
    @Test
    public void videoListPageLoadsPagesToTheEndAndOpensThePlayer() {
        SellGoodsVideoListActivity page = Screens.jump(SellGoodsVideoListActivity.class, VIDEO_LIST);
        RecyclerView list = page.findViewById(R.id.rv_video);
        SellGoodsCropAdapter adapter = (SellGoodsCropAdapter) list.getAdapter();
        assertEquals(5, adapter.getData().size());
        assertEquals("碎花裙上身效果", adapter.getData().get(0).getDy_video_title());
        // the first screen binds the rows near the end: page 2 is asked for, and it is empty
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
        assertEquals(5, adapter.getData().size());

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FullScreenSellGoodsVideoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3, started.intent.getIntExtra("position", -1));
        assertEquals(1000, started.requestCode);
    }

    // A13-J02
    /** A failed first page shows the error view, whose tap loads the feed; a failed later page is asked for again. */
    @Test
    public void videoListRetriesFailedPages() {
        AppRule.backend().failNext("getSellGoodsVideoList");
        SellGoodsVideoListActivity page = Screens.jump(SellGoodsVideoListActivity.class, VIDEO_LIST);
        RecyclerView list = page.findViewById(R.id.rv_video);
        assertEquals(0, ((SellGoodsCropAdapter) list.getAdapter()).getData().size());
        View error = Screens.withText(page.getWindow().getDecorView(), page.getString(R.string.network_error));
        assertTrue(error.isShown());
        ((View) error.getParent()).performClick();
        SellGoodsCropAdapter adapter = (SellGoodsCropAdapter) list.getAdapter();
        assertEquals(5, adapter.getData().size());
        AppRule.backend().failNext("getSellGoodsVideoList");
        AppRule.idle();
        // page 2 failed: the list stays open for more, and the next load asks for page 2 again
        assertEquals(LoadMoreStatus.Complete, adapter.getLoadMoreModule().getLoadMoreStatus());
        adapter.getLoadMoreModule().loadMoreToLoading();
        AppRule.idle();
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
        assertEquals(5, adapter.getData().size());
    }

    // A13-J02
    /** A pull on the list loads the first page again; when that fails, the error view takes the list's place until a tap loads it. */
    @Test
    public void pullingTheListReloadsItsFirstPage() {
        SellGoodsVideoListActivity page = Screens.jump(SellGoodsVideoListActivity.class, VIDEO_LIST);
        SmartRefreshLayout refresh = (SmartRefreshLayout) page.findViewById(R.id.rv_video).getParent();
        AppRule.backend().failNext("getSellGoodsVideoList");
        refresh.autoRefresh();
        AppRule.idleFor(2000);
        View error = Screens.withText(page.getWindow().getDecorView(), page.getString(R.string.network_error));
        assertTrue(error.isShown());

        ((View) error.getParent()).performClick();
        AppRule.idleFor(2000);
        assertEquals(RefreshState.None, refresh.getState());
        assertTrue(page.findViewById(R.id.rv_video).isShown());
    }

    /** Opens the player the way the video list page does: its row at position, tapped. */
    private static FullScreenSellGoodsVideoActivity openPlayer(int position) {
        SellGoodsVideoListActivity feed = Screens.jump(SellGoodsVideoListActivity.class, VIDEO_LIST);
        Screens.row(Screens.laidOut(feed.findViewById(R.id.rv_video)), position).performClick();
        Intent intent = shadowOf(feed).getNextStartedActivityForResult().intent;
        FullScreenSellGoodsVideoActivity player = Robolectric.buildActivity(FullScreenSellGoodsVideoActivity.class, intent).setup().get();
        RecyclerView pages = player.findViewById(R.id.rv_video);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 1080, 1920);
        AppRule.idle();
        shadowOf(player).clearNextStartedActivities();
        return player;
    }

    /** The videos the player got from the list page. */
    private static ArrayList<SellGoodsVideo> videos(FullScreenSellGoodsVideoActivity player) {
        return player.getIntent().getParcelableArrayListExtra("list");
    }

    // A13-J03
    /** The player plays the tapped video, slides its goods card in after 3 s, likes on a double tap. */
    @Test
    public void playerPlaysTheTappedVideoShowsItsGoodsCardAndLikesOnDoubleTap() {
        FullScreenSellGoodsVideoActivity player = openPlayer(1);
        ArrayList<SellGoodsVideo> videos = videos(player);
        RecyclerView pages = player.findViewById(R.id.rv_video);
        View page = pages.getLayoutManager().findViewByPosition(1);
        assertNotNull(page);
        CacheVideoView video = findVideo(page);
        assertEquals(videos.get(1).getDy_video_url(), video.getUrl());
        View card = page.findViewById(R.id.cl_goods);
        assertEquals(View.GONE, card.getVisibility());
        AppRule.idleFor(3000);
        assertEquals(View.VISIBLE, card.getVisibility());

        int likes = videos.get(1).getDy_video_like_count();
        View love = video.findViewById(R.id.love_layout);
        doubleTap(love);
        TextView like = page.findViewById(R.id.btn_like);
        assertEquals(String.valueOf(likes + 1), like.getText().toString());
        doubleTap(love);
        assertEquals(String.valueOf(likes + 1), like.getText().toString());

        // swiping on: the next page plays its own video
        pages.smoothScrollToPosition(2);
        for (int i = 0; i < 20; i++) {
            AppRule.idleFor(100);
            pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            pages.layout(0, 0, 1080, 1920);
        }
        assertEquals(videos.get(2).getDy_video_url(), video.getUrl());

        player.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        Intent result = shadowOf(player).getResultIntent();
        assertEquals(2, result.getIntExtra("position", -1));
        ArrayList<SellGoodsVideo> back = result.getParcelableArrayListExtra("list");
        assertEquals(videos.size(), back.size());
        assertEquals(true, back.get(1).isVideoLike());
    }

    // A13-J04
    /** The goods card opens the product; buying a Pinduoduo item unsigned asks for a sign-in. */
    @Test
    public void goodsCardOpensTheProductAndBuyAsksForSignIn() {
        FullScreenSellGoodsVideoActivity player = openPlayer(4);
        ArrayList<SellGoodsVideo> videos = videos(player);
        View page = ((RecyclerView) player.findViewById(R.id.rv_video)).getLayoutManager().findViewByPosition(4);
        AppRule.idleFor(3000);

        page.findViewById(R.id.cl_goods).performClick();
        Intent detail = shadowOf(player).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("503", detail.getStringExtra("itemId"));

        // the item has a coupon: its button claims it
        assertEquals("领券购买", ((TextView) page.findViewById(R.id.btn_buy)).getText().toString());
        page.findViewById(R.id.btn_buy).performClick();
        Intent login = shadowOf(player).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("503", login.getStringExtra("itemId"));
        assertEquals("4", login.getStringExtra("platForm"));
    }

    // A13-J05
    /** Sharing asks for WeChat first; with it, the sheet's "WeChat friends" sends the product's H5 page. */
    @Test
    public void shareSendsTheProductsSharePageToWeChat() throws InterruptedException {
        FullScreenSellGoodsVideoActivity player = openPlayer(0);
        ArrayList<SellGoodsVideo> videos = videos(player);
        View page = ((RecyclerView) player.findViewById(R.id.rv_video)).getLayoutManager().findViewByPosition(0);

        page.findViewById(R.id.btn_share).performClick();
        assertEquals("请先安装手机微信客户端", ShadowToast.getTextOfLatestToast());

        WeChat.install();
        AppRule.signIn("139" + (10000000 + new java.util.Random().nextInt(89999999)));
        page.findViewById(R.id.btn_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView platforms = sheet.findViewById(R.id.bottom_sheet_rv);
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1080, 400);
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent sent = null;
        // the thumbnail loads on Glide's own threads first
        for (int i = 0; i < 200 && sent == null; i++) {
            Thread.sleep(50);
            AppRule.idle();
            sent = shadowOf(player).getNextStartedActivity();
        }
        assertNotNull(sent);
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("h5/share.html?itemId=101"));
    }

    // A13-J06
    /** One video from its home block: its page, the like button toggling, the goods card opening the product. */
    @Test
    public void singleVideoShowsTheVideoTogglesLikeAndOpensItsProduct() {
        SingleFullScreenSellGoodsVideoActivity single = Screens.open(SingleFullScreenSellGoodsVideoActivity.class,
                Screens.fromHome("降噪耳机实测"));
        TextView title = single.findViewById(R.id.tv_video_title);
        assertEquals("降噪耳机实测", title.getText().toString());
        TextView like = single.findViewById(R.id.btn_like);
        assertEquals("3020", like.getText().toString());
        like.performClick();
        assertEquals("3021", like.getText().toString());
        AppRule.idle();
        like.performClick();
        assertEquals("3020", like.getText().toString());
        assertEquals("券 50元", ((TextView) single.findViewById(R.id.tv_coupon_price)).getText().toString());

        AppRule.idle();
        single.findViewById(R.id.btn_circle_goods).performClick();
        Intent detail = shadowOf(single).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra("itemId"));
    }

    // A13-J06
    /** A video id the backend does not know: the page shows its error view, not the video. */
    @Test
    public void unknownVideoShowsTheErrorView() {
        SingleFullScreenSellGoodsVideoActivity single = Screens.jump(SingleFullScreenSellGoodsVideoActivity.class,
                "{\"type\":\"native\",\"url\":\"/baice100/singleVideo\",\"param\":{\"videoId\":\"v99\"}}");
        View error = Screens.withText(single.getWindow().getDecorView(), "视频加载出错了，点击重试");
        assertTrue(error.isShown());
        assertEquals("", ((TextView) single.findViewById(R.id.tv_video_title)).getText().toString());
    }

    // A13-J06
    /** A failed load of a single video shows the error view; a tap on it loads the video again. */
    @Test
    public void singleVideoErrorViewRetries() {
        AppRule.backend().failNext("getSingleVideo");
        SingleFullScreenSellGoodsVideoActivity single = Screens.jump(SingleFullScreenSellGoodsVideoActivity.class,
                "{\"type\":\"native\",\"url\":\"/baice100/singleVideo\",\"param\":{\"videoId\":\"v3\"}}");
        View error = Screens.withText(single.getWindow().getDecorView(), "视频加载出错了，点击重试");
        assertTrue(error.isShown());
        ((View) error.getParent()).performClick();
        assertTrue(single.findViewById(R.id.tv_video_title).isShown());
        assertEquals("降噪耳机实测", ((TextView) single.findViewById(R.id.tv_video_title)).getText().toString());
    }

    private static CacheVideoView findVideo(View page) {
        ViewGroup frame = page.findViewById(R.id.cl_video);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof CacheVideoView) {
                return (CacheVideoView) frame.getChildAt(i);
            }
        }
        throw new AssertionError("no player on the page");
    }

    private static void doubleTap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
        AppRule.idleFor(400);
    }

}
