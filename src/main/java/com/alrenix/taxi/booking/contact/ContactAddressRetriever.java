package com.alrenix.taxi.booking.contact;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.text.TextUtils;

import com.alrenix.taxi.R;
import com.alrenix.taxi.booking.dialog.enums.SearchField;

/**
 * Lets the user pick a contact in the contacts application and hands the contact's postal address
 * to the pipeline. The pick's request code is the field's (SearchField.toRequestCode()).
 */
public class ContactAddressRetriever {
    private final Fragment fragment;
    private final ContactAddressRequestPipeline pipeline;

    public ContactAddressRetriever(Fragment fragment, ContactAddressRequestPipeline pipeline) {
        this.fragment = fragment;
        this.pipeline = pipeline;
    }

    public void queryContactApplication(SearchField searchField) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                searchField.toRequestCode());
    }

    /**
     * @return false for a request code that is no field's (nothing is done then)
     */
    public boolean processResult(int requestCode, int resultCode, Intent data) {
        if (!SearchField.contains(requestCode)) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            pipeline.reportError(fragment.getString(R.string.contact_pick_cancelled));
            return true;
        }
        String postalAddress = null;
        Cursor cursor = fragment.getActivity().getContentResolver().query(StructuredPostal.CONTENT_URI,
                new String[] { StructuredPostal.FORMATTED_ADDRESS }, StructuredPostal.CONTACT_ID + " = ?",
                new String[] { String.valueOf(ContentUris.parseId(data.getData())) }, null);
        if (cursor.moveToFirst()) {
            postalAddress = cursor.getString(0);
        }
        cursor.close();
        if (TextUtils.isEmpty(postalAddress)) {
            pipeline.reportError(fragment.getString(R.string.contact_no_address));
        } else {
            // Multi-line addresses are geocoded as one line.
            pipeline.requestAddress(SearchField.fromRequestCode(requestCode), postalAddress.replace("\n", ", "));
        }
        return true;
    }
}
