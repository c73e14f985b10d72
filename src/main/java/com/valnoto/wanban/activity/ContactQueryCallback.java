/*
 * Handles the server reply to a contact query for the main screen. When the reply parses and its
 * code is 0, every returned contact is saved to the local database and the activity is told to
 * refresh; any other code is ignored. A network failure makes the activity query once more. That
 * retry is marked as resent, so a second failure ends the attempts.
 */
package com.valnoto.wanban.activity;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.QueryContact;
import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.widget.callback.ResponseCallback;

import java.util.List;

class ContactQueryCallback extends ResponseCallback<String> {

    final MainActivity activity;
    /**
     * True when this callback belongs to the retried query, which stops any further retry.
     */
    private final boolean resent;

    ContactQueryCallback(MainActivity activity, boolean resent) {
        this.activity = activity;
        this.resent = resent;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);

        QueryContact queryContact = JSON.parseObject(t, QueryContact.class);
        if (queryContact != null) {
            List<Contact> list = queryContact.getList();
            switch (queryContact.getCode()) {
            case 0:
                // A new DatabaseManager is opened for each reply and closed before the activity is
                // notified.
                DatabaseManager dbManager = new DatabaseManager(activity);
                for (Contact contact : list) {
                    dbManager.saveContact(contact);
                }
                dbManager.close();
                activity.notifyContactUpdate();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        // A failed query is sent once more; a failure of that resent query is not.
        if (!resent) {
            activity.queryContact(true);
        }
    }
}
