/*
 * Collects a delivery choice and hands it to OrderConfirmFragment in a Bundle: a day stepped one
 * at a time with previous/next, a frequency, a payment type, a time slot and free-text comments.
 * The day lives in the dayOfMonth, month (0-based, as in Calendar) and year fields, which the step
 * buttons change with month and year rollover. updateDate then writes them into selectedCalendar,
 * rejects days before todayCalendar, derives the day and month names and refreshes the date and
 * frequency texts. Each accepted day is also pushed through the static dateListener, which the
 * calendar pager uses to highlight it. onCreateView reads the starting day from its arguments,
 * binds views, applies defaults and then wires the click handlers.
 */
package com.rendator.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendator.activity.YourOrderActivity;
import com.rendator.adapter.ItemsInOrderAdapter;
import com.rendator.common.CRecyclerView;
import com.rendator.common.RecyclerItemClickListener;
import com.rendator.model.DayOfMonth;
import com.rendator.model.ItemsInOrderModel;
import com.groxr.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DeliveryScheduleFragment extends Fragment implements View.OnClickListener {

    private YourOrderActivity activity;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView backButton;
    private Button oneTimeButton;
    private Button monthlyButton;
    private Button weeklyButton;
    private Button cashOnButton;
    private Button bringCardButton;
    private Button continueButton;
    private TextView dateText;
    private TextView frequencyText;
    private TextView paymentText;
    private EditText commentsEdit;
    private CRecyclerView timeRecycler;
    private ItemsInOrderAdapter timeAdapter;
    /**
     * Fixed list backing timeAdapter; initDefaults fills it, and the slot click handler indexes it
     * by adapter position.
     */
    private ArrayList<ItemsInOrderModel> timeSlots = new ArrayList<>();

    private int frequency; // 1 == once, 2 == weekly, 3 == monthly
    private int paymentType; // 1 == cash on, 2 == bring card;
    private int dayOfMonth;
    private int month;
    private int year;
    private int dayOfWeek;
    private String shortDayName;
    private String longDayName;
    private String monthName;
    /**
     * Holds the validated day. Only its date fields are ever set, so its time of day stays at the
     * moment the fragment was created. The same object is handed to dateListener, so the calendar
     * pages share it.
     */
    private Calendar selectedCalendar;
    /**
     * Captured once in onCreateView; updateDate rejects days before its instant.
     */
    private Calendar todayCalendar;
    /**
     * Null until a time slot is tapped; Continue refuses to go on while it is null.
     */
    private ItemsInOrderModel selectedTime;

    /**
     * Needs activity and all views set, so it runs after bindViews in onCreateView.
     */
    private void initDefaults() {
        paymentType = 1; // mặc định là thanh toán cash on
        frequency = 1;
        paymentText.setText(getString(R.string.cash_on));

        // Start with once and cash on selected, matching the frequency and paymentType values just
        // set.
        oneTimeButton.setSelected(true);
        updateButtonColor(oneTimeButton);
        cashOnButton.setSelected(true);
        updateButtonColor(cashOnButton);

        // Twenty-four slots in fixed order; their list position is what the click handler uses to
        // pick one.
        timeSlots.add(new ItemsInOrderModel(0,1,"AM"));
        timeSlots.add(new ItemsInOrderModel(1,2,"AM"));
        timeSlots.add(new ItemsInOrderModel(2,3,"AM"));
        timeSlots.add(new ItemsInOrderModel(3,4,"AM"));
        timeSlots.add(new ItemsInOrderModel(4,5,"AM"));
        timeSlots.add(new ItemsInOrderModel(5,6,"AM"));
        timeSlots.add(new ItemsInOrderModel(6,7,"AM"));
        timeSlots.add(new ItemsInOrderModel(7,8,"AM"));
        timeSlots.add(new ItemsInOrderModel(8,9,"AM"));
        timeSlots.add(new ItemsInOrderModel(9,10,"AM"));
        timeSlots.add(new ItemsInOrderModel(10,11,"AM"));
        timeSlots.add(new ItemsInOrderModel(11,12,"AM"));
        timeSlots.add(new ItemsInOrderModel(12,13,"PM"));
        timeSlots.add(new ItemsInOrderModel(13,14,"PM"));
        timeSlots.add(new ItemsInOrderModel(14,15,"PM"));
        timeSlots.add(new ItemsInOrderModel(15,16,"PM"));
        timeSlots.add(new ItemsInOrderModel(16,17,"PM"));
        timeSlots.add(new ItemsInOrderModel(17,18,"PM"));
        timeSlots.add(new ItemsInOrderModel(18,19,"PM"));
        timeSlots.add(new ItemsInOrderModel(19,20,"PM"));
        timeSlots.add(new ItemsInOrderModel(20,21,"PM"));
        timeSlots.add(new ItemsInOrderModel(21,22,"PM"));
        timeSlots.add(new ItemsInOrderModel(22,23,"PM"));
        timeSlots.add(new ItemsInOrderModel(23,0,"AM"));
        timeAdapter = new ItemsInOrderAdapter(activity, timeSlots);
        // Horizontal layout, so the slots scroll sideways in one row.
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        timeRecycler.setLayoutManager(manager);
        timeRecycler.setAdapter(timeAdapter);

        timeRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any tap switches Continue to the light green background with white text and
                // records the slot; nothing here undoes that.
                continueButton.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.button_bg_green_light));
                continueButton.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
                // position indexes timeSlots directly because the adapter was built on the same
                // list.
                selectedTime = timeSlots.get(position);
            }
        }));
        // Runs last so the date and frequency texts are filled from the argument day. It also
        // notifies dateListener when that day is not in the past.
        updateDate();
    }

    /**
     * Every button routes to onClick, which tells them apart by view id.
     */
    private void setListeners() {
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        oneTimeButton.setOnClickListener(this);
        monthlyButton.setOnClickListener(this);
        weeklyButton.setOnClickListener(this);
        cashOnButton.setOnClickListener(this);
        bringCardButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        oneTimeButton.setSelected(true);
    }

    /**
     * Uses the names set by updateDate, so it needs at least one accepted day first. E.g.
     * frequency 1 on Tuesday the 5th of March gives Once at Tuesday, 5 March, and frequency 3
     * gives Every 5 of the Month. Any other frequency leaves the text unchanged.
     */
    public void updateFrequencyText() {
        switch (frequency) {
            case 1:
                frequencyText.setText("Once at " + longDayName+", " + dayOfMonth+" "+monthName);
                break;
            case 2:
                frequencyText.setText("Every " + longDayName);
                break;
            case 3:
                frequencyText.setText("Every "+ dayOfMonth+" of the Month");
                break;
        }
    }

    /**
     * Expects month in 0..11 and dayOfMonth within that month. For a day before todayCalendar it
     * moves the fields one day forward, writes that into selectedCalendar, shows a toast and
     * returns before the listener, names and texts are touched. Example: if today is the 10th and
     * Previous steps to the 9th of the same month, the day goes back to 10 and the date text still
     * shows the 10th.
     */
    public void updateDate() {
        // Calendar resolves the three sets together when getTime is next called, so their order
        // does not matter.
        selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        selectedCalendar.set(Calendar.MONTH, month);
        selectedCalendar.set(Calendar.YEAR, year);
        if(selectedCalendar.getTime().before(todayCalendar.getTime())) {
            dayOfMonth++;
            // Same rollover as the Next button: past the month's last day it goes to the 1st of
            // the next month, and past month 11 to month 0 of the next year.
            if(dayOfMonth > getDaysInMonth(month, year)) {
                month++;
                if(month > 11) {
                    month = 0;
                    year++;
                }
                dayOfMonth = 1;
            }
            selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            selectedCalendar.set(Calendar.MONTH, month);
            selectedCalendar.set(Calendar.YEAR, year);
            Toast.makeText(activity, "The time is not valid. Please select again!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, which the chain below
        // maps to names.
        dayOfWeek = selectedCalendar.get(Calendar.DAY_OF_WEEK);
        // Requires a listener to be set first. The selectedCalendar object itself is passed on, so
        // the receiver sees later changes made to it here.
        dateListener.onDateSelected(selectedCalendar);

        // month is 0-based, so 0 is January and 11 is December.
        if(month==0) {
            monthName = "January";
        } else if(month==1) {
            monthName = "February";
        } else if(month==2) {
            monthName = "March";
        } else if(month==3) {
            monthName = "April";
        } else if(month==4) {
            monthName = "May";
        } else if(month==5) {
            monthName = "June";
        } else if(month==6) {
            monthName = "Junly";
        } else if(month==7) {
            monthName = "August";
        } else if(month==8) {
            monthName = "September";
        } else if(month==9) {
            monthName = "October";
        } else if(month==10) {
            monthName = "November";
        } else if(month==11) {
            monthName = "December";
        }

        if(dayOfWeek==1) {
            shortDayName = "Sun";
            longDayName = "Sunday";
        } else if(dayOfWeek==2) {
            shortDayName = "Mon";
            longDayName = "Monday";
        } else if(dayOfWeek==3) {
            shortDayName = "Tue";
            longDayName = "Tuesday";
        } else if(dayOfWeek==4) {
            shortDayName = "Wed";
            longDayName = "Wednesday";
        } else if(dayOfWeek==5) {
            shortDayName = "Thu";
            longDayName = "Thursday";
        } else if(dayOfWeek==6) {
            shortDayName = "Fri";
            longDayName = "Friday";
        } else if(dayOfWeek==7) {
            shortDayName = "Sat";
            longDayName = "Saturday";
        }

        // E.g. Tue 5 March followed by the year.
        String date = shortDayName + " " + dayOfMonth + " " + monthName + " " + year;
        dateText.setText(date);

        updateFrequencyText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: // nút back
                getFragmentManager().popBackStack();
                break;

            // Steps back one day. Before the 1st it moves to the last day of the previous month,
            // and before month 0 to month 11 of the previous year; e.g. day 1 of month 2 becomes
            // the 28th or 29th of month 1, as getDaysInMonth decides.
            case R.id.btn_prew: // nút previous
                dayOfMonth--;
                if(dayOfMonth <= 0) {
                    month--;
                    if(month < 0) {
                        month = 11;
                        year--;
                    }
                    dayOfMonth = getDaysInMonth(month, year);
                }
                updateDate();
                break;

            // Steps forward one day. Past the last day it moves to the 1st of the next month,
            // wrapping month 11 to month 0 of the next year.
            case R.id.btn_next: // nút next
                dayOfMonth++;
                if(dayOfMonth > getDaysInMonth(month, year)) {
                    month++;
                    if(month > 11) {
                        month = 0;
                        year++;
                    }
                    dayOfMonth = 1;
                }
                updateDate();
                break;

            // The three frequency buttons act as one choice: exactly one is selected, and all
            // three are recolored so the previous choice turns black.
            case R.id.btn_one_time: // nút one time
                frequency = 1;
                oneTimeButton.setSelected(true);
                weeklyButton.setSelected(false);
                monthlyButton.setSelected(false);
                updateButtonColor(oneTimeButton);
                updateButtonColor(weeklyButton);
                updateButtonColor(monthlyButton);
                updateFrequencyText();
                break;

            case R.id.btn_weekly: // nút weekly
                frequency = 2;
                oneTimeButton.setSelected(false);
                weeklyButton.setSelected(true);
                monthlyButton.setSelected(false);
                updateButtonColor(oneTimeButton);
                updateButtonColor(weeklyButton);
                updateButtonColor(monthlyButton);
                updateFrequencyText();
                break;

            case R.id.btn_monthly: // nút monthly
                frequency = 3;
                oneTimeButton.setSelected(false);
                weeklyButton.setSelected(false);
                monthlyButton.setSelected(true);
                updateButtonColor(oneTimeButton);
                updateButtonColor(weeklyButton);
                updateButtonColor(monthlyButton);
                updateFrequencyText();
                break;

            // The two payment buttons work the same way as the frequency buttons.
            case R.id.btn_cash_on: // nút cash on
                paymentText.setText(getString(R.string.cash_on));
                paymentType = 1;
                cashOnButton.setSelected(true);
                bringCardButton.setSelected(false);
                updateButtonColor(cashOnButton);
                updateButtonColor(bringCardButton);
                break;

            case R.id.btn_bring_card: // nút bring card
                paymentText.setText(getString(R.string.bring_cash));
                paymentType = 2;
                cashOnButton.setSelected(false);
                bringCardButton.setSelected(true);
                updateButtonColor(cashOnButton);
                updateButtonColor(bringCardButton);
                break;

            case R.id.btn_continue: // nút continue
                // With no slot tapped yet, the toast is shown and break leaves without building
                // the order.
                if (selectedTime ==null) {
                    Toast.makeText(activity, getString(R.string.please_choose_delivery_time), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The month index is set separately from the monthName given to the constructor.
                DayOfMonth day = new DayOfMonth(shortDayName, dayOfMonth, monthName, year);
                day.setMonth(month);

                Bundle b = new Bundle();
                // date_display carries the frequency text exactly as shown on screen.
                b.putSerializable("date_display", frequencyText.getText().toString());
                b.putSerializable("DATE_ORDER",day);
                b.putSerializable("TIME_DELIVERY", selectedTime);
                b.putInt("PAYMENT",paymentType);
                b.putInt("FREQUENCY",frequency);
                b.putString("COMMENTS",commentsEdit.getText().toString());

                Fragment confirm = new OrderConfirmFragment();
                confirm.setArguments(b);
                activity.showFragment(confirm);
                break;
        }
    }

    /**
     * The ids, including btn_prew, must exist in the frm_choose_a_day_2 layout.
     */
    private void bindViews(View view) {
        dateText = (TextView) view.findViewById(R.id.tv_date);
        frequencyText = (TextView) view.findViewById(R.id.tv_frequency);
        paymentText = (TextView) view.findViewById(R.id.tv_payment);
        commentsEdit = (EditText) view.findViewById(R.id.edt_comments);
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        prevButton = (ImageView) view.findViewById(R.id.btn_prew);
        nextButton = (ImageView) view.findViewById(R.id.btn_next);
        oneTimeButton = (Button) view.findViewById(R.id.btn_one_time);
        monthlyButton = (Button) view.findViewById(R.id.btn_monthly);
        weeklyButton = (Button) view.findViewById(R.id.btn_weekly);
        cashOnButton = (Button) view.findViewById(R.id.btn_cash_on);
        bringCardButton = (Button) view.findViewById(R.id.btn_bring_card);
        continueButton = (Button) view.findViewById(R.id.btn_continue);
        timeRecycler = (CRecyclerView) view.findViewById(R.id.recycler_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_choose_a_day_2, container, false);
        // activity must be set before initDefaults, which uses it for the adapter, the layout
        // manager and the colors.
        activity = ((YourOrderActivity)getActivity());
        selectedCalendar = Calendar.getInstance();
        todayCalendar = Calendar.getInstance();
        // The arguments must hold date, month and year, with month 0-based; Bundle.getInt reads a
        // missing key as 0.
        dayOfMonth = getArguments().getInt("date");
        month = getArguments().getInt("month");
        year = getArguments().getInt("year");
        bindViews(view);
        // initDefaults comes before setListeners, so the defaults and the first updateDate are in
        // place before any click can arrive.
        initDefaults();
        setListeners();
        return view;
    }

    /**
     * Callers set the selection first; this only maps it to green-light text when selected and
     * black otherwise.
     */
    public void updateButtonColor(Button button) {
        if (button.isSelected()) {
            button.setTextColor(activity.getResources().getColor(R.color.colorGreenLight));
        } else {
            button.setTextColor(activity.getResources().getColor(R.color.colorBlack));
        }
    }

    /**
     * One listener shared by every instance; setDateListener replaces the previous one.
     */
    public static OnDateSelectedListener dateListener;

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar cal);
    }
    public static void setDateListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    /**
     * m is 0-based, like Calendar.MONTH. February has 29 days when y % 4 == 0 and 28 otherwise;
     * e.g. m = 1 gives 28 for y = 7 and 29 for y = 8.
     */
    public int getDaysInMonth(int m, int y) {

        if(m == 0 || m == 2 || m == 4 || m == 6 || m == 7 || m == 9 || m == 11) {
            return 31;
        } else if(m == 1) {
            if(y%4 == 0) {
                return 29;
            } else {
                return 28;
            }
        } else {
            return 30;
        }
    }
}
