/*
 * A fragment whose lifecycle hooks all do nothing: initView returns null, so it supplies no view,
 * and requestAPI, parseData and renderData neither request nor show any data.
 */
package com.elmetor.apps.android.fragments.search;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmetor.apps.android.fragments.MFragment;

public class TestFragment extends MFragment{

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void changeLayout(Configuration newConfig) {

    }

    @Override
    protected void parseData(String jsonResult) {

    }

    @Override
    protected void requestAPI() {

    }

    @Override
    protected void renderData() {

    }
}
