/*
 * Hosts a SchoolAreaFragment in the content view, slides out downward on back, and clears the
 * shared SchoolDataManager listener when destroyed.
 */
package com.gartetor.school;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.AppGlobal;
import com.google.zxing.client.android.AnimRes;

public class SchoolDistrictActivity extends AppGlobal {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the restored fragment is already attached, so a new one is added only
        // when the container is empty.
        if (fm.findFragmentById(android.R.id.content) == null) {
            SchoolAreaFragment areaFragment = new SchoolAreaFragment();
            fm.beginTransaction().add(android.R.id.content, areaFragment).commit();
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(AnimRes.hold, AnimRes.slide_out_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SchoolDataManager schoolDataManager = SchoolDataManager.getInstance(this);
        // The cast picks the SchoolListListener overload of setListener for the null argument.
        schoolDataManager.setListener((SchoolListListener)null);
    }

}
