/*
 * Drives a DanmakuFlameMaster view for one movie. It fetches danmu from the app's service and,
 * when configured, from third-party source URLs, caches each list and replays the danmu as the
 * player reports each second. request arms a CountDownLatch with one count per fetch path, and
 * every fetch path counts it down on success or on failure. A pool thread waiting on the latch
 * then posts dispatchCachedDanmu to the UI thread. That step turns the cached DanmuResp lists into
 * DanmuItemModel buckets in danmuByTime, keyed by second. onTimeUpdate re-applies any changed
 * DanmuConfig settings and draws the bucket for the exact current second.
 */
package com.galvivo.danmu.presenter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.galvivo.danmu.BiliDanmukuParser;
import com.galvivo.danmu.contract.IDanmuPresenter;
import com.galvivo.danmu.model.DanmuExtInfo;
import com.galvivo.danmu.model.DanmuItemModel;
import com.galvivo.danmu.model.DanmuNetConfig;
import com.galvivo.danmu.model.DanmuResp;
import com.galvivo.danmu.model.OtherDanmuResp;
import com.galvivo.danmu.net.DanmuApiService;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.RxTransformer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.widgets.CommonToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import okhttp3.CacheControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

public class DanmuPresenter implements IDanmuPresenter {

    private static final String TAG = "DanmuPresenter";
    /**
     * Pixels per dip, set in the constructor. It is multiplied into the text sizes that addDanmu
     * and addInstantDanmu store in position.
     */
    private int lineMultiplier = 1;
    // 按时间存放的弹幕
    public Map<Long, List<DanmuItemModel>> danmuByTime = new HashMap<>();
    // 当前弹幕时间
    private long currentTime = 0;
    /**
     * Set by request to currentTime plus fetchDuration and sent as danmuEnd. For example, 120 +
     * 300 gives 420.
     */
    private long endTime;
    // 弹幕逻辑是否开启
    private boolean switchOn = true;

    /**
     * Character limit. Instant text longer than this is cut off, and scaleLength uses it as the
     * line length.
     */
    private int maxLength = 20;

    // 缓存弹幕数据
    private HashMap<String, ArrayList<DanmuResp>> cache = new HashMap<>();

    // 弹幕自己的配置
    private final DanmuConfig danmuConfig;
    // 网络配置信息
    private DanmuNetConfig netConfig;
    // 数据源地址
    private String currentSource;
    // 服务端拉取模式下逗号拼接的三方弹幕地址
    private String extraDanmuUrls;
    // 数据源下标
    private int sourceIndex;
    /**
     * Created on first use by randomColor.
     */
    private Random random;

    private IDanmakuView danmakuView;
    private DanmakuContext danmakuContext;
    /*
     * 最后一次配置
     */
    private float lastTextScale;
    // 滚动弹幕速度
    private int lastScrollSpeed;
    // 横竖屏标记
    private boolean lastLandscape;
    /**
     * Set to -1 so the first applyDanmuConfig pushes any real alpha and density. The scroll-speed
     * and landscape fields start at 0 and false. In portrait with speed 0 that skip is harmless,
     * because it matches the factor of 1.0 set up front.
     */
    private float lastAlpha = -1;
    private int lastDensityLevel = -1;

    /**
     * An empty parser. Danmu reach the view through addDanmaku at draw time rather than through
     * parsing.
     */
    private BaseDanmakuParser danmakuParser;
    //  用于通知异步拉取弹幕数据
    private CountDownLatch latch;

