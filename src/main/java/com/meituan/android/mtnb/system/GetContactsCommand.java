/*
 * Returns the device's phone contacts to a page, asking for contacts permission first when needed.
 * onExecute builds a status-0 response and calls getContactData. If both permissions are granted,
 * getContactData reads the contacts at once and the response is returned. If not, it registers a
 * listener under a key with MTNB, starts the permission-request activity with that key, and
 * returns null. When the listener later hears the outcome, it fills the response with the contacts
 * or with authoried false and passes it to toNotify.
 */
package com.meituan.android.mtnb.system;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;

import com.meituan.android.interfaces.g;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.MTNB;
import com.meituan.android.paladin.b;

import java.util.ArrayList;
import java.util.List;

public class GetContactsCommand extends JsAbstractWebviewCodeCommand {
    static {
        b.a("7b36341ca6786af8c3a1871132306e83");
    }

    @Override
    public Object onExecute(final g commandResult) {
        // b_3 is set before the permission check, so the same result object already carries it
        // when the listener replies later.
        commandResult.b_3 = 10;

       final GetContactsResponse response = new GetContactsResponse();
        response.status = 0;
        response.message = "ok";

        // A null from getContactData means the permission request is pending, so null is returned
        // now and the reply comes through the listener; otherwise the filled response is returned.
        return getContactData(new OnGetContactPermissionListener() {
            @Override
            public void onGetContactPermission(boolean permission) {
                ContactData contactData = new ContactData();
                if(permission) {
                    contactData.authoried = true;
                    // The activity is read again here because this callback runs later; if the
                    // activity is gone by then, getContacts returns null.
                    contactData.contactList = getContacts(GetContactsCommand.this.getJsBridge().getActivity(),true);
                } else {
                    contactData.authoried = false;
                    contactData.contactList = null;
                }
                response.data = contactData;
                toNotify(commandResult, response);
            }
        }, response) == null ? null : response;
    }

    private ContactData getContactData(OnGetContactPermissionListener listener, GetContactsResponse response) {
        Activity activity = this.getJsBridge().getActivity();
        if (activity == null) {
            return null;
        }
        // Both WRITE_CONTACTS and READ_CONTACTS must be granted; if either is missing, the request
        // path is taken.
        if (ActivityCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
            // No permission yet: register the listener and let the permission activity ask for it
            String listenerKey = String.valueOf(listener.hashCode());
            // The key also goes into the intent extra, which pairs this permission request with
            // the listener stored under that key.
            MTNB.addListenerObject(listenerKey, listener);
            Intent jumpRequest = new Intent("com.meituan.android.mtnb.request_permission");
            jumpRequest.putExtra("request_contacts_permission", listenerKey);
            activity.startActivity(jumpRequest);
        } else {
            ContactData contactData = new ContactData();
            contactData.authoried = true;
            contactData.contactList = getContacts(activity, true);
            // Filling response.data here is what lets the ternary in onExecute return a complete
            // response.
            response.data = contactData;
            return contactData;
        }
        return null;
    }


    private List<ContactItem> getContacts(Activity activity, boolean hasPermission) {
        if(activity != null && hasPermission) {
            String[] projection = new String[] {
                    ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };
            Cursor cursor = activity.getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            ,projection
            ,null
            ,null
            ,null);

            List<ContactItem> contactList = new ArrayList<>();
            // The count check matters because do-while reads a row before testing moveToNext, so
            // an empty cursor would be read past its end.
            if (cursor != null && cursor.getCount() > 0) {
                // Loop the cursor to get the name and number
                cursor.moveToFirst();
                do {
                    ContactItem item = new ContactItem();
                    item.firstName = "";
                    // Column indices follow the projection order, so 1 is the display name and 2
                    // is the number; the whole name goes into lastName and firstName stays empty,
                    // and a contact with two numbers yields two items.
                    item.lastName = cursor.getString(1);
                    item.phone = cursor.getString(2);
                    contactList.add(item);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            // An empty list means permission was granted but there are no phone rows; null means
            // there was no activity or no permission.
            return contactList;
        }
        return null;
    }

    class GetContactsResponse {
        public int status;
        public String message;
        public ContactData data;
    }

    class ContactData {
        /**
         * authoried is false only when the deferred permission result was negative, and
         * contactList is then null.
         */
        public boolean authoried;
        public List<ContactItem> contactList;
    }

    class ContactItem {
        public String firstName;
        public String lastName;
        public String phone;
    }
}
