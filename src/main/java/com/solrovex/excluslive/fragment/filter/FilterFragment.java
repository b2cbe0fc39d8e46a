/*
 * Edits a search filter made of an age range and a set of genders, taken from the fragment
 * arguments, and posts the edited filter through the presenter. In onViewCreated, setupData copies
 * the argument filter into local state: minAge, maxAge and a three-flag list ordered female, male,
 * other. Then showContent paints that state onto the buttons, slider and label, and setupEvent
 * wires the listeners. Gender clicks and slider moves change the local state and enable Update.
 * Pressing Update builds a new SearchFilter from that state, hands it to the presenter with the
 * filter type, and goes back.
 */
package com.solrovex.excluslive.fragment.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.fragment.search.Gender;
import com.solrovex.excluslive.fragment.search.SearchFilter;

import io.apptik.widget.MultiSlider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterFragment extends AppFragment<FilterView, FilterPresenter> implements
    FilterView, View.OnClickListener, MultiSlider.OnThumbValueChangeListener {

  /**
   * Passed unchanged to the presenter together with the edited filter, so the posted event says
   * which filter was edited.
   */
  private SearchFilterType filterType;
  /**
   * Only its values are copied into local state; edits never write back into it, and
   * getSearchFilter builds a new object instead.
   */
  private SearchFilter searchFilter;
  @BindView(R.id.btn_girls)
  TextView girlsButton;
  @BindView(R.id.btn_guys)
  TextView guysButton;
  @BindView(R.id.btn_others)
  TextView othersButton;
  /**
   * Not annotated because it lives in the toolbar header; setupTopToolbar looks it up there.
   */
  Button updateButton;
  @BindView(R.id.multi_slider_age)
  MultiSlider ageMultiSlider;
  @BindView(R.id.text_view_age_range)
  TextView ageRangeTextView;

  /**
   * Seeded from the argument filter and overwritten by onValueChanged; stored as long but cast to
   * int for the slider.
   */
  private long minAge, maxAge;
  /**
   * Index 0 is female, 1 is male and 2 is other; interestButtonList and the onClick cases use the
   * same indexes. Arrays.asList gives a fixed-size list, so set works but add or remove would
   * throw.
   */
  private List<Boolean> interestList = Arrays.asList(false, false, false);
  private List<TextView> interestButtonList;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // setupData must run first, because showContent reads the ages, the flags and the button list
    // that it fills.
    setupData();
    showContent();
    setupEvent();
  }

  @Override
  protected String getTitle() {
    return getString(R.string.fragment_title_filter_screen);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.fragment_filter;
  }

  @Override
  public FilterPresenter createPresenter() {
    return new FilterPresenter(EventBusFactory.getInstance().getPresenterBus());
  }

  @Override
  public void showContent() {
    setupCommonTopToolbar();
    updateInterest();
    updateAgeRange();
    // The range is set before the thumb values, so the stored ages are placed on the 18 to 100
    // scale.
    ageMultiSlider.setMin(18);
    ageMultiSlider.setMax(100);
    ageMultiSlider.getThumb(0).setValue((int) minAge);
    ageMultiSlider.getThumb(1).setValue((int) maxAge);
  }

  private void setupData() {
    interestButtonList = new ArrayList<>();
    interestButtonList.add(girlsButton);
    interestButtonList.add(guysButton);
    interestButtonList.add(othersButton);

    // Both arguments are required; without search_filter, searchFilter is null and getMinAge
    // throws.
    searchFilter = (SearchFilter) getArguments().getSerializable("search_filter");
    filterType = (SearchFilterType) getArguments()
        .getSerializable("search_filter_type");

    minAge = searchFilter.getMinAge();
    maxAge = searchFilter.getMaxAge();

    // Each flag is true when the filter's gender list contains that gender; for example, genders
    // [MALE] give false, true, false.
    interestList.set(0, searchFilter.getGenders().contains(Gender.FEMALE));
    interestList.set(1, searchFilter.getGenders().contains(Gender.MALE));
    interestList.set(2, searchFilter.getGenders().contains(Gender.OTHER));
  }

  private void setupEvent() {
    girlsButton.setOnClickListener(this);
    guysButton.setOnClickListener(this);
    othersButton.setOnClickListener(this);
    ageMultiSlider.setOnThumbValueChangeListener(this);
  }

  @Override
  protected void setupTopToolbar() {
    super.setupTopToolbar();

    View header = inflatTopToolbar(R.layout.header_with_right_button);
    updateButton = (Button) header.findViewById(R.id.btn_right);
    updateButton.setText(R.string.update);
    // Starts disabled; only a gender toggle or a slider move enables it, and pressing it disables
    // it again.
    updateButton.setEnabled(false);
    updateButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);

    switch (view.getId()) {
      case R.id.btn_girls:
        onGenderButtonClicked(0);
        break;
      case R.id.btn_guys:
        onGenderButtonClicked(1);
        break;
      case R.id.btn_others:
        onGenderButtonClicked(2);
        break;
      case R.id.btn_right:
        onUpdateClicked();
        updateButton.setEnabled(false);
        break;
    }
  }

  /**
   * count is the number of genders selected before the click. With only female selected, clicking
   * girls (index 0) is ignored because that flag is set and count is 1, while clicking guys turns
   * male on.
   */
  private void onGenderButtonClicked(int index) {
    long count = 0;
    for (boolean value : interestList) {
      if (value) {
        count++;
      }
    }
    // at least one gender must stay selected
    if (!interestList.get(index) || count > 1) {
      interestList.set(index, !interestList.get(index));
      updateButton.setEnabled(true);
      updateInterest();
    }
  }

  private void onUpdateClicked() {
    SearchFilter searchFilter = getSearchFilter();
    presenter.updateFilter(searchFilter, filterType);
    // The rebuilt filter is posted first, then the screen is left through the activity's back
    // handling.
    getActivity().onBackPressed();
  }

  @Override
  public void onValueChanged(MultiSlider slideView, MultiSlider.Thumb thumb, int thumbIndex,
      int value) {
    // Thumb 0 is the lower bound, and any other index is treated as the upper bound.
    if (thumbIndex == 0) {
      minAge = value;
    } else {
      maxAge = value;
    }
    updateButton.setEnabled(true);
    updateAgeRange();
  }

  /**
   * Repaints all three buttons from interestList, so it must follow every flag change.
   */
  private void updateInterest() {
    for (int i = 0; i < 3; i++) {
      if (interestList.get(i)) {
        interestButtonList.get(i).setTextColor(getResources().getColor(R.color.red_dish_orange));
      } else {
        interestButtonList.get(i).setTextColor(getResources().getColor(R.color.black));
      }
    }
  }

  private void updateAgeRange() {
    ageRangeTextView.setText(getString(R.string.min_age_to_max_age, minAge, maxAge));
  }

  /**
   * Genders come out in female, male, other order; for example, flags true, false, true with ages
   * 20 to 30 give SearchFilter(20, 30, [FEMALE, OTHER]).
   */
  public SearchFilter getSearchFilter() {
    List<Gender> genders = new ArrayList<>();
    if (interestList.get(0)) {
      genders.add(Gender.FEMALE);
    }
    if (interestList.get(1)) {
      genders.add(Gender.MALE);
    }
    if (interestList.get(2)) {
      genders.add(Gender.OTHER);
    }

    return new SearchFilter(minAge, maxAge, genders);
  }

  /**
   * False only when the argument filter held none of the three genders and no gender has been
   * clicked on since, because clicks cannot clear the last selected flag.
   */
  public boolean validSearchFilterEditing() {
    for (boolean value : interestList) {
      if (value) {
        return true;
      }
    }

    return false;
  }
}