    public DanmuPresenter(IDanmakuView danmakuView) {
        // Registered here and unregistered in destroy, also when the view is null.
        EventBus.getDefault().register(this);

        this.danmakuView = danmakuView;
        setupDanmakuView();
        // setupDanmakuView reads only the static DanmuConfig fields, so computing this after it is
        // fine.
        lineMultiplier = CommonUtils.dipToPx(GlobalApp.getContext(), 1);

        // danmuConfig is read without null checks in request, send and addDanmu. netConfig may be
        // null, since the getter gets null as its default, and callers check it.
        danmuConfig = ((IDanmuManagerProvider) ComponentManager
                .getInstance().getProvider(IDanmuManagerProvider.class)).getConfig();
        netConfig = (DanmuNetConfig) GlobalConfig.getInstance().getConfig("app.config.danmu",
                DanmuNetConfig.class, null);

    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // With no view left, only the EventBus registration is undone. A second destroy call
        // therefore skips release and the map clearing.
        if (danmakuView == null) {
            EventBus.getDefault().unregister(this);
            return;
        }
        danmakuView.release();
        danmakuView = null;

        if (danmuByTime != null) {
            danmuByTime.clear();
        }
        if (cache != null) {
            cache.clear();
        }

        Log.d("DanmuPresenter", "destroy .... ");
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean getSwitch() {
        return this.switchOn;
    }

    /**
     * Runs on the main thread. It resets the fallback cursor so the third-party chain starts again
     * at the first URL. currentSource changes only when the list is non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDanmuConfigUpdateEvent(DanmuConfigUpdateEvent event) {

        Log.d("DanmuPresenter", "更新三方弹幕配置 ---------- ");

        this.sourceIndex = 0;
        // 更新配置
        ArrayList<String> urls = this.danmuConfig.sourceUrls;
        if (urls != null && !urls.isEmpty()) {

            this.currentSource = urls.get(0);

            // server mode
            if (netConfig != null && netConfig.getServerFetch()) {
                int index = 0;
                StringBuilder sbUrl = new StringBuilder();
                for (String url : urls) {
                    sbUrl.append(url);
                    if (index < urls.size() - 1) {
                        sbUrl.append(",");
                    }
                    index++;
                }
                this.extraDanmuUrls = sbUrl.toString();
            }
        }
    }

    @Override
    public void pause() {
        if (this.danmakuView != null && danmakuView.isPrepared()
                && !danmakuView.isPaused()) {
            Log.d("DanmuPresenter", "pause ...............");
            this.danmakuView.pause();
        }
    }

    /**
     * 发送弹幕请求
     */
    @Override
    public void request(final long seconds) {

        Log.d("DanmuPresenter", "弹幕请求 -------------- movieId=" + danmuConfig.movieId + " movieKey=" + danmuConfig.movieKey);
        if (netConfig != null) {
            Log.d("DanmuPresenter", "弹幕请求 -------------- server mode=" + netConfig.getServerFetch());
        }
        // currentTime and endTime are updated before the early returns, so a skipped request still
        // moves the window that setSwitch later uses.
        currentTime = seconds;
        endTime = currentTime + danmuConfig.fetchDuration; // 设置弹幕请求的截止时间
        if (TextUtils.isEmpty(danmuConfig.movieKey) || danmuConfig.movieId == -1) {
            return;
        }

        if (!switchOn) {
            return;
        }

        // In client mode one count is for the local list and one for the whole third-party
        // fallback chain, which counts down only once. In server mode the single local request
        // already includes the extra URLs.
        if (netConfig != null && !netConfig.getServerFetch()) {

            boolean haveExtraDanmu = this.hasExtraSources();
            int countDownSize = 1;
            if (haveExtraDanmu) {
                countDownSize = 2;
            }
            // 启动信号量
            startCountdown(countDownSize);

            // 请求三方弹幕
            if (haveExtraDanmu) {
                // The third-party cache is keyed by source URL. A non-empty hit counts down right
                // away, and nothing is fetched.
                ArrayList<DanmuResp> otherDanmuList = cache.get(currentSource);
                if (otherDanmuList != null && !otherDanmuList.isEmpty()) {
                    Log.d("DanmuPresenter", "缓存获取三方弹幕-----------");

                    latch.countDown();
                } else {
                    Log.d("DanmuPresenter", "在线请求三方弹幕-----------");
                    requestOtherDanmu(currentSource);
                }
            }

        } else {
            // 启动信号量
            startCountdown(1);
        }

        // 请求本地弹幕
        ArrayList<DanmuResp> danmuList = cache.get(getCacheKey());
        // The local list is looked up under getCacheKey. A cache miss fetches from 0 up to
        // endTime.
        if (danmuList != null && !danmuList.isEmpty()) {
            Log.d("DanmuPresenter", "缓存获取本地弹幕-----------");

            latch.countDown();
        } else {
            Log.d("DanmuPresenter", "在线请求本地弹幕-----------");
            requestLocalDanmu(0);
        }
    }

    @Override
    public void resume() {
        Log.d("DanmuPresenter", "resume ...............");
        if (danmakuView != null) {
            // Only a prepared, paused view is resumed and shown. Otherwise nothing happens.
            if (danmakuView.isPrepared() && danmakuView.isPaused()) {
                danmakuView.resume();
                danmakuView.show();
            }
        }
    }

    @Override
    public void send(final String danmuContent, int seconds, String colorHex) {

        if (TextUtils.isEmpty(danmuConfig.movieKey)) return;

        // The hex colour goes to the server as the attrs string. Its mode is reused for the local
        // copy.
        final DanmuExtInfo extInfo = new DanmuExtInfo(colorHex);

        Map map = new HashMap();

        int movieId = danmuConfig.movieId;
        if (movieId == -1) {
            return;
        }
        map.put("movieId", movieId);
        map.put("movieKey", danmuConfig.movieKey);
        map.put("danmuContent", danmuContent);
        map.put("danmuTime", seconds);
        map.put("danmuAttrs", extInfo.toAttrs());

        map.put("movieEpisode", danmuConfig.movieEpisode);
        map.put("movieName", danmuConfig.movieName);

        Log.d(TAG, "movieEpisode=" + danmuConfig.movieEpisode);
        Log.d(TAG, "movieName=" + danmuConfig.movieName);
        Log.d(TAG, "danmuContent=" + danmuContent);

        DanmuApiService.getService().sendDanmu(NetHelper.toRequestBody(map))
                .compose(RxTransformer.IO_TO_MAIN)
                .subscribe(new OnHttpStateListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> response) throws
                            Throwable {
                        if (response.getCode() == 200) {
                            CommonToast.showToast("发送成功！");
                            // The sent text is shown at once through addInstantDanmu instead of
                            // waiting for the next fetch.
                            addInstantDanmu(danmuContent, extInfo.mode, Color.parseColor(colorHex));
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        CommonToast.showToast("发送失败，请稍后重试！");

                        return super.onFailure(e);
                    }
                });

    }

