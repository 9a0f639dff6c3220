/*
 * Hosts the four bottom tabs of the main screen and switches between their fragments, with a
 * cart-total badge and a cart progress spinner on top. Checking a tab maps to a code from 160 to
 * 163. setChoiceItem uses that code to hide every fragment and then create or show one: the home
 * fragment is built locally and the other three are loaded through Small by route strings. Cart
 * observers drive the badge and spinner, EventBus messages 1100 and 1101 switch tabs from
 * elsewhere, and ThemesMgr can replace the tab backgrounds. The activity also starts an update
 * check, publishes itself in Meta.MAIN_PAGE until destroyed, and exits the app on a second back
 * press within two seconds.
 */
package com.dradanex.mall.app.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.lib.common.Meta;
import com.dradanex.lib.update.UpdateCallback;
import com.dradanex.lib.update.UpdateDelegate;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.app.main.fragments.MainFragment;
import com.dradanex.mall.app.main.themes.ThemesMgr;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.delegate.CartDelegate;
import com.dradanex.mall.lib.utils.observer.CartCalculateObserver;
import com.dradanex.mall.lib.utils.observer.CartProgressObserver;

import java.util.ArrayList;
import java.util.List;

import net.wequick.small.Small;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends MallBaseActivity implements CompoundButton.OnCheckedChangeListener, UpdateCallback {
    public boolean isUseGestureView() {
        return false;
    }

    /**
     * Held as static final ints so onCheckedChanged can use them as switch case labels.
     */
    final static int tipsId = R.id.main_tips;
    final static int tab1Id = R.id.main_tab1;
    final static int tab2Id = R.id.main_tab2;
    final static int tab3Id = R.id.main_tab3;
    final static int tab4Id = R.id.main_tab4;
    /**
     * The order matters: index i receives themes.get(i), and setChoiceItem checks tabs.get(0) to
     * tabs.get(3) for codes 160 to 163.
     */
    private List<RadioButton> tabs = new ArrayList<>();
    TextView cartTips;
    /**
     * False only while the cart tab is shown; every tab switch resets it to true before the chosen
     * case runs.
     */
    private boolean cartTipsShown = true;
    /**
     * The last item count reported by the cart observer, kept so a tab switch can decide the badge
     * without asking the cart again.
     */
    private int cartNum = 0;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    private FragmentManager fragmentManager;
    /**
     * Each fragment stays null until its tab is first selected. After that the same instance is
     * only hidden and shown, never recreated.
     */
    private Fragment mainFragment;
    private Fragment goodsFragment;
    private Fragment cartFragment;
    private Fragment mineFragment;
    /**
     * Kept so that onDestroy can hand them back; the cart and ThemesMgr outlive this activity.
     */
    private CartCalculateObserver calculateObserver;
    private CartProgressObserver progressObserver;
    private ThemesMgr.UpdateListener themesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();

        // Cleared again in onDestroy, so other code sees this activity only while it exists.
        Meta.MAIN_PAGE = this;

        //初始化自动更新配置
        UpdateDelegate.getInstance().startCheckUpdate(this, this, false);

    }

    private void init() {
        // Registered before any message can switch tabs, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        // Fragments restored from a saved state are removed: each tab adds its own again.
        FragmentTransaction restored = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            restored.remove(fragment);
        }
        restored.commitNow();
        // Must be found before tab1 is checked, because that check runs setChoiceItem, which reads
        // cartTips.
        cartTips = (TextView) findViewById(tipsId);

        RadioButton tab1 = (RadioButton) findViewById(tab1Id);
        RadioButton tab2 = (RadioButton) findViewById(tab2Id);
        RadioButton tab3 = (RadioButton) findViewById(tab3Id);
        RadioButton tab4 = (RadioButton) findViewById(tab4Id);
        tab1.setOnCheckedChangeListener(this);
        tab2.setOnCheckedChangeListener(this);
        tab3.setOnCheckedChangeListener(this);
        tab4.setOnCheckedChangeListener(this);

        tabs.add(tab1);
        tabs.add(tab2);
        tabs.add(tab3);
        tabs.add(tab4);

        ThemesMgr.getInstance().setUpdateListener(themesListener = new ThemesMgr.UpdateListener() {
            @Override
            public void onUpdate(List<Drawable> themes) {
                // Fewer than four drawables leaves all backgrounds unchanged; drawables beyond the
                // fourth are ignored.
                if (themes.size() >= 4) {
                    for (int i = 0; i < tabs.size(); ++i) {
                        tabs.get(i).setBackgroundDrawable(themes.get(i));
                    }
                }
            }
        });

        // The listeners are already attached, so this check runs setChoiceItem(160) and adds the
        // home fragment at startup.
        tab1.setChecked(true);

        CartDelegate.getInstance().registerCartCalculateObserver(calculateObserver = new CartCalculateObserver() {
            @Override
            public void onChange(String totalPrice, int count, int countAll, String topPrice, String director) {

                // The badge appears only when the cart has items and the cart tab is not showing.
                // It shows the total price after a ¥ sign, for example ¥12.50.
                cartTips.setVisibility((cartTipsShown && count > 0) ? View.VISIBLE : View.GONE);
                cartNum = count;
                cartTips.setText(String.format("¥%s", totalPrice));
            }
        });
        CartDelegate.getInstance().updateCalculate();

        CartDelegate.getInstance().registerCartProgressObserver(progressObserver = new CartProgressObserver() {
            @Override
            public void onProgressVisible(final int visible) {
                // runOnUiThread makes sure the view change happens on the main thread, whatever
                // thread the observer is called on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onProgressBarVisible(visible);
                    }
                });
            }
        });
    }

    /**
     * The spinner is found by id inside content_frame, so repeated VISIBLE calls add at most one.
     * Any other value, including INVISIBLE, removes it if present.
     */
    public void onProgressBarVisible(int visibility) {
        FrameLayout containerView = (FrameLayout) findViewById(R.id.content_frame);
        if (visibility == View.VISIBLE) {
            //缓存中没有，重新创建
            View view = containerView.findViewById(R.id.progress_view);
            if (view == null) {
                view = View.inflate(getContext(), R.layout.cart_progress_bar, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                containerView.addView(view, params);
            }
        } else {
            View view = containerView.findViewById(R.id.progress_view);
            if (view != null) {
                containerView.removeView(view);
            }
        }
    }

    private void clearChoice() {
        for (RadioButton tab : tabs) {
            // Unchecking fires onCheckedChanged with isChecked false, which onCheckedChanged
            // ignores.
            tab.setChecked(false);
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }

        if (goodsFragment != null) {
            transaction.hide(goodsFragment);
        }

        if (cartFragment != null) {
            transaction.hide(cartFragment);
        }

        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Expects one of the codes 160 to 163. Any other code still unchecks every tab and hides every
     * fragment, leaving the content area empty.
     */
    public void setChoiceItem(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        clearChoice(); // 清空, 重置选项, 隐藏所有Fragment
        hideFragments(fragmentTransaction);
        cartTipsShown = true;

        switch (index) {
            case 160:
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    fragmentTransaction.add(R.id.content_frame, mainFragment);
                } else {
                    fragmentTransaction.show(mainFragment);
                }
                // Checking the tab here keeps the tab bar in step when the switch comes from a
                // message rather than a tap.
                tabs.get(0).setChecked(true);
                break;
            case 161:
                cartTips.setVisibility(View.VISIBLE);
                if (goodsFragment == null) {
                    // Created through Small with the fragment-v4 type and the goods/list route,
                    // then cast to a support Fragment so it can be added to the same container.
                    goodsFragment = (Fragment)Small.createObject("fragment-v4", "goods/list", this);
                    fragmentTransaction.add(R.id.content_frame, goodsFragment);
                } else {
                    fragmentTransaction.show(goodsFragment);
                }
                tabs.get(1).setChecked(true);
                break;
            case 162:
                // On the cart tab the badge is always hidden, whatever the cart count.
                cartTipsShown = false;
                if (cartFragment == null) {
                    cartFragment = (Fragment)Small.createObject("fragment-v4", "cart/list", this);
                    fragmentTransaction.add(R.id.content_frame, cartFragment);
                } else {
                    fragmentTransaction.show(cartFragment);
                }
                tabs.get(2).setChecked(true);
                break;
            case 163:
                cartTips.setVisibility(View.VISIBLE);
                if (mineFragment == null) {
                    mineFragment = (Fragment)Small.createObject("fragment-v4", "user/mine", this);
                    fragmentTransaction.add(R.id.content_frame, mineFragment);
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                tabs.get(3).setChecked(true);
                break;
        }

        // The final badge rule for every tab. For example, with cartNum 3 the badge shows on the
        // goods tab but is gone on the cart tab, and with cartNum 0 it is gone everywhere.
        cartTips.setVisibility((cartTipsShown && cartNum > 0) ? View.VISIBLE : View.GONE);
        // Committing while allowing state loss avoids an IllegalStateException when a switch, such
        // as one from an EventBus message, arrives after the activity state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Meta.MAIN_PAGE = null;
        EventBus.getDefault().unregister(this);
        CartDelegate.getInstance().unregisterCartCalculateObserver(calculateObserver);
        CartDelegate.getInstance().unregisterCartProgressObserver(progressObserver);
        ThemesMgr.getInstance().removeUpdateListener(themesListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any Exception thrown during the switch is printed and swallowed, so the tab stays
        // checked even if its fragment could not be shown.
        try {
            switch (buttonView.getId()) {
                case tab1Id:
                    if (isChecked) {
                        setChoiceItem(160);
                    }
                    break;
                case tab2Id:
                    if (isChecked) {
                        setChoiceItem(161);
                    }
                    break;
                case tab3Id:
                    if (isChecked) {
                        setChoiceItem(162);
                    }
                    break;
                case tab4Id:
                    if (isChecked) {
                        setChoiceItem(163);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, so the fragment transaction and view changes inside
     * setChoiceItem are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void watchMessage(Message event) {
        if (event == null) {
            return;
        }

        // 1100 opens the second tab and 1101 the first; any other what value is ignored.
        switch (event.what) {
            case Meta.OPEN_GOODS_CODE:
                setChoiceItem(161);
                break;
            case Meta.OPEN_MAIN_CODE:
                setChoiceItem(160);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first press at time t shows the toast and records t. A second press before t plus
            // 2000 ms calls finishAll and ends the process. A slower second press shows the toast
            // again and records the new time.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finishAll();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void succeedUpdate() {
        Logger.i("-----------更新成功");
    }

    /**
     * Each failure code is only logged; codes outside 102 to 106 produce no log line.
     */
    @Override
    public void filedUpdate(int updateState) {
        switch (updateState) {
            case 102:
                Logger.i("-----------下载APP失败");
                break;
            case 103:
                Logger.i("-----------没有网络无法更新");
                break;
            case 104:
                Logger.i("-----------无需更新");
                break;
            case 105:
                Logger.i("-----------取消更新");
                break;
            case 106:
                Logger.i("-----------MD5效验失败");
                break;
        }
    }
}
