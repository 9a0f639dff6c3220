/*
 * Keeps the bottom tab bar icons as cached image files and hands them to one listener as
 * checked/unchecked drawables. init loads the cache DAO and cache directory, then posts a GetTheme
 * task to the main looper. That task fetches the tab bar config and, for each slot, either deletes
 * the cached entry or downloads both icons when the server timestamp is newer. Entries live in
 * CacheDao under theme_tab_key_<slot> as ThemesTabBarIconBean JSON holding local file paths, which
 * getTabBarIcons reads back. The listener gets fresh icons when it registers, after deletions, and
 * once enough downloads finish.
 */
package com.dradanex.mall.app.main.themes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dradanex.lib.common.Meta;
import com.dradanex.lib.network.CallBack;
import com.dradanex.lib.network.NetworkDelegate;
import com.dradanex.lib.utils.Logger;
import com.dradanex.mall.app.main.network.ApiMainParams;
import com.dradanex.mall.lib.utils.base.model.CacheBean;
import com.dradanex.mall.lib.utils.db.CacheDao;
import com.dradanex.mall.lib.utils.db.DatabaseMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemesMgr {
    /**
     * Lazily created singleton shared by every caller, so the listener and cache state are global
     * to the process.
     */
    private static ThemesMgr themesMgr;
    private static final String THEME_TAB_KEY = "theme_tab_key";
    /**
     * Number of slots read by getTabBarIcons; it also sets the threshold of TAB_COUNT*2 = 8
     * downloaded files, two icons per tab, before download callbacks notify the listener.
     */
    private static final int TAB_COUNT = 4;

    private CacheDao cacheDao;
    private String cacheDir;    // 文件缓存目录
    private Handler mHandler;

    private UpdateListener updateListener;

    private ThemesMgr(){}

    /**
     * Synchronized so two threads racing on first use cannot create two instances; init is
     * separate and must be called with a Context before the cache is usable.
     */
    public static synchronized ThemesMgr getInstance(){
        if(themesMgr == null) {
            themesMgr = new ThemesMgr();
        }
        return themesMgr;
    }

    public void init(Context context){
        cacheDao = DatabaseMgr.getInstance().getCacheDao();
        cacheDir = context.getCacheDir().getPath();
        // The handler is bound to the main looper, so GetTheme.run and the config request start on
        // the main thread after init returns; init does not wait for the network.
        mHandler = new Handler(context.getMainLooper());
        mHandler.post(new GetTheme());
    }

    /**
     * Rebuilds drawables from the cache on every call; before init, cacheDao is null and the list
     * is empty. A slot is skipped when its entry is missing or either image file cannot be
     * decoded, since createFromPath returns null, for example while a download is pending. The
     * list can then hold fewer than four items, and positions no longer match slot numbers.
     */
    public List<Drawable> getTabBarIcons(){
        List<Drawable> icons =  new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < TAB_COUNT; i++) {
            CacheBean cacheBean = null;
            if(cacheDao != null){
                cacheBean = cacheDao.queryByKey(THEME_TAB_KEY+"_"+i);
            }
            if(cacheBean != null){
                ThemesTabBarIconBean barIconBean = gson.fromJson(cacheBean.getContent(),ThemesTabBarIconBean.class);
                StateListDrawable sd = new StateListDrawable();
                Drawable dr1 = Drawable.createFromPath(barIconBean.getImg_path_nor());
                Drawable dr2 = Drawable.createFromPath(barIconBean.getImg_path_pre());
                if(dr1 != null && dr2 != null){
                    // The two state specs are exclusive: dr2 is shown while the tab is unchecked
                    // and dr1 while it is checked.
                    sd.addState(new int[]{-android.R.attr.state_checked},dr2);
                    sd.addState(new int[]{android.R.attr.state_checked},dr1);
                    icons.add(sd);
                }
            }
        }
        return icons;
    }

    /**
     * 监听数据变化
     * @param updateListener
     */
    public void setUpdateListener(UpdateListener updateListener){
        // Only one listener is held, and setting a new one replaces the previous one without
        // notice.
        this.updateListener = updateListener;
        // The listener receives the currently cached icons at once, so it need not wait for the
        // network refresh.
        if(updateListener != null){
            updateListener.onUpdate(getTabBarIcons());
        }
    }

    /**
     * 取消监听：只在监听的仍是它时
     * @param updateListener
     */
    public void removeUpdateListener(UpdateListener updateListener){
        // Compared by identity, so a screen that unregisters late cannot clear a listener
        // registered after it.
        if(this.updateListener == updateListener){
            this.updateListener = null;
        }
    }

    /**
     * One instance is created per init call; it serves both as the posted task and as the config
     * request callback.
     */
    class GetTheme implements Runnable,CallBack<ThemesResponse>{
        private Gson gson = new Gson();

        /**
         * Used only to decide when to notify; it grows and is never cleared, so after the eighth
         * successful download every later success notifies again.
         */
        private List<File> files = new ArrayList<>();

        @Override
        public void run() {
            try{
                // getData
                HashMap<String,Object> params = new HashMap<>();
                params.put("city_id","131");
                params.put("phone_type",Meta.PARAMS_PHONE_TYPE);
                params.put("pickup_store_id","1");
                // The reply arrives in onResponse or onFailure below; exceptions while building or
                // sending the request are only printed.
                NetworkDelegate.getInstance().get(ThemesResponse.class,ApiMainParams.tabbarUrl,params,this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onResponse(ThemesResponse resp) {
            try{
                // Any ret other than 1 leaves the cache untouched.
                if(resp.getRet() == 1){
                    // 遍历获取的对象值，若为空则删除缓存对象，若有值则更新
                    int i = 0;
                    int delete = 0;
                    for (Map.Entry<String, JsonElement> json : resp.getData().getAsJsonObject().entrySet()){
                        JsonElement jsonElement = json.getValue();
                        String key = THEME_TAB_KEY+"_"+i;
                        CacheBean cacheBean = cacheDao.queryByKey(key);
                        // A JSON null member clears that slot: its entry is removed and counted,
                        // so the listener is told once after the loop.
                        if(jsonElement.isJsonNull()){
                            // 删除操作
                            if(cacheBean != null) cacheDao.delete(cacheBean);
                            delete++;
                            i++;
                            continue;
                        }else {
                            ThemesTabBarIconBean barIconBean = gson.fromJson(jsonElement,ThemesTabBarIconBean.class);
                            if(cacheBean == null){
                                // 新建缓存对象
                                cacheBean = new CacheBean();
                            }
                            // Worked case: cached update_time 100 and server u_t 120 start a
                            // download; a u_t of 100 or lower keeps the cached files.
                            if(barIconBean.getU_t() > cacheBean.getUpdate_time()){
                                // download file; the new update time is stored once both icons are in, and a failed
                                // download drops the cache entry, so the next update tries again
                                final CacheBean entry = cacheBean;
                                final long updateTime = barIconBean.getU_t();
                                // A one-element array lets both anonymous callbacks increment one
                                // shared counter through a captured final reference; the entry's
                                // time is written only on the second success.
                                final int[] downloaded = {0};
                                Logger.e(barIconBean.getName()+" 正在下载");
                                final String press = key+"_pre.png";
                                NetworkDelegate.getInstance().downloadFile(barIconBean.getImg_path_nor(), cacheDir,press,new CallBack<File>() {
                                    @Override
                                    public void onResponse(File response) {
                                        if(response != null){
                                            Logger.e("download success:"+response.getPath());
                                            files.add(response);
                                            if(++downloaded[0] == 2){
                                                entry.setUpdate_time(updateTime);
                                                cacheDao.insertOrReplaceInTx(entry);
                                            }
                                            // With the eight-file threshold, the first
                                            // notification from downloads comes once all four tabs
                                            // have both icons in this task.
                                            if(files.size()>=TAB_COUNT*2
                                                    && updateListener!= null){
                                                updateListener.onUpdate(getTabBarIcons());
                                            }
                                        }else {
                                            Logger.e("下载主题资源失败:"+press);
                                            cacheDao.delete(entry);
                                        }
                                    }

                                    public void onFailure(Exception e) {
                                        Logger.e("下载主题资源失败:"+press);
                                        cacheDao.delete(entry);
                                    }
                                });
                                final String normal = key+"_nor.png";
                                NetworkDelegate.getInstance().downloadFile(barIconBean.getImg_path_pre(), cacheDir,normal,new CallBack<File>() {
                                    @Override
                                    public void onResponse(File response) {
                                        if(response != null){
                                            Logger.e("download success:"+response.getPath());
                                            files.add(response);
                                            if(++downloaded[0] == 2){
                                                entry.setUpdate_time(updateTime);
                                                cacheDao.insertOrReplaceInTx(entry);
                                            }
                                            if(files.size()>=TAB_COUNT*2
                                                    && updateListener!= null){
                                                updateListener.onUpdate(getTabBarIcons());
                                            }
                                        }else {
                                            Logger.e("下载主题资源失败:"+normal);
                                            cacheDao.delete(entry);
                                        }
                                    }

                                    public void onFailure(Exception e) {
                                        Logger.e("下载主题资源失败:"+normal);
                                        cacheDao.delete(entry);
                                    }
                                });
                                // update cache
                                // 修改icon path的值
                                barIconBean.setImg_path_nor(cacheDir+ File.separator+normal);
                                barIconBean.setImg_path_pre(cacheDir+ File.separator+press);
                                // 存储到数据库
                                cacheBean.setKey(key);
                                cacheBean.setContent(gson.toJson(barIconBean));
                                cacheDao.insertOrReplaceInTx(cacheBean);
                            }else {
                                // need not update
                                Logger.e("not need download:"+barIconBean.getName());
                            }
                        }
                        i++;
                    }
                    // Deletions trigger no download callbacks, so this is the only notification
                    // for them.
                    if(delete > 0 && updateListener != null){
                        updateListener.onUpdate(getTabBarIcons());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * A failed config request changes nothing, and the cached icons stay in use.
         */
        public void onFailure(Exception e) {
            Logger.e("获取主题配置失败");
        }
    }

    /**
     * Receives the full rebuilt icon list each time, not just the changed tabs.
     */
    public interface UpdateListener{
        void onUpdate(List<Drawable> icons);
    }

}
