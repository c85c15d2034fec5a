/*
 * Shows an episode's details in a dialog: the episode passed in goes to a
 * PlayerEpisodeInfoPresenter made by onCreatePresenter, and the dialog inflates
 * player_info_dialog, asks for three quarters of the available height and reports a fixed
 * analytics screen name.
 */
package com.telmezo.custom.player.info;

import android.os.Bundle;

import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.common.dialog.BaseDialog;
import com.telmezo.custom.prod.app_44462.R;
import com.telmezo.data.models.Episode;

public class PlayerEpisodeInfoDialog extends BaseDialog {
    private final Episode _episode;

    public PlayerEpisodeInfoDialog(BaseActivity activity, Episode episode) {
        super(activity);

        _episode = episode;
    }

    @Override
    protected Presenter onCreatePresenter() {
        return new PlayerEpisodeInfoPresenter(_episode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.player_info_dialog);
    }

    @Override
    protected int _getExpectedHeight(int availableHeight) {
        // Example: 1000 px available gives 750, and 333 px gives 249.75, which rounds to 250.
        return Math.round(0.75f * availableHeight);
    }

    @Override
    protected String _getAnalyticsScreenName() {
        return "/episode-info";
    }
}
