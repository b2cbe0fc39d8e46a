/*
 * Shows how far a user's experience has progressed toward the next level. onViewCreated reads the
 * user id from the arguments and asks the presenter to load that user. The presenter then calls
 * setData and showContent, in that order, because showContent reads the stored user. showContent
 * looks up the current and next Level through the presenter, fills in the texts, sizes the
 * progress bar as a share of its background width and refreshes the toolbar title.
 */
package com.solrovex.excluslive.fragment.level;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.model.Level;
import com.solrovex.excluslive.model.User;

public class LevelFragment extends AppFragment<LevelView, LevelPresenter> implements LevelView{
    @BindView(R.id.text_view_current_exp)
    TextView currentExpTextView;
    @BindView(R.id.text_view_next_exp)
    TextView nextExpTextView;
    @BindView(R.id.text_view_level_description)
    TextView levelDescriptionTextView;
    @BindView(R.id.view_progress_background)
    FrameLayout progressBackgroundView;
    @BindView(R.id.view_progress)
    View progressView;


    /**
     * Set only by setData; showContent needs it to be non-null, while getTitle also copes with
     * null.
     */
    private User user;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with an arguments bundle; Bundle.getLong gives 0 when the
        // "user_id" key is absent.
        long userId = getArguments().getLong("user_id");
        presenter.loadData(userId);
    }

    @Override
    public void setData(User user) {
        this.user = user;
    }

    @Override
    public LevelPresenter createPresenter() {
        return new LevelPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void showContent() {
        setupCommonTopToolbar();
        long level = user.getLevel();
        Level currentLevel = presenter.getLevel(level);
        Level nextLevel = presenter.getLevel(level+1);
        currentExpTextView.setText(getString(R.string.current_exp, user.getExp()));
        // Remaining experience is the next level's threshold minus current experience, e.g. 300 -
        // 150 = 150 to reach level + 1.
        nextExpTextView.setText(getString(R.string.exp_to_level, (nextLevel.getExp() - user.getExp()), (level + 1)));
        // The float cast avoids integer division, e.g. a 600 px background with exp 150 of 300
        // gives 600 * 150 / 300 = 300 px.
        float widthProgress = progressBackgroundView.getWidth() * (float) user.getExp() / nextLevel.getExp();
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        params.width = (int) widthProgress;
        progressView.setLayoutParams(params);
        levelDescriptionTextView.setText(currentLevel.getDescription());
        updateTitle();
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        inflatTopToolbar(R.layout.header_common);
    }

    @Override
    protected String getTitle() {
        // Before the user has loaded, the title shows level 0.
        return getString(R.string.fragment_title_level_screen, (user != null) ? user.getLevel() : 0);
    }

    private void updateTitle() {
        TextView title = (TextView) topToolbar.findViewById(R.id.text_fragment_title);
        title.setText(getTitle());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_level;
    }
}
