/*
 * Screen that fills the address form from the JSON saved in AppPrefs, lets the country be picked
 * from a dialog and writes the form back as JSON on Save. The country list is JSON cached in
 * AppPrefs; onCreate asks for it early when nothing is cached, and the dialog asks again if it is
 * still missing. Clicks on the country field, the Save button and the toolbar's back arrow all
 * come to onClick, which picks the action by view id.
 */
package com.lanlaro.ct.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lanlaro.ct.R;
import com.lanlaro.ct.api.ApiRequests;
import com.lanlaro.ct.base.BaseActivity;
import com.lanlaro.ct.bean.PostToyInfo;
import com.lanlaro.ct.bean.SelectInfo;
import com.lanlaro.ct.fragment.SelectDialogFragment;
import com.lanlaro.ct.helper.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the shipping address. The form starts from the saved address, and Save stores it in
 * AppPrefs, where MailToysActivity reads it back on resume. The country is picked from the cached
 * country list, so that MailToysActivity finds its freight formula.
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each field maps to one property of PostToyInfo.ExpressArrBean, both when the form is filled
     * and when it is saved.
     */
    private EditText mContact;
    private EditText mTel;
    private EditText mFirstName;
    private EditText mLastName;
    /**
     * A TextView and not an EditText: the country is only set from the saved address or the
     * selection dialog.
     */
    private TextView mCountry;
    private EditText mProvince;
    private EditText mCity;
    private EditText mCityCode;
    private EditText mEmail;
    private EditText mAddress;
    private EditText mRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.address_title);
        toolbar.setNavigationOnClickListener(this);
        mContact = findViewById(R.id.address_contact);
        mTel = findViewById(R.id.address_tel);
        mFirstName = findViewById(R.id.address_first_name);
        mLastName = findViewById(R.id.address_last_name);
        mCountry = findViewById(R.id.address_country);
        mProvince = findViewById(R.id.address_province);
        mCity = findViewById(R.id.address_city);
        mCityCode = findViewById(R.id.address_city_code);
        mEmail = findViewById(R.id.address_email);
        mAddress = findViewById(R.id.address_detail);
        mRemark = findViewById(R.id.address_remark);
        mCountry.setOnClickListener(this);
        findViewById(R.id.address_save).setOnClickListener(this);

        // An empty string means no saved address, so the form stays blank; otherwise Gson rebuilds
        // the bean that saveAddress stored.
        String json = AppPrefs.getInstance().getAddress();
        if (!TextUtils.isEmpty(json)) {
            PostToyInfo.ExpressArrBean address = new Gson().fromJson(json, PostToyInfo.ExpressArrBean.class);
            mContact.setText(address.getContact_person());
            mTel.setText(address.getTel());
            mFirstName.setText(address.getFirstName());
            mLastName.setText(address.getLastName());
            mCountry.setText(address.getCountry());
            mProvince.setText(address.getProvince());
            mCity.setText(address.getCity());
            mCityCode.setText(address.getCity_code());
            mEmail.setText(address.getEmail());
            mAddress.setText(address.getAddress());
            mRemark.setText(address.getRemark());
        }
        // Fetches the list ahead of time so it is likely cached by the time the country dialog is
        // opened.
        if (TextUtils.isEmpty(AppPrefs.getInstance().getCityJson())) {
            ApiRequests.fetchCityJson();
        }
    }

    private void showCountryDialog() {
        // Gson returns null when nothing is cached, which the check below catches along with an
        // empty list.
        List<ProvinceBean> countries = new Gson().fromJson(AppPrefs.getInstance().getCityJson(),
                new TypeToken<ArrayList<ProvinceBean>>() {
                }.getType());
        // The list is fetched in the background; until it has come there is nothing to pick.
        if (countries == null || countries.isEmpty()) {
            ApiRequests.fetchCityJson();
            Toast.makeText(getApplicationContext(), R.string.network_exception_check, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<SelectInfo> items = new ArrayList<>();
        for (ProvinceBean country : countries) {
            // The country name fills both arguments of SelectInfo, so the string given back to
            // onSelected is the name that goes into the country field.
            items.add(new SelectInfo(country.getName(), country.getName()));
        }
        SelectDialogFragment dialog = SelectDialogFragment.newInstance(getString(R.string.select_country_title), items);
        dialog.setItemListener(new SelectDialogFragment.OnItemSelectedListener() {
            @Override
            public void onSelected(String item) {
                mCountry.setText(item);
            }
        });
        // commitAllowingStateLoss lets the dialog be shown even after the activity's state was
        // saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(dialog, "country").commitAllowingStateLoss();
    }

    /**
     * MailToysActivity takes an address without a phone number for no address, so none is saved
     * without one.
     */
    private void saveAddress() {
        // The text is trimmed first, so a phone number of only spaces counts as empty and nothing
        // is saved.
        if (TextUtils.isEmpty(mTel.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), R.string.phone_error, Toast.LENGTH_SHORT).show();
            return;
        }
        PostToyInfo.ExpressArrBean address = new PostToyInfo.ExpressArrBean();
        address.setContact_person(mContact.getText().toString().trim());
        address.setTel(mTel.getText().toString().trim());
        address.setFirstName(mFirstName.getText().toString().trim());
        address.setLastName(mLastName.getText().toString().trim());
        // The country comes from the dialog or the saved address, not from typing, so it is stored
        // as shown without trimming.
        address.setCountry(mCountry.getText().toString());
        address.setProvince(mProvince.getText().toString().trim());
        address.setCity(mCity.getText().toString().trim());
        address.setCity_code(mCityCode.getText().toString().trim());
        address.setEmail(mEmail.getText().toString().trim());
        address.setAddress(mAddress.getText().toString().trim());
        address.setRemark(mRemark.getText().toString().trim());
        // Replaces any address saved before; finish returns to the screen that opened this one.
        AppPrefs.getInstance().saveAddress(address.toJson());
        finish();
    }

    @Override
    public void onClick(View v) {
        // The toolbar's navigation listener is this class too, so the default branch handles its
        // back arrow and any other view id.
        switch (v.getId()) {
            case R.id.address_country:
                showCountryDialog();
                break;
            case R.id.address_save:
                saveAddress();
                break;
            default:
                onBackPressed();
                break;
        }
    }
}
