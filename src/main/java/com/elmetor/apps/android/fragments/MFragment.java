/*
 * Base for screens that load one API request and render the result. onCreateView wraps the
 * subclass view from initView in a shell holding a loading view and an empty view, then either
 * calls requestAPI or renders data already parsed. ApiService callbacks switch the loading,
 * content and empty views on the UI thread. onSuccess runs parseData on its calling thread before
 * renderData and showContent. Futures of requests are kept and cancelled in onDestroy. Reload,
 * retry and refresh reuse requestBundle, which subclasses set.
 */
package com.elmetor.apps.android.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.MainActivity;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.ui.LoadingView;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public abstract class MFragment extends Fragment implements ApiService.ServiceCallback,
DialogInterface.OnClickListener,LoadingView.Callback, MainActivity.Callback, PullRefreshLayout.OnRefreshListener{
    protected Gson gson;
    protected String title;
    protected Bundle requestBundle;
    /**
     * isLoaded is set by showContent and cleared by onRefresh; with a retained instance, it makes
     * onCreateView reuse the existing layout.
     */
    protected boolean isDestroyed,isLoaded,isEmpty;
    protected View content,emptyView;
    protected MainActivity activity;
    protected LoadingView loadingView;
    protected boolean loadActionBar;
    protected List<Future> futures;
    protected RelativeLayout parentView;
    /**
     * isError starts true, so the first view creation calls requestAPI. cache stays true until a
     * refresh turns it off.
     */
    protected boolean canBack=false,isError=true,cache=true, isRetain =true;
    private boolean haveEpisode,isRefresh=false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        gson=new Gson();
        futures=new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A loaded fragment returns the same parentView built the first time, only re-applying
        // layout and action bar.
        if(!isLoaded){
            parentView=(RelativeLayout) inflater.inflate(R.layout.m_fragment,container,false);
            loadingView=(LoadingView)parentView.findViewById(R.id.loading_view1);
            emptyView=parentView.findViewById(R.id.tv_empty);
            loadingView.setCallback(this);
            activity.getFab().show();
            attachContent(initView(inflater,container,savedInstanceState));
            changeLayout(getResources().getConfiguration());
            // isRetain lets subclasses decide whether the instance, and so its parsed data and
            // views, survives activity recreation.
            setRetainInstance(isRetain);
            if(isError){
                requestAPI();
            }else if(!isDestroyed){
                renderData();
                showContent();
            }
        }else{
            onRecreateView();
        }
        return parentView;
    }
    protected void onRecreateView(){
        changeLayout(getResources().getConfiguration());
        if(loadActionBar){
            activity.loadActionBar(this);
        }
    }
    public void attachContent(View content){
        this.content=content;
        // Content stays hidden until showContent decides between it and the empty view.
        content.setVisibility(View.GONE);
        if(loadActionBar){
            activity.loadActionBar(this);
        }
        parentView.addView(content,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than MainActivity throws ClassCastException here.
        this.activity=(MainActivity) activity;
    }

    public boolean isCanBack() {
        return canBack;
    }

    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onPreExecute() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A normal load hides content behind a spinning loading view. A refresh keeps
                // content visible and turns caching off for later requests.
                if(!isRefresh){
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.showProgressBar(true);
                }else{
                    content.setVisibility(View.VISIBLE);
                    cache=false;
                }
                if(content!=null&&!isRefresh){
                    content.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        activity.addActionItemClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.removeActionItemClickListener(this);
    }

    @Override
    public void onSuccess(final String result) {
        // A null result counts as an error; parseData still receives it.
        isError=result==null;
        parseData(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped once loaded, so a late response cannot overwrite already rendered
                // content.
                if(!isDestroyed&&!isLoaded){
                    renderData();
                    showContent();
                }
            }
        });
    }

    @Override
    public void onError(final int code, final String msg) {
        isError=true;
        if(!isDestroyed){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 200 with an error is shown as a toast and leaves the views as they are.
                    // Any other code hides content and shows the loading view with its progress
                    // bar off, unless refreshing.
                    if(code!=200){
                        if(!isRefresh){
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.showProgressBar(false);
                        }
                        if(content!=null)content.setVisibility(View.GONE);
                    }else{
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onNetworkError() {
        isError=true;
        if(!isDestroyed){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!isRefresh){
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showProgressBar(false);
                    }
                    if(content!=null)content.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onPostExecute() {
        // The loading view is hidden only after a success; on error it stays as the error
        // callbacks left it.
        isRefresh=false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isError)loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            // Positive retries the stored request, neutral opens the system wireless settings, and
            // negative does nothing.
            case DialogInterface.BUTTON_POSITIVE:
                if(requestBundle!=null){
                    futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
                }
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.removeActionItemClickListener(this);
        // Pending requests are cancelled with interruption so their callbacks do not reach a
        // destroyed fragment.
        for(Future f:futures){
            if(f!=null&&!f.isDone()){
                Log.e("TASK","KILL TASK "+f.cancel(true));
            }
        }
        isDestroyed=true;
        if(loadingView!=null)
            loadingView.setCallback(null);
        // Passes this fragment to the application's RefWatcher so that it can be reported if it
        // lingers after destruction.
        FlixApplication.getRefWatcher().watch(this);
    }

    public boolean isHaveEpisode() {
        return haveEpisode;
    }

    public void setHaveEpisode(boolean haveEpisode) {
        this.haveEpisode = haveEpisode;
    }
    @Override
    public void onReloadPress(){
        // Unlike the dialog retry, this does not check requestBundle for null.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }
    public void showContent(){
        if(!isEmpty){
            content.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            if(requestBundle!=null)
                FlixApplication.getApiService().removeCache(requestBundle.getString("request_url")+requestBundle.getSerializable("request_params").toString());
        }
        // Set whether content or the empty view is shown, so that a later successful response does
        // not render again.
        isLoaded=true;
    }
    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void renderData();
    protected abstract void requestAPI();
    protected abstract void changeLayout(Configuration newConfig);
    protected abstract void parseData(final String result);
    @Override
    public boolean onActionItemClick(int id) {
        return false;
    }

    @Override
    public boolean onSystemBackPressed() {
        return false;
    }

    @Override
    public void onRefresh() {
        isLoaded=false;
        isRefresh=true;
        content.setVisibility(View.VISIBLE);
        // Needs requestBundle with a HashMap under request_params.
        HashMap<String,String> hashMap=(HashMap<String,String>)requestBundle.getSerializable("request_params");
        // Paged requests restart at offset "0", signed again. The map is changed inside
        // requestBundle itself, so later requests also start from 0.
        if(hashMap.containsKey("offset")){
            hashMap.put("offset","0");
            // The old sign is removed before the new one is computed, so it is not part of what is
            // signed. A request without sign gets none.
            if(hashMap.remove("sign")!=null)hashMap.put("sign", RequestUtils.getSign(hashMap));
        }
        // A refresh asks the server, never the cache.
        cache=false;
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, this, cache));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets subclasses re-lay-out their views for the new orientation or size.
        changeLayout(newConfig);
    }
}
