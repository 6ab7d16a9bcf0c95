/*
 * Links DiscoverFragment to DiscoverModel. setPagerData requests the page list. When the result
 * code is 1, it parses the data JSON into a FindPageBean and passes it to the fragment's
 * bundlePagesData; any other code shows a network-failure toast.
 */
package com.lorleren.servicehall.mvp.discover;

import com.alibaba.fastjson.JSON;
import com.lorleren.servicehall.modle.FindPageBean;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.OnRequestComplete;
import com.lorleren.servicehall.tool.ToastUtil;
import com.youxin.servicehall.R;

public class DiscoverPresenter {
    private DiscoverFragment discoverFragment;
    private DiscoverModel model = new DiscoverModel();

    public DiscoverPresenter(DiscoverFragment fragment) {
        this.discoverFragment = fragment;
    }


    public void setPagerData() {
        // The network is checked here and again in the model, so with no network this toast shows
        // and the model is never called.
        if (!discoverFragment.hasNetBeforeCall()) {
            ToastUtil.showToast(R.string.has_no_net);
            return;
        }
        model.getFindPageData(new OnRequestComplete() {
            @Override
            public void onRequestSuccess(SimpleJsonData simpleJsonData) {
                if(simpleJsonData.getResult() == 1){
                    FindPageBean pages = JSON.parseObject(simpleJsonData.getData(), FindPageBean.class);
                    discoverFragment.bundlePagesData(pages);
                }else{
                    ToastUtil.showToast(R.string.net_fail);
                }
            }
        });
    }

}
