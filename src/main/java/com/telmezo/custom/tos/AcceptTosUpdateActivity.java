/*
 * Hosts a screen backed by AcceptTosUpdatePresenter that the back button cannot leave, because
 * onBackPressed is overridden with an empty body. The screen closes only through finish() calls
 * triggered by bus events. onCreate injects dependencies, inflates the layout, binds the toolbar
 * and subscribes to three queues on the main thread. The screen finishes when the data manager
 * reaches EXPIRED, when auth changes to LOGOUT, or when the updated logged user no longer has a
 * latest terms URL. The options menu offers logout and support email, and each is shown only under
 * its own condition.
 */
package com.telmezo.custom.tos;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.DataManagerStateChangeEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.prod.app_44462.R;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LoggedUserUpdatedEvent;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class AcceptTosUpdateActivity extends BaseActivity {

    @Inject DataManager _dataManager;
    @Inject UserManager _userManager;
    @Inject EventBus _bus;
    @Inject CustomAppSupportManager _supportManager;

    @BindView(R.id.tos_toolbar)     Toolbar _toolbar;

    /**
     * Holds a CompositeDisposable of all three bus subscriptions, so onDestroy releases them with
     * a single dispose call.
     */
    private Disposable _busSubscription;

    @Override
    protected Presenter onCreatePresenter() {
        return new AcceptTosUpdatePresenter();
    }

    //----------------------------------------------------------------------
    // Activity Override
    //----------------------------------------------------------------------
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs first, because the subscriptions and menu code below use the injected
        // managers and bus.
        Application.injector().inject(this);

        setContentView(R.layout.tos_activity);

        // Bind view components
        ButterKnife.bind(this);

        // _toolbar is only assigned by the ButterKnife.bind call, which itself must follow
        // setContentView so that tos_toolbar exists in the inflated layout.
        setSupportActionBar(_toolbar);

        // Hide the back button in the action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);

        // Registers event listeners
        _busSubscription = new CompositeDisposable(
            _bus.queue(EventQueues.LOGGED_USER_UPDATE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleLoggedUserUpdate()),

            _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAuthStateChange()),

            _bus.queue(AppEventQueues.DATAMANAGER_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleDataManagerStateChange())
        );
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the handlers from calling finish() after destruction; setting the field
        // to null makes a repeated call a no-op.
        if (_busSubscription != null) {
            _busSubscription.dispose();
            _busSubscription = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_accept_terms, menu);

        // Show "Logout" menu option only if the user is logged,
        // otherwise hide it
        MenuItem logout = menu.findItem(R.id.action_logout);
        logout.setVisible(_userManager.isUserLogged());

        MenuItem helpMenu = menu.findItem(R.id.action_help);
        // Help is shown only when application data is loaded and carries a help email address.
        helpMenu.setVisible(_dataManager.getApplication() != null && _dataManager.getApplication().getHelpEmail() != null);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_logout:
                // This only requests logout; the screen closes later, in HandleAuthStateChange,
                // when a LOGOUT state arrives.
                _userManager.logout();

                return true;

            case R.id.action_help:
                // The support email intent is built on the io scheduler, and the chooser titled
                // with support_title is started back on the main thread.
                _supportManager.createSupportEmailIntent()
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(new DefaultObserver<Intent>() {
                        @Override
                        protected void _onNext(Intent result) {
                            startActivity(Intent.createChooser(result, getResources().getString(R.string.support_title)));
                        }
                    });

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //----------------------------------------------------------------------
    // Abstracts
    //----------------------------------------------------------------------
    @Override
    protected String _getAnalyticsScreenName() {
        return "/accept-terms";
    }

    //----------------------------------------------------------------------
    // Prevent main back button behaviour in this activity
    //----------------------------------------------------------------------
    @Override
    public void onBackPressed() {

    }

    //----------------------------------------------------------------------
    // Event handlers
    //----------------------------------------------------------------------
    private class HandleDataManagerStateChange extends DefaultConsumer<DataManagerStateChangeEvent> {
        @Override
        protected void _accept(DataManagerStateChangeEvent event) {
            // Any state other than EXPIRED leaves the screen open.
            if (event.getState() != DataManager.State.EXPIRED) {
                return;
            }

            // Go back
            finish();
        }
    }

    private class HandleAuthStateChange extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            // Only LOGOUT closes the screen; every other auth state is ignored.
            if (event.getState() != AuthStateChangeEvent.State.LOGOUT) {
                return;
            }

            // Go back
            finish();
        }
    }

    private class HandleLoggedUserUpdate extends DefaultConsumer<LoggedUserUpdatedEvent> {
        @Override
        protected void _accept(LoggedUserUpdatedEvent event) {
            // The screen stays while the updated user still has an accept-latest-terms URL and
            // closes as soon as that URL is null.
            if (event.getUser().getAcceptLatestTosUrl() != null) {
                return;
            }

            // Go back
            finish();
        }
    }
}
