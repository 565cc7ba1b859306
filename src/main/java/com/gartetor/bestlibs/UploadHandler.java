/*
 * Handles the two messages that PublishFragment.submit queues. MSG_SAVE_INFO stores the contact
 * fields in UserPrefs; MSG_UPLOAD calls prepareDocument to build the document and start the
 * permission check. Because both go to this handler in order, the details are saved first.
 */
package com.gartetor.bestlibs;

import android.os.Handler;
import android.os.Message;

import com.gartetor.school.UserPrefs;

class UploadHandler extends Handler {
    final PublishFragment outer;

    UploadHandler(PublishFragment fragment) {
        
        super();
        outer = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == outer.MSG_SAVE_INFO) {
            // Text is saved untrimmed; submit only checked that school, name and phone are not
            // blank, so email may be empty.
            String name = outer.readText(outer.nameInput);
            String phone = outer.readText(outer.teleNoInput);
            String school = outer.readText(outer.schoolInput);
            String email = outer.readText(outer.emailInput);
            UserPrefs.saveSchool(outer.activity, school);
            UserPrefs.saveName(outer.activity, name);
            UserPrefs.saveEmail(outer.activity, email);
            // Phone is stored as a long, without dashes and spaces; other text that does not parse
            // throws NumberFormatException here.
            UserPrefs.savePhone(outer.activity, Long.valueOf(phone.replaceAll("[\\s-]", "")).longValue());

        } else if (what == outer.MSG_UPLOAD) {
            outer.prepareDocument();

        }
    }
    
    

}
