/*
 * Reads phone rows from the contacts provider and builds one sorted entry per contact, with spaces
 * and hyphens stripped from the number.
 */
package com.ralratro.app.growthpie.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ralratro.app.growthpie.bean.MyContacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 读取手机通讯录（需要 READ_CONTACTS 权限）
 */
public class ContactUtils {

    /**
     * 每个联系人取第一个号码，按首字母排序（# 排在最后）。没有姓名的联系人用号码作姓名；
     * 读取失败时返回空列表。
     */
    public static ArrayList<MyContacts> getAllContacts(Context context) {
        ArrayList<MyContacts> list = new ArrayList<>();
        // Holds the contact ids already taken; a contact's later numbers are skipped once one has
        // been kept.
        Set<Long> contactIds = new HashSet<>();
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, null);
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                String name = cursor.getString(1);
                String phone = cursor.getString(2);
                // The empty check runs first, so a row with no number does not claim the contact
                // id, and a later row with a number can still be used.
                if (TextUtils.isEmpty(phone) || !contactIds.add(contactId)) {
                    continue;
                }
                // 去掉号码中的空格和横线
                phone = phone.replace(" ", "").replace("-", "");
                MyContacts contacts = new MyContacts();
                // Falls back to the cleaned number. For example, "138 0013-8000" with no name
                // gives both name and phone "13800138000".
                contacts.name = TextUtils.isEmpty(name) ? phone : name;
                contacts.phone = phone;
                list.add(contacts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Sorting uses MyContacts' own ordering. After an exception, the rows read so far are
        // still sorted and returned.
        Collections.sort(list);
        return list;
    }
}
