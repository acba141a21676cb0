package la.xinghui.hailuo.util;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import java.util.ArrayList;

import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.model.VCardDetail;

/**
 * Hands a business card to the system contacts app, as a new contact or added to an existing one.
 * The user confirms there.
 */
public class ContactExporter {

    public static void insertContact(Context context, UserSummary user, VCardDetail card) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        fill(intent, user, card);
        start(context, intent);
    }

    public static void insertOrEditContact(Context context, UserSummary user, VCardDetail card) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        fill(intent, user, card);
        start(context, intent);
    }

    private static void fill(Intent intent, UserSummary user, VCardDetail card) {
        if (user != null) {
            putIfPresent(intent, ContactsContract.Intents.Insert.NAME, user.name);
        }
        if (card == null) {
            return;
        }
        String company = card.orgName;
        if (!TextUtils.isEmpty(card.orgBranchName)) {
            company = TextUtils.isEmpty(company) ? card.orgBranchName : company + " " + card.orgBranchName;
        }
        putIfPresent(intent, ContactsContract.Intents.Insert.COMPANY, company);
        putIfPresent(intent, ContactsContract.Intents.Insert.JOB_TITLE, card.pos);
        putIfPresent(intent, ContactsContract.Intents.Insert.PHONE, card.mobile);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        putIfPresent(intent, ContactsContract.Intents.Insert.SECONDARY_PHONE, card.mobile2);
        putIfPresent(intent, ContactsContract.Intents.Insert.TERTIARY_PHONE, card.telephone);
        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        putIfPresent(intent, ContactsContract.Intents.Insert.EMAIL, card.email);
        putIfPresent(intent, ContactsContract.Intents.Insert.POSTAL, card.address);
        putIfPresent(intent, ContactsContract.Intents.Insert.NOTES, card.text);

        ArrayList<ContentValues> data = new ArrayList<>();
        if (!TextUtils.isEmpty(card.fax)) {
            ContentValues fax = new ContentValues();
            fax.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            fax.put(ContactsContract.CommonDataKinds.Phone.NUMBER, card.fax);
            fax.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
            data.add(fax);
        }
        if (!TextUtils.isEmpty(card.website)) {
            ContentValues website = new ContentValues();
            website.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            website.put(ContactsContract.CommonDataKinds.Website.URL, card.website);
            data.add(website);
        }
        if (!TextUtils.isEmpty(card.department)) {
            ContentValues department = new ContentValues();
            department.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
            department.put(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, card.department);
            data.add(department);
        }
        if (!data.isEmpty()) {
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }
    }

    private static void putIfPresent(Intent intent, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "未找到通讯录应用");
        }
    }
}
