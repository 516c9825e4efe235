/*
 * Drives the micro-client boot sequence that ends in loading the game page. It reads the bundled
 * MCConfig, posts the app and game ids to the config endpoint, stores the returned settings in
 * Const, then picks the web core and loads the index URL in MainActivity. Work is passed to
 * startTask as Task codes, and each step's RxJava chain starts the next one: INIT, then
 * REQUEST_OPENCONF, then CHECK_X5_ENVIRONMENT_AND_START, then START_GAME_X5 or START_GAME_NORMAL.
 * The network call runs on the io scheduler, while the final state changes and the URL load run on
 * the main thread. Each state change is pushed synchronously to a single listener, and the static
 * openConfStr carries the server config to code that reads it after OPEN_GAME.
 */
package com.games.hywl;

import android.text.TextUtils;
import android.util.Log;

import com.games.hywl.sdk.GameSDKAndroid;
import com.games.hywl.sdk.browser.base.GameBaseFactory;
import com.games.hywl.sdk.okhttp.HttpRequest;
import com.games.hywl.sdk.okhttp.HttpReturnData;
import com.games.hywl.sdk.util.Const;
import com.games.hywl.sdk.util.LOG;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MicroClientManager {
    //微端当前状态
    public static final int MICRO_CLIENT_STATE_IDLE = 0;//微端状态：等待初始化
    public static final int MICRO_CLIENT_STATE_INIT = 1;//微端状态：初始化中
    public static final int MICRO_CLIENT_STATE_REQUEST_UPDATE = 2;//微端状态：版本检查中
    public static final int MICRO_CLIENT_STATE_UPDATE_DOWNLOAD = 3;//微端状态：原生/腾讯内核更新下载中
    public static final int MICRO_CLIENT_STATE_INSTALL = 4;//微端状态：安装中
    public static final int MICRO_CLIENT_STATE_OPEN_GAME = 5;//微端状态：即将启动游戏（加载游戏URL之前）
    public static final int MICRO_CLIENT_STATE_CHECK_LOCAL = 6;//微端状态：获取设备腾讯环境信息中
    public static final int MICRO_CLIENT_STATE_REQUEST_XWALK_DOWNLOAD = 7;// 微端状态：Xwalk内核下载请求
    public static final int MICRO_CLIENT_STATE_XWALK_DOWNLOAD = 8;// 微端状态：Xwalk内核下载中

    // 微端任务：启动任务
    public static final int MICRO_CLIENT_TASK_INIT = 0;

    //微端任务：请求获取OpenConf
    public static final int MICRO_CLIENT_TASK_REQUEST_OPENCONF = 1;

    //微端任务：校验Pobject文件
    public static final int MICRO_CLIENT_TASK_VERIFY_LAST_REQUEST = 2;
    //微端任务：开始更新除腾讯内核外的文件下载
    public static final int MICRO_CLIENT_TASK_START_UPDATE_DOWNLOAD = 3;
    //微端任务：开始内核下载
    public static final int MICRO_CLIENT_TASK_START_XWALK_DOWNLOAD = 4;
    //微端任务：开始安装升级
    public static final int MICRO_CLIENT_TASK_START_INSTALL = 5;
    //微端任务：启动游戏，转为普通URL
    public static final int MICRO_CLIENT_TASK_START_GAME_NORMAL = 6;
    //微端任务：开始检查腾讯环境，判断下一个启动任务
    public static final int MICRO_CLIENT_TASK_CHECK_X5_ENVIRONMENT_AND_START = 7;
    //微端任务：启动游戏，转为X5URL
    public static final int MICRO_CLIENT_TASK_START_GAME_X5 = 8;
    //微端任务：请求 Xwalk
    public static final int MICRO_CLIENT_TASK_REQUEST_XWALK = 9;
    public static final int MICRO_CLIENT_TASK_PAUSE_DOWNLOAD = 16;
    public static final int MICRO_CLIENT_TASK_DOWNLOAD_BACKGROUND = 17;
    // 微端任务: Xwalk内核重新开始下载
    public static final int MICRO_CLIENT_TASK_RESUME_XWALK_DOWNLOAD = 18;
    // 微端任务: 开始游戏，转为XwalkURL
    public static final int MICRO_CLIENT_TASK_START_GAME_XWALK = 19;


    //游戏启动类型，同微端任务一一对应
    public static final int OPEN_GAME_TYPE_NORMAL = 1;//原生内核启动
    public static final int OPEN_GAME_TYPE_X5 = 2;//腾讯内核启动
    public static final int OPEN_GAME_TYPE_XWALK = 3;//Xwalk内核启动

    /**
     * These values equal the OPEN_GAME_TYPE ones, and taskInit compares the result of
     * getOpenGameTypeFromConfig against them. So a config core type of 1 or 2 continues the boot,
     * and 3 (Xwalk) does not start the config request.
     */
    public static final int MICRO_CLIENT_TYPE_USE_NORMAL = 1;//微端架构：android 2.0的架构
    public static final int MICRO_CLIENT_TYPE_USE_X5 = 2;//微端架构：腾讯内核的架构
    public static final int MICRO_CLIENT_TYPE_USE_XWALK = 3;//微端架构：Xwalk内核的架构

    private MainActivity mContext;

    /**
     * Only written, in changeCurrentState; the listener receives the new value as an argument
     * rather than reading this field.
     */
    private int mCurrentState = MICRO_CLIENT_STATE_IDLE;

    /**
     * Static so MainActivity can read it; it stays empty until setConstConf stores the server's
     * data object as JSON text.
     */
    public static String openConfStr = "";


    public interface MicroClientStatusChangeListener {
        //状态改变后，返回当前状态
        void onMicroClientStatusChange(int status);
    }

    /**
     * Holds a single listener, so setting a new one replaces the old; with null, state changes are
     * recorded but reported to no one.
     */
    private MicroClientStatusChangeListener mMicroClientStatusChangeListener;



    public MicroClientManager(MainActivity context) {
        mContext = context;
    }

    public void setMicroClientStatusChangeListener(MicroClientStatusChangeListener listener) {
        mMicroClientStatusChangeListener = listener;
    }

    public void startMicroClient() {
        startTask(new Task(MICRO_CLIENT_TASK_INIT));
    }

    /**
     * Unit of work for startTask; dispatch looks only at the action code, and codes with no branch
     * there are silently ignored.
     */
    public static class Task {
        private int taskAction;
        private Object taskData;
        private String taskStrData;

        public Task(int taskAction) {
            this(taskAction, null);
        }

        public Task(int taskAction, Object taskData) {
            this(taskAction, taskData, null);
        }

        public Task(int taskAction, Object taskData, String taskStrData) {
            this.taskAction = taskAction;
            this.taskData = taskData;
            this.taskStrData = taskStrData;
        }

        public int getTaskAction() {
            return this.taskAction;
        }
    }

    /**
     * Codes other than INIT, START_GAME_NORMAL, REQUEST_OPENCONF, CHECK_X5_ENVIRONMENT_AND_START
     * and START_GAME_X5 do nothing. START_GAME_NORMAL only reports OPEN_GAME and loads no URL.
     * START_GAME_X5 reports OPEN_GAME first, so the listener can initialise its SDK before the
     * index URL loads.
     */
    public void startTask(Task task) {
        if (task.getTaskAction() == MICRO_CLIENT_TASK_INIT) {
            taskInit();
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_START_GAME_NORMAL) {
            changeCurrentState(MICRO_CLIENT_STATE_OPEN_GAME);
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_REQUEST_OPENCONF) {
            taskResetApproval();
        } else if (task.getTaskAction() == MICRO_CLIENT_TASK_CHECK_X5_ENVIRONMENT_AND_START) {
            taskCheckX5();
        }  else if (task.getTaskAction() == MICRO_CLIENT_TASK_START_GAME_X5) {
            changeCurrentState(MICRO_CLIENT_STATE_OPEN_GAME);
            startGameImmediatelyWithUrl(OPEN_GAME_TYPE_X5,MCConfig.getInstance().getMcIndexUrl());
        }
    }

    private void taskInit() {
        // 检查x5环境
        isX5EnvironmentReady();
        // initMCConfig parses synchronously and returns Observable.just, so the map and doOnNext
        // run on the caller's thread and INIT is reported there. Only the subscriber moves to the
        // io scheduler, which keeps the blocking request started next off the main thread.
        initMCConfig()
                .map(new Func1<MCConfig, Integer>() {
                    @Override
                    public Integer call(MCConfig mcConfig) {
                        return getOpenGameTypeFromConfig(mcConfig);
                    }
                })
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        changeCurrentState(MICRO_CLIENT_STATE_INIT);
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Example: core type "x5" maps to 2 and the boot continues; an unknown
                        // core type maps to 3, and the chain ends here with the state left at
                        // INIT.
                        if (integer == MICRO_CLIENT_TYPE_USE_NORMAL || integer == MICRO_CLIENT_TYPE_USE_X5) {
                            startTask(new Task(MICRO_CLIENT_TASK_REQUEST_OPENCONF));
                        }
                    }
                });
    }

    private void taskResetApproval() {
        // resetApproval makes its network call while building the observable, so it blocks the
        // current thread, which is the io scheduler thread from taskInit.
        resetApproval()
                .map(new Func1<Boolean, Integer>() {
                    @Override
                    public Integer call(Boolean aBoolean) {
                        return aBoolean ? 1 : 0;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // A false result (request error, non-zero code or parse failure) stops the
                        // sequence with no further state change and no game load.
                        if (integer == 1) {
                            startTask(new Task(MICRO_CLIENT_TASK_CHECK_X5_ENVIRONMENT_AND_START));
                        }
                    }
                });
    }

    private Observable<Boolean> resetApproval(){
        String mcAppId = MCConfig.getInstance().getMcAppId();
        String mcAdid = MCConfig.getInstance().getMcAdid();
        String mcGameId = MCConfig.getInstance().getMcGameId();
        HashMap<String,String> body = new HashMap<>();
        body.put("app_id",mcAppId);
        body.put("game_id",mcGameId);
        body.put("adid",mcAdid);
        body.put("cps_name","defaultnoad");
        String urlTmp = Const.URL_GETCONF_WHEN_OPEN.replaceAll("(http[s]?://)",Const.localProtocol);

        RequestBody bodyTmp = HttpRequest.getBody(body);
        Request request = HttpRequest.requestBuilder.url(urlTmp).post(bodyTmp).build();
        String result;
        HttpReturnData data;
        Gson gson = new Gson();
        boolean isConfGot = false;
        try {
            // execute() is synchronous; an IOException from the call or a JsonParseException from
            // Gson is caught below and leaves isConfGot false.
            result = HttpRequest.okHttpClient.newCall(request).execute().body().string();

            LOG.i("hywlapk: " + urlTmp+",body "+body.toString()+", res.."+result);

            data = gson.fromJson(result,HttpReturnData.class);
            // Only code 0 counts as success; otherwise the log shows the server message, or the
            // raw body when it did not parse to an object.
            if(data!=null && data.code==0){
                setConstConf(data.data);
                MCConfig.getInstance().setMcIndexUrl(MCConfig.getInstance().getMcIndexUrl().replaceAll("(http[s]?://)",Const.localProtocol));
                isConfGot = true;
            }else{
                Log.i("hywlapk","error."+(data==null?result:data.msg));
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        return Observable.just(isConfGot);
    }

    private void setConstConf(JsonElement data) {
        try{
            // Stored before parsing, so openConfStr is kept even if a key below is missing.
            openConfStr = data.toString();
            JSONObject json = new JSONObject(data.toString());
            // Fields are assigned in order, and getInt or getString throws on a missing key, so a
            // missing key leaves that field and all later ones at their previous values.
            // localProtocol is derived from isHttps and must come after it.
            Const.isHttps = (json.getInt("is_https") == 1);
            Log.i("hywlapk: ",openConfStr);
            Const.localProtocol = Const.isHttps?"https://":"http://";
            Const.isDebugLog = (json.getInt("is_debuglog") == 1);
            Const.shareTitle = json.getString("share_title");
            Const.shareDesc = json.getString("share_desc");
            Const.shareImg = json.getString("share_img");
            Const.shareUrl = json.getString("share_url");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void taskCheckX5() {
        // The emission is produced on a new thread. The subscriber runs on the main thread because
        // it reports state and, through startTask, calls loadUrl on the activity.
        isX5EnvironmentReady()
                .flatMap(new Func1<Boolean, Observable<Task>>() {
                    @Override
                    public Observable<Task> call(Boolean b) {
                        return handleX5EnvironmentResult(b);
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Task>() {
            @Override
            public void call(Task task) {
                // CHECK_LOCAL is reported before the chosen task runs, so the listener sees
                // CHECK_LOCAL and then OPEN_GAME.
                changeCurrentState(MICRO_CLIENT_STATE_CHECK_LOCAL);
                startTask(task);// 这里决策到底用哪个内核
            }
        });
    }

    /**
     * 从res里面读取MCConfig，并初始化分享与SDK配置
     */
    public Observable<MCConfig> initMCConfig() {

        // Fills the MCConfig singleton from the app resources; the returned observable wraps that
        // same instance.
        new MCConfigXmlParser().parse(mContext);

        MCConfig mcConfig = MCConfig.getInstance();
        // The SDK share init runs only when a "wx" share item is configured.
        MCConfig.MCShareItem shareItem = MCConfig.getInstance().getShareItem("wx");
        if (shareItem != null) {
            GameSDKAndroid.initWX(shareItem.getId(), shareItem.getKey());
        }
        //初始化 SDKconfig
        GameSDKAndroid.setMicroClientInfo(MCConfig.getInstance().getMcAppId(),
                MCConfig.getInstance().getMcGameId(),
                MCConfig.getInstance().getMcAdid(),
                MCConfig.getInstance().getMcName(),
                MCConfig.getInstance().getMcCoreType());


        return Observable.just(mcConfig);
    }

    public Integer getOpenGameTypeFromConfig(MCConfig mcConfig) {
        Integer ret = OPEN_GAME_TYPE_NORMAL;
        String localCoreType = mcConfig.getMcCoreType();
        // Mapping: an empty or null core type and "webview" give 1, "x5" gives 2, and any other
        // string gives 3, including "X5" because equals is case-sensitive.
        if (mcConfig == null || TextUtils.isEmpty(localCoreType)) {
            ret = OPEN_GAME_TYPE_NORMAL;
        }else if (localCoreType.equals("webview")) {
            ret = OPEN_GAME_TYPE_NORMAL;
        }else if (localCoreType.equals("x5")) {
            ret = OPEN_GAME_TYPE_X5;
        }else {
            ret = OPEN_GAME_TYPE_XWALK;
        }
        return ret;
    }

    public void changeCurrentState(int state) {
        mCurrentState = state;
        // Runs on whichever thread the caller is on, and the listener is invoked synchronously
        // before this returns.
        if (mMicroClientStatusChangeListener != null) {
            mMicroClientStatusChangeListener.onMicroClientStatusChange(mCurrentState);
        }
    }

    private void startGameImmediatelyWithUrl(int coreType,String url){
        // Parses the resource config again when the SDK has no game id yet, so the ids are set
        // before loadUrl.
        checkConfigOK();
        // Type 1 uses the system WebView and type 2 the X5 view; any other value loads nothing.
        if(coreType==OPEN_GAME_TYPE_NORMAL){
            mContext.loadUrl(url, GameBaseFactory.HGameCoreType.SYSTEM_WEB_VIEW);
        }else if(coreType==OPEN_GAME_TYPE_X5){
            mContext.loadUrl(url, GameBaseFactory.HGameCoreType.X5_WEB_VIEW);
        }
    }
    public void checkConfigOK() {
        if(TextUtils.isEmpty(GameSDKAndroid.gethGameMicroClientGameId())){
            initMCConfig();
        }
    }

    /**
     * volatile because initX5 writes it on the caller's thread while the timer's map reads it on
     * an Rx scheduler thread.
     */
    private volatile boolean isX5Ready = false;
    //检查X5环境
    public Observable<Boolean> isX5EnvironmentReady() {
        // Sets isX5Ready to true before the timer is built, so the value read at the first tick is
        // true.
        initX5();
        // A timer with initial delay 0 and period 1000 ms ticks at once with value 0. take(1)
        // keeps only that tick and last emits it after completion, so one Boolean arrives without
        // a one-second wait.
        return Observable.timer(0, 1000, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        Log.e("TEST", "time " + aLong + ":" + System.currentTimeMillis());
                        return isX5Ready;
                    }
                })
                .take(1)
                .last();
    }

    private Observable<Boolean> initX5(){
        isX5Ready = true;
        return Observable.just(true);
    }
    public Observable<Task> handleX5EnvironmentResult(Boolean isReady) {
        // true leads to START_GAME_X5 and false to START_GAME_NORMAL; the task is only created
        // here and runs when the subscriber passes it to startTask.
        if (isReady) {
            return Observable.just(new Task(MICRO_CLIENT_TASK_START_GAME_X5));// 检测到腾讯内核，加载腾讯内核
        } else {
            return Observable.just(new Task(MICRO_CLIENT_TASK_START_GAME_NORMAL));// 检测的没有，加载原生内核
        }
    }
}
