/*
 * Shows a ticket-purchase popup where the user picks a visit date no earlier than today and a
 * ticket count, then hands both to the subclass. The constructor sets the date and count defaults
 * and builds an AlertDialog with the buy_ticket layout. The date picker and number button
 * listeners overwrite the shared date and number fields. The confirm text passes the latest values
 * to onSure and then dismisses the popup.
 */
package com.belvodex.fishshopping.fish.fishshopping.shop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.belvodex.fishshopping.R;
import com.belvodex.fishshopping.common.customview.NumButtom;

import java.util.Calendar;

public abstract class BuyDialog extends Dialog {
    private DatePicker date_picker;
    private TextView tv_confirm_buy;
    private NumButtom numbutton_ticket;
    private AlertDialog dialog;
    /**
     * Kept as year-month-day with a 1-based month and no zero padding.
     */
    private String date;
    private String number;

    public BuyDialog(Context context) {
        super(context);
        date = "";
        // Count sent if the number button never reports a change.
        number = "1";
        showdialog(context);
    }

    public void showdialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.buy_ticket);

        // Replaces the default dialog frame with a transparent one, stretched to the screen width
        // and as tall as its content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);
        date_picker = window.findViewById(R.id.date_picker);
        tv_confirm_buy = window.findViewById(R.id.tv_confirm_buy);
        numbutton_ticket = window.findViewById(R.id.numbutton_ticket);

        // Minimum date is the current time, so earlier days cannot be picked.
        date_picker.setMinDate(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so +1 gives the month for the string and init gets month - 1
        // back; MONTH 0 becomes 1 in date and 0 for the picker.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);

        date = year + "-" + month + "-" + day;

        date_picker.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

            }
        });


        // Both increment and decrement report the new count as a string, and either one replaces
        // number.
        numbutton_ticket.setNumChangeListener(new NumButtom.onNumChangeListener() {
            @Override
            public void add(String num) {
                number = num;
            }

            @Override
            public void mine(String num) {
                number = num;
            }
        });

        tv_confirm_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSure runs before dismiss, with the last date and count the listeners stored.
                onSure(date, number);
                dialog.dismiss();
            }
        });
    }

    /**
     * Receives the chosen date string and ticket count when the confirm text is clicked.
     */
    public abstract void onSure(String date, String number);
}
