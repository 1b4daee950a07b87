/*
 * Renders one month as a seven-column grid: blank cells up to the weekday of the 1st, then one
 * cell per day, with the cell equal to the static selectedDate marked. The page index passed to
 * newInstance picks the first month shown. Page 0 starts one month before the current one, page 1
 * on the current month and page 2 on the month after. updateDays refills the list the adapter
 * already holds and is called both from setupPage and from the pager's refreshPages, so the view
 * must exist first.
 */
package com.rendator.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendator.adapter.CalendarAdapter;
import com.rendator.common.CRecyclerView;
import com.rendator.model.DayOfMonth;
import com.groxr.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MonthPageFragment extends Fragment {

    private CRecyclerView recyclerView;
    private CalendarAdapter adapter;
    private ArrayList<DayOfMonth> days = new ArrayList<>();
    /**
     * 0, 1 or 2 from newInstance; only 0 and 2 shift the starting month.
     */
    private int page;
    /**
     * month, year and dayOfMonth record the calendar last passed to updateDays.
     */
    public int month;
    public int year;
    public int dayOfMonth;
    /**
     * Shared by every page. Each onCreateView resets it to now, and setSelectedDate replaces it.
     */
    public static Calendar selectedDate;
    public Calendar displayedCalendar;

    private void bindViews(View view) {
        recyclerView = (CRecyclerView) view.findViewById(R.id.gridview);
    }

    public static MonthPageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("is_page", page);
        MonthPageFragment fragment = new MonthPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupPage() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 7, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // The adapter holds the days list itself, so updateDays can refill it in place and notify.
        adapter = new CalendarAdapter(getActivity(), days);
        recyclerView.setAdapter(adapter);
        if(page == 0) {
            displayedCalendar.add(Calendar.MONTH, -1);
        } else if(page == 2) {
            displayedCalendar.add(Calendar.MONTH, 1);
        }
        updateDays(displayedCalendar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.frm_calendar, container, false);
        page = getArguments().getInt("is_page");
        displayedCalendar = Calendar.getInstance();
        selectedDate = Calendar.getInstance();
        bindViews(view);
        setupPage();
        setupListeners();
        return view;
    }

    public static void setSelectedDate(Calendar date) {
        selectedDate = date;
    }

    public void updateDays(Calendar c) {
        // The fields are read before c is reset to the 1st; that reset changes the caller's
        // calendar.
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);

        String thisDate = page + ":" + dayOfMonth + "/" + month + "/" + year;
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, 1);

        // DAY_OF_WEEK of the 1st runs from 1 (Sunday) to 7 (Saturday), so dayOfWeek - 1 blanks put
        // the 1st in its weekday column; e.g. a month starting on Wednesday (4) gets three blanks.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        days.clear();
        // empty cells before the first day of the month
        for (int i = 0; i < dayOfWeek - 1; i++) {
            days.add(new DayOfMonth(0, 0, 0));
        }

        // Day counts follow the same rule as DeliveryScheduleFragment.getDaysInMonth: 31 for
        // months 0, 2, 4, 6, 7, 9 and 11, 29 for February when year % 4 == 0 and 28 otherwise, and
        // 30 for the rest.
        if(month == 0 || month == 2 || month == 4 || month == 6 || month == 7 || month == 9 || month == 11) {
            for(int i = 1;i <= 31;i++) {
                days.add(new DayOfMonth(i, month, year));
            }
        } else if(month == 1) {
            if(year%4 == 0) {
                for(int i = 1;i <= 29;i++) {
                    days.add(new DayOfMonth(i, month, year));
                }
            } else {
                for(int i = 1;i <= 28;i++) {
                    days.add(new DayOfMonth(i, month, year));
                }
            }

        } else {
            for(int i = 1;i <= 30;i++) {
                days.add(new DayOfMonth(i, month, year));
            }
        }

        // Marks the cell matching selectedDate; blanks have date 0 and so never match. Cells are
        // new objects on each call, so an earlier mark is dropped.
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getDate() == selectedDate.get(Calendar.DAY_OF_MONTH)
                    && days.get(i).getMonth() == selectedDate.get(Calendar.MONTH)
                    && days.get(i).getYear() == selectedDate.get(Calendar.YEAR)) {
                days.get(i).setCheck(true);

            }
            days.get(i).getDate();
        }
        // Needs adapter, which setupPage creates.
        adapter.notifyDataSetChanged();
    }

    private void setupListeners() {
    }
}
