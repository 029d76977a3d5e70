/*
 * Lets the user pick a journey on one train and requests its fare from a remote web service.
 * onCreate reads the route and available classes from Train's static state, filling it from the
 * "JSON" intent extra when one is passed. It then fills four spinners and sets the date field to
 * today. onClick reads the spinner positions back through the matching lists, builds the request
 * path and sends it through VolleyService. The shared InterfaceResult callback either opens
 * FareEnquiryShow with the raw response or shows an error, and always closes the progress dialog.
 */
package com.GarneVan.whereismytrain.enquiry;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.GarneVan.whereismytrain.AllClass;
import com.GarneVan.whereismytrain.AllQuota;
import com.GarneVan.whereismytrain.DataNetworkVolley.InterfaceResult;
import com.GarneVan.whereismytrain.DataNetworkVolley.VolleyService;
import com.GarneVan.whereismytrain.NameCodeModel;
import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.Train;
import com.GarneVan.whereismytrain.utils.CheckConnection;
import com.GarneVan.whereismytrain.utils.ErrorDialog;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Every spinner is backed by a parallel array of "name-code" labels, so a selected position
 * indexes straight into the list that holds the codes.
 */
public class FareEnquiry extends AppCompatActivity implements View.OnClickListener {
    Spinner sourceSpinner, destinationSpinner, quotaSpinner, classSpinner;
    EditText age, doj;
    /**
     * The fallback age sent when the age field is empty; it matches the field's starting text.
     */
    String c_age = "25";
    ArrayList<NameCodeModel> classList = new ArrayList<>();
    AllClass classObject;
    InputMethodManager imm;
    int year, day, month, dayOfWeek;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    String[] daysName = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    String response_code;
    /**
     * Shared by the help menu and the null-response path, and replaced by a new error dialog
     * whenever a response code other than "200" arrives.
     */
    AlertDialog dialog;
    String[] source, destination, quotaInfo, classInfo;
    ArrayList<NameCodeModel> destList = new ArrayList<>();
    AllQuota quotaObject;
    ArrayList<NameCodeModel> quotaList = new ArrayList<>();
    TextView search;
    private ProgressDialog progressDialog;
    private static final String TAG = "FARE";
    VolleyService mVolleyService;
    InterfaceResult mResultCallback;
    /**
     * A public static flag set to true on every search press and never cleared in this class.
     */
    public static boolean fare_fb;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fare_enquiry);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog = ErrorDialog.createErrorDialog(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FareEnquiry.this.finish();
            }
        });

        age = findViewById(R.id.age);
        age.setText("25");
        search = findViewById(R.id.search);
        search.setOnClickListener(this);
        doj = findViewById(R.id.dateText);
        quotaSpinner = findViewById(R.id.quota_code1);
        sourceSpinner = findViewById(R.id.source);
        destinationSpinner = findViewById(R.id.dest);
        quotaObject = new AllQuota();
        quotaList = quotaObject.getAllQuota();

        classSpinner = findViewById(R.id.class_code);

        Bundle extras = getIntent().getExtras();
        classList = new ArrayList<NameCodeModel>();
        if (extras != null) {
            // Without extras this step is skipped, and the spinners are built from whatever route
            // and class data Train already holds.
            Train.prepareList(extras.getString("JSON"));
        }
        // A value such as "SL,3A" or "CC" yields one entry per code, each named "CLASS". An empty
        // value falls back to the full list from AllClass.
        if (!Train.classAvailable.equals("")) {

            String[] temp = Train.classAvailable.split(",");
            for (String s : temp) {
                classList.add(new NameCodeModel("CLASS", s));
            }
        } else {
            classObject = new AllClass();
            classList = classObject.getAllClass();
        }

        source = new String[Train.route.size()];
        destination = new String[Train.route.size()];
        quotaInfo = new String[quotaList.size()];
        classInfo = new String[classList.size()];
        // Source labels keep route order, so source position i is Train.route index i when the URL
        // is built.
        for (int i = 0; i < Train.route.size(); i++) {
            source[i] = Train.route.get(i).name + "-" + Train.route.get(i).code;
        }
        ArrayAdapter<String> source_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, source);
        source_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sourceSpinner.setAdapter(source_adapter);
        int j = 0;
        // Destination labels are in reverse route order, so the last stop is listed first. For a
        // route A, B, C the spinner shows C, B, A.
        for (int i = Train.route.size() - 1; i >= 0; i--) {
            destination[j] = Train.route.get(i).name + "-" + Train.route.get(i).code;
            j++;
        }

        ArrayAdapter<String> destination_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, destination);
        destination_adapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        destinationSpinner.setAdapter(destination_adapter);

        for (int i = 0; i < quotaInfo.length; i++) {
            quotaInfo[i] = quotaList.get(i).name + "-" + quotaList.get(i).code;
        }

        ArrayAdapter<String> quota_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, quotaInfo);
        quota_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        quotaSpinner.setAdapter(quota_adapter);

        for (int i = 0; i < classInfo.length; i++) {
            classInfo[i] = classList.get(i).name + "-" + classList.get(i).code;
        }

        ArrayAdapter<String> class_adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, classInfo);
        class_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        classSpinner.setAdapter(class_adapter);
        getSupportActionBar().setTitle(Train.trainNumber + " - " + Train.trainName);
        // destList is the route reversed the same way as the destination labels, so destination
        // position 0 maps to the last station's code. For the route A, B, C, choosing position 0
        // sends C.
        for (int i = 0; i < Train.route.size(); i++) {
            destList.add(new NameCodeModel(Train.route.get(i).name, Train.route.get(i).code));
        }
        Collections.reverse(destList);
        // Must run after doj is bound, since it writes the formatted date into that field.
        getCurrentDate();
        mResultCallback = new InterfaceResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response) {
                if (response != null) {
                    try {
                        response_code = response.getString("response_code");
                        // The service reports its status in the body, so only the string "200"
                        // counts as success; any other code goes to ErrorDialog, which builds the
                        // message for that code.
                        if (response_code.equals("200")) {
                            Intent intent = new Intent(FareEnquiry.this, FareEnquiryShow.class);
                            Bundle bundle = new Bundle();
                            // Passes the whole response as a string under the "JSON" key, which
                            // FareEnquiryShow parses again.
                            bundle.putSerializable("JSON", response.toString());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            progressDialog.dismiss();

                        } else {
                            dialog = ErrorDialog.createErrorDialog(FareEnquiry.this, response_code);
                            dialog.show();
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        dialog = ErrorDialog.createErrorDialog(FareEnquiry.this);
                        dialog.show();
                    }

                } else {
                    progressDialog.dismiss();
                    dialog.setMessage(getResources().getString(R.string.no_response));
                    dialog.show();
                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
                // Closes the progress dialog and shows the no_response message.
                progressDialog.dismiss();
                dialog.setMessage(getResources().getString(R.string.no_response));
                dialog.show();
            }
        };

        // Created last so the service holds the finished callback.
        mVolleyService = new VolleyService(mResultCallback, this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.help_box_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.help_box) {
            dialog.setTitle("Help Box");
            dialog.setMessage("For getting information about train's fare\n\n" +
                    "1 - Select source station name\n" +
                    "2 - Select destination station name\n" +
                    "3 - Select quota\n" +
                    "4 - Enter your age if your are above 60 years(senior citizen)\n" +
                    "5 - Set on date(optional)\n"
                    + "6 - Then click on GET FARE ENQUIRY Button");
            dialog.show();
        }
        // The help dialog reuses the shared dialog field, so it may be an instance that an earlier
        // error response created.
        return super.onOptionsItemSelected(item);
    }

    public void onClickDOJ(View view) {
        // Opens the picker on the date stored last, either today from getCurrentDate or the
        // previous pick.
        new DatePickerDialog(FareEnquiry.this, dateSetListener, year, month, day).show();
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // The parameter hides the year field, so the field has to be written through
            // FareEnquiry.this.
            FareEnquiry.this.year = year;
            month = monthOfYear;
            day = dayOfMonth;

            // Starts from the current time and replaces only day, month and year, so the weekday
            // is worked out for the picked date. Day 5 with month index 2 is shown as "…, 5/3/…",
            // because Calendar months start at 0.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);
            dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

            doj.setText(daysName[dayOfWeek - 1] + ", " + day + "/" + (month + 1) + "/" + year);
        }
    };

    private void getCurrentDate() {
        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        doj.setText(daysName[dayOfWeek - 1] + ", " + day + "/" + (month + 1) + "/" + year);
    }

    @Override
    public void onClick(View v) {

        fare_fb = true;
        imm.hideSoftInputFromWindow(age.getWindowToken(), 0);
        // An empty age field sends the default "25" rather than an empty path segment.
        if (age.getText().toString().equals("")) {
            c_age = "25";
        } else {
            c_age = age.getText().toString();
        }
        // A route without stops leaves the station spinners with no selection.
        if (sourceSpinner.getSelectedItemPosition() < 0) {
            dialog.setMessage("No station to select for this train");
            dialog.show();
            return;
        }

        if (!doj.getText().toString().equals("")) {

            if (CheckConnection.checkConnection(this)) {
                // Each path segment comes from the list behind its spinner at the selected
                // position. The date is built as day-month-year with the month shifted to start at
                // 1, so month index 11 with day 9 becomes "9-12-".
                String url = "https://api.railwayapi.com/v2/fare/train/" + Train.trainNumber +
                        "/source/" + Train.route.get(sourceSpinner.getSelectedItemPosition()).code +
                        "/dest/" + destList.get(destinationSpinner.getSelectedItemPosition()).code +
                        "/age/" + c_age + "/pref/" +
                        classList.get(classSpinner.getSelectedItemPosition()).code +
                        "/quota/" + quotaList.get(quotaSpinner.getSelectedItemPosition()).code
                        + "/date/" + day + "-" + (month + 1) + "-" + year + "/apikey" +
                        "/YOUR_API_KEY/";
                // Removes every space from the path, including any inside station, class or quota
                // codes.
                if (url.contains(" ")) {
                    url = url.replaceAll(" ", "");
                }
                // A new progress dialog is made for each request and closed by the callbacks, or by
                // onDestroy. It cannot be dismissed by touching outside it.
                progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // Requests are tagged with TAG so that onDestroy can cancel any still pending.
                mVolleyService.getDataVolley(TAG, url);
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mVolleyService!=null){
            if(mVolleyService.queue!=null){
                mVolleyService.queue.cancelAll(TAG);
            }
        }
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }
}
