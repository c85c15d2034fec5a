/*
 * Fills the episode info views and keeps them current. Once the view exists, the presenter binds
 * its view fields, tints links in the description from the user application's theme and draws the
 * episode it was given. It then fetches a fresh copy from the repository and redraws with it when
 * it arrives on the main thread. It also listens on the event bus for user application data
 * updates so it can re-tint the links. Both subscriptions are created in onViewCreated and
 * disposed in onDestroyView.
 */
package com.telmezo.custom.player.info;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_44462.R;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.StringUtil;
import com.telmezo.imageloader.ImageLoader;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class PlayerEpisodeInfoPresenter extends Presenter {
    @BindView(R.id.player_info_episode_image) ImageView _episodeImage;
    @BindView(R.id.player_info_episode_title) TextView _episodeTitle;
    @BindView(R.id.player_info_published_date) TextView _publishedAt;
    @BindView(R.id.player_info_episode_description) TextView _episodeDescription;
    @BindView(R.id.player_info_episode_description_empty) TextView _empty;
    @BindView(R.id.player_info_episode_download) Button _downloadButton;

    @Inject EventBus _bus;
    @Inject DataManager _dataManager;
    @Inject EpisodeRepository _repository;
    @Inject CustomAppConfig _config;
    @Inject ImageLoader _imageLoader;

    /**
     * Not final because HandleEpisodeLoad replaces it, so later redraws and the download click use
     * the newest copy.
     */
    private Episode _episode;
    private Disposable _busSubscription;
    private Disposable _reloadSubscription;

    public PlayerEpisodeInfoPresenter(Episode episode) {
        super();

        _episode = episode;
    }

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        // Fills the @Inject fields; onViewCreated reads _bus, _dataManager, _repository and
        // _imageLoader, so it relies on this having run first.
        Application.injector().inject(this);
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        // Must come before _updateTheme and _hydrate, which write to the bound view fields and
        // would meet null fields otherwise.
        ButterKnife.bind(this, view);

        _updateTheme();
        _hydrate();
        // The episode passed in is drawn at once so the dialog is not blank, then reloaded;
        // _hydrate runs again when the fresh episode arrives.
        _reload();

        // Events are moved to the main thread because the handler touches views.
        _busSubscription = _bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleUserApplicationDataUpdated());
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // Disposing stops late events and a reload still in flight from writing to views being
        // torn down; setting the fields to null makes a repeat call do nothing.
        if (_busSubscription != null) {
            _busSubscription.dispose();
            _busSubscription = null;
        }

        if (_reloadSubscription != null) {
            _reloadSubscription.dispose();
            _reloadSubscription = null;
        }

        super.onDestroyView(activity);
    }

    // ------------------------------------------------------------------------

    private void _updateTheme() {
        UserApplication app = _dataManager.getApplication();

        // The link colour comes from the current user application, so it is applied again on each
        // data update event.
        ViewUtil.applyLinksColor(getActivity(), app, _episodeDescription);
    }

    private void _hydrate() {
        _imageLoader.loadThumbnail(getActivity(), _episode.getImageOriginalUrl(), _episodeImage);

        _episodeTitle.setText(_episode.getTitle());

        // Checked once; it picks between the long and short format strings in both dated branches
        // below.
        boolean preciseDate = FormatUtil.isHumanPreciseDate(_episode.getPublishedAtDate());
        // Non-stop live episodes hide the date, other live ones show a start time, and the rest
        // show a publish date. Every branch sets visibility because _hydrate can run twice and
        // must undo the earlier state.
        if (_episode.isNonStopLive()) {
            _publishedAt.setVisibility(View.GONE);
        } else if (_episode.isLive()) {
            // A precise date shows the long date and the time; otherwise only the time is shown.
            String startedAt = preciseDate
                ? String.format(getResources().getString(R.string.player_episode_info_started_at_format), FormatUtil.formatHumanLongDate(getActivity(), _episode.getPublishedAtDate()), FormatUtil.formatHumanTime(getActivity(), _episode.getPublishedAtDate()))
                : String.format(getResources().getString(R.string.player_episode_info_started_at_short_format), FormatUtil.formatHumanTime(getActivity(), _episode.getPublishedAtDate()));

            _publishedAt.setText(startedAt);
            _publishedAt.setVisibility(View.VISIBLE);
        } else {
            // Both formats get the same long date; only the format string changes with
            // preciseDate.
            String publishedAt = String.format(getResources().getString(preciseDate ? R.string.player_episode_info_published_at_format : R.string.player_episode_info_published_at_short_format), FormatUtil.formatHumanLongDate(getActivity(), _episode.getPublishedAtDate()));

            _publishedAt.setText(publishedAt);
            _publishedAt.setVisibility(View.VISIBLE);
        }

        // The button is hidden, not just disabled, when the episode cannot be downloaded.
        _downloadButton.setVisibility(_episode.canDownload() ? View.VISIBLE : View.GONE);

        String description = _episode.getDescription();
        boolean hasDescription = !StringUtil.isEmpty(description);

        // Exactly one of the description and the placeholder is visible; when StringUtil.isEmpty
        // reports the description empty, the placeholder shows instead.
        _episodeDescription.setText(description);
        _episodeDescription.setVisibility(hasDescription ? View.VISIBLE : View.GONE);
        _empty.setVisibility(hasDescription ? View.GONE : View.VISIBLE);
    }

    private void _reload() {
        // The fetch runs on the io scheduler and delivers on the main thread; the disposable is
        // kept so onDestroyView can cancel it.
        _reloadSubscription = _repository.getEpisode(_episode.getEpisodeId())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleEpisodeLoad());
    }

    // ------------------------------------------------------------------------

    @OnClick(R.id.player_info_episode_download) void onDownloadClick() {
        // Uses _episode as it is at click time, which is the reloaded copy once that has arrived.
        NavigationHelper.downloadEpisode(getActivity(), _config, _episode);
    }

    // ------------------------------------------------------------------------

    private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent> {
        /**
         * Only the link colour is refreshed; the episode views are left as they are.
         */
        @Override
        protected void _accept(UserApplicationDataUpdatedEvent item) {
            _updateTheme();
        }
    }

    private class HandleEpisodeLoad extends DefaultConsumer<Episode> {
        @Override
        protected void _accept(Episode episode) {
            // The reloaded episode replaces the one given to the constructor before all views are
            // redrawn from it.
            _episode = episode;

            _hydrate();
        }
    }
}
