/*
 * Connects the presenter's view fields to views in a given layout and wires the download view's
 * click to onDownloadClick. Each view is looked up by id and must exist with the expected type.
 * unbind clears the fields and the click listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.telmezo.custom.player.info;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmezo.custom.prod.app_44462.R;

public class PlayerEpisodeInfoPresenter_ViewBinding implements Unbinder {
  private PlayerEpisodeInfoPresenter target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View downloadView;

  public PlayerEpisodeInfoPresenter_ViewBinding(final PlayerEpisodeInfoPresenter target,
      View source) {
    this.target = target;

    View view;
    target._episodeImage = Utils.findRequiredViewAsType(source, R.id.player_info_episode_image, "field '_episodeImage'", ImageView.class);
    target._episodeTitle = Utils.findRequiredViewAsType(source, R.id.player_info_episode_title, "field '_episodeTitle'", TextView.class);
    target._publishedAt = Utils.findRequiredViewAsType(source, R.id.player_info_published_date, "field '_publishedAt'", TextView.class);
    target._episodeDescription = Utils.findRequiredViewAsType(source, R.id.player_info_episode_description, "field '_episodeDescription'", TextView.class);
    target._empty = Utils.findRequiredViewAsType(source, R.id.player_info_episode_description_empty, "field '_empty'", TextView.class);
    // Looked up once and used both as the button field and as the click source.
    view = Utils.findRequiredView(source, R.id.player_info_episode_download, "field '_downloadButton' and method 'onDownloadClick'");
    target._downloadButton = Utils.castView(view, R.id.player_info_episode_download, "field '_downloadButton'", Button.class);
    downloadView = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops repeats that arrive in
    // quick succession before calling onDownloadClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDownloadClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerEpisodeInfoPresenter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw above.
    this.target = null;

    target._episodeImage = null;
    target._episodeTitle = null;
    target._publishedAt = null;
    target._episodeDescription = null;
    target._empty = null;
    target._downloadButton = null;

    // Removing the listener drops its reference to target, so the view no longer keeps the
    // presenter reachable.
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
