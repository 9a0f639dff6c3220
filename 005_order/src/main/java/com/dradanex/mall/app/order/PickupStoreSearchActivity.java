/*
 * Lets the user type a place keyword, runs a Baidu POI search for it inside the city named in the
 * launching intent, and lists the hits as PickupStoreAddressBean rows. Every text change and every
 * Enter press goes through seachData, which either starts a search or empties the list. Results
 * arrive asynchronously in MyPoiListener, which rebuilds the myDta list that the adapter displays.
 * Tapping a row sends that place, plus the city name and ID, to PickupStoreSearchResultActivity.
 * initData must run before any input arrives, because it creates the list, the adapter and the
 * PoiSearch that the later calls use.
 */
package com.dradanex.mall.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dradanex.mall.app.order.adapter.MapDetailAdapter;
import com.dradanex.mall.lib.utils.MallBaseActivity;
import com.dradanex.mall.lib.utils.base.model.PickupStoreAddressBean;
import com.dradanex.mall.lib.utils.views.NetworkStatLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class PickupStoreSearchActivity extends MallBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener  {
    private ImageButton left;
    private EditText center;
    private ListView myListView;
    private MapDetailAdapter myAdapter;
    private List<PickupStoreAddressBean> myDta;
    private PoiSearch mPoiSearch;
    /**
     * One option object is reused for every search, and seachPoi changes only its keyword; it
     * always asks for page 0 with room for 50 entries.
     */
    private PoiCitySearchOption poiCitySearchOption;
    private NetworkStatLayout netLayout;
    /**
     * Both come from the launching intent. cityName sets the search city, and both are passed on
     * to the result screen.
     */
    private String cityID,cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_seach_detail);
        // The same object is removed again in onDestroy.
        OrderApplication.getInstance().add(this);
        Intent intent=getIntent();
        cityID=intent.getStringExtra("cityID");
        cityName=intent.getStringExtra("cityName");
        left=(ImageButton)findViewById(R.id.tv_title_left);
        center=(EditText)findViewById(R.id.tv_title_center);
        myListView=(ListView)findViewById(R.id.lv_sea);
        netLayout=(NetworkStatLayout)findViewById(R.id.network_status);
        // initData has to come first, because the key listener below calls seachData, which uses
        // myDta, myAdapter and mPoiSearch.
        initData();
        center.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean result=false;
                // Returning true consumes Enter so the EditText does not also handle it; any other
                // key returns false and is handled normally.
                if(i==KeyEvent.KEYCODE_ENTER){ //回车键
                    seachData();
                    result=true;
                }
                return result;
            }
        });
    }

    private void initData() {
        // This is the same state seachData and MyPoiListener set whenever the list is empty, so
        // the screen starts out as an empty search.
        netLayout.setStat(10);
        myAdapter=new MapDetailAdapter(this);
        myDta=new ArrayList<>();
        myAdapter.setData(myDta);
        myListView.setAdapter(myAdapter);
        left.setOnClickListener(this);
        center.addTextChangedListener(watcher);
        myListView.setOnItemClickListener(this);
        mPoiSearch = PoiSearch.newInstance();
        poiCitySearchOption=new PoiCitySearchOption();
        poiCitySearchOption.city(cityName);  //城市名字
        poiCitySearchOption.pageNum(0);      //页的index
        poiCitySearchOption.pageCapacity(50);//每页数据50项
        // The listener is attached before any search can be sent, so every result reaches
        // MyPoiListener.
        mPoiSearch.setOnGetPoiSearchResultListener(new MyPoiListener());
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_title_left:
                finish();
                break;
        }
    }

    /**
     * 文本输入框
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each edit fires a new request, so typing "abc" sends three searches. Whichever
            // answer arrives last fills the list, provided the box is not empty by then.
            seachData();
        }
    };

    /* 搜索框数据 */
    private void seachData() {
        // Trimming makes input of only spaces count as empty, so it clears the list instead of
        // searching.
        String poi=center.getText().toString().trim();
        if (!TextUtils.isEmpty(poi)) { //不为空，发出请求搜索
            netLayout.setStat(2);
            seachPoi(poi);
        } else {                        //为空 清除数据
            myDta.clear();
            myAdapter.setData(myDta);
            myAdapter.notifyDataSetChanged();
            netLayout.setStat(10);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The row holds a bean built in MyPoiListener, which carries name, address and, when
        // known, coordinates.
        PickupStoreAddressBean addressBean=(PickupStoreAddressBean)myAdapter.getItem(position);
        //将取到的数据结果传递
        Intent intent=new Intent(this,PickupStoreSearchResultActivity.class);
        Bundle bundle=new Bundle();
        // These keys must match what PickupStoreSearchResultActivity reads in onCreate and initData.
        bundle.putSerializable("ArayacakAddressBean", addressBean);
        intent.putExtra("bund", bundle);
        intent.putExtra("cityName",cityName);
        intent.putExtra("cityID",cityID);
        startActivity(intent);
    }

    /* 开始搜索*/
    private void seachPoi(String key){
        // This changes the shared option object; the search reads the keyword as it is at this
        // moment.
        poiCitySearchOption.keyword(key);
        mPoiSearch.searchInCity(poiCitySearchOption);
    }

    /* 监听系统按键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the key listener on the text box, this does not consume Enter; it still passes
        // the event to the superclass.
        if(keyCode== KeyEvent.KEYCODE_ENTER){  //回车键
            seachData();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the PoiSearch that initData created.
        mPoiSearch.destroy();
        OrderApplication.getInstance().remove(this);
    }

    /* 自定义结果监听 */
    class MyPoiListener implements OnGetPoiSearchResultListener {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A null result only resets the status; the rows from any earlier search stay in the
            // list.
            if(poiResult!=null){
                myDta.clear();
                // myDta was cleared first and the adapter already holds that list, so notifying is
                // enough to show an empty list.
                if(poiResult.getAllPoi() == null || poiResult.getAllPoi().isEmpty()){
                    myAdapter.notifyDataSetChanged();
                    netLayout.setStat(10);
                } else{
                    List<PoiInfo> poiInfoList =poiResult.getAllPoi();
                    for(int x=0;x<poiInfoList.size();x++) {
                        PoiInfo info =poiInfoList.get(x);
                        PickupStoreAddressBean addressBean=new PickupStoreAddressBean();
                        addressBean.setName(info.name);
                        addressBean.setAddress(info.address);
                        // When a hit has no location, the bean's longitude and latitude are never
                        // set.
                        if(info.location!=null){
                            addressBean.setLongitude(info.location.longitude);
                            addressBean.setLatitude(info.location.latitude);
                        }
                        myDta.add(addressBean);
                    }
                    //返回结果
                    String key = center.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        myAdapter.setData(myDta);
                        myAdapter.notifyDataSetChanged();
                        netLayout.setStat(0);
                    } else {
                        myDta.clear();
                        myAdapter.setData(myDta);
                        myAdapter.notifyDataSetChanged();
                        netLayout.setStat(10);
                    }
                }
            }else{
                netLayout.setStat(10);
            }
        }
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        }
    }

}
