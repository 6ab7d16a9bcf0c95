/*
 * Host screen that shows one fragment chosen by the int extra "fragment": 0, the default, shows
 * EarnGoldFragment and sets the title, while 1 shows DiscoverFragment.
 */
package com.lorleren.servicehall.mvp.dailytasks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.fragment.EarnGoldFragment;
import com.lorleren.servicehall.mvp.discover.DiscoverFragment;
import com.youxin.servicehall.R;

public class ContainerActivity extends BaseActivityNew {
    private FragmentTransaction transaction;
    private FragmentManager fm;
    /**
     * Both fragments are created with each activity instance, and the extra indexes this array, so
     * it must be 0 or 1.
     */
    private final Fragment[] fragments = {new EarnGoldFragment(),new DiscoverFragment()};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        int which = getIntent().getIntExtra("fragment",0);
        if (which == 0){
            setTitleText("赚金币");
        }
        fm = getSupportFragmentManager();
        // On recreation the FragmentManager restores the fragment already in fl_container, so
        // replacing it again is skipped.
        if (savedInstanceState != null) {
            return;
        }
        transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_container,fragments[which]);
        // Commits even if state was already saved, accepting that this change may be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }
}
