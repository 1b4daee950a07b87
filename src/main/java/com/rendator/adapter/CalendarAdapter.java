/*
 * Renders a month grid of days, where a cell with date 0 is blank, Sundays are red and the checked
 * day is green. A tap builds a Calendar for that day and rejects days before today with a toast.
 * Otherwise it makes that day the only checked cell and packs its date, month and year into a
 * Bundle. Today opens DeliveryScheduleFragment through YourOrderActivity. A later day does the
 * same, unless an order in DataCommon.arrOrder has a non-zero type; then a full-screen warning
 * dialog is shown instead, and its Done button pops the back stack of CalendarPagerFragment's
 * fragment manager.
 */
package com.rendator.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rendator.activity.YourOrderActivity;
import com.rendator.common.DataCommon;
import com.rendator.calendar.CalendarPagerFragment;
import com.rendator.calendar.DeliveryScheduleFragment;
import com.rendator.model.DayOfMonth;
import com.groxr.R;

import java.util.Calendar;
import java.util.List;

public class CalendarAdapter extends BaseRecyclerAdapter<DayOfMonth, CalendarAdapter.CalendarViewHolder> {
    /**
     * One Calendar is shared by all holders; bind overwrites its year, month and date before
     * reading the weekday, so each row works from its own day.
     */
    private Calendar calendar;
    /**
     * The context passed in must be a YourOrderActivity, or the cast in the constructor throws
     * ClassCastException.
     */
    private YourOrderActivity activity;
    private Calendar todayCalendar;
    /**
     * Created together with todayCalendar in the constructor; a tap overwrites only the year,
     * month and date, so both keep their construction time of day when compared.
     */
    private Calendar selectedDateCalendar;


    public CalendarAdapter(Context context, List<DayOfMonth> items) {
        super(context, items);
        activity = (YourOrderActivity)context;
        selectedDateCalendar = Calendar.getInstance();
        todayCalendar = Calendar.getInstance();
    }

    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.items_calenda, parent, false);
        calendar = Calendar.getInstance();
        return new CalendarViewHolder(view);
    }
    public class CalendarViewHolder extends RecyclerView.ViewHolder{
        private TextView dateView;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView)itemView.findViewById(R.id.items_calenda);
        }
        /**
         * Unchecks every day so the tapped one can become the single selection.
         */
        public void clearSelection(){
            for (int i=0; i < items.size(); i++){
                items.get(i).isCheck = false;
            }
        }

        public void bind(final DayOfMonth day, final int position){
            int date = day.getDate();
            calendar.set(Calendar.YEAR, day.getYear());
            // The model's month goes straight into Calendar.MONTH, which counts from 0.
            calendar.set(Calendar.MONTH, day.getMonth());
            calendar.set(Calendar.DATE, day.getDate());

            // The weekday of the day just set; Calendar.SUNDAY selects the red text below.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            // Date 0 marks a padding cell, which is shown empty.
            if (day.getDate() == 0){
                dateView.setText("");
            }else {
                dateView.setText(day.getDate() + "");
            }
            if (!day.isCheck){
                dateView.setBackgroundColor(context.getResources().getColor(R.color.colorTransfer));
                dateView.setTextColor(context.getResources().getColor(R.color.colorBlack));
                if (dayOfWeek == Calendar.SUNDAY){
                    dateView.setTextColor(context.getResources().getColor(R.color.colorRed));
                }
            }else {
                dateView.setBackgroundColor(context.getResources().getColor(R.color.colorGreenLight));
                dateView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedDateCalendar.set(Calendar.YEAR, day.getYear());
                    selectedDateCalendar.set(Calendar.MONTH, day.getMonth());
                    selectedDateCalendar.set(Calendar.DATE, day.getDate());

                    // Calendar is lenient by default, so a blank cell's date 0 becomes the last
                    // day of the previous month; such a cell in the current month or earlier gets
                    // this toast, and only later months reach the return below.
                    if (selectedDateCalendar.getTime().before(todayCalendar.getTime())){
                        Toast.makeText(activity, "The time is not valid. Please select again!", Toast.LENGTH_SHORT).show();
                    }else {
                        // A blank cell that gets this far is ignored and the selection stays
                        // unchanged.
                        if (day.getDate() == 0) return;
                        clearSelection();
                        DayOfMonth dayOfMonth = items.get(position);
                        dayOfMonth.isCheck = true;
                        // Redraws all cells so the previously green cell goes back to normal.
                        notifyDataSetChanged();
                        Bundle bundle = new Bundle();
                        bundle.putInt("date", day.getDate());
                        bundle.putInt("month", day.getMonth());
                        bundle.putInt("year", day.getYear());

                        // Set when any order entry has a non-zero type: with types 0, 0, 2 the
                        // loop sets it at index 2 and stops.
                        boolean isCreditCartCheck = false;
                        for (int j = 0; j < DataCommon.arrOrder.size(); j++){
                            if (DataCommon.arrOrder.get(j).getType() != 0){
                                isCreditCartCheck = true;
                                break;
                            }
                        }
                        int today = todayCalendar.get(Calendar.DATE);
                        // Day of month, month and year are all compared, so only the current
                        // date counts as "today".
                        if (todayCalendar.get(Calendar.YEAR) == day.getYear()
                                && todayCalendar.get(Calendar.MONTH) == day.getMonth()
                                && todayCalendar.get(Calendar.DATE) == day.getDate()){
                            DeliveryScheduleFragment deliveryScheduleFragment = new DeliveryScheduleFragment();
                            deliveryScheduleFragment.setArguments(bundle);
                            activity.showFragment(deliveryScheduleFragment);
                        }else {
                            if (isCreditCartCheck){
                                // Shown only for a later day when such an order exists; nothing is
                                // opened until a button is pressed.
                                final Dialog dialog = new Dialog(context);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_order_schedule_warning);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // Uses the full display width and height, so the dialog with its
                                // transparent background covers the screen.
                                int width = context.getResources().getDisplayMetrics().widthPixels * 1;
                                int height = context.getResources().getDisplayMetrics().heightPixels * 1;
                                dialog.getWindow().setLayout(width, height);
                                dialog.show();
                                // Looked up on the dialog after setContentView, since both buttons
                                // come from that layout.
                                Button backButton = (Button)dialog.findViewById(R.id.btn_back);
                                Button doneButton = (Button)dialog.findViewById(R.id.btn_done);
                                backButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                doneButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // Needs CalendarPagerFragment.instance to be set; popping
                                        // its back stack leaves the calendar without opening the
                                        // schedule.
                                        CalendarPagerFragment.instance.getFragmentManager().popBackStack();
                                    }
                                });
                            }else {
                                // Same path as for today: the schedule fragment gets the date
                                // bundle.
                                DeliveryScheduleFragment deliveryScheduleFragment = new DeliveryScheduleFragment();
                                deliveryScheduleFragment.setArguments(bundle);
                                activity.showFragment(deliveryScheduleFragment);
                            }
                        }
                    }

                }
            });
        }
    }
}
