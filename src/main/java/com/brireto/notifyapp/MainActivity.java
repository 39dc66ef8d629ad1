/*
 * Shows a paged, searchable list of customers fetched from a remote API. From this screen the user
 * can delete a customer by swiping its row, log out, or open the settings and customer-editor
 * screens. onCreate reads the stored user name and id from private shared preferences, asks the
 * server whether that login is still valid, wires up the controls and loads the first page. Paging
 * state is kept in NUM_ITEMS_PAGE and in display_number, which GetCustomerList turns into a server
 * offset. Each successful load saves the total count to preferences, where the next and previous
 * handlers read it back. All network calls share one lazily created progress dialog.
 */
package com.brireto.notifyapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.brireto.notifyapp.Activity.InsertUpdateCustomer;
import com.brireto.notifyapp.Activity.SettingsActivity;
import com.brireto.notifyapp.Pojo.CustomerInformation;
import com.brireto.notifyapp.Pojo.CustomerInformationRes;
import com.brireto.notifyapp.Pojo.LoginInformationRes;
import com.brireto.notifyapp.Retrofit.APIInterface;
import com.brireto.notifyapp.Retrofit.ApiClient;
import com.brireto.notifyapp.Utils.SwipeToDeleteCallback;
import com.brireto.notifyapp.Utils.TransparentProgressDialog;
import com.brireto.notifyapp.adapter.UserListAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Rebuilt on every successful load, so it only holds the rows of the page currently shown; the
     * swipe handler reads rows back from it.
     */
    UserListAdapter adapter;
    APIInterface apiInterface;
    /**
     * Total record count from the last successful load, kept as the server's string; the paging
     * handlers use their own local copy read from preferences instead of this field.
     */
    public String TOTAL_LIST_ITEMS;
    /**
     * Upper bound of the current page window, always a multiple of 10 and never below 10: it
     * starts at 10, search resets it to 10, next adds 10 and prev subtracts 10 only while it is
     * above 10.
     */
    public int NUM_ITEMS_PAGE = 10;
    EditText searchView;
    Button btnSearch;
    ImageView nodata;
    TextView txt_prev,display_number,txt_next;
    SharedPreferences pref;
    TextView tvUsernameHome;
    private TextView tvTotalQuestions,tvTotalPoints;
    /**
     * One shared instance for every request on this screen, created on first use and re-shown for
     * each call.
     */
    TransparentProgressDialog mProgressDialog;
   LinearLayout ll;
   /**
    * Editor over the whole preference file, taken once here; the logout paths use it to clear
    * every stored value, session data included.
    */
   SharedPreferences.Editor editor;
    String shared_UserName;
    String shared_UserId;
    String shared_usertype;
    FloatingActionButton floatingActionButton;
    /**
     * Rows of the current page, with the server's header element already removed.
     */
    ArrayList<CustomerInformation> arrayList;
    ImageView img_logout;

    private static final String NOTIFICATION_TIME_PREF_KEY = "notifications_time";
    private static final int REQUEST_CODE = 0;

    private RecyclerView rvUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        checkpermission();

        // Preferences must be loaded before the user fields below are read, and apiInterface must
        // exist before IsUserLoginValidate enqueues its call.
        pref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = pref.edit();

        apiInterface = ApiClient.getClient(this).create(APIInterface.class);

        shared_UserName = pref.getString(getResources().getString(R.string.USERNAME), "");
        shared_UserId = pref.getString(getResources().getString(R.string.USERID), "");
        shared_usertype = pref.getString(getResources().getString(R.string.USERTYPE), "");
        // Runs asynchronously; the rest of onCreate continues without waiting for the result, and
        // a rejected login later triggers an automatic logout.
        IsUserLoginValidate();

        ll =  findViewById(R.id.ll);

        nodata =  findViewById(R.id.nodata);

        rvUsers = findViewById(R.id.rvUsers);
        rvUsers.setLayoutManager(new LinearLayoutManager(this));

        img_logout =  findViewById(R.id.img_logout);
        searchView = findViewById(R.id.searchView);
        btnSearch = findViewById(R.id.btnSearch);
        txt_prev = findViewById(R.id.txt_prev);
        display_number =  findViewById(R.id.display_number);
        txt_next = findViewById(R.id.txt_next);

        tvUsernameHome =  findViewById(R.id.tvUsernameHome);
        tvUsernameHome.setText(shared_UserName);

        // display_number starts as "10", which GetCustomerList turns into offset 0, the first
        // page.
        display_number.setText(String.valueOf(NUM_ITEMS_PAGE));

        // Both paging controls stay disabled until a load succeeds; GetCustomerList enables next
        // and the next handler enables prev.
        txt_prev.setEnabled(false);
        txt_next.setEnabled(false);

        // Opens settings and finishes this activity, so it is no longer on the back stack.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                finish();
            }
        });

        pref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        shared_UserId = pref.getString(getResources().getString(R.string.USERID), "");

        floatingActionButton = findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes "0" as the CustmerId extra to the editor and finishes this screen.
                startActivity(new Intent(MainActivity.this, InsertUpdateCustomer.class).putExtra("CustmerId", "0"));
                finish();
            }
        });

        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search starts from the first page
                NUM_ITEMS_PAGE = 10;
                display_number.setText(String.valueOf(NUM_ITEMS_PAGE));
                GetCustomerList();
            }
        });

        txt_next.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Reads the count saved by the last successful GetCustomerList, so it assumes a
                // page has already loaded; the stored default is an empty string, which
                // Integer.valueOf cannot parse.
                String TOTAL_LIST_ITEMS = pref.getString("Total_count_assignment","");

                if (NUM_ITEMS_PAGE >=10){
                    txt_prev.setEnabled(true);
                    // Advances only while the total exceeds the current upper bound. Example:
                    // total 25 with 20 shown gives 25 > 20, so the window moves to 30 and the next
                    // request asks for offset 20; at 30, 25 > 30 is false and nothing changes.
                    if (Integer.valueOf(TOTAL_LIST_ITEMS) > Integer.valueOf(display_number.getText().toString())){
                        NUM_ITEMS_PAGE = NUM_ITEMS_PAGE +  10;
                        display_number.setText(String.valueOf(NUM_ITEMS_PAGE));
                        GetCustomerList();
                    }
                }else{
                    txt_next.setEnabled(false);
                    Toast.makeText(MainActivity.this,"End of Records..!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        txt_prev.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Uses the same saved total as the next handler.
                String TOTAL_LIST_ITEMS = pref.getString("Total_count_assignment","");

                // Steps back only from the second window onward, so NUM_ITEMS_PAGE never drops
                // below 10.
                if (NUM_ITEMS_PAGE > 10){
                    NUM_ITEMS_PAGE = NUM_ITEMS_PAGE -  10;
                    display_number.setText(String.valueOf(NUM_ITEMS_PAGE));

                    // The comparison uses the already-decremented value. Example: 30 shown with a
                    // total of 25 becomes 20, 25 > 20 holds, and the page at offset 10 reloads. If
                    // the total does not exceed the new bound, prev is disabled and no request is
                    // made, even though the label has already changed.
                    if (Integer.valueOf(TOTAL_LIST_ITEMS) > Integer.valueOf(display_number.getText().toString())){
                        GetCustomerList();
                    }else{
                        txt_prev.setEnabled(false);
                        Toast.makeText(MainActivity.this,"End of Records..!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables returns left, top, right and bottom in that order, so
                    // index 2 is the right-hand drawable; a release whose x falls within that
                    // drawable's width of the field's right edge counts as a tap on it.
                    if (event.getRawX() >=searchView.getRight() - searchView.getCompoundDrawables()[ 2 ].getBounds().width()) {
                        // a tap on the right-hand drawable clears the search text
                        searchView.setText("");
                        return true;
                    }
                }
                // Returning false for any other touch lets the EditText handle it normally, such
                // as focus and cursor placement.
                return false;
            }
        });

        // Loads the first page, then attaches swipe handling to the list; the swipe handler reads
        // from adapter, which only exists after a load has succeeded.
        GetCustomerList();
        enableSwipeToDeleteAndUndo();
    }

    /**
     * On API 23 and above, if the app is not yet exempt from battery optimizations, starts the
     * system prompt that asks the user to exempt this package; nothing happens if the exemption is
     * already granted or on older releases.
     */
    private void checkpermission() {
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        String packageName = getPackageName();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            Intent intent = new Intent();
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The request must name the package as a package: URI for the system to know which
                // app is asking.
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        }
    }

    /**
     * Builds a confirmation dialog from the logout_popup layout; tapping outside does not close
     * it, so the user must choose cancel or logout.
     */
    private void logout() {
        final Dialog logout_dialog = new Dialog(MainActivity.this);
        logout_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logout_dialog.setContentView(R.layout.logout_popup);
        logout_dialog.setCanceledOnTouchOutside(false);

        LayoutParams lp = new LayoutParams();
        lp.copyFrom(logout_dialog.getWindow().getAttributes());
        // Widens the dialog to the full screen width; the attributes are applied after show().
        lp.width = LayoutParams.MATCH_PARENT;

        logout_dialog.show();
        logout_dialog.getWindow().setAttributes(lp);

        TextView txtMessage = logout_dialog.findViewById(R.id.txt_string);
        Button btncancel = logout_dialog.findViewById(R.id.btncancel);
        Button btnlogout = logout_dialog.findViewById(R.id.btnlogout);

        btncancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                logout_dialog.dismiss();
            }
        });

        btnlogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same pattern as every request here: create the dialog once, dismiss it if it is
                // still up from an earlier call, then show it as non-cancelable until the response
                // arrives.
                if (mProgressDialog == null) {
                    mProgressDialog = new TransparentProgressDialog(MainActivity.this);
                }
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

                // Sends the stored user id to the logout endpoint; the response reuses the login
                // response shape.
                Call<LoginInformationRes> logout = apiInterface.Logout(shared_UserId,true);
                logout.enqueue(new Callback<LoginInformationRes>() {
                    @Override
                    public void onResponse(Call<LoginInformationRes> call, Response<LoginInformationRes> response) {
                        LoginInformationRes res = response.body();
                        // An HTTP error status leaves the body null
                        if (res == null || res.getLoginInformation() == null || res.getLoginInformation().isEmpty()) {
                            mProgressDialog.dismiss();
                            Toast.makeText(MainActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only the first element of the list carries the status code and message.
                        String status = res.getLoginInformation().get(0).getStatusCode();
                        String message = res.getLoginInformation().get(0).getDisplayMessage();
                        mProgressDialog.dismiss();
                        // Status is compared as the string "200" taken from the body, not the HTTP
                        // status. On success every preference is cleared and the login screen
                        // opens with FLAG_ACTIVITY_NO_HISTORY. On any other status the message is
                        // shown and the confirmation dialog stays open.
                        if (status.equals("200")) {
                            Toast.makeText(MainActivity.this, "Logout Successfully", Toast.LENGTH_SHORT).show();
                            logout_dialog.dismiss();
                            editor.clear();
                            editor.commit();
                            editor.apply();
                            startActivity(new Intent(MainActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                              finish();
                        } else {
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginInformationRes> call, Throwable t) {
                        mProgressDialog.dismiss();
                        // String.valueOf keeps a null exception message from failing the toast; it
                        // shows as "null".
                        Toast.makeText(MainActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Asks the server whether the stored user name still has a valid login. A status of "200"
     * leaves the screen as is. Any other status shows the server's message and logs the user out
     * with the same call and effects as the logout button, but without a confirmation dialog.
     */
    private void IsUserLoginValidate() {
        Call<LoginInformationRes> loginValidate = apiInterface.IsUserLoginValidate(shared_UserName,true);
        loginValidate.enqueue(new Callback<LoginInformationRes>() {
            @Override
            public void onResponse(Call<LoginInformationRes> call, Response<LoginInformationRes> response) {
                // Serializes the raw body with Gson only so it can be logged.
                String responseData = new Gson().toJson(response.body());
                Log.e("IsUserLoginValidate  ", "______" + responseData + "_______");
                LoginInformationRes res = response.body();
                // An HTTP error status leaves the body null
                if (res == null || res.getLoginInformation() == null || res.getLoginInformation().isEmpty()) {
                    mProgressDialog.dismiss();
                    Toast.makeText(MainActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                String status = res.getLoginInformation().get(0).getStatusCode();
                String message = res.getLoginInformation().get(0).getDisplayMessage();
                // Only a non-"200" status acts; a valid login needs no handling here.
                if (!status.equals("200")) {
                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();

                    if (mProgressDialog == null) {
                        mProgressDialog = new TransparentProgressDialog(MainActivity.this);
                    }
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();

                    // Logs out by user id, although the validity check above was made by user
                    // name; both values come from the same preference file.
                    Call<LoginInformationRes> logout = apiInterface.Logout(shared_UserId,true);
                    logout.enqueue(new Callback<LoginInformationRes>() {
                        @Override
                        public void onResponse(Call<LoginInformationRes> call, Response<LoginInformationRes> response) {
                            LoginInformationRes res = response.body();
                            // An HTTP error status leaves the body null
                            if (res == null || res.getLoginInformation() == null || res.getLoginInformation().isEmpty()) {
                                mProgressDialog.dismiss();
                                Toast.makeText(MainActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String status = res.getLoginInformation().get(0).getStatusCode();
                            String message = res.getLoginInformation().get(0).getDisplayMessage();
                            mProgressDialog.dismiss();
                            // On success the session is wiped and control moves to the login
                            // screen, so this activity does not stay usable with a rejected login.
                            if (status.equals("200")) {
                                Toast.makeText(MainActivity.this, "Logout Successfully", Toast.LENGTH_SHORT).show();
                                editor.clear();
                                editor.commit();
                                editor.apply();
                                startActivity(new Intent(MainActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                                finish();
                            } else {
                                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<LoginInformationRes> call, Throwable t) {
                            mProgressDialog.dismiss();
                            Toast.makeText(MainActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<LoginInformationRes> call, Throwable t) {
                mProgressDialog.dismiss();
                Log.e("Failure ", String.valueOf(t.getMessage()));
                Toast.makeText(MainActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void GetCustomerList() {
        if (mProgressDialog == null) {
            mProgressDialog = new TransparentProgressDialog(this);
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        // display_number must always hold an integer for parseInt to succeed; only the code on
        // this screen ever sets it.
        Call<CustomerInformationRes> customerListCall = apiInterface.GetAllCustomermaster("10", searchView.getText().toString(),String.valueOf(Integer.parseInt(display_number.getText().toString()) - 10),true);
        customerListCall.enqueue(new Callback<CustomerInformationRes>() {
            @Override
            public void onResponse(Call<CustomerInformationRes> call, Response<CustomerInformationRes> response) {
                Log.e("Response  ", new Gson().toJson(response.body()));
                CustomerInformationRes res = response.body();
                // An HTTP error status leaves the body null
                if (res == null || res.getCustomerInformation() == null || res.getCustomerInformation().isEmpty()) {
                    mProgressDialog.dismiss();
                    Toast.makeText(MainActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The status comes from the header element; an error response is still a non-empty
                // list whose first element carries the message.
                String status = res.getCustomerInformation().get(0).getStatusCode();
                mProgressDialog.dismiss();
                if (status.equals("200")) {
                    nodata.setVisibility(View.GONE);
                    rvUsers.setVisibility(View.VISIBLE);
                    txt_next.setEnabled(true);

                    int SIZE = res.getCustomerInformation().size();
                    // The total comes from the header, not from SIZE, which counts only this page
                    // plus the header.
                    TOTAL_LIST_ITEMS = response.body().getCustomerInformation().get(0).getTotalCount().toString();

                    arrayList = new ArrayList<>();
                    // Starts at 1 to skip the header. A response holding only the header produces
                    // an empty list, yet still counts as success.
                    for (int i = 1; i < SIZE; i++) {
                        CustomerInformation customer = new CustomerInformation();
                        customer.setCustomerid(res.getCustomerInformation().get(i).getCustomerid());
                        customer.setCustomername(res.getCustomerInformation().get(i).getCustomername());
                        customer.setWebsite(res.getCustomerInformation().get(i).getWebsite());
                        customer.setDomainrenewaldate(res.getCustomerInformation().get(i).getDomainrenewaldate());
                        customer.setHostrenewaldate(res.getCustomerInformation().get(i).getHostrenewaldate());
                        customer.setSERVERRENEALDATE(res.getCustomerInformation().get(i).getSERVERRENEALDATE());
                        customer.setCERTIFICATERENEWALDATE(res.getCustomerInformation().get(i).getCERTIFICATERENEWALDATE());
                        customer.setMmddyydomainrenewaldate(res.getCustomerInformation().get(i).getMmddyydomainrenewaldate());
                        customer.setMmddyyhostrenewaldate(res.getCustomerInformation().get(i).getMmddyyhostrenewaldate());
                        customer.setMMDDYYSERVERRENEALDATE(res.getCustomerInformation().get(i).getMMDDYYSERVERRENEALDATE());
                        customer.setMMDDYYCERTIFICATERENEWALDATE(res.getCustomerInformation().get(i).getMMDDYYCERTIFICATERENEWALDATE());
                        customer.setRowcolour(res.getCustomerInformation().get(i).getRowcolour());

                        arrayList.add(customer);
                    }

                    // Replaces the adapter rather than updating the old one, which also redraws
                    // any row left off-screen by a swipe.
                    adapter = new UserListAdapter(MainActivity.this, arrayList);
                    rvUsers.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    SharedPreferences.Editor editor = pref.edit();
                    // Saves the total under the key the next and prev handlers read.
                    editor.putString("Total_count_assignment", TOTAL_LIST_ITEMS);
                    editor.apply();
                    editor.commit();
                } else {
                    String message = res.getCustomerInformation().get(0).getDisplayMessage();
                    mProgressDialog.dismiss();
                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();

                    // On a non-"200" status the list is hidden and the empty-state image is shown;
                    // the paging controls keep their current enabled state.
                    nodata.setVisibility(View.VISIBLE);
                    rvUsers.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CustomerInformationRes> call, Throwable t) {
                mProgressDialog.dismiss();
                Log.e("Failure ", String.valueOf(t.getMessage()));
                Toast.makeText(MainActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Attaches a SwipeToDeleteCallback to the list whose swipe opens the delete confirmation for
     * that row; the row is not removed locally, and the list changes only when it is reloaded.
     */
    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                // The adapter position indexes the current page's data, which matches arrayList
                // because both come from the same load.
                int position = viewHolder.getAdapterPosition();
                CustomerInformation item = adapter.getData().get(position);
                deletecustomer(item.getCustomerid().toString());
            }
        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchhelper.attachToRecyclerView(rvUsers);
    }

    /**
     * Shows a confirmation built from the same layout as the logout dialog, with its title,
     * message and button text replaced. Cancel reloads the current page, so a swiped-away row is
     * drawn again. Delete sends the id to the server and, on a "200" status, closes the dialog and
     * reloads the same page window.
     */
    public void deletecustomer(String customerid) {

        final Dialog delete_dialog = new Dialog(MainActivity.this);
        delete_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        delete_dialog.setContentView(R.layout.logout_popup);
        delete_dialog.setCanceledOnTouchOutside(false);

        LayoutParams lp = new LayoutParams();
        lp.copyFrom(delete_dialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;

        delete_dialog.show();
        delete_dialog.getWindow().setAttributes(lp);

        // The layout's texts are overwritten here, so the logout wording never appears in this
        // dialog.
        TextView textView2 = delete_dialog.findViewById(R.id.textView2);
        textView2.setText("Delete Confirmation");
        TextView txtMessage = delete_dialog.findViewById(R.id.txt_string);
        txtMessage.setText("Are you Sure you want to delete the Item?");
        Button btncancel = delete_dialog.findViewById(R.id.btncancel);
        Button btnlogout = delete_dialog.findViewById(R.id.btnlogout);
        btnlogout.setText("Delete");

        btncancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                delete_dialog.dismiss();
                GetCustomerList();
            }
        });

        btnlogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mProgressDialog == null) {
                    mProgressDialog = new TransparentProgressDialog(MainActivity.this);
                }
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();

                // Passes the customer id exactly as the swipe handler converted it to a string.
                Call<CustomerInformationRes> delete = apiInterface.DeleteCustomerData(customerid,true);
                delete.enqueue(new Callback<CustomerInformationRes>() {
                    @Override
                    public void onResponse(Call<CustomerInformationRes> call, Response<CustomerInformationRes> response) {
                        CustomerInformationRes res = response.body();
                        // An HTTP error status leaves the body null
                        if (res == null || res.getCustomerInformation() == null || res.getCustomerInformation().isEmpty()) {
                            mProgressDialog.dismiss();
                            Toast.makeText(MainActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String status = res.getCustomerInformation().get(0).getStatusCode();
                        String message = res.getCustomerInformation().get(0).getDisplayMessage();
                        mProgressDialog.dismiss();
                        // Only a "200" status closes the dialog and reloads; any other status
                        // shows the server's message and leaves the dialog open to retry or
                        // cancel.
                        if (status.equals("200")) {
                            delete_dialog.dismiss();
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                            // Reloads with the unchanged display_number, so the same window is
                            // fetched again; removing a row can pull the first row of the next
                            // window into it.
                            GetCustomerList();
                        } else {
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerInformationRes> call, Throwable t) {
                        // On a transport failure the confirmation dialog stays open and the row
                        // stays swiped until cancel reloads the list.
                        mProgressDialog.dismiss();
                        Toast.makeText(MainActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}