    @Override
    public void sendInstant(String content, int textColor) {
        // Mode is a random value from 1 to 10 inclusive.
        int mode = new Random().nextInt(10) + 1;
        addInstantDanmu(content, mode, textColor);
    }

    @Override
    public void setSwitch(boolean enabled) {
        // The flag is stored even without a view, so request and onTimeUpdate follow it later.
        this.switchOn = enabled;

        if (danmakuView == null) {
            return;
        }

        if (!enabled) {
            danmakuView.pause();
            danmakuView.hide();
        } else {
            danmakuView.resume();
            danmakuView.show();

            // Turning the switch on with an empty timeline fetches again from the last known
            // second.
            if (this.danmuByTime != null && this.danmuByTime.isEmpty()) {
                request(currentTime);
            }
        }
    }

    @Override
    public void stop() {
        Log.d("DanmuPresenter", "stop ...............");
        if (danmakuView == null) {
            return;
        }

        // The cache is kept, so a later request for the same key is served without a network call.
        if (danmuByTime != null) {
            Log.d("DanmuPresenter", "清空当前选集的弹幕集合");
            danmuByTime.clear();
        }
        danmakuView.clear();

        danmakuView.pause();
        danmakuView.hide();
    }

    /**
     * 设置缓存
     *
     * @param maxAgeSecond
     * @return
     */
    private HashMap<String, String> buildCacheHeaders(int maxAgeSecond) {
        HashMap<String, String> cacheHeaders = new HashMap<>();
        // A positive age allows cached replies, so 600 gives "max-age=600". Zero or less sends
        // OkHttp's FORCE_NETWORK directive.
        if (maxAgeSecond > 0) {
            // max-age is in seconds, as the config's cache time.
            cacheHeaders.put("Cache-Control", "max-age=" + maxAgeSecond);
        } else {
            cacheHeaders.put("Cache-Control", CacheControl.FORCE_NETWORK.toString());
        }

        return cacheHeaders;
    }

