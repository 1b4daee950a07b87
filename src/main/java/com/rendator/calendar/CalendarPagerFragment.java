/*
 * Shows a month calendar as an endless pager built from three MonthPageFragment pages. The pages
 * hold the previous, current and next month around currentCalendar. Swiping to an outer page
 * shifts currentCalendar by one month, reloads all three pages through refreshPages and silently
 * jumps back to the middle page, so only three page fragments are used. A static listener
 * registered on DeliveryScheduleFragment receives the chosen delivery date, stores it as the month
 * pages' shared selected date and redraws them. onCreateView must bind views before setupPager and
 * setupListeners, which both use them.
 */
package com.rendator.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.activity.YourOrderActivity;
import com.rendator.adapter.FragmentPagerTabAdapter;
import com.groxr.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarPagerFragment extends Fragment {

    private TextView monthLabel;
    private ViewPager pager;
    private FragmentPagerTabAdapter pagerAdapter;
    private MonthPageFragment previousFragment;
    private MonthPageFragment currentFragment;
    private MonthPageFragment nextFragment;
    private ImageView backButton;
    /**
     * Month shown on the middle page. It starts at the current time and paging only moves it by
     * whole months; refreshPages also sets its day to the 1st through updateDays.
     */
    public Calendar currentCalendar;
    private String monthText;
    private int scrollState;

    private SimpleDateFormat monthFormat;

    /**
     * Set to the fragment whose view was created most recently.
     */
    public static CalendarPagerFragment instance = null;

    private void setupPager() {
        // MMMM with Locale.US gives the full English month name, e.g. March.
        monthFormat = new SimpleDateFormat("MMMM", Locale.US);
        monthText = monthFormat.format(currentCalendar.getTime());
        monthLabel.setText(monthText);
        int month = currentCalendar.get(Calendar.MONTH);
        int year = currentCalendar.get(Calendar.YEAR);
        int day = currentCalendar.get(Calendar.DAY_OF_MONTH);

        pagerAdapter = new FragmentPagerTabAdapter(getChildFragmentManager());
        previousFragment = MonthPageFragment.newInstance(0);
        currentFragment = MonthPageFragment.newInstance(1);
        nextFragment = MonthPageFragment.newInstance(2);
        pagerAdapter.addFragment(previousFragment, "prevMonth");
        pagerAdapter.addFragment(currentFragment, "currentMonth");
        pagerAdapter.addFragment(nextFragment, "nextMonth");
        pager.setAdapter(pagerAdapter);
        // Keeping as many offscreen pages as there are pages keeps all three page views alive.
        // refreshPages needs that, because updateDays uses each page's adapter.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Start on the middle page so a swipe in either direction is possible.
        pager.setCurrentItem(1);
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                String positionText = "" + position;

                // The month changes when the pager lands on index 0 or 2: page 0 moves back a
                // month, page 2 moves forward. Either way the pager then jumps back to the middle.
                if(position != 1) {
                    if(position == 0) {
                        currentCalendar.add(Calendar.MONTH, -1);
                        refreshPages(currentCalendar);
                    } else if(position == 2) {
                        currentCalendar.add(Calendar.MONTH, 1);
                        refreshPages(currentCalendar);
                    }
                    // false skips the scroll animation so the reset is not seen; the
                    // onPageSelected(1) it causes is ignored by the guard above.
                    pager.setCurrentItem(1, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                // The label follows currentCalendar.
                monthFormat = new SimpleDateFormat("MMMM", Locale.US);
                monthText = monthFormat.format(currentCalendar.getTime());
                monthLabel.setText(monthText);
                String stateText = "" + state;
            }
        });

        // Replaces any listener set before; the delivery screen calls it whenever its chosen day
        // passes validation.
        DeliveryScheduleFragment.setDateListener(new DeliveryScheduleFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar date) {
                MonthPageFragment.setSelectedDate(date);
                // The selected date is shared by all three pages, so all of them are rebuilt to
                // move the highlight.
                refreshPages(currentCalendar);
            }
        });
    }

    private void bindViews(View view) {
        monthLabel = (TextView) view.findViewById(R.id.tv_month);
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        pager = (ViewPager) view.findViewById(R.id.view_pager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_choose_a_day_1, container, false);
        YourOrderActivity activity = ((YourOrderActivity)getActivity());
        currentCalendar = Calendar.getInstance();
        instance = this;
        bindViews(view);
        setupPager();
        setupListeners();

        return view;
    }

    /**
     * Loads the month of cal into the middle page and the months before and after it into the
     * outer pages, e.g. March gives February, March and April. Requires all three page views to
     * exist.
     */
    public void refreshPages(Calendar cal) {

        Calendar previousMonth = Calendar.getInstance();
        // Copies keep the one-month shifts off cal; cal itself goes to updateDays, which moves it
        // to the 1st of its month.
        previousMonth.setTime(cal.getTime());
        previousMonth.add(Calendar.MONTH, -1);
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.setTime(cal.getTime());
        nextMonth.add(Calendar.MONTH, 1);

        previousFragment.updateDays(previousMonth);
        currentFragment.updateDays(cal);
        nextFragment.updateDays(nextMonth);

    }

}
