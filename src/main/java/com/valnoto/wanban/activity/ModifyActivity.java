/*
 * Edits an existing task. Fields are filled in from the Activity bean in the intent, and on update
 * only fields whose value differs from the bean are collected, as parallel key and value lists.
 * Those lists, the task id and a trailing status "1" go to UpdateActivity, and this screen closes.
 * Invalid dates or no changes produce a hint dialog instead. Start and end dates are picked
 * through DatePickerFragment instances that are created on first use, with listeners that hold
 * this activity.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.bean.activity.Activity;
import com.valnoto.wanban.update.CommonUtils;
import com.valnoto.wanban.dialog.CustomHintDialog;
import com.valnoto.wanban.dialog.DatePickerFragment;

import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ModifyActivity extends FragmentActivity
{
    @ViewInject(id = R.id.update, click = "onUpdateClick")
    View updateButton;
    @ViewInject(id = R.id.back, click = "onBackClick")
    View backButton;
    @ViewInject(id = R.id.name)
    EditText nameInput;
    @ViewInject(id = R.id.start_date, click = "onStartDateClick")
    TextView startDateView;
    @ViewInject(id = R.id.end_date, click = "onEndDateClick")
    TextView endDateView;
    @ViewInject(id = R.id.from)
    EditText fromInput;
    @ViewInject(id = R.id.dest)
    EditText destInput;
    @ViewInject(id = R.id.traffic)
    Spinner trafficSpinner;
    @ViewInject(id = R.id.schedule)
    EditText scheduleInput;
    @ViewInject(id = R.id.remark)
    EditText remarkInput;
    /**
     * Set from the "activity" extra. populateFields skips filling in fields when it is null, while
     * onUpdateClick needs it non-null.
     */
    private Activity taskActivity;
    /**
     * Each picker is created on its first click and reused afterwards.
     */
    private DatePickerFragment startDatePicker, endDatePicker;

    private void loadIntentExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            taskActivity = (Activity)intent.getSerializableExtra("activity");
        }
    }

    private void populateFields()
    {
        // onUpdateClick uses the same string array, so spinner positions map to the labels sent
        // there.
        String[] trafficArray = getResources().getStringArray(R.array.tracffics);
        ArrayAdapter<String> trafficAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, trafficArray);
        trafficAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        trafficSpinner.setAdapter(trafficAdapter);
        trafficSpinner.setPrompt("请选择...");

        if (taskActivity != null)
        {
            nameInput.setText(taskActivity.getName());
            startDateView.setText(taskActivity.getStart());
            endDateView.setText(taskActivity.getEnd());
            fromInput.setText(taskActivity.getFrom());
            destInput.setText(taskActivity.getDest());
            // The bean's traffic value is used directly as the spinner position.
            trafficSpinner.setSelection(taskActivity.getTraffic());
            scheduleInput.setText(taskActivity.getSchedule());
            remarkInput.setText(taskActivity.getRemark());
        }
    }

    public void onBackClick(View view)
    {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify);
        // This class extends FragmentActivity rather than FinalActivity, so the @ViewInject fields
        // and click handlers are bound here. The call has to follow setContentView so the ids
        // exist in the layout.
        FinalActivity.initInjectedView(this);

        loadIntentExtras();
        populateFields();
    }

    public void onEndDateClick(View view)
    {
        if (endDatePicker == null)
        {
            endDatePicker = DatePickerFragment.newDefaultInstance();
            endDatePicker.addDateListener(new EndDateSelectListener(this));
        }
        // Both pickers use the fragment tag "dialog".
        endDatePicker.show(getSupportFragmentManager(), "dialog");
    }

    public void onStartDateClick(View view)
    {
        if (startDatePicker == null)
        {
            startDatePicker = DatePickerFragment.newDefaultInstance();
            startDatePicker.addDateListener(new StartDateSelectListener(this));
        }
        startDatePicker.show(getSupportFragmentManager(), "dialog");
    }

    public void onUpdateClick(View view)
    {
        ArrayList<String> keyArray = new ArrayList<String>(), valArray = new ArrayList<String>();
        final String format = "yyyy-MM-dd HH:mm:ss";
        // The dates shown are parsed back with this pattern.
        int diffInDays = CommonUtils.daysUntilFormatted(startDateView.getText().toString(), format);
        Date start = CommonUtils.parseDate(startDateView.getText().toString(), format);
        Date end = CommonUtils.parseDate(endDateView.getText().toString(), format);

        // The update goes ahead only when daysUntilFormatted gives a positive value for the start
        // text and start is not after end; equal start and end pass.
        if (diffInDays > 0 && !start.after(end))
        {
            // Each changed field adds a key and its value at the same index. For example, a new
            // name gives keys [taskname] and vals [new name].
            if (!taskActivity.getName().equals(nameInput.getText().toString()))
            {
                keyArray.add("taskname");
                valArray.add(nameInput.getText().toString());
            }
            if (!taskActivity.getStart().equals(startDateView.getText().toString()))
            {
                keyArray.add("start");
                valArray.add(startDateView.getText().toString());
            }
            if (!taskActivity.getEnd().equals(endDateView.getText().toString()))
            {
                keyArray.add("end");
                valArray.add(endDateView.getText().toString());
            }
            if (!taskActivity.getFrom().equals(fromInput.getText().toString()))
            {
                keyArray.add("from");
                valArray.add(fromInput.getText().toString());
            }
            if (!taskActivity.getDest().equals(destInput.getText().toString()))
            {
                keyArray.add("dest");
                valArray.add(destInput.getText().toString());
            }
            if (taskActivity.getTraffic() != trafficSpinner.getSelectedItemPosition())
            {
                keyArray.add("traffic");
                String[] trafficArray = getResources().getStringArray(R.array.tracffics);
                // The spinner label is sent, not its position: position 2 sends trafficArray[2],
                // while the comparison above used the index.
                valArray.add(trafficArray[trafficSpinner.getSelectedItemPosition()]);
            }
            if (!taskActivity.getSchedule().equals(scheduleInput.getText().toString()))
            {
                keyArray.add("schedule");
                valArray.add(scheduleInput.getText().toString());
            }
            if (!taskActivity.getRemark().equals(remarkInput.getText().toString()))
            {
                keyArray.add("remark");
                valArray.add(remarkInput.getText().toString());
            }

            if (keyArray.size() > 0)
            {
                // Appended last, and only when something changed. For example, a changed name and
                // traffic give keys [taskname, traffic, status] with "1" as the last value.
                keyArray.add("status");
                valArray.add(String.valueOf(1));
                Intent intent = new Intent(this, UpdateActivity.class);
                intent.putExtra("taskid", taskActivity.getId());
                intent.putStringArrayListExtra("keys", keyArray);
                intent.putStringArrayListExtra("vals", valArray);
                startActivity(intent);
                // Closes the edit screen, so going back from UpdateActivity does not return here.
                finish();
            }
            else {
                CustomHintDialog hintDialog = new CustomHintDialog(this);
                hintDialog.setIconAndTitle(0, "\u66f4\u65b0\u5931\u8d25");
                hintDialog.setMessage("\u6ca1\u6709\u9700\u8981\u66f4\u65b0\u7684\u5185\u5bb9\uff01");
                hintDialog.setCenterButton("\u786e\u5b9a", null);
                hintDialog.show();
            }
        }
        else {
            CustomHintDialog hintDialog = new CustomHintDialog(this);
            hintDialog.setIconAndTitle(0, "\u53d8\u66f4\u5931\u8d25");
            hintDialog.setMessage("\u6d3b\u52a8\u8d77\u6b62\u65f6\u95f4\u65e0\u6548\uff0c\u8bf7\u4fee\u6539\uff01");
            hintDialog.setCenterButton("\u786e\u5b9a", null);
            hintDialog.show();
        }
    }
}
