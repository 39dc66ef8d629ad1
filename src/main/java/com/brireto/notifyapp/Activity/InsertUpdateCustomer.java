/*
 * Add-or-edit screen for a customer record: name, website, four renewal dates, amount and
 * currency. onCreate picks the mode from the "CustmerId" extra. A missing bundle or "0" means add.
 * Any other value means update, and GetCustomerMasterById fills the form from the server. Each
 * date field shows a picked date as day/month/year but stores month/day/year in a separate string
 * field, and only those strings are sent. Submit checks name and website, then
 * InsertUpdateCustomer posts every value plus the selected currency. A "200" reply returns to
 * MainActivity.
 */
package com.brireto.notifyapp.Activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.brireto.notifyapp.MainActivity;
import com.brireto.notifyapp.Pojo.CustomerInformation;
import com.brireto.notifyapp.Pojo.CustomerInformationRes;
import com.brireto.notifyapp.R;
import com.brireto.notifyapp.Retrofit.APIInterface;
import com.brireto.notifyapp.Retrofit.ApiClient;
import com.brireto.notifyapp.Utils.NoConnectivityException;
import com.brireto.notifyapp.Utils.TransparentProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsertUpdateCustomer extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    String shared_UserName, shared_UserId;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    TransparentProgressDialog mProgressDialog;
    APIInterface apiInterface;
    TextView textView;
    /**
     * The four date fields are filled only through the pickers or the server prefill. Their
     * visible text is for display only.
     */
    EditText tietAmount, tietcustomername, tietwebsite, tietDomaindate, tiethostingdate, tietcertirenewaldate, tietserverdate;
    TextInputLayout textInputLayoutName, textInputLayoutserverdate, textInputLayoutdomaindate, textInputLayouthostingdate, textInputLayoutAmount, textInputLayoutwebsite, textInputLayoutcerticatereneawal;
    Spinner spin;
    /**
     * customerId stays "0" in add mode, and that value is sent as is. The four *_datee strings
     * hold the month/day/year values actually sent; they stay empty, and are sent empty, until a
     * date is picked or prefilled. Currency_selected is overwritten by the spinner listener and by
     * the prefill.
     */
    String customerId = "0", Currency_selected = "", hostdatee = "", Domain_datee = "", Server_datee = "", Certificate_datee = "";
    /**
     * Order matters: the spinner is built from this array, and both onItemSelected and the prefill
     * use index 0 for INR and 1 for USD.
     */
    String[] Currency = {"INR", "USD"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_update_customer);
        apiInterface = ApiClient.getClient(this).create(APIInterface.class);
        pref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = pref.edit();
        textView = findViewById(R.id.textView);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            customerId = "0";
            textView.setText("Add Customer");
        } else {
            // Any id other than "0" switches to update mode and starts the prefill request.
            if(bundle.getString("CustmerId").equals("0")){
                customerId = "0";
                textView.setText("Add Customer");
            }
            else {
                customerId = bundle.getString("CustmerId");
                textView.setText("Update Customer");
                // The request completes later through a main-thread callback, after onCreate has
                // returned and the views below have been bound, so the fields exist when the
                // response fills them.
                GetCustomerMasterById();
            }
        }
        // Read from the preference file with an empty default, and not sent by either request
        // here.
        shared_UserName = pref.getString(getResources().getString(R.string.USERNAME), "");
        shared_UserId = pref.getString(getResources().getString(R.string.USERID), "");
        tietcustomername = findViewById(R.id.tietcustomername);
        tietwebsite = findViewById(R.id.tietwebsite);
        tietDomaindate = findViewById(R.id.tietDomaindate);
        tiethostingdate = findViewById(R.id.tiethostingdate);
        tietserverdate = findViewById(R.id.tietserverdate);
        tietcertirenewaldate = findViewById(R.id.tietcertirenewaldate);
        tietAmount = findViewById(R.id.tietAmount);
        spin = findViewById(R.id.currency);
        spin.setOnItemSelectedListener(this);
        // The adapter is built from the same Currency array that onItemSelected indexes, so a
        // spinner position maps straight to its currency code.
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,Currency);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(aa);
        // Each date field shows day/month/year, while the value sent to the server is month/day/year
        tietDomaindate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(InsertUpdateCustomer.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int yearpicker, int monthOfYear, int dayOfMonth) {
                                tietDomaindate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + yearpicker);
                                Domain_datee = ((monthOfYear + 1) + "/" + dayOfMonth + "/" + yearpicker);
                            }
                        }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        // Same pattern as the domain date, storing the month/day/year value in hostdatee.
        tiethostingdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(InsertUpdateCustomer.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int yearpicker, int monthOfYear, int dayOfMonth) {
                                tiethostingdate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + yearpicker);
                                hostdatee = ((monthOfYear + 1) + "/" + dayOfMonth + "/" + yearpicker);
                            }
                        }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        // Same pattern, storing into Server_datee.
        tietserverdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(InsertUpdateCustomer.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int yearpicker, int monthOfYear, int dayOfMonth) {
                                tietserverdate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + yearpicker);
                                Server_datee = ((monthOfYear + 1) + "/" + dayOfMonth + "/" + yearpicker);
                            }
                        }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        // Same pattern, storing into Certificate_datee.
        tietcertirenewaldate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(InsertUpdateCustomer.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int yearpicker, int monthOfYear, int dayOfMonth) {
                                tietcertirenewaldate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + yearpicker);
                                Certificate_datee = ((monthOfYear + 1) + "/" + dayOfMonth + "/" + yearpicker);
                            }
                        }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
        Button btnInsertUpdateCustomer = findViewById(R.id.btnInsertUpdateCustomer);
        // Starts MainActivity without finishing, so this screen stays on the back stack behind it.
        findViewById(R.id.imageViewEditPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InsertUpdateCustomer.this, MainActivity.class));
            }
        });
        btnInsertUpdateCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customername = tietcustomername.getText().toString();
                String website = tietwebsite.getText().toString();
                String domaindate = tietDomaindate.getText().toString();
                String hostingndate = tiethostingdate.getText().toString();
                String serverdate = tietserverdate.getText().toString();
                String certirenewaldate = tietcertirenewaldate.getText().toString();
                String amount = tietAmount.getText().toString();
                // Only name and website are required. Dates and amount may be empty.
                if (!validateInput(customername, website)) {
                    return;
                }
                // The dates passed are the month/day/year strings kept by the pickers or the
                // prefill, not the day/month/year text read from the fields above.
                InsertUpdateCustomer(customerId, customername, website, Domain_datee, hostdatee, Server_datee, Certificate_datee, amount);
            }
        });
    }

    /**
     * Shows a blocking progress dialog, sends the customer id, all form values and
     * Currency_selected in one call, and handles the reply on the main thread.
     */
    private void InsertUpdateCustomer(String customerId, String customername, String website, String Domaindate, String Hostdate, String Serverdate, String Certificatedate, String Amount) {
        if (mProgressDialog == null) {
            mProgressDialog = new TransparentProgressDialog(this);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // customerId is "0" for a new customer or the id from the intent extra for an update, so
        // one call serves both modes.
        Call<CustomerInformationRes> call = apiInterface.InsertUpdateCustomer(customerId, customername, website, Domaindate, Hostdate, Serverdate, Certificatedate, Amount,Currency_selected, true);
        call.enqueue(new Callback<CustomerInformationRes>() {
            @Override
            public void onResponse(Call<CustomerInformationRes> call, Response<CustomerInformationRes> response) {
                Log.e("Response  ", new Gson().toJson(response.body()));
                CustomerInformationRes customerInformationRes = response.body();
                // An HTTP error status leaves the body null
                if (customerInformationRes == null || customerInformationRes.getCustomerInformation() == null || customerInformationRes.getCustomerInformation().isEmpty()) {
                    mProgressDialog.dismiss();
                    Toast.makeText(InsertUpdateCustomer.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // As with the other calls, the status is a string in the first list entry and is
                // compared with "200".
                String Statuscode = customerInformationRes.getCustomerInformation().get(0).getStatusCode();
                mProgressDialog.dismiss();
                if (Statuscode.equals("200")) {
                    String DisplayMessage = customerInformationRes.getCustomerInformation().get(0).getDisplayMessage();
                    Toast.makeText(InsertUpdateCustomer.this, DisplayMessage, Toast.LENGTH_SHORT).show();
                    // NO_HISTORY keeps MainActivity off the back stack once the user leaves it.
                    // finish() removes this form so Back does not reopen it after a save.
                    startActivity(new Intent(InsertUpdateCustomer.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                    finish();
                } else {
                    String DisplayMessage = customerInformationRes.getCustomerInformation().get(0).getDisplayMessage();
                    Toast.makeText(InsertUpdateCustomer.this, DisplayMessage, Toast.LENGTH_SHORT).show();
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CustomerInformationRes> call, Throwable t) {
                mProgressDialog.dismiss();
                // Connectivity failures show their own message and skip logging. Every other
                // failure is logged and its message shown, with "null" when there is none.
                if (t instanceof NoConnectivityException) {
                    Toast.makeText(InsertUpdateCustomer.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("Failure ", String.valueOf(t.getMessage()));
                Toast.makeText(InsertUpdateCustomer.this, String.valueOf(t.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only name and website are checked, in that order, with a toast for the first empty one.
     * isEmpty does not trim, so text made only of spaces passes.
     */
    private boolean validateInput(String customername, String website) {
        if (customername.isEmpty()) {
            Toast.makeText(this, getString(R.string.CustomerName_cannot_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (website.isEmpty()) {
            Toast.makeText(this, getString(R.string.website_cannot_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Loads one customer by customerId to prefill the update form. It uses the same dialog
     * handling as the submit.
     */
    private void GetCustomerMasterById() {

        if (mProgressDialog == null) {
            mProgressDialog = new TransparentProgressDialog(this);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // customerId is already set to the non-"0" extra by the time onCreate calls this.
        Call<CustomerInformationRes> call = apiInterface.GetCustomerMasterById(customerId,true);
        call.enqueue(new Callback<CustomerInformationRes>() {
            @Override
            public void onResponse(Call<CustomerInformationRes> call, Response<CustomerInformationRes> response) {
                Log.e("Response  ", new Gson().toJson(response.body()));
                CustomerInformationRes customerInformationRes = response.body();
                // An HTTP error status leaves the body null
                if (customerInformationRes == null || customerInformationRes.getCustomerInformation() == null || customerInformationRes.getCustomerInformation().isEmpty()) {
                    mProgressDialog.dismiss();
                    Toast.makeText(InsertUpdateCustomer.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                String Statuscode = customerInformationRes.getCustomerInformation().get(0).getStatusCode();
                mProgressDialog.dismiss();
                // On success the visible date fields get the server's display strings, while the
                // *_datee fields get its month/day/year variants. A resubmit without repicking
                // therefore still sends the stored dates.
                if (Statuscode.equals("200")) {
                    // The first entry carries the status, the second the customer record
                    tietcustomername.setText(customerInformationRes.getCustomerInformation().get(1).getCustomername());
                    tietwebsite.setText(customerInformationRes.getCustomerInformation().get(1).getWebsite());
                    tietDomaindate.setText(customerInformationRes.getCustomerInformation().get(1).getDomainrenewaldate());
                    tiethostingdate.setText(customerInformationRes.getCustomerInformation().get(1).getHostrenewaldate());
                    tietcertirenewaldate.setText(customerInformationRes.getCustomerInformation().get(1).getCERTIFICATERENEWALDATE());
                    tietserverdate.setText(customerInformationRes.getCustomerInformation().get(1).getSERVERRENEALDATE());
                    tietAmount.setText(customerInformationRes.getCustomerInformation().get(1).getAMOUNT());
                    // These are the values InsertUpdateCustomer sends, so loading them here keeps
                    // unchanged dates from being sent empty on update.
                    Domain_datee = customerInformationRes.getCustomerInformation().get(1).getMmddyydomainrenewaldate();
                    hostdatee = customerInformationRes.getCustomerInformation().get(1).getMmddyyhostrenewaldate();
                    Server_datee = customerInformationRes.getCustomerInformation().get(1).getMMDDYYSERVERRENEALDATE();
                    Certificate_datee = customerInformationRes.getCustomerInformation().get(1).getMMDDYYCERTIFICATERENEWALDATE();
                    Currency_selected = customerInformationRes.getCustomerInformation().get(1).getCurrency();
                    // Only "INR" and "USD" move the spinner, to their index in Currency. null or
                    // any other value leaves its position unchanged.
                    if (Currency_selected != null) {
                        if (Currency_selected.equals("INR")) {
                            spin.setSelection(0);
                        } else if (Currency_selected.equals("USD")) {
                            spin.setSelection(1);
                        }
                    }
                } else {
                    // A non-200 reply leaves the form empty and shows the server's message.
                    String DisplayMessage = customerInformationRes.getCustomerInformation().get(0).getDisplayMessage();
                    mProgressDialog.dismiss();
                    Toast.makeText(InsertUpdateCustomer.this, DisplayMessage, Toast.LENGTH_SHORT).show();
                }
            }

            // Unlike the submit, every failure here, connectivity included, is logged and shown as
            // a long toast.
            @Override
            public void onFailure(Call<CustomerInformationRes> call, Throwable t) {
                mProgressDialog.dismiss();
                Log.e("Failure ", String.valueOf(t.getMessage()));
                Toast.makeText(InsertUpdateCustomer.this, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * position indexes the same Currency array the adapter was built from, so 0 gives "INR" and 1
     * gives "USD".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Currency_selected = Currency[position];
    }

    /**
     * Currency_selected keeps its last value when nothing is selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
