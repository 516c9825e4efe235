/*
 * Full-screen game activity that starts the micro-client boot sequence when it is created and
 * forwards every lifecycle, permission, result, window and key callback to HPublicSDKHelper. It
 * listens for MicroClientManager state changes. It initialises the HPublic SDK only when the
 * manager reports that it is about to open the game, passing the config string that
 * MicroClientManager stored from the server reply.
 */
package com.games.hywl;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.games.hywl.sdk.GameBaseActivity;
import com.belmedex.hpublic.HPublicDebugLog;
import com.belmedex.hpublic.HPublicSDKHelper;

public class MainActivity extends GameBaseActivity implements MicroClientManager.MicroClientStatusChangeListener {

    /**
     * Created in init and kept for the activity's lifetime; the manager holds this activity as
     * both its context and its listener.
     */
    private MicroClientManager mMicroClientManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // HPublicSDKHelper.onCreate runs before the micro client is started below, so the SDK has
        // seen the activity before any state callback can reach initHPublicSDK.
        super.onCreate(savedInstanceState);
        HPublicSDKHelper.onCreate(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        HPublicDebugLog.setIsShowLog(true);
        setContentView(R.layout.main);

        this.init(this);



    }

    private void initHPublicSDK(){
        HPublicDebugLog.i("initpublicksdk.");
        // openConfStr is filled only after a successful server config request. This method is
        // reached from the OPEN_GAME state, which MicroClientManager reports after that request,
        // so the string is set by then.
        HPublicSDKHelper.init(this, MicroClientManager.openConfStr);
    }
    private void init(MainActivity activity) {
        //初始化微端
        mMicroClientManager = new MicroClientManager(activity);
        //注册游戏状态监听
        mMicroClientManager.setMicroClientStatusChangeListener(activity);
        // The listener is registered before starting, so the INIT state that is reported
        // synchronously during startMicroClient is not missed.
        mMicroClientManager.startMicroClient();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HPublicSDKHelper.onRequestPermissionsResult(this,requestCode,permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        HPublicSDKHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HPublicSDKHelper.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        HPublicSDKHelper.onRestart();
    }

    @Override
    public void onCloseApp(){
        super.onCloseApp();
        HPublicSDKHelper.onCloseApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HPublicSDKHelper.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HPublicSDKHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HPublicSDKHelper.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HPublicSDKHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        HPublicSDKHelper.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HPublicSDKHelper.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        HPublicSDKHelper.onSaveInstanceState(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        HPublicSDKHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HPublicSDKHelper.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        HPublicSDKHelper.onWindowAttributesChanged(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called, so the SDK's return value alone decides whether a key,
        // including Back, is consumed.
        return HPublicSDKHelper.onKeyDown(keyCode,event);
    }

    @Override
    public void onMicroClientStatusChange(int status) {
        // Every other state is ignored; OPEN_GAME is reported on the main thread just before the
        // game URL is loaded.
        if (status == MicroClientManager.MICRO_CLIENT_STATE_OPEN_GAME) {
            initHPublicSDK();
        }
    }
}
