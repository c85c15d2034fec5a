/*
 * Presenter for the terms-update screen. After injection in onCreate, it binds the web view from
 * the inflated layout and loads the current user's terms URL into it.
 */
package com.telmezo.custom.tos;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.prod.app_44462.R;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.User;

import javax.inject.Inject;

public class AcceptTosUpdatePresenter extends Presenter {
    @BindView(R.id.tos_webview) WebView _webview;

    @Inject UserManager _userManager;

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        // Injected in onCreate so that _userManager is ready before onViewCreated, which
        // BaseActivity calls from setContentView.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        // Binding needs the inflated view, so it happens here rather than in onCreate.
        ButterKnife.bind(this, view);

        // Nobody is logged: the page stays blank and the screen offers no logout.
        User user = _userManager.getUser();
        if (user != null) {
            // PlayerActivity opens this screen only when this URL is non-null.
            _webview.loadUrl(user.getAcceptLatestTosUrl());
        }
    }
}
