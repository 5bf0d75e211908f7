/*
 * Hosts the tabbed main screen: a BottomBar drives FiveMainPresenter to swap fragments, and
 * currentBar remembers the shown tab so that a repeated tap does nothing. The starting tab comes
 * from the MAIN_INTENT extra sent by MainPageActivity. The first bar button leaves for
 * MainPageActivity instead of switching, and the user tab opens only when PrefersUtils reports
 * IS_LOGIN. The activity also listens on the default EventBus for FINISH_MAIN_PAGE.
 */
package com.belvodex.fishshopping.fish.fishmain;

import android.content.Intent;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.base.BaseActivity;
import com.belvodex.fishshopping.common.bean.EventBusBundle;
import com.belvodex.fishshopping.common.customview.BottomBar;
import com.belvodex.fishshopping.common.utils.PrefersUtils;
import com.belvodex.fishshopping.fish.fishlogin.LoginActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class MainActivity extends BaseActivity{

    FiveMainPresenter fiveMainPresenter;
    private BottomBar main_bottombar;
    /**
     * Number of the shown tab, 2 to 5. It stays 0 while the first fragment is shown, since no path
     * sets it to 1, so any tab tap from that state switches.
     */
    private int currentBar =0;

    @Override
    public int setContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public int setBackButton() {
        return 0;
    }

    @Override
    public void registerPresenter() {
        // The @Subscribe handlers below receive events only between this register and the
        // unregister in unRegisterPresenter.
        EventBus.getDefault().register(this);
        fiveMainPresenter = new FiveMainPresenter(this);
    }

    @Override
    public void unRegisterPresenter() {
        fiveMainPresenter.unRegister();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void iniView() {
        main_bottombar = findViewById(R.id.main_bottombar);
    }

    @Override
    public void iniClick() {
        // Every tab handler except the first checks currentBar before acting, so tapping the tab
        // already shown rebuilds nothing.
        main_bottombar.setOnBottomButtonClickListener(new BottomBar.OnBottomButtonClickListener() {
            @Override
            public void firstClick() {
                // The first button swaps no fragment: it opens the start page and finishes this
                // activity, so getting back here goes through MainPageActivity again.
                Intent it = new Intent(MainActivity.this,MainPageActivity.class);
                startActivity(it);
                MainActivity.this.finish();
            }

            @Override
            public void secondClick() {
                if (currentBar!=2) {
                    fiveMainPresenter.iniSecondFragment();
                    currentBar = 2;
                }
            }

            @Override
            public void thirdClick() {
                if (currentBar!=3) {
                    fiveMainPresenter.iniThirdFragment();
                    currentBar = 3;
                }
            }

            @Override
            public void fourClick() {
                if (currentBar!=4) {
                    fiveMainPresenter.iniFourFragment();
                    currentBar = 4;
                }
            }

            @Override
            public void fifthClick() {
                if (currentBar!=5) {
                    // the user tab needs a logged-in user, otherwise open the login page
                    if (PrefersUtils.getBoolean("IS_LOGIN")) {
                        fiveMainPresenter.iniFiveFragment();
                        // MineFragment.notifyUserInfo answers NOTIFY_USERINFO by reloading member
                        // data, so the user data is fetched again each time this tab is switched
                        // to.
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_USERINFO", ""));
                        currentBar =5;
                    }else{
                        // currentBar is left unchanged, so after returning from login another tap
                        // on this tab tries again.
                        LoginActivity.start(MainActivity.this);

                    }
                }
            }
        });

    }

    @Override
    public void iniIntent(Intent it) {
        // Needs fiveMainPresenter from registerPresenter and main_bottombar from iniView. The
        // first fragment is always built and shown, then the extra may switch away from it. Extra
        // values are one below the tab numbers, e.g. "2" opens the third tab and sets currentBar
        // to 3. A missing or unknown value keeps the first fragment and leaves currentBar
        // unchanged.
        fiveMainPresenter.iniAllFragment();
        main_bottombar.setFirstButton(0);
        fiveMainPresenter.iniFirstFragment();
        if (it.getStringExtra("MAIN_INTENT")!=null){
            String mainIntent =it.getStringExtra("MAIN_INTENT");
            if (mainIntent.equals("1")){
                fiveMainPresenter.iniSecondFragment();
                main_bottombar.showSecond();
                currentBar = 2;
            }else if (mainIntent.equals("2")){
                fiveMainPresenter.iniThirdFragment();
                main_bottombar.showThird();
                currentBar = 3;
            }else if (mainIntent.equals("3")){
                fiveMainPresenter.iniFourFragment();
                main_bottombar.showFourth();
                currentBar = 4;
            }else if (mainIntent.equals("4")){
                // As in fifthClick, the user tab needs a logged-in user, otherwise open the login
                // page and keep the first fragment.
                if (PrefersUtils.getBoolean("IS_LOGIN")) {
                    fiveMainPresenter.iniFiveFragment();
                    main_bottombar.showFifth();
                    currentBar = 5;
                }else{
                    LoginActivity.start(MainActivity.this);
                }
            }
        }
    }

    @Override
    public void iniData() {
    }

    @Subscribe
    public void onMainIntent(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("MAIN_INTENT")) {
        }
    }
    @Subscribe
    public void finishMainPage(EventBusBundle eventBusBundle) {
        // MainPageActivity filters on the same key, so one post finishes whichever of the two
        // pages is alive.
        if (eventBusBundle.getKey().equals("FINISH_MAIN_PAGE")) {
            MainActivity.this.finish();
        }
    }
}