    /**
     * 随机返回一个颜色值
     *
     * @return
     */
    private int randomColor() {

        if (netConfig != null) {
            ArrayList<String> colorHexList = netConfig.getColorList();
            // A palette is used only when it has at least two entries. With three, nextInt(3)
            // picks index 0, 1 or 2. With fewer, the result is white.
            if (colorHexList != null && colorHexList.size() > 1) {
                // 校验通过
                if (random == null) {
                    random = new Random();
                }

                return Color.parseColor(colorHexList.get(random.nextInt(colorHexList.size())));
            }
        }

        return Color.WHITE;
    }

    /**
     * 设置弹幕View
     */
    private void setupDanmakuView() {

        if (danmakuView == null) {
            return;
        }

        HashMap<Integer, Integer> maxLinesByType = new HashMap<>();
        // The scrolling type gets up to 12 lines. applyDanmuConfig replaces this map once a
        // density level is read.
        maxLinesByType.put(BaseDanmaku.TYPE_SCROLL_RL, 12);

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        // Overlap prevention is set for the right-to-left scroll type and for type key 5.
        overlappingEnablePair.put(5, true);

        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(2, 3.0f);
        danmakuContext.setDuplicateMergingEnabled(false);
        // The first applyDanmuConfig sets the scale again because lastTextScale starts at 0.
        danmakuContext.setScaleTextSize(DanmuConfig.textScale);
        danmakuContext.setScrollSpeedFactor(1.0f);
        danmakuContext.setDanmakuBold(false);
        danmakuContext.setMaximumLines(maxLinesByType);
        danmakuContext.preventOverlapping(overlappingEnablePair);
        danmakuContext.setDanmakuMargin(4);

        if (danmakuView != null) {
            danmakuParser = createParser(null);
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // prepare leads to this callback, which starts drawing with no separate start
                    // call.
                    danmakuView.start(); // 自动开始
                }

                @Override
                public void updateTimer(DanmakuTimer danmakuTimer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku baseDanmaku) {

                }
            });
            danmakuView.prepare(danmakuParser, danmakuContext);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
        }
    }

    private boolean isLandscape() {
        return GlobalApp.getAppResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isLastSource() {
        // True at or past the last index. With 3 URLs it is true at index 2. It is reached only
        // from third-party callbacks, which run only when sourceUrls is non-empty.
        return this.sourceIndex >= (danmuConfig.sourceUrls.size() - 1);
    }

    // 处理弹幕数据
    private void dispatchCachedDanmu() {

        Log.d("DanmuPresenter", "处理弹幕数据------");

        // The caller is the pool thread blocked on the latch. Posting moves the danmuByTime writes
        // to the main thread.
        UIHandlerUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {

                if (cache == null) return;

                // 处理其它弹幕
                ArrayList<DanmuResp> otherDanmuList = cache.get(currentSource);
                if (otherDanmuList != null) {
                    Log.d("DanmuPresenter", "otherDanmuList size=" + otherDanmuList.size());
                    for (DanmuResp danmuItem : otherDanmuList) {
                        addDanmu(danmuItem);
                    }
                }
                // 处理本地弹幕
                ArrayList<DanmuResp> danmuList = cache.get(getCacheKey());
                if (danmuList != null) {
                    for (DanmuResp danmuItem : danmuList) {
                        addDanmu(danmuItem);
                    }
                }

            }
        });

    }

    /**
     * 应用配置
     */
    private void applyDanmuConfig() {
        if (danmakuContext == null) {
            return;
        }

        // Each setting is pushed to the context only when it changed since the last tick, because
        // this runs on every time update.
        if (lastTextScale != DanmuConfig.textScale) {
            lastTextScale = DanmuConfig.textScale;
            danmakuContext.setScaleTextSize(lastTextScale);
        }
        if (lastAlpha != DanmuConfig.alpha) {
            lastAlpha = DanmuConfig.alpha;
            danmakuContext.setDanmakuTransparency(lastAlpha);
        }
        // 滚动时间
        float scrollTime;
        boolean landscape = isLandscape();
        // Portrait lowers the speed by 2, floored at 0, and the factor is 1 + speed × 0.1. Speed 5
        // gives 1.5 in landscape and 1.3 in portrait. A rotation alone also re-applies it.
        if (lastScrollSpeed != DanmuConfig.scrollSpeed || lastLandscape != landscape) {
            lastScrollSpeed = DanmuConfig.scrollSpeed;
            lastLandscape = landscape;
            int newScrollSpeed = lastScrollSpeed;
            if (!lastLandscape) {
                newScrollSpeed = Math.max(newScrollSpeed - 2, 0);
            }
            scrollTime = 1.0f + newScrollSpeed * 0.1f;
            danmakuContext.setScrollSpeedFactor(scrollTime);
        }
        if (lastDensityLevel != DanmuConfig.densityLevel) {
            lastDensityLevel = DanmuConfig.densityLevel;

            HashMap<Integer, Integer> maxLinesByType = new HashMap<>();
            // Worked example with density level 5: percent 0.5, map value 7, and 25 passed to
            // setMaximumVisibleSizeInScreen(int).
            float percent = lastDensityLevel / 10.0f;
            maxLinesByType.put(BaseDanmaku.TYPE_SCROLL_RL, (int) (12 * percent + 1));
            danmakuContext.setMaximumLines(maxLinesByType);

            danmakuContext.setMaximumVisibleSizeInScreen((int) (10 + 30 * percent));

        }
    }

    /**
     * 得本地弹幕缓存key,根据弹幕服务，返回不同的key
     *
     * @return
     */
    private String getCacheKey() {

        // In client mode, or before any source is set, local danmu are keyed by movieKey. In
        // server mode they are keyed by the first source URL, which the merged server reply is
        // stored under.
        if (netConfig == null
                || TextUtils.isEmpty(this.currentSource)
                || !netConfig.getServerFetch()) {
            return danmuConfig.movieKey;
        } else {
            return this.currentSource;
        }

    }

    // 创建弹幕解析器
    private BaseDanmakuParser createParser(InputStream stream) {

        // A null stream gives a parser that yields an empty Danmakus. That parser is used for the
        // initial prepare.
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            // Load errors are only logged. The parser is still built from whatever data source the
            // loader holds.
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());

        return parser;
    }

    /**
     * 请求本地弹幕
     *
     * @param start
     */
    private void requestLocalDanmu(long start) {

        Log.d("DanmuPresenter", "请求本地弹幕--- ");

        HashMap<String, Object> params = new HashMap<>();
        params.put("movieId", danmuConfig.movieId);
        params.put("movieKey", danmuConfig.movieKey);
        params.put("danmuStart", start);
        params.put("danmuEnd", endTime);
        // This is set only in server mode, by the config event.
        if (!TextUtils.isEmpty(extraDanmuUrls)) {
            // 三方弹幕地址
            params.put("exDanmuUrl", extraDanmuUrls);
        }

        DanmuApiService.getService().getDanmuList(params)
                .compose(RxTransformer.handleResult())
                .subscribe(new OnHttpStateListener<ArrayList<DanmuResp>>() {

                    @Override
                    public void onSuccess(ArrayList<DanmuResp> danmuList) throws
                            Throwable {

                        // 缓存本地弹幕
                        if (danmuList != null) {
                            // A null body is not cached, so the next request goes to the network
                            // again.
                            cache.put(getCacheKey(), danmuList);
                        }

                        if (latch != null) {
                            Log.d("DanmuPresenter", "返回本地弹幕---");
                            // Only a null latch skips the countdown. The count is taken whether
                            // the list was empty or not.
                            latch.countDown();
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable t) {
                        // An error counts down too, so the other request's danmu are still dispatched.
                        if (latch != null) {
                            latch.countDown();
                        }
                        return true;
                    }
                });
    }

    /**
     * 请求其它弹幕
     *
     * @param source
     */
    private void requestOtherDanmu(final String source) {

        if (!source.equals(currentSource)) {
            // currentSource follows the URL being tried, so the dispatch step reads the cache
            // under the source that actually answered.
            currentSource = source;
        }

        Log.d("DanmuPresenter", "请求三方弹幕--- url=" + source);

        // These early returns count down the latch too.
        if (netConfig == null) {
            // Without a base URL nothing can be fetched. Counting down here stops the dispatch
            // thread from waiting forever.
            latch.countDown();
            return;
        }

        if (TextUtils.isEmpty(netConfig.getUrl())) {
            latch.countDown();
            return;
        }

        // The configured base and the source are joined with no separator.
        final String url = this.netConfig.getUrl() + source;

        HashMap<String, String> headers = buildCacheHeaders(this.netConfig.getCacheTime());
        BaseApiService.getService().getString(url, headers, new HashMap<>())
                .compose(RxTransformer.ioToMain())
                .subscribe(new OnHttpStateListener<String>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                    }

                    @Override
                    public void onSuccess(String response) throws Throwable {

                        // An empty body or a parsed list with no valid rows moves on to the next
                        // source. A non-empty list is cached under its source URL.
                        boolean tryNextSource = false;
                        boolean finished = true;

                        if (TextUtils.isEmpty(response)) {
                            tryNextSource = true;
                        } else {
                            OtherDanmuResp otherDanmu = GsonHelper.getInstance().fromJson(response,
                                    OtherDanmuResp.class);

                            ArrayList<DanmuResp> danmuList = otherDanmu.formatData(netConfig);
                            if (danmuList == null || danmuList.isEmpty()) {
                                tryNextSource = true;
                            } else {
                                cache.put(source, danmuList);
                            }
                        }

                        // The latch counts down only when the chain ends. With 3 sources where the
                        // first is empty, the second fails and the third succeeds, there is
                        // exactly one countdown.
                        if (tryNextSource) {
                            finished = isLastSource();
                            if (!finished) {
                                // 请求下一个数据源
                                sourceIndex += 1;
                                requestOtherDanmu(danmuConfig.sourceUrls.get(sourceIndex));
                            }
                        }

                        if (latch != null && finished) {
                            Log.d("DanmuPresenter", "返回三方弹幕---");
                            latch.countDown();
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable t) {
                        super.onFailure(t);

                        // The failure path follows the same rule: count down only at the last
                        // source, otherwise advance the index and try the next URL.
                        boolean isLastSource = isLastSource();
                        if (latch != null && isLastSource) {
                            Log.d("DanmuPresenter", "返回三方弹幕 fail---");
                            latch.countDown();
                        }

                        if (!isLastSource) {
                            // 请求下一个数据源
                            sourceIndex += 1;
                            requestOtherDanmu(danmuConfig.sourceUrls.get(sourceIndex));
                        }
                        return true;
                    }
                });
    }

    private void startCountdown(int countdownSize) {
        // A size of zero or less arms no latch and starts no waiting thread.
        if (countdownSize <= 0) {
            return;
        }

        // 请求本地弹幕 + 三方弹幕
        latch = new CountDownLatch(countdownSize);

        // The pool thread blocks until every count is used up, then dispatches. It reads the latch
        // field when it runs, not when it is queued.
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    latch.await();

                    //所有请求完毕后调用
                    dispatchCachedDanmu();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean hasExtraSources() {
        if (danmuConfig != null
                && danmuConfig.sourceUrls != null
                && !danmuConfig.sourceUrls.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * 添加弹幕内容
     *
     * @param danmuItem
     */
    private void addDanmu(final DanmuResp danmuItem) {

        long time = danmuItem.getDanmuTime();

        // Danmu are filed by their whole-second time. The attrs string gives the mode and colour.
        DanmuExtInfo danmuExtInfo = DanmuExtInfo.parse(danmuItem.getDanmuAttrs());

        List<DanmuItemModel> items = danmuByTime.get(time);
        if (items == null) {
            items = new ArrayList<>();
        }

        // An id already in that second's bucket is ignored, so a repeated dispatch does not
        // duplicate danmu.
        if (containsDanmuId(items, danmuItem)) {
            return;
        }

        DanmuItemModel model = new DanmuItemModel();
        model.danmuId = danmuItem.getDanmuId();
        model.mode = danmuExtInfo.mode;
        model.content = danmuItem.getDanmuContent();
        model.rotation = 0f;
        model.scaleLength(model.content.length(), maxLength, danmuConfig.fontScale);
        model.startTime = time;

        int color;
        try {
            // Plain white is swapped for a palette colour. An unparsable colour falls back to
            // #ebebeb.
            color = Color.parseColor(danmuExtInfo.color);

            if (color == Color.WHITE) {
                color = randomColor();
            }
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.parseColor("#ebebeb"); // 默认颜色
        }
        model.textColor = color;

        model.shadowColor = Color.parseColor("#383838"); // 默认阴影颜色
        // This is 18 dp in pixels, for example 54 with a multiplier of 3. drawDanmu uses it as the
        // text size.
        model.position = 18 * lineMultiplier;

        items.add(model);

        // 将弹幕添加到列表中
        danmuByTime.put(time, items);
    }

    /**
     * 判断是否包含此弹幕
     */
    private boolean containsDanmuId(List<DanmuItemModel> models, DanmuResp newDanmuItem) {
        for (int i = 0; i < models.size(); i++) {
            DanmuItemModel danmuItem = models.get(i);
            if (danmuItem.danmuId == newDanmuItem.getDanmuId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加即时弹幕
     *
     * @param content
     * @param mode
     * @param color
     */
    private void addInstantDanmu(String content, int mode, int color) {
        // With maxLength 20, a 25-char text keeps its first 20 chars plus an ellipsis.
        if (content.length() > maxLength) {
            content = content.substring(0, maxLength) + "…";
        }

        // The danmu is placed one second ahead so that the next tick's bucket draws it. At 42 it
        // goes to 43, and at 0 it stays at 0.
        long time = currentTime + (currentTime != 0 ? 1 : 0);

        List<DanmuItemModel> danmuItemModelList = danmuByTime.get(time);
        if (danmuItemModelList == null) {
            danmuItemModelList = new ArrayList<>();
        }
        // 初始化弹幕
        DanmuItemModel model = new DanmuItemModel();
        model.mode = mode;
        model.content = content;
        model.rotation = 0;
        model.scaleLength(content.length(), maxLength, danmuConfig.fontScale); // 文本长度缩小
        model.startTime = time;
        model.textColor = color;
        model.shadowColor = Color.parseColor("#383838");
        model.instant = true;
        // Instant danmu take the configured text size instead of the fixed 18 dp.
        model.position = danmuConfig.textSize * lineMultiplier;

        danmuItemModelList.add(model);
        // 将弹幕添加到列表中
        danmuByTime.put(time, danmuItemModelList);
    }

    @Override
    public void onTimeUpdate(long seconds) {

        if (this.danmuByTime == null) {
            return;
        }

        if (danmakuView == null || !switchOn) {
            return;
        }

        // A paused view resumes on the next tick, so playback progress alone brings danmu back.
        if (danmakuView.isPaused()) {
            resume();
        }

        // Going back in time clears what is on screen. Going forward keeps it.
        if (this.currentTime > seconds) {
            danmakuView.clear();
        }

        this.currentTime = seconds;
        this.applyDanmuConfig();

        // Only the bucket for this exact second is drawn, so seconds that are skipped are never
        // drawn.
        List<DanmuItemModel> danmuItemModelList = danmuByTime.get(seconds);

        if (danmuItemModelList != null && !danmuItemModelList.isEmpty()) {
            for (int j = 0; j < danmuItemModelList.size(); j++) {
                drawDanmu(danmuItemModelList.get(j));
            }
        }
    }

    private void drawDanmu(DanmuItemModel danmu) {

        Log.d("DanmuPresenter", "danmu=" + danmu.content);

        // 通过类型创建
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);

        if (danmaku == null) {
            return;
        }

        if (danmakuView == null) {
            return;
        }

        danmaku.text = danmu.content;
        danmaku.padding = 5;
        // Instant danmu get priority 1, and fetched danmu get 0.
        danmaku.priority = (byte) (danmu.instant ? 1 : 0);

        danmaku.isLive = true;

        // Drawn when playback reaches its time, so it starts now on the view clock.
        danmaku.setTime(danmakuView.getCurrentTime());
        // The model's position field holds the text size in pixels.
        danmaku.textSize = danmu.position;

        danmaku.textColor = danmu.textColor;
        danmaku.textShadowColor = Color.DKGRAY;
        // A green border marks danmu added through send or sendInstant.
        if (danmu.instant) {
            danmaku.borderColor = Color.GREEN;
        }

        danmakuView.addDanmaku(danmaku);
    }

}
